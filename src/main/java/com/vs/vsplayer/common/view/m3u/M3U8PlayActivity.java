/*
 * Plays an account's live channel list full screen and drives it from remote-control keys.
 * onCreate resolves the account, builds the views and loads the channels on a single-thread
 * executor; the executor groups them into an All row, optional Favourites and Locked rows and the
 * stored categories, then posts MSG_INIT_CHANNEL so initChannel can set the adapters and start the
 * cached or first channel. Each channel switch goes through playViewforChannel: a locked channel
 * shows the password panel, and any other channel releases the old player on an io thread and sets
 * the new path on the main thread. onKeyDown routes keys to the left drawer, the right settings
 * panel, the bottom action bar or the typed channel number, and the keyAvailable flag keeps most
 * keys out while a load or release is running. Favourite and lock changes are written through the
 * DAO helpers on TaskUtils' queue, which then rebuilds the category rows.
 */
package com.vs.vsplayer.common.view.m3u;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.adapter.live.NumberSearchAdapter;
import com.vs.vsplayer.common.view.AccountActivity;
import com.vs.vsplayer.common.widget.ChooseListDialog;
import com.vs.vsplayer.common.widget.ConnectDialog8;
import com.vs.vsplayer.common.widget.MarqueeText;
import com.vs.vsplayer.common.widget.MyProgressBar;
import com.vs.vsplayer.common.widget.PromptDialog;
import com.vs.vsplayer.common.widget.UnlockChannelDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.M3U8ProgramList;
import com.vs.vsplayer.db.entity.TXSCategory;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.entity.m3u8.TPCategory;
import com.vs.vsplayer.db.entity.m3u8.TPLiveStreamList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.Constant;
import com.vs.vsplayer.db.gen.TPCategoryDaoHelper;
import com.vs.vsplayer.db.gen.TPLiveStreamListDaoHelper;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.manager.EditManager;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.ImgLoadUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ProgressDialogUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.utils.Utils;
import com.vs.vsplayer.view.LoadingDialog;
import com.vs.vsplayer.vs_player.application.Settings;
import com.vs.vsplayer.vs_player.widget.media.IjkVideoView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements View.OnClickListener so that the settings items and every bottom action button share
 * one click switch, keyed on view id.
 */
