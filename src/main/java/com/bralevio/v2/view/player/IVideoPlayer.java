package com.bralevio.v2.view.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import app.config.AppConfig;
import app.player.ProgressRunnable;

/**
 * The player view of KPlayView: GSY's standard player with a tip line for the play state and
 * seeking by the remote's left and right keys in fullscreen. States beyond GSY's: -10002 while a
 * play address is being fetched.
 */
public class IVideoPlayer extends StandardGSYVideoPlayer {

    /** Seek of one key press per unit of the seek ratio, in ms. */
    private static final long SEEK_STEP = 1000L;

    public long pendingSeek;
    /** Target of the seek keys pressed so far, 0 when none. */
    public long seekPosition;
    public boolean playStarted;
    public boolean needReset;
    public boolean resetting;
    public boolean needReplay;
    public PlayerCallback callback;
    /** Last play position shown by the progress timer. */
    public long playTime;
    public TextView stateView;

    /** Applies the seek keys once they are released. */
    public final ProgressRunnable seekTask = new ProgressRunnable(this, 1);
    /** Hides the tip shown with the controls. */
    public final ProgressRunnable tipTask = new ProgressRunnable(this, 0);

    public IVideoPlayer(Context context) {
        super(context);
        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        stateView.setGravity(Gravity.CENTER);
        stateView.setVisibility(GONE);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The fullscreen player's position when there is one. */
    public long getCurrentPlayTime() {
        return ((IVideoPlayer) getCurrentPlayer()).playTime;
    }

    public void startFullscreen() {
        startWindowFullscreen(getContext(), false, false);
    }

    public void setViewClick(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * 7 shows the error tip, -10002 the wait for a play address (both end the current media); 2
     * shows the controls and the tip over the playing video.
     */
    public void showState(int state, String tip) {
        IVideoPlayer player = (IVideoPlayer) getCurrentPlayer();
        if (player != this) {
            player.showState(state, tip);
            return;
        }
        stateView.setText(tip);
        stateView.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
        if (state == CURRENT_STATE_PLAYING) {
            mBottomContainer.setVisibility(VISIBLE);
            mBackButton.setVisibility(VISIBLE);
            startDismissControlViewTimer();
            mHandler.removeCallbacks(tipTask);
            mHandler.postDelayed(tipTask, mDismissControlTime);
            return;
        }
        setStateAndUi(state == CURRENT_STATE_ERROR ? CURRENT_STATE_ERROR : CURRENT_STATE_NORMAL);
        mCurrentState = state;
    }

    /** Left and right seek and OK pauses or resumes, in fullscreen only. */
    public boolean handleKeyDown(int keyCode) {
        IVideoPlayer player = (IVideoPlayer) getCurrentPlayer();
        if (!player.isIfCurrentIsFullscreen()) return false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!player.isInPlayingState()) return false;
                player.cancelDismissControlViewTimer();
                player.onSeekKey(keyCode);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (player.getCurrentState() == CURRENT_STATE_PLAYING) {
                    player.onVideoPause();
                } else if (player.getCurrentState() == CURRENT_STATE_PAUSE) {
                    player.onVideoResume();
                } else {
                    return false;
                }
                player.showState(CURRENT_STATE_PLAYING, "");
                return true;
            default:
                return false;
        }
    }

    public boolean handleKeyUp(int keyCode) {
        IVideoPlayer player = (IVideoPlayer) getCurrentPlayer();
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && player.seekPosition > 0) {
            player.applySeekKey(keyCode);
            player.startDismissControlViewTimer();
            return true;
        }
        return false;
    }

    /** Moves the seek target by one step and shows it on the progress bars. */
    public void onSeekKey(int keyCode) {
        long duration = getDuration();
        if (seekPosition <= 0) {
            seekPosition = getCurrentPositionWhenPlaying();
        }
        long step = (long) (mSeekRatio * SEEK_STEP);
        seekPosition += keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -step : step;
        // at least 1 ms, as 0 means no seek pending
        seekPosition = Math.max(1, duration > 0 ? Math.min(seekPosition, duration) : seekPosition);
        cancelProgressTimer();
        long progress = seekPosition * 100 / (duration == 0 ? 1 : duration);
        mProgressBar.setProgress((int) progress);
        mBottomProgressBar.setProgress((int) progress);
        mBottomContainer.setVisibility(VISIBLE);
    }

    /** The seek runs half a second after the last key. */
    public void applySeekKey(int keyCode) {
        mHandler.removeCallbacks(seekTask);
        mHandler.postDelayed(seekTask, 500L);
    }

    public void setVideoScale(int type) {
        GSYVideoType.setShowType(type);
    }

    /** Before another episode: no seek, position or start left from the last one. */
    public void resetPlayState() {
        mHandler.removeCallbacks(seekTask);
        seekPosition = 0;
        pendingSeek = 0;
        playTime = 0;
        playStarted = false;
        needReset = true;
        resetting = true;
    }

    public static void hideStateTip(IVideoPlayer player) {
        player.stateView.setVisibility(GONE);
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (state == CURRENT_STATE_PLAYING && stateView != null) {
            stateView.setVisibility(GONE);
        }
    }

    @Override
    protected void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
        if (currentTime > 0) {
            playTime = currentTime;
        }
        // skip-end: the episode ends that many seconds before its end, as at its completion
        long skipEnd = AppConfig.getSkipEnd() * 1000L;
        if (skipEnd > 0 && mCurrentState == CURRENT_STATE_PLAYING && totalTime > skipEnd && currentTime >= totalTime - skipEnd) {
            GSYVideoManager.instance().releaseMediaPlayer();
            onAutoCompletion();
        }
    }

    /** Receives the player's control clicks other than seeking (ClickHandler). */
    public interface PlayerCallback {
    }
}
