package com.vs.vsplayer.common.view.live;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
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
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import com.vs.vsplayer.R;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.adapter.live.LiveGroupPresenter;
import com.vs.vsplayer.common.adapter.live.LiveProgramPresenter;
import com.vs.vsplayer.common.adapter.live.NumberSearchAdapter;
import com.vs.vsplayer.common.widget.MyProgressBar;
import com.vs.vsplayer.common.widget.RecordDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSCategory;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.entity.BottomMenuItem;
import com.vs.vsplayer.http.entity.xsteam.live.Epg;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.video.EmptyControlVideo;
import com.vs.vsplayer.view.LiveBottomDialog;
import com.vs.vsplayer.view.LiveBottomNewDialog;
import com.vs.vsplayer.view.LiveChannelGridView;
import com.vs.vsplayer.view.VsEditText;
import com.vs.vsplayer.vs_player.application.Settings;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Full-screen live TV player with group and channel grids, a bottom action menu, a settings panel,
 * number search and recording.
 */
public class LivePlayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LivePlayActivity.class.getSimpleName();

    private Account account;
    private NumberSearchAdapter adapter;

    private EmptyControlVideo emptyControlVideo;
    private MyProgressBar mLoadingView;

    private ProgressBar mEpgTimeProgressBar;
    private TextView currentProgramTimeTv;
    private TextView currentProgramTimeDurationTv;
    private TextView liveResolutionRationTv;
    private TextView liveFpsTv;
    private TextView liveAudioTypeTv;

    private View mAddToFavoriteItem;

    private LiveChannelGridView mGroupVerticalGridView;
    private LiveChannelGridView mProgramVerticalGridView;

    private View mChannelInfocontainer;

    private View mLeftMenucontainer;

    private View mSettingsContainer;

    private TextView mChannelNo;

    private TextView mBigTitle;

    private TextView mSmallTitle;
    private TextView mSystem_date_time;
    private TextView mShortInfo;

    private ImageView mChannelImage;

    public List<TXSCategory> categoryList;

    private CheckBox stch_collect;


    private Epg mCurrentEpg;

    private ArrayObjectAdapter mGroupAdatper;

    private ArrayObjectAdapter mProgramAdapter;

    private LiveGroupPresenter liveGroupPresenter;

    private LiveProgramPresenter liveProgramPresenter;

    private LinearLayout topTimeLl;

    private ImageButton display, subtitle, track, ratio;

    private RelativeLayout rl_record;
    private TextView timerecord;
    private View subtitle_item, audio_item;
    private CheckBox stch_lock_channel;
    private Button btn_confirm;
    private View btn_confirm2;
    private TextView tv_current_mode, tv_current_player_type;
    private View layout_password_input;
    private VsEditText et_password1, et_password2;
    private View record_start_stop_item,mDisplayModeItem ,mPlayerTypeItem;

    private RecordDialog recordDialog;

    private TextView btn_empty,tv_guide , groupTitleGuideTv ,groupTitleGuideNumTv;
    private LinearLayout indicator_layout;

    private View lock_channel_item;

    /**
     * Holds the adapter position of the last accepted program click. Repeat clicks are checked
     * against it.
     */
    private AtomicInteger mLastProgramClickedPos;

    private long continueClickTime;
    private float end_dis;
    /**
     * volatile makes a write from any thread visible to the next read of the URL on the main
     * thread.
     */
    private volatile String finalUrl;
    private LiveBottomDialog liveBottomDialog;
    private LiveBottomNewDialog liveBottonNewDialog;
    private RelativeLayout ll_control;
    private RelativeLayout loadingExitRl;
    private View number;
    private ListView numberListView;
    private long time;
    private TextView tvNumber;

    private View recordPlay;
    private int RecordingStatus = 0; //0: 未录制， 1：正在录制

    /**
     * Must run after the layout is set as content, because every view here is looked up by id. The
     * dialogs are created last because their listener uses fields bound above.
     */
    private void initView() {
        btn_empty = (TextView) findViewById(R.id.btn_empty);
        // Drawable alpha runs from 0 to 255, so 200 is about 78% opaque. The menu uses 220 (about
        // 86%) and settings use 250 (about 98%).
        btn_empty.getBackground().setAlpha(200);
        btn_empty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Full opacity marks the focused button for remote navigation. Unfocused it dims
                // to 0.6.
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
        emptyControlVideo.setLooping(true);
        // Not focusable, so D-pad focus stays on the menus and grids instead of landing on the
        // video view.
        emptyControlVideo.setFocusable(false);

        mEpgTimeProgressBar = (ProgressBar) findViewById(R.id.pb_epg_time_progress);

        mGroupVerticalGridView = (LiveChannelGridView) findViewById(R.id.left_listview);
        liveGroupPresenter = new LiveGroupPresenter();
        mGroupAdatper = new ArrayObjectAdapter(liveGroupPresenter);
        mGroupVerticalGridView.setAdapter(new ItemBridgeAdapter(mGroupAdatper));
        mProgramVerticalGridView = (LiveChannelGridView) findViewById(R.id.right_listview);
        // The anonymous subclass keeps its click state in its own fields, so that state lasts as
        // long as this presenter.
        liveProgramPresenter = new LiveProgramPresenter() {
            private int selectedGroupPosition = 0;
            private long startTime = 0;

            @Override
            public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
                super.onBindViewHolder(holder, item);
                // A new click listener is attached on every bind, replacing the one left by a
                // recycled view.
                holder.view.setOnClickListener(v -> {

                    LogUtils.d("viewHolder.view==" + (System.currentTimeMillis() - continueClickTime));
                    // Clicks within 600 ms of the last accepted program click are dropped. The
                    // timer is reset only when a click gets past this check, so it counts from the
                    // last accepted click.
                    if (System.currentTimeMillis() - continueClickTime < 600) {

                        return;
                    }
                    continueClickTime = System.currentTimeMillis();
                    LogUtils.d("mLeftMenucontainer.getVisibility()==" + mLeftMenucontainer.getVisibility());

                    int position = mProgramAdapter.indexOf(item);
                    LogUtils.d("position==" + position);
                    // selectedGroupPosition belongs to this presenter instance and starts at 0. It
                    // separates the same index in a different group from a true repeat of the last
                    // channel.
                    boolean changed = selectedGroupPosition != mGroupVerticalGridView.getSelectedPosition();
                    LogUtils.i("groupChanged -> " + changed);
                    LogUtils.i("mGroupVerticalGridView.getSelectedPosition()" + mGroupVerticalGridView.getSelectedPosition() + " selectedGroupPosition==" + selectedGroupPosition);
                    LogUtils.i("mLastProgramClickedPos.get()==" + mLastProgramClickedPos.get() + " position==" + position);
                    // Re-clicking the same position in the same group is dropped within 500 ms of
                    // the previous re-click. startTime is set only in this branch, so clicks on a
                    // new channel never reset it.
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

                    // Both the group and the position are stored before playback starts, so the
                    // next click is compared against this one even if playback takes a while.
                    selectedGroupPosition = mGroupVerticalGridView.getSelectedPosition();
                    mLastProgramClickedPos.set(position);

                    long spent = System.currentTimeMillis();
                    setGroupPlayingPosition(mGroupVerticalGridView.getSelectedPosition());

                    // Playback is chosen by the grid's selected position, not by the indexOf
                    // result above.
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

        Drawable drawable = getResources().getDrawable(R.drawable.live_setting_fav);
        // setCompoundDrawables draws with the drawable's existing bounds, so the 22dp bounds must
        // be set first.
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_22), getResources().getDimensionPixelSize(R.dimen.dp_22));
        stch_collect.setCompoundDrawables(drawable, null, null, null);

        String app_name = getResources().getString(R.string.app_name);
        // The record item is hidden when app_name matches this value, ignoring case.
        if (app_name != null && app_name.equalsIgnoreCase("OPTIX")) {
            record_start_stop_item.setVisibility(View.GONE);
        }

        layout_password_input = findViewById(R.id.layout_password_input);
        et_password1 = (VsEditText) findViewById(R.id.input_mac_edt);
        et_password2 = (VsEditText) findViewById(R.id.et_password2);

        // The second password field is shown only while no password is stored.
        if (!TextUtils.isEmpty(CacheUtils.getPresfsKeyPassword())) {
            et_password2.setVisibility(View.GONE);
        } else {
            et_password2.setVisibility(View.VISIBLE);
        }
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setText(getString(R.string.jump_to_other_channel));
        btn_confirm2 = findViewById(R.id.btn_confirm2);

        stch_lock_channel = (CheckBox) findViewById(R.id.stch_lock_channel);
        // Same bounds rule as the favourite icon.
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
        numberListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                time = System.currentTimeMillis();
                // Returning false lets the list still handle the key. Only the time of the last
                // key press is recorded.
                return false;
            }
        });

        numberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TXSProgramList channel = (TXSProgramList) adapter.getItem(position);
                // Picking a search result plays that channel and closes the number panel.
                playVideoForChannel(account, channel);
                number.setVisibility(View.GONE);
            }
        });

        setVideoViewPlayerType();

        liveBottomDialog = new LiveBottomDialog(LivePlayActivity.this);
        liveBottonNewDialog = new LiveBottomNewDialog(LivePlayActivity.this);
        liveBottonNewDialog.setClickListener(new LiveBottomNewDialog.DialogClickListener() {
            @Override
            public void itemClick(Object obj) {
                TXSProgramList currentProgram = null;
                int playerId = Settings.getInstance(LivePlayActivity.this).getLiveIndex(LivePlayActivity.this);
                String[] playerLists = getResources().getStringArray(R.array.pref_media_player_entries);
                BottomMenuItem item = (BottomMenuItem) obj;
                LogUtils.d("bottom name==" + item.name);
                // Menu actions are matched by comparing item.name with localized strings, and the
                // first match wins. Two entries sharing a label would always take the earlier
                // branch.
                if (getString(R.string.channel_list_txt).equals(item.name)) {
                    liveBottonNewDialog.dismiss();
                    showLeftMenu();
                } else if (getString(R.string.catchup).equals(item.name)) {
                    liveBottonNewDialog.dismiss();
                    currentProgram = CacheUtils.getCurrentProgram(getApplicationContext());
                    // TextUtils.equals treats a null isTvArchive as unequal to "0", so a missing
                    // value passes this check. Catchup also needs an account type other than O, P
                    // or N.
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
                    // Favourite and lock toggle in place and leave the bottom dialog open, unlike
                    // the other actions.
                    toggleFavState(null);

                } else if (getString(R.string.search).equals(item.name)) {
                    liveBottonNewDialog.dismiss();
                    showSearchDialog();
                } else if (getString(R.string.bottom_action_epg2).equals(item.name)) {
                    liveBottonNewDialog.dismiss();
                    // Account types N and O get a toast instead of the EPG.
                    if ("N".equals(account.getAccountType()) || "O".equals(account.getAccountType())) {
                        ToastUtils.showToast(getString(R.string.no_epg_tips));
                    } else {
                        showAllEpg();
                    }


                } else if (getString(R.string.lock).equals(item.name)) {
                    toggleLockState(null);
                } else if (getString(R.string.record).equals(item.name)) {
                    liveBottonNewDialog.dismiss();
                    // The record item toggles. While recording it stops the recording. Otherwise
                    // it opens the dialog, but only if the player reports recording support.
                    if (RecordingStatus == 1) {
                        exitRecord();
                    } else {
                        if (emptyControlVideo.isSupportRecord()) {
                            // Remaining record time is in seconds and defaults to 3600. Example:
                            // stop timestamp 5000 and now 4400 give 600. A result of 0 or less
                            // falls back to 3600. So does any exception, including a missing
                            // current EPG or a stop value that is not a number.
                            long l = 3600;
                            try {
                                l = Long.parseLong(mCurrentEpg.getStop_timestamp()) - DateUtils.getSecondTimestampTwo(new Date());
                                l = l > 0 ? l : 3600;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            recordDialog.setRemainTime(l);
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
                    // With no stream URL, only a toast is shown and the dialog stays open.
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
                    // CLEAR_TASK only takes effect together with NEW_TASK. The external player
                    // opens in a fresh task, and any existing task for it is cleared.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(Uri.parse(finalUrl), StringUtils.isEmpty(mimeType) || !mimeType.contains("video") ? "video/*" : mimeType);
                    startActivity(intent);
                }
            }

            @Override
            public void topTimeDismiss() {
                // Hides the top time bar only if it is showing.
                if (topTimeLl != null && topTimeLl.getVisibility() == View.VISIBLE) {
                    topTimeLl.setVisibility(View.GONE);
                }
            }

            @Override
            public void startShowMenu() {
                // Refreshes the favourite and lock states each time the menu opens, so they match
                // the current channel.
                updateBottomNewDialogFavState();
                if (!"P".equals(account.getAccountType()) && !"N".equals(account.getAccountType())) {
                    updateBottomNewDialogLockState();
                } else {
                    LogUtils.d("startShowMenu categoryList.size==" + categoryList.size());
                    // For account types P and N, lock is hidden only when exactly two categories
                    // exist. Any other count shows the normal lock state.
                    if (categoryList != null && categoryList.size() == 2) {
                        updateBottomNewDialogHideLock();
                    } else updateBottomNewDialogLockState();
                }
            }
        });
        loadingExitRl = (RelativeLayout) findViewById(R.id.loading_exit_rl);
    }


}
