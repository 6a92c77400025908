/*
 * Runs a remote-controlled live-TV screen. A loader thread reads groups and channels from the
 * database, puts an "All" group at index 0 and a "Favourite" group at index 1, then posts
 * UPDATE_UI_WHILE_INITED so the main-thread handler fills the lists and replays the cached
 * channel. playVideoForChannel resolves a stream URL by source type, and doPlayAction hands it to
 * EmptyControlVideo, whose callbacks drive the loading overlay and replays. All paths share the
 * group and channel positions, the CacheUtils current program, the static lockHashMap and the
 * static keyAvailable key gate. Favourite, lock and recording work runs off the main thread.
 */
package com.vs.vsplayer.common.view.live;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import com.vs.vsplayer.R;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.adapter.live.LiveGroupPresenter;
import com.vs.vsplayer.common.adapter.live.LiveProgramPresenter;
import com.vs.vsplayer.common.adapter.live.NumberSearchAdapter;
import com.vs.vsplayer.common.widget.ChannelInfoDialog;
import com.vs.vsplayer.common.widget.ConnectDialog;
import com.vs.vsplayer.common.widget.MyProgressBar;
import com.vs.vsplayer.common.widget.RecordDialog;
import com.vs.vsplayer.common.widget.UnlockChannelDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSCategory;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.entity.record.LiveRecorded;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.TXSCategoryDaoHelper;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.http.entity.xsteam.live.Epg;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.video.EmptyControlVideo;
import com.vs.vsplayer.view.IndicatorStateView;
import com.vs.vsplayer.view.LiveBottomDialog;
import com.vs.vsplayer.view.LiveBottomNewDialog;
import com.vs.vsplayer.view.LiveChannelGridView;
import com.vs.vsplayer.view.VsEditText;
import com.vs.vsplayer.vs_player.application.Settings;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import android.view.KeyEvent;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.vs.vsplayer.entity.PageData;
import com.vs.vsplayer.http.retrofit.LivePagingUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.FileUtils;
import com.vs.vsplayer.utils.NetSpeedUtils;
import com.vs.vsplayer.utils.StorageUtils;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Random;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.MediaInfo;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.vs.vsplayer.db.entity.record.SambaServerPath;
import com.vs.vsplayer.db.gen.Constant;
import com.vs.vsplayer.db.gen.LiveRecordDaoHelper;
import com.vs.vsplayer.db.gen.SambaServerPathDaoHelper;
import com.vs.vsplayer.event.ShortEpgEvent;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.receiver.NetworkChangeStatusSubject;
import com.vs.vsplayer.utils.Config;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.EncryptUtils;
import com.vs.vsplayer.utils.Utils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observer;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import com.vs.vsplayer.db.entity.ChannelCounts;
import com.vs.vsplayer.helper.LockDataHelper;
import java.util.ArrayList;
import java.util.Comparator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.bizerror.BizErrorManager;
import com.vs.vsplayer.http.entity.stalker.Js;
import com.vs.vsplayer.http.entity.stalker.LinkInfo;
import com.vs.vsplayer.http.retrofit.StalkerCommonFunc;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.utils.UrlBuilder;
import cn.vs.versionchecklib.utils.BuildPropUtils;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import com.vs.vsplayer.entity.BottomMenuItem;
import com.vs.vsplayer.HomeActivity;
import com.vs.vsplayer.common.widget.PromptDialog;
import com.vs.vsplayer.utils.ThreadManager;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.vs.vsplayer.entity.ChannelInfoItem;
import com.vs.vsplayer.utils.ImgLoadUtils;
import com.vs.vsplayer.view.ActionStateView;
import com.vs.vsplayer.vs_player.fragments.AudioTracksDlg;
import com.vs.vsplayer.vs_player.fragments.SubtitleTrackDlg;
import com.vs.vsplayer.vs_player.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import com.vs.vsplayer.common.widget.ChooseListDialog;
import com.vs.vsplayer.common.widget.ProgramSearchDialog;
import com.vs.vsplayer.event.FavouriteHistoryEvent;
import com.vs.vsplayer.http.okhttp.DownLoadTSFile;
import com.vs.vsplayer.mediaprojection.interfaces.MediaRecorderCallback;
import com.vs.vsplayer.mediaprojection.utils.MediaProjectionHelper;
import android.text.format.Formatter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Implements View.OnClickListener so the settings-panel items and player buttons registered in
 * initView and setViewListener share the single onClick switch. Most other listeners are anonymous
 * classes that close over the fields declared below, so those fields act as state shared between
 * the UI thread, the loader thread and the worker tasks.
 */
