// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.AndroidMediaPlayer (not served): an IMediaPlayer
// over android.media.MediaPlayer. (Under Robolectric that is ShadowMediaPlayer, which plays only the
// data sources a test has described to it; any other source ends in an error.)
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.AndroidTrackInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class AndroidMediaPlayer extends AbstractMediaPlayer {

    private final Object mLock = new Object();
    private final MediaPlayer mMediaPlayer;
    private String mDataSource;
    private boolean mReleased;

    public AndroidMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                notifyOnPrepared();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyOnCompletion();
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                notifyOnBufferingUpdate(percent);
            }
        });
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                notifyOnSeekComplete();
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                notifyOnVideoSizeChanged(width, height, 1, 1);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return notifyOnError(what, extra);
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return notifyOnInfo(what, extra);
            }
        });
        mMediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(MediaPlayer mp, TimedText text) {
                notifyOnTimedText(text == null ? null : new IjkTimedText(text.getText()));
            }
        });
    }

    public MediaPlayer getInternalMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        try {
            // Unlike ijkplayer, whose wrapper lets the platform's IllegalArgumentException through
            // unchanged, an unknown source reaches callers here as an IOException. mDataSource
            // keeps its earlier value, because it is set only after the call succeeds.
            mMediaPlayer.setDataSource(context, uri, headers);
        } catch (IllegalArgumentException e) {
            // the platform (or Robolectric's shadow) doesn't know this source
            throw new IOException(e.getMessage(), e);
        }
        mDataSource = uri.toString();
    }

    @Override
    public void setDataSource(String path) throws IOException {
        try {
            // The path goes to the platform as given. ijkplayer first turns a "file" URI into its
            // plain path, and it records the path before trying it.
            mMediaPlayer.setDataSource(path);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
        mDataSource = path;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        mMediaPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        mMediaPlayer.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        mMediaPlayer.pause();
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        synchronized (mLock) {
            if (mReleased) {
                return false;
            }
        }
        try {
            return mMediaPlayer.isPlaying();
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        mMediaPlayer.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        try {
            return mMediaPlayer.getCurrentPosition();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            return mMediaPlayer.getDuration();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public void release() {
        synchronized (mLock) {
            if (mReleased) {
                return;
            }
            mReleased = true;
        }
        resetListeners();
        // MediaPlayer belongs to the thread that made it: release it there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mMediaPlayer.release();
        } else {
            // ijkplayer releases at once on the calling thread. Here a call from another thread
            // only posts the release, so the platform player is still live when release() returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mMediaPlayer.release();
                }
            });
        }
    }

    @Override
    public void reset() {
        mMediaPlayer.reset();
        mDataSource = null;
    }

    @Override
    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return mMediaPlayer.isLooping();
    }

    /** The platform player reports no codec details: no MediaInfo. */
    @Override
    public MediaInfo getMediaInfo() {
        // ijkplayer returns a fixed MediaInfo naming the platform's hardware decoders, not null.
        return null;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        try {
            MediaPlayer.TrackInfo[] tracks = mMediaPlayer.getTrackInfo();
            ITrackInfo[] out = new ITrackInfo[tracks == null ? 0 : tracks.length];
            for (int i = 0; i < out.length; i++) {
                out[i] = new AndroidTrackInfo(tracks[i]);
            }
            return out;
        } catch (RuntimeException e) {
            return new ITrackInfo[0];
        }
    }

    public void selectTrack(int index) {
        try {
            mMediaPlayer.selectTrack(index);
        } catch (RuntimeException ignored) {
        }
    }

    public void deselectTrack(int index) {
        try {
            mMediaPlayer.deselectTrack(index);
        } catch (RuntimeException ignored) {
        }
    }

    public int getSelectedTrack(int trackType) {
        try {
            return mMediaPlayer.getSelectedTrack(trackType);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
