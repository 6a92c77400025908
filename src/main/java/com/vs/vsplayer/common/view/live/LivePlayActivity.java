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

public class LivePlayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LivePlayActivity";
    //播放暂停
    private static final int STOP_PLAYER = 1000;
    private static final int RESUME_PLAYER = 1001;
    /**
     * Static, so lock data is shared by every instance of this activity and outlives any single
     * one.
     */
    public static volatile HashMap<String, List<String>> lockHashMap = new HashMap<>();
    /**
     * Static and volatile. Cleared while lists are rebuilt or the activity is closing, and set
     * again when that work completes.
     */
    private static volatile boolean keyAvailable = true;
    /**
     * Bound to the main looper, so posted work runs on the UI thread even when posted from
     * elsewhere.
     */
    private static Handler channelsInitLoadHandler = new Handler(Looper.getMainLooper());
    private static final int INITLISTENER = 1002;
    private static final int DESTORY_FUNCTION = 1003;
    public static final int UPDATE_STATE = 0x01;
    private Map<String, Integer> groupId2PostionMap;
    public static final int UPDATE_UI_WHILE_INITED = 0x85;
    /**
     * Interval of the system time refresh, 30 000 ms.
     */
    private static final int SEND_REFRESH_SYS_TIME_MS = 1000 * 30;
    /**
     * Delay applied before a play request is acted on, 400 ms.
     */
    private static final int SEND_DO_PLAY_URL_DELAY_MS = 400;
    private Timer timer;
    /**
     * The handler tells messages apart only by their what code, so every code used here must stay
     * distinct from the others.
     */
    private static final int MSG_SWITCH_TO_CHANNEL = 1479;//直接切换频道
    //数据库使用
    private TXSProgramListDaoHelper<TXSProgramList> programListDaoHelper;
    private TXSCategoryDaoHelper<TXSCategory> categorehelper;
    private List<TXSProgramList> mFavoriteList;
    public List<TXSCategory> categoryList;
    public List<TXSProgramList> mAllTXSProgramList;
    private ProgressBar mEpgTimeProgressBar;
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
    private String mLastPlayUrl;
    private boolean isBufferStartState;
    private boolean isDestroying;

    public static final int UPDATE_PROGRAM_LIST = 0x95;
    public static final int LOAD_FAIL = 0x72;
    private static final int MSG_DO_PLAY_URL_retry = 0x99;
    private static final int MSG_DO_PLAY_URL = 0x96;
    private static final int MSG_REFRESH_SYS_TIME = 0x97;
    private static final int MSG_IS_RECORD = 0x98;

    private static final int UPDATE_LOCK = 0x457;
    private int playErrorCount; //播放错误次数
    //加载状态
    private MyProgressBar mLoadingView;
    private boolean pageLoading;
    //标识当前已选中分组或频道的位置(对应数组或者列表中的位置)

    private AtomicInteger currPlayingGroupPosition = new AtomicInteger(0);
    private AtomicInteger currPlayingProgramPosition = new AtomicInteger(0);
    /**
     * -100 is never a valid list position, so the first real click always counts as a change.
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
     * Focused shortcuts are drawn fully opaque, unfocused ones at 60 %.
     */
    private final View.OnFocusChangeListener leftTipFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            v.setAlpha(hasFocus ? 1.0F : 0.6F);
        }
    };

    private final View.OnClickListener leftTipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_fav:
                    toggleFavState((IndicatorStateView) v);
                    break;
                // Info and EPG close the left channel menu after opening. Favourite and search
                // leave it open.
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
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs before the message is dispatched, so every message, whatever its code,
            // re-enables the favourite and lock shortcuts.
            mAddToFavoriteItem.setEnabled(true);
            lock_channel_item.setEnabled(true);
            LogUtils.i(msg != null ? msg.what + "" : "msg is null");
            if (msg.what == UPDATE_UI_WHILE_INITED) {
                Log.d(TAG, " msg.what handleMessage: update ui");
                long start = System.currentTimeMillis();
                if (mGroupAdatper != null) {
                    mGroupAdatper.clear();
                    mGroupAdatper.addAll(0, categoryList);
                    mGroupVerticalGridView.setTotalItems(mGroupAdatper.size());
                }
                // A stored category position of zero or below falls back to group 0. In both
                // branches the selected group is reset to 0 and the program list is prepared from
                // position 0.
                int currentCategeroyPosition = CacheUtils.getCurrentCategeroyPosition(LivePlayActivity.this);
                if (currentCategeroyPosition <= 0) {
                    setGroupPlayingPosition(0);
                    lastSelectedGroupPosition = 0;
                    prepareSwitchGroup(0, 0);
                } else {
                    setGroupPlayingPosition(currentCategeroyPosition);
                    lastSelectedGroupPosition = 0;
                    prepareSwitchGroup(currentCategeroyPosition, 0);
                }
                // The cached current program wins. Without one, the first entry of
                // mAllTXSProgramList is played, so that list must hold at least one program by the
                // time this message arrives.
                TXSProgramList txsProgramList = CacheUtils.getCurrentProgram(getApplicationContext());
                LogUtils.d("update ui before playvideoforchannel txsprogramList==" + txsProgramList);
                if (txsProgramList != null) {
                    playVideoForChannel(AccountDaoHelper.getIsActivieAccount(), txsProgramList);
                } else {
                    playVideoForChannel(AccountDaoHelper.getIsActivieAccount(), mAllTXSProgramList.get(0));
                }

                long spend = System.currentTimeMillis() - start;
                LogUtils.i("update ui spend -> " + spend + "ms");
                ConnectDialog.stop();
                // Key input is accepted again only once the group list and playback have been set
                // up.
                keyAvailable = true;
            } else if (msg.what == UPDATE_PROGRAM_LIST) {
                if (msg.obj != null) {
                    // Keys stay disabled while the lock state and the lists are refreshed. They
                    // are re-enabled at the end of this branch.
                    keyAvailable = false;
                    final TXSProgramList currentProgram = CacheUtils.getCurrentProgram(getApplicationContext());
                    if (currentProgram == null) {
                        return;
                    }
                    Log.d(TAG, "handleMessage: currentProgram.id==" + currentProgram.getCategoryId());
                    final boolean currentProgramIsLock = getCurrentProgramIsLock(currentProgram);
                    Log.d(TAG, "handleMessage: currentProgramIsLock==" + currentProgramIsLock);
                    if (currentProgramIsLock) {
                        ToastUtils.showToast(getResources().getString(R.string.tip_lock_channel));
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.unlock_succceed));
                    }
                    updateBottomNewDialogLockState();
                    stch_lock_channel.setChecked(currentProgramIsLock);
                    // When the playing group is at position 1 and mFavoriteList has entries, the
                    // program list is refilled from mFavoriteList so it reflects the new state.
                    if (currPlayingGroupPosition.get() == 1  && mFavoriteList != null && !mFavoriteList.isEmpty()) {//更新左侧菜单
                        mProgramAdapter.clear();
                        mProgramAdapter.addAll(0, mFavoriteList);
                    }
                    //刷新后的位置
                    int index = -1;
                    // With no group selected (-1) or group 0 or 1 selected, the row to refresh is
                    // found by matching the program's category id, as a string, against
                    // categoryList. Otherwise the selected row is used as is.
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
                    mGroupAdatper.notifyItemRangeChanged(index, 1);
                    mProgramAdapter.notifyItemRangeChanged(0, mProgramAdapter.size() - 1);
                    keyAvailable = true;
                }

            } else if (msg.what == LOAD_FAIL) {
                keyAvailable = false;
                DoSometingsBeforeFinishInLoadFail();
                // The handler has no looper argument, so it binds to the looper of the calling
                // thread, here the main one. The toast, dialog stop and finish() come one second
                // after the cleanup, and keys stay disabled until then.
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
                String currentProgram = (String) msg.obj;
                doPlayAction(currentProgram);
            } else if (msg.what == MSG_DO_PLAY_URL_retry) {
                String currentProgram = (String) msg.obj;
                doPlayAction(currentProgram, true);
            } else if (msg.what == MSG_REFRESH_SYS_TIME) {
                doRefreshSystemTime();
            } else if (msg.what == MSG_IS_RECORD) {
                stopRecordAndRefreshUI(false);
            }
            //暂停/恢复播放的消息不做处理
            else if (msg.what == STOP_PLAYER || msg.what == RESUME_PLAYER) {
            } else if (msg.what == INITLISTENER) {
                initListener();
            } else if (msg.what == DESTORY_FUNCTION) {
                destoryReleaseFunction();
            } else if (msg.what == MSG_SWITCH_TO_CHANNEL) {
                DealUserSwitchChannelByInputNumber();
            }

        }
    };
    //用于存储每个分组的锁信息,key='id' value: true or false
    private Map<String, Boolean> groupId2ParentLock = new LinkedHashMap<>();
    private View layout_password_input;//密码输入区域
    private VsEditText et_password1;
    private VsEditText et_password2;
    private Button btn_confirm;

    private RelativeLayout rl_record;
    private View btn_confirm2;
    private int RecordingStatus = 0;
    private final int RecordType = 0;
    private long continueClickTime;

    private View audio_item;
    //处理字幕
    private View subtitle_item;
    private ListView numberListView;
    private ObjectAnimator objectAnimator;
    private boolean isAnimationStart;
    private String passwordStr;
    private String[] displayModeNames;
    private String[] playerTypeNames;
    private boolean isOnResume;
    private long lastResumeTime;
    private long lastShowTime;
    private NumberSearchAdapter adapter;
    private LiveRecorded liveRecorded;
    private Thread thread;
    private View recordPlay;

    private UnlockChannelDialog dialog;
    private LiveBottomDialog liveBottomDialog;
    private LiveBottomNewDialog liveBottonNewDialog;

    private TextView timerecord;

    public long startPoint;
    public long sumPoint;
    private boolean isRecordingExit;
    private long time;
    private String networkspeed;

    //每秒刷新录制时长，超过录制总时长则结束录制
    private final TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (sumPoint != 0L) {
                TaskUtils.handler().post(() -> {
                    if (System.currentTimeMillis() - startPoint > sumPoint) {
                        RecordEndOfAll(false, -1L);
                    } else {
                        // With RecordingStatus 0 the label is left untouched, even though the tick
                        // still runs.
                        if (RecordingStatus == 0) {
                            return;
                        }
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
            if ("com.vs.USB_PERMISSION".equals(intent.getAction())) {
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
    private boolean isFirstInitSelectSubCategory;


    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    private String fromPage;
    private long consumeTime;
    private String startStampTime;
    private String stopStampTime;
    private long lastTime;
    private long lastRightTime;
    /**
     * Account相关
     */
    private Account account;
    private String lastPlayErrorLinkError;
    private IntentFilter filter;
    private TextView tvNumber;
    private float end_dis;
    private boolean firstEnter;
    private boolean isVideoPrepared = false;
    private List<TXSProgramList> lockedChannels;
    private View number;//数字区域
    /**
     * -1 means no group has been selected yet. The init message sets it to 0.
     */
    private int lastSelectedGroupPosition = -1;
    private Runnable delayHideChannelTask = new Runnable() {
        @Override
        public void run() {
            hideChannelInfo();
        }
    };
    private TextView liveFpsTv;
    private TextView liveResolutionRationTv;
    private TextView liveAudioTypeTv;
    private volatile String finalUrl;
    private EmptyControlVideo emptyControlVideo;
    private Disposable playingLinkErrorDisposable;
    private RelativeLayout loadingExitRl;
    private TextView btn_empty;
    private long keycodeDpadDownInternal;
    private Disposable videoPathDisposable;
    public boolean hasLockedRecord;
    private volatile boolean lockExecting;
    private volatile boolean favouritedExecting;
    private volatile boolean isFavourtedState;
    private TextView groupTitleGuideTv;
    private TextView groupTitleGuideNumTv;
    private final StringBuffer stringBuffer = new StringBuffer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        LogUtils.e("start exit " + ActivityUtils.getActivityManager().getActivityNum());
        ActivityUtils.getActivityManager().getActivityName();
        firstEnter = true;
        mSettings = Settings.getInstance(this);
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
        // The first tick comes after 500 ms, then one every 1000 ms for as long as the timer runs.
        timer.schedule(timerTask, 500, 1000);
        //发送初始化消息
        handler.sendEmptyMessageDelayed(INITLISTENER, 50);

    }

    /**
     * Stores the position only when it differs from the last one. A repeated position is just
     * logged.
     */
    private void setLastProgramClickedPos(int pos) {
        if (pos != mLastProgramClickedPos.get()) {
            mLastProgramClickedPos.set(pos);
        } else {
            LogUtils.w("The clicked position(" + pos + ") same as before");
        }
    }
}
