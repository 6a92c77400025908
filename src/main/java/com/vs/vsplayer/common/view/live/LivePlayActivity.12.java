package com.vs.vsplayer.common.view.live;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.vs.vsplayer.R;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSCategory;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.entity.record.LiveRecorded;
import com.vs.vsplayer.db.entity.record.SambaServerPath;
import com.vs.vsplayer.db.gen.LiveRecordDaoHelper;
import com.vs.vsplayer.db.gen.SambaServerPathDaoHelper;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.mediaprojection.utils.MediaProjectionHelper;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.utils.Utils;
import com.vs.vsplayer.video.EmptyControlVideo;
import com.vs.vsplayer.view.LiveChannelGridView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LivePlayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG;
    public static volatile HashMap<String, List<String>> lockHashMap;
    private static volatile boolean keyAvailable;
    public List<TXSCategory> categoryList;
    public List<TXSProgramList> mAllTXSProgramList;
    private EmptyControlVideo emptyControlVideo;
    private Account account;
    private int RecordingStatus = 0;
    private String startStampTime;
    private String stopStampTime;
    private LiveChannelGridView mGroupVerticalGridView;
    private ObjectAnimator objectAnimator;
    private View mLeftMenucontainer;
    private TextView tvNumber;
    private View number;
    private long time;
    private Timer timer;
    private boolean isDestroying;
    private View mChannelInfocontainer;

    public long sumPoint;
    private TextView timerecord;
    private RelativeLayout rl_record;
    private LiveRecorded liveRecorded;
    private BroadcastReceiver receiver;
    private boolean isOnResume;
    private boolean isRecordingExit;
    private Handler handler;
    private Runnable delayHideChannelTask;
    private final StringBuffer stringBuffer;

    public void RecordStartOfAll(String path) {
        Log.e("dbg", "path==" + path);
        RecordStartByMediaPlayer(path);
        RecordingStatus = 1;
    }

    /**
     * Stops the recording and saves a LiveRecorded row on an io thread. Keys stay disabled until
     * the save is done, and for one more second after it succeeds.
     */
    public void RecordEndOfAll(final boolean isRecordSuccess, final long recordFailCode) {
        Log.e(TAG, "RecordEndOfAll: isRecordSuccess==" + isRecordSuccess);
        Log.e(TAG, "RecordEndOfAll() start.");
        showLoading();
        keyAvailable = false;
        // The status goes back to 0 at once, before the background stop has finished.
        RecordingStatus = 0;

        isRecordingExit = true;
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Log.e("TAG", "RecordEndByMediaPlayer");
                long requestAses = System.currentTimeMillis();
                try {
                    // An exception from the stop is only logged, so the record row is still
                    // written.
                    RecordEndByMediaPlayer();
                } catch (Exception mAse) {
                    mAse.printStackTrace();
                }
                Log.e("TAG", "RecordEndByMediaPlayer after");
                // This stays 0 when no size can be read, including when a samba call throws before
                // it assigns a value.
                long fileLength = 0;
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
                    } catch (Exception mAse) {
                        mAse.printStackTrace();
                    }
                    Log.e("TAG", "after samba file length");
                } else {
                    File m3u8File = new File(liveRecorded.getFilePath());
                    fileLength = m3u8File.exists() ? m3u8File.length() : 0;
                }
                // The stored size is a display string for the device locale, not a byte count.
                String fileSize = Formatter.formatFileSize(LivePlayActivity.this, fileLength);
                liveRecorded.setFileSize(fileSize);
                // A recording shorter than 500 bytes counts as failed
                if (!(isRecordSuccess && fileLength >= 500)) {
                    // Both 0 and -1 are stored as -1. For example, RecordEndOfAll(true, 0) with a
                    // 200-byte file saves fail code -1 and the record_failed text.
                    if (recordFailCode == 0 || recordFailCode == -1) {
                        liveRecorded.setRecordFailCode(-1L);
                    } else {
                        liveRecorded.setRecordFailCode(recordFailCode);
                    }
                    liveRecorded.setFailReason(LivePlayActivity.this.getResources().getString(R.string.record_failed));
                }

                // Every stop inserts a row, both successful and failed ones.
                LiveRecordDaoHelper.insertLiveRecord(liveRecorded);
                long requestAses1 = System.currentTimeMillis();
                Log.e("TAG", "diff RecordEndByMediaPlayer time==" + (requestAses1 - requestAses));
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
                        // The one-second delay keeps a key pressed right after the stop from being
                        // handled straight away.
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
                        // On failure, keys come back at once and the record UI is left showing.
                        keyAvailable = true;

                    }
                });
        TaskUtils.runOnQueue(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    /**
     * Puts the indicator, elapsed-time text, status and sumPoint back to their idle values.
     */
    private void hideRefreshRecordUI() {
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
        // RecordingStatus 0 means idle and 1 means recording. The same call toggles between the
        // two.
        if (RecordingStatus == 0) {
            RecordStartOfAll(path);
            rl_record.setVisibility(View.VISIBLE);
        } else {
            RecordEndOfAll(true, 0);
        }
    }

    public void showAllEpg() {
        Intent tomyVideoActivity = new Intent(getApplicationContext(), EpgInfoActivity.class);
        tomyVideoActivity.putExtra("currentStartTimeStamp",startStampTime);
        tomyVideoActivity.putExtra("currentStopTimeStamp", stopStampTime);
        startActivity(tomyVideoActivity);
        if (mLeftMenucontainer.getVisibility() == View.VISIBLE) {
            mLeftMenucontainer.setVisibility(View.GONE);
        }
        hideLoading();
    }

    private void ReleaseMediaPlayerInLoadFail() {
        Log.d(TAG, "ReleaseMediaPlayer() RecordingStatus=" + RecordingStatus);
        // A stop is only requested while a recording is running, so calling this twice does not
        // save a second row.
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
        // lockHashMap is static and shared across instances, so destroying this activity empties
        // it for all of them.
        if (lockHashMap != null) {
            lockHashMap.clear();
        }
        Utils.disposeUtils();
        // Listeners, the recording, the animator, the receiver and the timer are released before
        // super.onDestroy().
        destoryReleaseFunction();
        super.onDestroy();
        // keyAvailable is static. It is held false only around the player release and always ends
        // up true.
        keyAvailable = false;
        emptyControlVideo.release();
        GSYVideoManager.releaseAllVideos();
        keyAvailable = true;
        isDestroying = false;
    }

    private void destoryReleaseFunction() {
        LogUtils.v("destoryReleaseFunction");
        long startTime = System.currentTimeMillis();
        // Unregistering comes first so that no event reaches the activity while it is being torn
        // down.
        EventBus.getDefault().unregister(this);
        ReleaseMediaPlayer();
        long endTime = System.currentTimeMillis();
        LogUtils.i("media player release spend -> " + (endTime - startTime) + "ms");
        startTime = System.currentTimeMillis();
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        // The pending hide task is removed before the field is nulled. Otherwise it could still
        // run after destroy.
        mChannelInfocontainer.removeCallbacks(delayHideChannelTask);
        delayHideChannelTask = null;
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }

        if (timer != null) {
            // purge() drops cancelled tasks, and cancel() then stops the timer thread. The field
            // is nulled so a later call skips this block.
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
        // The number overlay appears on the first digit typed.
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
        // This does nothing when the overlay is hidden or the buffer is empty.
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
        // Keys other than 0–9 and DEL return false so that the caller can handle them.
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
        String UserSetNumber = tvNumber.getText().toString();
        number.setVisibility(View.GONE);
        // An empty entry only hides the overlay and does not switch channel.
        if (UserSetNumber.length() > 0) {
            Logger.d("DealUserSwitchChannelByInputNumber() UserSetNumber=" + UserSetNumber);
            time = System.currentTimeMillis();
            // The buffer is cleared before the search, so the next digit starts a new number.
            stringBuffer.delete(0, stringBuffer.length());
            Logger.d("DealUserSwitchChannelByInputNumber() mAllTXSProgramList.size()=" + mAllTXSProgramList.size());

            boolean isFindProgram = false;
            for (TXSProgramList program : mAllTXSProgramList) {
                // Numbers are compared as ints, so typed "7" matches program number "07". A
                // non-numeric program number, or input beyond int range such as "9999999999",
                // throws NumberFormatException.
                if (Integer.valueOf(program.getProgramNumber()).intValue() != Integer.valueOf(UserSetNumber).intValue()) {
                    continue;
                }
                // Only the first match plays. The group list is reset to position 0 before
                // playback.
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
        // Every activity result is passed on, whatever the requestCode, to set up the
        // screen-capture virtual display.
        MediaProjectionHelper.getInstance().
                createVirtualDisplay(requestCode, resultCode, data, true, true);
    }

    private void stopRecordAndRefreshUIWhenVideoPlayError() {

    }

}