public class LivePlayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LivePlayActivity";
    //播放暂停
    private static final int STOP_PLAYER = 1000;
    /**
     * STOP_PLAYER and RESUME_PLAYER are recognised by handler, but their branch there takes no
     * action.
     */
    private static final int RESUME_PLAYER = 1001;
    /**
     * Static, so every instance of the activity sees the same map. It maps an account id, written
     * as a decimal string, to the category ids (also strings) whose channels need the password.
     * dealDataInit clears and refills it, updateLockHashMap2Locked and updateLockHashMap2Unlock
     * edit it after a lock toggle, and onDestroy clears it. An account with no locked categories
     * has no entry at all, which getCurrentProgramIsLock reads as unlocked.
     */
    public static volatile HashMap<String, List<String>> lockHashMap = new HashMap<>();
    /**
     * Static and volatile because the main thread, worker threads and Rx callbacks all write it.
     * While it is false, onKeyDown shows a loading toast and consumes every key except BACK and
     * MEDIA_STOP. It is cleared while data loads, while a play URL is resolved, while a recording
     * is ending and around player releases.
     */
    private static volatile boolean keyAvailable = true;
    /**
     * Static main-looper handler used by prepareSwitchGroup. Each call removes everything queued
     * on it, so only the latest requested group switch runs. doExitActivity clears it again
     * because the static instance outlives this activity.
     */
    private static Handler channelsInitLoadHandler = new Handler(Looper.getMainLooper());
    private static final int INITLISTENER = 1002;
    private static final int DESTORY_FUNCTION = 1003;
    public static final int UPDATE_STATE = 0x01;
    /**
     * Maps a category id to the position the category had in categoryList when dealDataInit built
     * the map. checkPositionSwitched compares that value with the group grid's current selection
     * to decide whether a load result still belongs to the group on screen.
     */
    private Map<String, Integer> groupId2PostionMap;
    /**
     * Sent once by dealDataInit after the lists, sort order and cached positions are ready. Its
     * handler branch is where the screen first shows groups and starts playback.
     */
    public static final int UPDATE_UI_WHILE_INITED = 0x85;
    /**
     * Period of the on-screen clock refresh. doRefreshSystemTime schedules MSG_REFRESH_SYS_TIME
     * this many milliseconds (30 s) ahead each time it runs.
     */
    private static final int SEND_REFRESH_SYS_TIME_MS = 1000 * 30;
    private static final int SEND_DO_PLAY_URL_DELAY_MS = 400;
    /**
     * Drives timerTask, which first runs 500 ms after onCreate and then every 1000 ms.
     * destoryReleaseFunction purges and cancels it and then sets it to null.
     */
    private Timer timer;
    /**
     * Sent 1500 ms after a digit key. Each new digit removes the pending message and sends it
     * again, so the typed number is acted on 1.5 s after the last key press, not after the first.
     */
    private static final int MSG_SWITCH_TO_CHANNEL = 1479;//直接切换频道
    //数据库使用
    private TXSProgramListDaoHelper<TXSProgramList> programListDaoHelper;
    /**
     * Both DAO helpers are created on the loader thread in dealDataInit with the current account
     * type, so they are null until that thread has run. toggleFavState checks for null before
     * using programListDaoHelper.
     */
    private TXSCategoryDaoHelper<TXSCategory> categorehelper;
    /**
     * Favourite channels, sorted by numeric program number. dealDataInit replaces a null query
     * result with an empty list. toggleFavState adds and removes entries in place, and
     * getPlayingProgramList sees those edits because it returns this same list object for group 1.
     */
    private List<TXSProgramList> mFavoriteList;
    /**
     * After initialisation, index 0 is the "All" group, index 1 the "Favourite" group, and the
     * database categories follow. currPlayingGroupPosition and the group grid's selection are both
     * indexes into this list. destoryReleaseFunction clears it and sets it to null.
     */
    public List<TXSCategory> categoryList;
    /**
     * Every channel of the account, sorted by numeric program number. It backs group 0, the
     * number-key lookup, the search dialog and the fallback channel used when nothing is cached.
     */
    public List<TXSProgramList> mAllTXSProgramList;
    /**
     * Shows how far the current EPG entry has run. OnShortEpgEvent sets the maximum to the entry's
     * length in seconds and the progress to the seconds elapsed since its start.
     */
    private ProgressBar mEpgTimeProgressBar;
    /**
     * mGroupAdatper holds TXSCategory items for the left grid. mProgramAdapter holds the
     * TXSProgramList items of whichever group is displayed, which can differ from the group being
     * played.
     */
    private ArrayObjectAdapter mGroupAdatper;
    private ArrayObjectAdapter mProgramAdapter;
    private LiveChannelGridView mGroupVerticalGridView;
    private LiveChannelGridView mProgramVerticalGridView;
    //播放器类型相关
    private TextView tv_current_mode;
    private TextView tv_guide;
    /**
     * 播放器类型控件
     */
    private ImageButton display;
    private ImageButton ratio;
    private ImageButton track;//音轨
    //显示左侧频道列表的父布局
    private View mLeftMenucontainer;
    private View mSettingsContainer;
    /**
     * Last EPG entry received by OnShortEpgEvent. showChannelInfo copies its ids, and the bottom
     * menu's record item reads its stop time to size the recording, falling back to one hour when
     * it is missing.
     */
    private Epg mCurrentEpg;
    //底部EPG信息相关
    private View mChannelInfocontainer;
    private TextView mBigTitle;
    private TextView mSmallTitle;
    private TextView mShortInfo;
    private ImageView mChannelImage;
    private TextView mChannelNo;
    private TextView currentProgramTimeTv;
    private TextView currentProgramTimeDurationTv;

    private ImageButton subtitle;
    private int bufferProgress;

    private Settings mSettings;
    /**
     * URL most recently passed to doPlayAction, after the system-property override has been
     * applied. RecordStartByDownloadFile downloads from it.
     */
    private String mLastPlayUrl;
    private boolean isBufferStartState;
    /**
     * Set by doExitActivity. Once it is set, onNewIntent and onRestart show the exit overlay
     * instead of resuming, onResume leaves keys disabled, and onKeyDown consumes every key.
     * onDestroy resets it.
     */
    private boolean isDestroying;

    public static final int UPDATE_PROGRAM_LIST = 0x95;
    public static final int LOAD_FAIL = 0x72;
    /**
     * Handled by the two-argument doPlayAction with true, which plays the URL without reopening
     * the channel info bar.
     */
    private static final int MSG_DO_PLAY_URL_retry = 0x99;
    private static final int MSG_DO_PLAY_URL = 0x96;
    private static final int MSG_REFRESH_SYS_TIME = 0x97;
    /**
     * Posted 1000 ms after recording starts so that stopRecordAndRefreshUI can check whether the
     * player actually began recording.
     */
    private static final int MSG_IS_RECORD = 0x98;

    private static final int UPDATE_LOCK = 0x457;
    /**
     * Counts consecutive player errors handled by onPlayError. While the count is at most 3, the
     * error is counted and may be retried, so four errors are handled before the next one shows
     * the play-error toast and resets the count. playVideoForChannel and onPause also reset it to
     * 0.
     */
    private int playErrorCount; //播放错误次数
    //加载状态
    private MyProgressBar mLoadingView;
    /**
     * Set while a page request from loadPagingData is in flight, so a second request is ignored.
     * Both callbacks clear it. switchGroup also clears it after cancelling the running task, so a
     * new group's first page is not blocked by the old group's request.
     */
    private boolean pageLoading;
    //标识当前已选中分组或频道的位置(对应数组或者列表中的位置)

    private AtomicInteger currPlayingGroupPosition = new AtomicInteger(0);
    /**
     * currPlayingGroupPosition indexes categoryList for the group whose list is being played.
     * currPlayingProgramPosition indexes getPlayingProgramList(). The loader thread writes both of
     * them as well as the main thread.
     */
    private AtomicInteger currPlayingProgramPosition = new AtomicInteger(0);
    /**
     * -100 means no program has been clicked since the last group switch. The program click
     * handler compares against it to spot a repeated click on the same row.
     */
    private AtomicInteger mLastProgramClickedPos = new AtomicInteger(-100);

    //展示顶部左侧的快捷tips
    private View mAddToFavoriteItem;
    private View mDisplayModeItem;
    private View record_start_stop_item;
    private View mPlayerTypeItem;
    private View lock_channel_item;
    public static final String LOCKTYPE = "locktype";
    private CheckBox stch_lock_channel;
    private CheckBox stch_collect;
    private LinearLayout indicator_layout;
    private LinearLayout topTimeLl;
    private TextView mSystem_date_time;
    private LiveGroupPresenter liveGroupPresenter;
    private LiveProgramPresenter liveProgramPresenter;
    private RelativeLayout ll_control;
    private ChannelInfoDialog channelInfoDialog;
    private RecordDialog recordDialog;
    /**
     * Dims an unfocused tip button to 60 % opacity and restores full opacity when it gains focus.
     */
    private final View.OnFocusChangeListener leftTipFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            v.setAlpha(hasFocus ? 1.0F : 0.6F);
        }
    };

    /**
     * Dispatches the left-side tip buttons by view id. Info and EPG also hide the channel list.
     * The favourite case passes the button itself so its loading state can be shown and then
     * reset.
     */
    private final View.OnClickListener leftTipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_fav:
                    toggleFavState((IndicatorStateView) v);
                    break;
                case R.id.left_info:
                    showChannelInfo();
                    hideLeftChannel();
                    break;
                case R.id.left_epg:
                    showAllEpg();
                    hideLeftChannel();
                    break;
                case R.id.left_search:
                    showSearchDialog();
                    break;
            }
        }
    };
    /**
     * Main-looper handler that receives the results of worker threads and delayed tasks, so its
     * branches may touch views. doExitActivity removes its messages and sets it to null, after
     * which hideLoading skips its work.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message. lockActionFinish disables the favourite item before sending
            // UPDATE_PROGRAM_LIST, and this re-enables it together with the lock item.
            mAddToFavoriteItem.setEnabled(true);
            lock_channel_item.setEnabled(true);
            LogUtils.i(msg != null ? msg.what + "" : "msg is null");
            // First fill of the screen after dealDataInit: the group list, the restored group and
            // the restored channel.
            if (msg.what == UPDATE_UI_WHILE_INITED) {
                Log.d(TAG, " msg.what handleMessage: update ui");
                long start = System.currentTimeMillis();
                if (mGroupAdatper != null) {
                    mGroupAdatper.clear();
                    mGroupAdatper.addAll(0, categoryList);
                    mGroupVerticalGridView.setTotalItems(mGroupAdatper.size());
                }
                // Stored by playVideoForChannel as the playing group index. Zero, a negative value
                // or a missing value falls back to the All group.
                int currentCategeroyPosition = CacheUtils.getCurrentCategeroyPosition(LivePlayActivity.this);
                if (currentCategeroyPosition <= 0) {
                    setGroupPlayingPosition(0);
                    // Setting lastSelectedGroupPosition to 0 makes the group grid's selection
                    // listener ignore a selection of position 0, so the switch scheduled here is
                    // not scheduled again for the All group.
                    lastSelectedGroupPosition = 0;
                    // Even with zero delay, the switch is posted to channelsInitLoadHandler, so it
                    // runs after this message has finished and after the adapter has the new
                    // groups.
                    prepareSwitchGroup(0, 0);
                } else {
                    setGroupPlayingPosition(currentCategeroyPosition);
                    lastSelectedGroupPosition = 0;
                    prepareSwitchGroup(currentCategeroyPosition, 0);
                }
                TXSProgramList txsProgramList = CacheUtils.getCurrentProgram(getApplicationContext());
                LogUtils.d("update ui before playvideoforchannel txsprogramList==" + txsProgramList);
                // Without a cached program, the first channel of the All list is played.
                // dealDataInit sends LOAD_FAIL instead of this message when that list is empty, so
                // index 0 exists here.
                if (txsProgramList != null) {
                    playVideoForChannel(AccountDaoHelper.getIsActivieAccount(), txsProgramList);
                } else {
                    playVideoForChannel(AccountDaoHelper.getIsActivieAccount(), mAllTXSProgramList.get(0));
                }

                long spend = System.currentTimeMillis() - start;
                LogUtils.i("update ui spend -> " + spend + "ms");
                // Closes the connect dialog and lifts the key block that initData set.
                ConnectDialog.stop();
                keyAvailable = true;
            } else if (msg.what == UPDATE_PROGRAM_LIST) {
                // Refresh after a lock toggle. lockActionFinish sends a non-null obj, and keys are
                // blocked while the rows are rebound.
                if (msg.obj != null) {
                    keyAvailable = false;
                    final TXSProgramList currentProgram = CacheUtils.getCurrentProgram(getApplicationContext());
                    // Without a current program there is nothing to refresh.
                    if (currentProgram == null) {
                        return;
                    }
                    Log.d(TAG, "handleMessage: currentProgram.id==" + currentProgram.getCategoryId());
                    final boolean currentProgramIsLock = getCurrentProgramIsLock(currentProgram);
                    Log.d(TAG, "handleMessage: currentProgramIsLock==" + currentProgramIsLock);
                    // The toast reports the state after the toggle, read back from lockHashMap.
                    if (currentProgramIsLock) {
                        ToastUtils.showToast(getResources().getString(R.string.tip_lock_channel));
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.unlock_succceed));
                    }
                    updateBottomNewDialogLockState();
                    stch_lock_channel.setChecked(currentProgramIsLock);
                    // When the Favourite group is playing and not empty, the program rows are
                    // reloaded from mFavoriteList so they pick up the new lock state.
                    if (currPlayingGroupPosition.get() == 1  && mFavoriteList != null && !mFavoriteList.isEmpty()) {//更新左侧菜单
                        mProgramAdapter.clear();
                        mProgramAdapter.addAll(0, mFavoriteList);
                    }
                    //刷新后的位置
                    int index = -1;
                    // With no selection, or with the All or Favourite group selected, the row to
                    // rebind is the category of the current program, found by comparing its id as
                    // a string with each category id. Otherwise the selected group row is rebound.
                    // If no category matches, index stays -1.
                    if (-1 == mGroupVerticalGridView.getSelectedPosition() || 0 == mGroupVerticalGridView.getSelectedPosition() || 1 == mGroupVerticalGridView.getSelectedPosition()) {
                        for (int i = 0; i < categoryList.size(); i++) {
                            TXSCategory txsCategory = categoryList.get(i);
                            if ((currentProgram.getCategoryId() + "").equals(txsCategory.getId())) {
                                index = i;
                                break;
                            }
                        }
                    } else {
                        index = mGroupVerticalGridView.getSelectedPosition();
                    }

                    LogUtils.d("mGroupVerticalGridView.getSelectedPosition()==" + mGroupVerticalGridView.getSelectedPosition());
                    // Rebinding the group row and every program row lets the presenters redraw
                    // their lock icons from lockHashMap.
                    mGroupAdatper.notifyItemRangeChanged(index, 1);
                    mProgramAdapter.notifyItemRangeChanged(0, mProgramAdapter.size());
                    keyAvailable = true;
                }

            } else if (msg.what == LOAD_FAIL) {
                // Reached when there are no categories or no channels. Any recording is ended,
                // then after one second a toast is shown and the activity finishes. Keys stay
                // blocked until then.
                keyAvailable = false;
                DoSometingsBeforeFinishInLoadFail();
                // new Handler() binds to the main looper because handleMessage runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getString(R.string.tip_no_program_found));
                        ConnectDialog.stop();
                        keyAvailable = true;
                        finish();
                    }
                }, 1000);

            } else if (msg.what == MSG_DO_PLAY_URL) {
                String url = (String) msg.obj;
                doPlayAction(url);
            } else if (msg.what == MSG_DO_PLAY_URL_retry) {
                String url = (String) msg.obj;
                doPlayAction(url, true);
            } else if (msg.what == MSG_REFRESH_SYS_TIME) {
                doRefreshSystemTime();
            } else if (msg.what == MSG_IS_RECORD) {
                stopRecordAndRefreshUI(false);
            }
            //暂停/恢复播放的消息不做处理
            else if (msg.what == STOP_PLAYER || msg.what == RESUME_PLAYER) {
            } else if (msg.what == INITLISTENER) {
                // Sent 50 ms after onCreate. initListener attaches the key listeners and the
                // player callbacks.
                initListener();
            } else if (msg.what == DESTORY_FUNCTION) {
                destoryReleaseFunction();
            } else if (msg.what == MSG_SWITCH_TO_CHANNEL) {
                // Fired 1500 ms after the last digit key. It does not fire if another digit
                // arrives first, because each digit resends it.
                DealUserSwitchChannelByInputNumber();
            }

        }
    };
    //用于存储每个分组的锁信息,key='id' value: true or false
    private Map<String, Boolean> groupId2ParentLock = new LinkedHashMap<>();
    /**
     * Password overlay shown in place of playback when the current channel's category is locked.
     * et_password1 takes the password, and et_password2 is shown only while no password is stored.
     */
    private View layout_password_input;//密码输入区域
    private VsEditText et_password1;
    private VsEditText et_password2;
    private Button btn_confirm;

    private RelativeLayout rl_record;
    private View btn_confirm2;
    /**
     * 0 when idle, 1 while recording. Channel changes, number keys, MENU, LEFT, RIGHT, CENTER and
     * BACK first offer to stop the recording when it is 1.
     */
    private int RecordingStatus = 0;
    private final int RecordType = 0;
    /**
     * Time of the last accepted program-row click. Clicks within 600 ms of it are dropped.
     */
    private long continueClickTime;

    private View audio_item;
    //处理字幕
    private View subtitle_item;
    private ListView numberListView;
    /**
     * Animator of the most recent left-menu slide. LEFT presses are ignored while it is running.
     */
    private ObjectAnimator objectAnimator;
    private boolean isAnimationStart;
    /**
     * Text typed into et_password1, compared with the stored password when btn_confirm2 is
     * clicked.
     */
    private String passwordStr;
    private String[] displayModeNames;
    private String[] playerTypeNames;
    private boolean isOnResume;
    private long lastResumeTime;
    /**
     * Time the channel info bar was last shown. hideChannelInfo resets it to 0.
     */
    private long lastShowTime;
    private NumberSearchAdapter adapter;
    private LiveRecorded liveRecorded;
    /**
     * Background thread running dealDataInit. doExitActivity interrupts it.
     */
    private Thread thread;
    private View recordPlay;

    private UnlockChannelDialog dialog;
    private LiveBottomDialog liveBottomDialog;
    /**
     * liveBottonNewDialog is the bottom menu opened with MENU or CENTER. Many key branches check
     * whether it is showing before acting, and liveBottomDialog's isShowing gates the number and
     * colour keys.
     */
    private LiveBottomNewDialog liveBottonNewDialog;

    private TextView timerecord;

    /**
     * startPoint is the wall-clock time in ms at which recording started. sumPoint is the planned
     * length in ms. A sumPoint of 0 means no timed recording, and timerTask does nothing then.
     */
    public long startPoint;
    public long sumPoint;
    /**
     * True from the start of RecordEndOfAll until its background work finishes. During that time
     * the PLAYING state only clears the loading text instead of hiding the overlay.
     */
    private boolean isRecordingExit;
    private long time;
    private String networkspeed;

    //每秒刷新录制时长，超过录制总时长则结束录制
    private final TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs once a second on the Timer thread. It posts its work to TaskUtils.handler(),
            // which the view updates below need.
            if (sumPoint != 0L) {
                TaskUtils.handler().post(() -> {
                    // The check is strictly greater than. A 30-minute recording (sumPoint
                    // 1,800,000 ms) ends on the first tick after 1,800,000 ms have passed.
                    if (System.currentTimeMillis() - startPoint > sumPoint) {
                        RecordEndOfAll(true, -1L);
                    } else {
                        if (RecordingStatus == 0) {
                            return;
                        }
                        // Example: 125 s elapsed gives 2 minutes and 5 seconds, shown as "02:05".
                        // Minutes are not wrapped into hours, so 75 minutes shows as "75:00".
                        long elapsedSeconds = (System.currentTimeMillis() - startPoint) / 1000L;
                        long seconds = elapsedSeconds % 60L;
                        long minutes = elapsedSeconds / 60L;
                        String text;
                        if (minutes < 10L) {
                            text = "0" + minutes + ":";
                        } else {
                            text = minutes + ":";
                        }
                        String recordTime = seconds < 10L ? text + "0" + seconds : text + seconds;
                        timerecord.setText(recordTime);
                    }
                });
            }
        }
    };

    //USB权限申请结果
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on the USB permission action. When permission is granted, the download
            // folders are created on the USB drives; otherwise a toast names the device.
            if ("com.vs.USB_PERMISSION".equals(intent.getAction())) {
                // synchronized(this) locks on the receiver object itself.
                synchronized (this) {
                    UsbDevice device = (UsbDevice) intent.getParcelableExtra("device");
                    if (intent.getBooleanExtra("permission", false)) {
                        usbMkdir();
                    } else {
                        ToastUtils.showToast("Permission denied for device" + device);
                    }
                }
            }
        }
    };


    private TextView tv_current_player_type;
    private String audioTypeStr;

    private boolean isOnRestart;
    private boolean isDpadDownUp = true;
    /**
     * Set when the cached group is a database category. refreshChannelUIList then restores the
     * playing position from the first page it shows and clears this flag.
     */
    private boolean isFirstInitSelectSubCategory;


    /**
     * Collects Rx subscriptions so doExitActivity can dispose them together. After that dispose,
     * any Disposable added to it is disposed at once.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * The "source" intent extra. When it is "SplashActivity", leaveCurrentPage opens HomeActivity
     * before finishing.
     */
    private String fromPage;
    private long consumeTime;
    /**
     * EPG start and stop timestamps, in seconds and stored as strings. OnShortEpgEvent sets them
     * and showAllEpg passes them to EpgInfoActivity. They are null until an EPG entry arrives.
     */
    private String startStampTime;
    private String stopStampTime;
    /**
     * lastTime limits keys to one per 100 ms while the channel list is hidden. lastRightTime
     * limits RIGHT to one per 200 ms.
     */
    private long lastTime;
    private long lastRightTime;
    /**
     * Account相关
     */
    private Account account;
    private String lastPlayErrorLinkError;
    private IntentFilter filter;
    private TextView tvNumber;
    /**
     * Slide state of the channel list. 0 means fully on screen, -dp_260 means pushed mostly off by
     * handlerLeftMenuForExit, and hideLeftChannel sets dp280. Any non-zero value makes the next
     * LEFT press slide the list back to 0.
     */
    private float end_dis;
    /**
     * True until the first onResume, which skips the reload because onCreate already starts
     * playback.
     */
    private boolean firstEnter;
    private boolean isVideoPrepared = false;
    private List<TXSProgramList> lockedChannels;
    private View number;//数字区域
    /**
     * Last group position acted on by the group grid's selection listener. Repeating the same
     * position does not schedule another switch.
     */
    private int lastSelectedGroupPosition = -1;
    /**
     * Hides the info bar. showOrHideChannelInfo reposts it 3000 ms ahead on each show.
     * destoryReleaseFunction removes it and sets the field to null.
     */
    private Runnable delayHideChannelTask = new Runnable() {
        @Override
        public void run() {
            hideChannelInfo();
        }
    };
    private TextView liveFpsTv;
    private TextView liveResolutionRationTv;
    private TextView liveAudioTypeTv;
    /**
     * Stream URL currently handed to the player. The error, auto-complete, resume, network and
     * settings paths replay it, and each chooses the extension override from its text.
     */
    private volatile String finalUrl;
    private EmptyControlVideo emptyControlVideo;
    private Disposable playingLinkErrorDisposable;
    private RelativeLayout loadingExitRl;
    private TextView btn_empty;
    /**
     * Time of the last accepted channel step. playNextOrPreview ignores steps within 500 ms of it.
     */
    private long keycodeDpadDownInternal;
    private Disposable videoPathDisposable;
    /**
     * Becomes true after the correct password is entered or a lock switch passes the password
     * dialog. From then on, locked channels play without the overlay and lock toggles skip the
     * dialog.
     */
    public boolean hasLockedRecord;
    /**
     * lockExecting and favouritedExecting drop a second lock or favourite toggle while one is
     * running. isFavourtedState holds the favourite state read before the current toggle.
     */
    private volatile boolean lockExecting;
    private volatile boolean favouritedExecting;
    private volatile boolean isFavourtedState;
    private TextView groupTitleGuideTv;
    private TextView groupTitleGuideNumTv;
    /**
     * Digits typed with the number keys. tvNumber shows them, and
     * DealUserSwitchChannelByInputNumber or BACK clears them.
     */
    private final StringBuffer stringBuffer = new StringBuffer();
    private Observer networkObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. initView binds the views that setViewListener and initData use, and
        // initData starts the loader thread that later posts UPDATE_UI_WHILE_INITED. The player
        // callbacks are attached 50 ms later by the INITLISTENER message.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        LogUtils.e("start exit " + ActivityUtils.getActivityManager().getActivityNum());
        ActivityUtils.getActivityManager().getActivityName();
        firstEnter = true;
        mSettings = Settings.getInstance(this);
        // Registered so OnShortEpgEvent receives EPG results. destoryReleaseFunction unregisters
        // it.
        EventBus.getDefault().register(this);
        fromPage = getIntent().getStringExtra("source");
        initView();
        setViewListener();
        initData(true);
        initDisplayMode();
        initPlayerType();
        channelInfoDialog = new ChannelInfoDialog();
        recordDialog = new RecordDialog();
        doRefreshSystemTime();
        initRecordDialog();
        initReciver();
        timer = new Timer();
        timer.schedule(timerTask, 500, 1000);
        //发送初始化消息
        handler.sendEmptyMessageDelayed(INITLISTENER, 50);

    }

    private void setLastProgramClickedPos(int pos) {
        // Logs instead of writing when the position is unchanged.
        if (pos != mLastProgramClickedPos.get()) {
            mLastProgramClickedPos.set(pos);
        } else {
            LogUtils.w("The clicked position(" + pos + ") same as before");
        }
    }



    private void resetPlayerErrorCount() {
        playErrorCount = 0;
    }


    private void setGroupPlayingPosition(int groupPosition) {
        // Negative positions are ignored. The upper bound is checked later by
        // getPlayingProgramList, which returns an empty list for an out-of-range group.
        LogUtils.v("setPlayingPosition =>" + groupPosition);
        if (groupPosition < 0) {
            LogUtils.w("groupPosition(" + groupPosition + ") invalid.");
            return;
        }

        if (currPlayingGroupPosition.get() != groupPosition) {
            currPlayingGroupPosition.set(groupPosition);
        } else {
            LogUtils.w("group position does not changed when setting.");
        }
    }

    /**
     * 根據{@link #setGroupPlayingPosition}決定獲取的播放列表
     *
     * @return 無效位置或找不到節目時返回空列表.
     */
    private List<TXSProgramList> getPlayingProgramList() {
        // Groups 0 and 1 return mAllTXSProgramList and mFavoriteList themselves, so later edits to
        // those lists show through. A database category returns the cached PageData list from
        // LivePagingUtils, which holds only the entries loaded so far. For example, with one page
        // of 50 loaded out of 120, the usable indexes are 0..49.
        int groupPosition = currPlayingGroupPosition.get();

        LogUtils.i("playing group postion -> " + groupPosition);

        if (categoryList == null || categoryList.isEmpty()) {
            return Collections.emptyList();
        }

        if (groupPosition < 0 || groupPosition > this.categoryList.size() - 1) {
            return Collections.emptyList();
        }

        List<TXSProgramList> programList;
        if (groupPosition == 0) {
            return mAllTXSProgramList;
        } else if (groupPosition == 1) {  // 收藏列表
            return mFavoriteList;
        } else {
            TXSCategory group = categoryList.get(groupPosition);

            if (group == null) {
                LogUtils.w("find group is null for index:" + groupPosition);
                return Collections.emptyList();
            }

            PageData page = LivePagingUtils.getPageDataByGroupId(group.getId());
            if (page != null && page.getData() != null && !page.getData().isEmpty())
                programList = page.getData();
            else {
                LogUtils.w("find program list empty for group: " + group.getName());
                return Collections.emptyList();
            }

            return programList;
        }


    }


    protected void setProgramPlayingPosition(int programPosition) {
        // -1 from an indexOf miss is rejected here, so the previous position is kept when the
        // played channel is not in the playing list.
        if (programPosition < 0) {
            LogUtils.w("programPosition(" + programPosition + ") invalid");
            return;
        }
        LogUtils.d("currPlayingProgramPosition.get()==" + (currPlayingProgramPosition.get()));
        LogUtils.d("programPosition==" + programPosition);
        if (currPlayingProgramPosition.get() != programPosition) {
            currPlayingProgramPosition.set(programPosition);

        } else {
            LogUtils.w("program position does not changed when setting.");
        }
    }

    private void initListener() {

        // UP in the password field passes size - 1 to playNextOrPreview, which plays the last
        // entry of the playing list. With 10 channels it plays index 9.
        et_password1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        Log.e(TAG, "onKey: key up" );
                        int previewLeftListCount = getPlayingProgramList().size() - 1;
                        playNextOrPreview(previewLeftListCount);
                        return true;
                    }
                }
                return false;
            }
        });

        // DOWN on btn_confirm passes size + 1, which playVideo wraps to 0. With 10 channels, 11
        // becomes 0 and the first channel plays.
        btn_confirm.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Log.e(TAG, "onKey: down" );
                        int nextLeftListCount = getPlayingProgramList().size()+1;
                        playNextOrPreview(nextLeftListCount);
                        return true;
                    }
                }
                return false;


            }
        });


        // When the player reports what 30000 with extra above 30000 during a recording, the
        // recording is ended as failed and extra is stored as its fail code.
        emptyControlVideo.setRecordInfoCallback(new GSYVideoView.RecordInfoCallbackListener() {
            @Override
            public void onRecordInfoCallback(int what, int extra) {

                LogUtils.e("onRecordInfoCallback what==" + what + "arg1==" + extra);
                if (what == 30000 && extra > 30000 && emptyControlVideo != null)
                    if (RecordingStatus == 1) {
                        RecordEndOfAll(false, extra);
                    }
            }
        });


        emptyControlVideo.setVideoAllCallBack(new VideoAllCallBack() {

            // Marks the stream as not prepared and shows the loading overlay until onPrepared
            // arrives.
            public void onStartPrepared(String url, Object... objects) {
                isVideoPrepared = false;
                showLoading();
            }

            @Override
            public void onPrepared(String s, Object... objects) {
                // Once the stream is prepared, reads its metadata from the underlying ijk media
                // player. It then shows frame rate, resolution and audio layout in the info views
                // and the bottom menu.
                LogUtils.d("emptyControlVideo onPrepared");

                isVideoPrepared = true;
                hideLoading();
                emptyControlVideo.setSubtitleView();
                MediaInfo mediaInfo = emptyControlVideo.getGSYVideoManager().getPlayer()
                        .getMediaPlayer().getMediaInfo();
                if (mediaInfo != null) {
                    IjkMediaMeta o = mediaInfo.mMeta;
                    // Without metadata, the bottom menu gets "N/A" for every field and the info
                    // views keep their previous text.
                    if (o == null) {
                        if (null != liveBottonNewDialog) {
                            liveBottonNewDialog.setResoluationAndFps("N/A", "N/A", "");
                        }
                        return;
                    }

                    String fpsString = "N/A";
                    String resolutionRatio = "N/A";

                    String audioType = "N/A";
                    int fps = 0;

                    if (mediaInfo.mMeta.mVideoStream != null) {
                        fpsString = mediaInfo.mMeta.mVideoStream.getFpsInline();  //40.0fps
                        LogUtils.d("mediaInfo.mMeta.mVideoStream.getFpsInline()==" + mediaInfo.mMeta.mVideoStream.getFpsInline());
                    }
                    if (!fpsString.contains("N/A")) {
                        // The fps text is parsed as a float and rounded, so "29.97" becomes 30 and
                        // is shown as "30FPS".
                        fps = Math.round(Float.valueOf(fpsString));  //四舍五入
                        fpsString = fps + "FPS";
                    }

                    if (mediaInfo.mMeta.mVideoStream != null) {
                        resolutionRatio = mediaInfo.mMeta.mVideoStream.getResolutionInline();
                    }

                    // Text from "[" onward is dropped, leaving the "WIDTHxHEIGHT" part. The height
                    // is then the text after "x", for example 720 for "1280x720". If parsing
                    // fails, videoHeight stays 0.
                    if (resolutionRatio.contains("[")) {
                        resolutionRatio = resolutionRatio.substring(0, resolutionRatio.indexOf("["));
                    }
                    int videoHeight = 0;
                    if (!resolutionRatio.contains("[") && (!resolutionRatio.contains("N/A"))) {
                        String resolutionHeight = resolutionRatio.substring(resolutionRatio.indexOf("x") + 1);
                        try {
                            videoHeight = Integer.parseInt(resolutionHeight);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (mediaInfo.mMeta.mAudioStream != null) {
                        audioType = mediaInfo.mMeta.mAudioStream.getChannelLayoutInline();  //stereo
                    }

                    // The limits are strict. 25 FPS at 1080 rows gives no toast; 30 FPS or 2160
                    // rows shows the suggestion toast.
                    if (fps > 25 || videoHeight > 1080) {
                        // 提示使用外部播放器
                        ToastUtils.showToast(getString(R.string.use_exoplayer));
                    }

                    liveFpsTv.setText(fpsString);
                    liveResolutionRationTv.setText(resolutionRatio);
                    liveAudioTypeTv.setText(audioType);
                    LogUtils.d("mediaInfo mMeta==" + mediaInfo.mMeta);


                    if (null != liveBottonNewDialog) {
                        liveBottonNewDialog.setResoluationAndFps(resolutionRatio, fpsString, audioType);
                    }
                }
            }



            @Override
            public void onClickStartIcon(String s, Object... objects) {

            }

            @Override
            public void onClickStartError(String s, Object... objects) {

            }

            @Override
            public void onClickStop(String s, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String s, Object... objects) {

            }

            @Override
            public void onClickResume(String s, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String s, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String s, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String s, Object... objects) {

            }

            @Override
            public void onAutoComplete(String s, Object... objects) {

                // On completion, the same URL is replayed from the start. This is the extension
                // rule used wherever finalUrl is replayed: ".avi" anywhere in the URL wins, then
                // ".m3u8" or ".m3u" selects "m3u8", and otherwise the override is cleared. The
                // test is a substring match, so text in a query string also counts.
                if (finalUrl != null && finalUrl.contains(".avi")) {
                    emptyControlVideo.setOverrideExtension("avi");
                } else if (finalUrl != null && (finalUrl.contains(".m3u8") || finalUrl.contains(".m3u"))) {
                    emptyControlVideo.setOverrideExtension("m3u8");
                } else {
                    emptyControlVideo.setOverrideExtension("");
                }
                emptyControlVideo.setUp(finalUrl, false, null);
                emptyControlVideo.startPlayLogic();
            }

            @Override
            public void onEnterFullscreen(String s, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String s, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String s, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String s, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String s, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String s, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String s, Object... objects) {

            }

            @Override
            public void onPlayError(String s, Object... objects) {
                // objects[2] is cast to int as the error code, which needs at least three
                // elements. The guard below requires more than three.
                for (int i = 0; i < objects.length; i++) {
                    Log.d(TAG, "onPlayError: object[" + i + "]==" + objects[i]);
                }
                // Budget example: with playErrorCount at 0, 1, 2 and 3 the error is counted and
                // handled. The fifth error in a row, seen with the count at 4, lands in the else
                // branch.
                if (objects.length > 3 && playErrorCount <= 3) {
                    playErrorCount++;
                    int error = (int) objects[2];
                    switch (error) {
                        // Codes 2000 and 1002 reset the player and replay the same finalUrl.
                        case 2000:
                        case 1002:
                            // 重新设置当前地址并播放
                            emptyControlVideo.onVideoReset();
                            if (finalUrl != null && finalUrl.contains(".avi")) {
                                emptyControlVideo.setOverrideExtension("avi");
                            } else if (finalUrl != null && (finalUrl.contains(".m3u8") || finalUrl.contains(".m3u"))) {
                                emptyControlVideo.setOverrideExtension("m3u8");
                            } else {
                                emptyControlVideo.setOverrideExtension("");
                            }
                            emptyControlVideo.setUp(finalUrl, false, null);
                            emptyControlVideo.startPlayLogic();
                            break;
                        // Codes 2004 and -10000 resolve the URL again through playVideoForChannel,
                        // which also resets playErrorCount to 0.
                        case 2004:
                        case -10000:
                            TXSProgramList txsProgramList = CacheUtils.getCurrentProgram(getApplicationContext());
                            LogUtils.d("update ui before playvideoforchannel txsprogramList==" + txsProgramList);

                            Account accountTypeFrom = AccountDaoHelper.getIsActivieAccount();
                            if (txsProgramList != null) {

                                playVideoForChannel(accountTypeFrom, txsProgramList);
                            } else {
                                playVideoForChannel(accountTypeFrom, mAllTXSProgramList.get(0));
                            }
                            break;

                        // Any other code is counted but triggers no replay.
                        default:
                            break;
                    }
                } else {
                    // Reached with fewer than four arguments or an exhausted budget. The count is
                    // reset, a toast is shown and the overlay is hidden.
                    resetPlayerErrorCount();
                    ToastUtils.showToast(getString(R.string.play_error));
                    hideLoading();
                }
            }


            @Override
            public void onClickStartThumb(String s, Object... objects) {

            }

            @Override
            public void onClickBlank(String s, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String s, Object... objects) {

            }

            @Override
            public void onComplete(String s, Object... objects) {

            }


        });

        emptyControlVideo.setGSYStateUiListener(new GSYStateUiListener() {
            @Override
            public void onStateChanged(int state) {
                LogUtils.d("onStateChanged state ==" + state);

                switch (state) {
                    // An error state lifts the key block so the user can change channel.
                    case GSYVideoView.CURRENT_STATE_ERROR:
                        keyAvailable = true;
                        break;
                    case GSYVideoView.CURRENT_STATE_PREPAREING:
                        showLoading();
                        break;

                    // PLAYING while the manager reports that nothing is playing is treated as
                    // stalled: the player is reset and finalUrl is replayed.
                    case GSYVideoView.CURRENT_STATE_PLAYING:
                        LogUtils.d("isRecordingExit==" + (isRecordingExit));
                        if (!isRecordingExit) {
                            hideLoading();
                        }else{
                            clearLoadingText();
                        }

                        boolean playing = emptyControlVideo.getGSYVideoManager().isPlaying();
                        LogUtils.d("playing==" + playing);
                        if (!playing) {
                            emptyControlVideo.onVideoReset();
                            if (finalUrl != null && finalUrl.contains(".avi")) {
                                emptyControlVideo.setOverrideExtension("avi");
                            } else if (finalUrl != null && (finalUrl.contains(".m3u8") || finalUrl.contains(".m3u"))) {
                                emptyControlVideo.setOverrideExtension("m3u8");
                            } else {
                                emptyControlVideo.setOverrideExtension("");
                            }
                            emptyControlVideo.setUp(finalUrl, false, null);
                            emptyControlVideo.startPlayLogic();
                        }

                        break;
                    // On buffering, the overlay shows the current network speed. The percent shown
                    // beside it is a random number from 0 to 49, not a measured value.
                    case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START:
                        runOnUiThread(new Runnable() {
                            public void run() {

                                Random random = new Random();
                                int ran = random.nextInt(50);

                                networkspeed = NetSpeedUtils.getTextSpeed(emptyControlVideo.getCurrentPlayer().getGSYVideoManager().getNetSpeed());
                                showLoading(ran, networkspeed, true);
                            }
                        });
                        break;

                    // While the activity is resumed, a pause from the player is undone at once.
                    // After onPause, isOnResume is false and the pause stays.
                    case GSYVideoView.CURRENT_STATE_PAUSE:

                        if (isOnResume) {
                            if (emptyControlVideo != null) {
                                emptyControlVideo.onVideoResume();
                                return;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        Account activeAccount = AccountDaoHelper.getIsActivieAccount();
        Log.d(TAG, "initListener: account==" + activeAccount);
        CommUtils.getAccountTypeFrom(activeAccount);
    }

    /**
     * Registers receiver with a filter for time-tick and time-zone changes. destoryReleaseFunction
     * unregisters it.
     */
    private void initReciver() {

        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);


        registerReceiver( receiver, filter );
    }


    private void hideLeftChannel() {
        // Hides the list without animation and leaves end_dis non-zero, so the next LEFT press
        // slides it back in from that offset.
        end_dis = getResources().getDimensionPixelSize( R.dimen.dp280 );
        mLeftMenucontainer.setVisibility( View.GONE );
    }

    // 在U盘上创建下载目录
    private void usbMkdir() {

            // For each USB root returned, creates "<root>/vsplayer/download/" when it is missing;
            // otherwise creates a file named aaa.txt inside it. The results are only logged.
            List<String> stringPath = StorageUtils.getUSBPaths(this);// 返回路径集合
            for (String path : stringPath) {

                Log.e("hcl", "string path ==" + path);
                String myDownloadPath = path + "/vsplayer/download/";
                boolean isFilePathDirsExist = FileUtils.checkFolderExists(myDownloadPath);
                Log.e(TAG, "usbMkdir: isFilePathDirsExist==" + isFilePathDirsExist);
                if (!isFilePathDirsExist) {
                    boolean b = FileUtils.makeDirs(myDownloadPath);
                    Log.e("hcl", "b==" + b);
                    Log.e("hcl", "string makeDirs path ==" + myDownloadPath);
                    if (b) {
                        Log.e("hcl", "onStart: ===" + path + "/vsplayer/download/");
                    }
                } else {
                    File newFile = new File(myDownloadPath, "/aaa.txt");
                    try {
                        boolean created = newFile.createNewFile();
                        Log.e(TAG, "usbMkdir: newFile==" + created);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "usbMkdir: " + e.getMessage());
                    }
                }

            }


    }




    private void initRecordDialog() {

        // The left button only dismisses the dialog.
        recordDialog.setLeftOnClickListener((v) -> {
            recordDialog.dismiss();
        });

        // Right button: while recording it stops the recording through RecordStartStopBySettings.
        // Otherwise the chosen target is checked on an io thread before recording starts.
        recordDialog.setRightOnclickListener((v) -> {

            recordDialog.dismiss();

            if (RecordingStatus == 1) {
                RecordStartStopBySettings(recordDialog.getPath());
            } else {
                showLoading();

                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {

                        SambaServerPath sambaServerPath = null;
                        sambaServerPath = SambaServerPathDaoHelper.getSambaServerPathWhichIsChecked();

                        if (sambaServerPath != null && sambaServerPath.getUrl().startsWith("smb://")) {
                            //判断是否可连接
                            String url = sambaServerPath.getUrl();

                            if (IjkMediaPlayer.sambaIsDirExist(url)) {
                                emitter.onNext(0);
                            } else {
                                emitter.onNext(-1);
                            }

                        } else {
                            emitter.onNext(0);
                        }

                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<Integer>() {
                            @Override
                            public void onSuccess(Integer flag) {

                                hideLoading();

                                // 0 means the target is usable. -1 shows the not-connected toast.
                                if (flag == 0) {
                                    //开始录制
                                    account = AccountDaoHelper.getIsActivieAccount();

                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                                    // The database row is written on TaskUtils' queue, then
                                    // recording starts back on TaskUtils.handler() with the timer
                                    // bounds set. liveRecorded is kept so RecordEndOfAll can
                                    // complete it.
                                    TaskUtils.runOnQueue(() -> {

                                        TXSProgramList currentProgram = CacheUtils.getCurrentProgram(getApplicationContext());

                                        liveRecorded = new LiveRecorded();
                                        liveRecorded.setAccountID(account.getAccountId());
                                        liveRecorded.setLiveStreamId(currentProgram.getProgramId());
                                        liveRecorded.setLiveStreamName(currentProgram.getProgramName());
                                        liveRecorded.setRecordDateTime("" + System.currentTimeMillis());
                                        liveRecorded.setFileName(recordDialog.getFileName());
                                        liveRecorded.setFilePath(recordDialog.getPath());
                                        liveRecorded.setRecordDuration(recordDialog.getDurationTime());
                                        liveRecorded.setCategroyId(currentProgram.getCategoryId());
                                        liveRecorded.setCategroyName(currentProgram.getCategoryName());
                                        liveRecorded.setIcon(currentProgram.getProgramIcon());

                                        LiveRecordDaoHelper.insertLiveRecord(liveRecorded);

                                        TaskUtils.handler().post(() -> {
                                            startPoint = System.currentTimeMillis();
                                            // The duration is in minutes: "30" gives 30 * 1000 *
                                            // 60 = 1,800,000 ms. A non-numeric value makes
                                            // Long.parseLong throw before recording starts.
                                            sumPoint = Long.parseLong(recordDialog.getDurationTime()) * 1000 * 60;
                                            RecordStartStopBySettings(recordDialog.getPath());
                                        });
                                    });

                                } else {
                                    ToastUtils.showToast(getString(R.string.not_connect_server));
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                hideLoading();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                // Added so doExitActivity can dispose the reachability check.
                                compositeDisposable.add(d);
                            }
                        });
            }
        });
    }

    //初始化显示比例
    private void initDisplayMode() {
        // Maps the stored live aspect value to a GSYVideoType show type: 3 is full, 0 match full,
        // 2 default, 4 is 16:9 and 5 is 4:3. Any other value leaves the global show type as it
        // was. showDisplayModeDialog uses the same mapping.
        displayModeNames = getResources().getStringArray(R.array.pref_display_mode_entries);
        int displayMode = Constant.DISPLAY_MODE_VALUES[getDialayModeIndex()];
        if (displayMode == 3) {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        } else if (displayMode == 0) {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
        } else if (displayMode == 2) {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        } else if (displayMode == 4) {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9);
        } else if (displayMode == 5) {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_4_3);
        }

        tv_current_mode.setText(displayModeNames[getDialayModeIndex()]);
    }

    //初始化播放器类型
    private void initPlayerType() {
        // Sets the global PlayerFactory manager class, which applies to players created
        // afterwards. A value outside the three known types leaves the manager unchanged.
        playerTypeNames = getResources().getStringArray(R.array.pref_media_player_entries);
        int playerType = Constant.MEDIA_PLAYER_TYPE_VALUES[getPlayerTypeIndex()];

        if (Settings.PV_PLAYER__AndroidMediaPlayer == playerType) {
            //1系统播放器
            PlayerFactory.setPlayManager(SystemPlayerManager.class);
        } else if (Settings.PV_PLAYER__IjkMediaPlayer == playerType) {
            //2ijk
            LogUtils.d("playtype= IjkPlayerManager");
            PlayerFactory.setPlayManager(IjkPlayerManager.class);
        } else if (Settings.PV_PLAYER__IjkExoMediaPlayer == playerType) {
            //3exo
            LogUtils.d("playtype= Exo2PlayerManager");
            PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        }
        tv_current_player_type.setText(playerTypeNames[getPlayerTypeIndex()]);
    }

    private int getDialayModeIndex() {
        // Converts the stored value to an index into the display-mode name and value arrays.
        int aspectRatioForLive = Settings.getInstance(this.getApplicationContext()).getPlayerRatioForLive();
        return Constant.TransferDisplayModeIndexByAspectRatio(aspectRatioForLive);
    }

    private int getPlayerTypeIndex() {
        // Converts the stored player type to an index into pref_media_player_entries and
        // MEDIA_PLAYER_TYPE_VALUES.
        int playerTypeForLive = Settings.getInstance(this.getApplicationContext()).getPlayerTypeForLive();
        return Constant.TransferPlayerTypeIndexByValue(playerTypeForLive);
    }

    /**
     * 获取到Epg数据 设置给本地dialog
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnShortEpgEvent(ShortEpgEvent shortEpgEvent) {
        // A null event or FAIL resets the info bar and the bottom menu to "no program". SUCCESS
        // fills them. Any other state only makes the two time views visible.
        if (shortEpgEvent == null || shortEpgEvent.getState() == ShortEpgEvent.FAIL) {
            mSmallTitle.setText(getString(R.string.tip_no_program));
            mShortInfo.setText(getString(R.string.tip_no_description));
            currentProgramTimeDurationTv.setVisibility(View.GONE);
            currentProgramTimeTv.setVisibility(View.GONE);
            liveBottonNewDialog.setEpgData(null);
            return;
        }

        currentProgramTimeTv.setVisibility(View.VISIBLE);
        currentProgramTimeDurationTv.setVisibility(View.VISIBLE);

        if (shortEpgEvent.getState() == ShortEpgEvent.SUCCESS) {
            Epg epg = shortEpgEvent.getEpg();

            mCurrentEpg = epg;

            liveBottonNewDialog.setEpgData(epg);

            try {
                String title;
                // When CommUtils.isLikeXStreamSource() is true, the title and description arrive
                // base64-encoded and are decoded here. A decode failure skips the remaining text
                // updates in this try block.
                if (CommUtils.isLikeXStreamSource()) {
                    //使用base64解密
                    title = new String(EncryptUtils.decodeBase64(epg.getTitle()));
                    String decodeDesc = new String(EncryptUtils.decodeBase64(epg.getDescription()));
                    mShortInfo.setText(decodeDesc);
                } else {
                    title = epg.getTitle();
                    mShortInfo.setText(epg.getDescription());
                }

                if (Constant.DEBUG) {
                    // In debug builds, the title is prefixed with the entry's number and EPG id.
                    title = String.format("[NO.:%s ID:%s]%s", epg.getId(), epg.getEpg_id(), title);
                }

                mSmallTitle.setText(title);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                mEpgTimeProgressBar.setVisibility(View.VISIBLE);

                startStampTime = epg.getStart_timestamp();
                stopStampTime = epg.getStop_timestamp();

                // Times are in seconds. With start 1000, stop 4600 and now 1900, the bar gets max
                // 3600 and progress 900. A current time before the start gives a negative
                // progress, which ProgressBar clamps to 0.
                mEpgTimeProgressBar.setMax((int) (Long.valueOf(stopStampTime) - Long.valueOf(startStampTime)));

                long now = DateUtils.getSecondTimestampTwo(new Date());

                mEpgTimeProgressBar.setProgress((int) (now - Long.valueOf(startStampTime)));

                try {
                    String start = Utils.getTimeformatStr(epg.getStart_timestamp() + "");
                    String end = Utils.getTimeformatStr(epg.getStop_timestamp() + "");

                    currentProgramTimeDurationTv.setText(start + "-" + end);
                    currentProgramTimeDurationTv.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    currentProgramTimeDurationTv.setVisibility(View.GONE);
                }

                // Remaining whole minutes: (4600 - 1900) / 60 = 45, shown as "45min".
                currentProgramTimeTv.setText(((Long.valueOf(stopStampTime) - now) / 60) + "min");

                Logger.d("startStampTime---> " + startStampTime);
                Logger.d("stopStampTime----> " + stopStampTime);

                // startTime and stopTime are formatted for the log only.
                String startTime = DateUtils.stampToDate(Config.DATE_FORMATE_1, startStampTime);
                String stopTime = DateUtils.stampToDate(Config.DATE_FORMATE_2, stopStampTime);

                Logger.d("startTime----> " + startTime);
                Logger.d("stopTime----> " + stopTime);

            } catch (Exception parseEx) {
                // A non-numeric timestamp ends the time updates here but keeps the texts already
                // set above.
                Logger.e("parse time exception" + parseEx);
            }
        }
    }

    private void initData(boolean readCache) {
        getIntent();

        // With readCache true, keys are blocked and the overlay is shown until the
        // UPDATE_UI_WHILE_INITED or LOAD_FAIL branch runs.
        if (readCache) {
            //初次加载的时候设置不可用
            keyAvailable = false;
            showLoading();
        }

        // account is read here on the main thread and then used by dealDataInit on the loader
        // thread.
        account = AccountDaoHelper.getIsActivieAccount();

        thread = new Thread(() -> {
            try {
                dealDataInit();
            } catch (Exception e) {
                // Errors, including those caused by the interrupt in doExitActivity, are only
                // logged.
                LogUtils.w("occur error while data initing, maybe interrupted by user.");
                e.printStackTrace();
            }
        });
        thread.start();

        /**==========================
         *  网络监听是否有网络的改变回调
         *=============================*/
        networkObserver = new Observer() {
            @Override
            public void update(java.util.Observable o, Object arg) {
                // Reacts only when a player exists. On reconnect, if the activity is resumed,
                // finalUrl is replayed and any recording is ended. On network loss, any recording
                // is ended and playback is paused.
                if (arg instanceof Boolean) {
                    //有网络
                    if ((Boolean) arg) {
                        if (emptyControlVideo != null && isOnResume) {

                            //如果是avi结尾的资源
                            if (finalUrl != null && finalUrl.contains(".avi")) {
                                emptyControlVideo.setOverrideExtension(
                                        "avi");
                            } else if (finalUrl != null && (finalUrl.contains(".m3u8") || finalUrl.contains(".m3u"))) {
                                emptyControlVideo.setOverrideExtension(
                                        "m3u8");
                            } else {
                                emptyControlVideo.setOverrideExtension(
                                        "");
                            }

                            emptyControlVideo.setUp(finalUrl, false, null);
                            emptyControlVideo.startPlayLogic();

                            if (emptyControlVideo != null && RecordingStatus == 1) {
                                RecordEndOfAll(true, 0);
                            }
                        }

                    } else {
                        //没网络
                        if (RecordingStatus == 1) {
                            RecordEndOfAll(true, 0);
                        }

                        if (emptyControlVideo != null) {
                            emptyControlVideo.onVideoPause();
                        }

                    }

                }

            }

        };
        // Removed again in destoryReleaseFunction.
        NetworkChangeStatusSubject.getInstance().addObserver(networkObserver);

    }



    private void dealDataInit() {
        //初始化dao
        int accountType = CommUtils.getAccountType();
        // Runs on the loader thread in this order: DAOs, categories, lock tables, position map,
        // channels, All and Favourite groups, sort, cached position, and finally
        // UPDATE_UI_WHILE_INITED. Each slow query is followed by an isDestroyed check that returns
        // without sending any message.
        categorehelper = new TXSCategoryDaoHelper<>(accountType);
        programListDaoHelper = new TXSProgramListDaoHelper<>(accountType);
        long queryTime = System.currentTimeMillis();
        categoryList = categorehelper.queryAll();
        LogUtils.d("categorylist==" + categoryList.size());
        LogUtils.i("TXSCategory db query spend -> " + (System.currentTimeMillis() - queryTime) + "ms");

        if (isDestroyed()) {
            LogUtils.w("Categories db query completed, but current activity destroyed");
            return;
        }

        // With no categories the cached count mode is cleared, and LOAD_FAIL is sent instead of
        // building the lists.
        if (categoryList == null || categoryList.isEmpty()) {
            CacheUtils.setProgramCountMode(getApplicationContext(), null);
            handler.sendEmptyMessage(LOAD_FAIL);
            return;
        }

        // 一次查询出当前所有所有parent lock的值
        List<String> allParentLockCategoryID = LockDataHelper.getInstance().getAllParentIndexInActiviteAccount(account.getAccountId());
        // The map is rebuilt from the database for the active account. An entry is stored only
        // when that account has at least one locked category.
        if (lockHashMap != null) {
            lockHashMap.clear();
        }

        if (allParentLockCategoryID != null && allParentLockCategoryID.size() > 0) {
            lockHashMap.put("" + account.getAccountId(), allParentLockCategoryID);
        }

        if (groupId2ParentLock != null && !groupId2ParentLock.isEmpty()) {
            groupId2ParentLock.clear();
        }

        long curr = System.currentTimeMillis();
        // Positions are counted over categoryList as it is at this point, one per category in list
        // order.
        groupId2PostionMap = new LinkedHashMap<>();
        int pos = 0;
        for (TXSCategory txsCategory : categoryList) {
            // A category whose parentLock is the string "lock" is recorded as parent-locked with
            // true.
            if ("lock".equals(txsCategory.getParentLock())) {
                groupId2ParentLock.put(txsCategory.getId(), true);
            }
            groupId2PostionMap.put(txsCategory.getId(), pos);
            pos++;
        }

        // The presenters receive these map objects themselves, so later lock edits reach them
        // without another call.
        if (liveProgramPresenter != null) {
            liveProgramPresenter.setGroupId2ParentLock(groupId2ParentLock, lockHashMap);
        }
        if (liveGroupPresenter != null) {
            liveGroupPresenter.setGroudId2Lock(lockHashMap);
        }

        LogUtils.i("Group foreach spend -> " + (System.currentTimeMillis() - curr) + "ms");

        queryTime = System.currentTimeMillis();

        // The channel query can be cancelled by closeProgramLoadCursor during exit. Its count
        // callback stores ChannelCounts (the category count before All and Favourite are added,
        // and the channel count), or clears the stored counts when the count is 0.
        List<TXSProgramList> txsProgramListList = programListDaoHelper
                .queryAllAndCanceable(new TXSProgramListDaoHelper.OnCountListener() {
                    @Override
                    public void onCountQuery(long count) {
                        LogUtils.i("onCountQuery -> " + count);
                        if (count > 0) {
                            CacheUtils.setProgramCountMode(getApplicationContext(), new ChannelCounts(categoryList.size(), (int) count));
                        } else {
                            CacheUtils.setProgramCountMode(getApplicationContext(), null);
                        }
                    }
                });


        if (isDestroyed()) {
            LogUtils.w("Programs db query completed, but current activity destroyed");
            return;
        }

        LogUtils.i("TXSProgramList db query spend -> " + (System.currentTimeMillis() - queryTime) + "ms");
        if (txsProgramListList == null || txsProgramListList.isEmpty()) {
            LogUtils.w("send load failed for db query program list empty.");
            handler.sendEmptyMessage(LOAD_FAIL);
            return;
        }

        if (categoryList == null || categoryList.isEmpty()) {
            LogUtils.w("Category list is null or empty before opreate it.");
            return;
        }

        //添加ALL组
        categoryList.add(0, createCategory(null, getString(R.string.all), txsProgramListList.size(), "0"));

        //获取收藏
        mFavoriteList = programListDaoHelper.quertyFavorites();
        if (mFavoriteList == null) {
            //将结果集变成空数组，保证后续程序不会出现空指针
            mFavoriteList = new ArrayList<>();
        } else {
            // Favourites are sorted by Integer.parseInt of the program number, so a non-numeric
            // number throws here.
            sortCollection(mFavoriteList);

        }

        //添加收藏组
        long stampTime = System.currentTimeMillis();
        // Favourite is inserted after All so the fixed indexes 0 and 1 hold. Its count is the size
        // of the favourite list.
        categoryList.add(1, createCategory(null, getString(R.string.favourite2), mFavoriteList.size(), "0"));

        LogUtils.i("Favourite categroy create spend -> " + (System.currentTimeMillis() - stampTime) + "ms");

        stampTime = System.currentTimeMillis();
        mAllTXSProgramList = txsProgramListList;
        // Numeric sort of all channels. An unparsable program number counts as 0, so "A1", "12"
        // and "5" sort as "A1", "5", "12". Collections.sort is stable, so equal numbers keep their
        // database order.
        Collections.sort(mAllTXSProgramList, new Comparator<TXSProgramList>() {
            @Override
            public int compare(TXSProgramList o1, TXSProgramList o2) {
                int id1 = 0;
                int id2 = 0;

                try {
                    id1 = Integer.parseInt(o1.getProgramNumber());
                } catch (Exception e) {

                }

                try {
                    id2 = Integer.parseInt(o2.getProgramNumber());
                } catch (Exception e) {

                }

                if (id1 > id2) {
                    return 1;
                } else if (id1 < id2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        LogUtils.d("mAllTXSProgramList== " + mAllTXSProgramList.size());

        LogUtils.i("constructProgramList spend -> " + (System.currentTimeMillis() - stampTime) + "ms");

        // P OR N Device info account type
        if ("P".equals(account.getAccountType()) || "N".equals(account.getAccountType())) {
            LogUtils.d("categeory.size==" + categoryList.size());
            // For P and N accounts, a lone database category named "Unknown" is dropped, leaving
            // only All and Favourite. startShowMenu hides the lock item when exactly two groups
            // remain.
            if (categoryList.size() == 3 && "Unknown".equals(categoryList.get(2).getName())) {
                categoryList.remove(2);
            }
        }

        TXSProgramList currProgram = CacheUtils.getCurrentProgram(LivePlayActivity.this);
        // indexOf relies on TXSProgramList.equals. A cached channel that is not found (-1) falls
        // back to position 0.
        int cachePosition = mAllTXSProgramList.indexOf(currProgram);
        int currentCategoryPosition = CacheUtils.getCurrentCategeroyPosition(LivePlayActivity.this);
        // A cached group of 0 or less restores the position now. A database category defers it to
        // refreshChannelUIList through isFirstInitSelectSubCategory.
        if (currentCategoryPosition <= 0) {
            LogUtils.d("cachePosition==" + cachePosition);
            if (cachePosition >= 0 && cachePosition < mAllTXSProgramList.size()) {
                currPlayingProgramPosition.set(cachePosition);
                currPlayingGroupPosition.set(0);
                mGroupVerticalGridView.setSelectedPosition(0);
            } else {
                currPlayingProgramPosition.set(0);
                currPlayingGroupPosition.set(0);
                mGroupVerticalGridView.setSelectedPosition(0);
            }
        } else {
            isFirstInitSelectSubCategory = true;
        }


        // UPDATE_UI_WHILE_INITED is sent only after all lists and positions are set up.
        handler.sendEmptyMessage(UPDATE_UI_WHILE_INITED);
    }

    private void updateLockHashMap2Unlock(TXSProgramList program, Account account) {
        // Removes every copy of the program's category id from the active account's lock list.
        // Nothing changes when the account has no list.
        List<String> lockCategoryList = lockHashMap.get("" + account.getAccountId());
        if (lockCategoryList != null) {
            while (lockCategoryList.contains("" + program.getCategoryId())) {
                lockCategoryList.remove("" + program.getCategoryId());
            }
            lockHashMap.put("" + account.getAccountId(), lockCategoryList);
        }
    }

    private void updateLockHashMap2Locked(TXSProgramList program, Account account) {
        // Adds the category id once, creating the account's list when it has none.
        List<String> lockCategoryList = lockHashMap.get("" + account.getAccountId());
        Log.d(TAG, "updateLockHashMap2Locked: lockCategoryList");
        if (lockCategoryList != null) {
            if (!lockCategoryList.contains("" + program.getCategoryId())) {
                lockCategoryList.add("" + program.getCategoryId());
                lockHashMap.put("" + account.getAccountId(), lockCategoryList);
            }
        } else {
            lockCategoryList = new ArrayList<>();
            lockCategoryList.add("" + program.getCategoryId());
            lockHashMap.put("" + account.getAccountId(), lockCategoryList);
        }
    }

    /**
     * 若当前未在录制，提示录制失败并结束录制
     */
    private void stopRecordAndRefreshUI(boolean isUserAction) {

        // Called 1 s after recording starts, through MSG_IS_RECORD. If the player reports no
        // recording, a toast is shown and the recording is ended with code -1; otherwise nothing
        // happens.
        LogUtils.e("stopRecordAndRefreshUI isRecord==" + emptyControlVideo.isRecord());
        if (!emptyControlVideo.isRecord()) {
            ToastUtils.showToast(getString(R.string.record_failed));
            RecordEndOfAll(isUserAction, -1);
            return;
        }

    }

    private void showRightChannel(boolean isShow, int position) {
        // Shows either the program grid or the btn_empty placeholder. On the placeholder, UP and
        // DOWN are consumed so focus stays put, and position 1 chooses the "no favourite" text.
        btn_empty.setVisibility(isShow ? View.GONE : View.VISIBLE);
        mProgramVerticalGridView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!isShow) {
            //空的页面的焦点处理
            btn_empty.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == event.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            return true;
                        }
                    }
                    return false;
                }

            });
            if (position == 1) {
                btn_empty.setText(R.string.no_favourite_channel);
            } else {
                btn_empty.setText(R.string.data_empty);
            }
        }
    }


    /**
     * 显示分组名称及已加载/总频道数
     */
    private void setGroupMetaInfo(String name, int loadedNum, int totalNum) {
        // Example: ("News", 50, 120) writes "Group: News\n(loaded: 50, total: 120)" to tv_guide,
        // "NEWS" and "120" to the title views, and tells the grid to expect 120 items. name must
        // not be null because of toUpperCase.
        if (tv_guide != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("Group: ");
            sb.append(name);
            sb.append("\n");
            sb.append("(");
            sb.append("loaded: ");
            sb.append(loadedNum);
            sb.append(", ");
            sb.append("total: ");
            sb.append(totalNum);
            sb.append(")");
            tv_guide.setText(sb.toString());
        }

        if(groupTitleGuideTv != null){
            groupTitleGuideTv.setText(name.toUpperCase());
        }

        if(groupTitleGuideNumTv != null){
            groupTitleGuideNumTv.setText(totalNum + "");
        }

        if (mProgramVerticalGridView != null) {
            mProgramVerticalGridView.setTotalItems(totalNum);
        }
    }

    private void prepareSwitchGroup(int position, long delay) {
        // Debounces group switches. Every call drops the pending one, so scrolling quickly through
        // groups with the 150 ms delay loads only the group the selection stops on.
        channelsInitLoadHandler.removeCallbacksAndMessages(null);
        channelsInitLoadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Object result = mGroupAdatper.get(position);
                if (result != null && result instanceof TXSCategory) {
                    TXSCategory cate = (TXSCategory) result;
                    tv_guide.setText("Group:" + cate.getName());
                } else {
                    tv_guide.setText("Group:--");
                }
                switchGroup(position);
            }
        }, delay);
    }

    private void setProgramSelection(int selectionPosition) {
        // The 100 ms delay lets the grid bind the items just added before the selection is moved.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mProgramVerticalGridView == null) {
                    return;
                }
                mProgramVerticalGridView.setSelectedPosition(selectionPosition);
            }
        }, 100);
    }

    private void switchGroup(int position) {

        // A position of -1 makes it throw ArithmeticException.
        if (position == -1) {
            throw new ArithmeticException("Group position(" + position + ") invalid");
        }

        LogUtils.i("switchGroup--> " + position);

        //Group item
        TXSCategory cate = categoryList.get(position);

        int currSelectionPosition = currPlayingProgramPosition.get();
        int currLastGroupPosition = currPlayingGroupPosition.get();

        // Cancels any page request for the previously shown group before deciding what to show.
        LivePagingUtils.cancelRunningTask();
        // Returns early when the category's mapped position equals the grid's current selection.
        if (checkPositionSwitched(cate.getId())) {
            LogUtils.w("Group position has switched to:  " + mGroupVerticalGridView.getSelectedPosition());
            return;
        }

        switch (position) {
            case 0:
                // All
                mProgramAdapter.clear();
                mProgramAdapter.addAll(0, mAllTXSProgramList);
                setGroupMetaInfo(cate.getName(), mProgramAdapter.size(), mProgramAdapter.size());
                showRightChannel(mProgramAdapter.size() > 0, position);

                //如果是播放的那个组，需要重新选中节目
                if (currLastGroupPosition == position && currSelectionPosition <= mProgramAdapter.size() - 1) {
                    // The playing row is reselected only when the displayed group is the playing
                    // group and the saved row is inside the new list.
                    LogUtils.i("[All]set to program selection -> " + currSelectionPosition);
                    setProgramSelection(currSelectionPosition);
                }
                break;
            case 1:
                // Favourite group
                if (mFavoriteList == null || mFavoriteList.isEmpty()) {
                    // An empty favourite list hides the grid and shows "no favourite" with counts
                    // of 0.
                    mProgramVerticalGridView.setVisibility(View.GONE);
                    setGroupMetaInfo(getString(R.string.no_favourite_channel), 0, 0);
                } else {
                    btn_empty.setVisibility(View.GONE);
                    mProgramVerticalGridView.setVisibility(View.VISIBLE);
                    mProgramAdapter.clear();
                    mProgramAdapter.addAll(0, mFavoriteList);
                    setGroupMetaInfo(cate.getName(), mProgramAdapter.size(), mProgramAdapter.size());

                    //如果是播放的那个组，需要重新选中节目
                    if (currLastGroupPosition == position && currSelectionPosition <= mProgramAdapter.size() - 1) {
                        LogUtils.i("[Favourite]set to program selection -> " + currSelectionPosition);
                        setProgramSelection(currSelectionPosition);
                    }
                }
                break;
            default:
                // Other channels group
                if (categoryList == null || position >= categoryList.size()) {
                    LogUtils.w("categoryList is null or position(" + position + ") invaid.");
                    return;
                }

                btn_empty.setVisibility(View.GONE);
                mProgramVerticalGridView.setVisibility(View.VISIBLE);

                TXSCategory category = categoryList.get(position);
                PageData pageData = LivePagingUtils.getPageDataByGroupId(category.getId());

                pageLoading = false;

                // Load from cache according groupId (category)
                boolean shouldLoadPage1 = (pageData == null);
                // With no cached page, the first page is requested asynchronously. Otherwise the
                // cached entries are shown at once with their loaded and total counts.
                if (shouldLoadPage1) {
                    loadPagingData(category, 1, false);
                } else {
                    mProgramAdapter.clear();
                    LogUtils.i("==> get data from cache.");
                    mProgramAdapter.addAll(0, pageData.getData());
                    setGroupMetaInfo(cate.getName(), mProgramAdapter.size(), pageData.getTotalItem());
                    showRightChannel(mProgramAdapter.size() > 0, position);

                    //如果是播放的那个组，需要重新选中节目
                    if (currLastGroupPosition == position && currSelectionPosition <= mProgramAdapter.size() - 1) {
                        LogUtils.i("[Other]set to program selection -> " + currSelectionPosition);
                        setProgramSelection(currSelectionPosition);
                    }
                }
                break;
        }

        // A fresh group resets the repeated-click check.
        mLastProgramClickedPos.set(-100);
        LogUtils.i("switch to group(" + position + ") finished.");
    }

    private boolean checkPositionSwitched(String categoryId) {
        // An id that is not in the map reports false, so the caller goes on.
        if (!groupId2PostionMap.containsKey(categoryId)) {
            LogUtils.w("not found positon with categroyId(" + categoryId + ") in groupId2PostionMap");
            return false;
        }

        int loadGroupPosition = groupId2PostionMap.get(categoryId);
        int currSelectionPosition = mGroupVerticalGridView == null ? 0 : mGroupVerticalGridView.getSelectedPosition();

        LogUtils.i("loadGroupPosition: " + loadGroupPosition);
        LogUtils.i("currSelectionPosition: " + currSelectionPosition);

        return loadGroupPosition == currSelectionPosition;
    }

    /**
     * 分页加载分组频道，isNextPage为true时追加到列表
     */
    protected void loadPagingData(TXSCategory currentCategory, int page, boolean isNextPage) {
        LogUtils.i("loadPagingData --> " + page);
        // Only one page request runs at a time. The All channel list is passed to LivePagingUtils
        // together with the category.
        if (pageLoading) {
            LogUtils.w("pageLoading is action.....igonre.");
            return;
        }

        pageLoading = true;
        LivePagingUtils.loadChannelsByPaging(currentCategory, page, mAllTXSProgramList, new LivePagingUtils.OnPageingLoadListener() {
            @Override
            public void onSuccess(List<TXSProgramList> data, int totalCount) {
                LogUtils.i("onSuccess");
                pageLoading = false;

                // A result for a group the user has moved away from is dropped.
                if (checkPositionSwitched(currentCategory.getId())) {
                    LogUtils.w("Group position switched to:  " + mGroupVerticalGridView.getSelectedPosition());
                    return;
                }
                dealPagingLoadResult(currentCategory, data, totalCount, isNextPage);
            }

            @Override
            public void onFailed(int code, String msg) {
                pageLoading = false;
                LogUtils.i("onFailed");
                LogUtils.e("onFailed(" + code + ") -> " + msg);
                // A failed first page shows the empty state. A failed later page keeps the rows
                // already listed.
                if (!isNextPage) {
                    runOnUiThread(() -> switchChannelToEmpty(currentCategory.getName()));
                }
            }
        });
    }

    private void switchChannelToEmpty(String name) {
        // Clears the rows and shows the generic empty text. 100 is passed only to avoid the
        // favourite text that position 1 chooses.
        if (mProgramAdapter != null) {
            mProgramAdapter.clear();
        }
        setGroupMetaInfo(name, 0, 0);
        showRightChannel(false, 100);
    }


    private void dealPagingLoadResult(final TXSCategory currentCategory, final List<TXSProgramList> data, final int totalCount, boolean isNextPage) {
        // Results arrive off the UI thread and are applied on it. An empty first page shows the
        // empty state, while a later page is appended even when it is empty.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isNextPage) {
                    refreshChannelUIList(currentCategory, totalCount, isNextPage, data);
                } else {
                    if (data == null || data.isEmpty()) {
                        switchChannelToEmpty(currentCategory.getName());
                    } else {
                        refreshChannelUIList(currentCategory, totalCount, isNextPage, data);
                    }
                }
            }
        });
    }

    /**
     * 刷新频道列表UI
     */
    private void refreshChannelUIList(TXSCategory currentCategory, int totalCount, boolean isNextPage, List<? extends TXSProgramList> data) {
        if (mProgramVerticalGridView != null) {
            mProgramVerticalGridView.setTotalItems(totalCount);
        }

        // A later page is appended row by row. A first page replaces the previous group's rows.
        if (isNextPage) {
            for (TXSProgramList programList : data) {
                mProgramAdapter.add(programList);
            }
        } else {
            //切换group时 需要清除之前的数据
            mProgramAdapter.clear();
            mProgramAdapter.addAll(0, data);
        }

        // One-time restore after start-up with a database group. For example, when the cached
        // channel is the 8th row of the first page, the playing position becomes 7; when it is not
        // on that page, the position becomes 0.
        if (isFirstInitSelectSubCategory) {
            isFirstInitSelectSubCategory = false;
            if (data == null || data.size() == 0) {
                return;
            }

            TXSProgramList currProgram = CacheUtils.getCurrentProgram(LivePlayActivity.this);
            int cachePosition = mProgramAdapter.indexOf(currProgram);
            if (cachePosition >= 0 && cachePosition < mProgramAdapter.size()) {
                currPlayingProgramPosition.set(cachePosition);
            } else {
                currPlayingProgramPosition.set(0);
            }
        }

        setGroupMetaInfo(currentCategory.getName(), mProgramAdapter.size(), totalCount);
    }




    private void setViewListener() {
        //搜索节目
        findViewById(R.id.search_program_item).setOnClickListener(this);
        lock_channel_item.setOnClickListener(this);
        record_start_stop_item.setOnClickListener(this);
        subtitle_item.setOnClickListener(this);
        audio_item.setOnClickListener(this);
        mAddToFavoriteItem.setOnClickListener(this);

        mDisplayModeItem.setOnClickListener(this);
        mPlayerTypeItem.setOnClickListener(this);

        // The same position is ignored. Otherwise the switch is scheduled 150 ms later through
        // prepareSwitchGroup.
        mGroupVerticalGridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subpositiion) {
                if(lastSelectedGroupPosition == position){
                    LogUtils.w("group selected position("+position+") same as before.");
                    return;
                }
                lastSelectedGroupPosition = position;
                prepareSwitchGroup(position,150l);

            }
        });

        mProgramVerticalGridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            private int lastSelectedPosition = -1;
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subpositiion) {

                CommUtils.getAccountType();

            }
        });


        mGroupVerticalGridView.setInitFocusView(mProgramVerticalGridView);

        // btn_confirm in the password overlay leaves the locked channel by opening the channel
        // list.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeftMenu();
            }
        });

        btn_confirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a match, the keyboard is hidden, the cached current program is replayed with
                // the unlock flag set, and hasLockedRecord lets later locked channels play without
                // asking. A wrong or empty entry only shows a toast.
                String userPassword = CacheUtils.getPresfsKeyPassword();
                if (userPassword.equals(passwordStr)) {
                    View focusView = getCurrentFocus();
                    if (focusView != null) {
                        focusView.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                    }

                    TXSProgramList program = CacheUtils.getCurrentProgram(getApplicationContext());
                    playVideoForChannel(AccountDaoHelper.getIsActivieAccount(),program,true);
                    hasLockedRecord = true;

                } else {
                    ToastUtils.showToast(getString(R.string.password_is_error));
                }
            }
        });

        et_password1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // While et_password2 is visible (no password stored), typing in et_password1 does
                // not update passwordStr.
                if (et_password2.getVisibility() == View.VISIBLE) {
                    return;
                }

                et_password1.removeCall();

                if (s.length() > 0) {
                    passwordStr = s.toString();
                } else {
                    passwordStr = "";
                }
                et_password1.setDeleAfter(false);

            }
        });
    }

    /**
     * 获取下一页数据
     * @param pos
     */
    private void dealPagingLoadForStalker(int pos){

        Log.e(TAG,"selected position --> "+pos);
        // Groups 0 and 1 are not paged.
        if(mGroupVerticalGridView.getSelectedPosition()<2){
            return;
        }
        TXSCategory category = categoryList.get(mGroupVerticalGridView.getSelectedPosition());

        // Loads page getPage() + 1 when the selection reaches the 7th row from the end or the last
        // row; with 50 rows, positions 43 and 49 trigger it. Nothing happens before the first page
        // is cached or when PageData reports no more pages.
        PageData pageData = LivePagingUtils.getPageDataByGroupId(category.getId());
        LogUtils.i("pageData --> "+(pageData==null?"null":pageData.getPage()));
        if(pageData==null){//第一页数据
            LogUtils.w("First page loaded failed.");
            return;
        }

        if(!pageData.isHasMore()){//已经加载完成了
            LogUtils.v("onChildViewHolderSelected, program page loaded complete!!!");
            return;
        }

        LogUtils.d("position=="+pos+"mProgramAdapter.size() - 7=="+(mProgramAdapter.size() - 7)+" mProgramAdapter.size() - 1=="+(mProgramAdapter.size() - 1));
        if(pos==(mProgramAdapter.size() - 7)||pos==(mProgramAdapter.size() - 1)){
            loadPagingData(category,pageData.getPage()+1,true);
        }

    }

    /**
     * min-token的处理，把播放地址中倒数第二段替换为stalker的密码
     * @param token
     * @return
     */
    private String ReplacePasswordOfPlayerUrl(String token) {

        // 比如 http://host.example/tk_xxx/<token>/<channel>
        // pos_line is 最后一个'/' 的位置
        int pos_line = token.lastIndexOf("/");
        if (pos_line < 0) {

            Logger.d("ReplacePasswordOfPlayerUrl() token is not valid, error, token-->" + token);
            return token;
        } else {


            String before_part = token.substring(0, pos_line);
            String after_part = token.substring(pos_line + 1);
            Logger.d("ReplacePasswordOfPlayerUrl() before_part-->" + before_part);
            Logger.d("ReplacePasswordOfPlayerUrl() after_part-->" + after_part);
            int pos_line2 = before_part.lastIndexOf("/");
            if (pos_line2 < 0) {

                Logger.d("ReplacePasswordOfPlayerUrl() token is not valid, error, token-->" + token);
                return token;
            } else {
                String before_part2 = before_part.substring(0, pos_line2);
                Logger.d("ReplacePasswordOfPlayerUrl() before_part2-->" + before_part2);

                int spos_host = before_part2.indexOf("//");
                if (spos_host >= 0) {

                    String strRight = before_part2.substring(spos_host + "//".length());
                    int cnt = StringUtils.ContainSubStrCount(strRight, "/");
                    if (cnt != 1) {

                        Logger.d("ReplacePasswordOfPlayerUrl() not valid, then no replace, token=" + token);
                        return token;
                    }
                } else {

                    Logger.d("ReplacePasswordOfPlayerUrl() not valid, then no replace, token=" + token);
                    return token;
                }

                String password = StalkerHttpUtils.getInstance().getPassword();

                String result = String.format("%s/%s/%s", before_part2, password, after_part);

                // The log shows "***" in place of the password.
                Logger.d("ReplacePasswordOfPlayerUrl() Result-->" + String.format("%s/%s/%s", before_part2, "***", after_part));
                return result;
            }
        }
    }

    /**
     *  播放选中的节目
     *
     */
    private void playVideo(int position){
        Logger.d("position----> "+position);
        // Needs an active account. The position wraps within the playing list: with 10 entries, -1
        // plays index 9 and 10 plays index 0.
        Account account = AccountDaoHelper.getIsActivieAccount();
        Logger.d("account - > "+account );
        if(account==null) {
            Logger.d("Active account is null.");
            ToastUtils.showToast(getString(R.string.tip_account_empty));
            return;
        }

        List<TXSProgramList> currProgramList = getPlayingProgramList();
        if(currProgramList == null||currProgramList.isEmpty()){
            LogUtils.w("Playing list empty.");
            return;
        }

        if(position<0){
            Logger.d("position less than 0 ");
            position=currProgramList.size()-1;
        }

        if(position>=currProgramList.size()){
            position = 0;
        }

        TXSProgramList program = currProgramList.get(position);
        //播放选中的节目
        playVideoForChannel(account,program);
    }


    private void playVideoForChannel(Account account, TXSProgramList program) {
        playVideoForChannel(account,program,false);
    }

    private void dealPlayingLinkError(){
        // Sends the error toast through Rx so it lands on the main thread. The previous
        // subscription is disposed first, so only the latest error is reported.
        if(playingLinkErrorDisposable!=null){
            playingLinkErrorDisposable.dispose();
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // keyAvailable is lifted on the io thread before the check, so keys work again
                // even if this emission is skipped.
                keyAvailable = true;
                if(playingLinkErrorDisposable!=null&&playingLinkErrorDisposable.isDisposed()){
                    return;
                }
                e.onNext(0);

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object model) {
                        hideLoading();

                        // With no network, the toast says the network is disconnected; otherwise
                        // it reports a link error.
                        boolean isNetworkStatus=NetworkChangeStatusSubject.getInstance().ismNetworkStatus();
                        if(!isNetworkStatus){
                            ToastUtils.showToast(VSApplication.applicationBaseContext.getString(R.string.network_disconnect));
                            return ;
                        }
                        ToastUtils.showToast(getString(R.string.tip_play_link_error));

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        playingLinkErrorDisposable = d;
                        compositeDisposable.add(playingLinkErrorDisposable);
                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
    }


    /**
     * @param account
     * @param program
     * @param isUnLockUserPassword    是否解锁密码
     */
    private void playVideoForChannel(Account account, TXSProgramList program, boolean isUnLockUserPassword){
        // Steps in order: reset the error count, update positions, save the channel as current,
        // rebind rows, show the info bar, stop at the lock gate if needed, then resolve the URL by
        // source type and play it.
        sendClickEvent("play... "+program.getProgramName());
        resetPlayerErrorCount();

        showLoading();
        LogUtils.d("playvideoforchannel loading");

        List<TXSProgramList> currProgramList = getPlayingProgramList();
        if(currProgramList !=null&&!currProgramList.isEmpty()){
            long videoBegin = System.currentTimeMillis();
            // indexOf relies on TXSProgramList.equals. A miss leaves the playing position
            // unchanged.
            int playingIndex = currProgramList.indexOf(program);
            LogUtils.v("set playint index to: "+playingIndex+", spend -> "+(System.currentTimeMillis()-videoBegin)+"ms");
            setProgramPlayingPosition(playingIndex);

        }else {
            LogUtils.w("playing list is empty while playing index to");
        }

        TXSProgramList oldProgram = CacheUtils.getCurrentProgram(getApplicationContext());
        //更新频道列表
        int oldPlayingProgramIndex = mProgramAdapter.indexOf(oldProgram);
        Log.d(TAG, "playVideoForChannel: eeeeee");
        // Saved before the lock check, so a locked channel still becomes the cached current
        // program and btn_confirm2 replays it after the password.
        CacheUtils.saveCurrentProgram(getApplicationContext(),program);
        CacheUtils.saveCurrentCategeoryPosition(getApplicationContext(),""+currPlayingGroupPosition.get());
        Log.d(TAG, "playVideoForChannel: ffffff");
        // P and N accounts rebind every row. Other accounts rebind only the old and new playing
        // rows.
        if("P".equals(account.getAccountType())||"N".equals(account.getAccountType())){
            mProgramAdapter.notifyItemRangeChanged(0,mProgramAdapter.size());
        }else {
            if(oldPlayingProgramIndex!=-1){
                LogUtils.d("notifyItemRangeChanged -> "+oldPlayingProgramIndex);
                mProgramAdapter.notifyItemRangeChanged(oldPlayingProgramIndex,1);
            }
        }
        System.currentTimeMillis();

        int playingIndex = currPlayingProgramPosition.get();
        if(playingIndex>=0&&playingIndex<=mProgramAdapter.size()-1){
            LogUtils.d("notifyItemRangeChanged -> "+playingIndex);
            mProgramAdapter.notifyItemRangeChanged(playingIndex,1);
        }

        LogUtils.i("current play program -> "+program.getProgramNumber());
        LogUtils.i("groupPosition= "+currPlayingGroupPosition.get()+", subPosition= "+currPlayingProgramPosition);
        LogUtils.v("current play program -> "+program);

        showOrHideChannelInfo(true);
        String accountId = account.getAccountId()+"";
        // Lock gate below: it is skipped once hasLockedRecord is set or when called with the
        // unlock flag. Otherwise the overlay is shown, the list slides out, and the method returns
        // before resolving a URL, so the previous stream keeps playing behind the overlay.
        List<String> lockedCategoryIds = lockHashMap.get(accountId);
        //非密码解锁,检测加锁的分类Id
        if(!hasLockedRecord&&!isUnLockUserPassword&&lockedCategoryIds!=null&&lockedCategoryIds.contains(""+program.getCategoryId())){
            //当前节目所属分类Id在加锁列表内,弹出密码输入
            Logger.d("current channel is lock!");
            layout_password_input.setVisibility(View.VISIBLE);
            startLeftAnimation(getResources().getDimensionPixelSize(R.dimen.dp280),-mLeftMenucontainer.getWidth(), false);

            if (!TextUtils.isEmpty(CacheUtils.getPresfsKeyPassword())) {
                et_password2.setVisibility(View.GONE);
            }else{
                et_password2.setVisibility(View.VISIBLE);
            }

            et_password1.setText("");
            et_password1.requestFocus();
            return ;
        }

        layout_password_input.setVisibility(View.GONE);


        consumeTime = System.currentTimeMillis();

        // From here keys stay blocked until SendMsgForDoPlayUrl or dealPlayingLinkError lifts the
        // block.
        showLoading();
        //正在请求播放链接标识

        keyAvailable = false;

        String operationCode = program.getProgramId();


        LogUtils.d("isDpadDownUp=="+isDpadDownUp);
        LogUtils.v("==============play prepare==============");

        // Four source kinds are handled: the token source checked by
        // CommUtils.isStalkerStreamSource, the one-stream source, the m3u8 sources, and a default
        // that builds the URL from the account.
        if (CommUtils.isStalkerStreamSource()) {
            LogUtils.i("1>>>>>");
            String cmd = program.getLiveLinkToken();
            LogUtils.i("original token= "+cmd);
            // An empty token reports a link error and a business exception without playing
            // anything.
            if (TextUtils.isEmpty(cmd)) {
                hideLoading();
                dealPlayingLinkError();
                BizErrorManager.sendBizException("Channel Play Error","Play Link Get Error(token is null)");
                return;
            }

            final String factPlayUrl = StalkerCommonFunc.getFactPlayUrlFromCmd(cmd);
            LogUtils.i("start get live play link by token -->" + factPlayUrl);


            int httpTmpLink = StringUtils.TransferToInt(program.getUseHttpTmpLink());       //通过UseHttpTmpLink和UseLoadBalancing，来判断是否正常换播放
            int loadBalancing = StringUtils.TransferToInt(program.getUseLoadBalancing());

            String result_url = "";

            LogUtils.i("start get live UseHttpTmpLink-->"+ httpTmpLink);
            LogUtils.i("start get live UseLoadBalancing-->"+ loadBalancing);

            // When either program flag equals 1, the live link is requested from the server.
            // Otherwise the URL is built locally from the token.
            if ((httpTmpLink == 1) || (loadBalancing == 1)) {

                LogUtils.i("request playing link");
                StalkerHttpUtils.getInstance().stalkerGetLivingLink(factPlayUrl)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<Js<LinkInfo>>() {
                            @Override
                            public void onSuccess(Js<LinkInfo> lnks) {
                                LogUtils.i("onSuccess ->" + lnks);
                                if(lnks==null){
                                    Log.d(TAG, "onSuccess: lllllll");
                                    dealPlayingLinkError();
                                    BizErrorManager.sendBizException("Channel Play Error","Play Link Get Error");
                                    return;
                                }

                                if (lnks.getJs() != null && lnks.getJs().getCmd() != null) {
                                    LogUtils.i("prepare to handle link -> ");

                                    String finalUrl = StalkerCommonFunc.getFactPlayUrlFromCmd(lnks.getJs().getCmd());
                                    LogUtils.i("stalker play url -->"+finalUrl);
                                    BizErrorManager.checkVideoLink("Channel Play Error",finalUrl);
                                    LogUtils.d("account.geturl=="+account.getServerUrl());
                                    // For accounts whose server URL starts with one fixed address,
                                    // the redirect target of the link is resolved on an io thread
                                    // and played instead of the link itself.
                                    if(account!=null&&!StringUtils.isEmpty(account.getServerUrl())&&account.getServerUrl().startsWith("http://iptv-server.example:8080")){
                                        Observable.create(new ObservableOnSubscribe<String>() {
                                            @Override
                                            public void subscribe(ObservableEmitter<String> e) throws Exception {
                                                LogUtils.d("redirectUrl start==");
                                                String redirectUrl = StalkerHttpUtils.getInstance().getRedirectUrl(finalUrl);
                                                LogUtils.d("redirectUrl =="+redirectUrl);
                                                e.onNext(redirectUrl);
                                            }
                                        }).subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new BaseObserver<String>() {
                                                    @Override
                                                    public void onSuccess(String url) {

                                                        LogUtils.d("redirectUrlqqq=="+url);
                                                        SendMsgForDoPlayUrl(url,false);
                                                    }

                                                    @Override
                                                    public void onFail(int code, String msg) {

                                                    }
                                                });
                                    }else{
                                        SendMsgForDoPlayUrl(finalUrl,false);
                                    }

                                } else {

                                    dealPlayingLinkError();
                                    BizErrorManager.sendBizException("Channel Play Error","Play Link Get Error");
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {

                                LogUtils.e("onFail -> " + msg + "(" + code + ")");
                                hideLoading();
                                dealPlayingLinkError();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                compositeDisposable.add(d);
                            }
                        });
            }else{


                //根据服务器,对其版本进行比较
                int bBiggerEqualVer55 = StalkerCommonFunc.CheckVersionBiggerEqual(account.getServerVersion(), "5.5");

                // A result other than 1 from CheckVersionBiggerEqual(serverVersion, "5.5") applies
                // ReplacePasswordOfPlayerUrl. A result of 1 plays the token URL as given.
                if(bBiggerEqualVer55!=1){
                    result_url = ReplacePasswordOfPlayerUrl(factPlayUrl);
                }else{
                    result_url = factPlayUrl;
                }

                boolean isLocalCacheEnable = false;
                SendMsgForDoPlayUrl(result_url,isLocalCacheEnable);

            }
        } else if(CommUtils.isOneStreamSource()){
            Logger.d("isOneStreamSource");
            // The TS URL is preferred. A null or empty TS URL falls back to the M3U URL.
            String url =  program.getTsPlayUrl();
            Log.d(TAG, "playVideoForChannel() TsPlayUrl="+url);
            if(url==null||url.isEmpty()) {
                url = program.getM3uPlayUrl();
                Log.d(TAG, "playVideoForChannel() M3uPlayUrl="+url);
            }
            boolean isOneStreamSourceLocalCacheEnable = false;
            SendMsgForDoPlayUrl(url,isOneStreamSourceLocalCacheEnable);
        } else if(CommUtils.isM3u8StreamSource() || CommUtils.isM3u8XmlStreamSource()) {

            LogUtils.d("bo fang m3u8 ");
            // M3U8 sources keep the playable URL in the token field.
            String playurl =  program.getLiveLinkToken();

            boolean isLocalCacheEnable = false;
            SendMsgForDoPlayUrl(playurl,isLocalCacheEnable);

        }else{
            Logger.d("2>>>>>");
            int mXstreamTsType =  account.getXstreamTsType();

            // 把mPlayerType的值转换为ts扩展或者为m3u8扩展
            String mPlayerType = mXstreamTsType == Account.XstreamTsType.MPEGTS ? ".ts" : ".m3u8";

            // The extension is ".ts" when the account's type is MPEGTS and ".m3u8" otherwise.
            // UrlBuilder joins the server, credentials, channel id and extension.
            String accountUserName = account.getUserName();
            String accountPwd = account.getPassWord();
            String m3u8_ts_url = UrlBuilder.createLivePlayUrl(account.getServerUrl(),accountUserName,accountPwd,operationCode,mPlayerType);
            boolean isOtherModelCacheEnable = false;
            SendMsgForDoPlayUrl(m3u8_ts_url,isOtherModelCacheEnable);
        }


    }



    private void SendMsgForDoPlayUrl(String LastPlayUrl, boolean isCleanMYT) {
        // No message is sent despite the name: keys are unblocked and doPlayAction runs at once.
        // true selects the overload that does not reopen the info bar; every call shown here
        // passes false.
        Log.d(TAG, "SendMsgForDoPlayUrl: isDpadDownUp==" + isDpadDownUp);
        keyAvailable = true;
        if (isCleanMYT) {
            doPlayAction(LastPlayUrl, true);
        } else {
            doPlayAction(LastPlayUrl);
        }
    }

    /**
     * MSG_REFRESH_SYS_TIME is delivered 30000 ms later. handler must already be set.
     */
    private void SendMsgRefreshSystemTime() {
        Message msg = handler.obtainMessage(MSG_REFRESH_SYS_TIME);
        handler.sendMessageDelayed(msg, SEND_REFRESH_SYS_TIME_MS);
    }

    /**
     * Reschedules itself on each run, so the clock refresh keeps repeating until
     * MSG_REFRESH_SYS_TIME is removed from the handler.
     */
    private void doRefreshSystemTime() {
        if (mSystem_date_time != null) {
            mSystem_date_time.setText(getDisplayDate() + "   " + getDisplayTime());
        }
        // refresh again in 30 s
        SendMsgRefreshSystemTime();
    }

    private String getDisplayTime() {
        // Index 0 selects the 12-hour formatter; any other value selects the 24-hour one.
        String time_str = "";
        int timeFormat = CacheUtils.getTimeformatIndex(this);
        if (timeFormat == 0) {
            time_str = com.vs.vsplayer.util.Constant.time12.format(new Date());
        } else {
            time_str = com.vs.vsplayer.util.Constant.time24.format(new Date());
        }
        return time_str;
    }

    private String getDisplayDate() {
        String date_str = "";
        // Formats today's date with the pattern chosen by the stored date-format index.
        int dateFormat = CacheUtils.getDateformatIndex(this);
        date_str = DateUtils.getDateFormat(dateFormat).format(new Date());
        return date_str;
    }

    private void doPlayAction(String url) {
        // A non-empty system property "persist.vendor.vs_player.url" replaces the URL for every
        // channel.
        try {
            String local_url = BuildPropUtils.getString("persist.vendor.vs_player.url", "");
            Log.d(TAG, "doPlayAction() local_url=" + local_url);
            if (local_url != null && local_url.length() > 0) {
                Log.d(TAG, "doPlayAction() force to play local_url=" + local_url);
                url = local_url; // force to play local url
            }

            mLastPlayUrl = url;
            isVideoPrepared = false;
            Log.e(TAG, "doPlayAction: url==" + url);


            showLoading();
            try {
                Log.d(TAG, "doPlayAction: setvideo aaaaa");
                // finalUrl is set before setUp so the error and resume paths replay the same
                // stream.
                finalUrl = url;
                if (videoPathDisposable != null) {
                    videoPathDisposable.dispose();
                }
                if (finalUrl != null && finalUrl.contains(".avi")) {
                    emptyControlVideo.setOverrideExtension("avi");
                } else if (finalUrl != null && (finalUrl.contains(".m3u8") || finalUrl.contains(".m3u"))) {
                    emptyControlVideo.setOverrideExtension("m3u8");
                } else {
                    emptyControlVideo.setOverrideExtension("");
                }
                // The second argument, false, tells GSYVideoPlayer not to cache while playing.
                emptyControlVideo.setUp(finalUrl, false, null);
                emptyControlVideo.startPlayLogic();

                Log.d(TAG, "doPlayAction: setvideo bbbb");
            } catch (Exception e) {
                Log.d(TAG, "doPlayAction: e.getMessage==" + e.getMessage());
            }

            showOrHideChannelInfo(true);

        } catch (Exception e) {
            Logger.e("occur exception when play video ---> " + e.getMessage());
        }
    }

    private void doPlayAction(String url, boolean isCleanMYT) {
        // Same as the single-argument version, except that the info bar is shown only when
        // isCleanMYT is false.
        try {
            String local_url = BuildPropUtils.getString("persist.vendor.vs_player.url", "");
            Log.d(TAG, "doPlayAction() local_url=" + local_url);
            if (local_url != null && local_url.length() > 0) {
                Log.d(TAG, "doPlayAction() force to play local_url=" + local_url);
                url = local_url; // force to play local url
            }

            mLastPlayUrl = url;
            isVideoPrepared = false;
            Log.e(TAG, "doPlayAction: url==" + url);


            showLoading();
            try {
                Log.d(TAG, "doPlayAction: setvideo aaaaa");
                finalUrl = url;
                if (videoPathDisposable != null) {
                    videoPathDisposable.dispose();
                }
                if (finalUrl != null && finalUrl.contains(".avi")) {
                    emptyControlVideo.setOverrideExtension("avi");
                } else if (finalUrl != null && (finalUrl.contains(".m3u8") || finalUrl.contains(".m3u"))) {
                    emptyControlVideo.setOverrideExtension("m3u8");
                } else {
                    emptyControlVideo.setOverrideExtension("");
                }
                emptyControlVideo.setUp(finalUrl, false, null);
                emptyControlVideo.startPlayLogic();

                Log.d(TAG, "doPlayAction: setvideo bbbb");
            } catch (Exception e) {
                Log.d(TAG, "doPlayAction: e.getMessage==" + e.getMessage());
            }

            if (!isCleanMYT) {
                showOrHideChannelInfo(true);
            }

        } catch (Exception e) {
            Logger.e("occur exception when play video ---> " + e.getMessage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: isDestroying==" + isDestroying);
        // While exit is running, a new intent only shows the exit overlay and keeps keys blocked.
        if (isDestroying) {
            keyAvailable = false;
            this.showHomeExitDialog();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: isdestory==" + isDestroying);
        // isOnRestart tells doExitActivity that it must show the exit overlay while it releases
        // resources.
        isOnRestart = true;
        if (isDestroying) {
            keyAvailable = false;
            this.showHomeExitDialog();
        }
    }

    @Override
    protected void onResume() {

        // Later resumes restart playback. The first resume after onCreate is skipped, and nothing
        // happens before the data has loaded or while keys are blocked.
        super.onResume();
        Log.d(TAG, "onResume: isdestory==" + isDestroying);
        Log.d(TAG, "onResume: firstEnter==" + firstEnter);
        // The bottom menu refreshes its player-type entry in case the type was changed elsewhere.
        if (liveBottonNewDialog != null) {
            liveBottonNewDialog.setPlayerTypeNotify();
        }
        isOnResume = true;
        if (isDestroying) {
            keyAvailable = false;
        } else {


            if (firstEnter) {
                firstEnter = false;

            } else {
                if (mAllTXSProgramList != null && mAllTXSProgramList.size() > 0) {
                    Log.d(TAG, "onResume: update ui");
                    if (!keyAvailable) {
                        LogUtils.i("current state is loading data from db.");
                        return;
                    }
                    LogUtils.d("emptyControlVideo current state==" + emptyControlVideo.getCurrentState());

                    LogUtils.d("emptyControlVideo seek to mCurrentPosition==" + emptyControlVideo.mCurrentPosition);
                    LogUtils.d("emptyControlVideo currentPositionWhenPlaying ==" + emptyControlVideo.getCurrentPositionWhenPlaying());
                    LogUtils.d("emptyControlVideo.getCurrentState()==" + emptyControlVideo.getCurrentState());

                    long resumeTime = System.currentTimeMillis();


                    long diffResumeTime = resumeTime - lastResumeTime;
                    lastResumeTime = resumeTime;

                    Log.d(TAG, "onResume: diff ==" + diffResumeTime);


                    showLoading();
                    initDisplayMode();
                    keyAvailable = false;
                    if (emptyControlVideo != null) {
                        Settings.getInstance(getApplicationContext()).getPlayerTypeForLive();

                        // The player is released before its state is read, so the branches below
                        // choose between restarting finalUrl and resuming.
                        emptyControlVideo.release();
                    }
                    keyAvailable = true;
                    // In the NORMAL, PREPAREING or BUFFERING_START state, the player is reset
                    // unless it is already NORMAL, then finalUrl is set up and started again.
                    if (emptyControlVideo != null && (emptyControlVideo.getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL || emptyControlVideo.getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PREPAREING || emptyControlVideo.getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START)) {
                        Log.d(TAG, "onResume: aaaaaa");
                        Log.d(TAG, "onResume: finalUrl==" + finalUrl);
                        Log.d(TAG, "onResume: state==" + emptyControlVideo.getCurrentState());
                        if (emptyControlVideo.getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                            if (emptyControlVideo.getCurrentPlayer().getGSYVideoManager().getPlayer() instanceof SystemPlayerManager) {
                                LogUtils.d("onResume SystemPlayerManager");
                                emptyControlVideo.onVideoResume(false);
                            } else {
                                emptyControlVideo.onVideoResume();
                            }
                        } else {
                            if(emptyControlVideo.getCurrentPlayer().getCurrentState() != GSYVideoView.CURRENT_STATE_NORMAL){
                                emptyControlVideo.onVideoReset();
                            }
                            if (finalUrl != null && finalUrl.contains(".avi")) {
                                emptyControlVideo.setOverrideExtension("avi");
                            } else if (finalUrl != null && (finalUrl.contains(".m3u8") || finalUrl.contains(".m3u"))) {
                                emptyControlVideo.setOverrideExtension("m3u8");
                            } else {
                                emptyControlVideo.setOverrideExtension("");
                            }
                            emptyControlVideo.setUp(finalUrl, false, null);
                            emptyControlVideo.startPlayLogic();
                        }

                    } else if (emptyControlVideo != null) {
                        Log.d(TAG, "onResume: bbbbbb");
                        showLoading();
                        // PLAYING while the manager reports no playback is treated as stalled and
                        // restarted. Any other state is resumed, passing false for the system
                        // player.
                        if (emptyControlVideo.getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING && !emptyControlVideo.getGSYVideoManager().isPlaying()) {
                            emptyControlVideo.onVideoReset();
                            if (finalUrl != null && finalUrl.contains(".avi")) {
                                emptyControlVideo.setOverrideExtension("avi");
                            } else if (finalUrl != null && (finalUrl.contains(".m3u8") || finalUrl.contains(".m3u"))) {
                                emptyControlVideo.setOverrideExtension("m3u8");
                            } else {
                                emptyControlVideo.setOverrideExtension("");
                            }
                            emptyControlVideo.setUp(finalUrl, false, null);
                            emptyControlVideo.startPlayLogic();


                        } else {
                            if (emptyControlVideo.getCurrentPlayer().getGSYVideoManager().getPlayer() instanceof SystemPlayerManager) {
                                LogUtils.d("onResume SystemPlayerManager");
                                emptyControlVideo.onVideoResume(false);
                            } else {
                                LogUtils.d("emptyControlVideo onvideoResume");
                                emptyControlVideo.onVideoResume();
                            }
                        }

                    }
                } else {
                    Logger.d("not init finshed...");
                }
            }
        }
    }

    private boolean IsNeedShowLoading() {
        // Returns false only when app_name equals one specific name, ignoring case.
        String app_name = getResources().getString(R.string.app_name);
        Log.d(TAG, "onCreate() app_name=" + app_name);
        boolean isNeedShowLoading = true;
        if (app_name != null) {
            if (app_name.equalsIgnoreCase("OPTIX")) {
                isNeedShowLoading = false;
            } else {
                isNeedShowLoading = true;
            }
        }
        return isNeedShowLoading;
    }

    private void showLoading() {
        // Visibility is changed through runOnUiThread, so worker threads may call this. Builds
        // without the overlay set it to GONE.
        boolean isNeedShowLoading = IsNeedShowLoading();
        LogUtils.d("NeedShowLoading==" + isNeedShowLoading);
        LogUtils.d("mLoadingView.getVisibility()==" + mLoadingView.getVisibility());
        if (isNeedShowLoading) {
            if (mLoadingView.getVisibility() != View.VISIBLE) {

                LivePlayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("mLoadingView show==");
                        mLoadingView.setVisibility(View.VISIBLE);
                    }
                });

            }
        } else {
            mLoadingView.setVisibility(View.GONE);
        }

        mLoadingView.ClearText();
    }

    private void clearLoadingText() {
        if (mLoadingView != null) {
            mLoadingView.ClearText();
        }
    }

    private void showLoading(int percent) {
        // Progress is updated only for a percent above 0.
        boolean isNeedShowLoading = IsNeedShowLoading();
        if (isNeedShowLoading) {
            if (mLoadingView.getVisibility() != View.VISIBLE) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        } else {
            mLoadingView.setVisibility(View.GONE);
        }

        if (percent > 0) {
            mLoadingView.setProgress(percent);
        }
    }

    private void showLoading(int percent, String speed, boolean isVisable) {
        // Visibility is touched only when isVisable is true. Progress and speed are set only when
        // speed is non-empty, and a negative percent is shown as 0.
        boolean isNeedShowLoading = IsNeedShowLoading();
        if (isVisable) {
            if (isNeedShowLoading) {
                if (mLoadingView.getVisibility() != View.VISIBLE) {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            } else {
                mLoadingView.setVisibility(View.GONE);
            }
        }

        if (!StringUtils.isEmpty(speed)) {
            if (percent <= 0) {
                percent = 0;
            }
            mLoadingView.setProgress(percent, speed);
        }

    }

    private void hideLoading() {

        LogUtils.d("hideLoading mLoadingView.getVisibility==" + mLoadingView.getVisibility());
        // Posted to handler, so it runs after the current message. INVISIBLE keeps the overlay's
        // layout space, and the text is cleared only when the overlay was visible. After exit,
        // handler is null and nothing is done.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingView.getVisibility() != View.INVISIBLE) {
                        mLoadingView.setVisibility(View.INVISIBLE);
                        mLoadingView.ClearText();
                    }
                }
            });
        }

    }

 //0: 未录制， 1：正在录制

    private void initView() {
        // Binds every view, builds both adapters and the program presenter's click handling, and
        // wires the bottom menu. onCreate calls it before anything else touches the views.
        btn_empty = (TextView) findViewById(R.id.btn_empty);
        // Background alpha 200 of 255.
        btn_empty.getBackground().setAlpha(200);
        btn_empty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setAlpha(1.0f);
                } else {
                    v.setAlpha(0.6f);
                }
            }
        });
        btn_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showToast(btn_empty.getText().toString());
            }
        });
        indicator_layout = (LinearLayout) findViewById(R.id.indicator_layout);
        tv_guide = findViewById(R.id.tv_guide);
        tv_guide.setVisibility(View.GONE);
        indicator_layout.setVisibility(View.GONE);

        groupTitleGuideTv = findViewById(R.id.group_title_guide_tv);
        groupTitleGuideNumTv = findViewById(R.id.group_title_guide_num_tv);
        mLoadingView = (MyProgressBar) findViewById(R.id.loading);
        emptyControlVideo = findViewById(R.id.empty_control_video);
        // Looping is on, and the video view is not focusable, so D-pad focus stays on the lists
        // and overlays.
        emptyControlVideo.setLooping(true);
        emptyControlVideo.setFocusable(false);

        mEpgTimeProgressBar = (ProgressBar) findViewById(R.id.pb_epg_time_progress);

        mGroupVerticalGridView = (LiveChannelGridView) findViewById(R.id.left_listview);
        liveGroupPresenter = new LiveGroupPresenter();
        mGroupAdatper = new ArrayObjectAdapter(liveGroupPresenter);
        mGroupVerticalGridView.setAdapter(new ItemBridgeAdapter(mGroupAdatper));
        mProgramVerticalGridView = (LiveChannelGridView) findViewById(R.id.right_listview);
        // Anonymous presenter whose click handler plays the clicked row. selectedGroupPosition and
        // startTime belong to this presenter and track the group of the last click and the time of
        // the last repeated click.
        liveProgramPresenter = new LiveProgramPresenter() {
            private int selectedGroupPosition = 0;
            private long startTime = 0;

            @Override
            public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
                super.onBindViewHolder(holder, item);
                holder.view.setOnClickListener(v -> {

                    LogUtils.d("viewHolder.view==" + (System.currentTimeMillis() - continueClickTime));
                    // Clicks within 600 ms of the previous accepted click are dropped.
                    if (System.currentTimeMillis() - continueClickTime < 600) {

                        return;
                    }
                    continueClickTime = System.currentTimeMillis();
                    LogUtils.d("mLeftMenucontainer.getVisibility()==" + mLeftMenucontainer.getVisibility());

                    int position = mProgramAdapter.indexOf(item);
                    LogUtils.d("position==" + position);
                    boolean changed = selectedGroupPosition != mGroupVerticalGridView.getSelectedPosition();
                    LogUtils.i("groupChanged -> " + changed);
                    LogUtils.i("mGroupVerticalGridView.getSelectedPosition()" + mGroupVerticalGridView.getSelectedPosition() + " selectedGroupPosition==" + selectedGroupPosition);
                    LogUtils.i("mLastProgramClickedPos.get()==" + mLastProgramClickedPos.get() + " position==" + position);
                    // A click on the same row of the same group is dropped only within 500 ms of
                    // the previous repeat. Later repeats replay the channel.
                    if (mLastProgramClickedPos.get() == position && !changed) {
                        LogUtils.w("the clicked program postion(" + position + ") same as before");
                        if (System.currentTimeMillis() - startTime < 500) {
                            return;
                        }
                        startTime = System.currentTimeMillis();
                    }

                    //新播放则隐藏菜单
                    if (mLeftMenucontainer.getVisibility() == View.VISIBLE) {
                        LogUtils.d("click mLeftMenucontainer.getWidth()==" + mLeftMenucontainer.getWidth() + "end_dis==" + end_dis);
                        handlerClickLeftMenuForExit();
                    }

                    selectedGroupPosition = mGroupVerticalGridView.getSelectedPosition();
                    mLastProgramClickedPos.set(position);

                    long spent = System.currentTimeMillis();
                    // The displayed group becomes the playing group before playVideo, so the row
                    // index is looked up in the list the user sees.
                    setGroupPlayingPosition(mGroupVerticalGridView.getSelectedPosition());

                    // While recording, a confirm dialog is shown first instead of playing.
                    if (RecordingStatus == 0) {
                        //初始状态、播放直播
                        playVideo(mProgramVerticalGridView.getSelectedPosition());
                    } else recordRemindChannel(mProgramVerticalGridView.getSelectedPosition());
                    LogUtils.i("setOnClickListener spend -> " + (System.currentTimeMillis() - spent) + "ms");
                });
            }
        };
        mProgramAdapter = new ArrayObjectAdapter(liveProgramPresenter);
        mProgramVerticalGridView.setAdapter(new ItemBridgeAdapter(mProgramAdapter));


        mLeftMenucontainer = findViewById(R.id.left_menu_container);
        // Background alpha 220 of 255; the settings panel below uses 250.
        mLeftMenucontainer.getBackground().setAlpha(220);

        mChannelInfocontainer = findViewById(R.id.epg_info_container);

        mChannelNo = (TextView) findViewById(R.id.tv_channel_no);
        mBigTitle = (TextView) findViewById(R.id.tv_big_title);
        mSmallTitle = (TextView) findViewById(R.id.tv_small_title);
        mSystem_date_time = (TextView) findViewById(R.id.system_date_time);
        mShortInfo = (TextView) findViewById(R.id.tv_short_info);
        mChannelImage = (ImageView) findViewById(R.id.iv_channel_image);

        topTimeLl = (LinearLayout) findViewById(R.id.top_time_Rl);
        currentProgramTimeDurationTv = findViewById(R.id.current_program_time_duration_tv);
        currentProgramTimeTv = findViewById(R.id.current_program_time_tv);
        liveResolutionRationTv = findViewById(R.id.live_resolution_ratio_tv);
        liveFpsTv = findViewById(R.id.live_fps_tv);
        liveAudioTypeTv = findViewById(R.id.live_audio_type_tv);

        mSettingsContainer = findViewById(R.id.settings_container);
        mSettingsContainer.getBackground().setAlpha(250);

        mAddToFavoriteItem = findViewById(R.id.add_to_favorite_item);
        stch_collect = (CheckBox) findViewById(R.id.stch_collect);
        record_start_stop_item = findViewById(R.id.record_start_stop_item);
        subtitle_item = findViewById(R.id.subtitle_item);
        audio_item = findViewById(R.id.audio_item);
        mDisplayModeItem = findViewById(R.id.disply_mode_item);
        tv_current_mode = (TextView) findViewById(R.id.tv_current_mode);
        mPlayerTypeItem = findViewById(R.id.player_type_item);
        tv_current_player_type = (TextView) findViewById(R.id.tv_current_player_type);

        // setCompoundDrawables draws nothing without bounds, so each checkbox icon is first given
        // a dp_22 square.
        Drawable drawable = getResources().getDrawable(R.drawable.live_setting_fav);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_22), getResources().getDimensionPixelSize(R.dimen.dp_22));
        stch_collect.setCompoundDrawables(drawable, null, null, null);

        String app_name = getResources().getString(R.string.app_name);
        // For one specific app name, the record item is hidden.
        if (app_name != null && app_name.equalsIgnoreCase("OPTIX")) {
            record_start_stop_item.setVisibility(View.GONE);
        }

        layout_password_input = findViewById(R.id.layout_password_input);
        et_password1 = (VsEditText) findViewById(R.id.input_mac_edt);
        et_password2 = (VsEditText) findViewById(R.id.et_password2);

        // et_password2 is shown only when no password has been stored yet.
        if (!TextUtils.isEmpty(CacheUtils.getPresfsKeyPassword())) {
            et_password2.setVisibility(View.GONE);
        } else {
            et_password2.setVisibility(View.VISIBLE);
        }
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setText(getString(R.string.jump_to_other_channel));
        btn_confirm2 = findViewById(R.id.btn_confirm2);

        stch_lock_channel = (CheckBox) findViewById(R.id.stch_lock_channel);
        drawable = getResources().getDrawable(R.drawable.live_setting_channel_lock);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_22), getResources().getDimensionPixelSize(R.dimen.dp_22));
        stch_lock_channel.setCompoundDrawables(drawable, null, null, null);
        lock_channel_item = findViewById(R.id.lock_channel_item);


        rl_record = (RelativeLayout) findViewById(R.id.rl_record);
        timerecord = (TextView) findViewById(R.id.timerecord);
        display = (ImageButton) findViewById(R.id.display);
        subtitle = (ImageButton) findViewById(R.id.subtitle);
        track = (ImageButton) findViewById(R.id.track);
        ratio = (ImageButton) findViewById(R.id.ratio);
        numberListView = (ListView) findViewById(R.id.number_listView);
        number = findViewById(R.id.number);
        tvNumber = (TextView) findViewById(R.id.tv_number);

        display.setOnClickListener(this);
        subtitle.setOnClickListener(this);
        track.setOnClickListener(this);
        ratio.setOnClickListener(this);
        ll_control = (RelativeLayout) findViewById(R.id.ll_control);

        recordPlay = findViewById(R.id.record_play);
        recordPlay.setOnClickListener(this);

        adapter = new NumberSearchAdapter();
        numberListView.setAdapter(adapter);
        // Records the key time and returns false, so the list still handles the key.
        numberListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                time = System.currentTimeMillis();
                return false;
            }
        });

        numberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen channel is played with the account field rather than a fresh
                // active-account lookup, and the number box is hidden.
                TXSProgramList channel = (TXSProgramList) adapter.getItem(position);
                playVideoForChannel(account, channel);
                number.setVisibility(View.GONE);
            }
        });

        setVideoViewPlayerType();

        liveBottomDialog = new LiveBottomDialog(LivePlayActivity.this);
        liveBottonNewDialog = new LiveBottomNewDialog(LivePlayActivity.this);
        // Bottom-menu clicks are matched by display name against localized strings, in order, so
        // the first match wins. The player-type entry is the name of the current live player from
        // pref_media_player_entries.
        liveBottonNewDialog.setClickListener(new LiveBottomNewDialog.DialogClickListener() {
            @Override
            public void itemClick(Object obj) {
                TXSProgramList currentProgram = null;
                int playerId = Settings.getInstance(LivePlayActivity.this).getLiveIndex(LivePlayActivity.this);
                String[] playerLists = getResources().getStringArray(R.array.pref_media_player_entries);
                BottomMenuItem item = (BottomMenuItem) obj;
                LogUtils.d("bottom name==" + item.name);
                if (getString(R.string.channel_list_txt).equals(item.name)) {
                    liveBottonNewDialog.dismiss();
                    showLeftMenu();
                } else if (getString(R.string.catchup).equals(item.name)) {
                    liveBottonNewDialog.dismiss();
                    currentProgram = CacheUtils.getCurrentProgram(getApplicationContext());
                    // Catch-up opens only for channels whose archive flag is not "0" and for
                    // account types other than O, P and N.
                    if (!TextUtils.equals("0", currentProgram.getIsTvArchive()) && !account.getAccountType().equals("O") && !"P".equals(account.getAccountType()) && !"N".equals(account.getAccountType())) {
                        Log.d(TAG, "itemClick: channel==" + currentProgram.toString());
                        startActivity(new Intent(LivePlayActivity.this, CatchupActivity.class));
                    } else {
                        ToastUtils.showToast(getString(R.string.no_catchup_tips));
                    }
                } else if (getString(R.string.channel_info).equals(item.name)) {
                    liveBottonNewDialog.dismiss();
                    showChannelInfo();
                } else if (getString(R.string.favourite2).equals(item.name)) {
                    toggleFavState(null);

                } else if (getString(R.string.search).equals(item.name)) {
                    liveBottonNewDialog.dismiss();
                    showSearchDialog();
                } else if (getString(R.string.bottom_action_epg2).equals(item.name)) {
                    liveBottonNewDialog.dismiss();
                    // N and O accounts get a toast instead of the EPG screen.
                    if ("N".equals(account.getAccountType()) || "O".equals(account.getAccountType())) {
                        ToastUtils.showToast(getString(R.string.no_epg_tips));
                    } else {
                        showAllEpg();
                    }


                } else if (getString(R.string.lock).equals(item.name)) {
                    toggleLockState(null);
                } else if (getString(R.string.record).equals(item.name)) {
                    liveBottonNewDialog.dismiss();
                    if (RecordingStatus == 1) {
                        exitRecord();
                    } else {
                        // Recording is offered only when the player supports it.
                        if (emptyControlVideo.isSupportRecord()) {
                            // The remaining seconds of the current EPG entry size the dialog. An
                            // entry ending 80 minutes from now gives 4800. No entry, a past end or
                            // an unparsable stop time gives 3600.
                            long remainSeconds = 3600;
                            try {
                                remainSeconds = Long.parseLong(mCurrentEpg.getStop_timestamp()) - DateUtils.getSecondTimestampTwo(new Date());
                                remainSeconds = remainSeconds > 0 ? remainSeconds : 3600;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            recordDialog.setRemainTime(remainSeconds);
                            recordDialog.show(getSupportFragmentManager(), "");
                        }
                    }
                } else if (getString(R.string.record_play).equals(item.name)) {
                    liveBottonNewDialog.dismiss();
                    startActivity(new Intent(LivePlayActivity.this, RecordListActivity.class));
                } else if (liveBottonNewDialog.getDisplayModeName().equals(item.name)) {
                    liveBottonNewDialog.dismiss();
                    showDisplayModeDialog();
                } else if (getString(R.string.TrackType_audio).equals(item.name)) {
                    liveBottonNewDialog.dismiss();
                    getAudioTrack();
                } else if (getString(R.string.TrackType_subtitle).equals(item.name)) {
                    liveBottonNewDialog.dismiss();
                    getPlaySubtitle();
                } else if (item.name.equals(playerLists[playerId])) {
                    liveBottonNewDialog.dismiss();
                    showPlayerTypeDialog();
                } else if (getString(R.string.open_external_player).equals(item.name)) {
                    LogUtils.d("before finalUrl==" + finalUrl);
                    if (StringUtils.isEmpty(finalUrl)) {
                        ToastUtils.showToast(getString(R.string.link_is_empty));
                        return;
                    }
                    if (liveBottonNewDialog != null && liveBottonNewDialog.isShowing()) {
                        liveBottonNewDialog.dismiss();
                    }
                    String extension = MimeTypeMap.getFileExtensionFromUrl(finalUrl);

                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                    Log.d(TAG, "itemClick: mimeType==" + mimeType);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(Uri.parse(finalUrl), StringUtils.isEmpty(mimeType) || !mimeType.contains("video") ? "video/*" : mimeType);
                    startActivity(intent);
                }
            }

            @Override
            public void topTimeDismiss() {
                if (topTimeLl != null && topTimeLl.getVisibility() == View.VISIBLE) {
                    topTimeLl.setVisibility(View.GONE);
                }
            }

            @Override
            public void startShowMenu() {
                updateBottomNewDialogFavState();
                if (!"P".equals(account.getAccountType()) && !"N".equals(account.getAccountType())) {
                    updateBottomNewDialogLockState();
                } else {
                    LogUtils.d("startShowMenu categoryList.size==" + categoryList.size());
                    if (categoryList != null && categoryList.size() == 2) {
                        updateBottomNewDialogHideLock();
                    } else updateBottomNewDialogLockState();
                }
            }
        });
        loadingExitRl = (RelativeLayout) findViewById(R.id.loading_exit_rl);
    }


    /**
     * 退出对话框
     */
    private void showExitDialog() {
        // The left button exits through doExitActivity, passing the dialog so it can show its
        // loading state and be dismissed at the end.
        PromptDialog dialog = PromptDialog.newInstance(getString(R.string.tip_exit_play), getString(R.string.action_exit_play_yes), getString(R.string.action_exit_play_no));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doExitActivity(dialog);
            }
        });
        dialog.show(getFragmentManager());
    }

    /**
     * Brings the exit loading overlay to the front and shows it.
     */
    private void showHomeExitDialog() {

        Log.d(TAG,"showHomeExitDialog: before");
        loadingExitRl.bringToFront();
        loadingExitRl.requestFocus();
        loadingExitRl.setVisibility(View.VISIBLE);
        Log.d(TAG,"showHomeExitDialog: after");
    }


    private void testSmbFile() {
        Observable<Object> observable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                try {
                    emptyControlVideo.connectSambaServer("203.0.113.10", "demo_user", "PASSWORD_PLACEHOLDER");
                    emitter.onNext(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFail(int errorCode, String msg) {

                    }
                });

    }

    private void updateBottomNewDialogHideLock() {
        if (liveBottonNewDialog == null) return;
        liveBottonNewDialog.hideLockIconItem();
    }
