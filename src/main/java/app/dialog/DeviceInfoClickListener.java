package app.dialog;

import android.view.View;

import app.util.ToastHelper;

/**
 * Action 0 only dismisses. Any other action passes the dialog text to ClipboardUtils.copyText, shows a toast, then
 * dismisses.
 */
public final class DeviceInfoClickListener implements View.OnClickListener {
  public final int action;
  public final DeviceInfoDialog owner;

  public DeviceInfoClickListener(DeviceInfoDialog owner, int action) {
    this.action = action;
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    switch (action) {
      case 0:
        owner.dismiss();
        break;
      default:
        com.blankj.utilcode.util.ClipboardUtils.copyText(owner.binding.tvContent.getText().toString());
        ToastHelper.show("复制成功");
        owner.dismiss();
        break;
    }
  }
}
