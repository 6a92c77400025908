// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.player.IPlayerManager (GSYVideoPlayer is not
// served): one player backend (ijk, exo or the platform's) behind the GSY video view.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayerManager {

    IMediaPlayer getMediaPlayer();

    /** Creates the media player and gives it the url (not yet prepared). */
    void initVideoPlayer(Context context, String url, boolean looping, float speed) throws IOException;

    void start();

    void pause();

    void stop();

    void seekTo(long time);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void setSpeed(float speed);

    /** Bytes per second being read. */
    long getNetSpeed();

    void release();
}
