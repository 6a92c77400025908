/*
 * Full-screen on-demand video player screen, driven by remote-control keys, on top of an
 * IjkVideoView. onCreate first hands intents that carry a movie with details, catchup data or a
 * stream url to dedicated playback screens and finishes. Otherwise it resolves a play url by
 * account type and passes it to initUrlVideoView. The url comes from the details event, from a
 * StalkerLinkUtils lookup, or from a four-step chain of EventBus-driven requests. Once the player
 * reports it is loaded, onSuccess starts playback, and a one-second Timer keeps the clock, seek
 * bar and control bar in step. Key handlers collect 60-second seek steps in currentPosTime and
 * apply them through startSeek, while exiting saves watch history and releases the player on a
 * background thread before finishing.
 */
package com.vs.vsplayer.common.view.vod;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import cn.vs.versionchecklib.utils.BuildPropUtils;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.SwitchLoadingActivity;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.bizerror.BizErrorManager;
import com.vs.vsplayer.common.view.AccountActivity;
import com.vs.vsplayer.common.widget.ChooseListDialog;
import com.vs.vsplayer.common.widget.ConnectDialog8;
import com.vs.vsplayer.common.widget.MyProgressBar;
import com.vs.vsplayer.common.widget.PromptDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.Constant;
import com.vs.vsplayer.event.CustomApiCA01.GetStreamDataEvent;
import com.vs.vsplayer.event.CustomApiCA01.GetStreamLprDataEvent;
import com.vs.vsplayer.event.CustomApiCA01.GetStreamUrlEvent;
import com.vs.vsplayer.event.CustomApiCA01.IpInfoEvent;
import com.vs.vsplayer.event.FavouriteHistoryEvent;
import com.vs.vsplayer.event.VodDetialsEvent;
import com.vs.vsplayer.http.entity.stalker.Js;
import com.vs.vsplayer.http.entity.stalker.LinkInfo;
import com.vs.vsplayer.http.entity.stalker.live.StalkerEpg;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.IpInfoItem;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.LprDataItem;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamDataRequestItem;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl.Lpl_data;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl.Lsr_body;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl.StreamUrlItem;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl.lsr_data;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrlRequestItem;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.user_activity;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.http.retrofit.StalkerCommonFunc;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;
import com.vs.vsplayer.http.retrofit.XstreamHttpCA01HttpOK;
import com.vs.vsplayer.http.retrofit.XstreamHttpCA01LprData;
import com.vs.vsplayer.http.retrofit.XstreamHttpCA01Utils;
import com.vs.vsplayer.http.retrofit.XstreamHttpIpInfoUtils;
import com.vs.vsplayer.manager.KeyCodeManager;
import com.vs.vsplayer.manager.KeyCodeResumer;
import com.vs.vsplayer.model.LiveCatchupEPGItem;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.observer.SwitchPlayerSubject;
import com.vs.vsplayer.playback.CatchupPlaybackActivity;
import com.vs.vsplayer.playback.MoviePlaybackActivity;
import com.vs.vsplayer.playback.VideoPlaybackActivity;
import com.vs.vsplayer.util.StalkerLinkUtils;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.utils.Utils;
import com.vs.vsplayer.utils.VodSeriesActions;
import com.vs.vsplayer.view.ActionStateView;
import com.vs.vsplayer.vs_player.application.Settings;
import com.vs.vsplayer.vs_player.fragments.AudioTracksDlg;
import com.vs.vsplayer.vs_player.fragments.SubtitleTrackDlg;
import com.vs.vsplayer.vs_player.widget.media.IjkVideoView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * The activity is its own load, completion, info, click and update listener, so initUrlVideoView
 * and setPlayingUrl register "this" with the IjkVideoView instead of separate listener objects.
 */
public class PlaybackActivity extends BaseActivity implements IjkVideoView.OnInitLoadedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener, View.OnClickListener, IjkVideoView.OnUpdateListener {

    private static final String TAG = PlaybackActivity.class.getName();

    /**
     * Intent extra keys read by onCreate. showPlayerTypeDialog writes the same keys back when it
     * restarts playback through SwitchLoadingActivity, so the routing in onCreate is replayed with
     * the same data.
     */
    public static final String MOVIE = "Movie";
    public static final String VODDETIALSEVENT = "voddetialsevent";
    /**
     * The catchup queue tries these suffixes in order. The ts link is only requested when the mpg
     * attempt fails or yields a url that does not validate.
     */
    public static final String CATCHUP_SUFFIX_MPG = "mpg";
    public static final String CATCHUP_SUFFIX_TS = "ts";
    public static final String POSITION = "positionss";
    public static final String URL_STREAM_KEY = "url_stream";
    /**
     * The value "live" stored under this key switches every player-type read and write to the live
     * setting instead of the on-demand one, and makes onCompletion and rewinding after completion
     * do nothing.
     */
    public static final String UEL_PLAYER = "url_player";
    public static final String KEY_BUNDLE_CATCHUP = "catchup";
    public static final String KEY_RESUME_PLAYING = "key_resume_playing";
    private MyProgressBar loading;
    /**
     * Holds the formatted total length; onSuccess overwrites the default with Utils.getTimeString
     * of the duration in seconds.
     */
    private String toteltime = "00:00";
    /**
     * 当前播放事件
     */
    private long currentPosTime = -1;
    /**
     * 判断是否播放
     */
    private boolean isPlay = true;
    /**
     * 是否播放成功
     */
    private boolean isSuccess;
    /**
     * 是否播放完毕
     */
    private boolean iscompletetion;
    /**
     * Set to true in exitAction once the exit sequence starts.
     */
    private boolean exited;

    private ImageButton prev, rew, play, ffwd;
    private View ll_control;
    private TextView tv_total_time, tv_current_time, tv_current_mode, tv_current_player_type;
    private TextView tv_subtitle_color, tv_subtitle_size, tv_subtitle_position;
    private SeekBar time_seekBar;
    private IjkVideoView ijkVideoView;
    private LinearLayout ll_setting_control, lay_player_type;
    private View disply_mode_item, subtitle_setting, subtitle_color, subtitle_position, subtitle_size;
    private ActionStateView addfav;
    private String[] displayModeNames, subtitleColorNames, subtitleSizeNames, subtitlePositionNames;
    private ImageButton btn_audio_track, btn_play_subtitle;
    private View btn_media_play_ratio;
    private AudioTracksDlg fr_audioTracksDlg;
    /**
     * At most one Timer exists at a time. setTimers cancels the previous one before scheduling,
     * and cancleTimer nulls the field.
     */
    private Timer timer;
    /**
     * Collects the track lookup, seek and release subscriptions so onDestroy can dispose them all
     * in one call.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Movie movie;
    private StalkerLinkUtils.OnLinkGetListener onLinkGetListener;
    private Settings mSettings;

    private VodDetialsEvent mVodDetialsEvent;

    /**
     * Parcelable catchup payload. playCatchupForXtream casts it to LiveCatchupEPGItem and
     * plyaCatchupForStalker casts it to StalkerEpg, so which type is expected depends on the
     * account type.
     */
    private Object catchupData;

    private String url_stream;

    private String url_player;
    // the custom CA01 stream api is handled as a chain of events, each handled once
    private boolean HasDealIpInfoEvent = false;
    private boolean HasDealGetStreamUrlEvent = false;
    private boolean HasDealGetStreamLprDataEvent = false;
    private boolean HasDealGetStreamDataEvent = false;

    /**
     * Play url produced by the custom request chain, the link listener or the details event.
     * initVideoView rewrites it in place before playing.
     */
    private String PlayerUrl;
    private String[] PlayerTypesArray;

    private TextView tv_play_tip;
    private View ll_pause;
    private ImageView iv_play;
    /**
     * A connect dialog shown while showExitPlayerTypeDialog releases the player on a background
     * thread and dismissed when the release completes.
     */
    private ConnectDialog8 connectDialogCustom;

    private static final int RELEASE_PLAYER = 10001;

    /**
     * Main-thread handler. A RELEASE_PLAYER message releases the player, and exitAction posts its
     * finishing runnable here. Returning false lets default handling continue. onDestroy clears
     * pending messages and nulls the field.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == RELEASE_PLAYER) {
                releasePlayer();
            }
            return false;
        }
    });

    /**
     * False while an exit or player-type switch is in progress. Both key callbacks and the control
     * bar's key listener then swallow keys, so no seek or toggle reaches a player being released.
     */
    private boolean keyAvailable = true;
    /**
     * 定义生命周期中的任务队列
     */
    private List<Runnable> mPageTasks = new ArrayList<>();

    /**
     * The exit prompt currently shown; exitAction receives it to show its loading state and
     * dismiss it.
     */
    private PromptDialog dialog;

    /**
     * True while a seek key is held. Timer ticks then leave the clock and seek bar showing the
     * previewed target instead of the real position.
     */
    private boolean isPress;
    /**
     * Set between buffering start and end in onInfo. While it is true, centre and play/pause keys
     * do not toggle playback.
     */
    private boolean isLoading;

