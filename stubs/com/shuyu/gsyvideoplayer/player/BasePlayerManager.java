// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.player.BasePlayerManager (not served): the
// common part of the player backends; each backend says which IMediaPlayer it runs.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.StandInMediaPlayer;

public abstract class BasePlayerManager implements IPlayerManager {

    private volatile IMediaPlayer mMediaPlayer;

    protected abstract IMediaPlayer createMediaPlayer();

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    public void initVideoPlayer(Context context, String url, boolean looping, float speed) throws IOException {
        IMediaPlayer mediaPlayer = createMediaPlayer();
        mMediaPlayer = mediaPlayer;
        mediaPlayer.setLooping(looping);
        setSpeed(speed);
        mediaPlayer.setDataSource(context, Uri.parse(url == null ? "" : url), null);
    }

    @Override
    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    @Override
    public void seekTo(long time) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(time);
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
    }

    @Override
    public void setSpeed(float speed) {
        if (mMediaPlayer instanceof StandInMediaPlayer) {
            ((StandInMediaPlayer) mMediaPlayer).setSpeed(speed);
        }
    }

    @Override
    public long getNetSpeed() {
        return mMediaPlayer instanceof StandInMediaPlayer ? ((StandInMediaPlayer) mMediaPlayer).getNetSpeed() : 0;
    }

    @Override
    public void release() {
        IMediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
