/*
 * Handles clicks on the player's control views and picks the behavior from an action code fixed at
 * construction. Codes 0 and 1 run the player's seek steps with the left or right D-pad key code.
 * Any other code hands the clicked view to the player's callback, if one is set.
 */
package app.player;

import android.view.KeyEvent;
import android.view.View;

import app.ui.ListItemClickListener;

import com.bralevio.v2.view.player.IVideoPlayer;

public final class ClickHandler  implements View.OnClickListener {

    private final int action;

    private final IVideoPlayer player;


    public ClickHandler(IVideoPlayer player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                IVideoPlayer player = this.player;
                // The control-view dismiss timer is stopped before the seek and started again
                // after it, so its countdown restarts from this click.
                player.cancelDismissControlViewTimer();
                player.onSeekKey(KeyEvent.KEYCODE_DPAD_LEFT);
                player.applySeekKey(KeyEvent.KEYCODE_DPAD_LEFT);
                player.startDismissControlViewTimer();
                return;
            }
            case 1: {
                IVideoPlayer player = this.player;
                player.cancelDismissControlViewTimer();
                // Same sequence as action 0, but with the right key code.
                player.onSeekKey(KeyEvent.KEYCODE_DPAD_RIGHT);
                player.applySeekKey(KeyEvent.KEYCODE_DPAD_RIGHT);
                player.startDismissControlViewTimer();
                return;
            }
            case 2: {
                // Action 2 and every other value forward the click to the callback. The callback
                // must be a ListItemClickListener, or the cast throws.
                IVideoPlayer.PlayerCallback playerCallback = this.player.callback;
                if (playerCallback != null) {
                    ((ListItemClickListener) playerCallback).onControlClick(view);
                }
                return;
            }
            default: {
                IVideoPlayer.PlayerCallback playerCallback = this.player.callback;
                if (playerCallback != null) {
                    ((ListItemClickListener) playerCallback).onControlClick(view);
                }
                return;
            }
        }
    }
}
