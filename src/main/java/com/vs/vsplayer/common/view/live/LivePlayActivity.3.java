package com.vs.vsplayer.common.view.live;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.vs.vsplayer.R;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.widget.RecordDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.entity.record.LiveRecorded;
import com.vs.vsplayer.db.entity.record.SambaServerPath;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.Constant;
import com.vs.vsplayer.db.gen.LiveRecordDaoHelper;
import com.vs.vsplayer.db.gen.SambaServerPathDaoHelper;
import com.vs.vsplayer.event.ShortEpgEvent;
import com.vs.vsplayer.http.entity.xsteam.live.Epg;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.receiver.NetworkChangeStatusSubject;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.Config;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.EncryptUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.utils.Utils;
import com.vs.vsplayer.video.EmptyControlVideo;
import com.vs.vsplayer.view.LiveBottomNewDialog;
import com.vs.vsplayer.vs_player.application.Settings;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observer;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LivePlayActivity extends BaseActivity implements View.OnClickListener {

    private LiveBottomNewDialog liveBottonNewDialog;
    private EmptyControlVideo emptyControlVideo;

    //节目详细信息
    private TextView mShortInfo;
    private TextView mSmallTitle;
    private ProgressBar mEpgTimeProgressBar;
    private TextView currentProgramTimeTv;
    private TextView currentProgramTimeDurationTv;

    //原始Epg数据 有可能是转码后的
    private Epg mCurrentEpg;

    private String[] displayModeNames;
    private String[] playerTypeNames;
    private TextView tv_current_mode;
    private TextView tv_current_player_type;

    private int RecordingStatus = 0;

    private RecordDialog recordDialog;

    public CompositeDisposable compositeDisposable;

    private LiveRecorded liveRecorded;

    public long startPoint; // 記錄開始點

    public long sumPoint; // 持續時間

    private Account account;

    private Handler handler;

    private String startStampTime;
    private String stopStampTime;

    private volatile String finalUrl;

    private boolean isOnResume;

    private Thread thread;

    private static volatile boolean keyAvailable;


    private void initRecordDialog() {

        recordDialog.setLeftOnClickListener((v) -> {
            recordDialog.dismiss();
        });

        recordDialog.setRightOnclickListener((v) -> {

            recordDialog.dismiss();

            // While RecordingStatus is 1, confirming the dialog hands the path straight to
            // RecordStartStopBySettings, with no server check or new record row.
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

                                // 0 means go ahead. -1 means the checked samba directory could not
                                // be reached.
                                if (flag == 0) {
                                    //开始录制
                                    account = AccountDaoHelper.getIsActivieAccount();

                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                                    TaskUtils.runOnQueue(() -> {

                                        // The queued task dereferences both the current program
                                        // and the account fetched above without null checks, so
                                        // both must exist before recording is confirmed.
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

                                        // The start point and duration are stamped only after the
                                        // record row is inserted, right before recording starts.
                                        TaskUtils.handler().post(() -> {
                                            startPoint = System.currentTimeMillis();
                                            // The dialog duration is in minutes and is turned into
                                            // milliseconds: "30" gives 30 * 1000 * 60 = 1,800,000.
                                            // A non-numeric value throws NumberFormatException
                                            // here, after the record row has already been
                                            // inserted.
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
                                // The subscription is kept in compositeDisposable so it can be
                                // disposed together with the activity's other work.
                                compositeDisposable.add(d);
                            }
                        });
            }
        });
    }

    //初始化显示比例
    private void initDisplayMode() {
        displayModeNames = getResources().getStringArray(R.array.pref_display_mode_entries);
        // Only display-mode values 0, 2, 3, 4 and 5 change the GSY show type. Any other value
        // leaves the previous show type in place.
        int orientation = Constant.DISPLAY_MODE_VALUES[getDialayModeIndex()];
        if (orientation == 3) {
            GSYVideoType.setShowType(4);
        } else if (orientation == 0) {
            GSYVideoType.setShowType(-4);
        } else if (orientation == 2) {
            GSYVideoType.setShowType(0);
        } else if (orientation == 4) {
            GSYVideoType.setShowType(1);
        } else if (orientation == 5) {
            GSYVideoType.setShowType(2);
        }

        tv_current_mode.setText(displayModeNames[getDialayModeIndex()]);
    }

    //初始化播放器类型
    private void initPlayerType() {
        playerTypeNames = getResources().getStringArray(R.array.pref_media_player_entries);
        int playerType = Constant.MEDIA_PLAYER_TYPE_VALUES[getPlayerTypeIndex()];

        // Player type values other than 1, 2 and 3 keep whatever manager PlayerFactory already
        // has.
        if (1 == playerType) {
            //1系统播放器
            PlayerFactory.setPlayManager(SystemPlayerManager.class);
        } else if (2 == playerType) {
            //2ijk
            LogUtils.d("playtype= IjkPlayerManager");
            PlayerFactory.setPlayManager(IjkPlayerManager.class);
        } else if (3 == playerType) {
            //3exo
            LogUtils.d("playtype= Exo2PlayerManager");
            PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        }
        tv_current_player_type.setText(playerTypeNames[getPlayerTypeIndex()]);
    }

    private int getDialayModeIndex() {
        int aspectRatioForLive = Settings.getInstance(this.getApplicationContext()).getPlayerRatioForLive();
        return Constant.TransferDisplayModeIndexByAspectRatio(aspectRatioForLive);
    }

    private int getPlayerTypeIndex() {
        int playerTypeForLive = Settings.getInstance(this.getApplicationContext()).getPlayerTypeForLive();
        return Constant.TransferPlayerTypeIndexByValue(playerTypeForLive);
    }

    /**
     * 获取到Epg数据 设置给本地dialog
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnShortEpgEvent(ShortEpgEvent shortEpgEvent) {
        // A null event or state 1 resets the panel to placeholders and clears the dialog's EPG.
        if (shortEpgEvent == null || shortEpgEvent.getState() == 1) {
            mSmallTitle.setText(getString(R.string.tip_no_program));
            mShortInfo.setText(getString(R.string.tip_no_description));
            currentProgramTimeDurationTv.setVisibility(View.GONE);
            currentProgramTimeTv.setVisibility(View.GONE);
            liveBottonNewDialog.setEpgData(null);
            return;
        }

        currentProgramTimeTv.setVisibility(View.VISIBLE);
        currentProgramTimeDurationTv.setVisibility(View.VISIBLE);

        // Only state 0 fills in data. Any other state just makes the time views visible and leaves
        // their old text.
        if (shortEpgEvent.getState() == 0) {
            Epg aCopy = shortEpgEvent.getEpg();

            mCurrentEpg = aCopy;

            liveBottonNewDialog.setEpgData(aCopy);

            try {
                String title;
                // For these sources, title and description arrive base64-encoded. If decoding
                // throws, the title keeps its previous text.
                if (CommUtils.isLikeXStreamSource()) {
                    //使用base64解密
                    title = new String(EncryptUtils.decodeBase64(aCopy.getTitle()));
                    String decodeDesc = new String(EncryptUtils.decodeBase64(aCopy.getDescription()));
                    mShortInfo.setText(decodeDesc);
                } else {
                    title = aCopy.getTitle();
                    mShortInfo.setText(aCopy.getDescription());
                }

                // Debug builds prefix the title with the entry number and EPG id.
                if (Constant.DEBUG) {
                    title = String.format("[NO.:%s ID:%s]%s", aCopy.getId(), aCopy.getEpg_id(), title);
                }

                mSmallTitle.setText(title);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                mEpgTimeProgressBar.setVisibility(View.VISIBLE);

                startStampTime = aCopy.getStart_timestamp();
                stopStampTime = aCopy.getStop_timestamp();

                // Timestamps are seconds held as strings. With start 1000, stop 4600 and now 2800,
                // max is 3600 and progress is 1800. A non-numeric value throws, and the outer
                // catch skips every later step.
                mEpgTimeProgressBar.setMax((int) (Long.valueOf(stopStampTime) - Long.valueOf(startStampTime)));

                long now = DateUtils.getSecondTimestampTwo(new Date());

                mEpgTimeProgressBar.setProgress((int) (now - Long.valueOf(startStampTime)));

                // A formatting failure here hides only the duration text. The remaining-time text
                // is still set.
                try {
                    String start = Utils.getTimeformatStr(aCopy.getStart_timestamp() + "");
                    String end = Utils.getTimeformatStr(aCopy.getStop_timestamp() + "");

                    currentProgramTimeDurationTv.setText(start + "-" + end);
                    currentProgramTimeDurationTv.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    currentProgramTimeDurationTv.setVisibility(View.GONE);
                }

                // Integer division truncates: 1800 s left shows "30min", and 89 s left shows
                // "1min".
                currentProgramTimeTv.setText(((Long.valueOf(stopStampTime) - now) / 60) + "min");

                Logger.d("startStampTime---> " + startStampTime);
                Logger.d("stopStampTime----> " + stopStampTime);

                String startTime = DateUtils.stampToDate(Config.DATE_FORMATE_1, startStampTime);
                String stopTime = DateUtils.stampToDate(Config.DATE_FORMATE_2, stopStampTime);

                Logger.d("startTime----> " + startTime);
                Logger.d("stopTime----> " + stopTime);

            } catch (Exception parseEx) {
                Logger.e("parse time exception" + parseEx);
            }
        }
    }

    private void initData(boolean readCache) {
        getIntent();

        if (readCache) {
            //初次加载的时候设置不可用
            keyAvailable = false;
            showLoading();
        }

        account = AccountDaoHelper.getIsActivieAccount();

        // dealDataInit runs off the main thread. Any exception, including one from interruption,
        // is only logged.
        thread = new Thread(() -> {
            try {
                dealDataInit();
            } catch (Exception e) {
                LogUtils.w("occur error while data initing, maybe interrupted by user.");
                e.printStackTrace();
            }
        });
        thread.start();

        /**==========================
         *  网络监听是否有网络的改变回调
         *=============================*/
        NetworkChangeStatusSubject.getInstance().addObserver(new Observer() {
            @Override
            public void update(java.util.Observable o, Object arg) {
                if (arg instanceof Boolean) {
                    //有网络
                    if ((Boolean) arg) {
                        // Playback restarts only when a player exists and the activity is resumed.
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

                            // finalUrl is volatile so this callback reads the latest URL written
                            // elsewhere.
                            emptyControlVideo.setUp(finalUrl, false, null);
                            emptyControlVideo.startPlayLogic();

                            // Once playback has been set up again, any ongoing recording is ended,
                            // the same as on network loss.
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

        });

    }
}
