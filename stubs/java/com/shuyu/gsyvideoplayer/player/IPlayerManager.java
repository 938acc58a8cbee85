// Stand-in for GSYVideoPlayer's IPlayerManager (not served by the Maven registry): the type of a player kernel.
package com.shuyu.gsyvideoplayer.player;

/** A player kernel; the stand-in kernels decode nothing (GSYVideoManager opens and times the media). */
public interface IPlayerManager {
}