private void updateBottomNewDialogLockState() {
        // Locked state of the cached current program, read from lockHashMap.
        boolean currentProgramIsLock = getCurrentProgramIsLock(CacheUtils.getCurrentProgram(getApplicationContext()));
        if (liveBottonNewDialog == null) return;
    liveBottonNewDialog.setLckSelected(currentProgramIsLock);

}
private void updateBottomNewDialogFavState() {
        TXSProgramList currentProgram = CacheUtils.getCurrentProgram(getApplicationContext());
        if (liveBottonNewDialog == null) return;
        // "1" in the program's favourite flag means favourite.
        liveBottonNewDialog.setIsFavoriated("1".equals(currentProgram.getIsFavorite()));

}
private void updateBottomNewDialogCatchUpState() {
    // Catch-up is disabled when the archive flag is "0" or the account type is O, P or N.
    if (TextUtils.equals("0", CacheUtils.getCurrentProgram(getApplicationContext()).getIsTvArchive()) || account.getAccountType().equals("O")
            || "P".equals(account.getAccountType()) || "N".equals(account.getAccountType()))liveBottonNewDialog.setIsCatchUp(false);
    else liveBottonNewDialog.setIsCatchUp(true);
}
    /**
     * Logs the player type configured for live playback.
     */
    private void setVideoViewPlayerType() {
        // Only logs the configured type. The player manager itself is set by initPlayerType and
        // showPlayerTypeDialog.
        int playerType = mSettings.getPlayerTypeForLive();
        Log.d(TAG, "setVideoViewPlayerType() PlayerType=" + playerType);
    }

    private void doExitActivity(PromptDialog dialog) {
        // Exit sequence: block keys, mark the activity as destroying, dispose Rx work, then
        // release the rest on a worker thread and finish on the UI thread.
        hideLoading();
        keyAvailable=false;
        isDestroying = true;
        if(dialog!=null){
            dialog.showNextLoading();
        }
        if (videoPathDisposable != null) {
            videoPathDisposable.dispose();
        }
        if (playingLinkErrorDisposable != null) {
            playingLinkErrorDisposable.dispose();
        }

        // Disposes everything collected so far. Anything added later is disposed immediately.
        compositeDisposable.dispose();

        ExecutorService exitExecutor = Executors.newCachedThreadPool();
        exitExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Closing the program cursor cancels the loader query, and the interrupt stops the
                // loader thread.
                if(programListDaoHelper!=null){
                    programListDaoHelper.closeProgramLoadCursor();
                }

                if (thread != null) {
                    LogUtils.i("interrupt init thread");

                    thread.interrupt();
                }
                // When the activity came back through onRestart, the exit overlay is shown between
                // the slower steps.
                if(isOnRestart&&isDestroying){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.d("isOnRestart=="+isOnRestart+" isDestroying=="+ isDestroying);
                            showHomeExitDialog();
                        }
                    });
                }
                LivePagingUtils.clearData();

                long start1 = System.currentTimeMillis();

                ThreadManager.getInstance().clear();
                LivePagingUtils.cancelRunningTask();
                CommUtils.getHttpUtils().cancelProgramLoad();

                long spend1 = System.currentTimeMillis() - start1;
                LogUtils.i("destroy spend1 -> " + spend1 + "ms");
                // Removing the messages and nulling handler stops queued UI updates. hideLoading
                // checks for null afterwards.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
                if (channelsInitLoadHandler != null) {
                    channelsInitLoadHandler.removeCallbacksAndMessages(null);
                }
                if(isOnRestart&&isDestroying){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showHomeExitDialog();
                        }
                    });
                }

                LogUtils.d("资源释放2");
                long start2 = System.currentTimeMillis();
                // Ends any active recording before finishing.
                DoSometingsBeforeFinish();
                if(isOnRestart&&isDestroying){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showHomeExitDialog();
                        }
                    });
                }
                long spend2 = System.currentTimeMillis() - start2;
                LogUtils.i("destroy spend2 -> " + spend2 + "ms");
                try {
                    // Waits 300 ms on the worker before finishing on the UI thread.
                    Thread.sleep(300);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }

        runOnUiThread(() -> {
                long start3 = System.currentTimeMillis();
                keyAvailable=true;
                long spend3 = System.currentTimeMillis() - start3;
                LogUtils.i("destroy spend3 -> " + spend3 + "ms");
                leaveCurrentPage(dialog);
            });

        }

        });
    }

    private void leaveCurrentPage(PromptDialog dialog) {

        // dismissAllowingStateLoss avoids an exception when the activity state has already been
        // saved.
        if(dialog!=null){
            dialog.dismissAllowingStateLoss();
        }

        // When the screen was opened from the splash screen, the home screen is started before
        // finishing.
        if (fromPage != null&&"SplashActivity".equals(fromPage)) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        }

        LogUtils.i("===>finishing");
        finish();
    }
    private boolean handleColorKey(int keyCode) {
        // Colour keys: RED toggles favourite unless the list or settings panel is open, GREEN
        // opens search, YELLOW shows channel info, and BLUE opens the full EPG except for P and N
        // accounts. Every colour key is reported as handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_PROG_RED:
                if (mLeftMenucontainer.getVisibility() == View.VISIBLE || mSettingsContainer.getVisibility() == View.VISIBLE) {
                    LogUtils.d("left_menu_container huo mSettingsContainer is show then fav keycode will not activie");
                } else {
                    toggleFavState(null);
                    hideLeftChannel();
                }
                return true;
            case KeyEvent.KEYCODE_PROG_GREEN:
                showSearchDialog();
                return true;
            case KeyEvent.KEYCODE_PROG_YELLOW:
                showChannelInfo();
                hideLeftChannel();
                return true;
            case KeyEvent.KEYCODE_PROG_BLUE:
                if ("P".equals(account.getAccountType())||"N".equals(account.getAccountType())) {
                    ToastUtils.showToast(getString(R.string.no_epg_tips));
                } else {
                    showAllEpg();
                    hideLeftChannel();
                }
                return true;
            default:
                return false;
        }

    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gates are applied in order: the key block, a 100 ms repeat filter while the list is
        // hidden, the exit state, number keys, the empty-list check, colour keys, then the per-key
        // branches.
        Log.d(TAG, "onKeyDown: keycode==" + keyCode + "event.action==" + event.getAction());
        LogUtils.i("last focus -> " + getCurrentFocus());
        time = System.currentTimeMillis();

        Log.d(TAG, "onKeyDown: keyAvailable==" + keyAvailable);
        // BACK and MEDIA_STOP still pass, so the user can leave while loading.
        if (!keyAvailable) {
            if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MEDIA_STOP) {
                ToastUtils.showToast(getString(R.string.loading));
                return true;
            }
        }


        LogUtils.d("diff time (System.currentTimeMillis() - lastTime)" + (System.currentTimeMillis() - lastTime));
        // With the list hidden, a key within 100 ms of the previous accepted one is consumed: two
        // DOWN presses 80 ms apart change channel once.
        if (mLeftMenucontainer.getVisibility() != View.VISIBLE) {
            //频道列表未展开时限制按键频率
            if (System.currentTimeMillis() - lastTime < 100) {
                return true;
            } else {
                lastTime = System.currentTimeMillis();
            }
        }

        if (isDestroying)
            return true;


        LogUtils.e("  dev live key step 1 ");

        if (((keyCode >= KeyEvent.KEYCODE_0) && (keyCode <= KeyEvent.KEYCODE_9)) || keyCode == KeyEvent.KEYCODE_DEL) {//数字键
            // Digits are taken only when no list, settings panel or old bottom dialog is showing.
            // While recording, a digit offers to stop the recording instead.
            if (mLeftMenucontainer.getVisibility() != View.VISIBLE && mSettingsContainer.getVisibility() != View.VISIBLE && !liveBottomDialog.isShowing()) {

                showOrHideChannelInfo(false);
                if (RecordingStatus == 1) {
                    exitRecord();
                    return true;
                } else {

                    boolean ret = keyNumberCode(keyCode, event);
                    if (ret) {
                        handler.removeMessages(MSG_SWITCH_TO_CHANNEL);
                        // Restarts the 1.5 s countdown after every digit, so the channel changes
                        // once typing stops.
                        handler.sendEmptyMessageDelayed(MSG_SWITCH_TO_CHANNEL, 1500);
                    }
                    return ret;
                }
            }
        }

        LogUtils.e("  dev live key step 2 ");


        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MEDIA_STOP) {
            // Without channels, every key except BACK and MEDIA_STOP is consumed.
            if (mAllTXSProgramList == null || mAllTXSProgramList.size() <= 0) {
                Log.e(TAG, "onKeyDown() mAllTXSProgramList is null or empty, ignore key, error.");
                return true;
            }
        }

        if (handleColorKey(keyCode)) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {//返回键、停止键
            Logger.d("KEYCODE_BACK");
            // BACK closes the first open layer in this order: list, info bar or settings, number
            // box, recording. With none open it asks to exit, or exits at once for one specific
            // app name.
            if (mLeftMenucontainer.getVisibility() == View.VISIBLE) {//隐藏直播频道列表
                Logger.d("1>>>");

                boolean ret = handlerLeftMenuForExit();
                // false means the program grid is hidden, so focus moves to the empty placeholder.
                if (!ret) {
                    btn_empty.requestFocus();
                }
                return true;
            }

            if (hideInfobarOrSettings()) {
                Logger.d("2>>>");
                return true;
            }

            if (number.isShown()) {//隐藏输入框
                number.setVisibility(View.GONE);
                tvNumber.setText("");
                if (stringBuffer.length() != 0) {
                    stringBuffer.delete(0, stringBuffer.length());
                }
                return true;
            }

            if (RecordingStatus == 1) {
                exitRecord();
                return true;
            }

            LogUtils.e("  dev live key step 3 ");

            String APP_NAME = getResources().getString(R.string.app_name);
            boolean isOptix = APP_NAME != null && APP_NAME.equalsIgnoreCase("Sampleview");

            if (!isOptix) {
                //弹出退出的菜单框
                LogUtils.e("  dev live showExitDialog ");
                showExitDialog();
            } else {
                LogUtils.e("  dev live doExitActivity ");
                doExitActivity(null);
            }

            return true;

        } else if (keyCode == KeyEvent.KEYCODE_MENU) {//菜单键
            // MENU closes the other panels and opens the bottom menu together with the top clock.
            if (RecordingStatus == 1) {
                exitRecord();
                return true;
            }
            hideInfobarOrSettings();
            hideLeftChannel();
            if (liveBottonNewDialog != null) {
                topTimeLl.setVisibility(View.VISIBLE);
                showOrHideChannelInfo(false);
                liveBottonNewDialog.showWithoutDetail();
                liveBottonNewDialog.showMenu();
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//左键
            Logger.d("KEYCODE_DPAD_LEFT.");
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mSettingsContainer.getVisibility() == View.VISIBLE && !number.isShown()) {
                Logger.d("1>>>");
                showOrHideSettingsPanel(false);
                return true;
            }


            LogUtils.e("  dev live key step 4 ");

            // With settings open, the old bottom dialog showing, or the password overlay over a
            // hidden list, LEFT is left to the system.
            if ((mSettingsContainer.getVisibility() == View.VISIBLE && !number.isShown()) || liveBottomDialog.isShowing()) {

                LogUtils.i("2>>>");
                return super.onKeyDown(keyCode, event);
            } else if (layout_password_input.getVisibility() == View.VISIBLE && mLeftMenucontainer.getVisibility() != View.VISIBLE) {
                LogUtils.d("layout_password_inpout visible end_dis==" + end_dis);

                return super.onKeyDown(keyCode, event);
            } else {
                if (RecordingStatus == 1) {
                    exitRecord();
                    return true;
                }

                LogUtils.d("mLeftMenucontainer.visibility11==" + mLeftMenucontainer.getVisibility() + "end_dis==" + end_dis);

                Log.d("aaaa", "onKeyDown: ");
                if (objectAnimator != null) {
                    Log.d("aaaa", "mLeftMenucontainer objectAnimator==" + objectAnimator + " objectAnimator.isRunning()==" + objectAnimator.isRunning());
                    Log.d("aaaa", "objectAnimator.isRunning()==" + objectAnimator.isRunning());
                }

                LogUtils.d("isAnimationStart" + isAnimationStart);
                // LEFT is ignored while a slide is still running.
                if (objectAnimator != null && objectAnimator.isRunning()) {
                    return true;
                }

                if (mLeftMenucontainer.getVisibility() == View.VISIBLE || number.isShown()) {
                    LogUtils.i("4>>>");
                    // With focus on a tip button, the system moves focus.
                    if (getCurrentFocus() != null && isFocusOnTipButtion(getCurrentFocus())) {//焦点在左侧的tip按钮上时交给系统处理
                        return super.onKeyDown(keyCode, event);
                    }

                    //左侧频道处于缩回状态时，再按左键则重新展开
                    if (end_dis != 0) {
                        // A non-zero end_dis means the list was pushed aside. LEFT slides it back
                        // to 0 and focuses the group grid.
                        LogUtils.i("4.1>>>");
                        tv_guide.setVisibility(View.GONE);
                        indicator_layout.setVisibility(View.GONE);
                        startLeftAnimation(end_dis, 0, true);
                        end_dis = 0;
                        mGroupVerticalGridView.requestFocus();
                        return true;
                    }


                    LogUtils.d("mLeftMenucontainer end_dis==" + end_dis);

                    mGroupVerticalGridView.requestFocus();

                    LogUtils.d("mLeftMenucontainer visiable==" + mLeftMenucontainer.getVisibility());
                    if (mLeftMenucontainer.getVisibility() == View.GONE) {
                        showLeftMenu();
                    }
                    mLeftMenucontainer.setVisibility(View.VISIBLE);

                } else {
                    // With the password confirm button focused, returning false lets focus move
                    // normally.
                    if (btn_confirm2.isFocused()) {
                        return false;
                    }
                    LogUtils.i("3>>>");
                    showLeftMenu();
                    return true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !number.isShown()) {//右键
            Logger.d("KEYCODE_DPAD_RIGHT");
            Log.d(TAG, "onKeyDown: isAnimationStart==" + isAnimationStart);
            // RIGHT within 200 ms of the previous one is consumed.
            if (System.currentTimeMillis() - lastRightTime < 200) {
                return true;
            }
            lastRightTime = System.currentTimeMillis();

            if (mLeftMenucontainer.getVisibility() == View.VISIBLE) {
                Logger.d("right: 1>>>");
                if (getCurrentFocus() != null && isFocusOnTipButtion(getCurrentFocus())) {
                    LogUtils.i("right: 1.12222");
                    return super.onKeyDown(keyCode, event);
                } else {
                    // With the list open, RIGHT pushes it aside. When the program grid is hidden,
                    // the key goes to the system.
                    boolean value = handlerLeftMenuForExit();
                    Log.d(TAG, "onKeyDown: value==" + value);
                    if (!value) {
                        return super.onKeyDown(keyCode, event);
                    }

                    return true;
                }
            } else {
                /*
                 * 焦点处在确认按钮上时，不处理右键事件
                 */
                Log.d(TAG, "onKeyDown: btn_confirm.isFocused()==" + btn_confirm.isFocused());
                Log.d(TAG, "onKeyDown: visibility==" + layout_password_input.getVisibility());

                // In the password overlay, RIGHT moves focus into the overlay unless btn_confirm2
                // already has it.
                if (!btn_confirm.isFocused() && layout_password_input.getVisibility() == View.VISIBLE) {
                    if (btn_confirm.isFocused() || btn_confirm2.isFocused()) {
                        return super.onKeyDown(keyCode, event);
                    }
                    layout_password_input.requestFocus();
                    return true;

                }
                if (RecordingStatus == 1) {
                    exitRecord();
                    return true;
                }

            }
            LogUtils.e("  dev live key step 6 ");

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {

            // DOWN, NEXT and PAGE_DOWN step to index - 1 of the playing list; UP, PREVIOUS and
            // PAGE_UP step to index + 1. playVideo wraps the result, so DOWN at index 0 plays the
            // last entry. While recording, a confirm dialog comes first.
            if (layout_password_input.getVisibility() == View.VISIBLE || number.isShown()) {
                return super.onKeyDown(keyCode, event);
            }
            if (mProgramVerticalGridView == null || mProgramAdapter == null || liveBottonNewDialog.isShowing()) {
                return super.onKeyDown(keyCode, event);
            }
            Log.e(TAG, "onKeyDown: play next");
            // isDpadDownUp is only logged.
            isDpadDownUp = false;
            int currentPosition = getNextPlayPosition(true);
            if (RecordingStatus == 0) {
                long startTime = System.currentTimeMillis();
                playNextOrPreview(currentPosition);
                LogUtils.d("playnextorpreview diff time==" + (System.currentTimeMillis() - startTime));
            } else {
                recordRemind(currentPosition);
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS || keyCode == KeyEvent.KEYCODE_PAGE_UP) {

            if (layout_password_input.getVisibility() == View.VISIBLE || number.isShown()) {
                return super.onKeyDown(keyCode, event);
            }
            if (mProgramVerticalGridView == null || mProgramAdapter == null || liveBottonNewDialog.isShowing()) {
                return super.onKeyDown(keyCode, event);
            }
            isDpadDownUp = false;
            int currentPosition = getNextPlayPosition(false);

            if (RecordingStatus == 0) {
                playNextOrPreview(currentPosition);
            } else {
                recordRemind(currentPosition);
            }

        } else if (keyCode == KeyEvent.KEYCODE_INFO || keyCode == KeyEvent.KEYCODE_PROG_YELLOW || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && !number.isShown())) {//确定
            // INFO, YELLOW and CENTER with no list or settings open: CENTER toggles the bottom
            // menu and refreshes its channel and EPG, while the other two are consumed without
            // action here.
            if (mLeftMenucontainer.getVisibility() != View.VISIBLE && mSettingsContainer.getVisibility() != View.VISIBLE) {
                LogUtils.e("  dev live key step 5 ");
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (RecordingStatus == 1) {
                        exitRecord();
                        return true;
                    }
                    hideInfobarOrSettings();
                    if (liveBottonNewDialog != null) {
                        if (liveBottonNewDialog.isShowing()) {
                            liveBottonNewDialog.dismiss();
                            topTimeLl.setVisibility(View.GONE);
                        } else {
                            showOrHideChannelInfo(false);
                            TXSProgramList programList = CacheUtils.getCurrentProgram(getApplicationContext());

                            liveBottonNewDialog.setProgramDataChannelNo(programList);
                            //请求节目单并显示
                            requestCurrentEpg(programList);
                            topTimeLl.setVisibility(View.VISIBLE);
                            liveBottonNewDialog.showWithoutDetail();
                        }
                    }

                    //同步当前频道的加锁状态
                    TXSProgramList programList = CacheUtils.getCurrentProgram(getApplicationContext());
                    // Keeps the old bottom dialog's lock icon in step with the cached channel.
                    if (programList != null) {
                        boolean isLock = getCurrentProgramIsLock(programList);

                        Log.d(TAG, "onKeyDown: currentProgramIsLock==" + isLock);
                        liveBottomDialog.setLckSelected(isLock);
                    }
                }
                return true;
            } else {
                LogUtils.i("1>>>>");
                return super.onKeyDown(keyCode, event);
            }

        } else if (keyCode == KeyEvent.KEYCODE_PROG_BLUE) {//蓝键

            if (mLeftMenucontainer.getVisibility() != View.VISIBLE && mSettingsContainer.getVisibility() != View.VISIBLE && !liveBottomDialog.isShowing()) { // 显示全部节目单
                showAllEpg();
                return true;
            } else {
                Logger.d("1>>>>");
                return super.onKeyDown(keyCode, event);
            }

        } else if (keyCode == KeyEvent.KEYCODE_PROG_RED) {//红键

            if (mLeftMenucontainer.getVisibility() != View.VISIBLE && mSettingsContainer.getVisibility() != View.VISIBLE && !liveBottomDialog.isShowing()) { // 切换收藏
                toggleFavState(null);
                return true;
            } else {
                Logger.d("1>>>>");
                return super.onKeyDown(keyCode, event);
            }

        } else if (keyCode == KeyEvent.KEYCODE_TV_SATELLITE_BS) { //选择声轨
            if (mLeftMenucontainer.getVisibility() != View.VISIBLE && mSettingsContainer.getVisibility() != View.VISIBLE && !liveBottomDialog.isShowing()) {
                getAudioTrack();
                return true;
            } else {
                Logger.d("aaa>>>>");
                return super.onKeyDown(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_TV_SATELLITE) { //选择字幕
            if (mLeftMenucontainer.getVisibility() != View.VISIBLE && mSettingsContainer.getVisibility() != View.VISIBLE && !liveBottomDialog.isShowing()) {
                getPlaySubtitle();
                return true;
            } else {
                Logger.d("bbb>>>>");
                return super.onKeyDown(keyCode, event);
            }
        }

        //输入频道号时按确定键切换频道
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // A CENTER press that reaches this point, with the number box shown, switches to the
            // typed number at once.
            DealUserSwitchChannelByInputNumber();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //焦点是否在左侧的tip按钮上
    private boolean isFocusOnTipButtion(View view) {

        // The four tip-button ids on the channel list.
        if (view.getId() == R.id.left_fav || view.getId() == R.id.left_epg || view.getId() == R.id.left_search || view.getId() == R.id.left_info) {
            return true;
        }

        return false;
    }

    //处理左侧频道缩回中的状态
    private boolean handlerLeftMenuForExit() {
        // The first call pushes the list left by dp_260, leaving part of it visible, and focuses
        // the selected program row. A second call slides the rest out and hides it. It returns
        // false only on a first call with the program grid hidden.
        if (end_dis == 0) {
            //向左移动，隐藏左侧频道
            end_dis = -getResources().getDimension(R.dimen.dp_260);
            tv_guide.setVisibility(View.GONE);
            indicator_layout.setVisibility(View.GONE);

            startLeftAnimation(0, end_dis, true);
            if (mProgramVerticalGridView.getVisibility() != View.VISIBLE) {
                return false;
            }
            int positon = mProgramVerticalGridView.getSelectedPosition();
            LogUtils.d("right selectedPosition==" + positon);
            if (positon != -1) {
                mProgramVerticalGridView.scrollToPosition(positon);
                mProgramVerticalGridView.setSelectedPosition(positon);
            }

            mProgramVerticalGridView.requestFocus();
        } else {
            LogUtils.d("handlerLeftMenuForExit end_dis==" + end_dis);
            startLeftAnimation(end_dis, -mLeftMenucontainer.getWidth(), false);

        }
        return true;
    }


    private boolean handlerClickLeftMenuForExit() {
        // Slides the list fully out from wherever end_dis left it.
        startLeftAnimation(end_dis, -mLeftMenucontainer.getWidth(), false);

        return true;
    }

    private void showLeftMenu() {
        LogUtils.e("dev  live show left menu ");

        // The list opens fully, showing the playing group and row.
        end_dis = 0;
        indicator_layout.setVisibility(View.GONE);
        tv_guide.setVisibility(View.GONE);
        LogUtils.d("mGroupVerticalGridView.getSelectedPosition()==" + mGroupVerticalGridView.getSelectedPosition());
        LogUtils.d("currPlayingGroupPosition.get()==" + currPlayingGroupPosition.get());
        // When the displayed group is the playing group, only the row is reselected. Otherwise the
        // playing group is selected, which triggers the debounced switchGroup, and that reselects
        // the row.
        if (mGroupVerticalGridView.getSelectedPosition() == currPlayingGroupPosition.get()) {
            mProgramVerticalGridView.setSelectedPosition(currPlayingProgramPosition.get());
        } else {
            mGroupVerticalGridView.setSelectedPosition(currPlayingGroupPosition.get());
        }


        startLeftAnimation(-mLeftMenucontainer.getWidth(), 0, true);


        if (mProgramVerticalGridView.getVisibility() == View.VISIBLE) {
            mProgramVerticalGridView.requestFocus();
        } else {
            btn_empty.requestFocus();
        }

    }

    private int getNextPlayPosition(boolean isNext) {
        int currentPosition = 0;

        // An empty displayed group switches playback to the All group at position 0.
        if (mProgramAdapter != null && mProgramAdapter.size() <= 0) {//当前的组没有频道列表，所以切换到全部频道列表
            LogUtils.i("--> switch to \"All\" groupd");
            setGroupPlayingPosition(0);
            CacheUtils.getCurrentProgram(this);

            setProgramPlayingPosition(0);
            setLastProgramClickedPos(-100);
            return currentPosition;
        }

        // isNext true returns the current playing position minus one; false returns it plus one.
        // The result may be -1 or the list size, and playVideo wraps both.
        if (isNext) {//向下移动播放下一个
            currentPosition = currPlayingProgramPosition.get() - 1;
        } else {//向上移动播放上一个
            currentPosition = currPlayingProgramPosition.get() + 1;
        }

        return currentPosition;
    }

  
    /**
     * 录制中切换到指定频道前提示是否退出录制
     *
     * @param position
     */
    public void recordRemindChannel(final int position) {
        // The right button plays the chosen row, closes the list if it is open, then ends the
        // recording as successful. The left button only dismisses.
        final PromptDialog dialog = PromptDialog.newInstance(getString(R.string.do_you_want_to_exit_record), getString(R.string.action_exit_play_yes), getString(R.string.action_exit_play_no));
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

                playVideo(position);
                if (mLeftMenucontainer.getVisibility() == View.VISIBLE) {//隐藏直播频道列表
                    Logger.d("onItemClick() hide left menu.");
                    handlerLeftMenuForExit();
                }
                RecordEndOfAll(true, 0);
            }
        });

        dialog.show(getFragmentManager());

    }
    
    public void exitRecord() {
        // The left button ends the recording as successful; the right one only dismisses.
        final PromptDialog dialog = PromptDialog.newInstance(getString(R.string.do_you_want_to_exit_record), getString(R.string.action_exit_play_yes), getString(R.string.action_exit_play_no));
        dialog.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RecordEndOfAll(true, 0);
            }

        });
        dialog.show(getFragmentManager());
    }

    public void recordRemind(final int currentPosition) {

        // The left button ends the recording and then steps to currentPosition; the right one only
        // dismisses.
        final PromptDialog dialog = PromptDialog.newInstance(getString(R.string.do_you_want_to_exit_record), getString(R.string.action_exit_play_yes), getString(R.string.action_exit_play_no));
        dialog.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //结束录制
                RecordEndOfAll(true, 0);

                //切换频道
                playNextOrPreview(currentPosition);
            }
        });
        dialog.show(getFragmentManager());
    }


    private void playNextOrPreview(int currentPosition) {
        // Ignored while the list or settings panel is open, and limited to one step per 500 ms.
        // Holding a key that repeats every 100 ms therefore changes channel about twice a second.
        if (mLeftMenucontainer.getVisibility() == View.VISIBLE || mSettingsContainer.getVisibility() == View.VISIBLE) {
            Logger.d("left channel or right setting panel is show, ignore...");
            return;
        }

        if (System.currentTimeMillis() - keycodeDpadDownInternal < 500) {
            return;
        }
        keycodeDpadDownInternal = System.currentTimeMillis();

        Logger.d("playNextOrPreview() currentPosition=" + currentPosition);
        playVideo(currentPosition);
    }



    private boolean hideInfobarOrSettings() {
        // Closes at most one layer, the info bar before the settings panel, and reports whether it
        // closed anything.
        if (mChannelInfocontainer.getVisibility() == View.VISIBLE) {
            hideChannelInfo();
            return true;
        } else if (mSettingsContainer.getVisibility() == View.VISIBLE) {
            showOrHideSettingsPanel(false);
            return true;
        }
        return false;
    }

    private void showOrHideSettingsPanel(boolean isShow) {
        // Showing a panel that is already visible, or hiding one that is already hidden, does
        // nothing. The slide animation keeps its end state through setFillAfter.
        if (isShow) {
            if (mSettingsContainer.getVisibility() == View.VISIBLE) {
                return;
            }
        } else {
            if (mSettingsContainer.getVisibility() == View.GONE) {
                return;
            }
        }

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), isShow ? R.anim.in_from_right : R.anim.out_to_right);
        animation.setFillAfter(true);
        mSettingsContainer.startAnimation(animation);
        mSettingsContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // On show, the checkboxes are synced with the cached channel's favourite and lock state.
        if (isShow) {
            showOrHideChannelInfo(false);
            mAddToFavoriteItem.requestFocus();
            TXSProgramList txsProgramList = CacheUtils.getCurrentProgram(getApplicationContext());
            stch_collect.setChecked("1".equals(txsProgramList.getIsFavorite()));
            boolean containsLocked = getCurrentProgramIsLock(txsProgramList);

            Log.d(TAG, "showOrHideSettingsPanel: containsLocked=="+containsLocked);
            stch_lock_channel.setChecked(containsLocked);
        }
    }

    private boolean getCurrentProgramIsLock(TXSProgramList txsProgramList) {
        // A channel is locked when its category id, as a string, is in the active account's lock
        // list. No list means unlocked.
        List<String> lockCategoryList = lockHashMap.get(""+account.getAccountId());
        Log.d(TAG, "showOrHideSettingsPanel: lockCategoryList=="+lockCategoryList+"txsProgramList.getCategoryId()=="+txsProgramList.getCategoryId());
        if(lockCategoryList==null){
            lockCategoryList=lockHashMap.get(""+account.getAccountId());
        }
        return lockCategoryList != null && lockCategoryList.contains(""+txsProgramList.getCategoryId());
    }

    private void setChannelInfoData() {
        // Fills the info bar from the cached channel and shows "loading" until OnShortEpgEvent
        // delivers the EPG entry.
        sendClickEvent("show channel info");
        TXSProgramList txsProgramList = CacheUtils.getCurrentProgram(getApplicationContext());
        Log.d(TAG, "setChannelInfoData() txsProgramList=" + txsProgramList);
        List<String> lockCategoryList = lockHashMap.get(""+account.getAccountId());
        boolean isContainsLocked = lockCategoryList!=null&&lockCategoryList.contains(""+txsProgramList.getCategoryId());
        stch_lock_channel.setChecked(isContainsLocked);
        liveBottonNewDialog.setProgramData(txsProgramList);
        mBigTitle.setText(txsProgramList.getProgramName());
        mChannelNo.setText(txsProgramList.getProgramNumber() + "-");
        Log.d(TAG, "setChannelInfoData() programIcon=" + txsProgramList.getProgramIcon());
        // A channel without an icon URL shows the default live icon.
        if (!TextUtils.isEmpty(txsProgramList.getProgramIcon())) {
            ImgLoadUtils.loadImage(mChannelImage, txsProgramList.getProgramIcon());
        } else {
            mChannelImage.setImageResource(R.drawable.ic_live_icon);
        }

        currentProgramTimeDurationTv.setVisibility(View.GONE);
        currentProgramTimeTv.setVisibility(View.GONE);
        mSmallTitle.setText(getString(R.string.loading));
        mShortInfo.setText(getString(R.string.loading));
        requestCurrentEpg(txsProgramList);
    }


    private void requestCurrentEpg(TXSProgramList txsProgramList) {
        // P and N accounts get "no program" text without a request. Other accounts request the
        // short EPG for the channel id.
        if ("P".equals(account.getAccountType())||"N".equals(account.getAccountType())) {
            mSmallTitle.setText(getString(R.string.tip_no_program));
            mShortInfo.setText(getString(R.string.tip_no_description));
            currentProgramTimeDurationTv.setVisibility(View.GONE);
            currentProgramTimeTv.setVisibility(View.GONE);
            liveBottonNewDialog.setEpgData(null);
        } else {
            CommUtils.getHttpUtils().requestShortEpg(1, txsProgramList.getProgramId());
        }
    }

    private void showOrHideChannelInfo(boolean isShow) {
        Log.d(TAG, "showOrHideChannelInfo: show==" + isShow);
        Log.d(TAG, "showOrHideChannelInfo: mLeftMenucontainer.getVisibility()==" + mLeftMenucontainer.getVisibility());
        // Nothing is shown or hidden while the channel list is open.
        if (mLeftMenucontainer.getVisibility() == View.VISIBLE) return;
        if (isShow) {
            // The bottom menu and the password overlay take precedence, so the info bar is hidden
            // instead.
            if (liveBottonNewDialog.isShowing() || layout_password_input.getVisibility() == View.VISIBLE) {
                hideChannelInfo();
                return;
            }
            Log.d(TAG, "showOrHideChannelInfo: System.currentTimeMillis() - lastShowTime==" + (System.currentTimeMillis() - lastShowTime));
            Log.d(TAG, "showOrHideChannelInfo: mChannelInfocontainer.visibility==" + mChannelInfocontainer.getVisibility());

            if (System.currentTimeMillis() - lastShowTime >= 3000) {
                mChannelInfocontainer.setVisibility(View.VISIBLE);
                ll_control.setVisibility(View.VISIBLE);
                topTimeLl.setVisibility(View.VISIBLE);
            } else {
                if (mChannelInfocontainer.getVisibility() != View.VISIBLE) {
                    mChannelInfocontainer.setVisibility(View.VISIBLE);
                    ll_control.setVisibility(View.VISIBLE);
                    topTimeLl.setVisibility(View.VISIBLE);
                }
            }

            // Each show restarts the 3000 ms auto-hide: showing at t=0 and again at t=2000 keeps
            // the bar until t=5000.
            mChannelInfocontainer.removeCallbacks(delayHideChannelTask);
            setChannelInfoData();
            mChannelInfocontainer.postDelayed(delayHideChannelTask, 3000);
            lastShowTime = System.currentTimeMillis();
        } else {
            hideChannelInfo();
        }
    }

    private void hideChannelInfo() {
        // Hiding resets lastShowTime to 0 so the next show is treated as fresh.
        if (mChannelInfocontainer.getVisibility() != View.VISIBLE) return;
        sendClickEvent("hide channel info");
        mChannelInfocontainer.setVisibility(View.GONE);
        ll_control.setVisibility(View.GONE);
        topTimeLl.setVisibility(View.GONE);
        lastShowTime = 0;
    }

    private void startLeftAnimation(float fromX, float toX, boolean isVisiable) {
        // Animates the list's translationX from fromX to toX over 150 ms. Visibility is applied
        // when the animation ends, and a hidden list restores the program grid and removes the
        // placeholder.
        Logger.d("fromX= " + fromX + ", toX= " + toX);
        if (isVisiable) {
            showOrHideChannelInfo(false);

        }

        LogUtils.d("mLeftMenucontainer isAnimationStart==" + isAnimationStart);
        PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("translationX", fromX, toX);
        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(mLeftMenucontainer, pvh);
        objectAnimator.setDuration(150);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isAnimationStart = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isAnimationStart = false;
                mLeftMenucontainer.setVisibility(isVisiable ? View.VISIBLE : View.GONE);

                objectAnimator.cancel();
                if (!isVisiable) {
                    btn_empty.setVisibility(View.GONE);
                    mProgramVerticalGridView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isAnimationStart = false;

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void showChannelInfo() {
        // Gathers the cached channel, the EPG texts shown in the info bar and the last EPG ids
        // into the info dialog. Without a valid selected row, a "loading" toast appears instead.
        ChannelInfoItem channelInfoItem = new ChannelInfoItem();
        Account activeAccount = AccountDaoHelper.getIsActivieAccount();
        channelInfoItem.setAccountType(activeAccount.getAccountType());
        channelInfoItem.setTitles(mSmallTitle.getText().toString());
        channelInfoItem.setDescs(mShortInfo.getText().toString());
        if (mProgramAdapter == null || mProgramVerticalGridView.getSelectedPosition() < 0 || mProgramVerticalGridView.getSelectedPosition() > mProgramAdapter.size() - 1) {
            ToastUtils.showToast(getString(R.string.loading));
            return;
        }
        TXSProgramList txsProgramList = CacheUtils.getCurrentProgram(this);
        if (txsProgramList == null) {
            ToastUtils.showToast(getString(R.string.unknown));
            return;
        }

        channelInfoItem.setCategory_id(String.valueOf(txsProgramList.getCategoryId()));
        channelInfoItem.setCategory_name(txsProgramList.getCategoryName());
        channelInfoItem.setProgram_id(txsProgramList.getProgramId());
        channelInfoItem.setProgram_name(txsProgramList.getProgramName());
        channelInfoItem.setProgram_number(txsProgramList.getProgramNumber());
        channelInfoItem.setTv_archive(txsProgramList.getIsTvArchive());
        channelInfoItem.setTv_archive_duration(txsProgramList.getTvArchiveDuration());
        if (mCurrentEpg != null) {
            channelInfoItem.setEpg_id(mCurrentEpg.getEpg_id());
            channelInfoItem.setEpg_number(mCurrentEpg.getId());
        }
        channelInfoItem.setEpg_channel_id(txsProgramList.getEpgId());
        Log.d(TAG, "showChannelInfo() IsTvArchive=" + channelInfoItem.getTv_archive());
        channelInfoDialog.initData(channelInfoItem);
        ll_control.setVisibility(View.VISIBLE);
        channelInfoDialog.show(getSupportFragmentManager(), "12");
    }

    private void getAudioTrack() {
        // Counts the audio tracks of the current ijk media player. The track dialog opens only
        // when there is at least one.
        ITrackInfo[] trackInfo = emptyControlVideo.getGSYVideoManager().getPlayer().getMediaPlayer().getTrackInfo();
        String ToastMsg = getString(R.string.AudioTrackEmptyHintMsg);
        if (trackInfo == null) {
            ToastUtils.showToast(ToastMsg);
            return;
        }
        ArrayList<String> audioName = new ArrayList<>();
        int AudioTrackCount = 0;
        for (int i = 0; i < trackInfo.length; i++) {
            ITrackInfo ijkTrackInfo = trackInfo[i];
            final int trackType = ijkTrackInfo.getTrackType();
            if (trackType == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                AudioTrackCount++;
                audioName.add(ijkTrackInfo.getInfoInline());
            }
        }
        if (AudioTrackCount > 0) {
            new AudioTracksDlg(this, emptyControlVideo).show();
        } else {
            ToastUtils.showToast(ToastMsg);
        }
    }

    private void getPlaySubtitle() {
        ITrackInfo[] trackInfo = null;
        String ToastMsg = getString(R.string.SubtitleTrackEmptyHintMsg);
        // The media player is checked for null before the subtitle tracks are read. No subtitle
        // track gives a toast.
        if (emptyControlVideo.getGSYVideoManager().getPlayer().getMediaPlayer() != null)
            trackInfo = emptyControlVideo.getGSYVideoManager().getPlayer().getMediaPlayer().getTrackInfo();
        if (trackInfo == null) {
            ToastUtils.showToast(ToastMsg);
            return;
        }
        int SUBTRACKCOUNT = 0;

        for (int i = 0; i < trackInfo.length; i++) {
            ITrackInfo ijkTrackInfo = trackInfo[i];
            final int trackType = ijkTrackInfo.getTrackType();
            // subtitle track type
            if (trackType == ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) {

                SUBTRACKCOUNT++;
            }
        }
        if (SUBTRACKCOUNT > 0) {
            SubtitleTrackDlg subtitleTrackDlg = new SubtitleTrackDlg(this, emptyControlVideo);
            subtitleTrackDlg.setAmSubtitleSwitchTrackListener(new IjkVideoView.OnAmSubtitleSwitchTrackListener() {
                @Override
                public void DoAmSubtitleSwitchTrack(int CurrentpspTrackIndex) {

                }
            });
            subtitleTrackDlg.show();
        } else {
            ToastUtils.showToast(ToastMsg);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles settings-panel and player-button clicks. The record item only stops an active
        // recording.
        switch (v.getId()) {
            case R.id.add_to_favorite_item:
                toggleFavState(null);
                break;
            case R.id.audio_item:
                getAudioTrack();
                break;
            case R.id.subtitle_item:
                getPlaySubtitle();
                break;
            case R.id.search_program_item:
                showSearchDialog();
                break;
            case R.id.disply_mode_item:
                showDisplayModeDialog();
                break;
            case R.id.player_type_item:
                showPlayerTypeDialog();
                break;
            case R.id.lock_channel_item:
                toggleLockState(null);
                break;
            case R.id.record_play:
                startActivity(new Intent(this,RecordListActivity.class));
                break;
            //开始或结束录制
            case R.id.record_start_stop_item:
                if (RecordingStatus==1){//结束录制
                    exitRecord();
                }
                break;
        }
    }

    private void toggleLockState(ActionStateView stateView) {
        LogUtils.i("toggleLockState: " + stateView);
        // A second toggle while one is running is dropped.
        if(lockExecting){
            LogUtils.w("toggleLockState is execting.");
            return;
        }
        this.lockExecting = true;
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {

            private  boolean isLockedState = false;
            private TXSProgramList txsProgramList;
            private boolean isLocked;
            private boolean showInputPasswordDialog = false;

            @Override
            protected void running() throws InterruptedException {
                // Reads the cached channel and its lock state off the main thread.
                txsProgramList = CacheUtils.getCurrentProgram(getApplicationContext());
                isLocked = getCurrentProgramIsLock(txsProgramList);
                Log.d(TAG, "running: isLocked==" + isLocked);

                // After the password has been entered once, the lock is switched directly in the
                // database and in lockHashMap. Otherwise updateUI opens the password dialog.
                if (hasLockedRecord) {
                    handler.post(() -> {
                        if(stateView !=null){
                            stateView.showLoading();
                        }
                    }) ;
                    showInputPasswordDialog = false;
                    if (isLocked) {
                        // "0" is passed as the category type to updateLockSate.
                        programListDaoHelper.updateLockSate(txsProgramList.getProgramId(), "" + txsProgramList.getCategoryId(), "0", false);
                        updateLockHashMap2Unlock(txsProgramList, AccountDaoHelper.getIsActivieAccount());
                        isLockedState = false;
                    } else {
                        programListDaoHelper.updateLockSate(txsProgramList.getProgramId(), "" + txsProgramList.getCategoryId(), "0", true);
                        updateLockHashMap2Locked(txsProgramList, AccountDaoHelper.getIsActivieAccount());
                        isLockedState = true;
                    }

                } else {
                    showInputPasswordDialog = true;
                }
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                if (showInputPasswordDialog) {
                    // toLock is the opposite of the state read in running().
                    showInputPasswordDialog(txsProgramList.getProgramId(), "" + txsProgramList.getCategoryId(), "0", stateView,!isLocked);
                } else {
                    //结束
                    if (stateView != null){
                        stateView.setImageResource(isLockedState? R.drawable.lock_normal_2: R.drawable.unlock_normal_2);
                    }
                    lockActionFinish();

                }

            }

            @Override
            protected void onError(Exception e) {
                super.onError(e);
                LogUtils.e("onError: " + e);
                // On error, the icon is reset from lockHashMap.
                if (stateView != null){
                    //重新加载最新的状态
                    boolean b = getCurrentProgramIsLock(txsProgramList);
                    stateView.setImageResource(b? R.drawable.lock_normal_2: R.drawable.unlock_normal_2);
                }

                lockExecting = false;
                keyAvailable = true;
            }
        });

    }

    private void lockActionFinish() {
        // Sends UPDATE_PROGRAM_LIST with a non-null obj, which that handler branch needs, and
        // disables the favourite item until handler re-enables it on that message.
        Message x = handler.obtainMessage(UPDATE_PROGRAM_LIST, 1111);
        handler.sendMessage(x);
        //禁用
        mAddToFavoriteItem.setEnabled(false);
        lockExecting = false;
        keyAvailable = true;
    }

    private void showInputPasswordDialog(final String progId, final String catId, final String chanType, final ActionStateView stateView, final boolean toLock) {
        LogUtils.i("showInputPasswordDialog, toLock -> " +toLock);
        // The lock overlay is hidden so the dialog has focus.
        if (layout_password_input.getVisibility() == View.VISIBLE) {
            layout_password_input.setVisibility(View.GONE);
        }
        UnlockChannelDialog dialog = new UnlockChannelDialog();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On dismiss, the icon returns to the state before the request, and the toggle
                // guard and key block are released.
                if (stateView != null) {
                    stateView.setImageResource(toLock? R.drawable.unlock_normal_2:R.drawable.lock_normal_2);
                }
                lockExecting = false;
                keyAvailable = true;
            }
        });
        dialog.setOnCheckedPassedListener(new UnlockChannelDialog.OnCheckedPassedListener() {
            @Override
            public void onPassed() {
                doLockSwitchkAction(stateView, progId, catId, chanType, toLock);
            }
        });
        dialog.show(getFragmentManager());
    }



    private void doLockSwitchkAction(final ActionStateView stateView, final String programId, final String categoryId, final String categoryType, final boolean toLock) {
        // Passing the dialog counts as entering the password, so later toggles and locked channels
        // skip it.
        hasLockedRecord = true;

        if (null != stateView) {
            stateView.showLoading();
        }

        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            private TXSProgramList txsProgramList;

            @Override
            protected void running() throws InterruptedException {
                // The database is updated first, then lockHashMap for the cached channel. Without
                // a cached channel, the map is left unchanged.
                programListDaoHelper.updateLockSate(programId, categoryId, categoryType, toLock);
                txsProgramList = CacheUtils.getCurrentProgram(getApplicationContext());
                if (null == txsProgramList) {
                    return;
                }

                if (toLock) {
                    updateLockHashMap2Locked(txsProgramList, AccountDaoHelper.getIsActivieAccount());
                } else {
                    updateLockHashMap2Unlock(txsProgramList, AccountDaoHelper.getIsActivieAccount());
                }
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                if (null != stateView) {
                    stateView.setImageResource(toLock ? R.drawable.lock_normal_2 : R.drawable.unlock_normal_2);
                }
                lockActionFinish();
            }

            @Override
            protected void onError(Exception e) {
                super.onError(e);
                if (null != stateView) {
                    stateView.setImageResource(toLock ? R.drawable.unlock_normal_2 : R.drawable.lock_normal_2);
                }
                lockExecting = false;
                keyAvailable = true;
            }
        });
    }

    private void showSearchDialog() {
        // Search covers the All list. Choosing a result makes All the playing group before the
        // channel plays.
        if (null == mAllTXSProgramList || mAllTXSProgramList.isEmpty()) {
            LogUtils.i("channel is emty, search ignore.");
            return;
        }

        showOrHideChannelInfo(false);

        final ProgramSearchDialog dialog = new ProgramSearchDialog();
        dialog.setData(mAllTXSProgramList);
        dialog.show(getSupportFragmentManager());

        dialog.setOnItemCheckedListener(new ProgramSearchDialog.OnItemCheckedListener() {
            @Override
            public void onItemClick(TXSProgramList item) {
                dialog.dismiss();

                Account activeAccount = AccountDaoHelper.getIsActivieAccount();
                Logger.d("account - > " + activeAccount);

                if (activeAccount == null) {
                    Logger.d("Active account is null.");
                    ToastUtils.showToast(getString(R.string.tip_account_empty));
                    return;
                }

                mGroupVerticalGridView.setSelectedPosition(0);
                setGroupPlayingPosition(0);

                playVideoForChannel(activeAccount, item);
            }
        });

        hideLeftChannel();
    }

    private void showDisplayModeDialog() {
        final ChooseListDialog dialog = ChooseListDialog.newInstance(displayModeNames, getString(R.string.title_dispaly_mode));

        dialog.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Saves the chosen value, applies the same show-type mapping as initDisplayMode,
                // and restarts finalUrl so the new type takes effect.
                int checkedValue = Constant.DISPLAY_MODE_VALUES[position];

                Settings.getInstance(getApplicationContext()).setPlayerRatioForLive(checkedValue);
                tv_current_mode.setText(displayModeNames[position]);

                if (checkedValue == 3) {
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
                } else if (checkedValue == 0) {
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
                } else if (checkedValue == 2) {
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                } else if (checkedValue == 4) {
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9);
                } else if (checkedValue == 5) {
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_4_3);
                }

                dialog.dismiss();
                showLoading();

                keyAvailable = false;
                emptyControlVideo.release();
                keyAvailable = true;

                if (finalUrl != null && finalUrl.contains(".avi")) {
                    emptyControlVideo.setOverrideExtension("avi");
                } else if (finalUrl != null && (finalUrl.contains(".m3u8") || finalUrl.contains(".m3u"))) {
                    emptyControlVideo.setOverrideExtension("m3u8");
                } else {
                    emptyControlVideo.setOverrideExtension("");
                }

                emptyControlVideo.setUp(finalUrl, false, null);
                emptyControlVideo.startPlayLogic();
            }
        });

        int checkedPosition = getDialayModeIndex();
        dialog.setCheckedPosition(checkedPosition);
        tv_current_mode.setText(displayModeNames[checkedPosition]);

        dialog.show(getSupportFragmentManager());
    }

    private void showPlayerTypeDialog() {
        final ChooseListDialog dialog = ChooseListDialog.newInstance(playerTypeNames, getString(R.string.player_type_title));

        dialog.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {

            @Override
            public void onItemClick(View itemView, int position) {
                dialog.dismiss();

                // Saves the chosen type, switches the global PlayerFactory manager, and restarts
                // finalUrl on the new player. With no URL, a toast is shown and nothing plays.
                final int checkedValue = Constant.MEDIA_PLAYER_TYPE_VALUES[position];
                Settings.getInstance(getApplicationContext()).setPlayerTypeForLive(checkedValue);

                tv_current_player_type.setText(playerTypeNames[position]);
                setVideoViewPlayerType();

                if (Settings.PV_PLAYER__IjkMediaPlayer == checkedValue) {
                    LogUtils.d("playtype= IjkPlayerManager");
                    PlayerFactory.setPlayManager(IjkPlayerManager.class);
                } else if (Settings.PV_PLAYER__AndroidMediaPlayer == checkedValue) {
                    PlayerFactory.setPlayManager(SystemPlayerManager.class);
                } else if (Settings.PV_PLAYER__IjkExoMediaPlayer == checkedValue) {
                    LogUtils.d("playtype= Exo2PlayerManager");
                    PlayerFactory.setPlayManager(Exo2PlayerManager.class);
                }

                showLoading();

                keyAvailable = false;
                emptyControlVideo.release();
                keyAvailable = true;

                liveBottonNewDialog.setPlayerTypeNotify();

                if (StringUtils.isEmpty(finalUrl)) {
                    ToastUtils.showToast(getString(R.string.link_is_empty));
                    return;
                }

                if (finalUrl.contains(".avi")) {
                    emptyControlVideo.setOverrideExtension("avi");
                } else if (finalUrl.contains(".m3u8") || finalUrl.contains(".m3u")) {
                    emptyControlVideo.setOverrideExtension("m3u8");
                } else {
                    emptyControlVideo.setOverrideExtension("");
                }

                emptyControlVideo.setUp(finalUrl, false, null);
                emptyControlVideo.startPlayLogic();
            }
        });

        int checkedPosition = getPlayerTypeIndex();
        dialog.setCheckedPosition(checkedPosition);
        tv_current_player_type.setText(playerTypeNames[checkedPosition]);

        dialog.show(getSupportFragmentManager());
    }

    protected void sortCollection(List<TXSProgramList> lst) {
        if (lst == null || lst.isEmpty()) {
            return;
        }
        Collections.sort(lst, new Comparator<TXSProgramList>() {
            public int compare(final TXSProgramList arg0, final TXSProgramList arg1) {
                // Sorts ascending by Integer.parseInt of the program number. A non-numeric number
                // throws NumberFormatException out of the sort.
                int programNum0 = Integer.parseInt(arg0.getProgramNumber());
                int programNum1 = Integer.parseInt(arg1.getProgramNumber());
                if (programNum0 > programNum1) {
                    return 1;
                } else if (programNum0 < programNum1) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    private void toggleFavState(final IndicatorStateView stateView) {

        LogUtils.v("toggleFavState: " + stateView);

        // A second toggle while one runs is dropped.
        if (favouritedExecting) {
            LogUtils.w("actionFavourited is execting.");
            return;
        }

        if (null != stateView) {
            stateView.showLoading();
        }

        favouritedExecting = true;
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {

            private TXSProgramList txsProgramList;

            @Override
            protected void running() throws InterruptedException {
                LogUtils.i("run --> start");

                txsProgramList = CacheUtils.getCurrentProgram(getApplicationContext());

                // The state before the toggle; the database receives its opposite.
                isFavourtedState = "1".equals(txsProgramList.getIsFavorite());
                LogUtils.d("toggle fav isFavourtedState==" + isFavourtedState);

                if (programListDaoHelper != null) {
                    long st = System.currentTimeMillis();
                    LogUtils.d("txsProgramList.getProgramId()==" + txsProgramList.getProgramId());

                    programListDaoHelper.updateFavoriteSatte(txsProgramList.getProgramId(), !isFavourtedState);

                    LogUtils.i("updateFavoriteSatte spend -> " + (System.currentTimeMillis() - st));
                }

                int index = -1;
                LogUtils.d("this.txsProgramList==" + txsProgramList);
                //update mAllTXSProgramList
                if ("P".equals(account.getAccountType()) || "N".equals(account.getAccountType())) {
                    // P and N accounts find the channel in the All list by program number and
                    // switch to that instance. Other accounts use indexOf, which relies on equals.
                    for (int i = 0; i < mAllTXSProgramList.size(); i++) {
                        TXSProgramList txsprogramListtemp = mAllTXSProgramList.get(i);
                        LogUtils.d("txsprogramListtemp==" + txsprogramListtemp);
                        if (txsprogramListtemp.getProgramNumber().equals(txsProgramList.getProgramNumber())) {
                            txsProgramList = txsprogramListtemp;
                            index = i;
                            break;
                        }
                    }
                } else {
                    index = mAllTXSProgramList.indexOf(txsProgramList);
                }

                //update mFavoriteList
                try {
                    if (!"P".equals(account.getAccountType()) && !"N".equals(account.getAccountType())) {
                        // true meant favourite, so the channel is removed; otherwise it is added.
                        // P and N accounts remove by program number. The list is resorted either
                        // way, and errors are only logged.
                        if (isFavourtedState) {
                            mFavoriteList.remove(txsProgramList);
                        } else {
                            mFavoriteList.add(txsProgramList);
                        }
                    } else {
                        if (isFavourtedState) {
                            for (int i = 0; i < mFavoriteList.size(); i++) {
                                TXSProgramList txsprogramListtemp = mFavoriteList.get(i);
                                if (txsProgramList.getProgramNumber().equals(txsprogramListtemp.getProgramNumber())) {
                                    mFavoriteList.remove(i);
                                    break;
                                }

                            }
                        } else {
                            mFavoriteList.add(txsProgramList);
                        }
                    }
                    sortCollection(mFavoriteList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtils.d("index==" + index);
                if (index != -1) {
                    LogUtils.i("update item(index=" + index + ") in All group.");
                    // The All-list copy gets "0" when it was a favourite and "1" otherwise,
                    // matching the paging cache and the cached current program below.
                    mAllTXSProgramList.get(index).setIsFav(isFavourtedState ? "0" : "1");
                }

                LivePagingUtils.updateItemFavourite(txsProgramList, !isFavourtedState);

                txsProgramList.setIsFav(isFavourtedState ? "0" : "1");
                CacheUtils.saveCurrentProgram(getApplicationContext(), txsProgramList);
                // Posted so other screens can refresh their favourites.
                EventBus.getDefault().post(new FavouriteHistoryEvent("collect_state_changed", null));
            }

            @Override
            protected void updateUI() {
                super.updateUI();

                favouritedExecting = false;
                updateBottomNewDialogFavState();

                if (null != stateView) {
                    stateView.reset();
                }

                // When playing from Favourite, the row is added or removed and playback steps to
                // the current position minus one, for example from row 3 to row 2 of the updated
                // list. An empty list with the channel list open moves the selection to All.
                if (currPlayingGroupPosition.get() == 1) {
                    if (isFavourtedState) {
                        mProgramAdapter.remove(txsProgramList);
                    } else {
                        mProgramAdapter.add(txsProgramList);
                    }

                    //play next program
                    int nextPosition = getNextPlayPosition(true);
                    playNextOrPreview(nextPosition);

                    mLastProgramClickedPos.set(-100);

                    setGroupMetaInfo(getString(R.string.favourite2), mProgramAdapter.size(), mProgramAdapter.size());

                    if (mProgramAdapter.size() <= 0 && mLeftMenucontainer.getVisibility() == View.VISIBLE) {
                        LogUtils.i("switch group to All group");
                        mGroupVerticalGridView.setSelectedPosition(0);
                    }

                } else {
                    LogUtils.d("other group txsProgramList==" + txsProgramList);
                    int index = mProgramAdapter.indexOf(txsProgramList);

                    LogUtils.d("other group index ==" + index);
                    if (index != -1) {
                        mProgramAdapter.replace(index, txsProgramList);//make ui update.
                    }
                }

                // The toast names the action taken, judged from the state before the toggle.
                if (isFavourtedState) {
                    ToastUtils.showToast(getString(R.string.remove_fav));
                } else {
                    ToastUtils.showToast(getString(R.string.add_fav));
                }

                mAddToFavoriteItem.setEnabled(true);

                // Also records the change in CacheUtils by program id.
                CacheUtils.setFavPrograms(getApplicationContext(), !isFavourtedState, txsProgramList.getProgramId());
            }

            @Override
            protected void onError(Exception e) {
                super.onError(e);
                LogUtils.e("onError: " + e);
                favouritedExecting = false;

                if (null != stateView) {
                    stateView.reset();
                }
            }
        });
    }

    //function1: Record to TS file, when you start record,You should call RecordStartByDownloadFile function
    public void RecordStartByDownloadFile() {
        new Thread(){
            @Override
            public void run(){
                // Downloads from mLastPlayUrl on a new thread, so a channel must have been played
                // first.
                Log.d(TAG, "RecordToTSFile() mLastPlayUrl" +mLastPlayUrl);
                DownLoadTSFile.StartDownloadTsFile(mLastPlayUrl);
            }
        }.start();
    }
    //function1: When you need to stop record, you should call RecordEndByDownloadFile function
    public void RecordEndByDownloadFile() {
        DownLoadTSFile.DoEndDownloadTs();
    }

    //function2: Record to Media file, when you start record,You should call RecordStartByMediaPlayer function
    public void RecordStartByMediaPlayer(String mMediaFileName) {
        // Recording starts only when the player supports it, and MSG_IS_RECORD checks after 1 s
        // that it began.
        if (emptyControlVideo.isSupportRecord()) {
            emptyControlVideo.startRecord(mMediaFileName);
            handler.sendEmptyMessageDelayed(MSG_IS_RECORD, 1000);
        }

    }

    private void doMediaRecorderStart() {
        // The result is only logged.
        MediaProjectionHelper.getInstance().startMediaRecorder(new MediaRecorderCallback() {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                LogUtils.i("MediaRecorder onSuccess: " + file.getAbsolutePath());
                LogUtils.d("MediaRecorder onSuccess:==" + file.getAbsolutePath());
            }

            @Override
            public void onFail() {
                super.onFail();
                LogUtils.e("MediaRecorder onFail");
            }
        });
    }
    //function2: You should call the function when u want to stop record
    public void RecordEndByMediaPlayer() {
        if(emptyControlVideo != null && emptyControlVideo.isSupportRecord()){
            emptyControlVideo.stopRecord();
        }
    }
    private void doMediaRecorderStop() {
        MediaProjectionHelper.getInstance().stopMediaRecorder();
    }

    private void doServiceStart() {
        MediaProjectionHelper.getInstance().startService(this);
    }

    private void doServiceStop() {
        MediaProjectionHelper.getInstance().stopService(this);
    }



    public void RecordStartOfAll(String path) {
        Log.e("dbg", "path==" + path);
        // RecordingStatus becomes 1 even when the player does not support recording; in that case
        // the MSG_IS_RECORD check is not sent.
        RecordStartByMediaPlayer(path);
        RecordingStatus = 1;
    }

    public void RecordEndOfAll(final boolean isRecordSuccess, final long recordFailCode) {
        // Marks recording as stopped at once and blocks keys. Stopping, measuring the file and
        // saving the row happen on an io thread, and the UI is reset on the main thread.
        Log.e(TAG, "RecordEndOfAll: isRecordSuccess==" + isRecordSuccess);
        Log.e(TAG, "RecordEndOfAll() start.");
        showLoading();
        keyAvailable = false;
        RecordingStatus = 0;

        isRecordingExit = true;
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Log.e("TAG", "RecordEndByMediaPlayer");
                long startTime = System.currentTimeMillis();
                try {
                    RecordEndByMediaPlayer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "RecordEndByMediaPlayer after");
                long fileLength = 0;
                // liveRecorded is the row created when the recording started, and it is completed
                // here.
                liveRecorded.setRecordStopTime(System.currentTimeMillis() + "");
                liveRecorded.setIsRecordSuccess(isRecordSuccess);
                if (liveRecorded.getFilePath().startsWith("smb://")) {
                    Log.e("TAG", "before samba file length");
                    try {
                        SambaServerPath sambaServerPath = SambaServerPathDaoHelper.getSambaServerPathWhichIsChecked();
                        if (sambaServerPath != null && sambaServerPath.getUrl().startsWith("smb://")) {
                            LogUtils.e("before sambaIsFileExist");
                            boolean isExist = IjkMediaPlayer.sambaIsFileExist(liveRecorded.getFilePath());
                            LogUtils.e("after sambaIsFileExist");
                            if (isExist) {
                                Log.e(TAG, "path==" + sambaServerPath.getUrl());
                                Log.e(TAG, "liveRecorded path==" + liveRecorded.getFilePath());
                                fileLength = IjkMediaPlayer.sambaGetFileSize(liveRecorded.getFilePath());
                                LogUtils.e("fileLength==" + fileLength);
                            } else {
                                fileLength = 0;
                            }
                        } else {
                            fileLength = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("TAG", "after samba file length");
                } else {
                    File m3u8File = new File(liveRecorded.getFilePath());
                    fileLength = m3u8File.exists() ? m3u8File.length() : 0;
                }
                String fileSize = Formatter.formatFileSize(LivePlayActivity.this, fileLength);
                liveRecorded.setFileSize(fileSize);
                // A recording shorter than 500 bytes counts as failed
                if (!(isRecordSuccess && fileLength >= 500)) {
                    // Example: success with 300 bytes and code 0 stores fail code -1 and the
                    // failure text. A failed recording with code 12 keeps 12.
                    if (recordFailCode == 0 || recordFailCode == -1) {
                        liveRecorded.setRecordFailCode(-1L);
                    } else {
                        liveRecorded.setRecordFailCode(recordFailCode);
                    }
                    liveRecorded.setFailReason(LivePlayActivity.this.getResources().getString(R.string.record_failed));
                }

                LiveRecordDaoHelper.insertLiveRecord(liveRecorded);
                long endTime = System.currentTimeMillis();
                Log.e("TAG", "diff RecordEndByMediaPlayer time==" + (endTime - startTime));
                emitter.onNext(0);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        isRecordingExit = false;
                        hideRefreshRecordUI();
                        hideLoading();
                        LogUtils.d("stop record complete");
                        // Keys are unblocked one second after the UI reset.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                keyAvailable = true;
                            }
                        }, 1000);

                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        hideLoading();
                        keyAvailable = true;

                    }
                });
        TaskUtils.runOnQueue(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    private void hideRefreshRecordUI() {
        // Resetting sumPoint to 0 stops timerTask from updating or ending the recording.
        timerecord.setText("00:00");
        rl_record.setVisibility(View.GONE);
        RecordingStatus = 0;
        sumPoint = 0;
    }

    /**
     * Starts recording when none is running and shows the record indicator, otherwise stops it.
     *
     * @param path target path of the recording
     */
    private void RecordStartStopBySettings(String path) {
        if (RecordingStatus == 0) {
            RecordStartOfAll(path);
            rl_record.setVisibility(View.VISIBLE);
        } else {
            RecordEndOfAll(true, 0);
        }
    }

    public void showAllEpg() {
        // Passes the current EPG entry's timestamps, which are null before any entry has arrived,
        // and closes the list if it is open.
        Intent intent = new Intent(getApplicationContext(), EpgInfoActivity.class);
        intent.putExtra("currentStartTimeStamp",startStampTime);
        intent.putExtra("currentStopTimeStamp", stopStampTime);
        startActivity(intent);
        if (mLeftMenucontainer.getVisibility() == View.VISIBLE) {
            mLeftMenucontainer.setVisibility(View.GONE);
        }
        hideLoading();
    }

    private void ReleaseMediaPlayerInLoadFail() {
        // Ends an active recording as successful with code 0.
        Log.d(TAG, "ReleaseMediaPlayer() RecordingStatus=" + RecordingStatus);
        if (RecordingStatus == 1) {
            RecordEndOfAll(true, 0);
        }
    }

    private void ReleaseMediaPlayer() {
        Log.d(TAG, "ReleaseMediaPlayer() RecordingStatus=" + RecordingStatus);
        if (RecordingStatus == 1) {
            RecordEndOfAll(true, 0);
        }
    }

    private void DoSometingsBeforeFinish() {
        Log.d(TAG, "DoSometingsBeforeFinish() start.");
        ReleaseMediaPlayer();
    }

    private void DoSometingsBeforeFinishInLoadFail() {
        Log.d(TAG, "DoSometingsBeforeFinishInLoadFail() start.");
        ReleaseMediaPlayerInLoadFail();
    }


    @Override
    protected void onPause() {
        // isOnResume false keeps the PAUSE handler and the network observer from restarting
        // playback while the activity is in the background.
        super.onPause();
        resetPlayerErrorCount();
        isOnResume = false;
        emptyControlVideo.onVideoPause();
        LogUtils.d("emptyControlVideo onpause currentstate==" + emptyControlVideo.getCurrentState());
        LogUtils.d("onpause live");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.e(" trc stop live  ");
    }

    @Override
    protected void onDestroy() {
        // The static lock map is cleared for the next instance, which rebuilds it in dealDataInit.
        if (lockHashMap != null) {
            lockHashMap.clear();
        }
        Utils.disposeUtils();
        destoryReleaseFunction();
        super.onDestroy();
        keyAvailable = false;
        // Releases this player and every GSY player, then resets the exit flag.
        emptyControlVideo.release();
        GSYVideoManager.releaseAllVideos();
        keyAvailable = true;
        isDestroying = false;
    }

    private void destoryReleaseFunction() {
        LogUtils.v("destoryReleaseFunction");
        long startTime = System.currentTimeMillis();
        // Undoes the registrations made in onCreate, initData and initReciver, stops the timer and
        // clears categoryList. receiver and timer are set to null, so a second call skips them.
        EventBus.getDefault().unregister(this);
        NetworkChangeStatusSubject.getInstance().deleteObserver(networkObserver);
        ReleaseMediaPlayer();
        long endTime = System.currentTimeMillis();
        LogUtils.i("media player release spend -> " + (endTime - startTime) + "ms");
        startTime = System.currentTimeMillis();
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        mChannelInfocontainer.removeCallbacks(delayHideChannelTask);
        delayHideChannelTask = null;
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }

        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }


        if (categoryList != null) {
            categoryList.clear();
            categoryList = null;
        }
        endTime = System.currentTimeMillis();
        LogUtils.i("finished spend -> " + (endTime - startTime) + "ms");
    }

    /**
     * Appends a digit to the typed channel number and shows it.
     */
    private void updateText(int num) {
        // Appends without a length limit and shows the box if it is hidden.
        if (!number.isShown()) {
            number.setVisibility(View.VISIBLE);
        }
        stringBuffer.append(num);
        tvNumber.setText(stringBuffer);
    }

    /**
     * Removes the last digit of the typed channel number.
     */
    private void deleText() {
        // Does nothing when the box is hidden or the buffer is empty.
        if (number.isShown() && stringBuffer.toString().length() != 0) {
            stringBuffer.delete(stringBuffer.toString().length() - 1, stringBuffer.toString().length());
            tvNumber.setText(stringBuffer);
        }
    }

    /**
     * Handles the number keys and the delete key for typing a channel number.
     *
     * @param keyCode key code of the pressed key
     * @param event   the key event
     * @return true if the key was handled
     */
    private boolean keyNumberCode(int keyCode, KeyEvent event) {
        // result is true for every digit, even an ignored leading 0, so onKeyDown restarts the 1.5
        // s countdown on each digit key.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                    Log.i("keyNumberCode", stringBuffer.toString() + "@@@@@@@@@@@@");
                    // A leading zero is ignored
                    if (stringBuffer.toString().length() != 0) {
                        updateText(0);
                    }
                break;
            case KeyEvent.KEYCODE_1:
                updateText(1);
                break;
            case KeyEvent.KEYCODE_2:
                updateText(2);
                break;
            case KeyEvent.KEYCODE_3:
                updateText(3);
                break;
            case KeyEvent.KEYCODE_4:
                updateText(4);
                break;
            case KeyEvent.KEYCODE_5:
                updateText(5);
                break;
            case KeyEvent.KEYCODE_6:
                updateText(6);
                break;
            case KeyEvent.KEYCODE_7:
                updateText(7);
                break;
            case KeyEvent.KEYCODE_8:
                updateText(8);
                break;
            case KeyEvent.KEYCODE_9:
                updateText(9);
                break;
            case KeyEvent.KEYCODE_DEL:
                deleText();
                break;
            default:
                result = false;
                break;
        }
        return result;
    }


    private void DealUserSwitchChannelByInputNumber() {
        // Empty input only hides the box. Otherwise the buffer is cleared and the text is parsed
        // as an int, with a toast when it is not a number.
        String UserSetNumber = tvNumber.getText().toString();
        number.setVisibility(View.GONE);
        if (UserSetNumber.length() > 0) {
            Logger.d("DealUserSwitchChannelByInputNumber() UserSetNumber=" + UserSetNumber);
            time = System.currentTimeMillis();
            stringBuffer.delete(0, stringBuffer.length());
            Logger.d("DealUserSwitchChannelByInputNumber() mAllTXSProgramList.size()=" + mAllTXSProgramList.size());

            boolean isFindProgram = false;
            int userNumber;
            try {
                userNumber = Integer.parseInt(UserSetNumber);
            } catch (NumberFormatException e) {
                ToastUtils.showToast(getResources().getString(R.string.tip_no_program_found));
                return;
            }
            for (TXSProgramList program : mAllTXSProgramList) {
                // Numbers are compared as ints, so typed "7" matches program number "07". A
                // non-numeric program number is skipped, and input beyond int range such as
                // "9999999999" finds no program.
                int programNumber;
                try {
                    programNumber = Integer.parseInt(program.getProgramNumber());
                } catch (NumberFormatException e) {
                    continue;
                }
                if (programNumber != userNumber) {
                    continue;
                }
                // The first matching channel in the sorted All list is played, with All made the
                // playing group.
                isFindProgram = true;
                mGroupVerticalGridView.setSelectedPosition(0);
                setGroupPlayingPosition(0);
                playVideoForChannel(account, program);
                break;
            }
            if (!isFindProgram) {
                ToastUtils.showToast(getResources().getString(R.string.tip_no_program_found));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to MediaProjectionHelper, whatever the request code.
        MediaProjectionHelper.getInstance().
                createVirtualDisplay(requestCode, resultCode, data, true, true);
    }

    private void stopRecordAndRefreshUIWhenVideoPlayError() {

    }
}
