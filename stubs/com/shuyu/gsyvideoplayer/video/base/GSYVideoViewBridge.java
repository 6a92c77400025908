// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge (not served):
// what a video view asks of the player manager.
package com.shuyu.gsyvideoplayer.video.base;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public interface GSYVideoViewBridge {

    /** The current backend, null before the first playback. */
    IPlayerManager getPlayer();

    boolean isPlaying();

    /** 0-100. */
    int getBufferedPercentage();

    /** Bytes per second being read. */
    long getNetSpeed();
}
