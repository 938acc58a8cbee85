// Stand-in for GSYVideoPlayer's IjkPlayerManager (not served by the Maven registry): the ijkplayer kernel.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager implements IPlayerManager {

    /** ijkplayer log level; 8 is IjkMediaPlayer.IJK_LOG_SILENT. */
    private static int logLevel = 3;

    public static void setLogLevel(int logLevel) {
        IjkPlayerManager.logLevel = logLevel;
    }
}
