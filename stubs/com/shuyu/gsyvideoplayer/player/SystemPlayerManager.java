// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.player.SystemPlayerManager (not served): the
// backend on the platform's MediaPlayer.
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SystemPlayerManager extends BasePlayerManager {

    @Override
    protected IMediaPlayer createMediaPlayer() {
        return new AndroidMediaPlayer();
    }
}
