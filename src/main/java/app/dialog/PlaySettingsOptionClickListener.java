/*
 * Applies one choice from a settings option group in PlaySettingsDialog. It clears the check-mark
 * suffix from every option, marks the clicked one and then acts on the group label from funItem.
 * Player and decoder choices close the dialog, persist the value and notify the listener. Render
 * choices are persisted and applied globally through GSYVideoType. Screen-ratio choices update the
 * size label, persist the value and notify the listener.
 */
package app.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevio.v2.model.DialogFunEntity;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import app.config.AppConfig;
import app.config.PlayLog;
import ok2.ai.R;

public final class PlaySettingsOptionClickListener implements View.OnClickListener {

  public final PlaySettingsDialog dialog;
  public final LinearLayout group;
  public final DialogFunEntity funItem;
  public final int value;
  public final TextView sizeView;

  @Override
  public final void onClick(View view) {

    final PlaySettingsDialog dialog = this.dialog;
    final LinearLayout group = this.group;
    final DialogFunEntity funItem = this.funItem;
    final int value = this.value;
    final TextView sizeView = this.sizeView;

    TextView itemView;

    // Clear the check mark from every option before marking the clicked one
    for (int n = 0; n < group.getChildCount(); ++n) {
      itemView = (TextView) group.getChildAt(n).findViewById(R.id.tv_sitem);
      itemView.setText(itemView.getText().toString().replace(" \u221a", ""));
    }

    // The clicked view itself must be the option TextView.
    itemView = (TextView) view;

    // Captured before the check mark is added, so the size label below never shows it.
    String selectedValue = itemView.getText().toString();

    itemView.setText(selectedValue + " \u221a");

    if ("播放器".equals(funItem.getFun())) {
      dialog.dismiss();
      AppConfig.setPlayerType(value);
      dialog.listener.onPlayerChanged(value);
    } else if ("解码方式".equals(funItem.getFun())) {
      dialog.dismiss();
      // Only value 1 selects media-codec decoding; any other value turns it off.
      boolean mediaCodec = 1 == value;
      PlayLog.put("mediaCodec", mediaCodec);
      dialog.listener.onDecoderChanged(1 == value);
    } else if ("渲染方式".equals(funItem.getFun())) {
      PlayLog.put("renderType", value);
      GSYVideoType.setRenderType(value);
    } else if ("屏幕比例".equals(funItem.getFun())) {
      // The size label shows the option text with its separator sequence removed.
      sizeView.setText(selectedValue.replace(" \u2014 ", ""));
      PlayLog.put("videoSize", value);
      dialog.listener.onVideoSizeChanged(value);
    }
  }

  public PlaySettingsOptionClickListener(PlaySettingsDialog owner, LinearLayout llItems, DialogFunEntity item, int configValue, TextView tvSize) {
    super();
    this.dialog = owner;
    this.group = llItems;
    this.funItem = item;
    this.value = configValue;
    this.sizeView = tvSize;
  }
}
