// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.player.PlayerFactory (not served): which
// backend the next playback uses (ijk unless set).
package com.shuyu.gsyvideoplayer.player;

public final class PlayerFactory {

    private static Class<? extends IPlayerManager> sPlayerManager = IjkPlayerManager.class;

    private PlayerFactory() {
    }

    public static synchronized void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayerManager = playManager;
    }

    /** A new instance of the chosen backend. */
    public static synchronized IPlayerManager getPlayManager() {
        try {
            return sPlayerManager.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Can't create " + sPlayerManager, e);
        }
    }
}
