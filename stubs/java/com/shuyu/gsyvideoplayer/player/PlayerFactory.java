// Stand-in for GSYVideoPlayer's PlayerFactory (not served by the Maven registry): the player kernel setting.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static volatile Class<? extends IPlayerManager> sPlayerManager;

    public static synchronized void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayerManager = playManager;
    }

    /** A new kernel of the class last set; IjkPlayerManager when none was set. */
    public static IPlayerManager getPlayManager() {
        Class<? extends IPlayerManager> playManager = sPlayerManager;
        if (playManager == null) {
            playManager = IjkPlayerManager.class;
        }
        try {
            return playManager.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create player manager " + playManager.getName(), e);
        }
    }
}
