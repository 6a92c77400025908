package com.vs.vsplayer.common.view.live;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.widget.ChannelInfoDialog;
import com.vs.vsplayer.common.widget.UnlockChannelDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.entity.ChannelInfoItem;
import com.vs.vsplayer.http.entity.xsteam.live.Epg;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.ImgLoadUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.video.EmptyControlVideo;
import com.vs.vsplayer.view.ActionStateView;
import com.vs.vsplayer.view.LiveBottomNewDialog;
import com.vs.vsplayer.view.LiveChannelGridView;
import com.vs.vsplayer.vs_player.fragments.AudioTracksDlg;
import com.vs.vsplayer.vs_player.fragments.SubtitleTrackDlg;
import com.vs.vsplayer.vs_player.widget.media.IjkVideoView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class LivePlayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG;

    /**
     * Shared across instances, keyed by the account id as a string. Each value lists that
     * account's locked category ids, also as strings.
     */
    public static volatile HashMap<String, List<String>> lockHashMap;

    private LiveBottomNewDialog liveBottonNewDialog;
    private EmptyControlVideo emptyControlVideo;
    private ImageView mChannelImage;
    private TextView mBigTitle;
    private Epg mCurrentEpg;
    private TextView currentProgramTimeDurationTv;
    private TextView currentProgramTimeTv;
    private TextView mSmallTitle;
    private TextView mShortInfo;
    private View mSettingsContainer;
    private View mLeftMenucontainer;
    private LiveChannelGridView mProgramVerticalGridView;
    private View layout_password_input;
    private View mAddToFavoriteItem;
    private TextView mChannelNo;
    private View mChannelInfocontainer;
    private RelativeLayout ll_control;
    private Account account;
    private TXSProgramListDaoHelper<com.vs.vsplayer.db.entity.TXSProgramList> programListDaoHelper;
    private long lastShowTime;
    private boolean isAnimationStart;
    private Runnable delayHideChannelTask;
    private ObjectAnimator objectAnimator;
    private Handler handler;
    private ArrayObjectAdapter mProgramAdapter;
    private ChannelInfoDialog channelInfoDialog;

    private int RecordingStatus = 0;

    private CheckBox stch_lock_channel;
    private CheckBox stch_collect;

    //空布局
    private TextView btn_empty;

    private LinearLayout topTimeLl;

    public boolean hasLockedRecord;

    private volatile boolean lockExecting;

    private static volatile boolean keyAvailable;

    /**
     * Checks the info bar first, then settings, and hides only one of them. Returns true if
     * something was hidden so the caller can treat the input as consumed.
     */
    private boolean hideInfobarOrSettings() {
        if (mChannelInfocontainer.getVisibility() == View.VISIBLE) {
            hideChannelInfo();
            return true;
        } else if (mSettingsContainer.getVisibility() == View.VISIBLE) {
            showOrHideSettingsPanel(false);
            return true;
        }
        return false;
    }

    /**
     * Returns early when the panel is already in the requested state, so the slide animation never
     * replays over itself.
     */
    private void showOrHideSettingsPanel(boolean isShow) {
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
        // Keeps the last animation frame applied after the animation ends instead of snapping back
        // to the start.
        animation.setFillAfter(true);
        mSettingsContainer.startAnimation(animation);
        mSettingsContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            // Opening settings hides the channel info bar, then loads the favorite and lock
            // switches from the cached current program.
            showOrHideChannelInfo(false);
            mAddToFavoriteItem.requestFocus();
            TXSProgramList txsProgramList = CacheUtils.getCurrentProgram(getApplicationContext());
            // Only the string "1" counts as favorite; any other value, including null, leaves the
            // switch unchecked.
            stch_collect.setChecked("1".equals(txsProgramList.getIsFavorite()));
            boolean containsLocked = getCurrentProgramIsLock(txsProgramList);

            Log.d(TAG, "showOrHideSettingsPanel: containsLocked=="+containsLocked);
            stch_lock_channel.setChecked(containsLocked);
        }
    }

    private boolean getCurrentProgramIsLock(TXSProgramList txsProgramList) {
        List<String> lockCategoryList = lockHashMap.get(""+account.getAccountId());
        Log.d(TAG, "showOrHideSettingsPanel: lockCategoryList=="+lockCategoryList+"txsProgramList.getCategoryId()=="+txsProgramList.getCategoryId());
        if(lockCategoryList==null){
            lockCategoryList=lockHashMap.get(""+account.getAccountId());
        }
        // A missing list for the account means no category is locked. Category ids are compared as
        // strings, so the map must hold them in the same string form as ""+getCategoryId().
        boolean containsLocked = lockCategoryList != null && lockCategoryList.contains(""+txsProgramList.getCategoryId());
        return containsLocked;
    }

    private void setChannelInfoData() {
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
        // An empty or null icon URL falls back to the bundled live icon.
        if (!TextUtils.isEmpty(txsProgramList.getProgramIcon())) {
            ImgLoadUtils.loadImage(mChannelImage, txsProgramList.getProgramIcon());
        } else {
            mChannelImage.setImageResource(R.drawable.ic_live_icon);
        }

        // Old EPG text and times are cleared to a loading state before the new request, so a
        // previous channel's programme is never shown for this one.
        currentProgramTimeDurationTv.setVisibility(View.GONE);
        currentProgramTimeTv.setVisibility(View.GONE);
        mSmallTitle.setText(getString(R.string.loading));
        mShortInfo.setText(getString(R.string.loading));
        requestCurrentEpg(txsProgramList);
    }


    private void requestCurrentEpg(TXSProgramList txsProgramList) {
        // These two account types get no EPG request. Fixed placeholder texts are shown, and the
        // bottom dialog gets null EPG data.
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
        // While the left channel menu is visible, channel info is neither shown nor hidden from
        // here.
        if (mLeftMenucontainer.getVisibility() == View.VISIBLE) return;
        if (isShow) {
            // The bottom dialog and the password input take priority. Asking to show info while
            // either is up hides the bar instead.
            if (liveBottonNewDialog.isShowing() || layout_password_input.getVisibility() == View.VISIBLE) {
                hideChannelInfo();
                return;
            }
            Log.d(TAG, "showOrHideChannelInfo: System.currentTimeMillis() - lastShowTime==" + (System.currentTimeMillis() - lastShowTime));
            Log.d(TAG, "showOrHideChannelInfo: mChannelInfocontainer.visibility==" + mChannelInfocontainer.getVisibility());

            // A show within 3000 ms of the previous one only sets visibility if the bar was hidden
            // in between. Either way the hide timer below restarts.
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

            // Remove before posting so repeated shows keep a single pending hide. The bar then
            // stays up 3000 ms after the latest show, not the first.
            mChannelInfocontainer.removeCallbacks(delayHideChannelTask);
            setChannelInfoData();
            mChannelInfocontainer.postDelayed(delayHideChannelTask, 3000);
            lastShowTime = System.currentTimeMillis();
        } else {
            hideChannelInfo();
        }
    }

    private void hideChannelInfo() {
        if (mChannelInfocontainer.getVisibility() != View.VISIBLE) return;
        sendClickEvent("hide channel info");
        mChannelInfocontainer.setVisibility(View.GONE);
        ll_control.setVisibility(View.GONE);
        topTimeLl.setVisibility(View.GONE);
        // Resetting to 0 makes the next show take the full path, because now minus 0 is always at
        // least 3000.
        lastShowTime = 0;
    }

    private void startLeftAnimation(float info, float info2, boolean isVisiable) {
        Logger.d("fromX= " + info + ", toX= " + info2);
        if (isVisiable) {
            showOrHideChannelInfo(false);

        }

        LogUtils.d("mLeftMenucontainer isAnimationStart==" + isAnimationStart);
        PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("translationX", info, info2);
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
                // Visibility changes only when the slide ends, so the menu stays visible while it
                // slides out. Closing also restores the grid and hides the empty-state button.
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
        ChannelInfoItem channelInfoItem = new ChannelInfoItem();
        Account isActivieAccount = AccountDaoHelper.getIsActivieAccount();
        channelInfoItem.setAccountType(isActivieAccount.getAccountType());
        channelInfoItem.setTitles(mSmallTitle.getText().toString());
        channelInfoItem.setDescs(mShortInfo.getText().toString());
        // The selected grid position must lie within 0..size-1 of the adapter. Otherwise the list
        // is treated as still loading and no dialog opens.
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
        // Without a current EPG the epg id and number stay unset; the channel's EPG id is still
        // passed.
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
        // The audio dialog opens only when at least one track is of audio type. Otherwise the same
        // empty-track message as the null case is shown.
        if (AudioTrackCount > 0) {
            new AudioTracksDlg(this, emptyControlVideo).show();
        } else {
            ToastUtils.showToast(ToastMsg);
        }
    }

    private void getPlaySubtitle() {
        ITrackInfo[] trackInfo = null;
        String ToastMsg = getString(R.string.SubtitleTrackEmptyHintMsg);
        // The media player can be absent, and then the null trackInfo path shows the
        // empty-subtitle message.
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
            if (trackType == 4) {

                SUBTRACKCOUNT++;
            }
        }
        // With no subtitle tracks the dialog is skipped and only the hint is shown.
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
                // Only status 1 ends recording here; any other value leaves this click without
                // effect.
                if (RecordingStatus==1){//结束录制
                    exitRecord();
                }
                break;
        }
    }

    private void toggleLockState(ActionStateView stateView) {
        LogUtils.i("toggleLockState: " + stateView);
        // Only one lock toggle may run at a time. The flag is set here on the calling thread
        // before the task is submitted, and it is cleared only in lockActionFinish, onError or the
        // password dialog's dismiss listener, so every exit path must reset it.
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
                txsProgramList = CacheUtils.getCurrentProgram(getApplicationContext());
                isLocked = getCurrentProgramIsLock(txsProgramList);
                Log.d(TAG, "running: isLocked==" + isLocked);

                // With hasLockedRecord set, the lock state flips directly with no password.
                // Otherwise no state changes here, and updateUI opens the password dialog instead.
                if (hasLockedRecord) {
                    // running() executes inside the ThreadManager task, so the loading state is
                    // posted through handler rather than set on the view directly.
                    handler.post(() -> {
                        if(stateView !=null){
                            stateView.showLoading();
                        }
                    }) ;
                    showInputPasswordDialog = false;
                    if (isLocked) {
                        // The database row is written first, then the in-memory lockHashMap, so
                        // later calls to getCurrentProgramIsLock see the new state without
                        // reloading.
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
                    // toLock is the inverse of the state read in running(). An unlocked channel
                    // asks for a password to lock it, and a locked one asks for a password to
                    // unlock it.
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
        Message x = handler.obtainMessage(149, 1111);
        handler.sendMessage(x);
        //禁用
        mAddToFavoriteItem.setEnabled(false);
        lockExecting = false;
        keyAvailable = true;
    }

    private void showInputPasswordDialog(final String progId, final String catId, final String chanType, final ActionStateView stateView, final boolean toLock) {
        LogUtils.i("showInputPasswordDialog, toLock -> " +toLock);
        // The inline password layout is hidden so only the dialog asks for the password.
        if (layout_password_input.getVisibility() == View.VISIBLE) {
            layout_password_input.setVisibility(View.GONE);
        }
        UnlockChannelDialog dialog = new UnlockChannelDialog();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (stateView != null) {
                    // On dismiss the icon shows the state from before the requested toggle: toLock
                    // true means the channel was unlocked. The busy flags are released on every
                    // dismissal, with or without a passed password.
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
}
