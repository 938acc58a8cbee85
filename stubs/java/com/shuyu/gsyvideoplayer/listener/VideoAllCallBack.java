// Stand-in for GSYVideoPlayer's VideoAllCallBack (not served by the Maven registry): the callbacks the stand-in player makes.
package com.shuyu.gsyvideoplayer.listener;

/** objects[0] is the title, objects[1] the player (small or fullscreen) that calls. */
public interface VideoAllCallBack {

    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
