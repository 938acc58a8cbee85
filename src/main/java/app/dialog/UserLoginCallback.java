/*
 * Handles one account-binding poll response for BindAccountDialog. A user without both token and
 * phone means the binding is not done, so another poll is scheduled one second later, but only
 * while the dialog is showing. Otherwise it confirms, saves the user and closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;

import app.config.PlayLog;
import app.net.JsonCallback;
import app.util.ToastHelper;
import com.bralevio.v2.model.UserEntity;

public class UserLoginCallback extends JsonCallback {
  public final BindAccountDialog owner;

  public UserLoginCallback(BindAccountDialog owner, Context context, Class clazz) {
    super(context, clazz);
    this.owner = owner;
  }

  @Override
  public void onSuccess(Object t) {
    UserEntity user = (UserEntity) t;

    if (null == user || TextUtils.isEmpty(user.getToken()) || TextUtils.isEmpty(user.getPhone())) {
      // Checking isShowing stops polling once the dialog is closed, even while responses are still
      // arriving.
      if (owner.isShowing()) owner.pollTimer.start(1000L);
    } else {
      ToastHelper.show("绑定成功");
      PlayLog.put("user", user);
      owner.dismiss();
    }
  }
}
