/*
 * Runs one of three player updates chosen by a mode fixed at construction. Mode 0 hides the state
 * tip, mode 1 applies a pending seek, and any other mode refreshes both progress bars from the
 * current position.
 */
package app.player;

import com.bralevio.v2.view.player.IVideoPlayer;

public final class ProgressRunnable implements Runnable {

    private final int mode;
    private final IVideoPlayer player;


    public ProgressRunnable(IVideoPlayer player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                IVideoPlayer.hideStateTip(this.player);

                return;
            case 1: {
                IVideoPlayer player = this.player;
                player.seekTo(player.seekPosition);
                long duration = player.getDuration();
                // Progress is a percentage, with a zero duration treated as 1 so the division
                // cannot fail; seekPosition 30000 with duration 120000 gives 25.
                long progress = player.seekPosition * 100 / (duration == 0 ? 1 : duration);
                player.mProgressBar.setProgress((int) progress);
                player.mBottomProgressBar.setProgress((int) progress);
                player.startProgressTimer();
                // seekPosition is cleared after use, so a pending seek is applied only once.
                player.seekPosition = 0;
                return;
            }
            default: {
                IVideoPlayer player = this.player;
                long currentPositionWhenPlaying = player.getCurrentPositionWhenPlaying();
                long duration = player.getDuration();
                long progress = (currentPositionWhenPlaying * 100) / (duration == 0 ? 1 : duration);
                player.mProgressBar.setProgress((int) progress);
                player.mBottomProgressBar.setProgress((int) progress);
                return;
            }
        }
    }
}
