// Part of the ijkplayer stand-in (ijkplayer is not served and is native code); no such class exists in
// ijkplayer. The playback engine shared by the stand-in IjkMediaPlayer and IjkExo2MediaPlayer: it opens
// the data source for real (HTTP(S) request, local file or content URI) on a background thread, then,
// after a stream's start-up time (START_UP_MS on the main looper's clock), reports on the main looper
// as a player does: prepared (with a nominal 1280x720 25 fps video, a stereo
// audio and a subtitle track) or an error. While started, the position follows the clock and the
// media completes at its duration. The duration is read from the source: the #EXTINF sum of an HLS
// playlist that has #EXT-X-ENDLIST, 0 (live, never completes) for a playlist without it or a stream of
// unknown length, else the length at a nominal 2 Mbit/s.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

/**
 * Unlike ijkplayer's player, nothing here decodes or renders: state, position and completion come
 * from the clock, and no info events (such as video rendering start or buffering start) and no
 * timed text are ever sent.
 */
public class StandInMediaPlayer extends AbstractMediaPlayer {

    public static final int VIDEO_WIDTH = 1280;
    public static final int VIDEO_HEIGHT = 720;
    /** Nominal bitrate (2 Mbit/s) used to turn a byte length into a duration and to report a net speed. */
    public static final long BYTES_PER_SECOND = 250_000L;

    private static final int PROBE_BYTES = 64 * 1024;
    private static final int TIMEOUT_MS = 5000;
    /** How long a stream takes to start after its source is open, before prepared is reported. */
    private static final long START_UP_MS = 300;

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_COMPLETED = 6;
    private static final int STATE_STOPPED = 7;
    private static final int STATE_ERROR = 8;
    private static final int STATE_END = 9;

    private final String mPlayerName;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Object mLock = new Object();
    private final Runnable mCompletionRunnable = new Runnable() {
        @Override
        public void run() {
            onPlaybackEnd();
        }
    };

    private Context mContext;
    private Uri mUri;
    private Map<String, String> mHeaders;
    private int mState = STATE_IDLE;
    /** Bumped by reset/release so results of an earlier open are dropped. */
    private int mGeneration;
    private long mDurationMs;
    private long mPositionMs;
    private long mStartedAtMs;
    private float mSpeed = 1f;
    private boolean mLooping;
    private MediaInfo mMediaInfo;
    private ITrackInfo[] mTracks = new ITrackInfo[0];
    private final int[] mSelectedByType = new int[ITrackInfo.MEDIA_TRACK_TYPE_METADATA + 1];

    protected StandInMediaPlayer(String playerName) {
        mPlayerName = playerName;
        Arrays.fill(mSelectedByType, -1);
    }

    // ---- data source ----

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        synchronized (mLock) {
            if (mState != STATE_IDLE) {
                throw new IllegalStateException("setDataSource in state " + mState);
            }
            mContext = context == null ? null : context.getApplicationContext();
            mUri = uri;
            mHeaders = headers;
            mState = STATE_INITIALIZED;
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        setDataSource(null, Uri.parse(path), null);
    }

    @Override
    public String getDataSource() {
        synchronized (mLock) {
            return mUri == null ? null : mUri.toString();
        }
    }

    // ---- preparing ----

