// Stand-in for GSYVideoPlayer's player view base (GSYVideoView/GSYVideoControlView/GSYBaseVideoPlayer/GSYVideoPlayer, not served by the Maven registry): plays nothing; it hands the URL to GSYVideoManager, keeps the play state and reports it through VideoAllCallBack.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays no media itself: it keeps a play state, hands the URL, headers and speed to
 * GSYVideoManager, and reports through VideoAllCallBack. It builds only a back button and a seek
 * bar, in code. The library's player views inflate a layout from getLayoutId() with many more
 * controls.
 */
public abstract class GSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected long mSeekOnStart = -1;
    protected long mCurrentPosition;
    protected float mSpeed = 1;
    protected float mSeekRatio = 1;
    protected int mDismissControlTime = 2500;
    protected boolean mCache;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mPauseBeforePrepared;
    protected boolean mShowFullAnimation = true;
    protected boolean mNeedShowWifiTip = true;
    protected boolean mRotateViewAuto = true;
    protected boolean mNeedLockFull;
    protected boolean mNeedOrientationUtils = true;
    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle;
    protected File mCachePath;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected VideoAllCallBack mVideoAllCallBack;

    public SeekBar mProgressBar;
    protected ImageView mBackButton;
    protected ViewGroup mBottomContainer;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                long position = getCurrentPositionWhenPlaying();
                long duration = getDuration();
                setProgressAndTime(duration > 0 ? position * 100 / duration : 0, 0, position, duration, false);
            }
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                mHandler.postDelayed(this, 300);
            }
        }
    };

    private final Runnable dismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR
                    && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
                hideAllWidget();
            }
        }
    };

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mBackButton = new ImageView(context);
        addView(mBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        mBottomContainer = new LinearLayout(context);
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(100);
        mBottomContainer.addView(mProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /************************* set up and play *************************/

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, (File) null, title);
    }

    /** Like setUp(url, cacheWithPlay, cachePath, title), replacing the request headers. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        if (setUp(url, cacheWithPlay, cachePath, title)) {
            mMapHeadData.clear();
            if (mapHeadData != null) {
                mMapHeadData.putAll(mapHeadData);
            }
            return true;
        }
        return false;
    }

    /** Takes the url for the next startPlayLogic; the headers set before stay. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        // This setUp always returns true. The library's setUp can return false when this view is
        // the current media listener and its view changed only moments before.
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mOriginUrl = url;
        mUrl = url;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public abstract void startPlayLogic();

    protected void prepareVideo() {
        startPrepare();
    }

    protected void startPrepare() {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() != null) {
            manager.listener().onCompletion();
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
        manager.setListener(this);
        mPauseBeforePrepared = false;
        manager.prepare(mUrl, mMapHeadData, mSpeed);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    /************************* media callbacks (from GSYVideoManager) *************************/

    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        startAfterPrepared();
    }

    public void startAfterPrepared() {
        GSYVideoManager manager = GSYVideoManager.instance();
        manager.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mSeekOnStart > 0) {
            manager.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        if (mPauseBeforePrepared) {
            onVideoPause();
            mPauseBeforePrepared = false;
        }
    }

    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mCurrentPosition = 0;
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    /** Another video takes the media, or all are released. */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        mCurrentPosition = 0;
        if (!mIfCurrentIsFullscreen) {
            GSYVideoManager.instance().setListener(null);
            GSYVideoManager.instance().setLastListener(null);
        }
    }

    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    /************************* control *************************/

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.isPlaying()) {
            setStateAndUi(CURRENT_STATE_PAUSE);
            mCurrentPosition = manager.getCurrentPosition();
            manager.pause();
        }
    }

    public void onVideoResume() {
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE && mCurrentPosition >= 0) {
            GSYVideoManager manager = GSYVideoManager.instance();
            if (mCurrentPosition > 0) {
                manager.seekTo(mCurrentPosition);
            }
            manager.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
            mCurrentPosition = 0;
        }
    }

    public void onVideoReset() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void release() {
        if (isCurrentMediaListener()) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    public void seekTo(long position) {
        if (position >= 0) {
            GSYVideoManager.instance().seekTo(position);
        }
    }

    public long getCurrentPositionWhenPlaying() {
        long position = 0;
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            position = GSYVideoManager.instance().getCurrentPosition();
        }
        if (position == 0 && mCurrentPosition > 0) {
            return mCurrentPosition;
        }
        return position;
    }

    public long getDuration() {
        return GSYVideoManager.instance().getDuration();
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public void setSpeed(float speed, boolean soundTouch) {
        mSpeed = speed;
        GSYVideoManager.instance().setSpeed(speed, soundTouch);
    }

    public void setSpeedPlaying(float speed, boolean soundTouch) {
        setSpeed(speed, soundTouch);
        GSYVideoManager.instance().setSpeedPlaying(speed, soundTouch);
    }

    public float getSpeed() {
        return mSpeed;
    }

    public Map<String, String> getMapHeadData() {
        return mMapHeadData;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public long getSeekOnStart() {
        return mSeekOnStart;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    /**
     * Stored only; nothing here reads it. The library animates the switch to and from fullscreen
     * when this is set.
     */
    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    /**
     * Stored only; nothing here reads it. The library uses it to ask before playing on a mobile
     * network.
     */
    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    /**
     * Stored only; nothing here reads it. The library uses it to rotate the screen with the
     * device.
     */
    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    /** Seek step of the arrow keys. */
    public void setSeekRatio(float seekRatio) {
        if (seekRatio >= 0) {
            mSeekRatio = seekRatio;
        }
    }

    /**
     * Stored only, though cloneParams copies it. The library shows a lock button in fullscreen
     * when this is set.
     */
    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    /**
     * Stored only; nothing here reads it. The library uses it to decide whether the fullscreen
     * player gets an OrientationUtils.
     */
    public void setNeedOrientationUtils(boolean needOrientationUtils) {
        mNeedOrientationUtils = needOrientationUtils;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    protected boolean isCurrentMediaListener() {
        return GSYVideoManager.instance().listener() == this;
    }

    /************************* UI state *************************/

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
                if (isCurrentMediaListener()) {
                    cancelProgressTimer();
                    GSYVideoManager.instance().releaseMediaPlayer();
                }
                break;
            case CURRENT_STATE_PLAYING:
                if (isCurrentMediaListener()) {
                    startProgressTimer();
                }
                mBottomContainer.setVisibility(VISIBLE);
                mBackButton.setVisibility(VISIBLE);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                setProgressAndTime(100, 0, getDuration(), getDuration(), true);
                break;
            default:
                break;
        }
    }

    /**
     * Only the seek bar is updated. secProgress, currentTime, totalTime and forceChange are
     * ignored, whereas the library also sets the secondary progress and the time texts.
     */
    protected void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        mProgressBar.setProgress((int) progress);
    }

    public void startProgressTimer() {
        cancelProgressTimer();
        mHandler.postDelayed(progressTask, 300);
    }

    public void cancelProgressTimer() {
        mHandler.removeCallbacks(progressTask);
    }

    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        mHandler.postDelayed(dismissControlTask, mDismissControlTime);
    }

    public void cancelDismissControlViewTimer() {
        mHandler.removeCallbacks(dismissControlTask);
    }

    protected void hideAllWidget() {
        mBottomContainer.setVisibility(INVISIBLE);
        mBackButton.setVisibility(INVISIBLE);
    }

    /************************* fullscreen *************************/

    /** Puts a copy of this player (same class) over the activity's content; it takes the media. */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored, and no bars are hidden, no animation runs and the
        // orientation is not changed. The library hides the action and status bars as these flags
        // ask.
        ViewGroup content = CommonUtil.scanForActivity(context).findViewById(android.R.id.content);
        View old = content.findViewById(GSYVideoManager.FULLSCREEN_ID);
        if (old != null) {
            content.removeView(old);
        }
        GSYVideoPlayer player;
        try {
            player = getClass().getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the fullscreen player", e);
        }
        player.setId(GSYVideoManager.FULLSCREEN_ID);
        player.mIfCurrentIsFullscreen = true;
        cloneParams(this, player);
        content.addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GSYVideoManager.instance().setLastListener(this);
        GSYVideoManager.instance().setListener(player);
        player.setStateAndUi(player.mCurrentState);
        cancelProgressTimer();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, player);
        }
        return player;
    }

    public GSYVideoPlayer getFullWindowPlayer() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (activity == null) {
            return null;
        }
        View content = activity.findViewById(android.R.id.content);
        View full = content != null ? content.findViewById(GSYVideoManager.FULLSCREEN_ID) : null;
        return full instanceof GSYVideoPlayer ? (GSYVideoPlayer) full : null;
    }

    /** The fullscreen player when there is one, else this. */
    public GSYVideoPlayer getCurrentPlayer() {
        GSYVideoPlayer full = getFullWindowPlayer();
        return full != null ? full : this;
    }

    /** Removes the fullscreen player; this one takes its state and the media back. */
    public void onBackFullscreen() {
        GSYVideoPlayer full = getFullWindowPlayer();
        if (full == null || full == this) {
            return;
        }
        full.cancelProgressTimer();
        full.cancelDismissControlViewTimer();
        cloneParams(full, this);
        ((ViewGroup) full.getParent()).removeView(full);
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == full) {
            manager.setListener(manager.lastListener() != null ? manager.lastListener() : this);
        }
        manager.setLastListener(null);
        setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    protected void cloneParams(GSYVideoPlayer from, GSYVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mMapHeadData = new HashMap<>(from.mMapHeadData);
        to.mSpeed = from.mSpeed;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mSeekRatio = from.mSeekRatio;
        to.mCurrentState = from.mCurrentState;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mPauseBeforePrepared = from.mPauseBeforePrepared;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
    }
}
