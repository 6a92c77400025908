package com.vs.vsplayer.common.view.live;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.vs.vsplayer.R;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.widget.ChooseListDialog;
import com.vs.vsplayer.common.widget.ProgramSearchDialog;
import com.vs.vsplayer.common.widget.UnlockChannelDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.Constant;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.event.FavouriteHistoryEvent;
import com.vs.vsplayer.http.okhttp.DownLoadTSFile;
import com.vs.vsplayer.http.retrofit.LivePagingUtils;
import com.vs.vsplayer.mediaprojection.interfaces.MediaRecorderCallback;
import com.vs.vsplayer.mediaprojection.utils.MediaProjectionHelper;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.video.EmptyControlVideo;
import com.vs.vsplayer.view.ActionStateView;
import com.vs.vsplayer.view.IndicatorStateView;
import com.vs.vsplayer.view.LiveBottomNewDialog;
import com.vs.vsplayer.view.LiveChannelGridView;
import com.vs.vsplayer.vs_player.application.Settings;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/**
 * Live playback screen: channel groups, favourite and lock toggles, display mode and player engine
 * choice, search, and recording.
 */
public class LivePlayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG;
    /**
     * Static, so the key-input gate is shared by every instance of this activity. It is cleared
     * while the player is released and set back afterwards.
     */
    private static volatile boolean keyAvailable;
    public boolean hasLockedRecord;
    public List<TXSProgramList> mAllTXSProgramList;
    private TXSProgramListDaoHelper<TXSProgramList> programListDaoHelper;
    private UnlockChannelDialog dialog;
    private ArrayObjectAdapter mProgramAdapter;
    private String[] displayModeNames;
    private String[] playerTypeNames;
    private LiveBottomNewDialog liveBottonNewDialog;
    private EmptyControlVideo emptyControlVideo;
    private TextView tv_current_mode;
    private TextView tv_current_player_type;
    private AtomicInteger mLastProgramClickedPos;
    private AtomicInteger currPlayingGroupPosition;
    private LiveChannelGridView mGroupVerticalGridView;
    private Handler handler;
    private View mLeftMenucontainer;
    private List<TXSProgramList> mFavoriteList;//really favorite items.
    private Account account; //the Active account object.
    private volatile boolean favouritedExecting;
    private volatile String finalUrl;
    private volatile boolean lockExecting;
    private volatile boolean isFavourtedState;
    private View mAddToFavoriteItem;
    private String mLastPlayUrl;

    /**
     * Locks or unlocks one program. The database write and lock-map update run off the UI thread.
     * hasLockedRecord is set before the task starts, so it stays true even if the task fails.
     */
    private void doLockSwitchkAction(final ActionStateView stateView, final String programId, final String categoryId, final String categoryType, final boolean toLock) {
        hasLockedRecord = true;

        if (null != stateView) {
            stateView.showLoading();
        }

        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            private TXSProgramList txsProgramList;

            @Override
            protected void running() throws InterruptedException {
                programListDaoHelper.updateLockSate(programId, categoryId, categoryType, toLock);
                txsProgramList = CacheUtils.getCurrentProgram(getApplicationContext());
                // With no cached current program, the database row is still updated but the lock
                // map is left as it was.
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

    /**
     * An empty or null channel list opens no dialog.
     */
    private void showSearchDialog() {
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

    /**
     * Saves the chosen display mode, then restarts the same URL so the new show type applies.
     */
    private void showDisplayModeDialog() {
        final ChooseListDialog dialog = ChooseListDialog.newInstance(displayModeNames, getString(R.string.title_dispaly_mode));

        dialog.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                int checkedValue = Constant.DISPLAY_MODE_VALUES[position];

                Settings.getInstance(getApplicationContext()).setPlayerRatioForLive(checkedValue);
                tv_current_mode.setText(displayModeNames[position]);

                // Mode value to GSY show type: 3 to 4, 0 to -4, 2 to 0, 4 to 1, 5 to 2. Any other
                // value leaves the current show type unchanged.
                if (checkedValue == 3) {
                    GSYVideoType.setShowType(4);
                } else if (checkedValue == 0) {
                    GSYVideoType.setShowType(-4);
                } else if (checkedValue == 2) {
                    GSYVideoType.setShowType(0);
                } else if (checkedValue == 4) {
                    GSYVideoType.setShowType(1);
                } else if (checkedValue == 5) {
                    GSYVideoType.setShowType(2);
                }

                dialog.dismiss();
                showLoading();

                // Key input is marked unavailable only while the player is released.
                keyAvailable = false;
                emptyControlVideo.release();
                keyAvailable = true;

                // ".avi" is tested first, so a URL containing both ".avi" and ".m3u8" is forced to
                // avi. Every ".m3u8" URL also contains ".m3u", so both map to m3u8. The empty
                // string clears an earlier override.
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

        // The same index sets both the dialog's checked row and the label.
        int checkedPosition = getDialayModeIndex();
        dialog.setCheckedPosition(checkedPosition);
        tv_current_mode.setText(displayModeNames[checkedPosition]);

        dialog.show(getSupportFragmentManager());
    }

    /**
     * Saves the chosen player engine, switches the factory's manager class, and restarts the
     * current URL on it.
     */
    private void showPlayerTypeDialog() {
        final ChooseListDialog dialog = ChooseListDialog.newInstance(playerTypeNames, getString(R.string.player_type_title));

        dialog.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {

            @Override
            public void onItemClick(View itemView, int position) {
                dialog.dismiss();

                final int checkedValue = Constant.MEDIA_PLAYER_TYPE_VALUES[position];
                Settings.getInstance(getApplicationContext()).setPlayerTypeForLive(checkedValue);

                tv_current_player_type.setText(playerTypeNames[position]);
                setVideoViewPlayerType();

                // Value 2 selects IJK, 1 the system player, and 3 ExoPlayer. Other values keep the
                // previous manager. The manager is set before setUp, so the restarted stream uses
                // the new engine.
                if (2 == checkedValue) {
                    LogUtils.d("playtype= IjkPlayerManager");
                    PlayerFactory.setPlayManager(IjkPlayerManager.class);
                } else if (1 == checkedValue) {
                    PlayerFactory.setPlayManager(SystemPlayerManager.class);
                } else if (3 == checkedValue) {
                    LogUtils.d("playtype= Exo2PlayerManager");
                    PlayerFactory.setPlayManager(Exo2PlayerManager.class);
                }

                showLoading();

                keyAvailable = false;
                emptyControlVideo.release();
                keyAvailable = true;

                liveBottonNewDialog.setPlayerTypeNotify();

                // This check comes after release, so an empty URL leaves playback stopped and
                // shows only a toast.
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

    /**
     * Sorts in place by program number read as an integer, so "9" comes before "10". A number that
     * is not numeric makes parseInt throw NumberFormatException. Null or empty lists are left as
     * they are.
     */
    protected void sortCollection(List<TXSProgramList> lst) {
        if (lst == null || lst.isEmpty()) {
            return;
        }
        Collections.sort(lst, new Comparator<TXSProgramList>() {
            public int compare(final TXSProgramList arg0, final TXSProgramList arg1) {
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

    /**
     * Flips the favourite flag of the cached current program. Calls made while a toggle is running
     * are ignored. The busy flag is cleared in both updateUI and onError.
     */
    private void toggleFavState(final IndicatorStateView stateView) {

        LogUtils.v("toggleFavState: " + stateView);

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

                // isFavourtedState is the state before the toggle, so the new value is its
                // negation. For example, "1" gives true, the item is removed, and its flag becomes
                // "0".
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
                    // Sorting and list edits share this try block, so a parse failure during the
                    // sort is logged and the toggle still goes on.
                    sortCollection(mFavoriteList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtils.d("index==" + index);
                if (index != -1) {
                    LogUtils.i("update item(index=" + index + ") in All group.");
                    // The new flag is written to the matching entry in the all-programs list as
                    // well as to the cached program below.
                    mAllTXSProgramList.get(index).setIsFav(isFavourtedState ? "0" : "1");
                }

                LivePagingUtils.updateItemFavourite(txsProgramList, !isFavourtedState);

                txsProgramList.setIsFav(isFavourtedState ? "0" : "1");
                CacheUtils.saveCurrentProgram(getApplicationContext(), txsProgramList);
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

                // Group position 1 is shown under the favourites title. Its adapter gains or loses
                // the item, and the player moves on to the next position.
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

                    // Once the favourites group is empty and the left menu is visible, the
                    // selection moves to the all group.
                    if (mProgramAdapter.size() <= 0 && mLeftMenucontainer.getVisibility() == View.VISIBLE) {
                        LogUtils.i("switch group to All group");
                        mGroupVerticalGridView.setSelectedPosition(0);
                    }

                } else {
                    LogUtils.d("other group txsProgramList==" + txsProgramList);
                    int index = mProgramAdapter.indexOf(txsProgramList);

                    LogUtils.d("other group index ==" + index);
                    if (index != -1) {
                        // Replacing the item with itself makes the adapter rebind that row.
                        mProgramAdapter.replace(index, txsProgramList);//make ui update.
                    }
                }

                if (isFavourtedState) {
                    ToastUtils.showToast(getString(R.string.remove_fav));
                } else {
                    ToastUtils.showToast(getString(R.string.add_fav));
                }

                mAddToFavoriteItem.setEnabled(true);

                // The favourite cache receives the new state, the negation of the pre-toggle
                // value.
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
        // When the player cannot record, nothing starts and no delayed message is posted.
        if (emptyControlVideo.isSupportRecord()) {
            emptyControlVideo.startRecord(mMediaFileName);
            handler.sendEmptyMessageDelayed(152, 1000);
        }

    }

    private void doMediaRecorderStart() {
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
        // Does nothing when the player is null or does not support recording.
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
}