    @Override
    public void prepareAsync() throws IllegalStateException {
        final int generation;
        final Context context;
        final Uri uri;
        final Map<String, String> headers;
        synchronized (mLock) {
            if (mState != STATE_INITIALIZED && mState != STATE_STOPPED) {
                throw new IllegalStateException("prepareAsync in state " + mState);
            }
            mState = STATE_PREPARING;
            generation = mGeneration;
            context = mContext;
            uri = mUri;
            headers = mHeaders;
        }
        Thread opener = new Thread(new Runnable() {
            @Override
            public void run() {
                final long duration = open(context, uri, headers);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onOpened(generation, duration);
                    }
                }, START_UP_MS);
            }
        }, mPlayerName + "-open");
        opener.setDaemon(true);
        opener.start();
    }

    private void onOpened(int generation, long duration) {
        synchronized (mLock) {
            if (generation != mGeneration || mState != STATE_PREPARING) {
                return;
            }
            if (duration < 0) {
                mState = STATE_ERROR;
            } else {
                mDurationMs = duration;
                mPositionMs = 0;
                buildMedia(duration);
                mState = STATE_PREPARED;
            }
        }
        if (duration < 0) {
            notifyOnError(MEDIA_ERROR_UNKNOWN, duration == -2 ? MEDIA_ERROR_UNSUPPORTED : MEDIA_ERROR_IO);
            return;
        }
        // The size reported is always the nominal 1280x720 with square pixels, whatever the source
        // holds; ijkplayer reports the decoded video's size.
        notifyOnVideoSizeChanged(VIDEO_WIDTH, VIDEO_HEIGHT, 1, 1);
        // Buffering is reported complete at once and never again, whereas ijkplayer reports
        // progress as data arrives.
        notifyOnBufferingUpdate(100);
        notifyOnPrepared();
    }

    /**
     * Every source gets the same three made-up streams (h264 video, aac stereo audio and a
     * subtitle) instead of the streams that are actually in the media.
     */
    private void buildMedia(long durationMs) {
        IjkMediaMeta meta = new IjkMediaMeta();
        meta.mDurationUS = durationMs * 1000;
        meta.mBitrate = BYTES_PER_SECOND * 8;

        IjkMediaMeta.IjkStreamMeta video = new IjkMediaMeta.IjkStreamMeta(0);
        video.mType = IjkMediaMeta.IJKM_VAL_TYPE__VIDEO;
        video.mCodecName = "h264";
        video.mWidth = VIDEO_WIDTH;
        video.mHeight = VIDEO_HEIGHT;
        video.mFpsNum = 25;
        video.mFpsDen = 1;
        video.mSarNum = 1;
        video.mSarDen = 1;

        IjkMediaMeta.IjkStreamMeta audio = new IjkMediaMeta.IjkStreamMeta(1);
        audio.mType = IjkMediaMeta.IJKM_VAL_TYPE__AUDIO;
        audio.mCodecName = "aac";
        audio.mSampleRate = 48000;
        audio.mChannels = 2;
        audio.mLanguage = "und";

        IjkMediaMeta.IjkStreamMeta text = new IjkMediaMeta.IjkStreamMeta(2);
        text.mType = IjkMediaMeta.IJKM_VAL_TYPE__TIMEDTEXT;
        text.mLanguage = "und";

        meta.mStreams.add(video);
        meta.mStreams.add(audio);
        meta.mStreams.add(text);
        meta.mVideoStream = video;
        meta.mAudioStream = audio;

        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = mPlayerName;
        info.mVideoDecoder = mPlayerName;
        info.mVideoDecoderImpl = "HW";
        info.mAudioDecoder = mPlayerName;
        info.mAudioDecoderImpl = "SW";
        info.mMeta = meta;
        mMediaInfo = info;

        IjkTrackInfo videoTrack = new IjkTrackInfo(video);
        videoTrack.setTrackType(ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);
        IjkTrackInfo audioTrack = new IjkTrackInfo(audio);
        audioTrack.setTrackType(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        IjkTrackInfo textTrack = new IjkTrackInfo(text);
        textTrack.setTrackType(ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE);
        mTracks = new ITrackInfo[]{videoTrack, audioTrack, textTrack};
        Arrays.fill(mSelectedByType, -1);
        mSelectedByType[ITrackInfo.MEDIA_TRACK_TYPE_VIDEO] = 0;
        mSelectedByType[ITrackInfo.MEDIA_TRACK_TYPE_AUDIO] = 1;
    }

    /**
     * Opens the source and reads its head. Returns the duration in ms (0 = live / unknown),
     * -1 when it can't be opened, -2 when no client for its scheme exists here.
     */
    private static long open(Context context, Uri uri, Map<String, String> headers) {
        long[] length = new long[1];
        try (InputStream in = openSource(context, uri, headers, length)) {
            if (in == null) {
                return -2;
            }
            String head = readHead(in);
            // An HLS playlist is only read for its #EXTINF durations and its segments are never
            // fetched, so a playlist whose segments are missing still prepares.
            if (head.startsWith("#EXTM3U")) {
                return playlistDuration(head);
            }
            // Without a playlist, the duration is the byte length at the nominal 2 Mbit/s, not
            // read from the container, and at least 1 s: 5,000,000 bytes gives
            // 5,000,000*1000/250,000 = 20,000 ms; an unknown or zero length gives 0, which is
            // treated as live.
            return length[0] > 0 ? Math.max(1000L, length[0] * 1000L / BYTES_PER_SECOND) : 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    /** Opens the current data source as playback reads it (e.g. to record it); null when none is set. */
    protected InputStream openDataSource() throws IOException {
        Context context;
        Uri uri;
        Map<String, String> headers;
        synchronized (mLock) {
            context = mContext;
            uri = mUri;
            headers = mHeaders;
        }
        return uri == null ? null : openSource(context, uri, headers, new long[1]);
    }

    /**
     * The source's data (HTTP(S) request, local file or content URI), its byte length in length[0] (-1 unknown);
     * null when no client for its scheme exists here. Throws when it can't be opened.
     */
    private static InputStream openSource(Context context, Uri uri, Map<String, String> headers, long[] length)
            throws IOException {
        if (uri == null) {
            throw new IOException("no data source");
        }
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.US);
        if (scheme.isEmpty() || "file".equals(scheme)) {
            File file = new File(scheme.isEmpty() ? uri.toString() : uri.getPath());
            if (!file.isFile() || !file.canRead()) {
                throw new IOException("can't read " + file);
            }
            length[0] = file.length();
            return new FileInputStream(file);
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            final HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                connection.disconnect();
                throw new IOException("HTTP " + code);
            }
            length[0] = connection.getContentLengthLong();
            return new FilterInputStream(connection.getInputStream()) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        connection.disconnect();
                    }
                }
            };
        } else if (("content".equals(scheme) || "android.resource".equals(scheme)) && context != null) {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("no content for " + uri);
            }
            length[0] = -1;
            return in;
        }
        // Any other scheme, and content or android.resource without a context, ends in
        // MEDIA_ERROR_UNSUPPORTED, whereas ijkplayer opens whatever protocols its FFmpeg build
        // enables.
        return null;
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while (out.size() < PROBE_BYTES && (n = in.read(buffer, 0, Math.min(buffer.length, PROBE_BYTES - out.size()))) > 0) {
            out.write(buffer, 0, n);
        }
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        return text.trim();
    }

    /** Sum of #EXTINF for a finished (#EXT-X-ENDLIST) playlist; 0 for a live one. */
    private static long playlistDuration(String playlist) {
        if (!playlist.contains("#EXT-X-ENDLIST")) {
            return 0;
        }
        double seconds = 0;
        for (String line : playlist.split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                if (comma >= 0) {
                    value = value.substring(0, comma);
                }
                try {
                    seconds += Double.parseDouble(value.trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return Math.round(seconds * 1000);
    }

    // ---- playback ----

    @Override
    public void start() throws IllegalStateException {
        synchronized (mLock) {
            if (mState == STATE_COMPLETED) {
                mPositionMs = 0;
            } else if (mState != STATE_PREPARED && mState != STATE_PAUSED) {
                return;
            }
            mStartedAtMs = SystemClock.uptimeMillis();
            mState = STATE_STARTED;
            scheduleCompletionLocked();
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        synchronized (mLock) {
            if (mState != STATE_STARTED) {
                return;
            }
            mPositionMs = currentPositionLocked();
            mState = STATE_PAUSED;
            mHandler.removeCallbacks(mCompletionRunnable);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        synchronized (mLock) {
            if (mState == STATE_STARTED) {
                mPositionMs = currentPositionLocked();
            }
            if (mState != STATE_IDLE && mState != STATE_END) {
                mState = STATE_STOPPED;
            }
            mGeneration++;
            mHandler.removeCallbacks(mCompletionRunnable);
        }
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        synchronized (mLock) {
            if (mState != STATE_PREPARED && mState != STATE_STARTED && mState != STATE_PAUSED
                    && mState != STATE_COMPLETED) {
                return;
            }
            long target = Math.max(0, msec);
            if (mDurationMs > 0) {
                target = Math.min(target, mDurationMs);
            }
            mPositionMs = target;
            if (mState == STATE_STARTED) {
                mStartedAtMs = SystemClock.uptimeMillis();
                scheduleCompletionLocked();
            } else if (mState == STATE_COMPLETED) {
                mState = STATE_PAUSED;
            }
        }
        final int generation = currentGeneration();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation == currentGeneration()) {
                    // Seek completion is posted to the main looper at once; ijkplayer reports it
                    // only after the stream has been repositioned.
                    notifyOnSeekComplete();
                }
            }
        });
    }

    @Override
    public boolean isPlaying() {
        synchronized (mLock) {
            return mState == STATE_STARTED;
        }
    }

    @Override
    public long getCurrentPosition() {
        synchronized (mLock) {
            return currentPositionLocked();
        }
    }

    @Override
    public long getDuration() {
        synchronized (mLock) {
            return mDurationMs;
        }
    }

    @Override
    public int getVideoWidth() {
        synchronized (mLock) {
            return mMediaInfo == null ? 0 : VIDEO_WIDTH;
        }
    }

    @Override
    public int getVideoHeight() {
        synchronized (mLock) {
            return mMediaInfo == null ? 0 : VIDEO_HEIGHT;
        }
    }

    public void setSpeed(float speed) {
        synchronized (mLock) {
            if (speed <= 0 || speed == mSpeed) {
                return;
            }
            if (mState == STATE_STARTED) {
                mPositionMs = currentPositionLocked();
                mStartedAtMs = SystemClock.uptimeMillis();
            }
            mSpeed = speed;
            if (mState == STATE_STARTED) {
                scheduleCompletionLocked();
            }
        }
    }

    public float getSpeed() {
        synchronized (mLock) {
            return mSpeed;
        }
    }

    /** Bytes per second being read: the nominal bitrate while playing, else 0. */
    public long getNetSpeed() {
        // This is always the nominal 250,000 bytes/s while started, not measured traffic.
        return isPlaying() ? BYTES_PER_SECOND : 0;
    }

    @Override
    public void setLooping(boolean looping) {
        synchronized (mLock) {
            mLooping = looping;
        }
    }

    @Override
    public boolean isLooping() {
        synchronized (mLock) {
            return mLooping;
        }
    }

    @Override
    public void reset() {
        synchronized (mLock) {
            mGeneration++;
            mHandler.removeCallbacks(mCompletionRunnable);
            mState = STATE_IDLE;
            clearMediaLocked();
        }
    }

    @Override
    public void release() {
        synchronized (mLock) {
            mGeneration++;
            mHandler.removeCallbacks(mCompletionRunnable);
            mState = STATE_END;
            clearMediaLocked();
        }
        resetListeners();
    }

    // ---- media description and tracks ----

    @Override
    public MediaInfo getMediaInfo() {
        synchronized (mLock) {
            return mMediaInfo;
        }
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        synchronized (mLock) {
            return mTracks.clone();
        }
    }

    /** Selects the track at this index of getTrackInfo(). */
    public void selectTrack(int index) {
        synchronized (mLock) {
            if (index >= 0 && index < mTracks.length) {
                // Selecting only records the index and no stream is switched, unlike ijkplayer's
                // selectTrack, which changes the audio or subtitle being decoded.
                mSelectedByType[mTracks[index].getTrackType()] = index;
            }
        }
    }

    /** Deselects the track at this index of getTrackInfo() if it is selected. */
    public void deselectTrack(int index) {
        synchronized (mLock) {
            if (index >= 0 && index < mTracks.length) {
                int type = mTracks[index].getTrackType();
                if (mSelectedByType[type] == index) {
                    mSelectedByType[type] = -1;
                }
            }
        }
    }

    /** Index in getTrackInfo() of the selected track of this type, -1 when none. */
    public int getSelectedTrack(int trackType) {
        synchronized (mLock) {
            return trackType >= 0 && trackType < mSelectedByType.length ? mSelectedByType[trackType] : -1;
        }
    }

    /**
     * Index in getTrackInfo() of the n-th track (from 0) of this type, -1 when there is none.
     * Timed text and subtitle tracks count as one kind.
     */
    public int trackIndexOfType(int trackType, int position) {
        synchronized (mLock) {
            for (int i = 0, n = -1; i < mTracks.length; i++) {
                if (sameKind(mTracks[i].getTrackType(), trackType) && ++n == position) {
                    return i;
                }
            }
            return -1;
        }
    }

    /** Position among the tracks of this type of the selected one, -1 when none. */
    public int selectedPositionOfType(int trackType) {
        synchronized (mLock) {
            int selected = trackType >= 0 && trackType < mSelectedByType.length ? mSelectedByType[trackType] : -1;
            for (int i = 0, n = -1; i < mTracks.length; i++) {
                if (sameKind(mTracks[i].getTrackType(), trackType)) {
                    n++;
                    if (i == selected) {
                        return n;
                    }
                }
            }
            return -1;
        }
    }

    // ---- internals ----

    private static boolean sameKind(int a, int b) {
        return a == b || (isText(a) && isText(b));
    }

    private static boolean isText(int trackType) {
        return trackType == ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT || trackType == ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE;
    }

    private int currentGeneration() {
        synchronized (mLock) {
            return mGeneration;
        }
    }

    private long currentPositionLocked() {
        if (mState != STATE_STARTED) {
            return mPositionMs;
        }
        // Position is clock time since start scaled by the speed, not decoded time: 4,000 ms
        // elapsed at speed 1.5 from a position of 10,000 ms gives 16,000 ms, capped at the
        // duration when one is known.
        long position = mPositionMs + (long) ((SystemClock.uptimeMillis() - mStartedAtMs) * mSpeed);
        return mDurationMs > 0 ? Math.min(position, mDurationMs) : position;
    }

    private void scheduleCompletionLocked() {
        mHandler.removeCallbacks(mCompletionRunnable);
        if (mDurationMs > 0) {
            long remaining = (long) Math.ceil(Math.max(0, mDurationMs - mPositionMs) / mSpeed);
            mHandler.postDelayed(mCompletionRunnable, remaining);
        }
    }

    private void onPlaybackEnd() {
        synchronized (mLock) {
            if (mState != STATE_STARTED) {
                return;
            }
            if (mLooping) {
                mPositionMs = 0;
                mStartedAtMs = SystemClock.uptimeMillis();
                scheduleCompletionLocked();
                return;
            }
            mPositionMs = mDurationMs;
            mState = STATE_COMPLETED;
        }
        notifyOnCompletion();
    }

    private void clearMediaLocked() {
        mUri = null;
        mHeaders = null;
        mContext = null;
        mDurationMs = 0;
        mPositionMs = 0;
        mMediaInfo = null;
        mTracks = new ITrackInfo[0];
        Arrays.fill(mSelectedByType, -1);
    }
}
