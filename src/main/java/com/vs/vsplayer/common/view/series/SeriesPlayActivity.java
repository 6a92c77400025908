/*
 * Full-screen TV playback screen that plays the episodes of one series in order. It first finds a
 * playable URL for the current episode based on the active account type, either the episode URL
 * directly or through Stalker HTTP requests whose results arrive later in the EventBus subscriber
 * methods. Each new URL stops and releases the IjkVideoView on an IO thread, then sets the new URI
 * back on the main thread. A one-second Timer keeps the seek bar and time labels current and hides
 * the control bar after inactivity, while remote keys pass through KeyCodeManager callbacks to
 * seek, switch episodes, toggle favourites and open dialogs. The released flag blocks input and
 * new URLs while the player is being reset. Watched position is saved when an episode is left, and
 * the result goes back to SeasonDetailActivity through setResult.
 */
package com.vs.vsplayer.common.view.series;

import android.app.AlertDialog;
import android.content.Intent;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.Presenter;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.SeasonDetailActivity;
import com.vs.vsplayer.SwitchLoadingActivity;
import com.vs.vsplayer.adapter.EpisodeAdapter;
import com.vs.vsplayer.adapter.EpisodePresenter;
import com.vs.vsplayer.adapter.SeasonPresenter;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.bizerror.BizErrorManager;
import com.vs.vsplayer.common.widget.ChooseListDialog;
import com.vs.vsplayer.common.widget.ConnectDialog8;
import com.vs.vsplayer.common.widget.MyProgressBar;
import com.vs.vsplayer.common.widget.PromptDialog;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.Constant;
import com.vs.vsplayer.event.CreateLinkUrlEvent;
import com.vs.vsplayer.event.FavouriteHistoryEvent;
import com.vs.vsplayer.event.series.SeriesData;
import com.vs.vsplayer.event.series.SeriesInVod;
import com.vs.vsplayer.http.entity.stalker.vod.SVodVideoIDInfo;
import com.vs.vsplayer.http.retrofit.ApiUtils;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;
import com.vs.vsplayer.manager.KeyCodeManager;
import com.vs.vsplayer.manager.KeyCodeResumer;
import com.vs.vsplayer.manager.SeriesManager;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.observer.SwitchPlayerSubject;
import com.vs.vsplayer.playback.SeriesPlaybackActivity;
import com.vs.vsplayer.util.DrawableUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.utils.Utils;
import com.vs.vsplayer.utils.VodSeriesActions;
import com.vs.vsplayer.view.ActionStateView;
import com.vs.vsplayer.view.LoopVerticalGridView;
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
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Serves as the player's listener for load success or error, completion, info or buffering, and
 * buffer updates, and as the click handler for every control button; setPlayingUrl registers it on
 * each new URI.
 */
