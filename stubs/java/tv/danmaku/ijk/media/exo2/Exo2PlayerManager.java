// Stand-in for GSYVideoPlayer-exo2's Exo2PlayerManager (not served by the Maven registry): the ExoPlayer kernel.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager {
}
