// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served by the Maven registry): the standard player view with its bottom progress bar.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Adds only a horizontal bottom progress bar, built in code, to the base player. The library's
 * standard player inflates a layout with many more controls.
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    public ProgressBar mBottomProgressBar;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBottomProgressBar.setMax(100);
        mBottomProgressBar.setVisibility(INVISIBLE);
        addView(mBottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public void startPlayLogic() {
        prepareVideo();
        startDismissControlViewTimer();
    }

    @Override
    protected void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
        mBottomProgressBar.setProgress((int) progress);
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        mBottomProgressBar.setVisibility(VISIBLE);
    }
}