public class SeriesPlayActivity extends BaseActivity implements IjkVideoView.OnInitLoadedListener, IMediaPlayer.OnCompletionListener
        , IMediaPlayer.OnInfoListener, View.OnClickListener, IjkVideoView.OnUpdateListener {
    /**
     * Intent extra key for the Series object, read in onCreate and onNewIntent and passed on to
     * SwitchLoadingActivity.
     */
    public static final  String SERIES      = "SERIES";
    public static final  String EPISODES    = "episodes";
    /**
     * Intent extra key for the episode. In onCreate its presence hands playback to
     * SeriesPlaybackActivity; in onNewIntent it names the episode to load.
     */
    public static final  String CURRENT_ESP = "current_esp";
    private static final String TAG         = SeriesPlayActivity.class.getName();
    /**
     * Message code for the handler below, which releases the player on the main thread when it
     * receives it.
     */
    private static final int    RELEASE_PLAYER  = 10001;

    private TextView      tv_play_tip, btn_anthology;
    private View          ll_pause;
    private ImageView     iv_play;
    private IjkVideoView  ijkVideoView;
    private MyProgressBar loading;
    private ImageButton   prev, rew, play, ffwd, btn_audio_track, btn_play_subtitle;
    private ActionStateView addfav;
    private View          ll_control, btn_media_play_ratio;
    private SeekBar      time_seekBar;
    private TextView     tv_total_time, tv_current_time;
    private LinearLayout ll_setting_control;
    private View         disply_mode_item, subtitle_color, subtitle_size, subtitle_position,
            subtitle_setting;
    private TextView     tv_current_mode, tv_subtitle_color, tv_subtitle_size, tv_subtitle_position;
    private LinearLayout lay_player_type;
    private TextView     tv_current_player_type;

    //3 row of seek bar,episode ,season
    private LinearLayout          ll_season_detail;
    private LoopVerticalGridView  episodes_gridview;
    private HorizontalGridView    season_gridview;
    private ArrayObjectAdapter    seasonArrayObjectAdapter;
    private ArrayObjectAdapter    episodeArrayObjectAdapter;
    /**
     * Shared episode list from SeriesManager; currIndex indexes into it for next or previous
     * episode, completion and history saving.
     */
    private List<SeriesData.Episodes> episodesList;
    private Settings mSettings;
    /**
     * Last known positive playback position in milliseconds. The timer tick writes it on the main
     * thread, and saveWatchedHistory reads and resets it on worker threads, hence volatile.
     */
    private volatile int                  currentWatchedPosition;
    private          String[]             PlayerTypesArray;
    private          String[]             displayModeNames;
    private          String[]             subtitleColorNames;
    private          String[]             subtitleSizeNames;
    private          String[]             subtitlePositionNames;
    /**
     * Order must match the pref_subtitle_color_entries labels, because the colour dialog uses one
     * click position to index both, and getSubColorIndex maps a stored value back to that
     * position.
     */
    public static    int[]    FONT_COLOR_VALUES     = {0xffffffff, 0xff000000, 0xff0000ff, 0xff00ff00};
    /**
     * Subtitle heights in the same order as pref_subtitle_position_entries; getSubPosIndex maps
     * 40, 50 and 60 back to positions 0, 1 and 2.
     */
    public static    int[]    FONT_POSITIONS  = {40, 50, 60};
    /**
     * Main-thread handler that runs RELEASE_PLAYER, deferred page tasks from onResume and the exit
     * runnable from exitAction. Returning false leaves the message unconsumed. onDestroy clears it
     * and sets it to null.
     */
    private          Handler              handler               = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RELEASE_PLAYER:
                    releasePlayer();
                    break;
            }
            return false;
        }
    });
    /**
     * Time of the centre key press that armed the controller countdown; onKeyDown compares the
     * next press against it to detect a double press within 300 ms.
     */
    private          long                 lastKeyTime;
    /**
     * False while an exit, anthology return or player-type switch is in progress. Then onKeyUp
     * swallows every key and onKeyDown only reacts to BACK by showing the exit dialog.
     */
    private          boolean              keyIsAvialable        = true;
    private          View                 episodeProgress;
    private          Series               series;
    private          String               finalUrl;
    private          SeriesData.Episodes  episodes;
    private          EpisodeAdapter       episodeAdapter;
    private          List<String>         mEpisodeCountList;
    /**
     * True from the moment initVideoView starts a player reset until setPlayingUrl's observer
     * clears it, and again once exitAction runs. While true, new URLs are dropped, onPause skips
     * pausing and key handlers swallow input.
     */
    private volatile boolean              released;
    /**
     * Set true whenever initUrl labels the anthology button with a new episode number.
     */
    private          boolean              mSwitchAnthology      = true;
    private          boolean              mSeasonChange         = true;
    /**
     * Single-shot 300 ms delay before the control bar appears on a centre press, so a second press
     * inside that window can cancel it and toggle play or pause instead.
     */
    private          CountDownTimer mControllerCountDownTimer;
    /**
     * Both set in onCreate; firstEnterPlay is cleared by the first onSuccess so the
     * resume-from-home branch there is skipped on the first load.
     */
    private boolean firstEnter = false;
    private          boolean              firstEnterPlay        = false;
    private boolean exited;
    private          ConnectDialog8       connectDialogCustom;
    private          AlertDialog          alertDialog;
    /**
     * Holds the subscriptions made by releasePlayerInObservable.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Runnables produced while the activity is not visible to the user; onResume posts them to the
     * handler and onCreate clears any leftovers.
     */
    private          List<Runnable>       mPageTasks            = new ArrayList<>();
    /**
     * True between onSaveInstanceState and the next onRestoreInstanceState; exposed through
     * isSavingInstance.
     */
    private boolean savingInstance;

    public boolean isSavingInstance() {
        return savingInstance;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savingInstance = false;
    }

    @Override
    protected void onSaveInstanceState( Bundle outState) {
        LogUtils.e(" xxxxxxxxxxxx test save instance state ");
        savingInstance = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Releases the underlying player; called from the main thread in onDestroy and the handler,
     * and from worker threads in exit, anthology and player-switch flows.
     */
    private void releasePlayer() {
        if (ijkVideoView != null) {
            ijkVideoView.release(true);
        }
    }

    /**
     * Formatted total duration shown in tv_total_time, recomputed in onSuccess and rewritten on
     * every timer tick.
     */
    private String  toteltime  = "00:00";
    /**
     * True after onCompletion until a rewind or togglePlayPause restarts playback; it limits
     * rewAndffwd to rewinding and makes togglePlayPause restart from zero.
     */
    private boolean iscompletetion = false;
    /**
     * True once the player has reported success and false after onError; seeking, play/pause and
     * all settings dialogs require it.
     */
    private boolean isSuccess      = false;
    /**
     * Duration in whole seconds (player milliseconds divided by 1000), used as the seek bar
     * maximum and as the clamp for displayed progress.
     */
    private int duration;
    private Timer       timer;

    /**
     * Only one Timer may run, so any existing one is cancelled first. Ticks start at once and
     * repeat every 1000 ms; each is posted to the main thread through TaskUtils.handler() because
     * it touches views and the player.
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
                    // While a seek key is held, currentPosTime holds a preview position; skipping
                    // the tick keeps it from overwriting the preview on the bar.
                    if (isPress)
                        return;
                    // Milliseconds become rounded seconds, so 61,499 ms becomes 61 and 61,500 ms
                    // becomes 62. The result is clamped to duration so it never passes the seek
                    // bar maximum.
                    int progress = Math.round(ijkVideoView.getCurrentPosition() / (float) 1000);
                    toteltime(toteltime);
                    if (progress >= duration) {
                        progress = duration;
                    }
                    showCurrentTime(Utils.getTimeString(progress));
                    time_seekBar.setProgress(progress);
                    // Auto-hide: once 4 s have passed since tagTime, the last user interaction,
                    // the control bar fades out. This applies only while playback is prepared and
                    // not completed.
                    if (isSuccess && !iscompletetion) {
                        long currenttime = System.currentTimeMillis();
                        if (currenttime - tagTime > 4000) {
                            hideControl();
                        }
                    }
                    if (ijkVideoView.isPlaying()) {
                        // Only positive positions are kept, so a player that reports 0 while
                        // resetting does not wipe the position saveWatchedHistory needs.
                        if (ijkVideoView.getCurrentPosition() > 0) {
                            currentWatchedPosition = ijkVideoView.getCurrentPosition();
                        }
                        // Playing implies buffering has finished, so the spinner, the centre pause
                        // overlay and the play icon are brought in line with the player on each
                        // tick.
                        showLoading(false);
                        play.setImageResource(R.drawable.ic_pause);
                        ll_pause.setVisibility(View.INVISIBLE);
                        isPlay = true;
                    }
                });

            }
        }, 0, 1000);
    }

    /**
     * Purges and cancels the timer, then drops the reference so setTimers builds a new one. Used
     * when scrubbing starts, on stop and on destroy.
     */
    private void cancleTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Play or pause state as this screen tracks it, separate from ijkVideoView.isPlaying();
     * togglePlayPause decides the direction from this flag.
     */
    private boolean isPlay = true;
    /**
     * Index of the current episode in episodesList, recomputed from currEpsodes with indexOf
     * before several uses.
     */
    private int currIndex;
    private SeriesData.Episodes currEpsodes;
    /**
     * Timestamp of the latest user interaction; the timer tick hides the control bar 4 s after it.
     */
    private       long                 tagTime;
    /**
     * Hides the centre play/pause overlay 2 s after playback resumes from togglePlayPause.
     */
    private       CountDownTimer       centerCountDownTimer;

    @Override
    protected void onStart() {
        LogUtils.w("current is exit ");

        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_playback_video);
        firstEnterPlay = true;
        mSettings = Settings.getInstance(this);
        // When an episode extra is supplied, playback is handed to SeriesPlaybackActivity and this
        // activity finishes before any view is set up; the early return skips all the
        // initialisation below.
        currentEsp = getIntent().getParcelableExtra(CURRENT_ESP);
        if (currentEsp != null){
            SeriesPlaybackActivity.enter(this,currentEsp);
            finish();
            return;
        }
        episodesList = SeriesManager.getInstance().getEpisodes();
        episodes = currentEsp;
        series = (Series) getIntent().getSerializableExtra(SERIES);
        LogUtils.i("onCreate, series=" + series);
        initView();
        keyCodeManager = new KeyCodeManager();
        initListener();
        initPlayerType();
        initDisplayMode();
        initSubColorMode();
        initSubPosMode();
        initSubSizeMode();
        tagTime = System.currentTimeMillis();
        initAddFav();
        // The prepared listener only hides the spinner and shows the pause icon; seeking, the
        // timer and the seek bar range are set up in onSuccess.
        ijkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                showLoading(false);
                play.setImageResource(R.drawable.ic_pause);
            }
        });
        connectDialogCustom = new ConnectDialog8();
        // currEpsodes was set by initUrl inside initView, so indexOf locates the starting episode;
        // an episode that is not in the list gives -1.
        if (episodesList!=null&& currEpsodes!=null){
            currIndex = episodesList.indexOf(currEpsodes);
        }
        clearPageTask();
    }

    /**
     * Empties the deferred-task list so a new activity instance does not run tasks queued for an
     * earlier exit.
     */
    private void clearPageTask(){
        if (mPageTasks!=null && !mPageTasks.isEmpty()){
            LogUtils.i("clear page task list.");
            mPageTasks.clear();
        }else{
            LogUtils.w("page task is empty, clear action ignore.");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        currentEsp = intent.getParcelableExtra(CURRENT_ESP);
        episodesList = SeriesManager.getInstance().getEpisodes();
        episodes = currentEsp;
        series = (Series) intent.getSerializableExtra(SERIES);
        LogUtils.e("xxxxxxxxm   onNewIntent"+currentEsp);
        initUrl(currentEsp);
    }

    private KeyCodeManager keyCodeManager;

    private void initListener() {
        // The seek bar thumb switches to the focused drawable while the bar holds D-pad focus, so
        // the user can see when left and right will scrub.
        Drawable thumb = getDrawable(R.drawable.seekbar_thumb_normal);
        Drawable thumb_focus = getDrawable(R.drawable.seekbar_thunmb_focus);
        time_seekBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                time_seekBar.setThumb(hasFocus ? thumb_focus : thumb);
            }
        });
        // Fires once after 300 ms. onKeyDown cancels it when a second centre press arrives in
        // time, so only a lone press shows the controls, and only if they are still hidden.
        mControllerCountDownTimer = new CountDownTimer(300l, 100) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (!ll_control.isShown()) {
                    // show
                    showControl();
                }
            }
        };
        centerCountDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                ll_pause.setVisibility(View.INVISIBLE);
            }
        };

        // Shared focus effect: focused controls scale to 105 % and return to 100 % when focus
        // leaves, so the current target stands out on a TV screen.
        View.OnFocusChangeListener changeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ViewCompat.animate(v).scaleX(1.05f).scaleY(1.05f).start();
                } else {
                    ViewCompat.animate(v).scaleX(1f).scaleY(1f).start();
                }
            }
        };
        play.setOnFocusChangeListener(changeListener);
        rew.setOnFocusChangeListener(changeListener);
        prev.setOnFocusChangeListener(changeListener);
        ffwd.setOnFocusChangeListener(changeListener);
        addfav.setOnFocusChangeListener(changeListener);
        ll_control.setOnFocusChangeListener(changeListener);
        btn_media_play_ratio.setOnFocusChangeListener(changeListener);
        btn_audio_track.setOnFocusChangeListener(changeListener);
        btn_play_subtitle.setOnFocusChangeListener(changeListener);
        btn_anthology.setOnFocusChangeListener(changeListener);
        View btn_play_more = findViewById(R.id.btn_play_more);
        btn_play_more.setOnFocusChangeListener(changeListener);

    }

    /**
     * Records the episode, labels the anthology button with its episode number, then picks a URL
     * route by account type. Types X and O play the episode URL at once. Type S either resolves a
     * play command or video ID (series-in-movie mode) or asks for a Stalker play link. The
     * asynchronous routes return nothing here; playback only starts when a subscriber method below
     * calls initVideoView. Any other account type starts nothing.
     */
    private void initUrl(SeriesData.Episodes episodes) {
        Logger.d("initUrl() episodes=" + episodes);
        this.currEpsodes = episodes;
        if (btn_anthology != null && currEpsodes!=null) {
            btn_anthology.setText("" + currEpsodes.getEpisode_num());
            mSwitchAnthology = true;
        }

        //值为X||O就走播放路线二，值为S就走播放路线三
        if (AccountDaoHelper.getIsActivieAccount().getAccountType().equals("X") || AccountDaoHelper.getIsActivieAccount().getAccountType().equals("O")) {
            initVideoView(episodes.getUrl());//初始化播放器
        } else if (AccountDaoHelper.getIsActivieAccount().getAccountType().equals("S")) {
            //////////////////////////////////////////剧集接入影片接口//////////////////////////////////////////
            if (AccountDaoHelper.getIsActivieAccount().getSeriesInMovie() == 1) {
                Log.d(TAG, "initUrl() episodes.getSeason_id()=" + episodes.getSeason_id());
                // The pattern accepts only digit strings and also matches an empty string, which
                // is why emptiness is checked first. For example, a series value of 12 takes the
                // play-command route, while one containing letters asks for the episode's video
                // ID.
                if (series.getSeries() != null && !series.getSeries().isEmpty() && series.getSeries().matches("^[0-9]*$")) {
                    LogUtils.e(" xxxm  xxxxx" + (series));
                    getPlayCmd("" + episodes.getEpisode_num());

                } else {
                    ApiUtils.getInstance().getHttpUtils().getVideoIDInfoOfEpisodeForSeriesInMovie(series.getCategoryId(), series.getSeries_id(), episodes.getSeason_id(), episodes.getId());
                }
            } else {
                if (ApiUtils.getInstance().getHttpUtils() != null) {
                    ApiUtils.getInstance().getHttpUtils().getStaklerPlayUrl(episodes.getUrl(), "" + episodes.getEpisode_num());
                }
            }

        }
    }

    /**
     * Runs the series-in-movie command lookup on a ThreadManager worker so the main thread is not
     * blocked; the result arrives as a SeriesInVod event in getEventPlayUrl.
     */
    private void getPlayCmd(String episodeNum) {
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() throws InterruptedException {
                Log.d(TAG, "SeriesPlayActivity getPlayCmd: " + (series.toString()));
                StalkerHttpUtils.getInstance().getSeriesDataInMovie(series, episodeNum);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventPlayUrl(SeriesInVod event) {
        if (event.getCode() == 1) {
            LogUtils.e(" play url " + event.getCmd());
            if (event.getCmd() == null) {
                initVideoView(series.getCmd());
            } else {
                initVideoView(event.getCmd());
            }
        } else {
            ToastUtils.showToast(" can't play current  ");
        }
    }

    private void initView() {
        tv_play_tip = (TextView) findViewById(R.id.tv_play_tip);
        ll_pause = findViewById(R.id.ll_pause);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        btn_anthology = (TextView) findViewById(R.id.btn_anthology);
        ijkVideoView = (IjkVideoView) findViewById(R.id.ijk_video_view);
        loading = (MyProgressBar) findViewById(R.id.loading);
        prev = (ImageButton) findViewById(R.id.prev);
        rew = (ImageButton) findViewById(R.id.rew);
        play = (ImageButton) findViewById(R.id.play);
        ffwd = (ImageButton) findViewById(R.id.ffwd);
        addfav = (ActionStateView) findViewById(R.id.addfav);
        ll_control = findViewById(R.id.ll_control);
        time_seekBar = (SeekBar) findViewById(R.id.time_seekBar);
        btn_media_play_ratio = findViewById(R.id.btn_media_play_ratio);
        btn_audio_track = (ImageButton) findViewById(R.id.btn_audio_track);
        btn_play_subtitle = (ImageButton) findViewById(R.id.btn_play_subtitle);
        tv_total_time = (TextView) findViewById(R.id.tv_total_time);
        tv_current_time = (TextView) findViewById(R.id.tv_current_time);


        ll_setting_control = (LinearLayout) findViewById(R.id.settings_container);
        disply_mode_item = findViewById(R.id.disply_mode_item);
        tv_current_mode = (TextView) findViewById(R.id.tv_current_mode);
        lay_player_type = (LinearLayout) findViewById(R.id.lay_player_type);
        tv_current_player_type = (TextView) findViewById(R.id.tv_current_player_type);
        subtitle_setting = findViewById(R.id.subtitle_setting);
        subtitle_setting.setOnClickListener(this);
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
        addfav.setOnClickListener(this);
        play.setOnClickListener(this);
        btn_anthology.setOnClickListener(this);
        btn_media_play_ratio.setOnClickListener(this);
        btn_audio_track.setOnClickListener(this);
        btn_play_subtitle.setOnClickListener(this);
        View btn_play_more = findViewById(R.id.btn_play_more);
        btn_play_more.setOnClickListener(this);

        ll_season_detail = (LinearLayout) findViewById(R.id.ll_season_detail);
        episodes_gridview = (LoopVerticalGridView) findViewById(R.id.episodes_gridview);
        season_gridview = (HorizontalGridView) findViewById(R.id.gridview_season);
        episodeProgress = findViewById(R.id.progress);
        // Holding centre on the rewind button steps the preview position back one minute per
        // key-down repeat and stops the timer, consuming the down event. Releasing seeks once to
        // the accumulated target, resumes playback and restarts the timer.
        rew.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                tagTime = System.currentTimeMillis();
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    isPress = true;
                    Logger.i("onKey+ KeyEvent.ACTION_DOWN ");
                    rewAndffwd(true);
                    cancleTimer();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    isPress = false;
                    Logger.i("onKey+ KeyEvent.ACTION_UP ");
                    // currentPosTime equal to -1 means no pending seek, so a release without any
                    // step just resumes.
                    if (currentPosTime != -1) {
                        ijkVideoView.seekTo((int) currentPosTime);
                        currentPosTime = -1;
                    }
                    ijkVideoView.start();
                    setTimers();
                }
                return false;
            }
        });
        ffwd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                tagTime = System.currentTimeMillis();
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    isPress = true;
                    rewAndffwd(false);
                    cancleTimer();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    isPress = false;
                    if (currentPosTime != -1) {
                        ijkVideoView.seekTo((int) currentPosTime);
                        currentPosTime = -1;
                    }
                    ijkVideoView.start();
                    setTimers();
                }
                return false;
            }
        });
        // Starts loading the starting episode as soon as views exist; the seek bar listeners below
        // are attached afterwards.
        initUrl(episodes);

        time_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touch scrubbing pauses playback and stops the timer so ticks do not move the
                // thumb under the user's finger.
                ijkVideoView.pause();
                cancleTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in seconds and seekTo takes milliseconds, so progress 90 seeks to
                // 90,000 ms. Before a successful load no seek is made, only a start.
                if (isSuccess) {
                    ijkVideoView.seekTo(seekBar.getProgress() * 1000);
                }
                ijkVideoView.start();
                setTimers();
            }
        });
        time_seekBar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                tagTime = System.currentTimeMillis();
                // BACK on the focused seek bar always opens the exit dialog, even while released,
                // because this check comes first.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    showExitDialog();

                    return true;
                }
                if (released) {
                    LogUtils.e(" released ");
                    return true;
                }
                // Left and right key-down repeats move the preview one minute at a time and show
                // it on the bar without seeking; the actual seek happens once on key-up.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    isPress = true;
                    cancleTimer();
                    rewAndffwd(keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
                    // tempVideoPosition is a copy of the preview for updateProgress, which renders
                    // it and then resets it to 0.
                    tempVideoPosition = currentPosTime;
                    updateProgress(tempVideoPosition);
                    return true;
                }
                if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && event.getAction() == KeyEvent.ACTION_UP) {
                    isPress = false;
                    // Key-up commits the pending target, shows the spinner until the timer tick
                    // sees playback again, resumes and restarts the timer.
                    if (currentPosTime != -1) {
                        LogUtils.e(" current seek to == >  " + currentWatchedPosition);
                        ijkVideoView.seekTo((int) currentPosTime);
                        currentPosTime = -1;
                    }
                    showLoading(true);
                    ijkVideoView.start();
                    setTimers();
                }

                if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Centre on the bar toggles play or pause only once the player has succeeded
                    // and is not buffering; it is consumed either way.
                    if (isSuccess && !isLoading) {
                        togglePlayPause();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is copied and cleared before posting, so it is already empty when the tasks
        // run; each task goes through the handler rather than running inline.
        if (!mPageTasks.isEmpty()) {
            List<Runnable> tasks = new ArrayList<>(mPageTasks);
            mPageTasks.clear();
            for (Runnable task : tasks) {
                handler.post(task);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventUrl(CreateLinkUrlEvent event) {
        // Status 0 carries a play link. Any ffmpeg marker is removed and the rest trimmed, so
        // "ffmpeg X" becomes "X". For other statuses, status 1 with saved fallback commands plays
        // the first of them. Every non-zero status is reported as a business error, even when a
        // fallback is played.
        if (event.getStatus() == 0) {
            String playUrl = event.getUrl();
            if (playUrl.contains("ffmpeg")) {
                playUrl = playUrl.replace("ffmpeg", "").trim();
            }
            LogUtils.e("xxm play uri " + playUrl);
            initVideoView(playUrl);
        } else {
            Log.d(TAG, "getEventUrl: play uri  size==" + StalkerHttpUtils.saveLinkCmdForError.size());
            if (event.getStatus() == 1 && StalkerHttpUtils.saveLinkCmdForError.size() > 0)
                initVideoView(StalkerHttpUtils.saveLinkCmdForError.get(0));

            BizErrorManager.sendBizException("SERIES Play Error", "Play Link(cmd) Get Error");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEpisodeVideoIDInfo(SVodVideoIDInfo info)         //剧集接入影片接口获取的video_id
    {
        // A null video-ID result is ignored. Otherwise the ID replaces the episode URL in the
        // play-link request, and the episode number comes from the current episodes field, not
        // from the event.
        if (info == null) {
            return;
        }
        String episode_video_id = info.getId();

        Log.d(TAG, "getEpisodeVideoIDInfo() episode_video_id=" + episode_video_id);
        ApiUtils.getInstance().getHttpUtils().getStaklerPlayUrl(episode_video_id, ("" + episodes.getEpisode_num()));
    }

    //this method should be called before ijkVideoView.setVideoURI()
    private void setVideoViewPlayerType() {
        // Player type is stored separately for series playback and applied to the view before each
        // new URI.
        int playerType = mSettings.getPlayerTypeForSeries();
        Log.d(TAG, "setVideoViewPlayerType() PlayerType=" + playerType);
        ijkVideoView.setmPlayerType(playerType);
    }

    /**
     * Most recent URL passed to initVideoView. setPlayingUrl reads it only when the reset
     * completes, and the error listener includes it in reports.
     */
    private String playingUrl;

    private void initVideoView(String url) {
        LogUtils.e("xxxxxxxxxxxxxxxxxxx " + url);
        if (TextUtils.isEmpty(url))
            return;

        // Stored before the released check, so a URL that arrives during a reset is not dropped:
        // the reset in progress reads playingUrl when it finishes and plays this newer URL
        // instead.
        playingUrl = url;

        if (released) {
            LogUtils.d("ijkVideoView  is release");
            return;
        }
        // Setting the flag before the asynchronous reset makes concurrent calls return early until
        // setPlayingUrl's observer clears it.
        released = true;
        setPlayingUrl();
    }



    @Override
    public void onPause() {
        // Disables the transition animation. Pausing is skipped while released because the player
        // is being reset or has already been released; otherwise it pauses and hides subtitles.
        overridePendingTransition(0,0);
        super.onPause();
        if (released) {
            return;
        }
        if (ijkVideoView != null) {
            ijkVideoView.pause();
            ijkVideoView.setmSubtitleHide();
        }
    }


    @Override
    public void onBUfferPersent(int percent) {
    }


    public void showLoading(boolean flag) {
        showLoading(flag, -1);
    }

    /**
     * Acts only on a change of visibility. A percentage is applied only when it is above 0 and the
     * bar is being newly shown, so showLoading(true, 35) while the bar is already visible changes
     * nothing.
     */
    public void showLoading(boolean flag, int persent) {
        if (flag) {
            if (!loading.isShown()) {
                loading.setVisibility(View.VISIBLE);
                loading.ClearText();
                if (persent > 0) {
                    loading.setProgress(persent);
                }
            }
        } else {
            if (loading.isShown()) {
                loading.setVisibility(View.GONE);
                loading.ClearText();
            }
        }
    }

    @Override
    public void onStop() {
        cancleTimer();
        super.onStop();
    }

    private void toteltime(String duration) {
        tv_total_time.setText(duration);
    }

    private void showCurrentTime(String startTime) {
        tv_current_time.setText(startTime);
    }

    private void showControl() {
        // The play icon is synced even when the bar is already visible; only a hidden bar gets the
        // fade-in and focus on the play button.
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
     * fillAfter keeps the final animation frame, while the visibility switches at once, so a
     * hidden bar stops taking focus right away.
     */
    private void applyAnim(boolean isin) {
        int animId = R.anim.fade_in;
        if (!isin) {
            animId = R.anim.fade_out;
        }
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), animId);
        anim.setFillAfter(true);
        ll_control.startAnimation(anim);
        ll_control.setVisibility(isin ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing when the bar is already hidden, so repeated timer ticks do not replay the
     * fade-out.
     */
    private void hideControl() {
        if (!ll_control.isShown()) {
            return;
        }
        applyAnim(false);
    }

    /**
     * Ensures the jump to the saved history position happens at most once per activity, not on
     * every later onSuccess.
     */
    private boolean hasInitedPlay = false;
    /**
     * When true and this is not the first load, onSuccess seeks back to currentWatchedPosition;
     * onSuccess clears it afterwards.
     */
    private boolean resumePlayByExitFromHome = false;

    @Override
    public void onSuccess() {
        Log.d(TAG, "onSuccess: hasInitedPlay==" + hasInitedPlay + firstEnterPlay);
        //比较影视信息中的集与当前播放的一致并且hasInitedPlay=false时才执行跳播放
        Log.d(TAG, "onSuccess: play seek to -> " + firstEnterPlay);
        // && binds tighter than ||, so this reads: resume from home, or (history not yet applied
        // and the key_resume_playing extra, which defaults to true, allows it).
        if (resumePlayByExitFromHome || !hasInitedPlay && 
                getIntent().getBooleanExtra("key_resume_playing", true)) {
            if (resumePlayByExitFromHome && !firstEnterPlay) {
                resumePlayByExitFromHome = false;
                LogUtils.i("onSuccess: resume seek to -> " + currentWatchedPosition);
                if (currentWatchedPosition > 0) {
                    ijkVideoView.seekTo(currentWatchedPosition);
                }
            } else if (series != null && currEpsodes != null && series.getWatchedEspNum() == currEpsodes.getEpisode_num()) {

                Logger.d("play seek to -> " + series.getWatchedPosition());
                Log.d(TAG, "onSuccess: play seek to -> " + series.getWatchedPosition());
                hasInitedPlay = true;
                ijkVideoView.seekTo((int) series.getWatchedPosition());
            }
        }

        ijkVideoView.start();
        isSuccess = true;
        iscompletetion = false;
        showLoading(false);
        duration = ijkVideoView.getDuration() / 1000;
        toteltime = Utils.getTimeString(duration);
        toteltime(toteltime);
        time_seekBar.setMax(duration);
        tagTime = System.currentTimeMillis();
        setTimers();

        // Both flags are cleared after the first success, so only later loads can take the
        // resume-from-home branch.
        firstEnterPlay = false;
        resumePlayByExitFromHome = false;
    }

    @Override
    public void onError() {
        Logger.d("####play error####");
        // Marks the player as not ready, which makes seeks, toggles and settings dialogs show the
        // loading toast, and shows the spinner.
        isSuccess = false;
        showLoading(true);
    }

    @Override
    public void onDestroy() {

        LogUtils.d("ondestroy");
        // The player is released before the superclass teardown; pending handler messages and
        // posted tasks are removed before the handler is set to null.
        releasePlayer();
        super.onDestroy();
        cancleTimer();
        handler.removeCallbacksAndMessages(null);
        handler = null;

    }

    //when play complatetion
    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Marks completion and shows the play icon. With a series present, it saves history for
        // the finished episode, then finishes at the last episode or loads the next one.
        iscompletetion = true;
        play.setImageResource(R.drawable.ic_play);
        LogUtils.e("====onCompletion=====");
        if (series != null) {
            currIndex = episodesList.indexOf(currEpsodes);
            // The finished episode is captured before currIndex moves, so the background save
            // records it rather than the next one.
            SeriesData.Episodes tempEpisodes = episodesList.get(currIndex);
            Executors.newCachedThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    saveWatchedHistory(tempEpisodes);
                }
            });

            // At the last index the activity finishes without wrapping around; otherwise
            // currentEsp and episodes follow the new index so results and retries use it.
            if (currIndex >= (episodesList.size() - 1)) {

                finish();
            } else {
                currIndex++;
                LogUtils.i("onCompletion, next episode -> " + currIndex);
                currentEsp = episodesList.get(currIndex);
                episodes = currentEsp;
                initUrl(episodesList.get(currIndex));
            }
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
        LogUtils.e("====onInfo         =====");
        Log.d(TAG, "onInfo() arg1=" + arg1);
        Log.d(TAG, "onInfo() arg2=" + arg2);
        // Buffering start shows the spinner with arg2 as the percentage, hides the pause overlay
        // and sets isLoading, which blocks play/pause toggles until buffering ends. Every info
        // code is reported as handled.
        switch (arg1) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d(TAG, "MEDIA_INFO_BUFFERING_START.");
                showLoading(true, arg2);
                ll_pause.setVisibility(View.INVISIBLE);
                isLoading = true;
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d(TAG, "MEDIA_INFO_BUFFERING_END.");
                showLoading(false);
                isLoading = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Pending seek target in milliseconds, or -1 when none is pending.
     */
    private long currentPosTime = -1;
    /**
     * True while a seek key is held; timer ticks are skipped until the key is released.
     */
    private boolean isPress;
    private long tempVideoPosition;

    /**
     * Moves the pending target one minute (60,000 ms) per call. The first step captures the live
     * position and pauses. Rewinding from 30,000 ms clamps to 0; forwarding from 1,470,000 ms in a
     * 1,500,000 ms video clamps to 1,500,000. After completion only rewinding works, and it clears
     * the completion flag. Before a successful load it only shows a loading toast.
     */
    private void rewAndffwd(boolean isRew) {
        if (isSuccess && !iscompletetion) {
            int max = ijkVideoView.getDuration();
            if (currentPosTime == -1) {
                currentPosTime = ijkVideoView.getCurrentPosition();
                ijkVideoView.pause();
            }
            if (isRew) {
                currentPosTime = currentPosTime - 1 * 60 * 1000 >= 0 ?
                        (int) (currentPosTime - 1 * 60 * 1000) : 0;
            } else {
                currentPosTime = currentPosTime + 1 * 60 * 1000 > max ?
                        max : (int) (currentPosTime + 1 * 60 * 1000);
            }
        } else if (iscompletetion) {
            if (!isRew) {
                return;
            }
            if (currentPosTime == -1) {
                currentPosTime = ijkVideoView.getCurrentPosition();
                ijkVideoView.pause();
            }
            currentPosTime = currentPosTime - 1 * 60 * 1000 < 0 ?
                    0 : (int) (currentPosTime - 1 * 60 * 1000);
            if (ijkVideoView.isPlaying()) {
                play.setImageResource(R.drawable.ic_pause);
            }
            iscompletetion = false;
        } else {
            ToastUtils.showToast(getString(R.string.loading));
        }
    }

    /**
     * Reads the favourite state on a worker thread and sets the matching icon in updateUI, which
     * ThreadManager runs for UI work.
     */
    private void initAddFav() {
        // 根据是否已经收藏，初始化收藏图标
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            private boolean isFavourited = false;

            @Override
            protected void running() throws InterruptedException {
                isFavourited = VodSeriesActions.getInstance().isSeriesFavourited(series);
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
    public void onClick(View v) {
        // Every click refreshes tagTime so the control bar stays visible while the user interacts;
        // each settings action also closes the settings panel.
        tagTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.play:

                togglePlayPause();
                break;
            case R.id.rew:
                rewAndffwd(true);
                break;
            case R.id.ffwd:
                rewAndffwd(false);
                break;
            case R.id.addfav:
                favouriteAction();
                break;
            case R.id.btn_audio_track:
                getAudioTrack();
                showOrHideSettingsPanel(false);
                break;
            case R.id.subtitle_setting:
            case R.id.btn_play_subtitle:
                getPlaySubtitle();
                showOrHideSettingsPanel(false);
                break;
            case R.id.lay_player_type:
                showPlayerTypeDialog();
                showOrHideSettingsPanel(false);
                break;
            case R.id.subtitle_color:
                showSubColorDialog();
                showOrHideSettingsPanel(false);
                break;
            case R.id.subtitle_size:
                showSubSizeDialog();
                showOrHideSettingsPanel(false);
                break;
            case R.id.subtitle_position:
                showSubPosDialog();
                showOrHideSettingsPanel(false);
                break;
            case R.id.btn_media_play_ratio:
            case R.id.disply_mode_item:
                showDisplayModeDialog();
                showOrHideSettingsPanel(false);
                break;
            case R.id.btn_anthology:
                // Keys are blocked while history is saved and the player released on a worker
                // thread. Then, in updateUI, the current episode and index go back to
                // SeasonDetailActivity with the anthology flag set to true, and the activity
                // finishes.
                keyIsAvialable = false;
                ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
                    @Override
                    protected void running() throws InterruptedException {
                        saveWatchedHistory(episodesList.get(currIndex));
                        releasePlayer();
                    }

                    @Override
                    protected void updateUI() {
                        super.updateUI();
                        Intent intent = new Intent(SeriesPlayActivity.this, SeasonDetailActivity.class);
                        if (episodesList != null && currEpsodes!=null)
                            currIndex = episodesList.indexOf(currEpsodes);

                        intent.putExtra(SeasonDetailActivity.SEASON_DATA, (Parcelable) currentEsp);
                        intent.putExtra(SeasonDetailActivity.SEASON_POSITION, currIndex);
                        intent.putExtra(SeasonDetailActivity.SEASON_ANTHOLOGY, true);
                        setResult(SeasonDetailActivity.SEASON_CODE, intent);
                        keyIsAvialable = true;
                        finish();
                    }
                });
                break;
            case R.id.btn_play_more:
                hideControl();
                showOrHideSettingsPanel(true);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a spinner on the button, flips the persisted favourite flag on a worker thread, then
     * in updateUI shows a toast, swaps the icon, updates CacheUtils and posts both a
     * FavouriteHistoryEvent and a map event. On failure the button is reset.
     */
    private void favouriteAction() {
        if (addfav != null)
            addfav.showLoading();
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            private boolean isFavouritedState = false;

            @Override
            protected void running() throws InterruptedException {
                if (!VodSeriesActions.getInstance().isSeriesFavourited(series)) {
                    series.setIsFav("1");
                    VodSeriesActions.getInstance().setSeriesFavourited(series, "1");
                    isFavouritedState = true;
                } else {
                    series.setIsFav("0");
                    VodSeriesActions.getInstance().setSeriesFavourited(series, "0");
                    isFavouritedState = false;
                }
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                Map<String, Object> result = new HashMap<>();
                result.put("event", "collect_state_changed");
                if (isFavouritedState) {
                    result.put("isFavouritedState", "true");
                    ToastUtils.showToast(getString(R.string.add_fav));
                    addfav.setImageResource(R.drawable.ic_collect_checked);
                    CacheUtils.saveSeriesFav(getApplicationContext(), series.getSeries_id(), series.getTitle());
                } else {
                    result.put("isFavouritedState", "false");
                    ToastUtils.showToast(getString(R.string.remove_fav));
                    addfav.setImageResource(R.drawable.ic_collect);
                    CacheUtils.deleteSeriesFav(getApplicationContext(), series.getSeries_id());
                }
                EventBus.getDefault().post(new FavouriteHistoryEvent("collect_state_changed", series));
                EventBus.getDefault().post(result);
            }

            @Override
            protected void onError(Exception e) {
                super.onError(e);
                if (addfav != null) {
                    addfav.reset();
                }
            }
        });
    }

    private boolean isLoading;

    /**
     * After completion it restarts from position 0 and clears any pending seek. Otherwise it flips
     * the state from isPlay and shows the centre overlay. Pausing cancels the overlay timer so the
     * overlay stays up while paused; resuming starts the 2 s timer that hides it.
     */
    private void togglePlayPause() {
        if (iscompletetion) {
            Log.i(TAG, "togglePlayPause:  " + currentPosTime);
            currentPosTime = -1;
            time_seekBar.setProgress(0);
            iscompletetion = false;
            ijkVideoView.seekTo(0);
            if (ijkVideoView.isPlaying()) {
                play.setImageResource(R.drawable.ic_pause);
            }
            ijkVideoView.start();
            isPlay = true;
            setTimers();
            return;
        }

        ll_pause.setVisibility(View.VISIBLE);
        if (isPlay) {

            centerCountDownTimer.cancel();
            iv_play.setImageResource(R.drawable.ic_pause_center);
            tv_play_tip.setText(R.string.pause_to_play);
            ijkVideoView.pause();

            play.setImageResource(R.drawable.ic_play);
            isPlay = false;

        } else {
            tv_play_tip.setText(R.string.play_to_pause);
            centerCountDownTimer.start();
            iv_play.setImageResource(R.drawable.ic_playback_state_paused);
            ijkVideoView.start();
            play.setImageResource(R.drawable.ic_pause);
            isPlay = true;
        }
    }

    /**
     * A hide request is ignored when the panel is already hidden; showing always animates in from
     * the right and moves focus to the player-type row.
     */
    private void showOrHideSettingsPanel(boolean isin) {
        if (!ll_setting_control.isShown() && !isin) {
            return;
        }
        int animId = R.anim.in_from_right;
        if (!isin) {
            animId = R.anim.out_to_right;
        }
        Animation anim = AnimationUtils.loadAnimation(
                getApplicationContext(), animId);
        anim.setFillAfter(true);
        ll_setting_control.startAnimation(anim);
        ll_setting_control.setVisibility(isin ? View.VISIBLE : View.GONE);
        if (isin) {
            lay_player_type.requestFocus();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode,  KeyEvent keyEvent) {
        if (!keyIsAvialable) {
            return true;
        }
        if (released) {
            return true;
        }
        if (keyCodeManager.diapacherKeyResume(keyCode, new KeyCodeResumer() {
            @Override
            public boolean reWordAfter() {
                // Releasing a seek key commits the pending target, resumes playback and restarts
                // the timer, the same steps as the button and seek-bar release paths.
                isPress = false;
                if (currentPosTime != -1) {
                    ijkVideoView.seekTo((int) currentPosTime);
                    currentPosTime = -1;
                }
                ijkVideoView.start();
                setTimers();


                return true;
            }

            @Override
            public boolean backWordAfter() {
                isPress = false;
                if (currentPosTime != -1) {
                    ijkVideoView.seekTo((int) currentPosTime);
                    currentPosTime = -1;
                }
                ijkVideoView.start();
                setTimers();
                return true;
            }

            @Override
            public boolean favAfter() {
                favouriteAction();
                return true;
            }

            @Override
            public boolean nextEpisode() {
                // History for the current episode is saved on a new pool thread before the index
                // moves. At the last episode the exit dialog is shown instead of wrapping.
                SeriesData.Episodes tempEpisodes = episodesList.get(currIndex);
                Executors.newCachedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        saveWatchedHistory(tempEpisodes);
                    }
                });
                if (currIndex >= (episodesList.size() - 1)) {

                    showExitDialog();
                } else {
                    currIndex++;
                    LogUtils.i("onCompletion, next episode -> " + currIndex);
                    currentEsp = episodesList.get(currIndex);
                    episodes = currentEsp;
                    initUrl(episodesList.get(currIndex));

                }
                return true;
            }

            @Override
            public boolean preEpisode() {
                SeriesData.Episodes tempEpisodes = episodesList.get(currIndex);
                Executors.newCachedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        saveWatchedHistory(tempEpisodes);
                    }
                });
                // At index 0 there is no previous episode, so the exit dialog is offered instead.
                if (currIndex <= 0) {
                    showExitDialog();
                } else {
                    currIndex--;
                    LogUtils.i("onCompletion, next episode -> " + currIndex);
                    currentEsp = episodesList.get(currIndex);
                    episodes = currentEsp;
                    initUrl(episodesList.get(currIndex));

                }
                return true;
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
            public boolean audio() {
                getAudioTrack();
                showOrHideSettingsPanel(false);
                return true;
            }

            @Override
            public boolean subTitle() {
                getPlaySubtitle();
                showOrHideSettingsPanel(false);
                return true;
            }

            @Override
            public boolean pause() {
                showExitDialog();
                return true;
            }

            @Override
            public boolean pausePlay() {
                // Ignored until playback has succeeded, and not toggled while buffering.
                if (!isSuccess) {
                    return true;
                }
                if (!isLoading)
                    togglePlayPause();
                return true;
            }

            @Override
            public boolean menu() {
                // The menu key closes the settings panel if it is open and brings up the control
                // bar.
                if (ll_setting_control.isShown()) {
                    showOrHideSettingsPanel(false);
                }
                if (!ll_control.isShown()) {
                    showControl();
                }
                return true;
            }

            @Override
            public boolean keyForbidden() {

                return released;
            }
        }))
            return true;

        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        Log.e("xxm", " test current focus " + getCurrentFocus());
        if (!keyIsAvialable || released) {
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                showExitDialog();
            }
            return true;
        }
        if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            //暂停播放
            if (isSuccess && !isLoading && !ll_control.isShown() && !ll_setting_control.isShown() && !ll_season_detail.isShown()) {
                if (lastKeyTime == 0 || (System.currentTimeMillis() - lastKeyTime) >= 300) {
                    lastKeyTime = System.currentTimeMillis();
                    tagTime = System.currentTimeMillis();
                    mControllerCountDownTimer.start();
                } else {

                    mControllerCountDownTimer.cancel();
                    togglePlayPause();
                }
                return true;
            }
        }
        tagTime = System.currentTimeMillis();
        // Key-down callbacks: reWordAfter steps the preview forward and backWordAfter steps it
        // back, each closing settings, showing the bar and rendering the preview. The other
        // actions are consumed here so their key-up counterparts in onKeyUp do the work.
        if (keyCodeManager.diapacherKeyResume(keyCode, new KeyCodeResumer() {
            @Override
            public boolean audio() {
                return true;
            }

            @Override
            public boolean subTitle() {
                return true;
            }

            @Override
            public boolean menu() {
                return true;
            }

            @Override
            public boolean reWordAfter() {
                isPress = true;
                cancleTimer();
                rewAndffwd(false);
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
            public boolean backWordAfter() {
                isPress = true;
                cancleTimer();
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
            public boolean favAfter() {
                return true;
            }

            @Override
            public boolean nextEpisode() {
                return true;
            }

            @Override
            public boolean preEpisode() {
                return true;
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
            public boolean pause() {
                return true;
            }

            @Override
            public boolean pausePlay() {
                return true;
            }

            @Override
            public boolean keyForbidden() {
                return released;
            }
        })) {
            return true;
        }

        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Fallbacks for keys KeyCodeManager left unhandled. Centre shows the bar when no panel
            // is open, and play/pause toggles. Left, right and menu close settings or bring up the
            // bar; that case is not consumed, so it reaches the superclass.
            if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode && !ll_setting_control.isShown() && !ll_season_detail.isShown()) {
                showControl();
                return true;
            }
            if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keyCode) {
                //暂停播放
                togglePlayPause();
                return true;
            }
            if ((KeyEvent.KEYCODE_DPAD_RIGHT == keyCode || KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_MENU == keyCode)) {
                if (ll_setting_control.isShown()) {
                    showOrHideSettingsPanel(false);
                    return true;
                }
                if (!ll_control.isShown() && !ll_season_detail.isShown()) {
                    showControl();
                }
            }
            // BACK closes the top layer first, in this order: control bar, settings panel, season
            // panel. Only when none is visible does it show the exit dialog.
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (ll_control.isShown()) {
                    hideControl();
                    return true;
                }
                if (ll_setting_control.isShown()) {
                    showOrHideSettingsPanel(false);
                    return true;
                }
                if (ll_season_detail.isShown()) {
                    showOrHideSeasonPanel(false);
                    return true;
                }
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Renders tempVideoPosition, not the argument, as rounded seconds clamped to duration (125,600
     * ms shows as 126 s), shows the spinner, then resets tempVideoPosition to 0.
     */
    private void updateProgress(long timeMs) {
        LogUtils.d("tempVideoPosition===" + tempVideoPosition);
        showLoading(true);
        int progress = Math.round(tempVideoPosition / (float) 1000);
        if (progress >= duration) {
            progress = duration;
        }
        showCurrentTime(Utils.getTimeString(progress));
        time_seekBar.setProgress(progress);
        tempVideoPosition = 0;
    }

    private void showPlayerTypeDialog() {
        ChooseListDialog dialog =
                ChooseListDialog.newInstance(PlayerTypesArray, getString(R.string.player_type_title));
        dialog.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes both PlayerTypesArray (the labels) and
                // Constant.MEDIA_PLAYER_TYPE_VALUES, so both arrays must be in the same order.
                int PlayerType = Constant.MEDIA_PLAYER_TYPE_VALUES[position];
                Settings.getInstance(getApplicationContext()).setPlayerTypeForSeries(PlayerType);
                dialog.dismiss();
                // The new player type takes effect by opening SwitchLoadingActivity with the same
                // series and episode, and then tearing down this activity through switchPlayType.
                Intent intent = new Intent(SeriesPlayActivity.this, SwitchLoadingActivity.class);
                intent.putExtra(SeriesPlayActivity.SERIES, series);
                intent.putExtra(SeriesPlayActivity.CURRENT_ESP, (Parcelable) currentEsp);
                startActivity(intent);
                switchPlayType();
            }
        });

        int playerTypeIndex = getPlayerTypeIndex();
        dialog.setCheckedPosition(playerTypeIndex);
        tv_current_player_type.setText(PlayerTypesArray[playerTypeIndex]);
        dialog.show(getSupportFragmentManager());
    }

    private void initPlayerType() {
        PlayerTypesArray =
                getResources().getStringArray(R.array.pref_media_player_entries);
        tv_current_player_type.setText(PlayerTypesArray[getPlayerTypeIndex()]);
    }

    /**
     * Converts the stored player type value into its position in PlayerTypesArray through
     * Constant.
     */
    private int getPlayerTypeIndex() {
        int value =
                Settings.getInstance(getApplicationContext()).getPlayerTypeForSeries();
        return Constant.TransferPlayerTypeIndexByValue(value);
    }

    private void showDisplayModeDialog() {
        // Display mode needs a loaded player. A choice is persisted and applied to the view at
        // once, without reloading.
        if (!isSuccess) {
            ToastUtils.showToast(getString(R.string.loading));
            return;
        }

        ChooseListDialog dialog =
                ChooseListDialog.newInstance(displayModeNames, getString(R.string.title_dispaly_mode));
        dialog.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {
            @Override
            public void onItemClick(View view, int position) {
                int mode = Constant.DISPLAY_MODE_VALUES[position];
                Settings.getInstance(getApplicationContext()).setPlayerRatioForSeries(mode);

                tv_current_mode.setText(displayModeNames[position]);
                ijkVideoView.setDisplayMode(mode);
                dialog.dismiss();
            }
        });

        int dialayModeIndex = getDialayModeIndex();
        dialog.setCheckedPosition(dialayModeIndex);
        tv_current_mode.setText(displayModeNames[dialayModeIndex]);

        dialog.show(getSupportFragmentManager());
    }

    private void initDisplayMode() {
        displayModeNames =
                getResources().getStringArray(R.array.pref_display_mode_entries);
        // Applies the stored aspect-ratio mode to the view at startup and labels the settings row
        // with its name.
        ijkVideoView.setDisplayMode(Settings.getInstance(getApplicationContext()).getPlayerRatioForSeries());
        tv_current_mode.setText(displayModeNames[getDialayModeIndex()]);
    }

    private int getDialayModeIndex() {
        int value =
                Settings.getInstance(getApplicationContext()).getPlayerRatioForSeries();
        return Constant.TransferDisplayModeIndexByAspectRatio(value);
    }

    /**
     * Opens the audio dialog only when at least one track is of audio type. A null or empty track
     * list, or one without audio tracks, shows the empty-track hint instead.
     */
    private void getAudioTrack() {
        if (!isSuccess) {
            ToastUtils.showToast(getString(R.string.loading));
            return;
        }
        String strHintMsg = getString(R.string.AudioTrackEmptyHintMsg);
        ITrackInfo[] trackInfos = ijkVideoView.getTrackInfo();
        if (trackInfos == null || trackInfos.length <= 0) {
            Toast.makeText(this, strHintMsg, Toast.LENGTH_LONG).show();
            return;
        }
        int validTrackCount = 0;
        for (int i = 0; i < trackInfos.length; ++i) {
            ITrackInfo trackInfo = trackInfos[i];
            if (trackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                ++validTrackCount;
            }
        }

        if (validTrackCount > 0) {
            new AudioTracksDlg(this, ijkVideoView).show();
        } else {
            Toast.makeText(this, strHintMsg, Toast.LENGTH_LONG).show();
        }

    }

    private void getPlaySubtitle() {
        if (!isSuccess) {
            ToastUtils.showToast(getString(R.string.loading));
            return;
        }

        String strHintMsg = getString(R.string.SubtitleTrackEmptyHintMsg);
        ITrackInfo[] trackInfos = ijkVideoView.getTrackInfo();
        if (trackInfos == null || trackInfos.length <= 0) {
            Toast.makeText(this, strHintMsg, Toast.LENGTH_LONG).show();
            return;
        }

        int validTrackCount = 0;
        for (int i = 0; i < trackInfos.length; ++i) {
            ITrackInfo trackInfo = trackInfos[i];
            // Both subtitle and timed-text tracks count as subtitles, so either kind enables the
            // dialog.
            if (trackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE
                    || trackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                ++validTrackCount;
            }
        }
        if (validTrackCount > 0) {
            LogUtils.e(" xxm substitle count is " + validTrackCount);
            SubtitleTrackDlg fr_PlayerSubtitleDlg = new SubtitleTrackDlg(this, ijkVideoView);
            fr_PlayerSubtitleDlg.setAmSubtitleSwitchTrackListener(new IjkVideoView.OnAmSubtitleSwitchTrackListener() {
                @Override
                public void DoAmSubtitleSwitchTrack(int track) {
                    ijkVideoView.DoAmSubtitleSwitchTrack(track);
                }
            });
            // The dismissal is posted to the main handler, so the dialog is closed on the main
            // thread whichever thread calls back.
            fr_PlayerSubtitleDlg.setMissCallBack(new SubtitleTrackDlg.onMissCallBack() {
                @Override
                public void missDlg() {
                    TaskUtils.handler().post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e(" xxm hanlder close dlg");
                            fr_PlayerSubtitleDlg.dismiss();
                        }
                    });
                }
            });
            fr_PlayerSubtitleDlg.show();
        } else {
            Toast.makeText(this, strHintMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The left button (confirm) blocks keys and runs exitAction, which dismisses the dialog itself
     * once done; the right button (cancel) only dismisses.
     */
    private void showExitDialog() {
        PromptDialog dialog =
                PromptDialog.newInstance(getString(R.string.tip_exit_play), getString(R.string.confirm), getString(android.R.string.cancel));
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyIsAvialable = false;
                exitAction(dialog);
            }
        });
        dialog.show(getFragmentManager());
    }

    /**
     * Shows a spinner in the dialog, then on a pool thread marks the player released, saves
     * history for the current index and releases the player. The runnable that returns the episode
     * and index to SeasonDetailActivity (anthology flag false) runs at once if the screen is
     * visible. Otherwise it is queued in mPageTasks until onResume.
     */
    private void exitAction(PromptDialog dialog) {
        dialog.showNextLoading();
        exited = true;
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                released = true;
                saveWatchedHistory(episodesList.get(currIndex));
                releasePlayer();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra(SeasonDetailActivity.SEASON_DATA, (Parcelable) currentEsp);
                        intent.putExtra(SeasonDetailActivity.SEASON_POSITION, currIndex);
                        intent.putExtra(SeasonDetailActivity.SEASON_ANTHOLOGY, false);
                        setResult(SeasonDetailActivity.SEASON_CODE, intent);
                        keyIsAvialable = true;
                        finish();
                        released = true;
                    }
                };
                if (isVisiableToUser) {
                    LogUtils.i("exec series page task.");
                    handler.post(runnable);
                }else{
                    LogUtils.i("add series page task to list.");
                    mPageTasks.add(runnable);
                }
            }
        });

    }

    /**
     * Saves history only after more than one minute of playback (60,000 ms), so 45,000 ms saves
     * nothing. It records position, duration in seconds, season, episode number, time in seconds
     * and episode id, then persists and posts an event. currentWatchedPosition is reset in every
     * case so the next episode starts counting from 0.
     */
    private void saveWatchedHistory(SeriesData.Episodes episodes) {
        Logger.i("onPause, currentWatchedPosition= " + currentWatchedPosition);

        if (series != null && currentWatchedPosition > 60 * 1000) {
            //save watched info
            series.setWatchedPosition(Math.max(currentWatchedPosition, 0));
            series.setDuration(Math.max(0, duration));
            Logger.i("onPause, set season -> " + episodes.getSeason());
            series.setWatchedSeasonNum(episodes.getSeason());
            Logger.i("onPause, set esp num -> " + episodes.getEpisode_num());
            series.setWatchedEspNum(episodes.getEpisode_num());
            series.setWatchedTime(System.currentTimeMillis() / 1000);
            series.setWatchSeriesId(episodes.getId());
            LogUtils.e(" xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx save currEpsodes " + episodes.getId());
            VodSeriesActions.getInstance().setSeriesPlayHistory(series);
            EventBus.getDefault().post(new FavouriteHistoryEvent("series_watched_history", series));
        }
        currentWatchedPosition = 0;
    }

    /**
     * Both buttons of this confirmation only dismiss it.
     */
    private void showSwitchPlayerTypeDialog(int position) {
        PromptDialog dialog =
                PromptDialog.newInstance(getString(R.string.switch_player_type_tips), getString(android.R.string.cancel), getString(R.string.confirm));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show(getFragmentManager());
    }

    /**
     * The right button (confirm) blocks keys and releases the player on an IO thread while
     * ConnectDialog8 is shown. Then, on the main thread, it persists the chosen type, updates the
     * label, applies the type to the view, disposes the subscription and finishes.
     */
    private void showExitPlayerTypeDialog(int position) {
        PromptDialog dialog =
                PromptDialog.newInstance(getString(R.string.tip_exit_play), getString(android.R.string.cancel), getString(R.string.confirm));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                keyIsAvialable = false;

                final Disposable[] mDisposable = new Disposable[1];
                Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        releasePlayer();
                        emitter.onNext(0);
                    }
                });
                observable.subscribeOn(Schedulers.io()).
                        doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                // runOnUiThread makes sure the connect dialog is shown on the main
                                // thread whichever thread doOnSubscribe runs on.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (connectDialogCustom != null)
                                            connectDialogCustom.showWithTag(getFragmentManager(), "ConnectDialog8");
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
                                int playerType = Constant.MEDIA_PLAYER_TYPE_VALUES[position];
                                Settings.getInstance(getApplicationContext()).setPlayerTypeForSeries(playerType);
                                tv_current_player_type.setText(PlayerTypesArray[position]);
                                setVideoViewPlayerType();
                                mDisposable[0].dispose();
                                finish();
                                keyIsAvialable = true;
                            }
                        });
            }
        });
        dialog.show(getFragmentManager());
    }

    private void initSubSizeMode() {
        subtitleSizeNames =
                getResources().getStringArray(R.array.pref_subtitle_size_entries);
        // Applies the stored subtitle font size at startup and labels the row with the matching
        // entry from the Constant lookup.
        ijkVideoView.setSubtitleFontSize(Settings.getInstance(getApplicationContext()).getSubtitleFontSize());
        tv_subtitle_size.setText(subtitleSizeNames[getSubSizeIndex()]);
    }

    private int getSubSizeIndex() {
        int value =
                Settings.getInstance(getApplicationContext()).getSubtitleFontSize();
        return Constant.TransferIndexBySubtitleFontSizeValue(value);
    }

    private void showSubSizeDialog() {
        if (!isSuccess) {
            ToastUtils.showToast(getString(R.string.loading));
            return;
        }

        ChooseListDialog dialog =
                ChooseListDialog.newInstance(subtitleSizeNames, getString(R.string.title_subtitle_size));
        dialog.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes both subtitleSizeNames and Constant.FONT_SIZE_VALUES;
                // the size is persisted and applied straight to the view.
                int fontSize = Constant.FONT_SIZE_VALUES[position];
                Settings.getInstance(getApplicationContext()).setSubtitleFontSize(fontSize);

                tv_subtitle_size.setText(subtitleSizeNames[position]);
                ijkVideoView.setSubtitleFontSize(fontSize);
                dialog.dismiss();
            }
        });

        int subSizeIndex = getSubSizeIndex();
        dialog.setCheckedPosition(subSizeIndex);
        tv_subtitle_size.setText(subtitleSizeNames[subSizeIndex]);
        dialog.show(getSupportFragmentManager());
    }


    private void initSubColorMode() {
        subtitleColorNames =
                getResources().getStringArray(R.array.pref_subtitle_color_entries);
        ijkVideoView.setSubtitleColor(Settings.getInstance(getApplicationContext()).getSubtitleFontColor());
        tv_subtitle_color.setText(subtitleColorNames[getSubColorIndex()]);
    }

    /**
     * Maps each FONT_COLOR_VALUES entry to its index; a stored value not in the table falls back
     * to index 0, the first entry.
     */
    private int getSubColorIndex() {
        int value =
                Settings.getInstance(getApplicationContext()).getSubtitleFontColor();
        int subColorIndex = 0;
        switch (value) {
            case 0xffffffff: {
                subColorIndex = 0;
                break;
            }
            case 0xff000000: {
                subColorIndex = 1;
                break;
            }
            case 0xff0000ff: {
                subColorIndex = 2;
                break;
            }
            case 0xff00ff00: {
                subColorIndex = 3;
                break;
            }
            default:
                break;
        }
        return subColorIndex;
    }

    private void showSubColorDialog() {
        if (!isSuccess) {
            ToastUtils.showToast(getString(R.string.loading));
            return;
        }

        ChooseListDialog dialog =
                ChooseListDialog.newInstance(subtitleColorNames, getString(R.string.title_subtitle_color));
        dialog.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {
            @Override
            public void onItemClick(View view, int position) {
                int color = FONT_COLOR_VALUES[position];
                Settings.getInstance(getApplicationContext()).setSubtitleFontColor(color);

                tv_subtitle_color.setText(subtitleColorNames[position]);
                ijkVideoView.setSubtitleColor(color);
                dialog.dismiss();
            }
        });

        int subColorIndex = getSubColorIndex();
        dialog.setCheckedPosition(subColorIndex);
        tv_subtitle_color.setText(subtitleColorNames[subColorIndex]);
        dialog.show(getSupportFragmentManager());
    }


    private void initSubPosMode() {
        subtitlePositionNames =
                getResources().getStringArray(R.array.pref_subtitle_position_entries);
        ijkVideoView.setSubtitlePosHeight(Settings.getInstance(getApplicationContext()).getSubtitlePos());
        tv_subtitle_position.setText(subtitlePositionNames[getSubPosIndex()]);
    }

    /**
     * Maps 40, 50 and 60 to 0, 1 and 2; any other stored height falls back to index 1, the entry
     * for 50.
     */
    private int getSubPosIndex() {
        int value =
                Settings.getInstance(getApplicationContext()).getSubtitlePos();
        int subPosIndex = 0;
        switch (value) {
            case 40: {
                subPosIndex = 0;
                break;
            }
            case 50: {
                subPosIndex = 1;
                break;
            }
            case 60: {
                subPosIndex = 2;
                break;
            }
            default:
                subPosIndex = 1;
                break;
        }
        return subPosIndex;
    }

    private void showSubPosDialog() {
        if (!isSuccess) {
            ToastUtils.showToast(getString(R.string.loading));
            return;
        }

        ChooseListDialog dialog =
                ChooseListDialog.newInstance(subtitlePositionNames, getString(R.string.title_subtitle_position));
        dialog.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Chosen height from FONT_POSITIONS is persisted and applied to the view at once.
                int height = FONT_POSITIONS[position];
                Settings.getInstance(getApplicationContext()).setSubtitlePos(height);

                tv_subtitle_position.setText(subtitlePositionNames[position]);
                ijkVideoView.setSubtitlePosHeight(height);
                dialog.dismiss();
            }
        });

        int subPosIndex = getSubPosIndex();
        dialog.setCheckedPosition(subPosIndex);
        tv_subtitle_position.setText(subtitlePositionNames[subPosIndex]);
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Builds the season row: the presenter clears each title's left drawable, and a key-down press
     * marks the item selected. Selecting a season replaces the episode grid contents with that
     * season's list from SeriesManager, or shows the progress view while the list is still null.
     */
    private void initSeason() {
        SeasonPresenter seasonPresenter = new SeasonPresenter() {
            @Override
            public SeasonPresenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View cardView = inflater.inflate(R.layout.season_item_title_play, parent, false);
                return new SeasonPresenter.ViewHolder(cardView);
            }

            @Override
            public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
                super.onBindViewHolder(viewHolder, item);
                SeasonPresenter.ViewHolder seasonViewHolder = (SeasonPresenter.ViewHolder) viewHolder;
                // 清除图标
                DrawableUtils.setDrawableLeft(seasonViewHolder.tvTitle, null);
            }
        };
        seasonArrayObjectAdapter = new ArrayObjectAdapter(seasonPresenter);
        ItemBridgeAdapter seasonBridgeAdapter = new ItemBridgeAdapter(seasonArrayObjectAdapter);
        season_gridview.setAdapter(seasonBridgeAdapter);
        season_gridview.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.dp_22));

        seasonPresenter.setKeyListener(new SeasonPresenter.OnItemKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    v.setSelected(false);
                    return true;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        v.setSelected(true);
                    } else {
                        mSeasonChange = true;
                        v.setSelected(false);
                    }
                }
                return false;
            }
        });
        seasonPresenter.setFocusListener(new SeasonPresenter.OnItemFocusListener() {
            @Override
            public void onItemFocus(View view, Object item) {
                if (!view.isSelected()) {
                    view.setSelected(true);
                }
            }

            @Override
            public void onItemMissFocus(View view, Object item) {
            }
        });

        mEpisodeCountList = SeriesManager.getInstance().getEpisodeCountList();
        seasonArrayObjectAdapter.addAll(0, SeriesManager.getInstance().getEpisodeCountList());
        season_gridview.setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                episodeArrayObjectAdapter.clear();
                // SeriesManager keys episode lists from 1, so the season at position 0 reads list
                // 1.
                if (SeriesManager.getInstance().getEpisodeDataSparseList(position + 1) == null) {
                    episodeProgress.setVisibility(View.VISIBLE);
                } else {
                    episodeProgress.setVisibility(View.GONE);
                    episodeArrayObjectAdapter.addAll(0, SeriesManager.getInstance().getEpisodeDataSparseList(position + 1));
                }
            }
        });
    }

    /**
     * Stops the timer and releases the player on a worker thread, then on the UI side finishes,
     * re-enables keys and reports a successful release to SwitchPlayerSubject.
     */
    private void switchPlayType() {
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() throws InterruptedException {
                cancleTimer();
                releasePlayer();
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                finish();
                keyIsAvialable = true;
                SwitchPlayerSubject.getInstance().releaseSucceed();
                SwitchPlayerSubject.getInstance().setSwitchSucceed(true);
            }
        });
    }

    /**
     * Episode reported back to SeasonDetailActivity and passed to SwitchLoadingActivity; it is
     * updated whenever the next, previous or completion paths change episode.
     */
    private volatile SeriesData.Episodes currentEsp;

    /**
     * Episode grid with five columns, first filled from list 1 of SeriesManager when available.
     * The bind step parses the anthology button text, an episode number set by initUrl, as an int
     * for comparison. Clicking an episode loads it through initUrl and closes the panel.
     */
    private void initEpisodesAdapter() {
        EpisodePresenter episodePresenter = new EpisodePresenter() {
            @Override
            public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
                super.onBindViewHolder(viewHolder, item);
                EpisodePresenter.ViewHolder vh = (EpisodePresenter.ViewHolder) viewHolder;
                SeriesData.Episodes episodes = (SeriesData.Episodes) item;
                Log.e("xxm ", " currentEsp.getEpisode_num() " + Integer.parseInt(String.valueOf(btn_anthology.getText())) + " " + episodes.getEpisode_num());
                if (episodes.getEpisode_num() == Integer.parseInt(String.valueOf(btn_anthology.getText()))) {
                }
            }
        };
        episodeArrayObjectAdapter = new ArrayObjectAdapter(episodePresenter);
        ItemBridgeAdapter episodesBridgeAdapter = new ItemBridgeAdapter(episodeArrayObjectAdapter);
        episodes_gridview.setAdapter(episodesBridgeAdapter);
        if (SeriesManager.getInstance().getEpisodeDataSparseList(1) == null) {
            episodeProgress.setVisibility(View.VISIBLE);
        } else {
            episodeProgress.setVisibility(View.GONE);
            episodeArrayObjectAdapter.addAll(0, SeriesManager.getInstance().getEpisodeDataSparseList(1));
            episodeArrayObjectAdapter.notifyItemRangeChanged(0, episodeArrayObjectAdapter.size());
        }
        episodePresenter.setOnItemClickListener(new EpisodePresenter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {
                if (item != null) {
                    initUrl((SeriesData.Episodes) item);
                    showOrHideSeasonPanel(false);
                    episodeArrayObjectAdapter.notifyItemRangeChanged(0, episodeArrayObjectAdapter.size());
                }
            }
        });

        episodes_gridview.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.dp_16));
        episodes_gridview.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.dp_16));
        episodes_gridview.setNumColumns(5);
    }

    private void showOrHideSeasonPanel(boolean isin) {
        // A hide request on a hidden panel is ignored. On the first open (no season selected yet)
        // it selects the stored season, then 100 ms later refreshes the episode grid, selects the
        // stored episode and focuses it. Later opens just focus the episode grid.
        if (!ll_season_detail.isShown() && !isin) {
            return;
        }
        int animId = R.anim.in_from_right;
        if (!isin) {
            animId = R.anim.out_to_right;
        }
        Animation anim = AnimationUtils.loadAnimation(
                getApplicationContext(), animId);
        anim.setFillAfter(true);
        ll_season_detail.startAnimation(anim);
        ll_season_detail.setVisibility(isin ? View.VISIBLE : View.GONE);
        if (isin) {
            currentEsp.getEpisode_num();
            if (season_gridview.getSelectedPosition() == -1) {
                season_gridview.setSelectedPosition(SeriesManager.getInstance().getEpisodeListPosition());
                Log.e(" xxm test ", "  season position " + season_gridview.getSelectedPosition());
                season_gridview.requestFocus();
                TaskUtils.handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        episodeArrayObjectAdapter.notifyItemRangeChanged(0, episodeArrayObjectAdapter.size());
                        episodes_gridview.setSelectedPosition(SeriesManager.getInstance().getEpisodePosition());
                        episodes_gridview.requestFocus();
                    }
                }, 100);


            } else {
                episodes_gridview.requestFocus();
            }
        }
    }

    /**
     * Stops and releases the current player on an IO thread, then, via observeOn on the main
     * thread, sets the player type, sets the URI from playingUrl and registers this activity as
     * listener. Finally it clears released so new URLs and keys are accepted again. onFail also
     * clears released so a failed reset does not leave input blocked. The subscription is disposed
     * once it has delivered its result.
     */
    private void setPlayingUrl(){
        try {
            Log.d(TAG, "doPlayAction: setvideo aaaaa");
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    LogUtils.d("ijkVideoView release before");
                    ijkVideoView.stopPlayback();
                    ijkVideoView.release(true);
                    LogUtils.d("ijkVideoView release after");
                    LogUtils.d("ijkVideoView  emitter.onNext before");
                    emitter.onNext(0);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
                private Disposable videoPathDisposable;
                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    videoPathDisposable = d;
                }

                @Override
                public void onFail(int code, String msg) {
                    if (videoPathDisposable != null && !videoPathDisposable.isDisposed()) {
                        videoPathDisposable.dispose();
                        videoPathDisposable = null;
                    }
                    released = false;
                }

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
                    ijkVideoView.setOnInitLoadedListener(SeriesPlayActivity.this);
                    ijkVideoView.setOnInfoListener(SeriesPlayActivity.this);
                    ijkVideoView.setOnCompletionListener(SeriesPlayActivity.this);
                    ijkVideoView.setOnBufferingUpdateListener(SeriesPlayActivity.this);
                    // Each playback error is reported with the URL and shown as a toast. For the
                    // AndroidMediaPlayer type the player is released off the main thread and the
                    // error is treated as handled. Other types return false, leaving the error to
                    // IjkVideoView.
                    ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                            LogUtils.d("onerrorlistener onerror");
                            BizErrorManager.sendBizException("SERIES Play Error", "Play Error(" + i + "): " + playingUrl);
                            ToastUtils.showToast(getString(R.string.play_error));
                            if (ijkVideoView != null && ijkVideoView.getmPlayerType() == Settings.PV_PLAYER__AndroidMediaPlayer) {
                                releasePlayerInObservable();
                                return true;
                            }
                            return false;
                        }
                    });
                    LogUtils.d("finalUrl after==" + playingUrl);
                    released = false;
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    released = false;
                }
            });
            Log.d(TAG, "doPlayAction: setvideo bbbb");
        }catch (Exception e){
            Log.d(TAG, "doPlayAction: e.getMessage==" + e.getMessage());
        }
    }
    /**
     * Releases the player on an IO thread and adds the subscription to compositeDisposable; the
     * result callbacks do nothing further.
     */
    public void releasePlayerInObservable(){
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                releasePlayer();
                emitter.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                compositeDisposable.add(d);
            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }
}
