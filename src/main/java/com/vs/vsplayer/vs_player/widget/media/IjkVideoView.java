/*
 * Keeps at most one media player, in mMediaPlayer. Opening a source releases the old player and
 * creates a new one, and each callback compares its player with that field, so events from a
 * released player are dropped. Two states drive playback: mCurrentState is what the player has
 * reached and mTargetState is what the caller wants. As a result, start, pause and seekTo issued
 * before preparation are recorded and carried out in onPlayerPrepared. Track selection maps the
 * caller's track numbering onto getTrackInfo() indexes by player type, and a bottom-aligned
 * TextView shows the timed text.
 */
package com.vs.vsplayer.vs_player.widget.media;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vs.vsplayer.vs_player.application.Settings;
import com.vs.vsplayer.vs_player.fragments.TrackItem;

import java.io.IOException;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;
import tv.danmaku.ijk.media.player.StandInMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

/**
 * Player view of the live, VOD, series and M3U8 screens. It opens a path or URI in a new player of the
 * chosen type (Settings.PV_PLAYER__*: 1 platform MediaPlayer, 2 ijkplayer, 3 ExoPlayer, 4 VLC, which
 * is not built in and plays through ijkplayer) and starts it once prepared. All player callbacks arrive
 * on the main thread; release may be called from any thread.
 */
public class IjkVideoView extends FrameLayout {

    private static final String TAG = "IjkVideoView";

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /** Told when the opened source is ready (onSuccess) or failed and no error listener took it (onError). */
    public interface OnInitLoadedListener {
        void onSuccess();

        void onError();
    }

    /** Told the buffered percentage. */
    public interface OnUpdateListener {
        void onBUfferPersent(int persent);
    }

    /** Switches the subtitle of the platform player (type 1) to the n-th subtitle track, -1 for none. */
    public interface OnAmSubtitleSwitchTrackListener {
        void DoAmSubtitleSwitchTrack(int track);
    }

    /**
     * These fields are volatile because release and stopPlayback can run on another thread while
     * main-thread callbacks read them. The player field is cleared before each release so that
     * late callbacks fail their identity check.
     */
    private volatile IMediaPlayer mMediaPlayer;
    private volatile int mCurrentState = STATE_IDLE;
    /**
     * The state wanted once prepared. STATE_PLAYING, set by setVideoURI or start(), makes
     * onPlayerPrepared start playback; SetDataSource sets STATE_IDLE so the source only waits.
     */
    private volatile int mTargetState = STATE_IDLE;
    private Uri mUri;
    /**
     * Milliseconds to seek to once prepared; 0 means no pending seek.
     */
    private int mSeekWhenPrepared;
    private int mPlayerType = Settings.PV_DEFAULT_PLAYER_TYPE;
    private int mDisplayMode = Settings.PV_DEFAULT_PLAY_RATIO;
    private boolean mActive = true;
    /**
     * Set whenever subtitles are closed and cleared when a text track is selected; callers read it
     * through isUserCloseSubtitle.
     */
    private boolean mUserCloseSubtitle;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private OnInitLoadedListener mOnInitLoadedListener;
    private OnUpdateListener mOnUpdateListener;

    private final TextView mSubtitleView;
    /**
     * Used to report a failed open later, on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mSubtitleView = new TextView(context);
        mSubtitleView.setGravity(Gravity.CENTER);
        mSubtitleView.setTextColor(Settings.PV_DEFAULT_SUBTITLE_FontColor);
        mSubtitleView.setTextSize(Settings.PV_DEFAULT_SUBTITLE_FontSize);
        mSubtitleView.setVisibility(GONE);
        // The subtitle spans the width and sits at the bottom with the default margin;
        // setSubtitlePosHeight changes that margin later.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = Settings.PV_DEFAULT_SUBTITLE_Pos;
        addView(mSubtitleView, params);
        setFocusable(true);
    }

    // ---- player type and display ----

    /** Player type of the next source opened (Settings.PV_PLAYER__*). */
    public void setmPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    public int getmPlayerType() {
        return mPlayerType;
    }

