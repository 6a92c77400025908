// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.base.GSYVideoView (not served): the video
// view's player state machine. It drives the shared GSYVideoManager and reports states and callbacks on
// the main thread: startPlayLogic -> onStartPrepared, state 1 (preparing) -> player prepared -> start,
// seek to the seek-on-start position, state 2 (playing), onPrepared; pause -> 5; resume -> 2;
// buffering info -> 3 and back; end of media -> 6 and onAutoComplete; error -> 7 and onPlayError;
// reset/release -> 0.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class GSYVideoView extends FrameLayout implements GSYMediaPlayerListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** Told the position a resume starts from, before the resume; it may change mCurrentPosition. */
    public interface notifyCurrentPositionWhenVideoPause {
        void notifyCurrentPositionWhenVideoPause(long currentPositionWhenVideoResume);
    }

    /** Told the recorder's events (what, extra) of the ijk player. */
    public interface RecordInfoCallbackListener {
        void onRecordInfoCallback(int what, int extra);
    }

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    /** State to go back to when buffering ends; -1 when not buffering. */
    protected int mBackUpPlayingBufferState = -1;
    /** Position kept on pause (ms); a resume continues from it. */
    public long mCurrentPosition;
    /** Position to seek to once prepared (ms); 0 = from the start. */
    protected long mSeekOnStart;
    protected float mSpeed = 1f;
    protected boolean mLooping;
    protected boolean mCache;
    protected boolean mPauseBeforePrepared;
    protected boolean mIfCurrentIsFullscreen;
    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle;
    protected String mOverrideExtension;

    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYStateUiListener mGSYStateUiListener;
    protected notifyCurrentPositionWhenVideoPause mNotifyCurrentPositionWhenVideoPause;
    protected RecordInfoCallbackListener mRecordInfoCallbackListener;

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** Inflates getLayoutId() into the view (when non-zero), then runs initSubTitleView(). */
    protected void init(Context context) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
        }
        initSubTitleView();
    }

    /** The layout the view shows; 0 for none. */
    public abstract int getLayoutId();

    /** The shared player manager. */
    public abstract GSYVideoViewBridge getGSYVideoManager();

    /** Hook run once the layout is inflated, to find and set up the subtitle views. */
    protected void initSubTitleView() {
    }

    // ---- setup and start ----

    /** Sets the url to play; the view goes back to state 0 unless it is mid-playback. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mCache = cacheWithPlay;
        mOriginUrl = url;
        mUrl = url;
        mTitle = title;
        if (!isCurrentMediaListener() || mCurrentState == CURRENT_STATE_AUTO_COMPLETE
                || mCurrentState == CURRENT_STATE_ERROR) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return true;
    }

    /** Prepares the set url in a new player of the PlayerFactory backend; it starts once prepared. */
    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYMediaPlayerListener previous = manager.listener();
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
        manager.setListener(this);
        mPauseBeforePrepared = false;
        mBackUpPlayingBufferState = -1;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        manager.prepare(getContext().getApplicationContext(), playUrl(), mLooping, mSpeed);
    }

    private String playUrl() {
        return mUrl == null ? "" : mUrl;
    }

    // ---- state ----

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (mGSYStateUiListener != null) {
            mGSYStateUiListener.onStateChanged(state);
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** True from preparing until completion, error or reset. */
    public boolean isInPlayingState() {
        return mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START || mCurrentState == CURRENT_STATE_PAUSE;
    }

    protected boolean isCurrentMediaListener() {
        return GSYVideoManager.instance().listener() == this;
    }

    private IPlayerManager player() {
        return isCurrentMediaListener() ? GSYVideoManager.instance().getPlayer() : null;
    }

    // ---- position ----

    /** The playing position (ms); the kept pause position when the player reports none. */
    public long getCurrentPositionWhenPlaying() {
        long position = 0;
        IPlayerManager player = player();
        if (player != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            position = player.getCurrentPosition();
        }
        if (position == 0 && mCurrentPosition > 0) {
            return mCurrentPosition;
        }
        return position;
    }

    public long getDuration() {
        IPlayerManager player = player();
        return player == null ? 0 : player.getDuration();
    }

    /** Seeks now when playing or paused; before that, the position is kept for the start. */
    public void seekTo(long position) {
        IPlayerManager player = player();
        if (player != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE)) {
            player.seekTo(Math.max(0, position));
        } else {
            mSeekOnStart = Math.max(0, position);
            noUpdateProgress();
        }
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    /** Hook: a seek arrived before playback started and will be applied at the start. */
    public void noUpdateProgress() {
    }

    // ---- pause / resume / reset ----

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        }
        IPlayerManager player = player();
        if (player != null && player.isPlaying()) {
            mCurrentPosition = player.getCurrentPosition();
            player.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /** Resumes a paused playback; with seek, from mCurrentPosition. */
    public void onVideoResume(boolean seek) {
        mPauseBeforePrepared = false;
        if (mCurrentState != CURRENT_STATE_PAUSE) {
            return;
        }
        IPlayerManager player = player();
        if (player == null) {
            return;
        }
        if (mNotifyCurrentPositionWhenVideoPause != null) {
            mNotifyCurrentPositionWhenVideoPause.notifyCurrentPositionWhenVideoPause(mCurrentPosition);
        }
        if (seek && mCurrentPosition > 0) {
            player.seekTo(mCurrentPosition);
        }
        player.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /** Stops and releases the player; state 0. */
    public void onVideoReset() {
        releasePlayer();
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Releases the player if this view holds it; state 0. */
    public void release() {
        releasePlayer();
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setListener(null);
        }
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private void releasePlayer() {
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().releaseMediaPlayer();
        }
        mBackUpPlayingBufferState = -1;
    }

    // ---- settings ----

    public void setSpeed(float speed) {
        mSpeed = speed;
        IPlayerManager player = player();
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public float getSpeed() {
        return mSpeed;
    }

    /** Applies to the next start. */
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public boolean isLooping() {
        return mLooping;
    }

    /** Format hint for a url without a usable extension ("m3u8", "mp4", ...; "" for none). */
    public void setOverrideExtension(String overrideExtension) {
        mOverrideExtension = TextUtils.isEmpty(overrideExtension) ? null : overrideExtension;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYStateUiListener(GSYStateUiListener listener) {
        mGSYStateUiListener = listener;
    }

    public void setNotifyCurrentPositionWhenVideoPauseListener(notifyCurrentPositionWhenVideoPause listener) {
        mNotifyCurrentPositionWhenVideoPause = listener;
    }

    public void setRecordInfoCallback(RecordInfoCallbackListener listener) {
        mRecordInfoCallbackListener = listener;
    }

    // ---- player events (GSYMediaPlayerListener) ----

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        IPlayerManager player = player();
        if (player == null) {
            return;
        }
        player.start();
        if (mSeekOnStart > 0) {
            player.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        if (mPauseBeforePrepared) {
            onVideoPause();
            mPauseBeforePrepared = false;
        }
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mCurrentPosition = 0;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        // another view took the player, or it was released from outside
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        releasePlayer();
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (mCurrentState != CURRENT_STATE_PLAYING_BUFFERING_START) {
                mBackUpPlayingBufferState = mCurrentState;
            }
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mBackUpPlayingBufferState != -1) {
                int state = mBackUpPlayingBufferState;
                mBackUpPlayingBufferState = -1;
                setStateAndUi(state == CURRENT_STATE_PREPAREING ? CURRENT_STATE_PLAYING : state);
            }
        }
    }
}
