/*
 * Toggles one of two playback preferences from a settings row: mode 0 flips auto source switching
 * and any other mode flips auto player selection. It reads the current state from AppConfig,
 * stores the opposite in PlayLog, and updates the title and check text to match. When enabled, the
 * title gains a trailing wide space and the check view shows a check mark.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import app.config.AppConfig;
import app.config.PlayLog;

public final class ToggleClickListener implements View.OnClickListener {
  public final int mode;
  public final TextView titleView;
  public final TextView checkView;

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0: {
        TextView titleView = this.titleView;
        TextView checkView = this.checkView;
        // The new state is the inverse of what AppConfig reports now, so two clicks return it to
        // where it began.
        if (AppConfig.isAutoSource()) {
          PlayLog.put("autoSource", false);
          titleView.setText("自动换源");
          checkView.setText("");
        } else {
          PlayLog.put("autoSource", true);
          titleView.setText("自动换源　");
          checkView.setText("√");
        }
        break;
      }

      default: {
        TextView titleView = this.titleView;
        TextView checkView = this.checkView;
        if (AppConfig.isAutoPlayer()) {
          PlayLog.put("autoPlayer", false);
          titleView.setText("自动内核");
          checkView.setText("");
        } else {
          PlayLog.put("autoPlayer", true);
          titleView.setText("自动内核　");
          checkView.setText("√");
        }
        break;
      }
    }

  }

  public ToggleClickListener(TextView textView, TextView checkView, int mode) {
    this.mode = mode;
    this.titleView = textView;
    this.checkView = checkView;
  }
}
