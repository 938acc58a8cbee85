// Stand-in for GSYVideoPlayer's SystemPlayerManager (not served by the Maven registry): the system MediaPlayer kernel.
package com.shuyu.gsyvideoplayer.player;

public class SystemPlayerManager implements IPlayerManager {
}