    /** Picture aspect-ratio mode (the Settings ratio values). */
    public void setDisplayMode(int displayMode) {
        // Only stores the mode and asks for a new layout pass.
        mDisplayMode = displayMode;
        requestLayout();
    }

    /** While inactive (its screen hidden) the view opens nothing. */
    public void SetIjkVideoViewActive(boolean active) {
        mActive = active;
    }

    // ---- opening ----

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * Opens path. released says whether the caller has already released the previous player (1) or
     * not (0); the previous player is released either way.
     */
    public void setVideoPath(String path, int released) {
        setVideoPath(path);
    }

    /** Opens the source without starting it: start() plays it once prepared. */
    public void SetDataSource(String path) {
        mUri = Uri.parse(path);
        // A new source starts from 0 and drops any seek recorded for the previous source.
        mSeekWhenPrepared = 0;
        // The source is prepared but not started until start() sets the target to STATE_PLAYING.
        mTargetState = STATE_IDLE;
        openVideo();
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        mSeekWhenPrepared = 0;
        mTargetState = STATE_PLAYING;
        openVideo();
    }

    private void openVideo() {
        // With no URI, or while inactive, nothing is opened and the current player is left as it
        // is.
        if (mUri == null || !mActive) {
            return;
        }
        // false keeps the target state the caller just set; true would reset it to STATE_IDLE, and
        // the prepared source would then not start.
        release(false);
        final IMediaPlayer mediaPlayer = createPlayer(mPlayerType);
        // Stored before any listener is registered and before setDataSource, so callbacks from
        // this player pass the identity check.
        mMediaPlayer = mediaPlayer;
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (mp == mMediaPlayer) {
                    onPlayerPrepared(mp);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (mp == mMediaPlayer) {
                    mCurrentState = STATE_PLAYBACK_COMPLETED;
                    mTargetState = STATE_PLAYBACK_COMPLETED;
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(mp);
                    }
                }
            }
        });
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Returns false for a stale player or when no info listener is set, leaving the
                // info to the player's default handling.
                return mp == mMediaPlayer && mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (mp == mMediaPlayer) {
                    onPlayerError(mp, what, extra);
                }
                // Returns true even for a stale player; returning false would make the player
                // follow the error with a completion callback.
                return true;
            }
        });
        mediaPlayer.setOnTimedTextListener(new IMediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
                if (mp == mMediaPlayer) {
                    mSubtitleView.setText(text == null ? "" : text.getText());
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                if (mp == mMediaPlayer && mOnUpdateListener != null) {
                    mOnUpdateListener.onBUfferPersent(percent);
                }
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), mUri, null);
            mediaPlayer.prepareAsync();
            // Set only after prepareAsync returns, so a failing setDataSource never leaves the
            // view in STATE_PREPARING.
            mCurrentState = STATE_PREPARING;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Unable to open " + mUri + ": " + e.getMessage());
            // Posted rather than called directly, so the error listeners run after openVideo
            // returns, as they do for errors the player reports. The identity check drops the
            // error if another source was opened in the meantime.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer == mMediaPlayer) {
                        onPlayerError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
                    }
                }
            });
        }
    }

    private static IMediaPlayer createPlayer(int playerType) {
        // Type 4 plays through ijkplayer, and any unknown type, e.g. 7, gets ExoPlayer.
        switch (playerType) {
            case Settings.PV_PLAYER__AndroidMediaPlayer:
                return new AndroidMediaPlayer();
            case Settings.PV_PLAYER__IjkMediaPlayer:
            case Settings.PV_PLAYER__VLCMediaPlayer:
                return new IjkMediaPlayer();
            case Settings.PV_PLAYER__IjkExoMediaPlayer:
            default:
                return new IjkExo2MediaPlayer();
        }
    }

    private void onPlayerPrepared(IMediaPlayer mp) {
        // The state is set first so that isInPlaybackState is true for the seekTo and start below;
        // otherwise they would only be recorded again instead of reaching the player.
        mCurrentState = STATE_PREPARED;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mp);
        }
        // Seeks before starting so playback begins at the requested position.
        if (mSeekWhenPrepared != 0) {
            seekTo(mSeekWhenPrepared);
        }
        if (mTargetState == STATE_PLAYING) {
            start();
        }
        // onSuccess comes after start, so the listener already sees the view playing when the
        // target was STATE_PLAYING.
        if (mOnInitLoadedListener != null) {
            mOnInitLoadedListener.onSuccess();
        }
    }

    private void onPlayerError(IMediaPlayer mp, int what, int extra) {
        Log.d(TAG, "Error: " + what + "," + extra);
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        // An error listener that returns true takes the error, and the init listener's onError is
        // skipped. Either way the state is STATE_ERROR, so playback calls do nothing until a new
        // source is opened.
        if (mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra)) {
            return;
        }
        if (mOnInitLoadedListener != null) {
            mOnInitLoadedListener.onError();
        }
    }

    // ---- listeners ----

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInitLoadedListener(OnInitLoadedListener listener) {
        mOnInitLoadedListener = listener;
    }

    public void setOnBufferingUpdateListener(OnUpdateListener listener) {
        mOnUpdateListener = listener;
    }

    // ---- playback control ----

    public synchronized void start() {
        // Before preparation this only records the target; onPlayerPrepared calls start again, and
        // that call reaches the player.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    public synchronized void pause() {
        // When the view is not playing, only the target changes, so a pause before preparation
        // keeps onPlayerPrepared from starting playback.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    public synchronized void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            // Cleared after every direct seek, including the one onPlayerPrepared makes, so an
            // older deferred position is not applied again.
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public synchronized boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public synchronized int getCurrentPosition() {
        // Returns 0 until the source is prepared, e.g. while a new source is still loading.
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    /** Duration in ms; -1 while nothing is prepared. */
    public synchronized int getDuration() {
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    /** True once the source is prepared, until an error, a stop or a release. */
    public boolean isInPlaybackState() {
        // True for STATE_PREPARED, STATE_PLAYING, STATE_PAUSED and STATE_PLAYBACK_COMPLETED while
        // a player is held. It is not synchronized and reads the volatile fields directly.
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public int getCurrentPlayState() {
        return mCurrentState;
    }

    public IMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /** Stops and releases the player. */
    public synchronized void stopPlayback() {
        IMediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null) {
            stopQuietly(mediaPlayer);
            // The field is cleared before release so that callbacks fired during release fail the
            // identity check.
            mMediaPlayer = null;
            mediaPlayer.release();
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    /** Stops the player and keeps it until release. */
    public void stopPlaybackOnly() {
        IMediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null) {
            stopQuietly(mediaPlayer);
            // The player and the target state are kept. Because the state is now STATE_IDLE,
            // start, pause and seekTo no longer reach the player, and getDuration returns -1 until
            // a new source is prepared.
            mCurrentState = STATE_IDLE;
        }
    }

    /** Releases the player (any thread); clearTargetState also forgets a pending start. */
    public synchronized void release(boolean clearTargetState) {
        // The target state is kept unless clearTargetState is true, so openVideo can pass false
        // and the new source still starts when wanted.
        IMediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null) {
            mMediaPlayer = null;
            mediaPlayer.release();
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    private static void stopQuietly(IMediaPlayer mediaPlayer) {
        try {
            // The catch lets stopPlayback go on to release a player that rejects stop in its
            // current state.
            mediaPlayer.stop();
        } catch (IllegalStateException ignored) {
            // not prepared yet
        }
    }

    // ---- tracks ----

    /** The tracks of the prepared source, null without a player. */
    public ITrackInfo[] getTrackInfo() {
        IMediaPlayer mediaPlayer = mMediaPlayer;
        return mediaPlayer == null ? null : mediaPlayer.getTrackInfo();
    }

    /**
     * Selects a track. Types 3 and 4 take TrackItem's packed (type, index) value, where the index is the
     * position among tracks of that type (3) or the file stream index (4); the others take the index in
     * getTrackInfo(). A negative index closes the subtitle.
     */
    public void selectTrack(int stream) {
        int index;
        // For types 3 and 4, TrackItem splits stream into a track type and a sub-index. ExoPlayer
        // maps the sub-index by counting tracks of that kind; type 4 maps it by matching the file
        // stream index.
        if (mPlayerType == Settings.PV_PLAYER__IjkExoMediaPlayer || mPlayerType == Settings.PV_PLAYER__VLCMediaPlayer) {
            int trackType = TrackItem.getTypeFromOneIndex(stream);
            int subIndex = TrackItem.getSubIndexFromOneIndex(stream);
            // A negative sub-index closes subtitles only when the track type is text; for audio or
            // video the method returns with nothing changed.
            if (subIndex < 0) {
                if (isText(trackType)) {
                    closeSubtitle();
                }
                return;
            }
            index = mPlayerType == Settings.PV_PLAYER__IjkExoMediaPlayer
                    ? indexOfType(trackType, subIndex) : indexOfFileStream(subIndex);
        } else {
            if (stream < 0) {
                closeSubtitle();
                return;
            }
            index = stream;
        }
        // A -1 from a failed lookup is ignored by selectIndex.
        selectIndex(index);
    }

    /** Deselects the track at this index of getTrackInfo(); for a subtitle, closes it. */
    public void deselectTrack(int stream) {
        ITrackInfo[] tracks = getTrackInfo();
        // The bounds check comes before the track type is read. The flag and the hiding apply even
        // when the player is neither of the two classes handled below.
        if (tracks != null && stream >= 0 && stream < tracks.length && isText(tracks[stream].getTrackType())) {
            mUserCloseSubtitle = true;
            hideSubtitle();
        }
        IMediaPlayer mediaPlayer = mMediaPlayer;
        // Only these two player classes receive the deselect; for any other player the call only
        // affects the subtitle view.
        if (mediaPlayer instanceof StandInMediaPlayer) {
            ((StandInMediaPlayer) mediaPlayer).deselectTrack(stream);
        } else if (mediaPlayer instanceof AndroidMediaPlayer) {
            ((AndroidMediaPlayer) mediaPlayer).deselectTrack(stream);
        }
    }

    /**
     * The selected track of this type, -1 when none: for type 3 its position among tracks of that type,
     * for the others its index in getTrackInfo().
     */
    public int getSelectedTrack(int trackType) {
        IMediaPlayer mediaPlayer = mMediaPlayer;
        int index = -1;
        if (mediaPlayer instanceof StandInMediaPlayer) {
            index = ((StandInMediaPlayer) mediaPlayer).getSelectedTrack(trackType);
        } else if (mediaPlayer instanceof AndroidMediaPlayer) {
            index = ((AndroidMediaPlayer) mediaPlayer).getSelectedTrack(trackType);
        }
        // Returns the raw index for player types other than 3, and -1 when nothing is selected.
        if (index < 0 || mPlayerType != Settings.PV_PLAYER__IjkExoMediaPlayer) {
            return index;
        }
        ITrackInfo[] tracks = getTrackInfo();
        int position = -1;
        // Counts the tracks of the same kind at or before the selected index. For example, tracks
        // video, audio, text, text with index 3 give position 1.
        for (int i = 0; tracks != null && i < tracks.length && i <= index; i++) {
            if (sameKind(tracks[i].getTrackType(), trackType)) {
                position++;
            }
        }
        return position;
    }

    /** Platform player (type 1): shows the track-th subtitle track (from 0), or none for -1. */
    public void DoAmSubtitleSwitchTrack(int track) {
        // Any negative track closes subtitles.
        if (track < 0) {
            closeSubtitle();
            return;
        }
        // indexOfType counts subtitle and timed-text tracks together, so track 0 is the first text
        // track of either kind.
        selectIndex(indexOfType(ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE, track));
    }

    private void selectIndex(int index) {
        ITrackInfo[] tracks = getTrackInfo();
        // An out-of-range or -1 index is ignored, so lookups that find nothing select nothing.
        if (tracks == null || index < 0 || index >= tracks.length) {
            return;
        }
        IMediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer instanceof StandInMediaPlayer) {
            ((StandInMediaPlayer) mediaPlayer).selectTrack(index);
        } else if (mediaPlayer instanceof AndroidMediaPlayer) {
            ((AndroidMediaPlayer) mediaPlayer).selectTrack(index);
        }
        // Selecting a text track clears the user-close flag and shows the view; other track types
        // leave the subtitle view as it is.
        if (isText(tracks[index].getTrackType())) {
            mUserCloseSubtitle = false;
            mSubtitleView.setVisibility(VISIBLE);
        }
    }

    private void closeSubtitle() {
        mUserCloseSubtitle = true;
        ITrackInfo[] tracks = getTrackInfo();
        for (int i = 0; tracks != null && i < tracks.length; i++) {
            // Deselects each text track whose index is the selected index for its type.
            // getSelectedIndex returns the raw index, so this comparison holds for every player
            // type, unlike getSelectedTrack.
            if (isText(tracks[i].getTrackType()) && getSelectedIndex(tracks[i].getTrackType()) == i) {
                deselectTrack(i);
            }
        }
        // The view is hidden even when nothing was deselected, e.g. with a player of another
        // class.
        hideSubtitle();
    }

    private int getSelectedIndex(int trackType) {
        IMediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer instanceof StandInMediaPlayer) {
            return ((StandInMediaPlayer) mediaPlayer).getSelectedTrack(trackType);
        } else if (mediaPlayer instanceof AndroidMediaPlayer) {
            return ((AndroidMediaPlayer) mediaPlayer).getSelectedTrack(trackType);
        }
        return -1;
    }

    private int indexOfType(int trackType, int position) {
        ITrackInfo[] tracks = getTrackInfo();
        // n counts the tracks of the matching kind, and the method returns the index of the match
        // whose count equals position. For example, tracks video, text, audio, text with position
        // 1 return 3; fewer matches give -1.
        for (int i = 0, n = -1; tracks != null && i < tracks.length; i++) {
            if (sameKind(tracks[i].getTrackType(), trackType) && ++n == position) {
                return i;
            }
        }
        return -1;
    }

    private int indexOfFileStream(int fileStreamIndex) {
        ITrackInfo[] tracks = getTrackInfo();
        for (int i = 0; tracks != null && i < tracks.length; i++) {
            // Only IjkTrackInfo entries carry a file stream index; other entries are skipped.
            if (tracks[i] instanceof IjkTrackInfo && ((IjkTrackInfo) tracks[i]).getmFileStreamIndex() == fileStreamIndex) {
                return i;
            }
        }
        return -1;
    }

    private static boolean sameKind(int a, int b) {
        // Timed text and subtitle count as one kind for both counting and matching.
        return a == b || (isText(a) && isText(b));
    }

    private static boolean isText(int trackType) {
        return trackType == ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT || trackType == ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE;
    }

    // ---- subtitle look ----

    /** True after the user turned the subtitle off, until a subtitle track is selected again. */
    public boolean isUserCloseSubtitle() {
        return mUserCloseSubtitle;
    }

    /** Hides the subtitle text (e.g. while paused in the background). */
    public void setmSubtitleHide() {
        hideSubtitle();
    }

    private void hideSubtitle() {
        if (mSubtitleView.getVisibility() != GONE) {
            mSubtitleView.setVisibility(GONE);
        }
    }

    public void setSubtitleColor(int color) {
        mSubtitleView.setTextColor(color);
    }

    /** Text size in sp. */
    public void setSubtitleFontSize(int size) {
        mSubtitleView.setTextSize(size);
    }

    /** Distance of the subtitle from the bottom, in px. */
    public void setSubtitlePosHeight(int height) {
        // The cast holds because the constructor added this view with FrameLayout params.
        // setLayoutParams makes the new margin take effect in the next layout.
        LayoutParams params = (LayoutParams) mSubtitleView.getLayoutParams();
        params.bottomMargin = height;
        mSubtitleView.setLayoutParams(params);
    }
}
