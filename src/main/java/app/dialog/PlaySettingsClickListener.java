/*
 * Routes a click on one of PlaySettingsDialog's buttons by its type code. 8 and 7 raise and lower
 * skip-start, 1 raises skip-end and any unlisted code lowers it, 6 and 5 raise and lower speed, 0,
 * 3 and 4 just dismiss, and 2 dismisses then notifies the dialog's listener.
 */
package app.dialog;

import android.view.View;

public final class PlaySettingsClickListener implements View.OnClickListener {
  public final int type;
  public final PlaySettingsDialog dialog;

  @Override
  public final void onClick(View view) {
    switch (type) {
      case 1: {
        dialog.increaseSkipEnd();
        break;
      }
      case 2: {
        PlaySettingsDialog owner = dialog;
        // Dismisses first, so the listener acts after the settings dialog has closed.
        owner.dismiss();
        owner.listener.onOptionClicked();
        break;
      }
      case 7: {
        dialog.decreaseSkipStart();
        break;
      }
      case 6: {
        dialog.increaseSpeed();
        break;
      }
      case 5: {
        dialog.decreaseSpeed();
        break;
      }
      case 0: {
        dialog.dismiss();
        break;
      }
      case 3: {
        dialog.dismiss();
        break;
      }
      case 4: {
        dialog.dismiss();
        break;
      }
      case 8: {
        dialog.increaseSkipStart();
        break;
      }
      // Every code not matched above, not only one value, lowers skip-end.
      default: {
        dialog.decreaseSkipEnd();
        break;
      }
    }
  }

  public PlaySettingsClickListener(PlaySettingsDialog dialog, int type) {
    super();
    this.type = type;
    this.dialog = dialog;
  }
}
