/*
 * Base screen for remote-controlled video playback on a GSY player view. onCreate builds the
 * views, the playback menu dialog and the stored player settings, then wires listeners, then calls
 * the subclass's initData, which is expected to start a stream through prepareToPlayVideo. Player
 * callbacks move shared state: the cached position in milliseconds, the load-success,
 * key-available, release-executing, seek-bar-moving and completed flags, and the total duration in
 * seconds. A main-looper Handler repeats three jobs: a one-second progress poll, a five-second
 * menu auto-hide and a one-second net-speed poll while loading. Key presses reach the
 * rewind/forward, play/pause and option logic through KeyCodeManager and the three listener
 * objects. Exiting saves the position, runs updateWatchedHistory on a worker thread, then releases
 * the player and finishes.
 */
package com.vs.vsplayer.playback;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.vs.vsplayer.QrCodeActivity;
import com.vs.vsplayer.R;
import com.vs.vsplayer.SwitchLoadingActivity;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.view.AccountActivity;
import com.vs.vsplayer.common.widget.ChooseListDialog;
import com.vs.vsplayer.common.widget.MyProgressBar;
import com.vs.vsplayer.common.widget.PromptDialog;
import com.vs.vsplayer.db.gen.Constant;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.listener.AbsAnimatorListener;
import com.vs.vsplayer.listener.OnFastRewindForwardKeyListener;
import com.vs.vsplayer.listener.OnOptionMenuActionListener;
import com.vs.vsplayer.listener.OnPlayControlMenuActionListener;
import com.vs.vsplayer.listener.OnQuickActionListener;
import com.vs.vsplayer.manager.KeyCodeManager;
import com.vs.vsplayer.menu.PlaybackMenuDialog;
import com.vs.vsplayer.observer.SwitchPlayerSubject;
import com.vs.vsplayer.receiver.NetworkChangeStatusSubject;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.NetSpeedUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.video.EmptyControlVideo;
import com.vs.vsplayer.vs_player.application.Settings;
import com.vs.vsplayer.vs_player.fragments.AudioTracksDlg;
import com.vs.vsplayer.vs_player.fragments.SubtitleTrackDlg;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public abstract class BasePlaybackActivity extends BaseActivity {


    /**
     * Intent boolean read in onCreate; when true, the first prepareToPlayVideo seeks to the cached
     * position before starting, then clears the request so later episodes start normally.
     */
    public static final String EXTRA_RESUME_PLAY = "extra_resume_play";
    /**
     * Milliseconds before the menu dialog closes itself; every key down inside the dialog and
     * every showMenuDialog restarts this countdown.
     */
    private static final int MENU_DIALOG_HIDE_SCHEDULE_DELAY = 5 * 1000;
    /**
     * Message codes handled by mScheduleHandler; each one drives a self-reposting or delayed job,
     * so removing a code stops that job.
     */
    protected static final int MSG_PLAY_PROGRESS_SCHEDULE = 115;
    protected static final int MSG_MENU_DIALOG_HIDE_SCHEDULE = 116;
    protected static final int MSG_GET_NETSPEED = 117;


    /**
     * Interval in milliseconds between progress ticks and between net-speed refreshes.
     */
    public static final long DELAY_MS_1000 = 1000;

    protected PlaybackMenuDialog mMenuDialog;

    /**
     * True only between onCreate and the first onResume, which must not restore playback because
     * initData has only just started it.
     */
    private boolean mFirstEnter;

    /**
     * Playable URL after the "ffmpeg" prefix is stripped; every rebuild of the player (resume,
     * error restart, player switch, replay) and the external-player intent reuse it.
     */
    public String mCurrentPlayUrl;

    /**
     * Set by onAutoComplete and onClickSeekbarFullscreen; cleared by the progress tick once the
     * player is back in a playing state, by rewinding after completion and by
     * playVideoFromBeginning. While true, play/pause restarts from zero and startSeek does
     * nothing.
     */
    protected volatile boolean mVideoPlayCompleted;

    public EmptyControlVideo emptyControlVideo;
    private MyProgressBar mLoadingProgressBar;
    private View mPauseIcon;
    private View layou_replay;
    private TextView top_bar;
    private View btn_replay;
    private TextView tv_tip;
    private boolean isOnResume;
    /**
     * Kept so onDestroy can detach the same instance from NetworkChangeStatusSubject.
     */
    private Observer mNetworkObserver;
    /**
     * True when a network loss paused a playing video; decides whether a later network return
     * resumes playback.
     */
    private boolean mPausedByNetworkLoss;
    private long lastToggleTime;// last play/pause toggle time, used for debouncing

    private PromptDialog mExitDialog;

    /**
     * Animator and target state of the centre pause icon; mPauseIconShown makes repeated requests
     * for the same state no-ops.
     */
    private ViewPropertyAnimator mPauseIconAnim;
    private boolean mPauseIconShown;


    /**
     * Two states of the progress poll; setPlayProgressScheduleState rejects any other value.
     */
    public interface ScheduledState {
        int STARTED = 0;
        int STOPED = 1;
    }

    /**
     * Value is in whole seconds because setVideoTotalDurationInOnPrepared divides the player's
     * milliseconds by 1000.
     */
    public int getVideoTotalDuration() {
        return mVideoTotalDuration;
    }

    public void setmVideoTotalDuration(int mVideoTotalDuration) {
        this.mVideoTotalDuration = mVideoTotalDuration;
    }

    /**
     * Total length in whole seconds, 0 when the player reports no positive duration;
     * playProgressSchedule caps the displayed progress at this value.
     */
    public int mVideoTotalDuration;


    /**
     * Values stored in mCurrPlayState through setCurrPlayState and getCurrPlayState; the field
     * starts at INITIALIZED.
     */
    public interface PlayState {
        int INVALID = -1;
        int INITIALIZED = 0;
        int STARTED = 1;
        int PAUSED = 2;
        int STOPED = 3;
        int PLAYBACK_COMPLETED = 4;
    }


    private boolean mPausedVideoByUser;
    /**
     * Set true in onPrepared and cleared by releaseAndPlayback; startVideo,
     * playVideoFromBeginning, fast forward/rewind and the subtitle and audio pickers refuse to act
     * while it is false.
     */
    public volatile boolean mVideoInitLoadSuccess;
    /**
     * False until onPrepared; while false, onKeyDown answers every key with a loading toast (BACK
     * opens the exit dialog) and onKeyUp swallows keys. Atomic because releasePlayer can run on a
     * worker thread.
     */
    private AtomicBoolean mKeyAvailable = new AtomicBoolean(false);
    /**
     * True while the player is being torn down; onResume then skips restoring playback and
     * onPlayError skips its automatic restart.
     */
    private AtomicBoolean mReleaseExecuting = new AtomicBoolean(false);

    /**
     * Cached playback position in milliseconds shared by the progress tick, seeking and resume; a
     * value of -1 or less is read as unknown by fastForwardAndRewind, and exactly -1 makes
     * startSeek skip.
     */
    private AtomicLong mCurrPlayingPosition = new AtomicLong(0);
    private AtomicInteger mCurrPlayState = new AtomicInteger(PlayState.INITIALIZED);

    private List<Runnable> mPageTasks = new ArrayList<>();

    /**
     * While true, playProgressSchedule stops writing the player position into the menu, so a
     * position the user is choosing with the seek keys is not overwritten.
     */
    private boolean mSeekBarMoving = false;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Starts STOPED so the first STARTED request actually posts a tick.
     */
    private int mPlayProgressScheduledState = ScheduledState.STOPED;


    private TextView mTVNetSpeed;
    /**
     * Previous cumulative receive count in KB; 0 means no earlier sample, so the first speed
     * computed is 0.
     */
    private long mLastTotalReceiveBytes;

    /**
     * Last net-speed text produced by the MSG_GET_NETSPEED handler; compared against the label to
     * avoid needless setText calls.
     */
    private String mNetworkSpeed = "0kb/s";


    public OnQuickActionListener mQuickActionListener;
    private KeyCodeManager mKeyCodeManager;
    /**
     * Speed labels from R.array.pref_speed_type_entries, loaded in onCreate.
     */
    public String mSpeedNameList[];
    private String mDisplayModeNames[], mPlayerNameList[];
    /**
     * Playback speed applied to the current player in initView; 1.0 unless changed before that.
     */
    protected float mSpeed = 1.0f;

    // Is continue video playing from watched history
    private boolean mResumePlay;
    /**
     * Read together with mResumePlay in prepareToPlayVideo and cleared there once the resume seek
     * is set.
     */
    private boolean mResumePlayFromBackApp;

    /**
     * Counts player errors for the life of this activity; being private and never reset here, only
     * the first three errors of the whole session trigger an automatic restart.
     */
    private int playErrorCount;

    /**
     * Zeroed each time startVideo runs; exposed through getmLastPlayingPosition.
     */
    private long mLastPlayingPosition;

    /**
     * Set by the no-update-progress callback and consumed by the next PLAYING state, which then
     * marks the seek bar as moving instead of restarting the progress display.
     */
    private boolean isSeekToBeforePlaying = false;


    ///////////////////////////////////////////////////////////
    //abstract method
    ///////////////////////////////////////////////////////////

    /**
     * swith player
     */
    protected abstract void gotoSwitchLoadingActivity();

    /**
     * update watched history when play exits
     */
    protected void updateWatchedHistory() {

    }

    /**
     * init data
     */
    protected abstract void initData();


    ///////////////////////////////////////////////////////////
    //hook method
    ///////////////////////////////////////////////////////////
    protected boolean supportSpeed() {
        return false;
    }

    protected void onSpeedClick(View v) {
        // empty
    }

    protected void onCollectToggle(View v) {
        // empty
    }

    protected boolean supportCollect() {
        return false;
    }

    /**
     * hook to sync state when the video gets paused
     */
    protected void onVideoPauseForXstreamCodeSyncState() {
        // empty
    }



    protected void onPlayExecutingFinished() {
        // empty
    }

    /**
     * play next episode
     */
    protected void onPlayNextEpisode() {
        // empty
    }

    /**
     * play previous episode
     */
    protected void onPlayPreviousEpisode() {
        // empty
    }



    /**
     * Setup order matters: views must exist before the menu dialog is configured,
     * applyPlayerSettings(true) labels that dialog, listeners need both, and initData comes last
     * so the subclass starts playback with everything wired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirstEnter = true;
        mResumePlay = getIntent().getBooleanExtra(EXTRA_RESUME_PLAY, false);
        mSpeedNameList = getResources().getStringArray(R.array.pref_speed_type_entries);

        LogUtils.i("mResumePlay: " + mResumePlay);
        setContentView(R.layout.activity_base_playback);
        initView();
        initMenuDialog();
        applyPlayerSettings(true);
        initListener();
        initData();

        // Drops any tracked QR-code screen from the activity manager once playback opens.
        if (ActivityUtils.getActivityManager().containsActivity(QrCodeActivity.class)){
            ActivityUtils.getActivityManager().removeActivity(QrCodeActivity.class);
        }
    }

    /**
     * Connects the menu's play-control, option and seek-key callbacks to this activity; onDestroy
     * sets the same three back to null.
     */
    protected void initMenuDialogListener() {
        mMenuDialog.setOnPlayControlMenuActionListener(mOnPlayControlMenuActionListener);
        mMenuDialog.setOnOptionMenuActionListener(mOnOptionMenuActionListener);
        mMenuDialog.setOnSeekBarKeyEventListener(mSeekBarKeyListener);

    }

    /**
     * Looks up the player view and overlay widgets from activity_base_playback; must run before
     * any code that touches emptyControlVideo.
     */
    public void initView() {
        emptyControlVideo = findViewById(R.id.empty_control_video);

        mLoadingProgressBar = findViewById(R.id.loading);
        mPauseIcon = findViewById(R.id.iv_state_pause);
        layou_replay = findViewById(R.id.layou_replay);
        top_bar = findViewById(R.id.tv_topbar);

        btn_replay = findViewById(R.id.btn_replay);
        tv_tip = findViewById(R.id.tv_tip);
        mTVNetSpeed = findViewById(R.id.tv_netspeed);
        emptyControlVideo.getCurrentPlayer().setSpeed(mSpeed);

    }

    /**
     * Null or empty titles are ignored, leaving the replay bar's previous text.
     */
    public void setReplayTitle(String title) {
        if (title == null || title.isEmpty()) {
            LogUtils.w(" TOP BAR TITLE  IS NULL  ");
            return;
        }
        LogUtils.w(" TOP BAR TITLE   IS  " + title);
        top_bar.setText(title);
    }


    /**
     * Menu listeners first, then player callbacks, then the network observer, which can pause the
     * view as soon as it is registered.
     */
    public void initListener() {
        initMenuDialogListener();
        initVideoViewListener();

        initNetWorkListener();



    }


    ///////////////////////////////////////////////////////////
    //init listener
    ///////////////////////////////////////////////////////////
    private void initNetWorkListener() {
        // Network regained resumes playback that the loss paused, through the account-specific
        // hook, while the screen is visible. Network lost pauses it.
        NetworkChangeStatusSubject.getInstance().addObserver(mNetworkObserver = new Observer() {
            @Override
            public void update(Observable o, Object data) {

                // Only Boolean notifications carry availability; other payloads are ignored.
                if (data instanceof Boolean) {
                    boolean isAvailable = (boolean) data;

                    if (emptyControlVideo != null && isAvailable) {
                        // Resumes only when this screen is in the resumed state and the pause came
                        // from a network loss; the flag is cleared either way so a stale loss
                        // cannot trigger a later resume.
                        if (isOnResume && mPausedByNetworkLoss) {
                            onVideoResumeForDiffAccountType();
                        }
                        mPausedByNetworkLoss = false;
                    } else if (emptyControlVideo !=null && !isAvailable) {
                        // The flag stays true across repeated loss events and only becomes true if
                        // the player was not already paused, so a video the user paused is not
                        // resumed when the network returns.
                        mPausedByNetworkLoss = mPausedByNetworkLoss || emptyControlVideo.getCurrentState() != GSYVideoView.CURRENT_STATE_PAUSE;
                        emptyControlVideo.onVideoPause();
                    }
                }
            }
        });
    }

    public void initVideoViewListener(){
        emptyControlVideo.setOnSeekCompleteListener(new EmptyControlVideo.onSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                Log.d("TAG", "complete seekto state==" + emptyControlVideo.getCurrentState());
                setCurrPlayingPosition((int)getCurrPlayingPosition());
                LogUtils.d("emptyControlVideo setSeekBarMoving onSeekComplete");
            }
        });

        // Most callbacks only log; the ones that act are onStartPrepared, onPrepared,
        // onAutoComplete, onPlayError and onClickSeekbarFullscreen.
        emptyControlVideo.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                Log.d("TAG", "onStartPrepared");
                // Shows the loading ring with no percentage while the stream prepares.
                showLoading(true);

            }

            // On a successful prepare: hide loading, run the subclass hook, mark the load as
            // successful, enable keys, start the progress tick, clear the seek flag and attach
            // subtitles, then fill the menu with duration and stream details.
            @Override
            public void onPrepared(String url, Object... objects) {
                Log.d("TAG", "onPrepared");
                showLoading(false);

                onPlayExecutingFinished();

                mVideoInitLoadSuccess = true;
                setKeyAvailable(true);
                LogUtils.d("setSeekBarMoving==" + isSeekBarMoving());
                // start progress schedule after video init loaded successfully
                setPlayProgressScheduleState(ScheduledState.STARTED);

                setSeekBarMoving(false);
                emptyControlVideo.setSubtitleView();
                // Stream details read from the underlying media player; everything below depends
                // on mMeta, and a null mMeta returns before the parameters reach the menu.
                MediaInfo mediaInfo = emptyControlVideo.getGSYVideoManager().getPlayer().getMediaPlayer().getMediaInfo();



                LogUtils.d("mMenuDialog==" + mMenuDialog);
                if (mMenuDialog != null) {


                    LogUtils.d("currentposition mVideoTotalDuration duration== " + emptyControlVideo.getCurrentPlayer().getDuration());
                    setVideoTotalDurationInOnPrepared();
                    LogUtils.d("currentposition mVideoTotalDuration==" + mVideoTotalDuration);
                    // Duration is pushed before the play state so the menu's time bar knows its
                    // range when it shows playing.
                    if (mMenuDialog != null) {
                        mMenuDialog.setVideoDuration(mVideoTotalDuration);
                        mMenuDialog.setPlayPauseState(false);
                    }
                    String params[] = new String[3];
                    if (mediaInfo != null) {
                        if (mediaInfo.mMeta == null)
                            return;
                        String fps = "N/A";
                        String resolution = "N/A";
                        String channelLayout = "";
                        if (mediaInfo.mMeta.mVideoStream != null) {
                            fps = mediaInfo.mMeta.mVideoStream.getFpsInline();
                        }
                        float ratio = 0f;
                        // A numeric frame rate is rounded for display and kept in ratio, for
                        // example "29.97" becomes 30 and the text "30FPS"; "N/A" leaves ratio at
                        // 0.
                        if (!fps.contains("N/A")) {
                            ratio = Float.valueOf(fps);
                            ratio = Math.round(ratio);
                            fps = (int) ratio + "FPS";
                        }

                        if (mediaInfo.mMeta.mVideoStream != null) {
                            resolution = mediaInfo.mMeta.mVideoStream.getResolutionInline();
                        }
                        // Keeps only the text before the first '[', for example "1920x1080[extra]"
                        // becomes "1920x1080".
                        if (resolution.contains("[")) {

                            resolution = resolution.substring(0, resolution.indexOf("["));
                            //1280x720
                        }

                        int height = 0;
                        // Height is the text after the first 'x', so "1920x1080" gives 1080; any
                        // text that does not parse as an integer, such as a trailing space, leaves
                        // height 0.
                        if (!resolution.contains("[") && !resolution.contains("N/A")) {
                            String heightText = resolution.substring(resolution.indexOf("x") + 1);
                            try {
                                height = Integer.parseInt(heightText);
                            } catch (Exception e) {
                                e.printStackTrace();
                                height = 0;
                            }
                        }


                        if (mediaInfo.mMeta.mAudioStream != null) {
                            channelLayout = mediaInfo.mMeta.mAudioStream.getChannelLayoutInline();
                        }

                        params[0] = resolution;
                        params[1] = fps;
                        params[2] = channelLayout;
                        // Suggests another player for high-rate or above-1080p video: a rounded
                        // rate of 30 triggers the toast, 25 does not, and height 1080 does not.
                        if (ratio > 25 || height > 1080){
                            ToastUtils.showToast(getString(R.string.use_exoplayer));
                        }
                        // Order expected by the menu: resolution, frame rate, audio channel
                        // layout.
                        mMenuDialog.setVideoParams(params);
                    }

                }
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                Log.d("TAG", "onClickStartIcon");
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                Log.d("TAG", "onClickStartError");
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                Log.d("TAG", "onClickStop");
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                Log.d("TAG", "onClickStopFullscreen");
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                Log.d("TAG", "onClickResume");
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                Log.d("TAG", "onClickResumeFullscreen");
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
                Log.d("TAG", "onClickSeekbar");
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
                Log.d("TAG", "onClickSeekbarFullscreen");
                mVideoPlayCompleted = true;
            }

            // End of stream: mark completed so play/pause restarts from zero, show the paused icon
            // in the menu, then let the subclass move to the next episode.
            @Override
            public void onAutoComplete(String url, Object... objects) {
                Log.d("TAG", "onAutoComplete");
                LogUtils.d("BaseplaybackActivity onAutoComplete");
                mVideoPlayCompleted = true;
                if (mMenuDialog != null) {
                    mMenuDialog.setPlayPauseState(true);
                }
                onPlayNextEpisode();
            }

            @Override
            public void onComplete(String url, Object... objects) {
                Log.d("TAG", "onComplete");
                LogUtils.d("BaseplaybackActivity onComplete");
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                Log.d("TAG", "onEnterFullscreen");
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                Log.d("TAG", "onQuitFullscreen");
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                Log.d("TAG", "onQuitSmallWidget");
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
                Log.d("TAG", "onEnterSmallWidget");
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                Log.d("TAG", "onTouchScreenSeekVolume");
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
                Log.d("TAG", "onTouchScreenSeekPosition");
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
                Log.d("TAG", "onTouchScreenSeekLight");
            }

            // The first three errors in the activity's life each show a toast and restart from
            // zero, unless a release is in progress; from the fourth on, keys are re-enabled, the
            // seek flag cleared through the hook, and a network or generic error toast shown.
            @Override
            public void onPlayError(String url, Object... objects) {
                Log.d("TAG", "onPlayError");
                playErrorCount++;
                if (playErrorCount <= 3) {

                    if (isReleaseExecuting()) {
                        return;
                    }

                    ToastUtils.showToast(getString(R.string.play_error_less_three));
                    // playVideoFromBeginning returns at once unless an earlier prepare succeeded,
                    // so a stream that never loaded gets no real retry here.
                    playVideoFromBeginning();
                    return;
                }
                setKeyAvailable(true);
                onPlayErrorDealXstreamCodeSeekMoving();


                // Network state comes from NetworkChangeStatusSubject; when it reports no network
                // the generic error toast is skipped.
                if (!NetworkChangeStatusSubject.getInstance().ismNetworkStatus()){
                    ToastUtils.showToast(VSApplication.applicationBaseContext.getString(R.string.network_disconnect));
                    return;
                }
                ToastUtils.showToast(getString(R.string.play_error));
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                Log.d("TAG", "onClickStartThumb");
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                Log.d("TAG", "onClickBlank");
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
                Log.d("TAG", "onClickBlankFullscreen");
            }
        });
        // Maps player UI states to the loading ring, progress tick and menu icon; states not
        // listed here change nothing.
        emptyControlVideo.setGSYStateUiListener(new GSYStateUiListener() {
            @Override
            public void onStateChanged(int state) {
                LogUtils.d("BasePlayActivity state==" + state);
                switch (state) {


                    // A PLAYING state while the manager reports not playing means the player is
                    // stalled, so it is rebuilt from mCurrentPlayUrl and restarted after the
                    // subclass sync hook.
                    case GSYVideoView.CURRENT_STATE_PLAYING:
                        showLoading(false);
                        boolean playing = emptyControlVideo.getGSYVideoManager().isPlaying();
                        LogUtils.d(" onVideoPause playing===" + playing);

                        if (!playing) {
                            emptyControlVideo.onVideoReset();
                            emptyControlVideo.setUp(mCurrentPlayUrl, false, null);
                            onVideoPauseForXstreamCodeSyncState();
                            emptyControlVideo.startPlayLogic();
                        }

                        if (playing){
                            if (mMenuDialog != null) {
                                mMenuDialog.setPlayPauseState(false);
                            }
                            long currentPosition = emptyControlVideo.getCurrentPositionWhenPlaying();
                            final long currentPosition2 = emptyControlVideo.getGSYVideoManager().getPlayer().getCurrentPosition();
                            Log.d("BaseActivity", "run: currentPositionWhenPlaying==" + currentPosition);
                            Log.d("BaseActivity", "run: currentPosition2==" + currentPosition2);
                            Log.d("BaseActivity", "isSeekToBeforePlaying() ==" + isSeekToBeforePlaying());
                            // A seek requested before playback began keeps the seek flag set for
                            // this start, so progress ticks do not overwrite the chosen position;
                            // the request is consumed here.
                            if (isSeekToBeforePlaying()) {
                                setSeekBarMoving(true);
                                setIsSeekToBeforePlaying(false);
                            } else {
                                // When the view's position and the player's position disagree, the
                                // pause icon, progress tick and seek flag are reset after 1000 ms
                                // instead of at once.
                                if (currentPosition != currentPosition2) {
                                    if (emptyControlVideo != null) {
                                        emptyControlVideo.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showCenterPuaseStateIcon(false);
                                                setPlayProgressScheduleState(ScheduledState.STARTED);
                                                setSeekBarMoving(false);
                                            }
                                        }, 1000);
                                    }
                                } else {
                                    showCenterPuaseStateIcon(false);
                                    setPlayProgressScheduleState(ScheduledState.STARTED);
                                    setSeekBarMoving(false);
                                }
                            }
                        }
                        break;
                    // Re-buffering stops the progress tick and shows the ring with the buffered
                    // percentage; the seek flag is set so the shown position freezes.
                    case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START:

                        int bufferedPercentage = emptyControlVideo.getCurrentPlayer().getGSYVideoManager().getBufferedPercentage();
                        Log.d("BaseActivity", "onStateChanged: bufferedPercentage==" + bufferedPercentage);
                        // stop to display play position during re-buffering
                        setPlayProgressScheduleState(ScheduledState.STOPED);
                        // Forcing at least 1 makes showLoadingProgress take its percentage branch,
                        // which clears the tip text rather than the net-speed text; 0 or less
                        // becomes 1.
                        if (bufferedPercentage <=0) bufferedPercentage = 1;
                        showLoadingProgress(true, bufferedPercentage);
                        setSeekBarMoving(true);
                        break;


                    // Pause only updates the menu icon and lets the subclass sync its state.
                    case GSYVideoView.CURRENT_STATE_PAUSE:
                        if (mMenuDialog != null) {
                            mMenuDialog.setPlayPauseState(true);
                        }
                        onVideoPauseForXstreamCodeSyncState();
                        break;
                }
            }
        });

        // Fired when the player reports no progress update; flags that the next start follows a
        // seek.
        emptyControlVideo.setNoUpdateProgressListener(new EmptyControlVideo.noUpdateProgressListener() {
            @Override
            public void noUpdateProgerss() {
                setIsSeekToBeforePlaying(true);

            }
        });

        // For the Ijk player only: if the position reported at pause is 0 while a positive
        // position is cached, the cached one is written back so the resume does not start from the
        // beginning.
        emptyControlVideo.setNotifyCurrentPositionWhenVideoPauseListener(new GSYVideoView.notifyCurrentPositionWhenVideoPause() {
            @Override
            public void notifyCurrentPositionWhenVideoPause(long currentPositionWhenVideoResume) {
                if(emptyControlVideo != null && emptyControlVideo.getGSYVideoManager() !=null && emptyControlVideo.getGSYVideoManager().getPlayer()!=null){
                    if(emptyControlVideo.getGSYVideoManager().getPlayer() instanceof IjkPlayerManager){
                        long currPlayingPosition = getCurrPlayingPosition();
                        if(currentPositionWhenVideoResume==0&& currPlayingPosition > 0){
                            emptyControlVideo.setCurrentPosition(getCurrPlayingPosition());
                        }
                    }
                }
            }

        });
    }

    /**
     * Default handling after repeated errors only clears the seek flag; subclasses can extend it.
     */
    protected void onPlayErrorDealXstreamCodeSeekMoving() {
        setSeekBarMoving(false);
    }

    /**
     * Milliseconds to whole seconds by truncation, for example 125400 gives 125; a duration of 0
     * or less, as for an unknown length, stores 0.
     */
    public void setVideoTotalDurationInOnPrepared() {
        if (emptyControlVideo.getCurrentPlayer().getDuration() <= 0) {
            mVideoTotalDuration = 0;
            return;
        } else {
            mVideoTotalDuration = (int) (emptyControlVideo.getCurrentPlayer().getDuration() / 1000);
        }
    }

    /**
     * Idempotent: asking for the current state does nothing. Changing state removes any pending
     * tick and, for STARTED, posts one immediate tick, so only one self-reposting chain exists at
     * a time.
     */
    public void setPlayProgressScheduleState(int state) {
        LogUtils.d("setPlayProgressScheduleState: " + state);
        if (mPlayProgressScheduledState == state) {
            LogUtils.w("progress schedule state(" + state + ") is not changed.");
            return;
        }

        // schedule state verifying
        switch (state) {
            case ScheduledState.STARTED:
            case ScheduledState.STOPED:
                break;
            default:
                LogUtils.w("progress schedule state invalid");
                return;
        }

        mPlayProgressScheduledState = state;
        // stop progress schedule
        mScheduleHandler.removeMessages(MSG_PLAY_PROGRESS_SCHEDULE);

        if (mPlayProgressScheduledState == ScheduledState.STARTED) {
            LogUtils.d("start progress schedule");
            mScheduleHandler.sendEmptyMessage(MSG_PLAY_PROGRESS_SCHEDULE);
        }
    }

    /**
     * One progress tick: cache the player's position, push it to the menu unless the user is
     * seeking, and schedule the next tick a second later.
     */
    protected void playProgressSchedule() {
        LogUtils.i("====BasePlayBackActivity playProgressSchedule====");


        long currPlayingPosition = emptyControlVideo.getGSYVideoManager().getPlayer().getCurrentPosition();
        // A zero position, as reported during a reload, does not overwrite the cached value.
        if (currPlayingPosition > 0) {
            setCurrPlayingPosition(currPlayingPosition);
        }



        LogUtils.d("currentPosition isSeekBarMoving= " + isSeekBarMoving());
        LogUtils.d(isSeekBarMoving()+"  time" +System.currentTimeMillis());
        if (!isSeekBarMoving()) {
            // Rounded to seconds and capped at the duration: 61499 ms shows 61, 61500 shows 62;
            // with a duration of 0 every value is shown as 0.
            int progress = Math.round(getCurrPlayingPosition() / 1000.0f);
            progress = progress >= mVideoTotalDuration ? mVideoTotalDuration : progress;
            LogUtils.d("BaseplaybackActivity currentPosition progress==" + progress);
            mMenuDialog.setCurrentDuration(progress);
            // Reaching a playing state again clears the completed flag, so play/pause no longer
            // restarts from zero.
            if (emptyControlVideo.getCurrentPlayer().isInPlayingState()) {
                mVideoPlayCompleted = false;
            }
        } else {
            LogUtils.w("state is seekbar moving");
        }

        // Reposts even when the seek flag blocked the update; only
        // setPlayProgressScheduleState(STOPED) or clearing the handler ends the chain.
        mScheduleHandler.sendEmptyMessageDelayed(MSG_PLAY_PROGRESS_SCHEDULE, DELAY_MS_1000);
    }




    /**
     * calculate total receive bytes
     *
     * @return unit(kb)
     */
    private long getTotalReceiveBytes() {
        // Returns this app's received bytes in KB using integer division, for example 2047 bytes
        // gives 1; a negative TrafficStats result, which it returns when counting is unsupported,
        // gives 0.
        long resultVal = 0;
        final long bytes = TrafficStats.getUidRxBytes(VSApplication.application.getApplicationInfo().uid);
        if (bytes >= 0) {
            resultVal = bytes / 1024;
        }
        return resultVal;
    }

    /**
     * Speed is the KB received since the previous call; the first call has no earlier sample and
     * reports "0kb/s". The new total always replaces the stored one.
     */
    private String calculateNetSpeed() {
        LogUtils.d("NetSpeed, calculateNetSpeed");
        long receiveBytes = 0;
        long curTotal = getTotalReceiveBytes();
        if (mLastTotalReceiveBytes != 0) {
            receiveBytes = curTotal - mLastTotalReceiveBytes;
        }
        mLastTotalReceiveBytes = curTotal;

        return getSpeedFormatStr(receiveBytes);
    }

    private String getSpeedFormatStr(long bytes) {
        // set net-speed display unit to Mb or kb
        if (bytes > 1024) {
            return String.format("%.1f", (float) bytes / 1024) + "Mb/s";
        } else {
            return bytes + "kb/s";
        }
    }


    /////////////////////////////////////////////////////////////
    //video setting
    //////////////////////////////////////////////////////////////
    protected void applyPlayerSettings(boolean setupMenuOptionValue) {
        mDisplayModeNames = getResources().getStringArray(R.array.pref_display_mode_entries);
        int currentDisplayMode = Settings.getInstance(getApplicationContext()).getPlayerRatioForVod();
        mPlayerNameList = getResources().getStringArray(R.array.pref_media_player_entries);
        int currentPlayer = Settings.getInstance(getApplicationContext()).getPlayerTypeForLive();
        if (setupMenuOptionValue) {
            // Menu labels come from index lookups in Constant rather than the raw stored values,
            // because the name arrays are ordered by display index.
            mMenuDialog.setCurrentPlayer(mPlayerNameList[getPlayerTypeIndex()]);
            mMenuDialog.setCurrentPlayRatio(mDisplayModeNames[getDialayModeIndex()]);
        }

        // Stored ratio values 0 and 2 to 5 map to show types; 1 and any other value leave the
        // previous global show type in place.
        switch (currentDisplayMode) {
            case 0:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
                break;
            case 2:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                break;
            case 3:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
                break;
            case 4:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9);
                break;
            case 5:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_4_3);
                break;
            default:
                break;
        }
        // Unknown player types leave the previously selected player manager unchanged.
        switch (currentPlayer) {
            case Settings.PV_PLAYER__AndroidMediaPlayer:
                PlayerFactory.setPlayManager(SystemPlayerManager.class);
                break;
            case Settings.PV_PLAYER__IjkMediaPlayer:
                PlayerFactory.setPlayManager(IjkPlayerManager.class);
                break;
            case Settings.PV_PLAYER__IjkExoMediaPlayer:
                PlayerFactory.setPlayManager(Exo2PlayerManager.class);
                break;
            default:
                break;
        }
    }


    private int getDialayModeIndex() {
        return Constant.TransferDisplayModeIndexByAspectRatio(Settings.getInstance(getApplicationContext()).getPlayerRatioForVod());
    }

    /**
     * Uses getMenuDialog so a subclass can supply its dialog; keys pressed inside the dialog first
     * restart the auto-hide countdown and return false so the dialog still handles them.
     */
    protected void initMenuDialog() {
        mMenuDialog = getMenuDialog();

        mMenuDialog.setMenuDialogKeyListener(new com.vs.vsplayer.listener.OnMenuDialogKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    startMenuDialogHideSchedule();
                }
                return false;
            }
        });

        mMenuDialog.setSupportCollect(supportCollect());
        mMenuDialog.setSupportSpeed(supportSpeed());

        mKeyCodeManager = new KeyCodeManager();
        mQuickActionListener = new OnQuickActionListener() {
            @Override
            public boolean onQuickKeyEvent(View v, int keyCode, KeyEvent event) {
                LogUtils.w(" kbd current is in  " + keyCode + " event " + event.getAction());
                // Quick-action keys go through KeyCodeManager first; only unconsumed MEDIA_STOP
                // releases open the exit dialog.
                boolean consumerKey = mKeyCodeManager.diapacherKeyResume(keyCode, event, mOnOptionMenuActionListener, mSeekBarKeyListener, mOnPlayControlMenuActionListener);
                LogUtils.d("onQuickKeyEvent consumerKey==" + consumerKey);
                if (consumerKey) {
                    return true;
                }
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                    showExitDialog();
                    return true;
                }
                return false;
            }
        };
        mMenuDialog.setQuickActionListener(mQuickActionListener);
    }

    /**
     * Remove-then-post means only one hide message is pending and each call pushes the deadline
     * 5000 ms from now.
     */
    public void startMenuDialogHideSchedule() {
        LogUtils.v("===startMenuDialogHideSchedule===");
        mScheduleHandler.removeMessages(MSG_MENU_DIALOG_HIDE_SCHEDULE);
        mScheduleHandler.sendEmptyMessageDelayed(MSG_MENU_DIALOG_HIDE_SCHEDULE, MENU_DIALOG_HIDE_SCHEDULE_DELAY);
    }


    /**
     * Moves only the cached position by one Settings.PLAY_FASTWORD_STEP_MSEC step; the actual seek
     * happens later in startSeek. Requires keys to be available and, outside the completed case, a
     * successful load.
     */
    public void fastForwardAndRewind(boolean isLeft) {

        if (!isKeyAvailable()) {
            ToastUtils.showToast(getString(R.string.loading));
            return;
        }
        LogUtils.d("mVideoInitLoadSuccess==" + mVideoInitLoadSuccess + " mVideoPlayCompleted==" + mVideoPlayCompleted);
        if (mVideoInitLoadSuccess && !mVideoPlayCompleted) {

            int duration = (int) emptyControlVideo.getGSYVideoManager().getPlayer().getDuration();
            LogUtils.d("fastForwardAndRewind duration==" + duration);
            LogUtils.d("fastForwardAndRewind getCurrPlayingPosition()==" + getCurrPlayingPosition());
            // A cached position of -1 or less counts as unknown and is refilled from the view
            // before stepping.
            if (getCurrPlayingPosition() <= -1) {
                long currentPosition = emptyControlVideo.getCurrentPlayer().getCurrentPositionWhenPlaying();
                LogUtils.d("fastForwardAndRewind currentPosition==" + currentPosition);
                setCurrPlayingPosition(currentPosition);
            }
            long currPlayingPosition = getCurrPlayingPosition();
            int newPos = 0;
            // Rewind never goes below 1 ms and forward never past the duration: with a 10000 ms
            // step, 4000 rewinds to 1, 50000 rewinds to 40000, and with a 55000 ms duration 50000
            // forwards to 55000.
            if (isLeft) {
                newPos = getCurrPlayingPosition() - Settings.PLAY_FASTWORD_STEP_MSEC >= 0 ? (int) currPlayingPosition - Settings.PLAY_FASTWORD_STEP_MSEC : 1;

            } else {
                newPos = (currPlayingPosition + Settings.PLAY_FASTWORD_STEP_MSEC) > duration ? duration : (int) currPlayingPosition + Settings.PLAY_FASTWORD_STEP_MSEC;
            }
            LogUtils.d("setpots==" + newPos);
            setCurrPlayingPosition(newPos);
        } else if (mVideoPlayCompleted) {
            if (getCurrPlayingPosition() <= -1) {
                long currentPosition = emptyControlVideo.getGSYVideoManager().getPlayer().getCurrentPosition();
                setCurrPlayingPosition(currentPosition);
                pauseVideo(false, true);
            }
            long currPlayingPosition = getCurrPlayingPosition();
            int newPos = 0;
            newPos = currPlayingPosition - Settings.PLAY_FASTWORD_STEP_MSEC >= 0 ? (int) currPlayingPosition - Settings.PLAY_FASTWORD_STEP_MSEC : 1;
            setCurrPlayingPosition(newPos);
            emptyControlVideo.onVideoReset();
            mVideoPlayCompleted = false;

        } else {
            ToastUtils.showToast(getString(R.string.loading));
        }


    }


    /**
     * A completed video restarts from zero before the 500 ms debounce is checked; otherwise
     * presses during re-buffering are ignored and the view's state chooses between pausing and
     * resuming, updating the centre icon and the menu together.
     */
    protected void togglePlayPause() {
        if (mVideoPlayCompleted) {
            Log.i("BaseActivity", "togglePlayPause:  "  + getCurrPlayingPosition());
            playVideoFromBeginning();
            return;
        }
        if (System.currentTimeMillis() - lastToggleTime < 500) return;
        lastToggleTime = System.currentTimeMillis();
        if (emptyControlVideo.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START) {
            return;
        } else {
            LogUtils.i("current video is playing(not completed)");
            LogUtils.d("current state ==" + emptyControlVideo.getCurrentState());

            if (emptyControlVideo != null && emptyControlVideo.getGSYVideoManager().isPlaying() && emptyControlVideo.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                emptyControlVideo.onVideoPause();
                showCenterPuaseStateIcon(true);
                if (mMenuDialog != null) {
                    mMenuDialog.setPlayPauseState(true);
                }
            } else if (emptyControlVideo != null && !emptyControlVideo.getGSYVideoManager().isPlaying() && emptyControlVideo.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                onVideoResumeForDiffAccountType();
                showCenterPuaseStateIcon(false);
                if (mMenuDialog != null) {
                    mMenuDialog.setPlayPauseState(false);
                }
            } else if (emptyControlVideo != null && emptyControlVideo.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                onVideoResumeForDiffAccountType();
                showCenterPuaseStateIcon(false);
                if (mMenuDialog != null) {
                    mMenuDialog.setPlayPauseState(false);
                }
            }

        }
    }

    /**
     * Resume hook shared by toggling, network return and onResume; the default simply resumes the
     * view.
     */
    protected void onVideoResumeForDiffAccountType() {
        emptyControlVideo.onVideoResume();
    }


    protected void setMenuDialogVideoDuration() {
        if (mMenuDialog != null) {
            mMenuDialog.setVideoDuration(mVideoTotalDuration);
        }
    }


    /**
     * Prepares and starts a new URL: strip the prefix, reapply settings, pick an extension
     * override, set up the view, add a one-time resume seek, start, and begin the progress tick.
     */
    protected void prepareToPlayVideo(String playUrl) {
        LogUtils.i("initVideoView() init PlayerUrl=" + playUrl);
        showCenterPuaseStateIcon(false);
        // replace removes every "ffmpeg" in the URL, not only the leading one; "ffmpeg path/a.mp4"
        // becomes "path/a.mp4" after trimming.
        if (playUrl.startsWith("ffmpeg")) {
            playUrl = playUrl.replace("ffmpeg", "");
            playUrl = playUrl.trim();
        }

        // Settings are reapplied without touching menu labels so a player type chosen elsewhere is
        // used for this setUp.
        applyPlayerSettings(false);

        mCurrentPlayUrl = playUrl;
        LogUtils.d("url setup before mcurrentPlayUrl==" + mCurrentPlayUrl);
        // First match wins: a URL containing ".avi" gets "avi" even if it also contains ".mp4",
        // and ".m3u" also catches ".m3u8"; no match sets an empty override.
        if (mCurrentPlayUrl.contains(".avi")) {
            emptyControlVideo.setOverrideExtension("avi");
        } else if (mCurrentPlayUrl.contains(".m3u8") || mCurrentPlayUrl.contains(".m3u")) {
            emptyControlVideo.setOverrideExtension("m3u8");
        } else if (mCurrentPlayUrl.contains(".mp4")) {
            emptyControlVideo.setOverrideExtension("mp4");
        } else {
            emptyControlVideo.setOverrideExtension("");
        }

        emptyControlVideo.setUp(mCurrentPlayUrl, false, null);


        LogUtils.d("mResumePlay===" + mResumePlay + "mResumePlayFromBackApp==" + mResumePlayFromBackApp);
        // The resume seek is applied only once; both resume flags are cleared so later calls start
        // without it.
        if ((mResumePlayFromBackApp || mResumePlay) && getCurrPlayingPosition() >= 0) {
            mResumePlayFromBackApp = false;
            mResumePlay = false;
            LogUtils.i("seek to dest positon(" + getCurrPlayingPosition() + ") to play");
            emptyControlVideo.getCurrentPlayer().setSeekOnStart((int) getCurrPlayingPosition());
        }

        emptyControlVideo.startPlayLogic();
        setPlayProgressScheduleState(ScheduledState.STARTED);
    }

    private void parseVideoParam(String param) {
        LogUtils.i("parseVideoParam: " + param);
    }

    /**
     * -1 means no percentage, so showing also clears the net-speed text while keeping the tip.
     */
    public void showLoading(boolean show) {
        showLoadingProgress(show, -1);
    }

    /**
     * show the episode number being switched to and the loading view
     *
     * @param index
     */
    protected void displaySwichingEpisodesNum(int index) {

        if (tv_tip != null) {
            tv_tip.setText("E" + index);
        }

        showLoading(true);
    }

    /**
     * Showing hides the pause icon and, when the ring was hidden, starts the net-speed poll;
     * hiding clears both texts and hides the ring.
     */
    public void showLoadingProgress(boolean show, int progress) {
        LogUtils.v("showLoadingProgress: " + show + ", progress: " + progress);
        if (mLoadingProgressBar == null) return;

        if (show) {
            showCenterPuaseStateIcon(false);
            LogUtils.d("mLoadingProgressBar.isShown()==" + mLoadingProgressBar.isShown());
            if (!mLoadingProgressBar.isShown()) {
                mLoadingProgressBar.setVisibility(View.VISIBLE);
                // begin net-speed schedule while loading
                mScheduleHandler.sendEmptyMessage(MSG_GET_NETSPEED);
            }
            mLoadingProgressBar.ClearText();
            // A positive percentage drives the ring and clears the tip; zero or -1 only clears the
            // net-speed text.
            if (progress > 0) {
                mLoadingProgressBar.setProgress(progress);
                tv_tip.setText("");


            } else {

                mTVNetSpeed.setText("");


            }
        } else {

            tv_tip.setText("");
            mTVNetSpeed.setText("");

            if (mLoadingProgressBar.isShown()) {
                mLoadingProgressBar.setVisibility(View.GONE);

                mLoadingProgressBar.ClearText();
            }
        }
    }


    public View getLayou_replay() {
        return layou_replay;
    }

    /**
     * Focuses the replay button so the remote's OK key reaches the given listener.
     */
    public void setReplayListener(View.OnClickListener listener) {
        btn_replay.requestFocus();
        btn_replay.setOnClickListener(listener);
    }

    /**
     * Commits the cached position as a real seek; skipped after completion and when the position
     * is -1, and any exception is logged rather than thrown.
     */
    public void startSeek() {

        LogUtils.d("TAG startSeek isVideoPlayCompleted()==" + isVideoPlayCompleted());
        if (isVideoPlayCompleted()) {
            return;
        }
        try {

            LogUtils.d("TAG startSeek getCurrPlayingPosition()==" + getCurrPlayingPosition());
            if (getCurrPlayingPosition() != -1) {
                emptyControlVideo.seekTo((int) getCurrPlayingPosition());
            }

        } catch (Exception e) {
            LogUtils.e(" seek error " + e.getMessage());
            e.printStackTrace();
        }
    }


    ///////////////////////////////////////////////////////////
    // Activity life cycle callback methods
    ///////////////////////////////////////////////////////////
    @Override
    public void onResume() {
        super.onResume();
        Log.d("PlayBackActiviry", "onresume");
        LogUtils.d("series qqqqq");
        long startTime = System.currentTimeMillis();
        isOnResume = true;
        emptyControlVideo.setFocusable(false);
        if (mFirstEnter) {
            LogUtils.i("onResume, but current state is first enter.");
            mFirstEnter = false;
            return;
        }

        LogUtils.e(" mPageTasks  == > " + mPageTasks);

        // do not restore play if state is release executing
        if (isReleaseExecuting()) {
            LogUtils.w("current state is release exectuing.");
            return;
        }

        LogUtils.d("emptyControlVideo.getCurrentState()===" + emptyControlVideo.getCurrentState());

        if ((emptyControlVideo != null) && (emptyControlVideo.getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL || emptyControlVideo.getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PREPAREING
                || emptyControlVideo.getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START)) {
            if (emptyControlVideo.getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                onVideoResumeForDiffAccountType();
            } else {
                // A view that left NORMAL is reset first so setUp starts from a clean state.
                if (emptyControlVideo.getCurrentState() != GSYVideoView.CURRENT_STATE_NORMAL) {
                    emptyControlVideo.onVideoReset();
                }
                onvideoResumeForDiffAccountTypeNotStatePause();
            }
        }

        else if (emptyControlVideo != null) {
            // Reporting PLAYING while the manager is not playing means the decoder stopped in the
            // background, so the player is rebuilt from the URL instead of resumed.
            if(emptyControlVideo.getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING){
                Log.d("BaseActivity", "onResume: pause");
            if (!emptyControlVideo.getGSYVideoManager().isPlaying()) {
                emptyControlVideo.onVideoReset();
                emptyControlVideo.setUp(mCurrentPlayUrl, false, null);
                emptyControlVideo.startPlayLogic();
                return;
            }}
            onVideoResumeForDiffAccountType();
        }
        LogUtils.d("BasePlaybackActivity onresume time ==" + (System.currentTimeMillis() - startTime));

    }


    /**
     * Rebuilds the player at the cached position; a cached 0 becomes 1, so the seek-on-start value
     * passed on is always positive.
     */
    public void onvideoResumeForDiffAccountTypeNotStatePause() {

        emptyControlVideo.setUp(mCurrentPlayUrl, false, null);
        if (getCurrPlayingPosition() == 0) {
            setCurrPlayingPosition(1);
        }
        emptyControlVideo.setSeekOnStart(getCurrPlayingPosition());
        emptyControlVideo.startPlayLogic();
    }


    /**
     * The base version only marks the load as not successful, so load-gated actions show loading
     * until the next onPrepared.
     */
    protected void releaseAndPlayback(String playUrl) {

        mVideoInitLoadSuccess = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("PlayBackActiviry", "onstart");
    }

    /**
     * Leaving the screen pauses the view and marks it not resumed, so a network return during this
     * time does not resume playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d("PlayBackActiviry", "onPause");
        LogUtils.d("series ppppp");

        isOnResume = false;
        emptyControlVideo.onVideoPause();
    }

    /**
     * bySyncState true skips updating the menu icon, for callers that already reflect the state.
     */
    protected void pauseVideo(boolean manual, boolean bySyncState) {
        LogUtils.i("pauseVideo: manual= " + manual);
        emptyControlVideo.onVideoPause();

        if (!bySyncState) {
            mMenuDialog.setPlayPauseState(true);
        }
    }

    /**
     * Restarts from mCurrentPlayUrl only after a successful load; hides the pause icon and
     * restarts the progress tick.
     */
    protected void startVideo(boolean manual) {
        mLastPlayingPosition = 0;
        LogUtils.i("startVideo： " + manual);

        if (!mVideoInitLoadSuccess) {
            LogUtils.w("startVideo(), but mVideoInitLoadSuccess==false");
            return;
        }
        showCenterPuaseStateIcon(false);
        emptyControlVideo.setUp(mCurrentPlayUrl, false, null);
        emptyControlVideo.startPlayLogic();
        // start to play progress schedule when video resumed
        setPlayProgressScheduleState(ScheduledState.STARTED);
    }




    /**
     * Stops the progress tick and net-speed poll; onResume or a new start restarts them.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d("onstop BasePlaybackActivity");
        ToastUtils.showToast("basePlayActivity");
        // stop to display play position when video is stoped
        setPlayProgressScheduleState(ScheduledState.STOPED);
        if (mScheduleHandler.hasMessages(MSG_GET_NETSPEED)) {
            mScheduleHandler.removeMessages(MSG_GET_NETSPEED);
        }
    }

    /**
     * Releases every GSY video, detaches the network observer, drops all pending handler messages
     * and unhooks the menu callbacks so nothing outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d("before ondestroy releasePlayer");
        NetSpeedUtils.getInstance().stopMeasuringNetSpeed();
        LogUtils.d("before ondestroy releasePlayer releaseAllVideos");
        if (emptyControlVideo != null) {
            GSYVideoManager.releaseAllVideos();
        }
        if (mNetworkObserver != null) {
            NetworkChangeStatusSubject.getInstance().deleteObserver(mNetworkObserver);
        }
        if (mScheduleHandler != null) {
            mScheduleHandler.removeCallbacksAndMessages(null);
        }

        if (mMenuDialog != null) {
            mMenuDialog.setOnOptionMenuActionListener(null);
            mMenuDialog.setOnPlayControlMenuActionListener(null);
            mMenuDialog.setOnSeekBarKeyEventListener(null);
        }
        LogUtils.d("after ondestroy releasePlayer");    }

    /////////////////////////////////////////////////////////////
    //exit and release
    /////////////////////////////////////////////////////////////


    private void showExitDialog() {
        ToastUtils.cancleToast();
        mExitDialog = PromptDialog.newInstance(getString(R.string.tip_exit_play), getString(R.string.action_exit_play_yes), getString(R.string.action_exit_play_no));
        mExitDialog.setLeftClickListener((v) -> {
            setKeyAvailable(false);
            exitExecuting();
        });
        mExitDialog.setRightClickListener((v) -> {
            mExitDialog.dismiss();
        });
        mExitDialog.show(getFragmentManager());
    }

    /**
     * Marks release in progress and saves the player's last position if it differs, then runs
     * updateWatchedHistory on a worker thread and releases and finishes in updateUI; without a
     * live player it releases and finishes at once.
     */
    private void exitExecuting() {
        showLoading(false);
        mExitDialog.showNextLoading();

        setReleaseExecuting(true);

        if (emptyControlVideo != null && emptyControlVideo.getGSYVideoManager() != null && emptyControlVideo.getGSYVideoManager().getPlayer() != null) {
            int currentWatchedPosition = (int) emptyControlVideo.getGSYVideoManager().getPlayer().getCurrentPosition();
            if (currentWatchedPosition != getCurrPlayingPosition()) {
                setCurrPlayingPosition(currentWatchedPosition);
                LogUtils.d("release,currentWatchedPosition=" + currentWatchedPosition);

            }
            ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
                @Override
                protected void running() throws InterruptedException {

                    updateWatchedHistory();

                }

                @Override
                protected void updateUI() {
                    super.updateUI();
                    LogUtils.d("before finish");
                    releasePlayer();
                    finish();
                    LogUtils.d("after finish");
                }
            });
        } else {
            releasePlayer();
            finish();
        }
    }


    /**
     * Keys are disabled and the release flag set only for the duration of
     * emptyControlVideo.release(), and both are restored after.
     */
    private void releasePlayer() {
        if (emptyControlVideo != null) {
            setKeyAvailable(false);
            setReleaseExecuting(true);
            LogUtils.d("before release time==");
            long curentTime = System.currentTimeMillis();
            emptyControlVideo.release();
            LogUtils.d("release time==" + (System.currentTimeMillis() - curentTime));
            setReleaseExecuting(false);
            setKeyAvailable(true);
        }
    }

    /////////////////////////////////////////////////////////////
    //key event
    /////////////////////////////////////////////////////////////
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d("isKeyAvailable()==" + isKeyAvailable());
        LogUtils.d("isReleaseExecuting()==" + isReleaseExecuting());
        if (!isKeyAvailable() || isReleaseExecuting()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showExitDialog();
                return true;
            }
            ToastUtils.showToast(getString(R.string.loading));
            return true;
        }
        // With the replay overlay visible only BACK is handled here; other keys go to the default
        // handling so focus can move within the overlay.
        if (layou_replay.getVisibility() == View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showExitDialog();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        // The first left or right press while the menu is hidden only opens the menu and does not
        // seek.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
            if (mMenuDialog != null) {
                if (!mMenuDialog.isShown()) {
                    LogUtils.w("hideMenuDialog, left or right key consumer.");
                    showMenuDialog(KeyEvent.KEYCODE_MENU);
                    return true;
                }
            }
        }

        boolean consumerKey = mKeyCodeManager.diapacherKeyResume(keyCode, event, mOnOptionMenuActionListener, mSeekBarKeyListener, mOnPlayControlMenuActionListener);
        LogUtils.d("consumerKey==" + consumerKey);
        if (consumerKey) {
            return true;
        }
        // Left/right with the menu open go straight to the seek listener with no view; MEDIA_STOP
        // and BACK open the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            LogUtils.d("mSeekBarKeyListener onMoving ");
            mSeekBarKeyListener.onMoving(null, keyCode, event);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * MENU and DPAD_CENTER open the menu on key up; other keys try KeyCodeManager before default
     * handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // consume all key event when key is unavailable
        if (!isKeyAvailable() || isReleaseExecuting()) {
            LogUtils.w("Not response key up for not key available or release executing.");
            return true;
        }
        if (layou_replay.getVisibility() == View.VISIBLE) {
            return super.onKeyUp(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            showMenuDialog(keyCode);
            return true;
        }
        boolean consumerKey = mKeyCodeManager.diapacherKeyResume(keyCode, event, mOnOptionMenuActionListener, mSeekBarKeyListener, mOnPlayControlMenuActionListener);
        if (consumerKey) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    /////////////////////////////////////////////////////////
    // Menu dialog methods
    /////////////////////////////////////////////////////////
    protected void showMenuDialog(int fromKey) {
        LogUtils.i("showMenuDialog: " + fromKey);
        if ((mMenuDialog == null) || (mMenuDialog.isShown())) {
            LogUtils.w("showMenuDialog, menu dialog is null or has shown.");
            return;
        }
        mMenuDialog.setShowFromKey(fromKey);
        mMenuDialog.show(getSupportFragmentManager());
        startMenuDialogHideSchedule();
    }



    /**
     * Showing the icon hides the loading ring first; a state change cancels the running fade and
     * runs a new 150 ms fade, making the icon visible at the start of a fade-in and gone at the
     * end of a fade-out.
     */
    public void showCenterPuaseStateIcon(boolean show) {
        LogUtils.w("showCenterPuaseStateIcon: " + show);
        if (show) {
            showLoading(false);
        }

        if (mPauseIconShown == show) {
            LogUtils.w("showCenterPuaseStateIcon, but state not changed.");
            return;
        }
        mPauseIconShown = show;

        if (mPauseIconAnim == null) {
            mPauseIconAnim = mPauseIcon.animate();
        }
        mPauseIconAnim.cancel();
        mPauseIconAnim.alpha(show ? 1.0f : 0f)
                .setDuration(150)
                .setListener(new AbsAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (show) {
                            mPauseIcon.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!show) {
                            mPauseIcon.setVisibility(View.GONE);
                        }
                    }
                }).start();
    }

    private void openExternalPlayer() {
        LogUtils.d("openExternalPlayer mCurrentPlayUrl==" + mCurrentPlayUrl);

        if (StringUtils.isEmpty(mCurrentPlayUrl)) {
            ToastUtils.showToast(getString(R.string.link_is_empty));
            return;

        }

        if (mMenuDialog != null) {
            mMenuDialog.dismiss();
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(mCurrentPlayUrl);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension); // 获取type
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.parse(mCurrentPlayUrl),
                (StringUtils.isEmpty(mimeType) || !(mimeType.contains("video"))) ? "video/*" : mimeType); // 设置类型
        startActivity(intent);
    }


    /**
     * Requires a successful load; resets the cached position and menu time to zero and clears the
     * completed flag before the hook seeks and startVideo rebuilds the player.
     */
    public void playVideoFromBeginning() {
        LogUtils.i("====playVideoFromBeginning===");
        if (!mVideoInitLoadSuccess) {
            LogUtils.w("playVideoFromBeginning, mVideoInitLoadSuccess==false");
            return;
        }

        // set current watched position as 0
        setCurrPlayingPosition(0);
        mMenuDialog.setCurrentDuration(0);
        mMenuDialog.dismiss();
        mVideoPlayCompleted = false;

        playVideoFromBeginningForXstreamCode();
        startVideo(false);
    }

    /**
     * Default rewind for a restart; subclasses can replace how the zero position is applied.
     */
    protected void playVideoFromBeginningForXstreamCode() {
        emptyControlVideo.seekTo(0);
    }


    ///////////////////////////////////////////////////////
    //subtitle audio
    ///////////////////////////////////////////////////////
    private boolean mGettingSubtitle;

    /**
     * Guarded against re-entry by mGettingSubtitle, which is reset on every return path; counts
     * subtitle and timed-text tracks and opens the track dialog only when at least one exists,
     * otherwise shows the empty hint.
     */
    private void getPlaySubtitle() {
        Log.d("BaseActivity", "getPlaySubtitle: mGettingSubtitle==" + mGettingSubtitle);
        if (mGettingSubtitle) {
            LogUtils.w("current state is getting subtitle.");
            return;
        }
        mGettingSubtitle = true;

        if (!mVideoInitLoadSuccess) {
            ToastUtils.showToast(getString(R.string.loading));
            mGettingSubtitle = false;
            return;
        }
        String hintMsg = getString(R.string.SubtitleTrackEmptyHintMsg);
        if (emptyControlVideo.getGSYVideoManager().getPlayer() == null || emptyControlVideo.getGSYVideoManager().getPlayer().getMediaPlayer() == null) {
            ToastUtils.showToast(hintMsg);
            mGettingSubtitle = false;
            return;
        }

        ITrackInfo[] fr_ITrackInfoArray = emptyControlVideo.getGSYVideoManager().getPlayer().getMediaPlayer().getTrackInfo();
        Log.d("ijkMediaplayer", "fr_ITrackInfoArray==" + fr_ITrackInfoArray);
        if (fr_ITrackInfoArray == null) {
            ToastUtils.showToast(hintMsg);
            mGettingSubtitle = false;
            return;
        }

        // process no-subtitle-track case with hint message
        int subtitleCount = 0;
        for (int i = 0; i < fr_ITrackInfoArray.length; i++) {
            ITrackInfo trackInfo = fr_ITrackInfoArray[i];
            Log.d("ijkMediaplayer", "trackInfo.getTrackType()==" + trackInfo.getTrackType());
            if (trackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE || trackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                subtitleCount++;
            }
        }
        if (subtitleCount > 0) {
            SubtitleTrackDlg dlg;
            dlg = new SubtitleTrackDlg(this, emptyControlVideo);
            dlg.setAmSubtitleSwitchTrackListener(trackId -> {});
            dlg.show();
        } else {
            ToastUtils.showToast(hintMsg);
        }
        mGettingSubtitle = false;
    }

    private boolean mGettingAudioInfo;

    private AudioTracksDlg mAudioTrackDialog;
    private long mInternalTime;

    /**
     * Checks run in order: load success, a one-second throttle, a playing player and no lookup
     * already running; the throttle time is recorded before the playing check, so a refused press
     * still blocks presses for a second.
     */
    private void getAudioTrack() {
        if (!mVideoInitLoadSuccess) {
            ToastUtils.showToast(getString(R.string.loading));
            return;
        }
        if (System.currentTimeMillis() - mInternalTime < 1000) {
            return;
        }
        mInternalTime = System.currentTimeMillis();
        if (!emptyControlVideo.getCurrentPlayer().isInPlayingState()) {
            LogUtils.d("getAudioTrack isInPlayingState");
            return;
        }
        if (mGettingAudioInfo) {
            LogUtils.i("current state is getting audio info");
            return;
        }

        // One-element arrays let the observer callbacks update the count and last track; both
        // start fresh on each call.
        final int[] audioTrackCount = {0};
        final ITrackInfo[] trackInfo = {null};
        String hintMsg = getString(R.string.AudioTrackEmptyHintMsg);
        mGettingAudioInfo = true;
        // Tracks are read on an io thread and delivered on the main thread; the subscription is
        // added to mCompositeDisposable.
        io.reactivex.Observable
                .create(new ObservableOnSubscribe<ITrackInfo[]>() {
                    @Override
                    public void subscribe(ObservableEmitter<ITrackInfo[]> e) throws Exception {
                        readAudioTrack(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ITrackInfo[]>() {
            @Override
            public void onSuccess(ITrackInfo[] iTrackInfos) {
                LogUtils.d("fr_ITrackInfoArray.size==" + iTrackInfos.length);
                showAudioTrackDialog(iTrackInfos, trackInfo, audioTrackCount);
                mGettingAudioInfo = false;
            }

            @Override
            public void onFail(int errorCode, String message) {
                ToastUtils.showToast(getString(R.string.AudioTrackEmptyHintMsg));
                mGettingAudioInfo = false;
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                mCompositeDisposable.add(d);
            }
        });

    }

    /**
     * Counts audio tracks; the dialog is created on first use with that call's track array and
     * reused by later calls, and is shown only if not already visible.
     */
    private void showAudioTrackDialog(ITrackInfo[] iTrackInfos, ITrackInfo[] trackInfo, int[] audioTrackCount) {
        for (int i = 0; i < iTrackInfos.length; i++) {
            trackInfo[0] = iTrackInfos[i];
            if (trackInfo[0].getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                audioTrackCount[0]++;
            }
        }
        if (audioTrackCount[0] > 0) {
            if (mAudioTrackDialog == null) {
                mAudioTrackDialog = new AudioTracksDlg(this, emptyControlVideo, iTrackInfos);
            }
            LogUtils.d("eeee");
            if (!mAudioTrackDialog.isShowing()) {
                mAudioTrackDialog.show();
            }
        } else {
            ToastUtils.showToast(getString(R.string.AudioTrackEmptyHintMsg));
            LogUtils.d("ffff");
        }
    }

    /**
     * Any exception while reaching the track list, or a null list, is reported through onError;
     * otherwise the array is emitted once.
     */
    private void readAudioTrack(ObservableEmitter<ITrackInfo[]> e) {
        ITrackInfo[] fr_ITrackInfoArray;
        LogUtils.d("subscribe excete");
        try {
            fr_ITrackInfoArray = emptyControlVideo.getCurrentPlayer().getGSYVideoManager().getPlayer().getMediaPlayer().getTrackInfo();
        } catch (Exception exception) {
            exception.printStackTrace();
            e.onError(new Throwable("fr_ITrackInfoArray is null"));
            return;
        }
        LogUtils.d("fr_ITrackInfoArray==" + fr_ITrackInfoArray);
        if (fr_ITrackInfoArray == null) {

            e.onError(new Throwable("fr_ITrackInfoArray is null"));


        } else {
            e.onNext(fr_ITrackInfoArray);


        }

    }

    /////////////////////////////////////////////////////////////
    //player_type dialog
    /////////////////////////////////////////////////////////////

    private void showDisplayModeDialog() {
        final ChooseListDialog dialog = ChooseListDialog.newInstance(mDisplayModeNames, getString(R.string.title_dispaly_mode));

        dialog.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Dialog positions are converted through Constant.DISPLAY_MODE_VALUES because the
                // stored value is not the list index.
                int currentMode = Constant.DISPLAY_MODE_VALUES[position];
                Settings.getInstance(getApplicationContext()).setPlayerRatioForVod(currentMode);
                mMenuDialog.setCurrentPlayRatio(mDisplayModeNames[position]);
                Log.d("BaseActivity", "onItemClick: currentMode==" + currentMode);
                switch (currentMode) {
                    case 0:
                        GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
                        break;
                    case 2:
                        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                        break;
                    case 3:
                        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
                        break;
                    case 4:
                        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9);
                        break;
                    case 5:
                        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_4_3);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();

                if (emptyControlVideo != null) {
                    setKeyAvailable(false);
                    emptyControlVideo.release();
                    setKeyAvailable(true);
                    switchDisplayerResolutionForXstreamCodeNotSeekOnStart();
                    emptyControlVideo.startPlayLogic();
                }
                if (mMenuDialog != null) {
                    mMenuDialog.dismiss();
                }
            }
        });
        dialog.setCheckedPosition(getDialayModeIndex());
        dialog.show(getSupportFragmentManager());
    }


    /**
     * Default sets the restart position after a display-mode change to the cached position.
     */
    protected void switchDisplayerResolutionForXstreamCodeNotSeekOnStart() {
        emptyControlVideo.setSeekOnStart(getCurrPlayingPosition());
    }


    /**
     * Stores the chosen player type, switches PlayerFactory to its manager, relabels the menu,
     * then releases, resets and sets up the player again before starting at the cached position.
     */
    private void showPlayerTypeDialog() {
        final ChooseListDialog dialog = ChooseListDialog.newInstance(mPlayerNameList, getString(R.string.player_type_title));

        dialog.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {
            @Override
            public void onItemClick(View view, int position) {
                int type = Constant.MEDIA_PLAYER_TYPE_VALUES[position];
                Settings.getInstance(getApplicationContext()).setPlayerTypeForLive(type);
                if (Settings.PV_PLAYER__IjkMediaPlayer == type) {
                    PlayerFactory.setPlayManager(IjkPlayerManager.class);
                } else if (Settings.PV_PLAYER__IjkExoMediaPlayer == type) {
                    PlayerFactory.setPlayManager(Exo2PlayerManager.class);
                } else if (Settings.PV_PLAYER__AndroidMediaPlayer == type) {
                    PlayerFactory.setPlayManager(SystemPlayerManager.class);
                }

                dialog.dismiss();
                mMenuDialog.dismiss();
                mMenuDialog.setCurrentPlayer(mPlayerNameList[getPlayerTypeIndex()]);
                if (emptyControlVideo != null) {
                    setKeyAvailable(false);
                    emptyControlVideo.release();
                    emptyControlVideo.onVideoReset();
                    setKeyAvailable(true);
                    emptyControlVideo.setUp(mCurrentPlayUrl, false, null);

                    switchPlayerTypeForXstreamCodeNotSeekOnStart();

                    emptyControlVideo.startPlayLogic();
                }
            }
        });
        dialog.setCheckedPosition(getPlayerTypeIndex());
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Default sets the restart position after a player-type change to the cached position.
     */
    protected void switchPlayerTypeForXstreamCodeNotSeekOnStart() {
        emptyControlVideo.setSeekOnStart(getCurrPlayingPosition());
    }

    /**
     * On a worker thread stops the progress tick and releases the player; on the UI thread
     * finishes, re-enables keys and tells SwitchPlayerSubject the release and switch succeeded.
     */
    private void switchPlayType() {
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() throws InterruptedException {
                LogUtils.w(" finish release before ");
                setPlayProgressScheduleState(ScheduledState.STOPED);
                releasePlayer();
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                finish();
                setKeyAvailable(true);
                SwitchPlayerSubject.getInstance().releaseSucceed();
                SwitchPlayerSubject.getInstance().setSwitchSucceed(true);
            }
        });
    }

    /**
     * Converts the stored player type to its position in mPlayerNameList.
     */
    private int getPlayerTypeIndex() {
        return Constant.TransferPlayerTypeIndexByValue(Settings.getInstance(getApplicationContext()).getPlayerTypeForLive());
    }

    ///////////////////////////////////////////////////////////////////////////////

    public void setKeyAvailable(boolean keyAvailable) {
        mKeyAvailable.set(keyAvailable);
    }

    public boolean isKeyAvailable() {
        return mKeyAvailable.get();
    }


    private void setReleaseExecuting(boolean executing) {
        mReleaseExecuting.set(executing);
    }

    public boolean isReleaseExecuting() {
        return mReleaseExecuting.get();
    }

    public boolean isVideoPlayCompleted() {
        return mVideoPlayCompleted;
    }

    /**
     * Stored atomically because exitExecuting and worker tasks can touch the position outside the
     * progress tick.
     */
    protected void setCurrPlayingPosition(long currPlayingPosition) {
        LogUtils.v("setCurrPlayingPosition: " + currPlayingPosition);
        mCurrPlayingPosition.set(currPlayingPosition);
    }

    public long getCurrPlayingPosition() {
        return mCurrPlayingPosition.get();
    }

    ////////////// gsy
    protected GSYVideoPlayer getVideoView() {
        return emptyControlVideo;
    }

    public boolean isSeekBarMoving() {
        return mSeekBarMoving;
    }

    public void setSeekBarMoving(boolean isPausedForSeek) {
        mSeekBarMoving = isPausedForSeek;
    }

    //  isSeekToBeforePlaying
    public void setIsSeekToBeforePlaying(boolean isSeekToBeforePlaying) {
        this.isSeekToBeforePlaying = isSeekToBeforePlaying;
    }

    public boolean isSeekToBeforePlaying() {
        return isSeekToBeforePlaying;
    }

    protected void setCurrPlayState(int currPlayState) {
        mCurrPlayState.set(currPlayState);
    }

    protected int getCurrPlayState() {
        return mCurrPlayState.get();
    }

    public boolean isPausedVideoByUser() {
        return mPausedVideoByUser;
    }

    public void setPausedVideoByUser(boolean pausedVideoByUser) {
        this.mPausedVideoByUser = pausedVideoByUser;
    }

    protected Intent getSwitchLoadingIntent() {
        return new Intent(this, SwitchLoadingActivity.class);
    }

    /**
     * Creates one PlaybackMenuDialog lazily and returns the same instance afterwards; subclasses
     * can override it to supply their own.
     */
    protected PlaybackMenuDialog getMenuDialog() {
        if (mMenuDialog == null) {
            LogUtils.v("create MenuDialog");
            mMenuDialog = new PlaybackMenuDialog();
        }
        return mMenuDialog;
    }

    public long getmLastPlayingPosition() {
        return mLastPlayingPosition;
    }

    public void setmCurrentPlayUrl(String mCurrentPlayUrl) {
        this.mCurrentPlayUrl = mCurrentPlayUrl;
    }

    /////////////////////////////////////////////////////////////
    //utils: handler  menu action listener
    /////////////////////////////////////////////////////////////
    public float getSpeedValueByPosition(int position) {
        float speed = 1.0f;
        String nameString = getResources().getStringArray(R.array.pref_speed_type_entries)[position];
        switch (nameString) {
            case "0.5x":
                speed = 0.5f;
                break;
            case "1.0x":
                speed = 1.0f;
                break;
            case "1.25x":
                speed = 1.25f;
                break;
            case "1.5x":
                speed = 1.5f;
                break;
            case "2.0x":
                speed = 2.0f;
                break;
            default:
                break;
        }
        return speed;
    }

    /**
     * Builds the label with Float's text form, so 1.5f matches "1.5x" and 2.0f matches "2.0x";
     * with no match index 1 is returned.
     */
    public int getSpeedPositionByValue(float value) {
        int index = 1;
        String[] positionStrings = getResources().getStringArray(R.array.pref_speed_type_entries);
        for (int i = 0; i < positionStrings.length; i++) {
            String temp = value + "x";
            if (temp.equals(positionStrings[i])) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Runs on the main looper, so all three scheduled jobs touch views on the UI thread.
     */
    protected Handler mScheduleHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_PROGRESS_SCHEDULE:
                    playProgressSchedule();
                    break;
                case MSG_MENU_DIALOG_HIDE_SCHEDULE:
                    if (mMenuDialog != null) {
                        mMenuDialog.dismiss();
                    }
                    break;
                case MSG_GET_NETSPEED:
                    // The net-speed poll repeats only while the ring is visible and has text;
                    // otherwise it stops itself and clears the speed label.
                    if (mLoadingProgressBar != null && mLoadingProgressBar.isShown() && !mLoadingProgressBar.isTextEmpty()) {
                        mNetworkSpeed = NetSpeedUtils.getTextSpeed(emptyControlVideo.getCurrentPlayer().getGSYVideoManager().getNetSpeed());
                        if (mTVNetSpeed != null && !TextUtils.equals(mTVNetSpeed.getText(), mNetworkSpeed))
                            mTVNetSpeed.setText(mNetworkSpeed);
                        sendEmptyMessageDelayed(MSG_GET_NETSPEED, DELAY_MS_1000);
                    } else {
                        LogUtils.d("NetSpeed,stop net speed test work schedule.");
                        removeMessages(MSG_GET_NETSPEED);
                        mTVNetSpeed.setText("");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /////////////////////////////////////////////////////////
    //action listener
    ////////////////////////////////////////////////////////
    private Runnable mPageRunnable = new Runnable() {
        @Override
        public void run() {
            if (mExitDialog != null) {
                mExitDialog.dismiss();
            }
            finish();
            setReleaseExecuting(false);

            if(ActivityUtils.getActivityManager().getActivityNum()==1){
                startActivity(new Intent(BasePlaybackActivity.this, AccountActivity.class));
            }
        }
    };

    /**
     * Menu previous, play/pause and next buttons map to the episode hooks and togglePlayPause.
     */
    private OnPlayControlMenuActionListener mOnPlayControlMenuActionListener = new OnPlayControlMenuActionListener() {
        @Override
        public void onPrevious(View v) {
            onPlayPreviousEpisode();
        }

        @Override
        public void onPlayPause(View v) {
            togglePlayPause();
        }

        @Override
        public void onNext(View v) {
            onPlayNextEpisode();
        }
    };

    /**
     * Menu option entries map to replay, display mode, audio, collect, player type, subtitle,
     * external player and speed.
     */
    private OnOptionMenuActionListener mOnOptionMenuActionListener = new OnOptionMenuActionListener() {
        @Override
        public void onReplay(View v) {
            playVideoFromBeginning();
        }

        @Override
        public void onDiaplayRatio(View v) {
            showDisplayModeDialog();
        }

        @Override
        public void onSelectAudio(View v) {
            getAudioTrack();
        }

        @Override
        public void onCollectCheck(View v) {
            onCollectToggle(v);
        }


        @Override
        public void onSelectPlayer(View v) {
            showPlayerTypeDialog();
        }

        @Override
        public void onSelectSubtitle(View v) {
            getPlaySubtitle();
        }


        @Override
        public void onOpenExternalPlayer(View v) {
            LogUtils.d("onOpenExternalPlayer v.id==" + v.getId());
            openExternalPlayer();
        }

        @Override
        public void onSpeed(View view) {
            onSpeedClick(view);
        }

    };

    /**
     * onMoving steps the cached position and keeps the menu showing; onMoveFinshed commits it with
     * startSeek.
     */
    private OnFastRewindForwardKeyListener mSeekBarKeyListener = new OnFastRewindForwardKeyListener() {
        @Override
        public void onMoving(View v, int keyCode, KeyEvent event) {
            LogUtils.d("onMoving");
            // Setting the seek flag and stopping the tick while the menu is visible keeps progress
            // updates from overwriting the chosen position.
            setSeekBarMoving(true);
            showCenterPuaseStateIcon(false);
            mMenuDialog.setPlayPauseState(false);
            LogUtils.d("mMenuDialog.isShown()==" + mMenuDialog.isShown());
            if (mMenuDialog != null) {
                if (mMenuDialog.isShown()) {
                    setPlayProgressScheduleState(ScheduledState.STOPED);
                }
            }
            LogUtils.d("keyCode==" + keyCode);
            // Media fast-forward and rewind keys pick the direction directly; on the time bar the
            // D-pad decides, on other views the quick-back button means rewind. With a null view
            // and a D-pad key no step is taken, but the menu is still refreshed and opened.
            if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                fastForwardAndRewind(false);
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                fastForwardAndRewind(true);
            } else {
                if (v != null && v.getId() == R.id.time_seekBar) {
                    fastForwardAndRewind((keyCode == KeyEvent.KEYCODE_DPAD_LEFT));
                } else if (v != null) {
                    fastForwardAndRewind(v.getId() == R.id.btn_quick_back);
                }
            }
            LogUtils.d("onMoving getCurrPlayingPosition()==" + getCurrPlayingPosition());
            // The menu receives the cached position in milliseconds.
            mMenuDialog.updateProgress(getCurrPlayingPosition());
            showMenuDialog(keyCode);
        }

        @Override
        public void onMoveFinshed(View v, int keyCode, KeyEvent event) {
            LogUtils.d("onMoveFinshed startSeek");
            startSeek();
        }
    };
}
