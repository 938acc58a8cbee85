// Stand-in for GSYVideoPlayer's OrientationUtils (not served by the Maven registry): turns the screen for the player.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {

    private Activity mActivity;
    private GSYVideoPlayer mVideoPlayer;
    private int mScreenType = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    /** 0 portrait, 1 landscape (set by a click). */
    private int mIsLand = 0;
    private boolean mEnable = true;

    public OrientationUtils(Activity activity, GSYVideoPlayer gsyVideoPlayer) {
        this.mActivity = activity;
        this.mVideoPlayer = gsyVideoPlayer;
    }

    /** Turns to landscape (the screen type) or back to portrait, each call the other way. */
    public void resolveByClick() {
        if (mActivity == null) {
            return;
        }
        if (mIsLand == 0) {
            mActivity.setRequestedOrientation(mScreenType);
            mIsLand = 1;
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
        }
    }

    /** The landscape orientation used by resolveByClick (an ActivityInfo.SCREEN_ORIENTATION_ value). */
    public void setScreenType(int screenType) {
        this.mScreenType = screenType;
    }

    /** Whether the screen follows the device rotation (the stand-in has no rotation sensor). */
    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }

    public void releaseListener() {
        mEnable = false;
        mActivity = null;
        mVideoPlayer = null;
    }
}
