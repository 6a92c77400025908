/*
 * Runs the live TV tab: a preview player above a horizontal strip of channels read from the local
 * database, with a loading panel while channel data is imported and a no-data panel when none
 * exist. When the view is created it either starts an HTTP import, whose progress arrives as
 * PorgramLoadEvent on the main thread and triggers the local load once the bar is full, or it runs
 * the local load at once on a worker thread that posts setupUI back to the main thread. Every
 * channel choice goes through playVideoForChannel. That method saves the channel as the cached
 * current program, then either shows the password prompt for a locked channel or builds a play URL
 * and queues it on the main-thread handler. doPlayAction later hands the URL to IjkVideoView. The
 * cached current program, lastedUnlockChannel and the prompt's visibility are the state these
 * steps share.
 */
package com.vs.vsplayer.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import cn.vs.versionchecklib.utils.BuildPropUtils;

import com.facebook.stetho.common.LogUtil;
import com.vs.vsplayer.vs_player.application.Settings;
import com.vs.vsplayer.vs_player.widget.media.IjkVideoView;
import com.orhanobut.logger.Logger;
import com.vs.vsplayer.MainActivity;
import com.vs.vsplayer.R;
import com.vs.vsplayer.adapter.BottomChannelPresenter;
import com.vs.vsplayer.base.BaseFragment;
import com.vs.vsplayer.common.view.live.LivePlayActivity;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.ChannelCounts;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.event.PorgramLoadEvent;
import com.vs.vsplayer.http.entity.stalker.Js;
import com.vs.vsplayer.http.entity.stalker.LinkInfo;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.http.retrofit.StalkerCommonFunc;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;
import com.vs.vsplayer.util.DrawableUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.utils.UrlBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveFragment extends BaseFragment {
    private static final String TAG = "LiveFragment";
    private double RecordingStatus;
    private View play_loading,ovlay1,focus_view,btn_change_account,layout_password_input,btn_confirm;
    private IjkVideoView videoView;
    private HorizontalGridView channel_gridview;
    private EditText et_password1,et_password2;
    private RelativeLayout play_box;
    private View nextFocusView;

    private View layout_no_data;
    private View layout_loading;
    private ProgressBar progressbar;
    private TextView tv_progress_text;
    private ViewGroup layout_content;
    private ImageView iv_error_image;
    private TextView tv_error_name;
    private ArrayObjectAdapter programArrayObjectAdapter;

    /**
     * Grid position of the channel last played; a click repaints this position and the new one so
     * the highlight moves, and the value comes from indexOf, so it is -1 when the channel is not
     * found.
     */
    private int lastPlayIndex;

    /**
     * Cleared before each new video path and set once the player reports it has loaded.
     */
    private boolean isVideoPrepared;
    /**
     * URL last handed to the player, after any system-property override; onCompletion queues it
     * again so a finished stream restarts.
     */
    private String mLastPlayUrl;

    /**
     * Last channel that got past the lock check, locked or not; choosing the same program id again
     * plays without the prompt.
     */
    private TXSProgramList lastedUnlockChannel;
    /**
     * Lock flag of the cached current channel, passed to LivePlayActivity as "PreLock".
     */
    private boolean mCurrentLock;
    private static final int MSG_DO_PLAY_URL = 150;
    /**
     * Each play request waits this many milliseconds in the handler before doPlayAction runs.
     */
    private static final int SEND_DO_PLAY_URL_DELAY_MS = 700;

    /**
     * Main-looper handler that carries queued play URLs in msg.obj; onHiddenChanged clears it,
     * which drops pending plays and any delayed local load.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DO_PLAY_URL) {
                String url = (String) msg.obj;
                doPlayAction(url);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the first onResume skip playback, because on first entry playback starts from
        // setupUI once channels are loaded.
        firstEnter = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("onResume, firstEnter= " + firstEnter);

        TXSProgramList lastTxtChannel = CacheUtils.getCurrentProgram(getActivity());

        // The lock flag is refreshed only while the fragment is visible, e.g. not while another
        // tab hides it.
        if (lastTxtChannel != null && isVisible()) {
            mCurrentLock = "lock".equalsIgnoreCase(lastTxtChannel.isLock()) ? true : false;
        }

        // On later resumes, such as returning from LivePlayActivity, the cached channel is
        // replayed unforced; if it is lastedUnlockChannel the prompt is skipped.
        if (!firstEnter) {
            Logger.i("onResume, prepare to play after resume");
            if (lastTxtChannel != null && isVisible()) {
                playVideoForChannel(lastTxtChannel, false);
            }
        }
        firstEnter = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView must run first because every later step uses the fields it assigns.
        initView(view);

        initVideoView();

        initListener();

        initPwdInputListener();

        // When an HTTP import was started, the local load waits for the completion event instead.
        if (!checkNeedLoadFromHttp()) {
            loadDataFromLocal();
        }
    }

    /**
     * With the second field visible (no stored password), both entries must match and become the
     * stored password; otherwise the entry must equal the stored password. On success the cached
     * current channel is replayed with forceUnlock true, so the lock check is skipped.
     */
    private void initPwdInputListener() {
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_password1.getText())) {
                    ToastUtils.showToast(getString(R.string.tip_input_pwd));
                    return;
                }

                // The second field is shown only when no password is stored yet, as set in
                // playVideoForChannel.
                if (et_password2.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_password2.getText())) {
                    ToastUtils.showToast(getString(R.string.tip_input_pwd_again));
                    return;
                }

                if (et_password2.getVisibility() == View.VISIBLE) {
                    if (et_password1.getText().toString().equals(et_password2.getText().toString())) {
                        CacheUtils.setPresfsKeyPassword(et_password1.getText().toString());
                        TXSProgramList lastTxtChannel = CacheUtils.getCurrentProgram(getActivity());
                        playVideoForChannel(lastTxtChannel, true);
                    } else {
                        ToastUtils.showToast(getString(R.string.two_password_different));
                    }
                } else {
                    // Plain string comparison against the password saved earlier through
                    // setPresfsKeyPassword.
                    if (CacheUtils.getPresfsKeyPassword().equals(et_password1.getText().toString())) {
                        TXSProgramList lastTxtChannel = CacheUtils.getCurrentProgram(getActivity());
                        playVideoForChannel(lastTxtChannel, true);
                    } else {
                        ToastUtils.showToast(getString(R.string.password_wrong));
                    }
                }
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.i("hiden -> " + hidden);
        // Runs before the adapter check below, so the player's active flag follows the hidden
        // state even before channels are loaded.
        videoView.SetIjkVideoViewActive(!hidden);

        // Acts only once channels are loaded; before that, setupUI starts the first playback
        // itself.
        if (programArrayObjectAdapter != null && programArrayObjectAdapter.size() > 0 && videoView != null) {

            if (hidden) {
                // 隐藏Fragment->释放MediaPlayer
                Logger.i("release...");
                // Clears queued play messages so a pending URL cannot start playback after
                // release; it also drops a delayed loadDataFromLocal posted by OnProgramLoadEvent.
                handler.removeCallbacksAndMessages(null);
                videoView.release(true);
            } else {
                //显示fragment->播放源视频
                Logger.d("resume play....");
                // Replays the cached current channel unforced, so a locked channel not yet
                // unlocked shows the prompt again.
                playVideoForChannel(CacheUtils.getCurrentProgram(getActivity()), false);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the player only when the view reports it is playing.
        if (videoView != null && videoView.isPlaying()) {
            videoView.release(true);
        }
    }


    /**
     * Applies the live display ratio and player type from Settings, then attaches listeners that
     * ignore callbacks while the fragment is hidden.
     */
    private  void  initVideoView() {
        videoView.setDisplayMode(Settings.getInstance(getActivity()).getPlayerRatioForLive());
        int  iPlayerType = Settings.getInstance(getActivity()).getPlayerTypeForLive();
        Log.d(TAG, "setVideoViewPlayerType() PlayerType=" + iPlayerType);
        videoView.setmPlayerType(iPlayerType);

        videoView.setOnInitLoadedListener(new IjkVideoView.OnInitLoadedListener() {
            @Override
            public void onSuccess() {
                if (!isVisible()) {
                    return;
                }
                isVideoPrepared = true;
                // The spinner shown by playVideoForChannel is hidden here once the stream has
                // loaded.
                play_loading.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                if (!isVisible()) {
                    return;
                }
                play_loading.setVisibility(View.GONE);
                ToastUtils.showToast(getString(R.string.tip_play_error));
            }
        });

        // A completion counts only when it comes from the player the view currently holds. A
        // completion from a player already replaced by a newer play is ignored, while the current
        // one requeues mLastPlayUrl with the usual delay.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (!isVisible()) {
                    return;
                }

                Log.d(TAG, "onCompletion() iMediaPlayer=" + iMediaPlayer);
                IMediaPlayer MediaPlayer = null;
                if (videoView != null) {
                    MediaPlayer = videoView.getMediaPlayer();
                }

                boolean SameMediaPlayer = (MediaPlayer == iMediaPlayer && iMediaPlayer != null);
                Log.d(TAG, "onCompletion() SameMediaPlayer=" + SameMediaPlayer);

                if (videoView != null && SameMediaPlayer) {
                    Log.d(TAG, "onCompletion() video start play retry, mLastPlayUrl=" + mLastPlayUrl);
                    play_loading.setVisibility(View.GONE);
                    {
                        SendMsgForDoPlayUrl(mLastPlayUrl);
                    }
                }
            }
        });

        // Buffering start shows the spinner and buffering end hides it; every call returns true,
        // including while hidden.
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int arg1, int arg2) {
                if (!isVisible()) {
                    return true;
                }
                Log.d(TAG, "onInfo() arg1=" + arg1);
                Log.d(TAG, "onInfo() arg2=" + arg2);
                switch (arg1) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        Log.d(TAG, "MEDIA_INFO_BUFFERING_START.");
                        play_loading.setVisibility(View.VISIBLE);
                        break;

                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        Log.d(TAG, "MEDIA_INFO_BUFFERING_END.");
                        play_loading.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * True between onCreate and the first onResume.
     */
    private boolean firstEnter = false;
    /**
     * Progress of the last state 1 or 2 event. A repeat of the same value is ignored, so the
     * delayed local load is not scheduled twice for one final value; a first such event with
     * progress 0 is also ignored.
     */
    private int lastProgress = 0;

    /**
     * 判断是否需要从服务器获取数据
     */
    private boolean checkNeedLoadFromHttp() {
        // An import runs when auto-update is on or no channel count mode was ever saved.
        // loadDataFromLocal saves that mode after a successful load, so later launches read
        // locally unless auto-update is set.
        if (CacheUtils.getAutoUpdateProgram(getActivity()) || CacheUtils.getProgramCountMode(getActivity()) == null) {
            setStateView(true, false, null);
            progressbar.setIndeterminate(true);
            tv_progress_text.setText(R.string.connecting_server);
            // Progress and completion of this import come back through EventBus as
            // PorgramLoadEvent.
            CommUtils.getHttpUtils().insertCategoryFromHttp();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * State 0 only moves the bar, state 3 shows the no-data panel, and states 1 and 2 move the bar
     * and schedule the local load 300 ms later once it is full; other states are ignored. For
     * example, an event with progress 10 and max 10 fills the bar and schedules the load, and a
     * second event with progress 10 returns early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnProgramLoadEvent(PorgramLoadEvent programLoadEvent) {
        if (programLoadEvent == null) {
            LogUtil.i("event null-> ");
            setStateView(false, false, getString(R.string.tip_not_found_the_channels_for_account));
            return;
        }

        Logger.i("event -> " + programLoadEvent);
        if (programLoadEvent.getState() == 0) {
            updateProgress(programLoadEvent.getProgress(), programLoadEvent.getMax());
        } else if (programLoadEvent.getState() == 3) {
            LogUtil.i("event failed -> ");
            setStateView(false, false, getString(R.string.tip_not_found_the_channels_for_account));
        } else if (programLoadEvent.getState() == 1 || programLoadEvent.getState() == 2) {
            Logger.i("progress last -> "+ lastProgress+", progress event -> " + programLoadEvent.getProgress());

            if (lastProgress == programLoadEvent.getProgress()) {
                Logger.i("progress equlas");
                return;
            }

            updateProgress(programLoadEvent.getProgress(), programLoadEvent.getMax());
            // Compared after updateProgress, so a final event with progress equal to max schedules
            // the load; a progress of 0 leaves the bar unchanged.
            if (progressbar.getProgress() >= progressbar.getMax()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadDataFromLocal();
                    }
                }, 300);
            }
            lastProgress = programLoadEvent.getProgress();
        }
    }

    /**
     * 更新Progress
     * @param progress
     * @param max
     */
    private void updateProgress(int progress, int max) {
        if (progress > 0) {
            progressbar.setIndeterminate(false);
            progressbar.setMax(max);
            progressbar.setProgress(progress);
            tv_progress_text.setVisibility(View.VISIBLE);
            String percentStr = getPercentStr(progress, max);
            tv_progress_text.setText(String.format(getString(R.string.downloading_source), percentStr));
        }
    }

    /**
     * 初始化View
     */
    private void initView(View view) {

        layout_password_input = view.findViewById(R.id.layout_password_input);
        layout_password_input.setBackgroundColor(Color.BLACK);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        et_password1 = (EditText) view.findViewById(R.id.input_mac_edt);
        et_password1.setHintTextColor(getContext().getColor(R.color.color_tab_pannel_bg));
        et_password1.setNextFocusUpId(R.id.btn_settings);

        et_password2 = (EditText) view.findViewById(R.id.et_password2);
        et_password2.setHintTextColor(getContext().getColor(R.color.color_tab_pannel_bg));

        btn_confirm = view.findViewById(R.id.btn_confirm);
        et_password1.setNextFocusLeftId(R.id.tab_live);
        et_password2.setNextFocusLeftId(R.id.tab_live);
        btn_confirm.setNextFocusLeftId(R.id.tab_live);
        // 220 of 255 is the unfocused alpha; the focus listener raises it to fully opaque.
        btn_confirm.getBackground().setAlpha(220);
        btn_confirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Drawable drawable = btn_confirm.getBackground();
                if (hasFocus) {
                    drawable.setAlpha(255);
                } else {
                    drawable.setAlpha(220);
                }
            }
        });
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_confirm.getLayoutParams();

        int width = getResources().getDimensionPixelSize(R.dimen.dp_220);
        int height = getResources().getDimensionPixelSize(R.dimen.dp_40);

        params.width = width;
        params.height = height;
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_12);

        btn_confirm.setLayoutParams(params);

        LinearLayout.LayoutParams editParams = (LinearLayout.LayoutParams) et_password1.getLayoutParams();
        editParams.width = width;
        editParams.height = height;

        et_password1.setLayoutParams(editParams);

        play_loading = view.findViewById(R.id.play_loading);
        ovlay1 = view.findViewById(R.id.ovlay1);
        videoView = (IjkVideoView) view.findViewById(R.id.video_view);
        channel_gridview = (HorizontalGridView) view.findViewById(R.id.channel_gridview);
        // 16 dp converted to pixels for the gap between channel cards.
        int space = DrawableUtils.dip2px(getActivity(), 16);
        channel_gridview.setHorizontalSpacing(space);


        play_box = (RelativeLayout) view.findViewById(R.id.play_box);
        focus_view = view.findViewById(R.id.focus_view);

        iv_error_image = (ImageView) view.findViewById(R.id.iv_error_image);
        tv_error_name = (TextView) view.findViewById(R.id.tv_error_name);
        btn_change_account = view.findViewById(R.id.btn_change_account);

        btn_change_account.setNextFocusUpId(R.id.btn_settings);
        btn_change_account.setNextFocusLeftId(R.id.tab_live);
        btn_change_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The account button is drawn at 60% opacity unless focused.
                float alpha = hasFocus ? 1 : 0.6f;
                v.setAlpha(alpha);
            }
        });
        layout_no_data = view.findViewById(R.id.layout_no_data);
        layout_loading = view.findViewById(R.id.layout_loading);
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        progressbar.setProgress(0);

        tv_progress_text = (TextView) view.findViewById(R.id.tv_progress_text);
        // The text stays visible so connecting and initializing messages show before any progress
        // arrives.
        tv_progress_text.setVisibility(View.VISIBLE);
        layout_content = (ViewGroup) view.findViewById(R.id.layout_content);
    }

    /**
     * Gives MainActivity the view that focus moves to from tab_live to the right and on down; null
     * clears it. Does nothing once the fragment is detached.
     */
    public void setNextFocusView() {
        if (getActivity() == null) {
            return;
        }

        ((MainActivity)getActivity()).setRightNextFocusView(R.id.tab_live, nextFocusView);
        ((MainActivity)getActivity()).setDownNextFocusView(nextFocusView);
    }

    /**
     * 设置对应的状态，主要是更新布局的显示隐藏状态
     * @param isLoading 是否加载中
     * @param hasData 是否有数据
     * @param errorDesc 错误描述，可选
     */
    private void setStateView(boolean isLoading, boolean hasData, String errorDesc) {

        if (isLoading) {
            layout_loading.setVisibility(View.VISIBLE);
            layout_content.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.GONE);
            nextFocusView = null;
        } else {
            layout_loading.setVisibility(View.GONE);
            if (hasData) {
                layout_content.setVisibility(View.VISIBLE);
                layout_no_data.setVisibility(View.GONE);
                nextFocusView = null;
            } else {
                layout_no_data.setVisibility(View.VISIBLE);
                layout_content.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(errorDesc)) {
                    tv_error_name.setText(errorDesc);
                }

                nextFocusView = btn_change_account;
            }
        }

        // Runs in every branch so MainActivity's focus target always matches the panel now shown.
        setNextFocusView();
    }

    /**初始化事件监听*/
    private void initListener() {
        play_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LivePlayActivity.class);
                // Tells the full-screen player whether the current channel is locked.
                intent.putExtra("PreLock", mCurrentLock);
                startActivity(intent);
            }
        });

        play_box.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                focus_view.setVisibility(b ? View.VISIBLE : View.GONE);
                ((ViewGroup)channel_gridview.getParent()).setFocusable(false);
            }
        });

        channel_gridview.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                // The overlay appears from the third channel on, e.g. for selected position 2.
                ovlay1.setVisibility(position >= 2 ? View.VISIBLE : View.GONE);
            }

        });

        btn_change_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).gotoAccountActivity();
            }
        });


        btn_confirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((ViewGroup)channel_gridview.getParent()).setFocusable(false);
            }
        });

        et_password1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((ViewGroup)channel_gridview.getParent()).setFocusable(false);
            }
        });


    }

    /**
     * 从本地数据库加载数据
     */
    private void loadDataFromLocal() {
        Logger.i("loadDataFromLocal");
        progressbar.setIndeterminate(true);
        tv_progress_text.setText(R.string.initing);
        tv_progress_text.setVisibility(View.VISIBLE);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                int accountType = CommUtils.getAccountType();
                TXSProgramListDaoHelper<TXSProgramList> txsProgramListDaoHelper = new TXSProgramListDaoHelper<>(accountType);
                List<TXSProgramList> programList = txsProgramListDaoHelper.queryAll();

                Logger.i("program size -> " + (programList == null ? "null" : programList.size()));
                if (programList == null || programList.isEmpty()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setStateView(false, false, getString(R.string.tip_not_found_the_channels_for_account));
                        }
                    });
                } else {
                    // The list is changed in place and returned, so newProgramList and programList
                    // hold the same elements.
                    List<TXSProgramList> newProgramList = constructProgramList(programList, 0);

                    // Replaces the cached current program with the freshly loaded entry of the
                    // same program id, so its lock flag and link fields match the database; with
                    // no match the cache is left as it was.
                    TXSProgramList lastTxtChannel = CacheUtils.getCurrentProgram(getActivity());
                    if (lastTxtChannel != null) {
                        for (TXSProgramList txsProgramList : programList) {
                            if (txsProgramList.getProgramId().equals(lastTxtChannel.getProgramId())) {
                                CacheUtils.saveCurrentProgram(getActivity(), txsProgramList);
                                break;
                            }
                        }
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setupUI(newProgramList);
                        }
                    });

                    // Saving the count mode makes checkNeedLoadFromHttp skip the import on later
                    // launches unless auto-update is on.
                    CacheUtils.setProgramCountMode(getActivity(), new ChannelCounts(1, programList.size()));
                }
            }
        });
        executor.shutdown();
    }

    /**
     * 构建节目单列表
     */
    private List<TXSProgramList> constructProgramList(List<TXSProgramList> categoryList, int parentIndex) {
        List<TXSProgramList> programList = null;
        if (categoryList != null && categoryList.size() > 0) {
            programList = categoryList;
            for (int i=0; i< categoryList.size();i++) {
                TXSProgramList category = categoryList.get(i);
                category.init();
                category.index = i;
                category.parentIndex = parentIndex;
            }

        } else  {
            programList = Collections.emptyList();
        }
        return programList;
    }


    /**
     * 界面UI初始化
     */
    private void setupUI(final List<TXSProgramList> programList) {

        setStateView(false, true, null);

        // Bottom Channel Presenter

        final BottomChannelPresenter presenter = new BottomChannelPresenter() {
            @Override
            public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
                super.onBindViewHolder(viewHolder, item);

                TXSProgramList lastTxtChannel = CacheUtils.getCurrentProgram(LiveFragment.this.getActivity());
                BottomChannelPresenter.ViewHolder holder = (BottomChannelPresenter.ViewHolder) viewHolder;

                if (lastTxtChannel == null) {
                    // indexOf relies on TXSProgramList equality to find the first entry.
                    if (programList.indexOf(item) == 0) {
                        holder.tvTitle
                                .setTextColor(holder.view.getResources().getColor(R.color.checked_color));
                    } else {
                        holder.tvTitle
                                .setTextColor(holder.view.getResources().getColor(R.color.light_text_color));
                    }
                } else {
                    if (item instanceof TXSProgramList) {
                        if (((TXSProgramList) item).getProgramId().equals(lastTxtChannel.getProgramId())) {
                            holder.tvTitle
                                    .setTextColor(holder.view.getResources().getColor(R.color.checked_color));
                        } else {
                            holder.tvTitle
                                    .setTextColor(holder.view.getResources().getColor(R.color.light_text_color));
                        }
                    }
                }

            }
        };
        programArrayObjectAdapter = new ArrayObjectAdapter(presenter);
        final ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(programArrayObjectAdapter);
        channel_gridview.setAdapter(itemBridgeAdapter);

        presenter.setOnItemClickListener(new BottomChannelPresenter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {
                // The click is saved as the current program before the two positions are rebound,
                // so onBindViewHolder reads the new channel and the highlight swaps. For example,
                // with lastPlayIndex 3 and a click on 5, positions 3 and 5 are repainted and
                // lastPlayIndex becomes 5.
                playVideoForChannel((TXSProgramList) item, false);
                int currIndex = programList.indexOf(item);
                Logger.i("lastIndex= "+ lastPlayIndex+", currIndex= "+ currIndex);
                itemBridgeAdapter.notifyItemChanged(lastPlayIndex);
                itemBridgeAdapter.notifyItemChanged(currIndex);
                lastPlayIndex = currIndex;
            }
        });

        // 初始默认播放最后一个频道
        TXSProgramList lastTxtChannel = CacheUtils.getCurrentProgram(getActivity());
        if (lastTxtChannel == null) {
            // The list is never empty here, because loadDataFromLocal calls setupUI only for a
            // non-empty result.
            lastTxtChannel = programList.get(0);
        }

        // Playback is requested, which saves the current program, before items are added, so the
        // first bind already highlights this channel.
        playVideoForChannel(lastTxtChannel, false);
        // indexOf returns -1 when the cached channel is not an equal element of the list.
        lastPlayIndex = programList.indexOf(lastTxtChannel);

        programArrayObjectAdapter.addAll(0, programList);
        channel_gridview.setSelectedPosition(lastPlayIndex);
    }
    /**
     * Stops playback and then releases the player held by the view.
     */
    private void ReleaseMediaPlayer() {
        Logger.i("ReleaseMediaPlayer() RecordingStatus=" + RecordingStatus);

        if (videoView != null) {
            videoView.stopPlaybackOnly();
            videoView.release(true);
        }
    }

    /**
     * 判断选择的频道是否与上次解锁的频道相同
     * @param selectedChannelId
     */
    private boolean isDiffFromLastChannel(String selectedChannelId) {
        return lastedUnlockChannel == null ? true : !lastedUnlockChannel.getProgramId().equals(selectedChannelId);
    }

    /**
     * 播放Channel视频
     */
    private void playVideoForChannel(TXSProgramList channel, boolean forceUnlock) {
        if (channel == null || !isVisible()) {
            return;
        }

        play_loading.setVisibility(View.GONE);
        final Account activeAccount = AccountDaoHelper.getIsActivieAccount();
        // Saved before the lock check so the password confirm button and later resumes replay this
        // channel.
        CacheUtils.saveCurrentProgram(getActivity(), channel);

        // The prompt appears only when not forced, the channel differs from the last unlocked one,
        // and its lock field is "lock" in any case.
        if (!forceUnlock && isDiffFromLastChannel(channel.getProgramId()) && "lock".equalsIgnoreCase(channel.isLock())) {
            Logger.d("Current channel is locked!");
            // 显示需要密码输入的布局
            layout_password_input.setVisibility(View.VISIBLE);

            // With a stored password one field is enough; without one, the second field asks for
            // the new password twice.
            if (!TextUtils.isEmpty(CacheUtils.getPresfsKeyPassword())) {
                et_password2.setVisibility(View.GONE);
            } else {
                et_password2.setVisibility(View.VISIBLE);
            }

            videoView.setVisibility(View.GONE);
            // Focus from tab_live now goes to the password field instead of the hidden preview.
            nextFocusView = et_password1;
            play_box.setFocusable(false);
            setNextFocusView();
            // The previous channel's stream is stopped while the prompt is up.
            ReleaseMediaPlayer();
        } else {
            play_box.setFocusable(true);
            if (forceUnlock) {
                // 强制播放，就让play_box获得焦点
                play_box.requestFocus();
            }
            // Every channel that reaches this branch counts as unlocked, including ones without a
            // lock.
            lastedUnlockChannel = channel;
            et_password1.setText("");
            et_password2.setText("");
            videoView.setVisibility(View.VISIBLE);
            nextFocusView = null;
            setNextFocusView();
            layout_password_input.setVisibility(View.GONE);
            // The spinner is hidden again by the player's load success or error callback.
            play_loading.setVisibility(View.VISIBLE);

            String id = channel.getProgramId();

            {
                // The previous stream is released before a new URL is resolved.
                ReleaseMediaPlayer();
            }
            Logger.d("==============play prepare==============");
            String playUrl = null;

            // Sources that isXstreamSoruce does not flag play from the channel's link token; the
            // others build a URL from the account credentials.
            if (!CommUtils.isXstreamSoruce()) {
                Logger.d("1>>>>>");
                String token = channel.getLiveLinkToken();
                Logger.d("original token= " + token);
                if (TextUtils.isEmpty(token)) {
                    play_loading.setVisibility(View.GONE);
                    ToastUtils.showToast(getString(R.string.tip_play_link_error));
                    return;
                }

                // The token is run through getFactPlayUrlFromCmd before use, both as a direct URL
                // and as the argument of the link request.
                token = StalkerCommonFunc.getFactPlayUrlFromCmd(token);
                Logger.d("start get live play link by token -->" + token);
                int UseHttpTmpLink = StringUtils.TransferToInt(channel.getUseHttpTmpLink());
                int UseLoadBalancing = StringUtils.TransferToInt(channel.getUseLoadBalancing());
                Logger.d("start get live UseHttpTmpLink-->" + UseHttpTmpLink);
                Logger.d("start get live UseLoadBalancing-->" + UseLoadBalancing);

                // When either flag is 1, the URL comes from a network request. The subscription
                // delivers it on the main thread and queues it from onSuccess, and the return
                // keeps the direct path below from running.
                if ((UseHttpTmpLink == 1) || (UseLoadBalancing == 1)) {
                    StalkerHttpUtils.getInstance().stalkerGetLivingLink(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Js<LinkInfo>>() {
                        @Override
                        public void onSuccess(Js<LinkInfo> livePlayUrlJs) {
                            String result = null;
                            if (livePlayUrlJs != null) {
                                // A response without js or cmd shows the link error and queues
                                // nothing.
                                if (livePlayUrlJs.getJs() == null || livePlayUrlJs.getJs().getCmd() == null) {
                                    ToastUtils.showToast(getString(R.string.tip_play_link_error));
                                    return;
                                }
                                result = StalkerCommonFunc.getFactPlayUrlFromCmd(livePlayUrlJs.getJs().getCmd());
                                Logger.d("stalker play url -->" + result);
                                SendMsgForDoPlayUrl(result);
                            } else {
                                ToastUtils.showToast(getString(R.string.tip_play_link_error));
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String msg) {
                            play_loading.setVisibility(View.GONE);
                            ToastUtils.showToast(getString(R.string.tip_play_link_error));
                        }
                    });
                    return;

                } else {
                    // When CheckVersionBiggerEqual does not return 1 for the account's server
                    // version against "5.5", the token's password segment is rewritten.
                    if (StalkerCommonFunc.CheckVersionBiggerEqual(activeAccount.getServerVersion(), "5.5") != 1) {
                        token = ReplacePasswordOfPlayerUrl(token);
                    }
                }

                playUrl = token;
            } else {
                Logger.d("2>>>>>");
                // The last argument selects the stream extension: ".ts" when the account's
                // XstreamTsType is 0, otherwise ".m3u8".
                playUrl = UrlBuilder.createLivePlayUrl(
                        activeAccount.getServerUrl(), activeAccount.getUserName(),
                        activeAccount.getPassWord(), id, activeAccount.getXstreamTsType() == 0 ? ".ts" : ".m3u8");
            }

            // Queued rather than played at once, so it starts after the handler delay.
            SendMsgForDoPlayUrl(playUrl);
        }
    }

    /**
     * 替换播放地址中的密码信息
     */
    private String ReplacePasswordOfPlayerUrl(String token)
    {
        int pos = token.lastIndexOf("/");
        // A token without any slash cannot be split and is returned as it is.
        if (pos < 0) {
            Logger.d("ReplacePasswordOfPlayerUrl() token is not valid, error, token-->" + token);
            return token;
        }

        String before_part = "";
        String after_part = "";
        before_part = token.substring(0,pos);
        after_part = token.substring(pos + 1);

        Logger.d("ReplacePasswordOfPlayerUrl() before_part-->" + before_part);
        Logger.d("ReplacePasswordOfPlayerUrl() after_part-->" + after_part);

        pos = before_part.lastIndexOf("/");
        if (pos < 0) {
            Logger.d("ReplacePasswordOfPlayerUrl() token is not valid, error, token-->" + token);
            return token;
        }
        String before_part2 = before_part.substring(0, pos);
        Logger.d("ReplacePasswordOfPlayerUrl() before_part2-->" + before_part2);

        pos = before_part2.indexOf("//");
        boolean IsPassInclude = false;
        if (pos >= 0) {
            int tn = StringUtils.ContainSubStrCount(before_part2.substring(pos + 2), "/");
            if (tn == 1) {  // 通常播放地址类似 http://203.0.113.22/password/763853117578
                IsPassInclude = true;
            }
        }

        if (IsPassInclude == false) {
            Logger.d("ReplacePasswordOfPlayerUrl() not valid, then no replace, token=" + token);
            return token;
        }

        String Result = "";
        Result = String.format("%s/%s/%s", before_part2, StalkerHttpUtils.getInstance().getPassword(), after_part);
        // The log prints asterisks in place of the password.
        Logger.d("ReplacePasswordOfPlayerUrl() Result-->" + before_part2 + "/***/" + after_part);

        return Result;
    }

    /**
     * 通过发送消息广播播放url
     * @param playUrl
     */
    private void SendMsgForDoPlayUrl(String playUrl) {
        Message msg = handler.obtainMessage(MSG_DO_PLAY_URL);
        msg.obj = playUrl;
        handler.sendMessageDelayed(msg, SEND_DO_PLAY_URL_DELAY_MS);
    }

    /**
     * 执行播放动作
     * @param url
     */
    private void doPlayAction(String url) {
        try {
            // A play queued for an earlier channel is dropped once a locked channel shows the
            // password prompt.
            if (!isVisible() || layout_password_input.getVisibility() == View.VISIBLE) {
                Logger.e("doPlayAction() fragment is hide or asks for the password, not play, url=" + url);
                return;
            }
            // A non-empty value of this system property replaces whatever URL was resolved, so
            // every channel plays that address.
            String local_url = BuildPropUtils.getString("persist.vendor.vs_player.url", "");
            Logger.i("doPlayAction() local_url=" + local_url);
            if(local_url!=null && local_url.length()>0){
                Logger.i("doPlayAction() force to play local_url=" + local_url);
                url=local_url;
            }
            // Recorded after the override so the completion retry replays exactly what was played.
            mLastPlayUrl = url;

            isVideoPrepared = false;
            videoView.setVideoPath(url);
        } catch (Exception e) {
            Logger.e("occur exception when play video ---> " + e.getMessage());
        }
    }

}