public class M3U8PlayActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "M3U8PlayActivity";
    /**
     * Intent extra holding the account id. onCreate reads it with -1 as the "not given" default.
     */
    public static final String ACCOUNTID = "accountid";
    /**
     * Extra key used both ways: it sends hasLockedRecord to M3u8EditActivity, and onActivityResult
     * reads the returned value back under the same key.
     */
    public static final String LOCKTYPE = "locktype";
    public static final int UPDATE_STATE = 1;
    /**
     * Message code for handler that releases the player; it shares the what space with the MSG_
     * codes below.
     */
    private static final int RELEASE_PLAYER = 1000;
    /**
     * Extra key under which startActivitys stores the caller's from value.
     */
    public static final String FROM = "form";

    private ConnectDialog8 connectDialog8;
    /**
     * Set from the ACCOUNTID extra or, when that is -1, from the active account. Both the channel
     * query and the category query are keyed on it.
     */
    private long accountId;
    private M3U8CategoryListAdapter m3U8CategoryListAdapter;
    /**
     * Full channel list of the account in database order; each item's index field is its position
     * here. initData and onActivityResult fill it off the main thread, and a favourite or lock
     * change removes and re-inserts the affected item.
     */
    private List<TPLiveStreamList> txsProgramLists = new ArrayList<>();
    /**
     * Rows of the left column: All at 0, then Favourites and/or Locked when they are non-empty,
     * then the stored categories. updateProgramListByCatePosition depends on this exact layout.
     */
    private List<TXSCategory> categoryList = new ArrayList<>();
    private IjkVideoView mVideoView;
    private Settings mSettings;
    /**
     * Set to true when the edit screen is opened and cleared once onActivityResult has rebuilt the
     * lists. While it is true, BACK and the drawer-expanding LEFT key are swallowed.
     */
    private boolean isBack = false;
    /**
     * Channels whose favourite flag is "1". Each one's parentIndex is 1, which is the Favourites
     * row.
     */
    private List<TPLiveStreamList> favList = new ArrayList<>();
    /**
     * Channels whose isLock is "lock". Their parentIndex is 2 when Favourites exists and 1 when it
     * does not.
     */
    private List<TPLiveStreamList> lockList = new ArrayList<>();

    private ListView left_listview, numberListView;
    private ListView right_listview;
    private LinearLayout left_menu_container;
    private LinearLayout mChannelInfocontainer;

    /******************
     * current channel
     ******************/
    private ImageView iv_channel_image;
    private TextView system_date_time;
    private MarqueeText tv_big_title;
    private TextView tv_channel_no;
    private View number;//for big number view
    private TextView tvNumber;

    //设置项菜单
    private TextView tv_settings_title;
    private LinearLayout mSettingsContainer;
    private View lock_channel_item;
    private View mAddToFavoriteItem;
    private CheckBox stch_collect;
    private CheckBox stch_lock_channel;
    private View mDisplayModeItem;
    private TextView tv_current_mode;
    private View player_type_channel_item;
    private TextView tv_channel_current_player_type;
    private String[] displayModeNames;
    private String[] playerTypeNames;

    //底部Action菜单
    private LinearLayout action_container;
    private PopupWindow bottomActionTextWindow;
    private View bottom_info_bar_bg;
    private View lastFocusView;


    //密码输入
    private EditText et_password1;
    private EditText et_password2;
    private Button btn_confirm2;
    private View btn_confirm;
    private View layout_password_input;
    /**
     * Set to 1 by doPlayAction2_1 while the delayed open is pending, and reset to 0 when the path
     * has been set.
     */
    private int mSwitchChannelPending = 0;

    /**
     * Resting translationX of the left drawer. 0 means fully expanded with the category column
     * visible; -dp_280 means only the channel column shows. handlerLeftMenuForExit and the LEFT
     * key branch choose their animation from it.
     */
    private volatile float end_dis;
    /**
     * Once true, locked channels play without a password for the rest of this activity. It is also
     * handed to the edit screen and read back from it.
     */
    public boolean hasLockedRecord;
    private UnlockChannelDialog dialog;

    private ObjectAnimator objectAnimator;

    private NumberSearchAdapter adapter;

    private TextView btn_empty;
    private MyProgressBar loading;
    private Account currentAccount;
    /**
     * Time of the last accepted right-list click, used to drop clicks that come within 800 ms of
     * it.
     */
    private long continueClickTime;
    private M3U8ListAdpater m3U8ListAdpater;
    private LoadingDialog loadingDialog;
    /**
     * Position of the current channel. Clicks set it from txsProgramLists.indexOf; onKeyDown and
     * playNextOrPreview set it from the right list's row. The two agree while the All row is
     * shown, because that list is txsProgramLists itself.
     */
    private int currentPos;
    private Timer numberTimer;

    /**
     * Gate checked at the top of onKeyDown: while false, only BACK and MEDIA_STOP get through.
     */
    private boolean keyAvailable = true;
    /**
     * 上一次播放的地址
     */
    private String mLastPlayUrl;
    /**
     * 记录按键的连续输入时间
     */
    private long time;

    /**
     * Codes dispatched by handler.handleMessage. Each code has its own sender, so a removeMessages
     * on one code only drops pending messages of that kind.
     */
    private final int MSG_SWITCH_CHANNEL_BY_LIST_VIEW_POS = 0x3e9;
    private final int MSG_OPEN_CHANNEL_BY_URL = 0x3ea;
    private final int MSG_OPEN_CHANNEL_BY_URL3 = 0x3eb;

    private final int MSG_INIT_CHANNEL = 0x3ec;

    private final int MSG_RELEASE_PLAYER = 0x3ed;

    /**
     * Time the channel info bar was last shown. hideChannelInfo resets it to 0 so that the next
     * show plays the enter animation again.
     */
    private long lastShowTime;

    /**
     * Time of the last accepted step in playNextOrPreview, which ignores calls made within 500 ms
     * of it.
     */
    private long continueClickDownTime = 0;

    private TPLiveStreamList currentProgramlist;
    private ExecutorService executorService;
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Subscription of the newest ReleaseMediaPlayerAndPlayUrl call. A new call disposes the older
     * one so that only the newest URL gets opened.
     */
    private Disposable releasePlayerDisposable;

    /**
     * Posted 3000 ms after each show of the info bar; showOrHideChannelInfo removes and reposts
     * it, so repeated shows push the hide back.
     */
    private final Runnable delayHideChannelTask = new Runnable() {
        @Override
        public void run() {
            hideChannelInfo();
        }
    };

    /**
     * Sends no ACCOUNTID extra, so onCreate falls back to the active account.
     */
    public static void startActivitys(Activity activity, int from){
        Intent intent =new Intent(activity,M3U8PlayActivity.class);
        intent.putExtra(FROM,from);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m3u8_play);
        mSettings = Settings.getInstance(this);
        accountId = getIntent().getLongExtra(ACCOUNTID, -1);
        Log.d(TAG, "onCreate: accountId==" + accountId);
        // With no extra given, the active account is used. If there is none, the screen closes
        // before any view is built.
        if (accountId == -1) {
            currentAccount = AccountDaoHelper.getIsActivieAccount();
            Log.d(TAG, "onCreate: currentAccount==" + currentAccount);
            if (currentAccount == null) {
                finish();
                return;
            }
            accountId = currentAccount.getAccountId();
        }
        initView();
        setViewListener();
        initPlayerType();
        initDisplayMode();

        initData();
        numberTimer = new Timer();
        // The number-entry task first runs after 100 ms and then once a second on the Timer's own
        // thread.
        numberTimer.schedule(numberTimerTask, 100, 1000);

        connectDialog8 = new ConnectDialog8();
    }

    /**
     * Loads the player type labels and shows the one for the current channel. Before initData
     * finishes, that label is the global setting.
     */
    private void initPlayerType() {
        playerTypeNames = getResources().getStringArray(R.array.pref_media_player_entries);
        tv_channel_current_player_type.setText(playerTypeNames[getPlayerTypeIndexFromChannel()]);
    }

    /**
     * Refreshes the settings label after currentPos changes. The null check lets it run before the
     * views exist.
     */
    private void UpdatePlayerTypeFromChannel(){
        if(tv_channel_current_player_type != null) {
            tv_channel_current_player_type.setText(playerTypeNames[getPlayerTypeIndexFromChannel()]);
        }
    }

    /**
     * Applies the stored aspect ratio to the video view and shows the matching label from the
     * display-mode names.
     */
    private void initDisplayMode() {
        displayModeNames = getResources().getStringArray(R.array.pref_display_mode_entries);
        mVideoView.setDisplayMode(Settings.getInstance(getApplicationContext()).getPlayerAspectRatio());
        tv_current_mode.setText(displayModeNames[getDialayModeIndex()]);
    }

    /**
     * A per-channel type of -1 means "use the global live setting". The chosen value is then
     * turned into an index into playerTypeNames. For example, a channel typed -1 with a global
     * value v shows the label at Constant's index for v. currentPos must be inside the list when
     * the list is non-empty.
     */
    private int getPlayerTypeIndexFromChannel() {
        int PlayerType = -1;
        if(txsProgramLists.size() > 0) {
            PlayerType = txsProgramLists.get(currentPos).getMediaPlayerType();
        } else {
            PlayerType = -1;
        }
        if(PlayerType == -1){
            PlayerType = Settings.getInstance(getApplicationContext()).getPlayerTypeForLive();
        }
        return Constant.TransferPlayerTypeIndexByValue(PlayerType);
    }

    /**
     * Same fallback as the index version, but it returns the raw type value that
     * playViewforChannel compares with the VLC constant. A null channel also falls back to the
     * global setting.
     */
    private int getPlayerTypeFromChannel(M3U8ProgramList m3U8ProgramList) {
        int PlayerType = -1;
        if(m3U8ProgramList != null) {
            PlayerType = m3U8ProgramList.getMediaPlayerType();
        } else {
            PlayerType = -1;
        }
        if(PlayerType == -1){
            PlayerType = Settings.getInstance(getApplicationContext()).getPlayerTypeForLive();
        }
        return PlayerType;
    }

    /**
     * Looks the channel up by position in the full list. A position outside 0..size-1 is treated
     * like a missing channel and gives the global live player type.
     */
    private int getPlayerTypeFromChannel(int index) {
        int PlayerType = -1;
        M3U8ProgramList m3U8ProgramList = null;
        if(index >= 0 && index < txsProgramLists.size()) {
            m3U8ProgramList = txsProgramLists.get(index);
        }
        if(m3U8ProgramList != null) {
            PlayerType = m3U8ProgramList.getMediaPlayerType();
        } else {
            PlayerType = -1;
        }
        if(PlayerType == -1){
            PlayerType = Settings.getInstance(getApplicationContext()).getPlayerTypeForLive();
        }
        return PlayerType;
    }

    /**
     * Maps the stored aspect ratio to its position in displayModeNames.
     */
    private int getDialayModeIndex() {
        return Constant.TransferDisplayModeIndexByAspectRatio(Settings.getInstance(getApplicationContext()).getPlayerAspectRatio());
    }

    /**
     * Stores the channel as current before anything else, because the password confirm button and
     * the info bar read it back from CacheUtils. A locked channel stops at the password panel
     * unless hasLockedRecord or confirm is set. Other channels go to the VLC path (release, then a
     * delayed open through handler) or to the single-step release-and-play path.
     */
    private void playViewforChannel(M3U8ProgramList m3U8ProgramList, boolean confirm) {
        CacheUtils.saveCurrentProgram(this, m3U8ProgramList);
        Log.d(TAG, "playViewforChannel: playViewforChannel aaa");
        boolean find = UpdateProgramListSelPos(m3U8ProgramList);
        Log.d(TAG, "find==" + find);
        // If the channel is not a row of the shown list, the list scrolls back to its top.
        if (!find) {
            right_listview.setSelection(0);
        }
        Log.d(TAG, "playViewforChannel: boolean===" + (!hasLockedRecord && !confirm && m3U8ProgramList.isLock != null && m3U8ProgramList.isLock.equals("lock")));
        if (!hasLockedRecord && !confirm && m3U8ProgramList.isLock != null && m3U8ProgramList.isLock.equals("lock")) {
            Logger.d("current channel is lock!");
            layout_password_input.setVisibility(View.VISIBLE);
            et_password1.setText("");
            // The second field appears only when no password has been stored yet, so the first
            // entry doubles as setting the password.
            if (!TextUtils.isEmpty(CacheUtils.getPresfsKeyPassword())) {
                et_password2.setVisibility(View.GONE);
            } else {
                et_password2.setVisibility(View.VISIBLE);
            }

            et_password1.requestFocus();
            // The video view is hidden while the password panel is up, so the locked stream is not
            // visible behind it.
            mVideoView.setVisibility(View.GONE);
        } else {
            layout_password_input.setVisibility(View.GONE);
            if (!mVideoView.isShown()) {
                mVideoView.setVisibility(View.VISIBLE);
            }
            showLoadingDialog();

            Log.d(TAG, "playViewforChannel: getPlayerTypeFromChannel==" + getPlayerTypeFromChannel(m3U8ProgramList));
            // 4: VLC 播放器
            if(getPlayerTypeFromChannel(m3U8ProgramList) == Settings.PV_PLAYER__VLCMediaPlayer){
                doPlayAction2_1(m3U8ProgramList.liveLinkToken);
            } else {
                doPlayAction3_1(m3U8ProgramList.liveLinkToken);
            }
        }
    }




    private void doPlayActionCustom(final String url) {
        mLastPlayUrl = url;
        keyAvailable = false;
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
        showOrHideChannelInfo(true);
    }

    /**
     * Releases the player on an io thread and sets the path on the main thread once that is done.
     * Keys are blocked from the start until either callback runs.
     */
    private void doPlayAction(final String url) {
        Log.d(TAG, "doPlayAction() url=" + url);
        mLastPlayUrl = url;
        showLoadingDialog();
        keyAvailable = false;
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter)
                    throws Exception {
                ReleaseMediaPlayer();
                emitter.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                keyAvailable = true;
                setVideoViewPlayerTypeFromChannel();
                mVideoView.setVideoPath(url, 0);
                showOrHideChannelInfo(true);
                hideLoadingDialog();
            }

            @Override
            public void onFail(int code, String msg) {
                keyAvailable = true;
                hideLoadingDialog();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                compositeDisposable.add(d);
            }
        });
    }

    private void showLoadingDialog() {
        // Guards against showing the dialog twice and against showing it on an activity that is
        // already destroyed.
        if (loadingDialog != null && !loadingDialog.isShowing() && !isDestroyed()) {
            Log.d(TAG, "showLoadingDialog: isshow==");
            loadingDialog.show();
        }
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * First half of the VLC switch: it shows the info bar and starts an asynchronous release.
     * ReleaseMediaPlayer2 then schedules doPlayAction2_2 through the handler after 600 ms.
     */
    private void doPlayAction2_1(final String url){
        Log.d(TAG, "doPlayAction2_1() url=" + url);
        mSwitchChannelPending = 1;
        try {
            showOrHideChannelInfo(true);
            ReleaseMediaPlayer2(url);
        } catch (Exception e){
            Log.e(TAG, "doPlayAction2_1() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * Second half of the VLC switch, run from MSG_OPEN_CHANNEL_BY_URL. It applies the channel's
     * player type before the path, because the view uses that type when it opens the source.
     */
    private void doPlayAction2_2(final String url){
        Log.d(TAG, "doPlayAction2_2() url=" + url);
        try {
            mLastPlayUrl = url;
            setVideoViewPlayerTypeFromChannel();
            showOrHideChannelInfo(true);
            mVideoView.setVideoPath(url, 0);
            mSwitchChannelPending = 0;
            if(loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e){
            Log.e(TAG, "doPlayAction2_2() error, err_msg=" + e.getMessage());
        }
    }


    /**
     * The dialog hidden here is shown again at once by ReleaseMediaPlayerAndPlayUrl, which keeps
     * it up until the new path is set.
     */
    private void doPlayAction3_1(final String url){
        Log.d(TAG, "doPlayAction3_1() url=" + url);
        try {
            showOrHideChannelInfo(true);
            hideLoadingDialog();
            ReleaseMediaPlayerAndPlayUrl(url);
        } catch (Exception error) {
            Logger.e("occur exception when play video ---> " + error.getMessage());
        }
    }

    /**
     * Run from MSG_OPEN_CHANNEL_BY_URL3; it opens the URL the same way doPlayAction2_2 does.
     */
    private void doPlayAction3_2(final String url){
        Log.d(TAG, "doPlayAction3_2() url=" + url);
        try {
            mLastPlayUrl = url;
            setVideoViewPlayerTypeFromChannel();
            showOrHideChannelInfo(true);
            mVideoView.setVideoPath(url, 0);
            mSwitchChannelPending = 0;
            if(loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e){
            Log.e(TAG, "doPlayAction3_2() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * Sets the source and starts it directly on the view, then clears the pending-switch flag.
     */
    private void DoOpenDataSource(String url){
        Log.d(TAG, "DoOpenDataSource() SetDataSource url=" + url);
        mVideoView.SetDataSource(url);

        Log.d(TAG, "DoOpenDataSource() start play.");
        mVideoView.start();

        mSwitchChannelPending = 0;
        Log.d(TAG, "DoOpenDataSource() end.");
    }

    /**
     * Wires the settings rows to onClick and attaches the list and player callbacks. It needs
     * initView to have run first.
     */
    private void setViewListener() {

        lock_channel_item.setOnClickListener(this);
        mAddToFavoriteItem.setOnClickListener(this);
        player_type_channel_item.setOnClickListener(this);
        mDisplayModeItem.setOnClickListener(this);

        left_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                Log.d(TAG, "setViewListener: left_listview.getchildcount==" + left_listview.getChildCount());
                // 更新右侧TV节目列表
                constructProgramList(txsProgramLists, pos);
                updateProgramListByCatePosition(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second click within 800 ms of the last accepted one is dropped, so one press
                // cannot start two switches.
                if (System.currentTimeMillis() - continueClickTime < 800) {
                    return;
                }
                continueClickTime = System.currentTimeMillis();

                // If the drawer is open it is collapsed one level. When no visible list takes
                // focus, btn_empty takes it instead.
                if (left_menu_container.getVisibility() == View.VISIBLE) {
                    if (!handlerLeftMenuForExit()) {
                        btn_empty.requestFocus();
                    }
                }

                currentProgramlist = (TPLiveStreamList) m3U8ListAdpater.getItem(position);
                // The clicked row may belong to a filtered category, so the full-list position is
                // looked up rather than taking the row number.
                currentPos = txsProgramLists.indexOf(currentProgramlist);
                Log.d(TAG, "onItemClick: currentPos==" + currentPos);

                UpdatePlayerTypeFromChannel();
                playViewforChannel(currentProgramlist, false);
                CacheUtils.saveCurrentProgram(getApplicationContext(), currentProgramlist);

                Log.e(TAG, "onItemClick: position:" + position);
                right_listview.setSelection(position);
                m3U8ListAdpater.notifyDataSetChanged();
            }
        });

        mVideoView.setOnInitLoadedListener(new IjkVideoView.OnInitLoadedListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess() start.");
                // Opening succeeded, so the buffering spinner is hidden.
                hideLoading();
            }

            @Override
            public void onError() {
                Log.d(TAG, "onError: init onError");
                hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is posted to the UI thread from this callback.
                        ToastUtils.showToast(getString(R.string.tip_play_error));
                    }
                });
            }
        });

        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                Log.d(TAG, "onCompletion() iMediaPlayer=" + iMediaPlayer);
                IMediaPlayer tIMediaPlayer = null;
                if(mVideoView != null) {
                    tIMediaPlayer = mVideoView.getMediaPlayer();
                }
                boolean SameMediaPlayer = false;
                // Only a completion from the player the view still holds shows the spinner, so a
                // player that was already swapped out has no effect.
                if((tIMediaPlayer == iMediaPlayer) && (iMediaPlayer != null)){
                    SameMediaPlayer = true;
                }
                Log.d(TAG, "onCompletion() SameMediaPlayer=" + SameMediaPlayer);
                if((mVideoView != null) && SameMediaPlayer) {
                    Log.d(TAG, "onCompletion() video start play retry, mLastPlayUrl=" + mLastPlayUrl);
                    showLoading();
                }
            }
        });

        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int arg1, int arg2) {
                Log.d(TAG, "onInfo() arg1=" + arg1);
                Log.d(TAG, "onInfo() arg2=" + arg2);
                // Buffering start shows the spinner and passes arg2 on as progress; buffering end
                // hides it. Every info code is reported as handled.
                switch (arg1) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        Log.d(TAG, "MEDIA_INFO_BUFFERING_START.");
                        showLoading(arg2);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        Log.d(TAG, "MEDIA_INFO_BUFFERING_END.");
                        hideLoading();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Copies the rows into a new list in the same order. A null or empty input gives null rather
     * than an empty list.
     */
    private List<TXSCategory> contructCategoryList(List<TXSCategory> tpCategoryList) {
        if ((tpCategoryList != null) && (tpCategoryList.size() > 0)) {
            List<TXSCategory> categoryList = new ArrayList<>();
            for (int i = 0; i < tpCategoryList.size(); i++) {
                TXSCategory category = tpCategoryList.get(i);
                categoryList.add(category);
            }
            return categoryList;
        } else {
            return null;
        }
    }

    /**
     * Changes the given list in place and returns that same list: each item is re-initialised and
     * gets index = its position and parentIndex = pos. An empty or null list gives null, so
     * callers only assign its result after checking the size.
     */
    private List<TPLiveStreamList> constructProgramList(List<TPLiveStreamList> tpProgramsList, int pos) {
        if ((tpProgramsList != null) && (tpProgramsList.size() > 0)) {
            for (int i = 0; i < tpProgramsList.size(); i++) {
                tpProgramsList.get(i).init();
                tpProgramsList.get(i).index = i;
                tpProgramsList.get(i).parentIndex = pos;
            }
            return tpProgramsList;
        } else {
            return null;
        }
    }

    /**
     * Runs the database reads on a new single-thread executor so the main thread stays free, with
     * the spinner shown and keys blocked meanwhile. Example layout: with 3 favourites and 2 locked
     * channels the rows are [All, Favourites, Locked, categories…]; with only locked channels they
     * are [All, Locked, categories…].
     */
    private void initData() {
        showLoading();
        keyAvailable = false;
        executorService = Executors.newSingleThreadExecutor();
        executorService.submit(() -> {
            Log.d(TAG, "initData: accountId=" + accountId);
            List<TPLiveStreamList> tpProgramsList = TPLiveStreamListDaoHelper.getTpLiveStreamListByAccountId(accountId);
            // An empty result ends the screen with the "empty" toast.
            if ((tpProgramsList != null && tpProgramsList.size() == 0)) {
                Log.d(TAG, "initData: TPLiveStreamListArray.size()=" + tpProgramsList.size());
                ToastUtils.showToast(getString(R.string.empty));
                finish();
                return;
            }
            for (int i = 0; i < tpProgramsList.size(); i++) {
                final TPLiveStreamList tpProgramList = tpProgramsList.get(i);
                tpProgramList.index = i;
                tpProgramList.parentIndex = 0;
                txsProgramLists.add(tpProgramList);
                // Lock state is the string "lock" and favourite state the string "1"; every
                // channel is added to the full list, and also to the lock and favourite lists when
                // it matches.
                if (tpProgramList.isLock.equals("lock")) {
                    lockList.add(tpProgramList);
                }
                if (tpProgramList.getIsFav().equals("1")) {
                    favList.add(tpProgramList);
                }
            }
            if (txsProgramLists.isEmpty()) {
                ToastUtils.showToast(getString(R.string.empty));
                finish();
                return;
            }

            // The list is non-empty here, so the reassignment keeps the same list object.
            txsProgramLists = constructProgramList(txsProgramLists, 0);
            // The edit screen side can reach the same list object through EditManager; onDestroy
            // clears the reference.
            EditManager.ALL_PROGRAM = txsProgramLists;

            categoryList.clear();
            // The All row goes first with the full channel count; createCategory gets a null id,
            // which queryByCategoryId and removeCategroy both treat as a generated row.
            categoryList.add(0, createCategory(null, getString(R.string.all), txsProgramLists.size()));

            if (favList.size() != 0) {
                favList = constructProgramList(favList, 1);
                categoryList.add(1, createCategory(null, getString(R.string.favourite2), favList.size()));
            }
            // Locked goes to row 2 when Favourites holds row 1, otherwise to row 1. The
            // parentIndex given to the lock list follows the same choice.
            if (lockList.size() != 0) {
                if (favList.size() != 0) {
                    lockList = constructProgramList(lockList, 2);
                    categoryList.add(2, createCategory(null, getString(R.string.lock), lockList.size()));
                } else {
                    lockList = constructProgramList(lockList, 1);
                    categoryList.add(1, createCategory(null, getString(R.string.lock), lockList.size()));
                }
            }
            List<TPCategory> tpCategoryList=TPCategoryDaoHelper.getTpCategoryList(accountId);
            for (TPCategory tpCategory : tpCategoryList) {
                // Categories with a null or empty name are not shown.
                if ((tpCategory.getCategoryName() != null) && (!tpCategory.getCategoryName().isEmpty())) {
                    categoryList.add(tpCategory);
                }
            }
            //转换一下数组
            categoryList = contructCategoryList(categoryList);
            // Hands over to the main thread, where MSG_INIT_CHANNEL runs initChannel.
            handler.sendEmptyMessage(MSG_INIT_CHANNEL);
        });
    }

    /**
     * The right adapter starts on the full list, which matches the All row selected next.
     */
    private void setLeftAndRightAdapter() {
        //分类代理
        m3U8CategoryListAdapter = new M3U8CategoryListAdapter(categoryList);
        left_listview.setAdapter(m3U8CategoryListAdapter);
        //节目代理
        //左侧换台或者滑动时，更新右侧的节目列表
        m3U8ListAdpater = new M3U8ListAdpater(txsProgramLists);
        right_listview.setAdapter(m3U8ListAdpater);
    }

    /**
     * Runs on the main thread after initData. It sets the adapters, re-enables keys and starts a
     * channel: the cached current program when a channel of the same name is still in the list,
     * otherwise the first channel.
     */
    private void initChannel() {
        //初始化左右代理
        setLeftAndRightAdapter();
        if (categoryList != null) {
            Log.d(TAG, "initChannel: categoryList.size==" + categoryList.size());
        }
        //更新左侧tab
        m3U8CategoryListAdapter.setTXCategoryList(categoryList);
        //设置左侧tab的选中位置
        left_listview.setSelection(0);
        // 播放第一个频道
        hideLoading();
        keyAvailable = true;
        currentProgramlist = txsProgramLists.get(0);
        currentPos = 0;
        UpdatePlayerTypeFromChannel();
        TXSProgramList currentProgramList = CacheUtils.getCurrentProgram(getApplicationContext());
        if (currentProgramList != null) {
            // The match is by program name, so a renamed channel falls back to the first one.
            if (getProgramlist(currentProgramList)) {
                TPLiveStreamList m3U8ProgramList = getCurrentProgramlist((TPLiveStreamList)currentProgramList);
                setSelectUrl(m3U8ProgramList);
            } else {
                CacheUtils.saveCurrentProgram(getApplicationContext(), currentProgramlist);
                playViewforChannel(currentProgramlist, false);
            }
        } else {
            CacheUtils.saveCurrentProgram(getApplicationContext(), currentProgramlist);
            playViewforChannel(currentProgramlist, false);
        }
    }

    /**
     * Shows the buffering view with its text cleared.
     */
    private void showLoading() {
        if (loading.getVisibility() != View.VISIBLE) {
            loading.setVisibility(View.VISIBLE);
        }
        loading.ClearText();
    }
    private void showLoading(int pro) {
        if (loading.getVisibility() != View.VISIBLE) {
            loading.setVisibility(View.VISIBLE);
        }
        // A positive value is shown as progress and a negative one clears the text; 0 leaves
        // whatever is already shown.
        if(pro > 0) {
        loading.setProgress(pro);
        } else if (pro < 0) {
            loading.ClearText();
        }
    }

    /**
     * Clears the text only when it actually hides the view.
     */
    private void hideLoading() {
        if (loading.getVisibility() != View.GONE) {
            loading.setVisibility(View.GONE);
            loading.ClearText();
        }
    }

    private void initView() {
        btn_empty = findViewById(R.id.btn_empty);

        // The empty button's background is drawn at 200 of 255. The focus listener keeps the view
        // at full alpha with focus and at 0.6 without it.
        btn_empty.getBackground().setAlpha(200);
        btn_empty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                v.setAlpha(hasFocus ? 1.0f : 0.6f);
            }
        });


        mVideoView = findViewById(R.id.video_view);
        loading = findViewById(R.id.loading);
        findViewById(R.id.tv_guide).setVisibility(View.GONE);

        left_listview = findViewById(R.id.left_listview);
        right_listview = findViewById(R.id.right_listview);
        left_menu_container = findViewById(R.id.left_menu_container);
        mChannelInfocontainer = findViewById(R.id.epg_info_container);
        mSettingsContainer = findViewById(R.id.settings_container);
        mSettingsContainer.getBackground().setAlpha(250);

        iv_channel_image = findViewById(R.id.iv_channel_image);

        tv_big_title = findViewById(R.id.tv_big_title);

        tv_channel_no = findViewById(R.id.tv_channel_no);
        system_date_time = findViewById(R.id.system_date_time);

        tv_settings_title = findViewById(R.id.tv_settings_title);

        findViewById(R.id.indicator_layout).setVisibility(View.GONE);
        findViewById(R.id.btn_bottom_channel_info).setVisibility(View.GONE);

        stch_lock_channel = (CheckBox) findViewById(R.id.stch_lock_channel);

        lock_channel_item = findViewById(R.id.lock_channel_item);
        mAddToFavoriteItem = findViewById(R.id.add_to_favorite_item);

        stch_collect = (CheckBox) findViewById(R.id.stch_collect);

        mDisplayModeItem = findViewById(R.id.disply_mode_item);
        tv_current_mode = (TextView) findViewById(R.id.tv_current_mode);

        player_type_channel_item = findViewById(R.id.player_type_item);
        tv_channel_current_player_type = (TextView) findViewById(R.id.tv_current_player_type);


        //对话框子项
        et_password1 = (EditText) findViewById(R.id.input_mac_edt);
        et_password2 = (EditText) findViewById(R.id.et_password2);
        btn_confirm2 = (Button) findViewById(R.id.btn_confirm2);
        btn_confirm = findViewById(R.id.btn_confirm);

        findViewById(R.id.indicator_layout).setVisibility(View.GONE);


        layout_password_input = findViewById(R.id.layout_password_input);


        mChannelInfocontainer.getBackground().setAlpha(250);

        mChannelInfocontainer.getBackground().setAlpha(250);

        // Slides the drawer from fully hidden (translationX = -width) to -dp_280, so only the
        // channel column shows, and records that resting offset.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLeftAnimation(-left_menu_container.getWidth(), -getResources().getDimensionPixelSize(R.dimen.dp_280), true);
                end_dis = -(getResources().getDimensionPixelSize(R.dimen.dp_280));
                right_listview.requestFocus();
            }
        });


        // Checks the password panel. With no stored password both fields must match and the value
        // is stored; otherwise the field must equal the stored one. On success the cached current
        // program plays with confirm set, and hasLockedRecord stops later locked channels from
        // asking again.
        btn_confirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_password1.getText())) {
                    ToastUtils.showToast(getString(R.string.tip_input_pwd));
                    return;
                }
                if (et_password2.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_password2.getText())) {
                    ToastUtils.showToast(getString(R.string.tip_input_pwd_again));
                    return;
                }

                if (et_password2.getVisibility() == View.VISIBLE) {//说明pref中还没有存储过加密密码
                    if (et_password1.getText().toString().equals(et_password2.getText().toString())) {
                        CacheUtils.setPresfsKeyPassword(et_password1.getText().toString());

                        // The channel comes from CacheUtils, where playViewforChannel saved it
                        // before showing this panel.
                        TXSProgramList currentProgram = CacheUtils.getCurrentProgram(getApplicationContext());
                        playViewforChannel((M3U8ProgramList) currentProgram, true);
                        hasLockedRecord = true;
                    } else {
                        ToastUtils.showToast(getString(R.string.two_password_different));
                    }
                } else {
                    if (CacheUtils.getPresfsKeyPassword().equals(et_password1.getText().toString())) {
                        TXSProgramList currentProgram = CacheUtils.getCurrentProgram(getApplicationContext());
                        playViewforChannel((M3U8ProgramList) currentProgram, true);
                        hasLockedRecord = true;

                        hideShowKeyboard(btn_confirm2);
                    } else {
                        ToastUtils.showToast(getString(R.string.password_wrong));
                    }
                }

            }
        });
        //number
        numberListView = findViewById(R.id.number_listView);
        number = findViewById(R.id.number);
        tvNumber = findViewById(R.id.tv_number);

        adapter = new NumberSearchAdapter();
        numberListView.setAdapter(adapter);
        // Any key on the number list refreshes the key timestamp, so the timer does not commit a
        // typed number while the user moves through the list.
        numberListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                time = System.currentTimeMillis();
                return false;
            }
        });
        numberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked item becomes current and plays; the number overlay closes afterwards.
                TPLiveStreamList m3U8ProgramList = (TPLiveStreamList) adapter.getItem(position);
                currentProgramlist = m3U8ProgramList;
                currentPos = txsProgramLists.indexOf(currentProgramlist);
                UpdatePlayerTypeFromChannel();
                playViewforChannel(currentProgramlist, false);
                CacheUtils.saveCurrentProgram(getApplicationContext(), currentProgramlist);
                Log.e(TAG, "number : pos " + position);
                right_listview.setSelection(position);
                m3U8ListAdpater.notifyDataSetChanged();
                number.setVisibility(View.GONE);

            }
        });
        // Until a channel is known, the view uses the global live player type.
        setVideoViewPlayerType();
        initBottomMenu();

        loadingDialog = new LoadingDialog(M3U8PlayActivity.this);
    }

    /**
     * Makes D-pad focus wrap between the first and last action buttons and attaches the hover
     * tips.
     */
    private void initBottomMenu() {
        bottom_info_bar_bg = findViewById(R.id.bottom_info_bar_bg);

        action_container = (LinearLayout) findViewById(R.id.action_container);

        // 首尾按钮循环切换焦点
        View firstView = action_container.getChildAt(0);
        View lastView = action_container.getChildAt(action_container.getChildCount() - 1);
        firstView.setNextFocusLeftId(lastView.getId());
        lastView.setNextFocusRightId(firstView.getId());

        String[] focusTexts = createBottomActionTextArray();
        applyFocusTextForButtons(focusTexts);
    }

    /**
     * One tip per action button, in the buttons' child order; applyFocusTextForButtons indexes it
     * by child position, so there must be at least as many entries as buttons.
     */
    private String[] createBottomActionTextArray() {
        return new String[]{
                getString(R.string.bottom_action_channel_list),
                getString(R.string.bottom_action_channel_info),
                getString(R.string.bottom_action_channel_edit),
                getString(R.string.bottom_action_more)
        };
    }

    /**
     * Showing is refused while no current program is cached. On show, focus returns to the last
     * focused button, or to the first when there is none. Both the background and the buttons
     * fade, and their visibility is set at once while fillAfter holds the final frame.
     */
    private void setBottomMenuVisiable(final boolean visiable) {
        TXSProgramList currentProgram = CacheUtils.getCurrentProgram(getApplicationContext());

        if (visiable && currentProgram == null) {
            return;
        }

        if (visiable) {
            if (lastFocusView == null) {
                View view = action_container.getChildAt(0);
                view.requestFocus();
            } else {
                int childIndex = action_container.indexOfChild(lastFocusView);
                View view = action_container.getChildAt(childIndex);
                view.requestFocus();
            }
        }

        Animation mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), visiable ? R.anim.fade_in : R.anim.fade_out);
        mAnimation.setFillAfter(true);
        bottom_info_bar_bg.startAnimation(mAnimation);
        bottom_info_bar_bg.setVisibility(visiable ? View.VISIBLE : View.GONE);


        Animation mActionAnimation = AnimationUtils.loadAnimation(getApplicationContext(), visiable ? R.anim.fade_in : R.anim.fade_out);

        mActionAnimation.setFillAfter(true);
        action_container.startAnimation(mActionAnimation);
        action_container.setVisibility(visiable ? View.VISIBLE : View.GONE);

        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The tip popup is dismissed as soon as the fade-out starts, so it does not stay
                // floating over a hidden bar.
                if (!visiable && bottomActionTextWindow != null && bottomActionTextWindow.isShowing()) {
                    bottomActionTextWindow.dismiss();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    private void toggleShowBottomMenu() {
        Logger.d("toggleShowBottomMenu");
        // Toggles by the background's visibility, so it has to stay in step with action_container.
        setBottomMenuVisiable(!(bottom_info_bar_bg.getVisibility() == View.VISIBLE));
    }

    /**
     * Every button gets the shared click handler and a focus listener. Gaining focus records it as
     * lastFocusView and shows that button's tip; losing focus dismisses the tip.
     */
    private void applyFocusTextForButtons(final String[] focusTexts) {
        for (int i = 0; i < action_container.getChildCount(); i++) {
            View button = action_container.getChildAt(i);
            button.setOnClickListener(this);

            button.getBackground().setAlpha(250);
            final int finalI = i;
            button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        lastFocusView = v;
                    }
                    showActionTipTextWindow(v, focusTexts[finalI], hasFocus);
                }
            });
        }
    }

    /**
     * Builds the popup and its TextView once and reuses them afterwards. measure(0, 0) measures
     * unconstrained to get the text's own width.
     */
    private void showActionTipTextWindow(View view, String text, boolean show) {
        if (bottomActionTextWindow == null) {
            TextView tv = new TextView(getApplicationContext());
            tv.setTextColor(getColor(R.color.color_d0d0d0));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv.setFocusable(true);
            tv.setMinWidth(ProgressDialogUtils.dip2px(this, 200));
            tv.setMinHeight(ProgressDialogUtils.dip2px(this, 180));
            tv.setGravity(Gravity.CENTER);
            bottomActionTextWindow = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomActionTextWindow.setOutsideTouchable(true);
            bottomActionTextWindow.setFocusable(false);
        }
        TextView tv = (TextView) bottomActionTextWindow.getContentView();
        tv.setText(text);

        if (tv != null) {
            try {
                tv.measure(0, 0);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }

        if (show) {
            if (tv.getMeasuredWidth() > 0) {
                // Centres the tip under the button. For example, a 300 px button with 200 px of
                // text gives an x offset of (300 - 200) / 2 = 50. The tip sits 3 dp below the
                // button.
                int padding = (view.getWidth() - tv.getMeasuredWidth()) / 2;
                bottomActionTextWindow.showAsDropDown(view, padding, ProgressDialogUtils.dip2px(this, 3));
            } else {
                // When the text could not be measured, a fixed offset is used instead.
                bottomActionTextWindow.showAsDropDown(view, -90, ProgressDialogUtils.dip2px(this, 3));
            }
        } else {
            bottomActionTextWindow.dismiss();
        }

    }

    /**
     * Sets the view to the global live player type and ignores any per-channel type.
     */
    private void setVideoViewPlayerType() {
        int PlayerType = mSettings.getPlayerTypeForLive();
        Log.d(TAG, "setVideoViewPlayerType() PlayerType=" + PlayerType);
        mVideoView.setmPlayerType(PlayerType);
    }

    /**
     * Uses the channel at currentPos in the full list; a type of -1 there falls back to the global
     * setting, the same rule the getters above apply.
     */
    private void setVideoViewPlayerTypeFromChannel() {
        int PlayerType = -1;
        M3U8ProgramList m3U8ProgramList = null;
        if (txsProgramLists.size() > 0) {
                m3U8ProgramList = txsProgramLists.get(currentPos);
            if (m3U8ProgramList != null) {
                PlayerType = m3U8ProgramList.getMediaPlayerType();
            } else {
                PlayerType = -1;
            }
        }

        if (PlayerType == -1) {
            PlayerType = mSettings.getPlayerTypeForLive();
        }
        Log.d(TAG, "setVideoViewPlayerTypeFromChannel() PlayerType=" + PlayerType);
        mVideoView.setmPlayerType(PlayerType);
    }

    /**
     * Only hides the keyboard, and only when the input manager reports itself active.
     */
    public void hideShowKeyboard(View v) {
        // hidden or show keyboard.
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //得到输入管理对象
        if (mgr.isActive()) {
            mgr.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    /**
     * The generated Favourites and Locked rows have no id, and an empty id gives an empty list.
     * Otherwise it keeps the channels whose category id equals the parsed id and numbers them from
     * 0 within the category. For example, ids [5, 7, 5] and category "5" give two items with index
     * 0 and 1. A non-numeric id throws, and the caller's Observable turns that into onError.
     */
    private List<TPLiveStreamList> queryByCategoryId(int pos, String categoryId) {
        List<TPLiveStreamList> m3U8ProgramListsArray = new ArrayList<>();

        if (TextUtils.isEmpty(categoryId)) {
            return m3U8ProgramListsArray;
        }

        int tempPos = 0;

        for (int i = 0; i < txsProgramLists.size(); i++) {
            TPLiveStreamList m3U8ProgramList = txsProgramLists.get(i);
            if (m3U8ProgramList.getCategoryId() == Long.valueOf(categoryId).longValue()) {
                m3U8ProgramList.parentIndex = pos;
                m3U8ProgramList.index = tempPos;
                m3U8ProgramList.init();
                tempPos++;
                m3U8ProgramListsArray.add(m3U8ProgramList);
            }
        }
        return m3U8ProgramListsArray;
    }

    /**
     * Description: 根据左侧选中的分类刷新右侧列表
     */
    private void updateProgramListByCatePosition(final int pos) {
        final Disposable[] disposable = new Disposable[1];
        Logger.d("updateProgramListByCatePosition--> " + pos);
        if (pos <= 0) {
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    txsProgramLists = constructProgramList(txsProgramLists, 0);
                    emitter.onNext(0);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable[0] = d;
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(Integer integer) {
                            m3U8ListAdpater.setData(txsProgramLists);
                            if (!disposable[0].isDisposed()) {
                                disposable[0].dispose();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!disposable[0].isDisposed()) {
                                disposable[0].dispose();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (!disposable[0].isDisposed()) {
                                disposable[0].dispose();
                            }
                        }
                    });
        } else if (pos == 1 && favList.size() > 0) {//只有全部和收藏
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    favList = constructProgramList(favList, 1);
                    emitter.onNext(0);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable[0] = d;
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(Integer integer) {
                            m3U8ListAdpater.setData(favList);
                            if (!disposable[0].isDisposed()) {
                                disposable[0].dispose();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!disposable[0].isDisposed()) {
                                disposable[0].dispose();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (!disposable[0].isDisposed()) {
                                disposable[0].dispose();
                            }
                        }
                    });
            Logger.d("mFavoriteList---> " + favList.size());
        } else if (pos == 1 && lockList.size() > 0 && favList.size() == 0) {//只有全部和锁定
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    lockList = constructProgramList(lockList, pos);
                    emitter.onNext(0);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable[0] = d;
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(Integer integer) {
                            m3U8ListAdpater.setData(lockList);
                            if (!disposable[0].isDisposed()) {
                                disposable[0].dispose();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!disposable[0].isDisposed()) {
                                disposable[0].dispose();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (!disposable[0].isDisposed()) {
                                disposable[0].dispose();
                            }
                        }
                    });
        } else if (pos == 2 && lockList.size() > 0 && favList.size() > 0) {//有全部收藏和锁定
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    lockList = constructProgramList(lockList, pos);
                    emitter.onNext(0);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable[0] = d;
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(Integer integer) {
                            m3U8ListAdpater.setData(lockList);
                            if (!disposable[0].isDisposed()) {
                                disposable[0].dispose();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!disposable[0].isDisposed()) {
                                disposable[0].dispose();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (!disposable[0].isDisposed()) {
                                disposable[0].dispose();
                            }
                        }
                    });
        } else {
            Observable.create(new ObservableOnSubscribe<List<TPLiveStreamList>>() {
                @Override
                public void subscribe(ObservableEmitter<List<TPLiveStreamList>> emitter) throws Exception {
                    // Reads the row's category id on the io thread; the row must still exist at
                    // that position.
                    String categoryId = categoryList.get(pos).getId();
                    emitter.onNext(queryByCategoryId(pos, categoryId));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<TPLiveStreamList>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable[0] = d;
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(List<TPLiveStreamList> m3U8ProgramListList) {
                            if (m3U8ProgramListList != null && m3U8ProgramListList.size() > 0) {
                                m3U8ListAdpater.setData(m3U8ProgramListList);
                            } else {
                                // A category without channels clears the right list rather than
                                // keeping the previous rows.
                                m3U8ListAdpater.setData(null);
                            }
                            if (!disposable[0].isDisposed()) {
                                disposable[0].dispose();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!disposable[0].isDisposed()) {
                                disposable[0].dispose();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (!disposable[0].isDisposed()) {
                                disposable[0].dispose();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d("M3U8PlayActivity onNewIntent");
        Log.d("M3U8PlayActivity", "onNewIntent");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("M3U8PlayActivity", "onStart");
        LogUtils.d("m3u8 onstart time==" + System.currentTimeMillis());
        LogUtils.d("onstart isBack===" + isBack);
        // currentProgramlist is null until initChannel has run. On later starts, such as returning
        // after onStop, the current channel is released and played again.
        if (currentProgramlist != null) {
            releasePlayer();
            playViewforChannel(currentProgramlist, false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.d("m3u8 onRestart time==" + System.currentTimeMillis());
        Log.d("M3U8PlayActivity", "onrestart");

    }

    @Override
    protected void onResume() {
        // Keeps the video view out of D-pad focus before the activity resumes.
        mVideoView.setFocusable(false);
        super.onResume();
        Log.d("M3U8PlayActivity", "onResume");
        LogUtils.d("m3u8 onResume time==" + System.currentTimeMillis());
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.d("M3U8PlayActivity", "onPause");
        LogUtils.d("m3u8 play onpause");

    }

    /**
     * Cancels any running drawer animation, then slides translationX from fromX to toX over 200 ms
     * with acceleration. When it ends, the drawer is made visible or invisible according to show.
     */
    private void startLeftAnimation(float fromX, float toX, final boolean show) {
        Logger.d("fromX= " + fromX + ", toX= " + toX);
        PropertyValuesHolder pvhTranslationX = PropertyValuesHolder.ofFloat("translationX", fromX, toX);
        if (objectAnimator != null) {
            LogUtils.d("object show");

            objectAnimator.cancel();
        }
        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(left_menu_container, pvhTranslationX);
        objectAnimator.setDuration(200);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                left_menu_container.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                objectAnimator.cancel();
                ViewGroup.LayoutParams layoutParams = left_menu_container.getLayoutParams();
                layoutParams.width = (int) -getResources().getDimension(R.dimen.dp700);
                left_menu_container.setLayoutParams(layoutParams);
                left_menu_container.requestLayout();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }

    /**
     * 执行菜单逐渐收起的效果
     */
    private boolean handlerLeftMenuForExit() {
        if (end_dis == 0) {
            end_dis = -getResources().getDimensionPixelSize(R.dimen.dp_280);
            startLeftAnimation(0, end_dis, true);
            if (right_listview.getVisibility() == View.VISIBLE) {
                right_listview.requestFocus();
                return true;
            }

            return false;
        } else {
            startLeftAnimation(end_dis, -left_menu_container.getWidth(), false);
        }
        return true;
    }

    /**
     * Only a visible bar is animated out; the reset timestamp makes the next show animate in
     * again.
     */
    private void hideChannelInfo() {
        if (mChannelInfocontainer.getVisibility() != View.VISIBLE) {
            return;
        }
        CommUtils.startAnimatior(mChannelInfocontainer, false);
        lastShowTime = 0;
    }

    /**
     * Slides the panel in from or out to the right. Each call refreshes the favourite and lock
     * checkboxes from the current channel, and showing it puts focus on the favourite row.
     */
    private void showOrHideSettingsPanel(boolean bShow) {
        Animation mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), bShow ? R.anim.in_from_right : R.anim.out_to_right);
        mAnimation.setFillAfter(true);
        mSettingsContainer.startAnimation(mAnimation);
        mSettingsContainer.setVisibility(bShow ? View.VISIBLE : View.GONE);
        updateFav();
        updateLock();
        if (bShow)
            mAddToFavoriteItem.requestFocus();
    }

    /**
     * Does nothing before a current channel exists. The checkbox is checked when the favourite
     * flag is "1".
     */
    private void updateFav() {
        if (currentProgramlist == null) {
            return;
        }
        LogUtils.d("updateFav currentProgramlist.isFavorite==" + currentProgramlist.getIsFav());
        LogUtils.d("updateFav currentProgramlist.getIsFavoriteM3u8==" + currentProgramlist.getIsFavoriteM3u8());
        LogUtils.d("updateFav currentProgramlist channelNo==" + currentProgramlist.getChannelNo());
        stch_collect.setChecked(currentProgramlist.getIsFav().equals("1"));

    }

    private void updateLock() {
        if (currentProgramlist == null) {
            return;
        }
        stch_lock_channel.setChecked(currentProgramlist.isLock.equals("lock"));
    }

    /**
     * 隐藏信息栏或设置面板
     */
    private boolean hideInfobarOrSettings() {
        if (mChannelInfocontainer.getVisibility() == View.VISIBLE) {
            hideChannelInfo();
            return true;
        } else if (mSettingsContainer.getVisibility() == View.VISIBLE) {
            showOrHideSettingsPanel(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The left button confirms. It releases the player on an io thread and then ends the screen
     * after a delay; both buttons stamp Utils.lastTime, so onKeyDown drops keys that arrive within
     * 180 ms of closing the dialog.
     */
    private void showExitDialog() {
        final PromptDialog dialog = PromptDialog.newInstance
                (getString(R.string.tip_exit_play), getString(R.string.confirm), getString(R.string.cancel));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showLoading();

                Utils.lastTime = System.currentTimeMillis();

                final Disposable[] disposable = new Disposable[1];
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        releasePlayerInDestroy();
                        emitter.onNext(0);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable[0] = d;
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(Integer integer) {
                                DelayFinishActivity();
                                if (!disposable[0].isDisposed()) {
                                    disposable[0].dispose();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (!disposable[0].isDisposed()) {
                                    disposable[0].dispose();
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (!disposable[0].isDisposed()) {
                                    disposable[0].dispose();
                                }
                            }
                        });
            }
        });

        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Utils.lastTime = System.currentTimeMillis();
            }
        });

        dialog.show(getFragmentManager());
    }

    /**
     * The enter animation plays only if the bar was last shown 3000 ms or more ago, but the data
     * is refreshed and the hide is rescheduled on every call. For example, shows at t = 0 and t =
     * 1000 animate once and hide at t = 4000.
     */
    private void showOrHideChannelInfo(boolean bShow) {
        if (bShow) {
            if (System.currentTimeMillis() - lastShowTime >= 3000) {
                CommUtils.startAnimatior(mChannelInfocontainer, true);
            }

            mChannelInfocontainer.removeCallbacks(delayHideChannelTask);
            setChannelInfoData();
            mChannelInfocontainer.postDelayed(delayHideChannelTask, 3000);
            lastShowTime = System.currentTimeMillis();
        } else {
            hideChannelInfo();
        }
    }

    /**
     * Reads the cached current program. An empty name or the literal text "null" shows the
     * placeholder title, and a missing icon or a destroyed activity shows the placeholder image.
     * The clock is formatted as month/day hour:minute.
     */
    private void setChannelInfoData() {
        M3U8ProgramList m3u8Program = (M3U8ProgramList) CacheUtils.getCurrentProgram(M3U8PlayActivity.this);
        if (m3u8Program != null) {
            String programName = m3u8Program.getProgramName();
            if (TextUtils.isEmpty(programName) || "null".equals(programName)) {
                tv_big_title.setText(getString(R.string.no_program_name));
            } else {
                tv_big_title.setText(programName);
            }
            tv_channel_no.setText(m3u8Program.getChannelNo() + "");
            if (TextUtils.isEmpty(m3u8Program.programIcon) || isDestroyed()) {
                iv_channel_image.setImageResource(R.drawable.item_placeholder);
            } else {
                ImgLoadUtils.loadImage(iv_channel_image, m3u8Program.programIcon);
            }
            Date date = new Date();
            SimpleDateFormat format=new SimpleDateFormat("MM/dd HH:mm");
            system_date_time.setText(format.format(date));
        }

    }

    /**
     * 按键回调
     * Override this method if you want to receive key events.
     *
     * @param keyCode The value in event.getKeyCode().
     * @param event   Description of the key event.
     * @return If you handled the event, return true. If you want to allow the event to be handled by the next receiver, return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        LogUtils.e(" xxm test current key is " + getCurrentFocus());
        Log.d(TAG, "onKeyDown: xxm test current key is" + getCurrentFocus());
        Log.d(TAG, "onKeyDown: keycode==" + keyCode);
        time = System.currentTimeMillis();
        Log.d(TAG, "onKeyDown: keyAvailable==" + keyAvailable);
        // While a load runs, every key except BACK and MEDIA_STOP only shows the loading toast.
        if (!keyAvailable && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MEDIA_STOP) {
            ToastUtils.showToast(getResources().getString(R.string.loading));
            return true;
        }
        // Keys closer than 180 ms to the previous handled key are swallowed. The timestamp is
        // shared through Utils, so the dialogs stamp it as well.
        if (System.currentTimeMillis() - Utils.lastTime < 180)
            return true;

        Utils.lastTime = System.currentTimeMillis();

        // The channel list stops at its ends, while the category list wraps: DOWN on the last row
        // goes to row 0 and UP on row 0 goes to the last row.
        if (right_listview == getCurrentFocus()) {
            int count=right_listview.getAdapter().getCount();
            if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN && right_listview.getSelectedItemPosition()==count-1){
                return true;
            }
            if(keyCode == KeyEvent.KEYCODE_DPAD_UP && right_listview.getSelectedItemPosition()==0){
                return true;
            }
        }else if(left_listview == getCurrentFocus()){
            int count=left_listview.getAdapter().getCount();
            if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN && left_listview.getSelectedItemPosition()==count-1){
                left_listview.setSelection(0);
                return true;
            }
            if(keyCode == KeyEvent.KEYCODE_DPAD_UP && left_listview.getSelectedItemPosition()==0){
                left_listview.setSelection(count-1);
                return true;
            }
        }
        LogUtils.e(" xxm test current step 1 ");
        // Digits and DEL start or edit the typed number only while the drawer, the settings panel
        // and the bottom bar are all hidden; otherwise they fall through to the branches below.
        if ((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) || keyCode == KeyEvent.KEYCODE_DEL)
        //及左右分栏没有显示的时候才进行按键检测
        {
            if (left_menu_container.getVisibility() != View.VISIBLE && mSettingsContainer.getVisibility() != View.VISIBLE && bottom_info_bar_bg.getVisibility() != View.VISIBLE) {
                return keyNumberCode(keyCode, event);
            }
        }

        LogUtils.e(" xxm test current step 2");

        // While the soft keyboard is judged visible, every remaining key is swallowed.
        if (isSoftShowing()) {//软键盘显示时拦截按键
            return true;
        }

        if (bottom_info_bar_bg.getVisibility() == View.VISIBLE) {
            LogUtils.e(" xxm test current step botton ");
        }

        LogUtils.e(" xxm test current step 3 ");

        // LEFT does nothing when there are no channels.
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (txsProgramLists == null || txsProgramLists.size() <= 0) {
                return true;
            }
        }

        // Takes the right list's selected row as the current position whenever it has one.
        if (right_listview != null && right_listview.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
            currentPos = right_listview.getSelectedItemPosition();
        }

        LogUtils.e(" xxm test current step 4 ");
        // BACK and STOP close one layer at a time: first the drawer, then the bottom bar together
        // with the info bar or settings, then the info bar or settings alone. After that, the
        // typed number is cleared if it shows, and otherwise the exit dialog opens. The key is
        // always used up.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (left_menu_container.getVisibility() == View.VISIBLE) {
                if (!handlerLeftMenuForExit()) {//如果返回true,表示在展开状态，会智能回退一层
                    btn_empty.requestFocus();
                }
            } else if (bottom_info_bar_bg.getVisibility() == View.VISIBLE) {
                toggleShowBottomMenu();
                hideInfobarOrSettings();
            } else if (!hideInfobarOrSettings()) {
                if (isBack){
                    return true;
                }else {
                    if (number.isShown()) {
                        number.setVisibility(View.GONE);
                        tvNumber.setText("");
                        if (stringBuffer.length() != 0) {
                            stringBuffer.delete(0, stringBuffer.length());
                        }
                    } else {
                        showExitDialog();//询问是否退出到直播首页
                    }
                }
            }
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MENU) {
            // LEFT while settings are open, and the number overlay is not showing, closes the
            // settings.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mSettingsContainer.getVisibility() == View.VISIBLE && !number.isShown()) {
                showOrHideSettingsPanel(false);
                return true;
            }

            // Returns false so the view system can move focus away from the confirm button.
            if(btn_confirm2.hasFocus()){
                return false;
            }

            if ((mSettingsContainer.getVisibility() == View.VISIBLE && !number.isShown()) || bottom_info_bar_bg.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            }
            LogUtils.e("left_menu_container visibility==" + left_menu_container.getVisibility() + "end_dis===" + end_dis);

            // With the drawer open, a fully expanded drawer hands focus to the category list;
            // otherwise it expands from end_dis to 0 and resets end_dis.
            if (left_menu_container.getVisibility() == View.VISIBLE || number.isShown()) {
                LogUtils.d("end_this==" + end_dis);
                if (end_dis == 0) {
                    left_menu_container.requestFocus();
                    left_listview.requestFocus();
                } else {
                    if (isBack){
                        return true;
                    }
                    startLeftAnimation(end_dis, 0, true);//从正常的位置开始展开
                    end_dis = 0;
                    left_listview.requestFocus();
                    return true;
                }
            } else {
                // With the drawer hidden, it opens to the channel column. The selections are
                // restored from the cached channel: parentIndex picks the row, and index is the
                // channel's position inside that row's list.
                end_dis = -getResources().getDimensionPixelSize(R.dimen.dp_280);

                if (m3U8ListAdpater == null) {
                    return true;
                }
                m3U8ListAdpater.notifyDataSetChanged();

                M3U8ProgramList m3U8ProgramList = (M3U8ProgramList) CacheUtils.getCurrentProgram(this);
                if (m3U8ProgramList != null) {
                    left_listview.setSelection(m3U8ProgramList.parentIndex);
                    handler.postDelayed(() -> right_listview.setSelection(m3U8ProgramList.index),200);
                }
                startLeftAnimation(-left_menu_container.getWidth(), end_dis, true);//从被隐藏的状态开始往外伸展
                right_listview.requestFocus();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_INFO || keyCode == KeyEvent.KEYCODE_PROG_YELLOW
                || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && !number.isShown())) {
            // OK does nothing while the password panel is up.
            if (layout_password_input.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                return true;
            }
            if (left_menu_container.getVisibility() != View.VISIBLE && mSettingsContainer.getVisibility() != View.VISIBLE) {
                if (bottom_info_bar_bg.getVisibility() == View.VISIBLE
                        && (keyCode == KeyEvent.KEYCODE_INFO || keyCode == KeyEvent.KEYCODE_PROG_YELLOW)) {
                    return super.onKeyDown(keyCode, event);
                }
                // With no drawer or settings showing, OK toggles the bottom bar, and OK, INFO and
                // YELLOW all toggle the info bar.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    toggleShowBottomMenu();
                }
                showOrHideChannelInfo(mChannelInfocontainer.getVisibility() != View.VISIBLE);
                return true;
            }
            Logger.d("1>>>>");
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_PROG_GREEN) {
            if (left_menu_container.getVisibility() != View.VISIBLE && mSettingsContainer.getVisibility() != View.VISIBLE && bottom_info_bar_bg.getVisibility() != View.VISIBLE) {
                toggleShowBottomMenu();
                return true;
            }
            Logger.d("1>>>>");
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !number.isShown()) {
            LogUtils.e(" xxm test current step 3 ");

            // Returns false so that RIGHT can move focus off btn_confirm.
            if(btn_confirm.hasFocus()){
                return false;
            }

            // RIGHT goes to the bottom bar when it shows, collapses the drawer when that shows, is
            // swallowed on the password panel, and otherwise opens settings. If settings are
            // already open it reaches the final super call.
            if (bottom_info_bar_bg.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            } else if (left_menu_container.getVisibility() == View.VISIBLE) {//从显示展开的位置向右收回
                Logger.d("1>>>");
                if (!handlerLeftMenuForExit()) {//如果返回true,表示在展开状态，会智能回退一层
                    return super.onKeyDown(keyCode, event);
                }
                return true;
            } else if (!btn_confirm.isFocused() && layout_password_input.getVisibility() == View.VISIBLE) {
                return true;
            } else if (mSettingsContainer.getVisibility() != View.VISIBLE) {
                Logger.d("2>>>");
                showOrHideSettingsPanel(true);
                return true;
            }
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_PAGE_UP)
                && layout_password_input.getVisibility() != View.VISIBLE && !number.isShown()) {
            if (right_listview == null || m3U8ListAdpater == null) {
                return super.onKeyDown(keyCode, event);
            }
            if (bottom_info_bar_bg.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);// to click the bottom bar item ,we should dispath the up key to the view system.
            }
            // Channel up and page up are ignored while the drawer is open; plain UP is not, since
            // it falls through to change channel.
            if ((keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_PAGE_UP) && (left_menu_container.getVisibility() == View.VISIBLE)) {
                LogUtils.d("KeyEvent.KEYCODE_MEDIA_NEXT lan jie");
                return true;
            }
            // Next channel, wrapping from the last row to row 0. For example, with 5 rows and
            // currentPos 4 it goes to row 0. VLC channels go through the handler so that quick
            // presses collapse into one switch.
            int tempPos = currentPos +1;
            if(tempPos > (m3U8ListAdpater.getCount() - 1)){
                tempPos = 0;
            }
            if(getPlayerTypeFromChannel(tempPos) == Settings.PV_PLAYER__VLCMediaPlayer){
                SendMsgForSwitchChannelByListviewPos(tempPos);
            } else {
                playNextOrPreview(tempPos);
            }
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS || keyCode == KeyEvent.KEYCODE_PAGE_DOWN)
                && layout_password_input.getVisibility() != View.VISIBLE && !number.isShown()) {
            LogUtils.d("onKeyDown: KeyEvent.KEYCODE_DPAD_DOWN");
            if (right_listview == null || m3U8ListAdpater == null) {
                return super.onKeyDown(keyCode, event);
            }
            if (bottom_info_bar_bg.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            }
            if ((keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS || keyCode == KeyEvent.KEYCODE_PAGE_DOWN) && (left_menu_container.getVisibility() == View.VISIBLE)) {
                LogUtils.d("KeyEvent.KEYCODE_MEDIA_PREVIOUS lan jie");
                return true;
            }
            // Previous channel, wrapping from row 0 to the last row, with the same VLC routing as
            // channel up.
            int tempPos = currentPos - 1;
            if(tempPos < 0){
                tempPos = m3U8ListAdpater.getCount() - 1;
            }
            if(getPlayerTypeFromChannel(tempPos) == Settings.PV_PLAYER__VLCMediaPlayer){
                LogUtils.d(" Settings.PV_PLAYER__VLCMediaPlayer");
                SendMsgForSwitchChannelByListviewPos(tempPos);
            } else {
                playNextOrPreview(tempPos);
            }
        } else if (keyCode == KeyEvent.KEYCODE_PROG_BLUE) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_PROG_RED) {
            if (left_menu_container.getVisibility() != View.VISIBLE
                    && mSettingsContainer.getVisibility() != View.VISIBLE)
            {
                toogleFavStateKeyCode();
            }
            else
            {
                LogUtils.d("left_menu_container huo mSettingsContainer is show then fav keycode will not activie");
            }
            return true;
        }
        // Only reached with the number overlay showing, because the earlier OK branch returns
        // whenever the overlay is hidden.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (m3U8ListAdpater == null || m3U8ListAdpater.getData() == null) {
                return super.onKeyDown(keyCode, event);
            }

            if (TextUtils.isEmpty(tvNumber.getText())) {
                return true;
            }

            // Same check as the timer path: a number that no channel of the shown list has is
            // rejected, and the digit buffer and the shown number are cleared.
            if (tvNumber.getText().length() > 9 || !hasChannelNo(tvNumber.getText().toString())) {
                number.setVisibility(View.GONE);
                ToastUtils.showToast(getResources().getString(R.string.tip_no_program_found));
                stringBuffer.delete(0, stringBuffer.length());
                tvNumber.setText("");
                return true;
            }
            for (TPLiveStreamList m3U8ProgramList : m3U8ListAdpater.getData()) {
                // Matches the typed text against each row's channel number, as the timer path
                // does. Every matching row is played in turn, so the last match wins.
                if (String.valueOf(m3U8ProgramList.getChannelNo()).equals(tvNumber.getText().toString())) {
                    currentProgramlist = m3U8ProgramList;
                    currentPos = txsProgramLists.indexOf(currentProgramlist);
                    UpdatePlayerTypeFromChannel();
                    playViewforChannel(currentProgramlist, false);
                    CacheUtils.saveCurrentProgram(getApplicationContext(), currentProgramlist);
                    // Selects the full-list position as the row, which matches the right list
                    // while it holds all channels.
                    right_listview.setSelection(currentPos);
                    m3U8ListAdpater.notifyDataSetChanged();
                    number.setVisibility(View.GONE);
                }
            }
            // Cleared once committed, so the timer does not look the same number up again.
            tvNumber.setText("");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 切换加锁状态
     */
    private void toogleLockState() {
        if (stch_lock_channel.isChecked()) {
            if (hasLockedRecord) {
                stch_lock_channel.setChecked(false);
                updateLockState(false);
            } else {
                UnlockChannelDialog mLockDialog = new UnlockChannelDialog();
                mLockDialog.show(getFragmentManager());
                mLockDialog.setOnCheckedPassedListener(new UnlockChannelDialog.OnCheckedPassedListener() {
                    @Override
                    public void onPassed() {
                        stch_lock_channel.setChecked(false);
                        updateLockState(false);
                    }
                });
            }
        } else {
            stch_lock_channel.setChecked(true);
            updateLockState(true);
        }
    }

    /**
     * Drops any pending switch before posting the new one 100 ms later, so a burst of presses
     * plays only the last position.
     */
    private void SendMsgForSwitchChannelByListviewPos(int pos) {
        Message msg = new Message();
        msg.what = MSG_SWITCH_CHANNEL_BY_LIST_VIEW_POS;
        msg.arg1 = pos;

        handler.removeMessages(msg.what);
        handler.sendMessageDelayed(msg, 100);
    }

    /**
     * Each new URL replaces one not yet opened and is opened 600 ms after the request.
     */
    private void SendMsgForOpenChannelByUrl(String url) {
        Message msg = new Message();
        msg.what = MSG_OPEN_CHANNEL_BY_URL;
        msg.obj = url;
        handler.removeMessages(msg.what);
        handler.sendMessageDelayed(msg, 600);
    }

    /**
     * Same replacement rule with a 500 ms delay, feeding doPlayAction3_2.
     */
    private void SendMsgForOpenChannelByUrl3(String url) {
        Message msg = new Message();
        msg.what = MSG_OPEN_CHANNEL_BY_URL3;
        msg.obj = url;
        handler.removeMessages(msg.what);
        handler.sendMessageDelayed(msg, 500);
    }

    /**
     * Ignored while the drawer or settings show, and throttled to one step per 500 ms. The
     * position is clamped with wrap-around (below 0 to the last row, past the last to 0) and taken
     * from the right adapter, so stepping walks the category that is shown.
     */
    private void playNextOrPreview(final int tempPos){
        Log.e(TAG, "playNextOrPreview: xxm m3u8 save and play program  ");
        if (left_menu_container.getVisibility() == View.VISIBLE || mSettingsContainer.getVisibility() == View.VISIBLE) {
            Logger.d("left channel or right setting panel is show, ignore...");
        }else {
            if (System.currentTimeMillis() - continueClickDownTime < 500) {
                return;
            }
            continueClickDownTime = System.currentTimeMillis();
            int tempPosTemp=tempPos;
            if(tempPos<0){
                tempPosTemp=m3U8ListAdpater.getCount() - 1;
            }
            if(tempPos> m3U8ListAdpater.getCount() - 1){
                tempPosTemp=0;
            }
            Logger.d("tempPos--> " + tempPosTemp);
            if (right_listview.getAdapter().getCount() > 0) {
                right_listview.setSelection(tempPosTemp);
            }
            if (m3U8ListAdpater.getData() == null) {
                return;
            }
            currentProgramlist = (TPLiveStreamList) m3U8ListAdpater.getItem(tempPosTemp);
            // The returned token is not stored; playViewforChannel reads liveLinkToken from the
            // item again.
            currentProgramlist.getLiveLinkToken();
            currentPos = tempPosTemp;
            UpdatePlayerTypeFromChannel();
            playViewforChannel(currentProgramlist, false);
            CacheUtils.saveCurrentProgram(getApplicationContext(), currentProgramlist);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d("m3u8 onstop");
        // Stops playback when the screen is hidden; onStart plays the current channel again.
        ReleaseMediaPlayerCustom();
    }

    /**
     * Pauses and stops only while something is playing, keeping keys blocked during those calls.
     */
    private void ReleaseMediaPlayerCustom(){
        if(mVideoView != null && mVideoView.isPlaying())
        {
            Log.d(TAG, "handleMessage: stop_player before");
            keyAvailable = false;
            mVideoView.setFocusable(false);
            mVideoView.pause();
            mVideoView.stopPlayback();
            keyAvailable = true;
        }

    }

    /**
     * Releases on the calling thread, which is an io thread in every Observable that calls it
     * here.
     */
    private void ReleaseMediaPlayer(){
        Log.d(TAG, "ReleaseMediaPlayer() start.");
        if(mVideoView != null){
            mVideoView.release(true);
        }else{
            Log.d(TAG, "ReleaseMediaPlayer() mVideoView is null.");
        }
        Log.d(TAG, "ReleaseMediaPlayer() end.");
    }

    /**
     * Releases on an io thread, and only after that finishes does it schedule the open through
     * MSG_OPEN_CHANNEL_BY_URL.
     */
    private void ReleaseMediaPlayer2(final String url){
        Log.d(TAG, "ReleaseMediaPlayer2() start, url="+url);
        if(mVideoView != null){
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter)
                        throws Exception {
                    mVideoView.release(true);
                    emitter.onNext(0);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            SendMsgForOpenChannelByUrl(url);
                        }

                        @Override
                        public void onFail(int code, String msg) {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            compositeDisposable.add(d);
                        }
                    });

        }else{
            Log.d(TAG, "ReleaseMediaPlayer2() mVideoView is null.");
        }
        Log.d(TAG, "ReleaseMediaPlayer2() end.");
    }

    /**
     * Stops and releases on the calling thread, then schedules MSG_OPEN_CHANNEL_BY_URL3 from the
     * thread pool with a 500 ms delay.
     */
    private void ReleaseMediaPlayer3(final String url){
        Log.d(TAG, "ReleaseMediaPlayer3() start, url="+url);
        if(mVideoView != null) {
            showLoading();
            mVideoView.stopPlaybackOnly();
            mVideoView.release(true);
            TaskUtils.runOnThreadPool( ()-> SendMsgForOpenChannelByUrl3(url));
        }else{
            Log.d(TAG, "ReleaseMediaPlayer3() mVideoView is null.");
        }
        Log.d(TAG, "ReleaseMediaPlayer3() end.");
    }

    /**
     * Disposes any switch that is still releasing before starting a new one, then releases on an
     * io thread and sets the path on the main thread. A disposed subscription has its emission
     * dropped, so with several quick switches only the newest URL opens.
     */
    public void ReleaseMediaPlayerAndPlayUrl(final String url) {
        showLoadingDialog();
        if (releasePlayerDisposable != null && !releasePlayerDisposable.isDisposed()) {
            releasePlayerDisposable.dispose();
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter)
                    throws Exception {
                Log.d(TAG, "subscribe: stopPlaybackOnly before");
                mVideoView.release(true);
                // Stops before emitting when the tracked subscription was disposed during the
                // release, for example by onDestroy.
                if (releasePlayerDisposable != null && releasePlayerDisposable.isDisposed()) {
                    return;
                }
                Log.d(TAG, "subscribe: stopPlaybackOnly after");
                Log.d(TAG, "subscribe: mVideoView.release before");
                Log.d(TAG, "subscribe: mVideoView.release after");
                emitter.onNext(0);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        mLastPlayUrl = url;
                        setVideoViewPlayerTypeFromChannel();
                        showOrHideChannelInfo(true);
                        mVideoView.setVideoPath(url, 1);
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.d(TAG, "onFail: msg==" + msg);
                        hideLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        releasePlayerDisposable = d;
                        compositeDisposable.add(releasePlayerDisposable);
                    }
                });

    }

    /**
     * Created while the activity is built on the main thread, so every message below runs there.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SWITCH_CHANNEL_BY_LIST_VIEW_POS) {
                playNextOrPreview(msg.arg1);
            } else if (msg.what == MSG_OPEN_CHANNEL_BY_URL) {
                String url = (String) msg.obj;
                doPlayAction2_2(url);
            } else if (msg.what == MSG_OPEN_CHANNEL_BY_URL3) {
                String url = (String) msg.obj;
                doPlayAction3_2(url);
            } else if (msg.what == RELEASE_PLAYER){
                if(mVideoView != null){
                    ReleaseMediaPlayer();
                    mVideoView.release(true);
                }
            } else if (msg.what == MSG_INIT_CHANNEL){
                // Sent by initData once the lists are ready.
                initChannel();
            } else if (msg.what == MSG_RELEASE_PLAYER){
                releasePlayerInDestroy();
            } else {
                Log.e(TAG, "handleMessage() unknow msg, error, msg.what=" + msg.what);
            }
        }
    };


    /**
     * Digits typed so far. The number view shows it, and it is cleared on commit, rejection or
     * BACK.
     */
    private final StringBuffer stringBuffer = new StringBuffer();

    /** Whether a channel of the shown list has this number. */
    private boolean hasChannelNo(String channelNo) {
        for (TPLiveStreamList program : m3U8ListAdpater.getData()) {
            if (String.valueOf(program.getChannelNo()).equals(channelNo)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Appends one digit and makes the number overlay visible on the first one.
     */
    private void updateText(int currentKey) {

        if (!number.isShown()) {
            number.setVisibility(View.VISIBLE);
        }

        stringBuffer.append(currentKey);
        tvNumber.setText(stringBuffer);
    }
    private static boolean isDele;
    /**
     * Removes the last digit while the overlay shows, for example "123" becomes "12". An empty
     * buffer is left as it is.
     */
    private void deleText() {
        if (number.isShown() && stringBuffer.toString().length() != 0) {
            isDele = true;
            stringBuffer.delete(stringBuffer.toString().length() - 1, stringBuffer.toString().length());
            tvNumber.setText(stringBuffer);
        }
    }


    /**
     * A leading zero is ignored because 0 is appended only to a non-empty buffer. For example, 0
     * then 5 gives "5", and 5 then 0 gives "50". Any key not listed returns false.
     */
    private boolean keyNumberCode(int keyCode, KeyEvent event)
    {
            switch (keyCode) {
                case KeyEvent.KEYCODE_0:
                    if (stringBuffer.toString().length() != 0) {
                        updateText(0);
                    }
                    return true;
                case KeyEvent.KEYCODE_1:
                    updateText(1);
                    return true;
                case KeyEvent.KEYCODE_2:
                    updateText(2);
                    return true;
                case KeyEvent.KEYCODE_3:
                    updateText(3);
                    return true;
                case KeyEvent.KEYCODE_4:
                    updateText(4);
                    return true;
                case KeyEvent.KEYCODE_5:
                    updateText(5);
                    return true;
                case KeyEvent.KEYCODE_6:
                    updateText(6);
                    return true;
                case KeyEvent.KEYCODE_7:
                    updateText(7);
                    return true;
                case KeyEvent.KEYCODE_8:
                    updateText(8);
                    return true;
                case KeyEvent.KEYCODE_9:
                    updateText(9);

                    return true;
                case KeyEvent.KEYCODE_DEL:
                    deleText();
                    return true;
            }
        return false;
    }

    /**
     * Matches by programId against the right adapter's rows, selects the first match and reports
     * whether one was found. A null channel, or a list without an adapter, gives false.
     */
    private boolean UpdateProgramListSelPos(M3U8ProgramList dst_txsProgramList) {
        int dstSelPos = -1;
        int list_ChildCount = 0;
        boolean result = false;

        if (dst_txsProgramList == null) {
            Logger.e("UpdateProgramListSelPos() dst_txsProgramList is null, error.");
            return result;
        }

        Logger.d("UpdateProgramListSelPos() dst_txsProgramList.getProgramName()=" + dst_txsProgramList.getProgramName());
        Logger.d("UpdateProgramListSelPos() dst_txsProgramList.getProgramNumber()=" + dst_txsProgramList.getProgramNumber());
        Logger.d("UpdateProgramListSelPos() dst_txsProgramList.getProgramId()=" + dst_txsProgramList.getProgramId());

        if(right_listview != null && right_listview.getAdapter() != null) {
            list_ChildCount = right_listview.getAdapter().getCount();
            Logger.d("UpdateProgramListSelPos() ChildCount=" + list_ChildCount);
        } else {
            list_ChildCount = 0;
        }

        for (int i = 0; i < list_ChildCount; i ++) {
            M3U8ProgramList tempListItem = (M3U8ProgramList) right_listview.getAdapter().getItem(i);
            if(dst_txsProgramList.getProgramId().equals(tempListItem.getProgramId())){
                dstSelPos = i;
                result = true;
                break;
            }
        }

        Logger.d("UpdateProgramListSelPos() SelPos=" + dstSelPos);
        if(dstSelPos != -1) {
            right_listview.setSelection(dstSelPos);
        }
        return result;
    }

    /**
     * Cancels the task and then the timer, clearing both references so the timer cannot be stopped
     * twice.
     */
    private void stopNumbertimer() {
        if (numberTimerTask != null) {
            numberTimerTask.cancel();
            numberTimerTask = null;
        }
        if (numberTimer != null) {
            numberTimer.purge();
            numberTimer.cancel();
            numberTimer = null;
        }
    }

    /**
     * Runs every second on the Timer thread and commits only when the last key was between 1 and 2
     * seconds ago; that window is as wide as the gap between runs. The work is posted to the main
     * thread because it touches views.
     */
    private TimerTask numberTimerTask = new TimerTask() {
        @Override
        public void run() {
            //将输入的数字搜索到集合里
            if (System.currentTimeMillis() - time >= 1000 && System.currentTimeMillis() - time < 2000 ) {

                TaskUtils.handler().post(() -> {
                    // The overlay and the buffer are cleared first; the typed text still sits in
                    // tvNumber, which is what gets matched.
                    number.setVisibility(View.GONE);
                    if (stringBuffer.length() != 0) {
                        stringBuffer.delete(0, stringBuffer.length());
                    }

                    if (m3U8ListAdpater != null && m3U8ListAdpater.getData() != null) {
                        // Nothing typed means nothing to look up.
                        if(tvNumber.getText().equals("")){
                            return;
                        }
                        // A number that no channel of the shown list has gives the "not found"
                        // toast, and the shown number is cleared so that no later key repeats it.
                        if (tvNumber.getText().length() > 9 || !hasChannelNo(tvNumber.getText().toString())) {
                            number.setVisibility(View.GONE);
                            Log.e(TAG, "ee :eee ");
                            ToastUtils.showToast(getResources().getString(R.string.tip_no_program_found));
                            stringBuffer.delete(0, stringBuffer.length());
                            tvNumber.setText("");
                            return;
                        }

                        for (TPLiveStreamList m3U8ProgramList : m3U8ListAdpater.getData()) {
                            // This path, like the DPAD_CENTER path, matches the typed text
                            // against each row's channel number.
                            if (String.valueOf(m3U8ProgramList.getChannelNo()).equals(tvNumber.getText().toString())) {
                                currentProgramlist = m3U8ProgramList;
                                currentPos = txsProgramLists.indexOf(currentProgramlist);
                                UpdatePlayerTypeFromChannel();
                                playViewforChannel(currentProgramlist, false);
                                CacheUtils.saveCurrentProgram(getApplicationContext(), currentProgramlist);
                                Log.e(TAG, "current position" + currentPos);
                                right_listview.setSelection(currentPos);
                                m3U8ListAdpater.notifyDataSetChanged();
                                number.setVisibility(View.GONE);
                            }
                        }
                        tvNumber.setText("");
                    }

                });

            }
        }
    };



    @Override
    protected void onDestroy() {
        // Releases the player synchronously, stops the number timer, drops the shared list
        // reference, disposes the subscriptions and removes queued messages, so that for example a
        // pending MSG_INIT_CHANNEL cannot run afterwards. shutdownNow interrupts a load that is
        // still running.
        keyAvailable = false;
        releasePlayerInDestroy();
        keyAvailable = true;
        stopNumbertimer();
        EditManager.ALL_PROGRAM = null;
        if (releasePlayerDisposable != null) {
            releasePlayerDisposable.dispose();
        }
        compositeDisposable.dispose();
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        if (executorService != null) {
            executorService.shutdownNow();
        }
        super.onDestroy();
    }

    private void releasePlayerInDestroy() {
        DoSometingsBeforeFinish();
    }


    private void DoSometingsBeforeFinish() {
        Log.d(TAG, "DoSometingsBeforeFinish() start.");
        ReleaseMediaPlayer();

    }

    /**
     * Finishes 500 ms after being called. Unless app_name equals one of the three names below
     * (ignoring case), the account screen is opened first, provided it is not already in the
     * activity stack.
     */
    private void DelayFinishActivity() {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.d(TAG, "DelayFinishActivity() start.");

                Log.d(TAG, "DelayFinishActivity() do finish.");
                String app_name = getResources().getString(R.string.app_name);
                Log.d(TAG, "onCreate() app_name=" + app_name);
                boolean NeedCreateAccountActivity = true;
                if (app_name != null) {
                    if (app_name.equalsIgnoreCase("INFOSAT TV") || app_name.equalsIgnoreCase("ASIA TV") || app_name.equalsIgnoreCase("WoW TV")) {
                        NeedCreateAccountActivity = false;
                    }
                }
                Log.d(TAG, "run: NeedCreateAccountActivity==" + NeedCreateAccountActivity);
                if (NeedCreateAccountActivity) {
                    if (!ActivityUtils.getActivityManager().containsActivity(AccountActivity.class)) {
                        AccountActivity.goAccountActivity(M3U8PlayActivity.this);
                    }
                }
                finish();

            }
        }, 500);
    }

    /**
     * Choosing a type leads through two confirm dialogs and restarts the flow from the account
     * screen. The checked item is the channel's type, or the global type when the channel has
     * none.
     */
    private void showPlayerTypeDialog() {
        final ChooseListDialog dialog = ChooseListDialog.newInstance(
                playerTypeNames,
                getString(R.string.player_type_of_channel_title));
        dialog.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {
            @Override
            public void onItemClick(View v, int position) {
                Log.d(TAG, "onItemClick: position==" + position);
                dialog.dismiss();
                showSwitchPlayerTypeDialog(position);
            }
        });
        int playerTypeIndex = getPlayerTypeIndexFromChannel();
        dialog.setCheckedPosition(playerTypeIndex);
        tv_channel_current_player_type.setText(playerTypeNames[playerTypeIndex]);
        dialog.show(getSupportFragmentManager());
    }

    private void showSwitchPlayerTypeDialog(int position) {
        Log.d(TAG, "showSwitchPlayerTypeDialog: position==" + position);
        // Here the left button cancels and the right one confirms, the reverse of the exit dialog.
        final PromptDialog dialog = PromptDialog.newInstance(getString(R.string.switch_player_type_tips), getString(android.R.string.cancel), getString(R.string.confirm));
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
                showExitPlayerTypeDialog(position);
            }
        });

        dialog.show(getFragmentManager());
    }

    /**
     * On confirm it releases the player on an io thread with ConnectDialog8 shown, then stores the
     * global live type at the same position in Constant.MEDIA_PLAYER_TYPE_VALUES. It then opens
     * the account screen if needed and finishes. playerTypeNames and MEDIA_PLAYER_TYPE_VALUES must
     * list the types in the same order.
     */
    private void showExitPlayerTypeDialog(int position) {
        final PromptDialog dialog = PromptDialog.newInstance(getString(R.string.tip_exit_play), getString(android.R.string.cancel), getString(R.string.confirm));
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
                final Disposable[] mDisposable = new Disposable[1];
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        releasePlayer();
                        emitter.onNext(0);
                    }
                }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The progress dialog is shown through runOnUiThread from the
                        // doOnSubscribe callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (connectDialog8 != null) {
                                    connectDialog8.showWithTag(getFragmentManager(), "ConnectDialog8");
                                }
                            }
                        });
                        mDisposable[0] = disposable;
                        compositeDisposable.add(disposable);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (connectDialog8 != null) {
                            connectDialog8.dismiss();
                        }
                        int playertypevalue= Constant.MEDIA_PLAYER_TYPE_VALUES[position];
                        Log.d(TAG, "accept: playertypevalue==" + playertypevalue);
                        Settings.getInstance(getApplicationContext()).setPlayerTypeForLive(playertypevalue);
                        tv_channel_current_player_type.setText(playerTypeNames[position]);
                        setVideoViewPlayerType();
                        mDisposable[0].dispose();
                        if (!ActivityUtils.getActivityManager().containsActivity(AccountActivity.class)) {
                            AccountActivity.goAccountActivity(M3U8PlayActivity.this);
                        }
                        finish();
                    }
                });

            }
        });
        dialog.show(getFragmentManager());
    }

    /**
     * Releases on the calling thread; when called from showExitPlayerTypeDialog that is an io
     * thread.
     */
    private void releasePlayer() {
        if (mVideoView != null) {
            mVideoView.release(true);
        }
    }

    /**
     * A chosen mode is stored and applied to the view at once, with no restart. The dialog opens
     * checked on the stored mode.
     */
    private void showDisplayModeDialog() {
        final ChooseListDialog dialog = ChooseListDialog.newInstance(displayModeNames, getString(R.string.title_dispaly_mode));
        dialog.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {
            @Override
            public void onItemClick(View v, int position) {
                int displayAspectRatio = Constant.DISPLAY_MODE_VALUES[position];
                Settings.getInstance(getApplicationContext()).setPlayerAspectRatio(displayAspectRatio);
                tv_current_mode.setText(displayModeNames[position]);
                mVideoView.setDisplayMode(displayAspectRatio);
            }
        });

        int position = getDialayModeIndex();
        dialog.setCheckedPosition(position);
        tv_current_mode.setText(displayModeNames[position]);
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lock_channel_item:
                // Without an earlier password entry, the dialog must pass first; passing also sets
                // hasLockedRecord.
                if (!hasLockedRecord) {
                    dialog =new UnlockChannelDialog();
                    dialog.setOnCheckedPassedListener(() -> {
                        toogleLockState();
                        hasLockedRecord=true;
                    });
                    dialog.show(getFragmentManager());
                } else {
                    toogleLockState();
                }
                break;
            case R.id.add_to_favorite_item:
                toogleFavState();
                break;
            case R.id.player_type_item:
                showPlayerTypeDialog();
                // The settings panel closes while the chooser dialog is up.
                showOrHideSettingsPanel(false);
                break;
            case R.id.disply_mode_item:
                showDisplayModeDialog();
                showOrHideSettingsPanel(false);
                break;
            case R.id.btn_bottom_channel_list:
                // Opens the drawer to the channel column from fully hidden, closes the info bar
                // and bottom bar, and focuses the channel list.
                end_dis = -(getResources().getDimensionPixelSize(R.dimen.dp_280));
                startLeftAnimation(-left_menu_container.getWidth(), end_dis, true);
                showOrHideChannelInfo(false);
                toggleShowBottomMenu();
                right_listview.requestFocus();
                break;
            case R.id.btn_bottom_channel_edit:
                toggleShowBottomMenu();
                showOrHideChannelInfo(false);
                // Marks the edit screen as open, so BACK and LEFT are swallowed until
                // onActivityResult has rebuilt the lists; playback is paused meanwhile.
                isBack = true;
                try {
                    if (mVideoView != null && mVideoView.isPlaying())
                        mVideoView.pause();
                } catch (Exception error) {
                    error.printStackTrace();
                }

                Intent intent = new Intent(getApplicationContext(), M3u8EditActivity.class);
                intent.putExtra(LOCKTYPE, hasLockedRecord);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_bottom_channel_info:
                toggleShowBottomMenu();
                showOrHideChannelInfo(false);
                break;
            case R.id.btn_bottom_channel_more://底部动作栏更多
                toggleShowBottomMenu();
                showOrHideChannelInfo(false);
                showOrHideSettingsPanel(true);
                break;
            default:
                break;
        }
    }

    private void toogleFavState() {
        // Sends the inverse of the checkbox to the database first, then flips the checkbox to
        // match.
        updateFavState(!stch_collect.isChecked());
        stch_collect.setChecked(!stch_collect.isChecked());
    }

    /**
     * Takes the new state from the channel's own flag, because the settings panel and its checkbox
     * may not be showing.
     */
    private void toogleFavStateKeyCode() {
        if (currentProgramlist != null) {
            updateFavState(!currentProgramlist.isFavorite.equals("1"));
        }
    }

    /**
     * Strips the generated rows that follow All by checking row 1 again and again: each pass
     * removes row 1 while its id is null. For example, [All, Fav, Lock, C1] loses Fav and Lock,
     * and C1, which has an id, stays. At most three rows are checked.
     */
    public void removeCategroy() {
        int length = categoryList.size() > 4 ? 4 : categoryList.size();
        for (int i = 1; i < length; i++) {
            if (categoryList.get(1).getId() == null) {
                categoryList.remove(1);
            }
        }
    }

    /**
     * Runs on TaskUtils' queue from the favourite or lock update. It rebuilds both lists from the
     * full list and re-inserts their rows by the same layout rule as initData, then on the main
     * thread refreshes the left column and shows the All row.
     */
    private void updateCategoryList() {
        removeCategroy();
        favList.clear();
        lockList.clear();
        for (TPLiveStreamList epgProgramList : txsProgramLists) {
            if (epgProgramList.getIsFav().equals("1")) {
                favList.add(epgProgramList);
            }
            if (epgProgramList.isLock.equals("lock")) {
                lockList.add(epgProgramList);
            }
        }
        if (favList.size() != 0) {
            favList = constructProgramList(favList, 1);
            categoryList.add(1, createCategory(null, getString(R.string.favourite2), favList.size()));
        }
        if (lockList.size() != 0) {
            if (favList.size() != 0) {
                lockList = constructProgramList(lockList, 2);
                categoryList.add(2, createCategory(null, getString(R.string.lock), lockList.size()));
            } else {
                lockList = constructProgramList(lockList, 1);
                categoryList.add(1, createCategory(null, getString(R.string.lock), lockList.size()));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: aaaaa");
                m3U8CategoryListAdapter.setTXCategoryList(categoryList);
                left_listview.setSelection(0);
                updateProgramListByCatePosition(0);
                Log.d(TAG, "run: bbbbb");
            }
        });
    }

    private void updateFavState(final boolean isFav) {
        TaskUtils.runOnQueue(() -> {
            LogUtils.d("currentProgramlist.getAccountId()==" + currentProgramlist.getAccountId());
            TPLiveStreamListDaoHelper.updateTpLiveStreamFav(Long.parseLong(currentProgramlist.getChannelNo()),isFav,currentProgramlist.getAccountId());
            // Removes the item and re-inserts it at its own index in txsProgramLists, so the list
            // order stays (currentPos may be a row of a filtered category). An item that is not in
            // the list goes in at currentPos.
            int index = txsProgramLists.indexOf(currentProgramlist);
            txsProgramLists.remove(currentProgramlist);
            currentProgramlist.setIsFav(isFav ? "1" : "0");
            txsProgramLists.add(index < 0 ? currentPos : index, currentProgramlist);
            updateCategoryList();
            LogUtils.d("currentProgramlist.programId==" + currentProgramlist.programId);
            // Also records the change in CacheUtils under programId.
            CacheUtils.setFavPrograms(getApplicationContext(), isFav, currentProgramlist.programId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFav) {
                        ToastUtils.showToast(getString(R.string.add_fav));
                    } else {
                        ToastUtils.showToast(getString(R.string.remove_fav));
                    }
                }
            });
        });
    }

    private void updateLockState(final boolean isLocked) {
        TaskUtils.runOnQueue(() -> {
            // Same rules as updateFavState: the channel number must be numeric, and the item goes
            // back at its own index in txsProgramLists.
            TPLiveStreamListDaoHelper.updateTpLiveStreamLock(Long.parseLong(currentProgramlist.getChannelNo()),isLocked,currentProgramlist.getAccountId());
            int index = txsProgramLists.indexOf(currentProgramlist);
            txsProgramLists.remove(currentProgramlist);
            currentProgramlist.isLock = isLocked ? "lock" : "unlock";
            txsProgramLists.add(index < 0 ? currentPos : index, currentProgramlist);
            updateCategoryList();
            // The locked state is recorded in CacheUtils along with the database.
            CacheUtils.setLockPrograms(getApplicationContext(), isLocked, currentProgramlist);
        });
    }


    /**
     * Finds the full-list item with the same programId, or returns the argument itself when none
     * matches.
     */
    private M3U8ProgramList getProgramlists(M3U8ProgramList m3U8ProgramList) {
        for (M3U8ProgramList m3U8ProgramList1 : txsProgramLists) {
            if (m3U8ProgramList.getProgramId().equals(m3U8ProgramList1.programId)) {
                return m3U8ProgramList1;
            }
        }
        return m3U8ProgramList;

    }

    /**
     * True when a channel with the same program name exists; a null name never matches.
     */
    private boolean getProgramlist(TXSProgramList m3U8ProgramList) {

        Log.e(TAG, "getProgramlist: " + txsProgramLists.size());

        for (M3U8ProgramList m3U8ProgramList1 : txsProgramLists) {
            if (m3U8ProgramList.getProgramName() == null) {
                continue;
            }
            if (m3U8ProgramList.getProgramName().equals(m3U8ProgramList1.getProgramName())) {
                return true;
            }
        }
        return false;

    }

    /**
     * Returns the full-list item with the same program name, or null when there is none.
     */
    private TPLiveStreamList getCurrentProgramlist(TPLiveStreamList m3U8ProgramList) {
        for (TPLiveStreamList m3U8ProgramList1 : txsProgramLists) {
            if (m3U8ProgramList.getProgramName().equals(m3U8ProgramList1.programName)) {
                return m3U8ProgramList1;
            }
        }
        return null;

    }


    /**
     * Makes the first full-list channel with that name current, together with its position and
     * player-type label, then plays the given channel and caches the current one.
     */
    private void setSelectUrl(TPLiveStreamList m3U8ProgramList) {

        for (TPLiveStreamList m3U8ProgramList1 : txsProgramLists) {
            if (m3U8ProgramList.getProgramName().equals(m3U8ProgramList1.programName)) {
                currentProgramlist = m3U8ProgramList1;
                currentPos = txsProgramLists.indexOf(m3U8ProgramList1);
                UpdatePlayerTypeFromChannel();
                break;
            }
        }
        playViewforChannel(m3U8ProgramList, false);
        CacheUtils.saveCurrentProgram(getApplicationContext(), currentProgramlist);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the lock state the edit screen sends back; the data Intent has to be present.
        hasLockedRecord = data.getBooleanExtra(LOCKTYPE, false);
        LogUtils.d("m3u8 onActivityResult time==" + System.currentTimeMillis());
        keyAvailable = false;
        // The player is released and the current channel played again while the lists are rebuilt.
        resumeVideoInObservable();
        showLoadingDialog();
        // The rebuild runs on TaskUtils' queue. The adapters first let go of the lists it clears
        // and refills; the adapter update and the key re-enable are posted back to the handler.
        m3U8CategoryListAdapter.setTXCategoryList(new ArrayList<>());
        m3U8ListAdpater.setData(null);
        TaskUtils.runOnQueue(() -> {
            lockList.clear();
            favList.clear();
            categoryList.clear();
            txsProgramLists.clear();
            int i=0;
            List<TPLiveStreamList> tpProgramsList = TPLiveStreamListDaoHelper.getTpLiveStreamListByAccountId(accountId);
            for (TPLiveStreamList tpProgramList : tpProgramsList) {
                TPLiveStreamList epgProgramList = tpProgramList;
                epgProgramList.init();
                epgProgramList.index = i;
                epgProgramList.parentIndex = 0;
                txsProgramLists.add(epgProgramList);
                if (epgProgramList.isLock.equals("lock")) {
                    lockList.add(epgProgramList);
                }
                // This reload checks the isFavorite field directly, while initData uses getIsFav.
                if (epgProgramList.isFavorite.equals("1")) {
                    favList.add(epgProgramList);
                }
                i++;
            }
            categoryList.add(0, createCategory(null, getString(R.string.all), txsProgramLists.size()));
            if (favList.size() != 0) {
                favList = constructProgramList(favList, 1);
                categoryList.add(1, createCategory(null, getString(R.string.favourite2), favList.size()));
            }
            if (lockList.size() != 0) {
                if (favList.size() != 0) {
                    lockList = constructProgramList(lockList, 2);
                    categoryList.add(2, createCategory(null, getString(R.string.lock), lockList.size()));
                } else {
                    lockList = constructProgramList(lockList, 1);
                    categoryList.add(1, createCategory(null, getString(R.string.lock), lockList.size()));
                }
            }
            List<TPCategory> tpCategoryList= TPCategoryDaoHelper.getTpCategoryList(accountId);
            for (TPCategory tpCategory : tpCategoryList) {
                if ((tpCategory.getCategoryName() != null) && (!tpCategory.getCategoryName().isEmpty())) {
                    Log.d(TAG, "onActivityResult: tpCategory==" + tpCategory.toString());
                    categoryList.add(tpCategory);
                }
            }
            // The copied list replaces categoryList before the handler posts it to the left
            // adapter.
            categoryList = contructCategoryList(categoryList);
            handler.post(new Runnable() {
                @Override
                public void run() {

                    m3U8CategoryListAdapter.setTXCategoryList(categoryList);
                    updateProgramListByCatePosition(0);

                    isBack = false;
                    hideLoadingDialog();
                    keyAvailable = true;
                }
            });
        });
    }

    /**
     * Releases the player on an io thread and then plays the current channel on the main thread,
     * hiding the dialog in both outcomes.
     */
    private void resumeVideoInObservable() {
        showLoadingDialog();
        try {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter)
                        throws Exception {
                    if (mVideoView != null) {
                        mVideoView.release(true);
                    }
                    emitter.onNext(0);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            hideLoadingDialog();
                            playViewforChannel(currentProgramlist, false);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            hideLoadingDialog();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            compositeDisposable.add(d);
                        }
                    });
        } catch (Exception error) {
            error.printStackTrace();
            hideLoadingDialog();
        }
    }

    /**
     * Treats the keyboard as shown when the visible frame ends above two thirds of the decor
     * height. For example, height 1080 and bottom 600 give 600 < 720, so it counts as shown.
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取当前屏幕的裁剪高度
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        Log.i(TAG, "screenHigh: " + screenHeight + " rectViewBom : " + rect.bottom);
        //比较大小，判断是否显示
        return (screenHeight * 2 / 3 > rect.bottom);
    }

}