    private CountDownTimer centerCountDownTimer;
    /**
     * When started, it clears isPress after 200 ms. The 500 ms tick interval is longer than the
     * total, so only onFinish does anything.
     */
    private CountDownTimer seekTimer = new CountDownTimer(200, 500) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            isPress = false;
        }
    };
    /**
     * Guards getAudioTrack so a second track lookup is not started while one is still running on
     * the io thread.
     */
    private boolean isGetAudioInfo = false;
    /**
     * Time of the last audio-track request, in milliseconds. Requests within 1000 ms of it are
     * ignored.
     */
    private long internalTime = 0;
    private Account account;
    /**
     * Media length in whole seconds, taken from the player in onSuccess. It is the seek bar's max
     * and the clamp for every displayed position.
     */
    private int duration;
    /**
     * Last url handed to the player. setPlayingUrl reloads from it and the error listeners report
     * it.
     */
    private String playingUrl;

    /**
     * Makes the initial seek to the movie's saved position happen only on the first successful
     * load, so a later reload does not jump back.
     */
    private boolean hasInitedPlay = false;
    /**
     * When true, the next onSuccess seeks to the last polled position instead of the movie's saved
     * one, then clears the flag.
     */
    private boolean resumePlayByExitFromHome;

    /**
     * Queue of catchup suffixes consumed by plyaCatchupForStalker. Each failed attempt polls the
     * next entry until poll returns null.
     */
    public BlockingQueue<String> catchupQueue = new LinkedBlockingDeque<>();

    /**
     * 控制条显示与隐藏的CountDownTimer
     */
    private CountDownTimer mControllerCountDownTimer;
    /**
     * 字体颜色值
     */
    public static int[] FONT_COLOR_VALUES = new int[]{
            Color.WHITE, Color.BLACK, Color.BLUE, Color.GREEN
    };
    /**
     * 字体位置值
     */
    public static int[] FONT_POSITIONS = new int[]{
            40, 50, 60
    };

    /**
     * Scratch copy of the pending seek target passed to updateProgress, which resets the field to
     * 0 afterwards.
     */
    private long tempVideoPosition;
    private boolean firstEnter = false;
    private View settings_container;

    /**
     * Restarts the one-second progress poll. A running Timer is cancelled first, so only one ever
     * ticks. Each tick fires on the Timer's own thread but posts its work to the main handler,
     * because it reads the player and updates views.
     */
    private void setTimers() {
        if (timer != null) {
            cancleTimer();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                TaskUtils.handler().post(() -> {
                    // Once exitAction sets releaseFlag the player is being torn down, so the tick
                    // returns without querying it.
                    if (releaseFlag) {
                        LogUtils.w("  current is released  ");
                        return;
                    }
                    LogUtils.d("ijkVideoView.getCurrentPosition()");
                    int currentPosition = ijkVideoView.getCurrentPosition();
                    // Only positive readings replace currentWatchedPosition. A 0 from a reset or
                    // not-yet-started player therefore cannot erase the position used for resume
                    // and history.
                    if (currentPosition > 0) {
                        currentWatchedPosition = currentPosition;
                    }
                    Logger.d("currentWatchedPosition= " + currentWatchedPosition);
                    Log.i("currenPointRunnable", isPress + "  time" + System.currentTimeMillis());
                    if (!isPress) {
                        // Example: at 125400 ms, 125400 / 1000f is 125.4, which rounds to 125 and
                        // is shown as 02:05 (depending on Utils.getTimeString). A value past
                        // duration is clamped to it, so the bar never exceeds its max.
                        int round = Math.round(currentPosition / 1000f);
                        if (round >= duration) {
                            round = duration;
                        }
                        currentTime(Utils.getTimeString(round));
                        time_seekBar.setProgress(round);
                        // hide the controller after 4s without input
                        if (isSuccess) {
                            if (!iscompletetion) {
                                if (System.currentTimeMillis() - tagTime > 4 * 1000) {
                                    hideControl();
                                }
                            }
                        }
                        // Actual playback undoes the states left by onCompletion and
                        // togglePlayPause: spinner, pause icon, completed flag, centre overlay and
                        // isPlay are all reset.
                        if (ijkVideoView.isPlaying()) {
                            showLoading(false);
                            play.setImageResource(R.drawable.ic_pause);
                            iscompletetion = false;
                            ll_pause.setVisibility(View.INVISIBLE);
                            isPlay = true;
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * 停止Timer
     */
    private void cancleTimer() {
        // Purge then cancel, and null the field so setTimers and later calls see that no timer is
        // running.
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * True between onSaveInstanceState and onRestoreInstanceState; exposed through
     * isSavingInstance.
     */
    private boolean savingInstance = false;

    @Override
    public void onCreate(Bundle saveInstandceState) {
        super.onCreate(saveInstandceState);

        LogUtils.i("========onCreate======");

        // Set on every creation.
        firstEnter = true;
        setContentView(R.layout.fragment_playback_video);
        mSettings = Settings.getInstance(this);

        // Reads the same extras that showPlayerTypeDialog writes, so a player-type restart through
        // SwitchLoadingActivity arrives here with the original data.
        mVodDetialsEvent = (VodDetialsEvent) getIntent().getSerializableExtra(VODDETIALSEVENT);
        movie = (Movie) getIntent().getSerializableExtra(MOVIE);
        //电视频道
        url_stream = getIntent().getStringExtra(URL_STREAM_KEY);
        url_player = getIntent().getStringExtra(UEL_PLAYER);
        catchupData = getIntent().getParcelableExtra(KEY_BUNDLE_CATCHUP);
        // Defaults to false here, while onSuccess reads the same extra with a default of true. An
        // intent without the key therefore resumes in onSuccess but not in MoviePlaybackActivity.
        boolean mResumePlay = getIntent().getBooleanExtra(KEY_RESUME_PLAYING, false);
        boolean extra = getIntent().getBooleanExtra("extra_resume_play", false);
        LogUtils.d("movie==" + movie + " mVodDetialsEvent==" + mVodDetialsEvent);
        // Routing order: a movie together with its details event goes to MoviePlaybackActivity,
        // catchup data to CatchupPlaybackActivity, and a stream url to VideoPlaybackActivity. Each
        // branch finishes and returns before any view is bound. A movie without details, or
        // details without a movie, falls through to this activity's own player.
        if(movie != null && mVodDetialsEvent != null){
            MoviePlaybackActivity.enter(this,mVodDetialsEvent,movie,extra || mResumePlay);
            LogUtils.d("PlaybackActivity finish()");
            finish();
            return;
        }
        if (catchupData != null) {
            LogUtils.e("mResumePlay " + extra);
            Intent intent = new Intent(PlaybackActivity.this, CatchupPlaybackActivity.class);
            // Only the catchup hand-off adds FLAG_ACTIVITY_NEW_TASK. The other two start their
            // targets in the normal way.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_BUNDLE_CATCHUP, (Parcelable) catchupData);
            intent.putExtra("extra_resume_play",extra);
            startActivity(intent);
            finish();
            return;
        }
        if (url_stream != null) {
            LogUtils.d("VideoPlaybackActivity url_stream==" + url_stream);
            Intent intent = new Intent(PlaybackActivity.this,VideoPlaybackActivity.class);
            intent.putExtra(URL_STREAM_KEY,url_stream);
            intent.putExtra("extra_resume_play",extra);
            startActivity(intent);
            finish();
            return;
        }
        // Must exist before any key reaches onKeyDown or onKeyUp, because both call it without a
        // null check.
        keyCodeManager = new KeyCodeManager();
        // initView reads the account type and credentials to pick a playback path, so the account
        // is loaded before initView runs.
        account = AccountDaoHelper.getIsActivieAccount();

        // initView binds views and also starts resolving the play url. The listener and settings
        // setup that follow only touch views and stored preferences.
        initView();
        initListener();

        initPlayerType();
        initDisplayMode();
        initSubColorMode();
        initSubPosMode();
        initSubSizeMode();
        // Only switches the control icon to pause when the media is prepared. Starting playback
        // and the resume seek are left to onSuccess.
        ijkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                play.setImageResource(R.drawable.ic_pause);
            }
        });

        connectDialogCustom = new ConnectDialog8();

        // Drops any finishing runnables queued by an earlier exitAction, so a fresh screen does
        // not run them on its first onResume.
        if (mPageTasks != null && !mPageTasks.isEmpty()) {
            LogUtils.i("clear page task.");
            mPageTasks.clear();
        } else {
            LogUtils.w("page task is empty, clear action igonre.");
        }
    }

    /**
     * Wires focus visuals and the helper countdown timers. It runs after initView because it uses
     * the views bound there.
     */
    private void initListener() {
        final Drawable normal_thum = getDrawable(R.drawable.seekbar_thum_normal_list);
        final Drawable focus_thum = getDrawable(R.drawable.seekbar_thum_select_list);
        time_seekBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                time_seekBar.setThumb(b ? focus_thum : normal_thum);
            }
        });

        // Shows the control bar 300 ms after a lone centre press. onKeyDown cancels it when a
        // second centre press comes within 300 ms and toggles play/pause instead, so a double
        // press never opens the bar.
        mControllerCountDownTimer = new CountDownTimer(300, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!ll_control.isShown()) {
                    showControl();
                }
            }
        };

        // Started when playback resumes, it hides the centre play/pause overlay after 2 seconds.
        // Pausing cancels it, so the overlay stays visible while paused.
        centerCountDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                ll_pause.setVisibility(View.INVISIBLE);
            }
        };

        // Focused controls grow to 105% and shrink back to 100% when focus leaves, which marks the
        // D-pad focus on the controls.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ViewCompat.animate(v).scaleX(1.05f)
                            .scaleY(1.05f)
                            .start();
                } else {
                    ViewCompat.animate(v).scaleX(1f)
                            .scaleY(1f)
                            .start();
                }
            }
        };

        play.setOnFocusChangeListener(onFocusChangeListener);
        rew.setOnFocusChangeListener(onFocusChangeListener);
        prev.setOnFocusChangeListener(onFocusChangeListener);
        ffwd.setOnFocusChangeListener(onFocusChangeListener);
        addfav.setOnFocusChangeListener(onFocusChangeListener);
        ll_control.setOnFocusChangeListener(onFocusChangeListener);
        btn_media_play_ratio.setOnFocusChangeListener(onFocusChangeListener);
        btn_audio_track.setOnFocusChangeListener(onFocusChangeListener);
        btn_play_subtitle.setOnFocusChangeListener(onFocusChangeListener);
        findViewById(R.id.btn_play_more).setOnFocusChangeListener(onFocusChangeListener);
        // Returning true consumes the key. While keyAvailable is false, keys on the control bar do
        // nothing during exit or a player switch.
        ll_control.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return !keyAvailable;
            }
        });

    }

    private void initView() {
        tv_play_tip = (TextView) findViewById(R.id.tv_play_tip);
        ll_pause = findViewById(R.id.ll_pause);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        ijkVideoView = (IjkVideoView) findViewById(R.id.ijk_video_view);
        loading = (MyProgressBar) findViewById(R.id.loading);
        // The anthology button is always hidden on this screen.
        findViewById(R.id.btn_anthology).setVisibility(View.GONE);
        ll_control = findViewById(R.id.ll_control);


        prev = (ImageButton) findViewById(R.id.prev);
        rew = (ImageButton) findViewById(R.id.rew);
        play = (ImageButton) findViewById(R.id.play);
        ffwd = (ImageButton) findViewById(R.id.ffwd);
        addfav = (ActionStateView) findViewById(R.id.addfav);

        subtitle_setting = findViewById(R.id.subtitle_setting);
        subtitle_setting.setOnClickListener(this);

        settings_container = findViewById(R.id.settings_container);
        // The alpha range is 0 to 255, so 250 keeps the settings panel background almost opaque.
        settings_container.getBackground().setAlpha(250);

        time_seekBar = (SeekBar) findViewById(R.id.time_seekBar);
        btn_media_play_ratio = findViewById(R.id.btn_media_play_ratio);
        btn_audio_track = (ImageButton) findViewById(R.id.btn_audio_track);
        btn_play_subtitle = (ImageButton) findViewById(R.id.btn_play_subtitle);
        tv_total_time = (TextView) findViewById(R.id.tv_total_time);
        tv_current_mode = (TextView) findViewById(R.id.tv_current_mode);
        tv_current_time = (TextView) findViewById(R.id.tv_current_time);
        ll_setting_control = (LinearLayout) findViewById(R.id.settings_container);
        disply_mode_item = findViewById(R.id.disply_mode_item);

        lay_player_type = (LinearLayout) findViewById(R.id.lay_player_type);
        tv_current_player_type = (TextView) findViewById(R.id.tv_current_player_type);

        subtitle_color = findViewById(R.id.subtitle_color);
        subtitle_size = findViewById(R.id.subtitle_size);
        subtitle_position = findViewById(R.id.subtitle_position);
        tv_subtitle_color = (TextView) findViewById(R.id.tv_subtitle_color);
        tv_subtitle_size = (TextView) findViewById(R.id.tv_subtitle_size);
        tv_subtitle_position = (TextView) findViewById(R.id.tv_subtitle_position);
        subtitle_color.setOnClickListener(this);
        subtitle_size.setOnClickListener(this);
        subtitle_position.setOnClickListener(this);
        disply_mode_item.setOnClickListener(this);
        lay_player_type.setOnClickListener(this);
        prev.setOnClickListener(this);
        rew.setOnClickListener(this);
        ffwd.setOnClickListener(this);
        play.setOnClickListener(this);
        addfav.setOnClickListener(this);
        btn_media_play_ratio.setOnClickListener(this);
        btn_audio_track.setOnClickListener(this);
        btn_play_subtitle.setOnClickListener(this);
        findViewById(R.id.btn_play_more).setOnClickListener(this);
        // Handles the D-pad while the seek bar has focus. Key down moves the pending target by 60
        // seconds and previews it, and key up applies it through startSeek. Every key first
        // refreshes tagTime, so the timer does not hide the controls during the interaction.
        time_seekBar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                tagTime = System.currentTimeMillis();
                LogUtils.e(" xxxxxxxxxxx " + releaseFlag);
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    showExitDialog();
                    return true;
                }
                if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(releaseFlag){
                        return true;
                    }
                    // The timer is stopped while the key is held so its ticks cannot overwrite the
                    // preview. startSeek restarts it when the key is released.
                    isPress = true;
                    cancleTimer();
                    // Left passes true, which moves back 60 s.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // After completion, right presses are consumed without moving. Only left,
                        // which rewinds and clears the completed state, is honoured.
                        if (iscompletetion == true) {
                            return true;
                        }
                        rewAndffwd(keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
                        // currentPosTime now holds the accumulated target in milliseconds.
                        // updateProgress shows it on the clock and bar and turns on the spinner
                        // until playback resumes.
                        tempVideoPosition = currentPosTime;
                        updateProgress(tempVideoPosition);
                        return true;
                    }
                    rewAndffwd(keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
                    tempVideoPosition = currentPosTime;
                    updateProgress(tempVideoPosition);
                    return true;
                }
                // Release of left or right applies the accumulated target. Both directions end in
                // the same startSeek call, and the event then falls through to the checks below.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && event.getAction() == KeyEvent.ACTION_UP) {
                    if(releaseFlag){
                        return true;
                    }
                    isPress = false;
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        startSeek();
                        LogUtils.d("ijkVideoView playing state==" + ijkVideoView.getCurrentPlayState());
                    } else {
                        startSeek();
                    }
                }
                // The centre key toggles playback only once the media has loaded and is not
                // buffering, but it is always consumed so the seek bar does not handle it too.
                if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (isSuccess) {
                        if (!isLoading) {
                            togglePlayPause();
                        }
                    }
                    return true;
                }

                return false;
            }
        });

        //如果为catchup，则直接调用catchup播放
        if (catchupData != null) {
            addfav.setVisibility(View.GONE);
            // Type "U" accounts build a timeshift url directly. Every other type queues mpg then
            // ts and tries them one after another.
            if (account.getAccountType().equals("U")) {
                LogUtils.i("xtream catchup");
                playCatchupForXtream();
            } else {
                LogUtils.i("stalker catchup");
                catchupQueue.clear();
                catchupQueue.add(CATCHUP_SUFFIX_MPG);
                catchupQueue.add(CATCHUP_SUFFIX_TS);
                plyaCatchupForStalker(catchupQueue.poll());
            }
        } else {
            // Type "U" accounts and stream urls play url_stream directly, and initUrlVideoView
            // returns early when it is empty. All other accounts show the favourite button and
            // resolve the url through DealCustomApiOfAll.
            if (account.getAccountType().equals("U") || url_stream != null) {
                addfav.setVisibility(View.GONE);
                initUrlVideoView(url_stream);
            } else {
                initAddFav();
                addfav.setVisibility(View.VISIBLE);
                DealCustomApiOfAll();
            }
        }
    }

    /**
     * Returns the cmd of the link response, or null when the response or its payload is missing.
     * Callers treat null as an empty command.
     */
    private String getProfileJSForStalkerCMD(Js<LinkInfo> catchupStalkerEpgProfileJS) {
        if (catchupStalkerEpgProfileJS != null && catchupStalkerEpgProfileJS.getJs() != null) {
            return catchupStalkerEpgProfileJS.getJs().getCmd();
        }
        return null;
    }

    /**
     * Seeks to the pending currentPosTime, in milliseconds, on an io thread and starts playback on
     * the main thread once the seek call returns. The subscription joins compositeDisposable so
     * onDestroy can cancel it.
     */
    public void ijkVideoViewSeekTo(final int seconds) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                ijkVideoView.seekTo((int) currentPosTime);
                e.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        ijkVideoView.start();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {

                    }
                });
    }

    /**
     * Tries one catchup suffix at a time. A request error, a missing cmd or id, or a url rejected
     * by checkVideoValidated each poll the next suffix and call this method again, so with mpg and
     * ts queued there are at most two requests. When the queue is empty, poll returns null and the
     * empty check ends the chain.
     */
    private void plyaCatchupForStalker(final String suffix) {
        LogUtils.v("plyaCatchupForStalker: " + suffix);
        //防止队列中无法播则进行终止处理
        if (TextUtils.isEmpty(suffix)) {
            // Reached when both suffixes have failed, or the queue was empty from the start. The
            // error is reported and a toast shown, and nothing is played.
            LogUtils.e("stalker catchup task compeleted!!");
            BizErrorManager.sendBizException("VOD Play Error", "Play Link Error");
            // Failure paths run on an io thread, so the toast is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getString(R.string.tip_play_link_error));
                }
            });
            return;
        }
        // Example: an EPG id of 12345 with the suffix ts gives the command "auto /media/12345.ts".
        final String cmd = String.format("auto /media/%s.%s", ((StalkerEpg) catchupData).getId(), suffix);
        LogUtils.e("stalker play url stream id is -->" + ((StalkerEpg) catchupData).getId());
        LogUtils.e("parameter cmd: " + cmd);
        // Both subscribe and observe on io, so onSuccess runs the url check off the main thread
        // and must switch to the UI thread to start the player.
        StalkerHttpUtils.getInstance().stalkerGetCatchupLink(cmd).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseObserver<Js<LinkInfo>>() {

            @Override
            public void onSuccess(Js<LinkInfo> linkInfoJs) {
                if (TextUtils.isEmpty(getProfileJSForStalkerCMD(linkInfoJs)) || TextUtils.isEmpty(linkInfoJs.getJs().getId())) {
                    LogUtils.e("plyaCatchupForStalker,cmd or id is null!!");
                    plyaCatchupForStalker(catchupQueue.poll());
                    return;
                }
                LogUtils.e("plyaCatchupForStalker, stalker play js  -->" + String.valueOf(linkInfoJs.getJs()));
                // Turns the returned command into the url the player can open. That url, not the
                // command, is what gets validated.
                final String finalUrl = StalkerCommonFunc.getFactPlayUrlFromCmd(linkInfoJs.getJs().getCmd());
                LogUtils.e("plyaCatchupForStalker, stalker play url -->" + finalUrl);
                boolean checkHttp = BizErrorManager.checkVideoValidated(finalUrl);
                LogUtils.i("plyaCatchupForStalker, stalker catchup check http: " + checkHttp);
                if (!checkHttp) {
                    plyaCatchupForStalker(catchupQueue.poll());
                    return;
                }
                LogUtils.v("plyaCatchupForStalker, stalker catchup check passed: " + finalUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initUrlVideoView(finalUrl);
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                LogUtils.e("plyaCatchupForStalker, statler catchup url get error: " + errorMsg);
                plyaCatchupForStalker(catchupQueue.poll());
            }
        });
    }

    /**
     * Builds a timeshift url from the account and the EPG item. The segments are the server url,
     * "timeshift", user name, password, the stop-minus-start difference, the start formatted as
     * yyyy-MM-dd:HH-mm, and the current program's id. It ends in .ts for MPEGTS accounts and .m3u8
     * otherwise.
     */
    private void playCatchupForXtream() {

        String startTs = ((LiveCatchupEPGItem) catchupData).getStart_timestamp();
        long catchupStart = Long.parseLong(startTs);
        String stopTs = ((LiveCatchupEPGItem) catchupData).getStop_timestamp();
        long catchupEnd = Long.parseLong(stopTs);

        // Local variable that shadows the field. For example, timestamps 1000 and 4600 put 3600 in
        // the duration segment, and the field used for the seek bar is left unchanged.
        long duration = catchupEnd - catchupStart;

        String catchupUrl = new StringBuffer(account.getServerUrl())
                .append("/timeshift/")
                .append(account.getUserName())
                .append("/")
                .append(account.getPassWord())
                .append("/")
                .append(duration)
                .append("/")
                .append(DateUtils.stampToDate("yyyy-MM-dd:HH-mm",  startTs))
                .append("/")
                .append(CacheUtils.getCurrentProgram(this).getProgramId())
                .append(account.getXstreamTsType() == Account.XstreamTsType.MPEGTS ? ".ts" : ".m3u8")
                .toString();
        initUrlVideoView(catchupUrl);
    }


    /**
     * Chooses the player engine from the live or on-demand setting according to url_player. Both
     * initUrlVideoView and setPlayingUrl call it before setVideoURI.
     */
    private void setVideoViewPlayerType() {
        int PlayerType = 0;
        if(url_player != null && url_player.equals("live")){
            PlayerType = mSettings.getPlayerTypeForLive();
        }else {
            PlayerType = mSettings.getPlayerTypeForVod();
        }
        Log.d(TAG, "setVideoViewPlayerType() PlayerType=" + PlayerType);
        ijkVideoView.setmPlayerType(PlayerType);
    }

    public int getIjkVideoViewPlayerType() {
        return ijkVideoView.getmPlayerType();
    }

    /**
     * 初始化视频
     *
     * @param url
     */
    private void initUrlVideoView(String url) {
        // A null or empty url ends the call without touching the player. No error is shown for
        // this case.
        if (TextUtils.isEmpty(url)) {
            LogUtils.w("playing url(" + url + ") is null");
            return;
        }
        // Saved before any check so setPlayingUrl can reload the same url and the error listeners
        // can report it.
        playingUrl = url;
        BizErrorManager.checkVideoLink("VOD Play Error", url);
        setVideoViewPlayerType();
        Log.d(TAG, "initUrlVideoView: url==" + url);
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // The listeners are attached right after the uri is set. onSuccess and onError arrive
        // through OnInitLoadedListener, and onInfo and onCompletion through their own listeners.
        ijkVideoView.setVideoURI(Uri.parse(url));
        ijkVideoView.setOnInitLoadedListener(this);
        ijkVideoView.setOnInfoListener(this);
        ijkVideoView.setOnCompletionListener(this);
        //播放错误监听
        ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                Log.d(TAG, "onError: playbackActivity i==" + i + "i1==" + i1);
                // Clearing isSuccess makes seek keys, track dialogs and subtitle dialogs refuse to
                // act until a later onSuccess.
                PlaybackActivity.this.isSuccess = false;
                ToastUtils.showToast(getString(R.string.tip_play_error));
                BizErrorManager.sendBizException("VOD Play Error", "Play Error(" + i + "): " + url);
                return false;
            }
        });
    }

    /**
     * 初始化 喜欢按钮
     */
    private void initAddFav() {
        // The favourite lookup runs on a ThreadManager worker, and updateUI then sets the icon, so
        // the database is not read on the main thread.
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            private boolean isFavourited = false;

            @Override
            protected void running() throws InterruptedException {
                if (VodSeriesActions.getInstance().isMovieFavourited(movie) == false) {
                    isFavourited = false;
                } else {
                    isFavourited = true;
                }
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                if (!isFavourited) {
                    addfav.setImageResource(R.drawable.ic_collect);
                } else {
                    addfav.setImageResource(R.drawable.ic_collect_checked);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The queue is copied and cleared before the tasks run, so a task that queues another does
        // not change the list being iterated, and none runs twice.
        if (!mPageTasks.isEmpty()) {
            List<Runnable> tasks = new ArrayList<>(mPageTasks);
            mPageTasks.clear();
            for (Runnable task : tasks) {
                task.run();
            }
        }
    }

    /**
     * Step 1 of the custom request chain. A successful ip lookup starts the stream url request.
     * The flag makes a repeated success event do nothing, so a duplicate post cannot send the next
     * request twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnIpInfoEvent(IpInfoEvent event) {
        if (event == null || event.getState() == IpInfoEvent.FAIL) {
            Log.e(TAG, "OnIpInfoEvent() event is null or failed, error.");
            return;
        }
        if (event.getState() == IpInfoEvent.SUCCESS) {
            Log.d(TAG, "OnIpInfoEvent() event success.");
            if (!HasDealIpInfoEvent) {
                DealCustomApiOfGetStreamUrl();
                HasDealIpInfoEvent = true;
            }
        }
    }

    /**
     * The step-3 result, stored by OnGetStreamLprDataEvent and read by
     * DealCustomApiOfGetStreamData.
     */
    private  LprDataItem fr_LprDataItem;

    /**
     * Step 2 of the custom request chain. The stream url item is stored before step 3 is started,
     * because DealCustomApiOfGetStreamLprData reads it right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnGetStreamUrlEvent(GetStreamUrlEvent event) {
        if (event == null || event.getState() == GetStreamUrlEvent.FAIL) {
            Log.e(TAG, "OnGetStreamUrlEvent() event is null or failed, error.");
            return;
        }
        if (event.getState() == GetStreamUrlEvent.SUCCESS) {
            if (!HasDealGetStreamUrlEvent) {
                fr_StreamUrlItem = event.getFr_StreamUrlItem();
                DealCustomApiOfGetStreamLprData();
                HasDealGetStreamUrlEvent = true;
            }
        }
    }

    /**
     * Step 3 of the custom request chain. The lpr data item is stored before step 4 is started,
     * because DealCustomApiOfGetStreamData puts it into the request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnGetStreamLprDataEvent(GetStreamLprDataEvent event) {
        if (event == null || event.getState() == GetStreamLprDataEvent.FAIL) {
            Log.e(TAG, "OnGetStreamUrlEvent() event is null or failed, error.");
            return;
        }
        if (event.getState() == GetStreamLprDataEvent.SUCCESS) {
            if (!HasDealGetStreamLprDataEvent) {
                fr_LprDataItem = event.getFr_LprDataItem();
                DealCustomApiOfGetStreamData();
                HasDealGetStreamLprDataEvent = true;
            }
        }
    }

    /**
     * Step 4 of the custom request chain. The returned player url is played through initVideoView.
     * A failed event at any step stops the chain with only a log line and no message to the user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnGetStreamDataEvent(GetStreamDataEvent event) {
        if (event == null || event.getState() == GetStreamDataEvent.FAIL) {
            Log.e(TAG, "OnGetStreamDataEvent() event is null or failed, error.");
            return;
        }
        if (event.getState() == GetStreamDataEvent.SUCCESS) {
            if (!HasDealGetStreamDataEvent) {
                PlayerUrl = event.getPlayerUrl();
                Log.d(TAG, "OnGetStreamDataEvent() PlayerUrl=" + PlayerUrl);
                initVideoView();
                HasDealGetStreamDataEvent = true;
            }
        }
    }

    /**
     * Chooses how the play url is obtained. Type "X" accounts on one specific server go through
     * the four-step custom chain. Type "S" accounts resolve a Stalker link for the movie. Any
     * other type plays the details event's url directly. When no url can be obtained nothing plays;
     * only a failed Stalker lookup shows an error.
     */
    private void DealCustomApiOfAll() {
        boolean NeedCustomDeal = false;

        // Only type "X" accounts whose server url contains the fixed host take the four-step
        // chain. Other "X" accounts fall through to the final branch and play the details event's
        // url.
        if (account.getAccountType().equals("X")) {
            String url = account.getServerUrl();
            if (url.contains("links.stream-portal.example")) {
                NeedCustomDeal = true;
            }
        }
        Log.d(TAG, "DealCustomApiOfAll: NeedCustomDeal==" + NeedCustomDeal);
        if (NeedCustomDeal) {
            DealCustomApiOfGetIpInfo();
        } else {
            if ("S".equals(account.getAccountType())) {
                // Kept in a field so onDestroy can drop the reference. onSuccess plays the link
                // straight away, and onFailed switches to the UI thread before changing views.
                onLinkGetListener = new StalkerLinkUtils.OnLinkGetListener() {
                    @Override
                    public void onSuccess(String link) {
                        Log.d(TAG, " getStalkerLink onSuccess: link==" + link);
                        PlayerUrl = link;
                        initVideoView();
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        Log.e(TAG, " getStalkerLink onFailed: " + errMsg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading(false);
                                ToastUtils.showToast(getString(R.string.tip_play_link_error));
                            }
                        });
                    }
                };
                StalkerLinkUtils.getStalkerLink(movie, onLinkGetListener);
            } else {
                if (mVodDetialsEvent != null) {
                    if (mVodDetialsEvent.getPlay_url() != null) {
                        PlayerUrl = mVodDetialsEvent.getPlay_url();
                        initVideoView();
                    }
                }

            }
        }
    }

    private void DealCustomApiOfGetIpInfo() {
        Log.d(TAG, "DealCustomApiOfGetIpInfo() start.");
        XstreamHttpIpInfoUtils.getInstance().getIpInfoData();
    }

    /**
     * Starts step 2 of the custom request chain. The account's user name is sent as the mac and
     * its password as the serial, together with the stream id from the details event.
     */
    private void DealCustomApiOfGetStreamUrl() {
        Log.d(TAG, "DealCustomApiOfGetStreamUrl() start.");
        StreamUrlRequestItem StreamUrlRequestItem = new StreamUrlRequestItem();
        StreamUrlRequestItem.setStream_id(mVodDetialsEvent.getStream_ID());
        StreamUrlRequestItem.setMac(account.getUserName());
        StreamUrlRequestItem.setSerial(account.getPassWord());
        XstreamHttpCA01Utils.getInstance().getStreamUrl(StreamUrlRequestItem);
    }

    /**
     * The step-2 result, stored by OnGetStreamUrlEvent. Steps 3 and 4 both read it, so they must
     * not run before step 2 succeeds.
     */
    private StreamUrlItem fr_StreamUrlItem;

    /**
     * Sends step 3 of the custom request chain with the cmd and lsr body taken from the step-2
     * result.
     */
    private void DealCustomApiOfGetStreamLprData() {
        Lsr_body Lsr_body = fr_StreamUrlItem.getLsr_body();
        String cmd = fr_StreamUrlItem.getCmd();
        XstreamHttpCA01LprData.getInstance().getStreamLprData(cmd, Lsr_body);
    }

    /**
     * Builds step 4 of the custom request chain from every earlier result. It uses the lpl data
     * from step 2, the lpr data from step 3, and the ip details read from the IpInfoItem
     * singleton, together with a fixed user agent and the account credentials.
     */
    private void DealCustomApiOfGetStreamData() {
        StreamDataRequestItem StreamDataRequestItem = new StreamDataRequestItem();
        Lpl_data Lpl_data = fr_StreamUrlItem.getLpl_data();

        user_activity user_activity = new user_activity();
        IpInfoItem fr_IpInfoItem = IpInfoItem.getInstance();
        user_activity.setIpaddress(fr_IpInfoItem.getIp());
        user_activity.setIpInfoItem(fr_IpInfoItem);
        user_activity.setUser_agent("Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG250 stbapp ver: 2 rev: 250 Safari/533.3");
        user_activity.setMac(account.getUserName());
        user_activity.setSerial(account.getPassWord());

        StreamDataRequestItem.setStream_id(mVodDetialsEvent.getStream_ID());
        StreamDataRequestItem.setLpl_data(Lpl_data);

        lsr_data lsr_data = new lsr_data();
        lsr_data.setData(fr_LprDataItem);
        StreamDataRequestItem.setLsr_data(lsr_data);
        StreamDataRequestItem.setUser_activity(user_activity);
        XstreamHttpCA01HttpOK.getInstance().getStreamDataInfo(StreamDataRequestItem);
    }

    /**
     * Normalises PlayerUrl and hands it to initUrlVideoView. PlayerUrl must be non-null when this
     * runs. tagTime is reset so the timer's four-second hide starts counting from here.
     */
    private void initVideoView() {
        Log.d(TAG, "initVideoView() init PlayerUrl=" + PlayerUrl);
        //开头自带一个ffmpeg字符串，需要截取掉之后才能再使用
        if (PlayerUrl.startsWith("ffmpeg")) {
            PlayerUrl = PlayerUrl.replace("ffmpeg", "").trim();
        }
        // a system property can force a local url to be played instead
        String local_url = BuildPropUtils.getString("persist.vendor.vs_player.url", "");
        Log.d(TAG, "initVideoView() local_url=" + local_url);
        // A non-empty property value replaces whatever url was resolved. An empty or missing
        // property leaves the resolved url as it is.
        if (local_url != null && local_url.length() > 0) {
            PlayerUrl = local_url;
            Log.d(TAG, "initVideoView() force to play local_url=" + local_url);
        }
        Log.d(TAG, "initVideoView() final PlayerUrl=" + PlayerUrl);
        initUrlVideoView(PlayerUrl);
        tagTime = System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("PlayBackActiviry", "onNewIntent");
    }

    @Override
    protected void onStart() {
        Log.d("PlayBackActiviry", "onstart");
        LogUtils.w("current is exit ");
        super.onStart();
    }

    /**
     * Skipped while exitAction is releasing the player. Otherwise the player is paused and its
     * subtitles hidden, and any exception is logged and swallowed so pausing never crashes the
     * screen.
     */
    @Override
    public void onPause() {
        super.onPause();

        Log.d("PlayBackActiviry", "onPause");
        if (releaseFlag) {
            LogUtils.w(" current is release ");
            return;
        }

        LogUtils.w(" current  release is finish ");
        try {
            if (ijkVideoView != null) {
                ijkVideoView.pause();
                ijkVideoView.setmSubtitleHide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载动画显示，参数为是否显示
     *
     * @param b 是否显示
     */
    public void showLoading(boolean b) {
        showLoading(b, -1);
    }

    /**
     * Changes visibility only when it differs from the requested state, clearing the text both
     * ways. The progress value is applied only when it is positive; the one-argument overload
     * passes -1, so it never sets one.
     */
    public void showLoading(boolean b, int i) {
        if (b) {
            if (loading != null && !loading.isShown()) {
                loading.setVisibility(View.VISIBLE);
                loading.ClearText();
                if (i > 0) {
                    loading.setProgress(i);
                }
            }
        } else {
            if (loading != null && loading.isShown()) {
                loading.setVisibility(View.GONE);
                loading.ClearText();
            }
        }
    }

    private void toteltime(String s) {
        tv_total_time.setText(s);
    }

    private void currentTime(String s) {
        tv_current_time.setText(s);
    }

    /**
     * The play icon is refreshed even when the bar is already visible. Otherwise the bar fades in
     * and the play button takes focus, so D-pad input starts from it.
     */
    private void showControl() {
        if (ijkVideoView.isPlaying()) {
            play.setImageResource(R.drawable.ic_pause);
        } else {
            play.setImageResource(R.drawable.ic_play);
        }
        if (ll_control.isShown()) {
            return;
        }
        applyAnim(true);
        play.requestFocus();
    }

    /**
     * 播放控制动画
     */
    private void applyAnim(boolean b) {
        // setFillAfter keeps the last animation frame. The visibility change that follows is what
        // actually makes the bar focusable or not.
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), b ? R.anim.fade_in : R.anim.fade_out);
        anim.setFillAfter(true);
        ll_control.startAnimation(anim);
        ll_control.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    private void hideControl() {
        if (!ll_control.isShown()) {
            return;
        }
        applyAnim(false);
    }

    /**
     * Last positive playback position in milliseconds, polled once a second. It is used for the
     * resume seek and saved as watch history.
     */
    private long currentWatchedPosition;
    /**
     * Time of the last user interaction in milliseconds. Timer ticks hide the controls once it is
     * more than four seconds old.
     */
    private long tagTime;

    /**
     * Called when the player has loaded the media. It optionally seeks to a resume point, then
     * starts playback, marks the media ready, reads the length and starts the progress timer.
     */
    @Override
    public void onSuccess() {
        Log.d(TAG, "onSuccess: aaaa");
        // Resume happens when resuming from home, or on the first load unless the intent
        // explicitly sets the resume extra to false, since the default here is true.
        if (resumePlayByExitFromHome || (!hasInitedPlay && getIntent().getBooleanExtra(KEY_RESUME_PLAYING, true))) {
            if (resumePlayByExitFromHome) {
                resumePlayByExitFromHome = false;
                LogUtils.i("resume seek to -> " + currentWatchedPosition);
                // A position of 0 or less means nothing was polled yet, so playback starts from
                // the beginning.
                if (currentWatchedPosition > 0) {
                    ijkVideoView.seekTo((int) currentWatchedPosition);
                }
            } else {
                if (movie != null) {
                    Logger.d("play seek to -> " + movie.getWatchedPosition());
                    Log.d(TAG, "onSuccess: play seek to ->" + movie.getWatchedPosition());
                    // hasInitedPlay is only set when a movie exists, so without a movie this
                    // branch can be reached again on later loads but seeks nowhere.
                    hasInitedPlay = true;
                    ijkVideoView.seekTo((int) movie.getWatchedPosition());
                }
            }
        }

        ijkVideoView.start();
        isSuccess = true;
        iscompletetion = false;
        showLoading(false);
        LogUtils.d("ijkVideoView.getDuration()==" + ijkVideoView.getDuration());
        // getDuration is in milliseconds. For example, 5400000 becomes 5400 seconds, shown as the
        // total time and used as the seek bar max.
        duration = ijkVideoView.getDuration() / 1000;
        toteltime = Utils.getTimeString(duration);
        toteltime(toteltime);
        time_seekBar.setMax(duration);
        tagTime = System.currentTimeMillis();
        // The timer is started only after duration is set, because its ticks clamp the displayed
        // position to it.
        setTimers();
    }

    /**
     * Load failure clears isSuccess, which disables seeking and track dialogs, and leaves the
     * spinner showing.
     */
    @Override
    public void onError() {
        Logger.d("####play error####");
        Log.d(TAG, "onError: ####play error####");
        isSuccess = false;
        showLoading(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("PlayBackActiviry", "onstop");
        // No ticks run while the screen is stopped. The timer is restarted by onSuccess, startSeek
        // or a replay from togglePlayPause.
        cancleTimer();
    }

    @Override
    public void onDestroy() {
        // Subscriptions are disposed before the player is released, so their main-thread callbacks
        // no longer fire on a released player.
        compositeDisposable.dispose();
        releasePlayer();
        handler.removeCallbacksAndMessages(null);
        // Pending messages are removed first, then the field is nulled.
        handler = null;
        if (onLinkGetListener != null) onLinkGetListener = null;
        LogUtils.i("#####onDestory#####");
        super.onDestroy();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // For live streams completion is ignored, so the completed state and the
        // rewind-after-completion path are never entered.
        if (url_player != null && url_player.equals("live")) {
            return;
        }
        iscompletetion = true;
        play.setImageResource(R.drawable.ic_play);
    }

    /**
     * Buffering start shows the spinner with the info extra as its progress and sets isLoading,
     * which blocks play/pause toggles. Buffering end clears both. Every info code is reported as
     * handled.
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        Log.d(TAG, "onInfo() arg1=" + i);
        Log.d(TAG, "onInfo() arg2=" + i1);
        switch (i) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d(TAG, "MEDIA_INFO_BUFFERING_START.");
                isLoading = true;
                ll_pause.setVisibility(View.INVISIBLE);
                showLoading(true, i1);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d(TAG, "MEDIA_INFO_BUFFERING_END.");
                showLoading(false);
                isLoading = false;
                break;
        }
        return true;
    }


    /**
     * 快进跟快退
     *
     * @param operationForward true to rewind, false to fast forward
     */
    private void rewAndffwd(boolean operationForward) {
        // In the normal case the first step captures the current position and pauses, and each
        // later step adds to currentPosTime, clamped to the range 0 to total length. For example,
        // from 30000 ms a rewind clamps to 0. From 100000 ms with a total of 130000, a forward
        // step clamps to 130000.
        if (isSuccess == true && iscompletetion == false) {
            int videoTotalTime = ijkVideoView.getDuration();
            if (currentPosTime == -1) {
                currentPosTime = ijkVideoView.getCurrentPosition();
                ijkVideoView.pause();
            }
            // Each press moves the target by 60000 ms; the caller applies it later through
            // startSeek.
            int operationTime = 60 * 1000;

            if (operationForward == true) {
                if ((currentPosTime - operationTime) < 0) {
                    currentPosTime = 0;
                } else {
                    currentPosTime = currentPosTime - operationTime;
                }
            } else {

                if ((currentPosTime + operationTime) > videoTotalTime) {
                    currentPosTime = videoTotalTime;
                } else {
                    currentPosTime = currentPosTime + operationTime;
                }
            }
        } else if (iscompletetion == true) {
            if (url_player != null && url_player.equals("live")) {
                return;
            }
            if (!operationForward) {
                return;
            }
            if (currentPosTime == -1) {
                currentPosTime = ijkVideoView.getCurrentPosition();
                ijkVideoView.pause();
            }
            int operationTime = 60 * 1000;
            if ((currentPosTime - 60 * 1000) < 0) {
                currentPosTime = 0;
            } else {
                currentPosTime = currentPosTime - operationTime;
            }
            play.setImageResource(R.drawable.ic_pause);
            iscompletetion = false;

        } else {
            // Neither loaded nor completed, so the media is still loading and only a toast is
            // shown.
            ToastUtils.showToast(getString(R.string.loading));
        }
    }

    @Override
    public void onClick(View view) {
        // Any click counts as interaction and delays the automatic hiding of the controls.
        tagTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.rew:
                rewAndffwd(true);
                break;
            case R.id.play:
                togglePlayPause();
                break;
            case R.id.ffwd:
                rewAndffwd(false);
                break;
            case R.id.addfav:
                collectAction();
                break;
            // Buttons that open a dialog also slide the settings panel away, so the dialog is not
            // shown over it.
            case R.id.disply_mode_item:
            case R.id.btn_media_play_ratio:
                showDisplayModeDialog();
                showOrHideSettingsPanel(false);
                break;
            case R.id.btn_audio_track: //音轨
                LogUtils.d("btn_audio_track click");
                getAudioTrack();
                showOrHideSettingsPanel(false);
                break;
            case R.id.subtitle_setting:
                getPlaySubtitle();
                break;
            case R.id.btn_play_subtitle: //字幕
                getPlaySubtitle();
                break;
            // The more button swaps the control bar for the settings panel.
            case R.id.btn_play_more:
                hideControl();
                showOrHideSettingsPanel(true);
                break;
            case R.id.subtitle_color:
                showSubColorDialog();
                showOrHideSettingsPanel(false);
                break;
            case R.id.subtitle_position:
                showSubPosDialog();
                showOrHideSettingsPanel(false);
                break;
            case R.id.subtitle_size:
                showSubSizeDialog();
                showOrHideSettingsPanel(false);
                break;
            case R.id.lay_player_type:
                showPlayerTypeDialog();
                showOrHideSettingsPanel(false);
                break;
            default:
                break;
        }
    }

    private void collectAction() {
        // The button shows a loading state until updateUI or onError resets it.
        addfav.showLoading();
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            private boolean isFavouritedState = false;

            @Override
            protected void running() throws InterruptedException {
                // Toggles the stored favourite flag: "1" when not yet a favourite, "0" otherwise.
                // The movie object and the store are updated together.
                if (VodSeriesActions.getInstance().isMovieFavourited(movie) == false) {
                    movie.setIsFav("1");
                    VodSeriesActions.getInstance().setMovieFavourited(movie, "1");
                    isFavouritedState = true;
                } else {
                    movie.setIsFav("0");
                    VodSeriesActions.getInstance().setMovieFavourited(movie, "0");
                    isFavouritedState = false;
                }
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                // On the main thread the icon, toast and local cache follow the new state. Two
                // EventBus posts then announce the change, one typed event and one plain map with
                // event and state keys.
                Map<String, String> param = new HashMap<>();


                param.put("event","collect_state_changed");
                if (isFavouritedState) {
                    param.put("isFavouritedState","true");
                    addfav.setImageResource(R.drawable.ic_collect_checked);
                    ToastUtils.showToast(getResources().getString(R.string.add_fav));// 收藏成功
                    CacheUtils.saveVodFav(getApplicationContext(), movie.getVod_id(), movie.getTitle());
                } else {
                    param.put("isFavouritedState","false");
                    addfav.setImageResource(R.drawable.ic_collect);
                    ToastUtils.showToast(getResources().getString(R.string.remove_fav));// 取消收藏成功
                    CacheUtils.deleteVodFav(getApplicationContext(), movie.getVod_id());
                }
                EventBus.getDefault().post(new FavouriteHistoryEvent("collect_state_changed", movie));
                EventBus.getDefault().post(param);

            }


            // A failure in the background toggle restores the button without changing the icon or
            // posting events.
            @Override
            protected void onError(Exception e) {
                super.onError(e);
                if (addfav != null) {
                    addfav.reset();
                }
            }
        });
    }


    /**
     * When completed, it restarts from the beginning. Otherwise it flips between pause and play
     * using isPlay, and shows the centre overlay with a matching icon and hint.
     */
    private void togglePlayPause() {
        // Replay clears any pending seek, resets the bar, seeks to 0 and restarts the progress
        // timer.
        if (iscompletetion == true) {
            Log.i(TAG, "togglePlayPause:  " + currentPosTime);
            currentPosTime = -1;
            time_seekBar.setProgress(0);
            iscompletetion = false;
            ijkVideoView.seekTo(0);
            play.setImageResource(R.drawable.ic_pause);
            ijkVideoView.start();
            isPlay = true;
            setTimers();
        } else {
            ll_pause.setVisibility(View.VISIBLE);
            if (isPlay) {
                // Cancelling the hide timer keeps the centre overlay up for as long as playback is
                // paused.
                centerCountDownTimer.cancel();
                Log.i(TAG, "toggle:  " + currentPosTime);
                iv_play.setImageResource(R.drawable.ic_pause_center);
                ijkVideoView.pause();
                play.setImageResource(R.drawable.ic_play);
                tv_play_tip.setText(R.string.pause_to_play);
                isPlay = false;
            } else {
                // On resume the overlay is hidden again after two seconds.
                centerCountDownTimer.start();
                Log.i(TAG, "play:  " + currentPosTime);
                iv_play.setImageResource(R.drawable.ic_playback_state_paused);
                tv_play_tip.setText(R.string.play_to_pause);
                ijkVideoView.start();
                play.setImageResource(R.drawable.ic_pause);
                isPlay = true;
            }
        }
    }

    /**
     * Hiding a panel that is not shown does nothing, so callers can always call it with false.
     * Showing always animates in and puts focus on the player-type row.
     */
    private void showOrHideSettingsPanel(final boolean b) {
        if(!ll_setting_control.isShown() && !b){
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), b ? R.anim.in_from_right : R.anim.out_to_right);
        anim.setFillAfter(true);
        ll_setting_control.startAnimation(anim);
        ll_setting_control.setVisibility(b ? View.VISIBLE : View.GONE);
        if(b){
            lay_player_type.requestFocus();
        }
    }

    private KeyCodeManager keyCodeManager;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // During exit or a player switch every key release is swallowed, so nothing here runs on a
        // released player.
        if (!keyAvailable || releaseFlag) {
            return true;
        }

        // KeyCodeManager turns the key code into one of these callbacks, and a true return marks
        // the key handled. On key release the seek callbacks apply the target collected during key
        // down, and the menu callback closes the panel and shows the bar.
        boolean diapacherKeyResume = keyCodeManager.diapacherKeyResume(keyCode, new KeyCodeResumer() {
            @Override
            public boolean keyForbidden() {
                return releaseFlag;
            }

            @Override
            public boolean nextEpisode() {
                return false;
            }

            @Override
            public boolean preEpisode() {
                return false;
            }

            @Override
            public boolean nextPage() {
                return false;
            }

            @Override
            public boolean prePage() {
                return false;
            }

            @Override
            public boolean menu() {
                if (ll_setting_control.isShown()) {
                    showOrHideSettingsPanel(false);
                }
                if (!ll_control.isShown()) {
                    showControl();
                }
                return true;
            }

            // Toggles only once loaded and not buffering, but the key is consumed either way.
            @Override
            public boolean pausePlay() {
                if (!isSuccess) {
                    return true;
                }
                if (!isLoading) {
                    togglePlayPause();
                }
                return true;
            }

            // This callback opens the exit prompt; it does not pause playback.
            @Override
            public boolean pause() {
                showExitDialog();
                return true;
            }

            @Override
            public boolean reWordAfter() {
                isPress = false;
                startSeek();
                return true;
            }

            @Override
            public boolean backWordAfter() {
                isPress = false;
                startSeek();
                return true;
            }

            @Override
            public boolean subTitle() {
                getPlaySubtitle();
                showOrHideSettingsPanel(false);
                return true;
            }

            @Override
            public boolean audio() {
                getAudioTrack();
                showOrHideSettingsPanel(false);
                return true;
            }

            @Override
            public boolean favAfter() {
                collectAction();
                return true;
            }
        });

        if (diapacherKeyResume) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Written on exitAction's worker thread and read on the main thread by timer ticks and key
     * handlers, hence volatile.
     */
    private volatile boolean releaseFlag = false;

    /**
     * Applies the pending seek, if there is one, and starts playback. Nothing happens when the
     * media has completed. currentPosTime goes back to -1 so the next rewind or forward step
     * captures a fresh position. The timer is restarted in finally even if the seek throws.
     */
    private void startSeek() {
        try {
            if (!iscompletetion) {
                if (currentPosTime != -1) {
                    ijkVideoView.seekTo((int) currentPosTime);
                    currentPosTime = -1;
                }
                ijkVideoView.start();
            }
        } catch (Exception e) {
            LogUtils.e(" seek error " + e.getMessage());
            e.printStackTrace();
        } finally {
            setTimers();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.i("onKeyDown --> " + keyCode);
        LogUtils.e(" xxxxxxxxxxxm release flag " + releaseFlag);
        // While keys are locked, Back still reopens the exit prompt and every other key only shows
        // a loading toast.
        if (!keyAvailable || releaseFlag) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                showExitDialog();
                return true;
            }
            ToastUtils.showToast(getString(R.string.loading));
            return true;
        }
        // Centre double-press detection, used only when the media is loaded and no bar or panel is
        // showing.
        if (isSuccess && KeyEvent.KEYCODE_DPAD_CENTER == keyCode && !ll_control.isShown() && !ll_setting_control.isShown()) {
            {
                LogUtils.i(" keytime " + (System.currentTimeMillis() - lastKeyTime));
                // The first press records the time and starts the 300 ms show-controls timer.
                // lastKeyTime is updated only on that branch, so any press within 300 ms of it
                // cancels the timer and toggles playback. For example, presses at 0 and 200 ms
                // toggle once and never show the bar.
                if (lastKeyTime == 0 || (System.currentTimeMillis() - lastKeyTime) >= 300) {
                    lastKeyTime = System.currentTimeMillis();
                    LogUtils.i("222> keytime2 " + lastKeyTime + " " + System.currentTimeMillis());
                    tagTime = System.currentTimeMillis();
                    mControllerCountDownTimer.start();
                } else {
                    LogUtils.i("1111> keytime " + lastKeyTime);
                    mControllerCountDownTimer.cancel();
                    togglePlayPause();
                }
                return true;
            }
        } else {
            tagTime = System.currentTimeMillis();
            // Key-down counterparts of the onKeyUp callbacks. Here only the seek callbacks act;
            // the rest return true to consume the key, because their actions run on key release.
            boolean diapacherKeyResume = keyCodeManager.diapacherKeyResume(keyCode, new KeyCodeResumer() {
                @Override
                public boolean keyForbidden() {
                    return releaseFlag;
                }

                @Override
                public boolean nextEpisode() {
                    return false;
                }

                @Override
                public boolean preEpisode() {
                    return false;
                }

                @Override
                public boolean nextPage() {
                    return false;
                }

                @Override
                public boolean prePage() {
                    return false;
                }

                @Override
                public boolean menu() {
                    return true;
                }

                @Override
                public boolean pausePlay() {
                    return true;
                }

                @Override
                public boolean pause() {
                    return true;
                }

                @Override
                public boolean reWordAfter() {
                    // Forward step: the timer stops so the preview is not overwritten, the panel
                    // closes and the bar shows. When completed, nothing moves but the key is still
                    // consumed.
                    isPress = true;
                    cancleTimer();
                    if (!iscompletetion) {
                        rewAndffwd(false);
                        tempVideoPosition = currentPosTime;
                        if (ll_setting_control.isShown()) {
                            showOrHideSettingsPanel(false);
                        }
                        if (!ll_control.isShown()) {
                            showControl();
                        }
                        updateProgress(tempVideoPosition);
                    }
                    return true;
                }

                @Override
                public boolean backWordAfter() {
                    isPress = true;
                    cancleTimer();
                    // Rewind is also allowed after completion, because rewAndffwd itself accepts a
                    // rewind in that state.
                    rewAndffwd(true);
                    tempVideoPosition = currentPosTime;
                    if (ll_setting_control.isShown()) {
                        showOrHideSettingsPanel(false);
                    }
                    if (!ll_control.isShown()) {
                        showControl();
                    }
                    updateProgress(tempVideoPosition);
                    return true;
                }

                @Override
                public boolean subTitle() {
                    return true;
                }

                @Override
                public boolean audio() {
                    return true;
                }

                @Override
                public boolean favAfter() {
                    return true;
                }
            });

            if (diapacherKeyResume) {
                return true;
            }

            LogUtils.i("" + getCurrentFocus());
            // Keys KeyCodeManager did not handle: centre shows the bar, play/pause toggles, and
            // left, right and menu close the panel, or show the bar and then continue to the
            // default handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode && !ll_setting_control.isShown()) {
                    showControl();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    togglePlayPause();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MENU) {
                    if (ll_setting_control.isShown()) {
                        showOrHideSettingsPanel(false);
                        return true;
                    }
                    if (!ll_control.isShown()) {
                        showControl();
                    }
                }
                // Back closes the innermost open layer first, the control bar, then the settings
                // panel. Only when neither is showing does it open the exit prompt.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (ll_control.isShown()) {
                        hideControl();
                        return true;
                    }
                    if (ll_setting_control.isShown()) {
                        showOrHideSettingsPanel(false);
                        return true;
                    }
                    showExitDialog();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Previews a seek target on the clock and bar and shows the spinner until playback resumes.
     * For example, 185600 ms rounds to 186 seconds, clamped to duration.
     */
    private void updateProgress(long tempVideoPosition) {
        showLoading(true);
        LogUtils.d("updateProgress tempVideoPosition==" + tempVideoPosition);
        int round = Math.round(tempVideoPosition / 1000f);
        if (round >= duration) {
            round = duration;
        }
        currentTime(Utils.getTimeString(round));
        time_seekBar.setProgress(round);
        // The parameter shadows the field, so this resets the field and not the value just
        // displayed.
        this.tempVideoPosition = 0;
    }


    private void showDisplayModeDialog() {
        final ChooseListDialog fragment = ChooseListDialog.newInstance(displayModeNames, getString(R.string.title_dispaly_mode));
        fragment.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The chosen row indexes Constant.DISPLAY_MODE_VALUES. The ratio is saved as the
                // on-demand setting and applied to the player at once.
                int ratio = Constant.DISPLAY_MODE_VALUES[position];
                Settings.getInstance(getApplicationContext()).setPlayerRatioForVod(ratio);
                tv_current_mode.setText(displayModeNames[position]);
                ijkVideoView.setDisplayMode(ratio);
                fragment.dismiss();
            }
        });

        // The stored ratio is mapped back to a row so the dialog opens with the current choice
        // checked.
        int index = getDialayModeIndex();
        fragment.setCheckedPosition(index);
        tv_current_mode.setText(displayModeNames[index]);
        fragment.show(getSupportFragmentManager());

    }


    private void showPlayerTypeDialog() {
        final ChooseListDialog fragment = ChooseListDialog.newInstance(PlayerTypesArray, getString(R.string.player_type_title));
        fragment.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The chosen type is saved to the live or on-demand setting. SwitchLoadingActivity
                // is then started with the original extras, and switchPlayType releases the player
                // and finishes this screen, so playback restarts with the new engine.
                int playertype = Constant.MEDIA_PLAYER_TYPE_VALUES[position];
                if(url_player != null && url_player.equals("live")){
                    Settings.getInstance(getApplicationContext()).setPlayerTypeForLive(playertype);
                }else {
                    Settings.getInstance(getApplicationContext()).setPlayerTypeForVod(playertype);
                }
                fragment.dismiss();
                Intent intent = new Intent(PlaybackActivity.this, SwitchLoadingActivity.class);
                intent.putExtra(KEY_BUNDLE_CATCHUP, (Parcelable) catchupData);
                intent.putExtra(UEL_PLAYER,url_player);
                Log.d(TAG, "onItemClick: url_stream==" + url_stream);
                intent.putExtra(URL_STREAM_KEY, url_stream);
                intent.putExtra(MOVIE,movie);
                intent.putExtra(VODDETIALSEVENT,mVodDetialsEvent);
                startActivity(intent);
                switchPlayType();

            }
        });

        int index = getPlayerTypeIndex();
        fragment.setCheckedPosition(index);
        tv_current_player_type.setText(PlayerTypesArray[index]);
        fragment.show(getSupportFragmentManager());
    }

    /**
     * Saves the chosen engine, updates the label and applies it to the current player without
     * restarting the screen.
     */
    private void dealPlayerTypeDialogData(int position) {
        int PlayerType = Constant.MEDIA_PLAYER_TYPE_VALUES[position];
        if(url_player != null && url_player.equals("live")){
            Settings.getInstance(getApplicationContext()).setPlayerTypeForLive(PlayerType);
        }else {
            Settings.getInstance(getApplicationContext()).setPlayerTypeForVod(PlayerType);
        }
        tv_current_player_type.setText(PlayerTypesArray[position]);
        setVideoViewPlayerType();
    }

    /**
     * Loads the engine names and labels the current choice, using the same live-or-on-demand rule
     * as setVideoViewPlayerType.
     */
    private void initPlayerType() {
        PlayerTypesArray = getResources().getStringArray(R.array.pref_media_player_entries);
        int index = getPlayerTypeIndex();
        tv_current_player_type.setText(PlayerTypesArray[index]);
    }

    private void showSwitchPlayerTypeDialog(int position) {
        final PromptDialog dialog = PromptDialog.newInstance(getString(R.string.switch_player_type_tips),
                getString(R.string.confirm), getString(android.R.string.cancel));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // This second setLeftClickListener replaces the first, so the left button dismisses the
        // prompt and opens showExitPlayerTypeDialog for the same position.
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showExitPlayerTypeDialog(position);
            }
        });
        dialog.show(getFragmentManager());
    }

    /**
     * The button order here is cancel then confirm. The left button only dismisses and the right
     * one performs the switch.
     */
    private void showExitPlayerTypeDialog(final int position) {
        final PromptDialog dialog = PromptDialog.newInstance(getString(R.string.tip_exit_play),
                getString(android.R.string.cancel), getString(R.string.confirm));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Keys are locked until the release finishes on the main thread.
                keyAvailable = false;
                final Disposable[] mDisposable = new Disposable[1];
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        releasePlayer();
                        e.onNext(0);
                    }
                }).subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                // doOnSubscribe runs on the subscribing thread, so showing the
                                // connect dialog is posted to the UI thread. The disposable is
                                // kept so the result callback can dispose it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (connectDialogCustom != null) {
                                            connectDialogCustom.showWithTag(getFragmentManager(), "ConnectDialog8");
                                        }
                                    }
                                });
                                mDisposable[0] = disposable;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                if (connectDialogCustom != null) {
                                    connectDialogCustom.dismiss();
                                }
                                // After the background release, the new engine is saved and
                                // applied, the subscription disposed and the screen finished. Keys
                                // are unlocked last.
                                dealPlayerTypeDialogData(position);
                                mDisposable[0].dispose();
                                finish();
                                keyAvailable = true;
                            }
                        });
            }
        });
        dialog.show(getFragmentManager());
    }


    private int getPlayerTypeIndex() {
        int ret =0;
        int PlayerType =0;
        if(url_player != null && url_player.equals("live")){
            PlayerType = Settings.getInstance(getApplicationContext()).getPlayerTypeForLive();
        }else {
            PlayerType = Settings.getInstance(getApplicationContext()).getPlayerTypeForVod();
        }
        // Constant maps the stored engine value back to its row in the names array.
        ret = Constant.TransferPlayerTypeIndexByValue(PlayerType);
        return ret;
    }

    private void initDisplayMode() {
        displayModeNames = getResources().getStringArray(R.array.pref_display_mode_entries);
        // The saved ratio is applied to the player before the label is set from it.
        ijkVideoView.setDisplayMode(Settings.getInstance(getApplicationContext()).getPlayerRatioForVod());
        int index = getDialayModeIndex();
        tv_current_mode.setText(displayModeNames[index]);
    }

    private int getDialayModeIndex() {
        return Constant.TransferDisplayModeIndexByAspectRatio(Settings.getInstance(getApplicationContext()).getPlayerRatioForVod());
    }

    @Override
    public void onBUfferPersent(int persent) {
        Log.d("PlayBackActiviry", "onBUfferPersent persent==" + persent);
    }

    /**
     * Shows the audio track dialog after several guards. Nothing happens unless the media is
     * loaded, at least one second has passed since the last request, the player is in a playback
     * state and no lookup is running. The platform media player engine only gets a hint toast.
     */
    private void getAudioTrack() {
        if (!isSuccess) {
            ToastUtils.showToast(getString(R.string.loading));
            return;
        }
        if ((System.currentTimeMillis() - internalTime) < 1000) {
            return;
        }
        // The time is recorded before the remaining checks, so a refused attempt still starts a
        // new one-second window.
        internalTime = System.currentTimeMillis();
        if (!ijkVideoView.isInPlaybackState()) {
            return;
        }

        if (isGetAudioInfo) {
            return;
        }

        LogUtils.d("ggggg");

        final int[] AudioTrackCount = {0};
        final ITrackInfo[] trackInfo = {null};
        final String liveTrackEmptyHintMsg = getString(R.string.AudioTrackEmptyHintMsg);
        isGetAudioInfo = true;
        final int playerType = getIjkVideoViewPlayerType();
        if (playerType == Settings.PV_PLAYER__AndroidMediaPlayer) {
            isGetAudioInfo = false;
            ToastUtils.showToast(liveTrackEmptyHintMsg);
            return;
        }

        // Track info is read on an io thread and counted on the main thread. A thrown or null
        // result ends in onFail, which only clears the in-progress flag.
        Observable.create(new ObservableOnSubscribe<ITrackInfo[]>() {
            @Override
            public void subscribe(ObservableEmitter<ITrackInfo[]> emitter) throws Exception {
                LogUtils.d("subscribe excete");
                ITrackInfo[] fr_ITrackInfoArray = null;
                try {
                    fr_ITrackInfoArray = ijkVideoView.getTrackInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(new Throwable("fr_ITrackInfoArray is null"));
                    return;
                }
                LogUtils.d("fr_ITrackInfoArray==" + fr_ITrackInfoArray);
                if (fr_ITrackInfoArray == null) {
                    emitter.onError(new Throwable("fr_ITrackInfoArray is null"));
                } else {
                    emitter.onNext(fr_ITrackInfoArray);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ITrackInfo[]>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(ITrackInfo[] fr_ITrackInfoArray) {
                LogUtils.d("fr_ITrackInfoArray.size==" + fr_ITrackInfoArray.length);

                // Example: tracks of video, audio, audio and subtitle give a count of 2, so the
                // dialog is shown. A count of 0 shows nothing.
                for (int j = 0; j < fr_ITrackInfoArray.length; j++) {
                    trackInfo[0] = fr_ITrackInfoArray[j];
                    if (trackInfo[0].getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                        ++AudioTrackCount[0];
                    }
                }
                if (AudioTrackCount[0] > 0) {
                    // The dialog is created once and reused, so it keeps the track array from its
                    // first creation.
                    if (fr_audioTracksDlg == null) {
                        fr_audioTracksDlg = new AudioTracksDlg(PlaybackActivity.this, ijkVideoView, fr_ITrackInfoArray);
                    }
                    LogUtils.d("eeee");
                    if (!fr_audioTracksDlg.isShowing()) {
                        fr_audioTracksDlg.show();
                    }
                } else {
                    LogUtils.d("ffff");
                }
                isGetAudioInfo = false;
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                isGetAudioInfo = false;
            }
        });
    }

    /**
     * Shows the subtitle track dialog, reading track info directly on the main thread. Both
     * subtitle and timed-text tracks count, and the dialog is recreated on each call.
     */
    private void getPlaySubtitle() {
        if (!isSuccess) {
            ToastUtils.showToast(getString(R.string.loading));
            return;
        }

        final String liveTrackEmptyHintMsg = getString(R.string.SubtitleTrackEmptyHintMsg);
        final int playerType = getIjkVideoViewPlayerType();
        if (playerType == Settings.PV_PLAYER__AndroidMediaPlayer) {
            ToastUtils.showToast(liveTrackEmptyHintMsg);
            return;
        }

        ITrackInfo[] fr_ITrackInfoArray = null;
        fr_ITrackInfoArray = ijkVideoView.getTrackInfo();
        if (fr_ITrackInfoArray == null) {
            Toast.makeText(PlaybackActivity.this, liveTrackEmptyHintMsg, Toast.LENGTH_LONG).show();
            return;
        }
        int SubtitleTrackCount = 0;
        for (int j = 0; j < fr_ITrackInfoArray.length; j++) {
            ITrackInfo fr_ITrackInfo = fr_ITrackInfoArray[j];
            if (fr_ITrackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE
                    || fr_ITrackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                ++SubtitleTrackCount;
            }
        }
        if (SubtitleTrackCount > 0) {
            SubtitleTrackDlg playsubtitle = new
                    SubtitleTrackDlg(PlaybackActivity.this, ijkVideoView);
            // The dialog reports a switch through this listener, which forwards it to the player.
            playsubtitle.setAmSubtitleSwitchTrackListener(new IjkVideoView.OnAmSubtitleSwitchTrackListener() {
                @Override
                public void DoAmSubtitleSwitchTrack(int AmSubtitleTrackCount) {
                    ijkVideoView.DoAmSubtitleSwitchTrack(AmSubtitleTrackCount);
                }
            });
            playsubtitle.show();
        } else {
            Toast.makeText(PlaybackActivity.this, liveTrackEmptyHintMsg, Toast.LENGTH_LONG).show();
        }
    }

    private void showExitDialog() {
        ToastUtils.cancleToast();
        // The button order here is confirm then cancel, so the left button exits and the right one
        // dismisses.
        dialog = PromptDialog.newInstance(getString(R.string.tip_exit_play), getString(R.string.confirm), getString(android.R.string.cancel));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys are locked at once, so no further input reaches the player while exitAction
                // releases it.
                keyAvailable = false;
                Log.d(TAG, "onClick: keyAvailable = false");
                exitAction(dialog);
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(getFragmentManager());
    }

    /**
     * Runs the exit on a fresh worker thread: releaseFlag is set, history saved, the player
     * released, then the screen finished on the main thread. When this is the last tracked
     * activity, AccountActivity is opened.
     */
    private void exitAction(final PromptDialog dialog) {
        dialog.showNextLoading();
        exited = true;
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                // Set first, so timer ticks and key handlers stop touching the player before it is
                // released.
                releaseFlag = true;
                // History is saved before the release, using the last position the timer polled.
                saveWatchedHistory();
                releasePlayer();

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        dialog.dismiss();
                        cancleTimer();
                        finish();
                        releaseFlag = false;
                        keyAvailable = true;
                        Log.d(TAG, "onClick: keyAvailable = false");
                        if (ActivityUtils.getActivityManager().getActivityNum() == 1) {
                            startActivity(new Intent(PlaybackActivity.this, AccountActivity.class));
                        }
                    }
                };

                // When the screen is visible, finishing is posted to the handler. Otherwise it
                // waits in mPageTasks until onResume runs it.
                if (isVisiableToUser) {
                    LogUtils.i("exec series page task.");
                    handler.post(runnable);
                } else {
                    LogUtils.i("add series page task to list.");
                    LogUtils.e(" mPageTasks  == > " + String.valueOf(mPageTasks));
                    mPageTasks.add(runnable);
                }
            }
        });
    }

    /**
     * Stops playback and releases the player.
     */
    private void releasePlayer() {
        if (ijkVideoView != null) {
            ijkVideoView.stopPlayback();
            ijkVideoView.release(true);
        }
    }

    /**
     * Releases on a ThreadManager worker, then finishes on the main thread and tells
     * SwitchPlayerSubject the release and switch succeeded.
     */
    private void switchPlayType() {
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() throws InterruptedException {
                LogUtils.w(" finish release before ");
                cancleTimer();
                releasePlayer();
            }

            @Override
            protected void updateUI() {
                super.updateUI();

                finish();
                keyAvailable = true;
                SwitchPlayerSubject.getInstance().releaseSucceed();
                SwitchPlayerSubject.getInstance().setSwitchSucceed(true);
            }
        });
    }


    private void saveWatchedHistory() {
        if (movie != null) {

            // Only positions past one minute are saved. For example, 45000 ms is skipped, while
            // 90000 ms is stored with the duration in seconds and the current time in epoch
            // seconds, then announced over EventBus.
            if (currentWatchedPosition > 1000 * 60) {
                Logger.d("currentWatchedPosition= " + currentWatchedPosition);
                Logger.d("duration= " + duration);
                movie.setWatchedPosition(currentWatchedPosition);
                movie.setDuration(duration);
                movie.setWatchedTime(System.currentTimeMillis() / 1000);
                VodSeriesActions.getInstance().setMoviePlayHistory(movie);
                EventBus.getDefault().post(new FavouriteHistoryEvent("vod_watched_history", movie));
            }
        }
    }

    /**
     * Applies the stored subtitle size to the player and labels it through Constant's
     * value-to-index mapping.
     */
    private void initSubSizeMode() {
        subtitleSizeNames = getResources().getStringArray(R.array.pref_subtitle_size_entries);
        ijkVideoView.setSubtitleFontSize(Settings.getInstance(getApplicationContext()).getSubtitleFontSize());
        int index = getSubSizeIndex();
        tv_subtitle_size.setText(subtitleSizeNames[index]);
    }

    private int getSubSizeIndex() {
        return Constant.TransferIndexBySubtitleFontSizeValue(Settings.getInstance(getApplicationContext()).getSubtitleFontSize());
    }

    /**
     * Refused until the media has loaded. The chosen row indexes Constant.FONT_SIZE_VALUES, and
     * the size is saved and applied at once.
     */
    private void showSubSizeDialog() {
        if (!isSuccess) {
            ToastUtils.showToast(getString(R.string.loading));
            return;
        }

        final ChooseListDialog fragment = ChooseListDialog.newInstance(subtitleSizeNames, getString(R.string.title_subtitle_size));
        fragment.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {
            @Override
            public void onItemClick(View view, int position) {
                int size = Constant.FONT_SIZE_VALUES[position];
                Settings.getInstance(getApplicationContext()).setSubtitleFontSize(size);
                tv_subtitle_size.setText(subtitleSizeNames[position]);
                ijkVideoView.setSubtitleFontSize(size);
                fragment.dismiss();
            }
        });

        int index = getSubSizeIndex();
        fragment.setCheckedPosition(index);
        tv_subtitle_size.setText(subtitleSizeNames[index]);
        fragment.show(getSupportFragmentManager());

    }

    private void initSubColorMode() {
        subtitleColorNames = getResources().getStringArray(R.array.pref_subtitle_color_entries);
        ijkVideoView.setSubtitleColor(Settings.getInstance(getApplicationContext()).getSubtitleFontColor());
        int index = getSubColorIndex();
        tv_subtitle_color.setText(subtitleColorNames[index]);
    }

    /**
     * The case order follows FONT_COLOR_VALUES and the color names array. An unknown stored color
     * falls back to row 0.
     */
    private int getSubColorIndex() {
        int index = 0;
        int currentColor = Settings.getInstance(getApplicationContext()).getSubtitleFontColor();
        switch (currentColor) {
            case Color.WHITE:
                index = 0;
                break;
            case Color.BLACK:
                index = 1;
                break;
            case Color.BLUE:
                index = 2;
                break;
            case Color.GREEN:
                index = 3;
                break;
        }
        return index;
    }

    /**
     * Refused until the media has loaded. The chosen row indexes FONT_COLOR_VALUES, and the color
     * is saved and applied at once.
     */
    private void showSubColorDialog() {
        if (!isSuccess) {
            ToastUtils.showToast(getString(R.string.loading));
            return;
        }
        final ChooseListDialog fragment = ChooseListDialog.newInstance(subtitleColorNames, getString(R.string.title_subtitle_color));
        fragment.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {
            @Override
            public void onItemClick(View view, int position) {
                int subtitleColor = FONT_COLOR_VALUES[position];
                Settings.getInstance(getApplicationContext()).setSubtitleFontColor(subtitleColor);

                tv_subtitle_color.setText(subtitleColorNames[position]);
                ijkVideoView.setSubtitleColor(subtitleColor);
                fragment.dismiss();
            }
        });

        int index = getSubColorIndex();
        fragment.setCheckedPosition(index);
        tv_subtitle_color.setText(subtitleColorNames[index]);
        fragment.show(getSupportFragmentManager());
    }


    private void initSubPosMode() {
        subtitlePositionNames = getResources().getStringArray(R.array.pref_subtitle_position_entries);
        ijkVideoView.setSubtitlePosHeight(Settings.getInstance(getApplicationContext()).getSubtitlePos());
        int index = getSubPosIndex();
        tv_subtitle_position.setText(subtitlePositionNames[index]);
    }

    /**
     * Maps the stored heights 40, 50 and 60 to rows 0 to 2. Any other stored value shows as row 1.
     */
    private int getSubPosIndex() {
        int index = 1;
        int currentPos = Settings.getInstance(getApplicationContext()).getSubtitlePos();
        switch (currentPos) {
            case 40:
                index = 0;
                break;
            case 50:
                index = 1;
                break;
            case 60:
                index = 2;
                break;
        }
        return index;
    }

    private void showSubPosDialog() {
        if (!isSuccess) {
            ToastUtils.showToast(getString(R.string.loading));
            return;
        }
        final ChooseListDialog fragment = ChooseListDialog.newInstance(subtitlePositionNames, getString(R.string.title_subtitle_position));
        fragment.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes FONT_POSITIONS, which must keep the order of the
                // position names.
                int pos = FONT_POSITIONS[position];
                // The position is saved and applied right away.
                Settings.getInstance(getApplicationContext()).setSubtitlePos(pos);

                tv_subtitle_position.setText(subtitlePositionNames[position]);

                ijkVideoView.setSubtitlePosHeight(pos);

                fragment.dismiss();
            }
        });

        int index = getSubPosIndex();
        fragment.setCheckedPosition(index);
        tv_subtitle_position.setText(subtitlePositionNames[index]);
        fragment.show(getSupportFragmentManager());
    }

    /**
     * Time of the first centre press in the current double-press window, or 0 before any press.
     */
    private long lastKeyTime;


    private void setControllerTimer() {
        mControllerCountDownTimer.start();
    }

    private void cancelControllerTimer() {
    }


    /**
     * True from onSaveInstanceState until onRestoreInstanceState.
     */
    public boolean isSavingInstance() {
        return savingInstance;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savingInstance = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.e(" xxxxxxxxxxxx test save instance state ");
        savingInstance = true;
        super.onSaveInstanceState(outState);
    }


    /**
     * Reloads playingUrl. The player is stopped and released on an io thread, then the uri and all
     * listeners, including buffering updates, are set again on the main thread. releaseFlag is
     * cleared on success, failure, completion or a synchronous exception, so keys always unlock.
     */
    private void setPlayingUrl() {
        try {
            Log.d(TAG, "doPlayAction: setvideo aaaaa");
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                    LogUtils.d("ijkVideoView release before");
                    ijkVideoView.stopPlayback();
                    ijkVideoView.release(true);
                    LogUtils.d("ijkVideoView release after");
                    LogUtils.d("ijkVideoView  emitter.onNext before");
                    e.onNext(0);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {

                // Holds the reload subscription only so the result callbacks can dispose it.
                private Disposable videoPathDisposable;

                @Override
                public void onSuccess(Object o) {
                    LogUtils.d("ijkVideoView  emitter.onNext ");

                    if (videoPathDisposable != null && !videoPathDisposable.isDisposed()) {
                        videoPathDisposable.dispose();
                        videoPathDisposable = null;
                    }

                    LogUtils.d("finalUrl==" + playingUrl);
                    setVideoViewPlayerType();
                    ijkVideoView.setVideoURI(Uri.parse(playingUrl));
                    ijkVideoView.setOnInitLoadedListener(PlaybackActivity.this);
                    ijkVideoView.setOnInfoListener(PlaybackActivity.this);
                    ijkVideoView.setOnCompletionListener(PlaybackActivity.this);
                    ijkVideoView.setOnBufferingUpdateListener(PlaybackActivity.this);
                    ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                            LogUtils.d("onerrorlistener onerror");
                            BizErrorManager.sendBizException("SERIES Play Error", "Play Error(" + i + "): " + playingUrl);
                            ToastUtils.showToast(PlaybackActivity.this.getString(R.string.play_error));
                            return false;
                        }
                    });
                    LogUtils.d("finalUrl after==" + playingUrl);
                    releaseFlag = false;
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    LogUtils.d("ijkVideoView release before");
                    if (videoPathDisposable != null && !videoPathDisposable.isDisposed()) {
                        videoPathDisposable.dispose();
                        videoPathDisposable = null;
                    }
                    releaseFlag = false;
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    videoPathDisposable = d;
                }

                @Override
                public void onComplete() {
                    LogUtils.d("ijkVideoView release before");
                    super.onComplete();
                    releaseFlag = false;
                }
            });

            Log.d(TAG, "doPlayAction: setvideo bbbb");
        } catch (Exception e) {
            Log.d(TAG, "doPlayAction: e.getMessage==" + e.getMessage());
            releaseFlag = false;
        }
    }

    /**
     * Releases the player on an io thread. The subscription joins compositeDisposable so onDestroy
     * can cancel it.
     */
    public void releasePlayerInObservable() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                releasePlayer();
                e.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                compositeDisposable.add(d);
            }
        });
    }
}
