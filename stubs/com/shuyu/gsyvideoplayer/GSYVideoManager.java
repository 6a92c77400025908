// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager (not served): the one player
// shared by the GSY video views. It creates the backend PlayerFactory names, prepares it, and passes the
// player's events (on the main thread) to the view that started it.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class GSYVideoManager implements GSYVideoViewBridge {

    private static GSYVideoManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** The last backend made; kept (released) after a release so callers still find one. */
    private IPlayerManager mPlayerManager;
    /** The backend whose events are passed on; null once released. */
    private IPlayerManager mActivePlayerManager;
    private GSYMediaPlayerListener mListener;
    private int mBufferedPercentage;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** Stops and releases the current player and tells the view holding it. */
    public static void releaseAllVideos() {
        // The order differs from the library, which calls the listener's onCompletion first and
        // releases the player after; here the player is already released and the listener already
        // cleared when onCompletion runs, so isPlaying is false and listener() returns null inside
        // that callback.
        GSYVideoManager manager = instance();
        GSYMediaPlayerListener listener = manager.mListener;
        manager.releaseMediaPlayer();
        manager.mListener = null;
        if (listener != null) {
            listener.onCompletion();
        }
    }

    public GSYMediaPlayerListener listener() {
        return mListener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        mListener = listener;
    }

    /**
     * Releases any current player, then creates the chosen backend for url and starts preparing it.
     * A source the backend refuses ends in onError.
     */
    public void prepare(Context context, String url, boolean looping, float speed) {
        // This stub creates, initialises and starts preparing the backend synchronously on the
        // caller's thread; the library hands this work to its own background handler thread.
        releaseMediaPlayer();
        final IPlayerManager playerManager = PlayerFactory.getPlayManager();
        mPlayerManager = playerManager;
        mActivePlayerManager = playerManager;
        mBufferedPercentage = 0;
        try {
            playerManager.initVideoPlayer(context, url, looping, speed);
            IMediaPlayer mediaPlayer = playerManager.getMediaPlayer();
            mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    if (isCurrent(playerManager) && mListener != null) {
                        mListener.onPrepared();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    if (isCurrent(playerManager) && mListener != null) {
                        mListener.onAutoCompletion();
                    }
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    if (isCurrent(playerManager)) {
                        mBufferedPercentage = percent;
                        if (mListener != null) {
                            mListener.onBufferingUpdate(percent);
                        }
                    }
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer mp) {
                    if (isCurrent(playerManager) && mListener != null) {
                        mListener.onSeekComplete();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    if (isCurrent(playerManager) && mListener != null) {
                        mListener.onError(what, extra);
                    }
                    return true;
                }
            });
            mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    if (isCurrent(playerManager) && mListener != null) {
                        mListener.onInfo(what, extra);
                    }
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isCurrent(playerManager) && mListener != null) {
                        mListener.onError(IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
                    }
                }
            });
        }
    }

    /** Stops and releases the current player; its events are no longer passed on. */
    public void releaseMediaPlayer() {
        IPlayerManager playerManager = mActivePlayerManager;
        mActivePlayerManager = null;
        mBufferedPercentage = 0;
        if (playerManager != null) {
            try {
                playerManager.stop();
            } catch (RuntimeException ignored) {
                // a player that never prepared can't stop
            }
            playerManager.release();
        }
    }

    private boolean isCurrent(IPlayerManager playerManager) {
        return mActivePlayerManager == playerManager;
    }

    @Override
    public IPlayerManager getPlayer() {
        return mPlayerManager;
    }

    @Override
    public boolean isPlaying() {
        IPlayerManager playerManager = mActivePlayerManager;
        return playerManager != null && playerManager.isPlaying();
    }

    @Override
    public int getBufferedPercentage() {
        return mBufferedPercentage;
    }

    @Override
    public long getNetSpeed() {
        IPlayerManager playerManager = mActivePlayerManager;
        return playerManager == null ? 0 : playerManager.getNetSpeed();
    }
}
