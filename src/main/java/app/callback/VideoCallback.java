package app.callback;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * The player's callbacks under the names the app's listeners use: prepared is onPlaying, a play
 * error onError, the end of the video onComplete; the other callbacks come as onEvent with their
 * name.
 */
public abstract class VideoCallback implements VideoAllCallBack {

    public void onPlaying(String url, Object... objects) {
    }

    public void onError(String url, Object... objects) {
    }

    public void onComplete(String url, Object... objects) {
    }

    public void onEvent(String event, Object... objects) {
    }

    public void onLoadStart(String url, Object... objects) {
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        onEvent("onStartPrepared", objects);
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        onPlaying(url, objects);
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        onComplete(url, objects);
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        onEvent("onEnterFullscreen", objects);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        onEvent("onQuitFullscreen", objects);
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        onError(url, objects);
    }
}
