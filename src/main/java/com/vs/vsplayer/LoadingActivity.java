/*
 * Shows a progress screen while the active account's live, VOD, series or playlist data is loaded,
 * then opens the matching player or browse screen. The type extra picks a branch in initData, and
 * that branch starts the download or import. Progress comes back through EventHub calls and the
 * three @Subscribe handlers. Their first argument matches the state values the handlers switch on:
 * 1 for progress, 2 for done and 3 for failed for playlists; 0 or 1 for progress and 2 for failed
 * for VOD and series. The handlers drive updateProgress, and at the maximum they build a page task
 * that starts the next screen. On failure, setStateView swaps to the no-data layout. keyAvaiable
 * blocks keys during final database work, and isdestroying lets the background playlist import
 * stop early.
 */
package com.vs.vsplayer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.URLUtil;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.bizerror.BizErrorManager;
import com.vs.vsplayer.common.view.AccountActivity;
import com.vs.vsplayer.common.view.live.LivePlayActivity;
import com.vs.vsplayer.common.view.m3u.XmlVerison;
import com.vs.vsplayer.common.view.series.SeriesDataList;
import com.vs.vsplayer.common.view.vod.MoveDataList;
import com.vs.vsplayer.common.widget.PromptDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.m3u8.TPLiveStreamList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.DataBaseUtils;
import com.vs.vsplayer.db.gen.M3u8ProgramEpgDaoHelper;
import com.vs.vsplayer.db.gen.TPLiveStreamListDaoHelper;
import com.vs.vsplayer.entity.M3u8Epg;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.event.PorgramLoadEvent;
import com.vs.vsplayer.event.SeriesStreamEvent;
import com.vs.vsplayer.event.VodStreamEvent;
import com.vs.vsplayer.http.lisener.DownLoadLisener;
import com.vs.vsplayer.http.okhttp.DownLoadFile;
import com.vs.vsplayer.http.retrofit.ApiUtils;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.manager.StatsManager;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.FileUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.M3u8SaveToAccountUtils;
import com.vs.vsplayer.utils.ProgressDialogUtils;
import com.vs.vsplayer.utils.PullParseXmlUtils;
import com.vs.vsplayer.utils.SharePrefsUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadingActivity extends BaseActivity {
    /**
     * Milliseconds to wait before a page task runs, whether it is posted straight from an event
     * handler or replayed from onResume.
     */
    protected static final long UPDATE_UI_DELAY = 300;
    protected TextView tv_progress_text;
    /**
     * Holds only the row-count subscription used when the playlist file is missing, so onDestroy
     * can dispose it and its result is not delivered to a destroyed screen.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * 0 live
     * 1 movie
     */
    private static final String BUNDLE_TYPE = "type";
    /**
     * This layout and layout_loading are toggled as a pair by setStateView; layout_loading being
     * shown is also what makes Back open the exit prompt instead of leaving.
     */
    private View layout_no_data;
    private View layout_loading;
    private TextView btn_change_account;
    private SeekBar progressbar;
    private TextView tv_error_name;
    private TextView tv_title;
    /**
     * Endless level animation of the seek bar thumb; cancelled in onDestroy so it does not keep
     * running after the screen is gone.
     */
    private ObjectAnimator mThumbAnimator;
    /**
     * 0 live, 1 VOD, 2 series, 3 M3U playlist; initData throws for any other value, and
     * getNoDataTip falls back to a generic text for 3.
     */
    private int type;
    /**
     * Kept after showEXitDialog so updateProgress can close a prompt that is still open once
     * loading passes 90.
     */
    private PromptDialog dialog;
    /**
     * Last progress value handled, shared by all three event handlers; an event that repeats it is
     * dropped, so a duplicate final event cannot queue a second page task.
     */
    private int lastProgress = 0;
    /**
     * Set false by updateProgress from 90 upward and at live completion; set true again by
     * setStateView on failure and after the live page task has run.
     */
    private boolean keyAvaiable = true;//避免数据库操作时返回，导致数据库关闭，程序崩溃

    /**
     * The type read back in onCreate defaults to 0 (live) when this extra is absent.
     */
    public static void enter(Context context, int type) {
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.putExtra(BUNDLE_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initData, because initData can post progress events straight away
        // (type 3 does so at once), and EventBus does not deliver to a subscriber that is not yet
        // registered.
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra(BUNDLE_TYPE, 0);
        setContentView(R.layout.activity_loading);
        // initView must come first: initData and initAnimition both use the views it looks up.
        initView();
        initData();
        initAnimition();
        clearPageTask();
    }

    /**
     * Also called at the start of every page task, so once a transition has run the list is empty
     * and a later onResume does not replay it.
     */
    private void clearPageTask() {
        if (null != mPageTasks && !mPageTasks.isEmpty()) {
            LogUtils.i("clear page task.");
            mPageTasks.clear();
        }
    }

    /**
     * Installs a RotateDrawable as the seek bar thumb and lets an ObjectAnimator drive its "level"
     * property, which is what rotates it.
     */
    private void initAnimition() {
        //initialize drawable
        RotateDrawable d = (RotateDrawable) AppCompatResources.getDrawable(getApplicationContext(), R.drawable.sb_head_icon);
        d.setBounds(0, getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dp_56),
                getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dp_56),
                getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dp_56));

        progressbar.setThumb(d);

        // Linear, infinitely repeating sweep of the level range over nine seconds; it only stops
        // through cancel() in onDestroy.
        mThumbAnimator = ObjectAnimator.ofInt(d, "level", 0, 80000);
        mThumbAnimator.setDuration(9000);

        mThumbAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mThumbAnimator.setInterpolator(new LinearInterpolator());
        mThumbAnimator.start();
    }

    /**
     * Also the Reload button's action, so each call resets the bar to 0, shows the loading layout
     * and restarts the fetch for the current type.
     */
    private void initData() {
        progressbar.setProgress(0);
        // The reason and error code are ignored when loading is true, so -1 is only a filler.
        setStateView(true, -1, -1);
        tv_progress_text.setText(R.string.connecting_server);
        Log.d("BaseActivity", "initData: type == " + type);
        // Live only starts the category request here; all further progress and completion arrive
        // through events.
        if (type == 0) {
            LogUtils.e("######################################################################### LOADING IS LIVE     ");
            tv_title.setText(R.string.live);
            CommUtils.getHttpUtils().insertCategoryFromHttp();
        } else if (type == 1) {
            LogUtils.e("######################################################################### LOADING IS MOVIE     ");
            tv_title.setText(R.string.vod);
            // Old VOD rows are cleared in running(), and the fetch is started in updateUI() of the
            // same task, after that clear.
            ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
                @Override
                protected void running() throws InterruptedException {
                    Log.d("BaseActivity", "running: threadManager");

                    DataBaseUtils.clearVoddata();
                }

                @Override
                protected void updateUI() {
                    super.updateUI();
                    LogUtils.e("######################################################################### LOADING IS MOVIE    1 ");
                    Log.d("BaseActivity", "updateUI: ApiUtils.getInstance().getHttpUtils()==" + ApiUtils.getInstance().getHttpUtils());
                    // When no HTTP helper exists yet, one is built from the active account before
                    // initVodData is called; either way initVodData runs exactly once.
                    if (ApiUtils.getInstance().getHttpUtils() != null) {
                        ApiUtils.getInstance().getHttpUtils().initVodData();
                    } else {
                        ApiUtils.getInstance().initHttp(AccountDaoHelper.getIsActivieAccount());
                        ApiUtils.getInstance().getHttpUtils().initVodData();
                    }
                    LogUtils.e("######################################################################### LOADING IS MOVIE    1 ");

                }
            });


        } else if (type == 2) {
            LogUtils.e("######################################################################### LOADING IS SERIES     ");
            tv_title.setText(R.string.series);
            ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
                @Override
                protected void running() throws InterruptedException {
                    Log.d("BaseActivity", "running: series");
                    DataBaseUtils.clearSeriesData();
                }

                @Override
                protected void updateUI() {
                    LogUtils.e("######################################################################### LOADING IS SERIES   2  ");
                    super.updateUI();
                    Log.d("BaseActivity", "updateUI: ApiUtils.getInstance().getHttpUtils()==" + ApiUtils.getInstance().getHttpUtils());

                    if (ApiUtils.getInstance().getHttpUtils() != null) {
                        ApiUtils.getInstance().getHttpUtils().initSeriesData();
                    } else {
                        ApiUtils.getInstance().initHttp(AccountDaoHelper.getIsActivieAccount());
                        ApiUtils.getInstance().getHttpUtils().initSeriesData();
                    }
                    LogUtils.e("######################################################################### LOADING IS SERIES   2  ");

                }
            });
        } else if (type == 3) {
            // Playlist import for the active account: type "P" is treated as an M3U file or URL,
            // and "N" as an XML file whose parsed result supplies the M3U URL. For any other
            // account type nothing is started, and the screen stays on its connecting text.
            tv_title.setText(R.string.m3u_Playlist);
            Account isActivieAccount = AccountDaoHelper.getIsActivieAccount();
            LogUtils.d("m3u8 isActivieAccount==" + isActivieAccount);
            if ("P".equals(isActivieAccount.getAccountType())) {
                LogUtils.d("m3u8 account ===" + isActivieAccount.toString());
                //m3u8地址
                String m3U8url = isActivieAccount.getServerUrl();
                if (!TextUtils.isEmpty(m3U8url)) {
                    LogUtils.i("remove trim space.");
                    m3U8url = m3U8url.trim();
                }

                // Marks the start at 0 of 100; updateProgress ignores progress 0, so this changes
                // nothing visible.
                EventHub.postProgramLoadEvent(1, 100, 0);

                // isNetworkUrl accepts http and https URLs; anything else is handed to
                // handleLocalM3U as a local path.
                if (URLUtil.isNetworkUrl(m3U8url)) {
                    LogUtils.i("handleM3UEvent: getServerurl==" + isActivieAccount.getServerUrl());
                    DownLoadFile.downloadFile(isActivieAccount.getServerUrl(), new DownLoadLisener() {
                        @Override
                        public void onDownloadSucces(String path) {
                            Log.d("BaseActivity", "onDownloadSucces: path==" + path);
                            EventHub.postProgramLoadEvent(1, 100, 40);
                            LogUtils.d("isdestroying==" + isdestroying);
                            // Skips parsing when the exit prompt or onDestroy has already set
                            // isdestroying, so no import starts for a closed screen.
                            if (isdestroying) return;
                            handleLocalM3U(path, isActivieAccount);


                        }

                        @Override
                        public void onDownloadFail() {
                            // The REASON_DATA_LOAD_ERROR reason makes setStateView show Reload,
                            // which reruns initData rather than leaving the screen.
                            EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_ERROR,
                                    Constant.ERROR_CODE_DOWNLOAD_FILE_FAIL, 100, 10);
                        }
                    });

                } else {
                    LogUtils.i("handle with local.");
                    handleLocalM3U(m3U8url, isActivieAccount);
                }


            } else if ("N".equals(isActivieAccount.getAccountType())) {

                LogUtils.d("xml m3u8 account == " + isActivieAccount.toString());

                tv_title.setText(R.string.m3u_Playlist);
                //m3u8地址
                String m3U8url = isActivieAccount.getServerUrl();

                if (!TextUtils.isEmpty(m3U8url)) {
                    LogUtils.i("handlerXmlM3UEvent trim url");
                    m3U8url = m3U8url.trim();
                }

                EventHub.postProgramLoadEvent(1, 100, 0);
                // Same split as the "P" branch: network URLs are downloaded first, and other
                // values are parsed in place as a local XML file.
                if (URLUtil.isNetworkUrl(m3U8url)) {
                    downLoadXMl(isActivieAccount);
                } else {
                    //handle local xml 文件
                    handleLocalXmlM3U(m3U8url, isActivieAccount);
                }


            }


        } else {
            // An unknown type fails during onCreate, so callers of enter must pass 0 to 3.
            throw new ArithmeticException("type may be live, vod or series");
        }

    }

    /**
     * Downloads the XML playlist descriptor of an "N" account and hands the saved path to
     * handleLocalXmlM3U; a failed download shows Reload through the ERROR reason.
     */
    protected void downLoadXMl(Account account) {
        LogUtils.e("  xxm start download xml ");
        DownLoadFile.downloadFile(account.getServerUrl(), new DownLoadLisener() {
            @Override
            public void onDownloadSucces(final String path) {
                Log.d("BaseActivity", "onDownloadSucces: handleLocalXmlM3U path ==" + path);
                // Progress goes to 20 of 100 once the descriptor is on disk; the later steps raise
                // it to 30, 50, 70 and 80.
                EventHub.postProgramLoadEvent(1, 100, 20);
                handleLocalXmlM3U(path, account);
            }

            @Override
            public void onDownloadFail() {

                TaskUtils.handler().post(() -> LogUtils.e(" xxm stop stop dialog "));

                EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_ERROR,
                        Constant.ERROR_CODE_DOWNLOAD_FILE_FAIL, 100, 10);
            }


        });


    }

    //下载到的xml文件
    private void handleLocalXmlM3U(final String path, Account xmlM3u8Account) {
        //解析xml ，获取m3u地址
        LogUtils.e("  xxm start handle local xml ");
        // Checks and parses the descriptor inside a ThreadManager task rather than on the caller's
        // thread. The file name must end in .xml, compared in lowercase with an English locale, so
        // "LIST.XML" passes and "list.xml.txt" does not.
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() throws InterruptedException {
                //解析 xml
                boolean isXml = path.toLowerCase(Locale.ENGLISH).endsWith(".xml");
                if (isXml) {

                    XmlVerison xmlVerison = PullParseXmlUtils.parseToXmlVersion(FileUtils.readFileToInputStream(new File(path)));
                    // A null parse result counts as bad content and uses the EMPTY reason, which
                    // offers Change account; a wrong extension uses the ERROR reason, which offers
                    // Reload.
                    if (xmlVerison != null) {
                        EventHub.postProgramLoadEvent(1, 100, 30);
                        downLoadM3u8(xmlVerison, xmlM3u8Account);

                    } else {
                        //xml解析失败
                        TaskUtils.handler().post(() -> ToastUtils.showToast(getResources().getString(R.string.file_verify_error)));
                        EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_EMPTY,
                                Constant.ERROR_CODE_FILE_VERIFY_FAIL, 100, 30);
                    }

                } else {
                    TaskUtils.handler().post(() -> {
                        ToastUtils.showToast(getResources().getString(R.string.file_verify_error));
                    });
                    EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_ERROR,
                            Constant.ERROR_CODE_DOWNLOAD_FILE_FAIL, 100, 10);
                }

            }
        });

    }

    /**
     * Second stage of an "N" import. It downloads the M3U URL taken from the parsed XML, then
     * replaces the account's stream rows on the io scheduler and emits 0 for a usable list or -1
     * otherwise. A main-thread observer then either saves the account and posts completion, or
     * posts a failure.
     */
    private void downLoadM3u8(XmlVerison xmlVerison, Account xmlM3u8Account) {
        LogUtils.e("  xxm start download xml ");
        DownLoadFile.downloadFile(xmlVerison.getUrl(), new DownLoadLisener() {
            @Override
            public void onDownloadSucces(String path) {
                //入库保存
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    // The subscribeOn nearest the source decides where this runs, so the database
                    // work here runs on the io scheduler; the later mainThread subscribeOn only
                    // affects the empty doOnSubscribe consumer.
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {

                        //töröljük az accounhoz tartozó adatokat
                        List<TPLiveStreamList> tpLiveStreamList = TPLiveStreamListDaoHelper.getTpLiveStreamListFavByAccountId(xmlM3u8Account.getAccountId());
                        // The favourite list was read on the previous line, before this clear, so
                        // it can be reapplied after the new streams are saved.
                        DataBaseUtils.clearTpDataNotLockState(xmlM3u8Account);
                        EventHub.postProgramLoadEvent(1, 100, 50);

                        // Returns whether the downloaded M3U produced a usable list; the result is
                        // only emitted after favourites have been restored.
                        boolean isAvaible = M3u8SaveToAccountUtils.saveXMLM3U8UrlLocalstream(path,
                                xmlM3u8Account.getServerUrl(),
                                xmlVerison, xmlM3u8Account);
                        LogUtils.i("xml isAvaible： " + isAvaible);

                        // Restores favourites by channel number against the freshly saved rows;
                        // this loop runs whether or not the save succeeded.
                        for (int i = 0; i < tpLiveStreamList.size(); i++) {
                            TPLiveStreamListDaoHelper.updateTpLiveStreamFav(tpLiveStreamList.get(i).getChannelNo(), true, xmlM3u8Account.getAccountId());
                        }
                        if (isAvaible) {
                            EventHub.postProgramLoadEvent(1, 100, 70);
                            emitter.onNext(0);
                        } else {
                            emitter.onNext(-1);

                        }

                    }
                })
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            // Captured in onSubscribe so each outcome can dispose the
                            // subscription; on success, disposal waits until the account insert
                            // task has finished.
                            Disposable mDisposable;

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                mDisposable = disposable;
                            }

                            @Override
                            public void onNext(Integer integer) {

                                // 0 means the import succeeded: the account is marked active,
                                // stamped with the current time and flagged as not coming from the
                                // server before it is saved.
                                if (integer == 0) {
                                    xmlM3u8Account.setIsActivie(true);
                                    xmlM3u8Account.setLastUpdate(System.currentTimeMillis());
                                    xmlM3u8Account.setIsFormServer(false);//手动导入

                                    EventHub.postProgramLoadEvent(1, 100, 80);
                                    ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
                                        @Override
                                        protected void running() throws InterruptedException {
                                            // The completion event (state 2, 100 of 100) is posted
                                            // only after insertAccount returns, so the live page
                                            // task that reads the active account runs after the
                                            // save.
                                            AccountDaoHelper.insertAccount(xmlM3u8Account);
                                            EventHub.postProgramLoadEvent(2, 100, 100);
                                        }

                                        @Override
                                        protected void updateUI() {
                                            super.updateUI();
                                            mDisposable.dispose();
                                        }
                                    });

                                } else {
                                    // -1 means the list was unusable; the account is only marked
                                    // inactive in memory and is not saved here, and the EMPTY
                                    // reason offers Change account.
                                    xmlM3u8Account.setIsActivie(false);
                                    ToastUtils.showToast(getString(R.string.verify_fail));
                                    EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_EMPTY,
                                            Constant.ERROR_CODE_FILE_VERIFY_FAIL, 100, 40);
                                    mDisposable.dispose();
                                }
                            }

                            // Any exception thrown in the subscribe block ends up here and is
                            // shown as an EMPTY failure at 40 of 100.
                            @Override
                            public void onError(Throwable throwable) {
                                Log.e("BaseActivity", "error==" + throwable.getMessage());
                                EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_EMPTY,
                                        Constant.ERROR_CODE_FILE_VERIFY_FAIL, 100, 40);
                                mDisposable.dispose();
                            }

                            @Override
                            public void onComplete() {
                                mDisposable.dispose();
                            }
                        });
                Log.d("BaseActivity", "onDownloadSucces: saveXMLM3U8UrlLocalstream");

            }

            // The toast and the failure event are posted through TaskUtils.handler() together,
            // instead of directly from the download callback.
            @Override
            public void onDownloadFail() {
                TaskUtils.handler().post(() -> {
                    EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_EMPTY,
                            Constant.ERROR_CODE_FILE_VERIFY_FAIL, 100, 40);
                    ToastUtils.showToast(getResources().getString(R.string.file_verify_error));
                });


            }

        });


    }

    /**
     * Sets a per-day, per-account flag. The key is the prefix, the midnight timestamp from
     * StatsManager and the account id run together, so timestamp T and id 7 give "updateDataT7".
     * The read first skips rewriting a flag that is already true.
     */
    private void recordTodayUpdateLiveDataState(Account account) {
        long lastTimeStamp = StatsManager.getZeroClockTimestamp(System.currentTimeMillis());

        if (!SharePrefsUtils.getBoolean(VSApplication.application, "updateData" + lastTimeStamp + account.getAccountId(), false)) {
            SharePrefsUtils.putBoolean(VSApplication.application, "updateData" + lastTimeStamp + account.getAccountId(), true);
        }
    }

    /**
     * Same as the live variant, but with the prefix "updateDataVodSeries"; only the VOD page task
     * calls it.
     */
    private void recordTodayUpdateVodSeriesDataState(Account account) {
        long lastTimeStamp = StatsManager.getZeroClockTimestamp(System.currentTimeMillis());

        if (!SharePrefsUtils.getBoolean(VSApplication.application, "updateDataVodSeries" + lastTimeStamp + account.getAccountId(), false)) {
            SharePrefsUtils.putBoolean(VSApplication.application, "updateDataVodSeries" + lastTimeStamp + account.getAccountId(), true);
        }
    }

    /**
     * Same as the live variant, but with the prefix "updateDataSeries"; only the series page task
     * calls it.
     */
    private void recordTodayUpdateSeriesDataState(Account account) {
        long lastTimeStamp = StatsManager.getZeroClockTimestamp(System.currentTimeMillis());

        if (!SharePrefsUtils.getBoolean(VSApplication.application, "updateDataSeries" + lastTimeStamp + account.getAccountId(), false)) {
            SharePrefsUtils.putBoolean(VSApplication.application, "updateDataSeries" + lastTimeStamp + account.getAccountId(), true);
        }
    }

    /**
     * Screen transitions held back while isVisiableToUser was false; onResume posts only the first
     * entry, and that entry empties the list when it runs.
     */
    private List<Runnable> mPageTasks = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag that the exit prompt or onDestroy may have set, so background import
        // checks see the screen as live again.
        isdestroying = false;

        LogUtils.i("onReume, mPageTasks -> " + mPageTasks);
        if (null != mPageTasks && !mPageTasks.isEmpty()) {
            LogUtils.w("exec task from list");
            // Posts index 0 only; later entries are dropped when that task calls clearPageTask.
            new Handler(Looper.getMainLooper()).postDelayed(mPageTasks.get(0), UPDATE_UI_DELAY);

        }
    }

    /**
     * EventBus delivers this on the main thread. State 1 moves the bar, state 3 shows the failure
     * layout, and state 2 completes. Example: a state 2 event with 100 of 100 sets the bar to
     * 100/100, and since 100 >= 100 the live player is scheduled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnProgramLoadEvent(PorgramLoadEvent event) {
        Logger.i("event -> " + event);

        if (event.getState() == 1) {
            updateProgress(event.getProgress(), event.getMax());
        } else if (event.getState() == 3) {
            LogUtils.i("event failed -> ");
            setStateView(false, event.getFailedReasonType(), event.getErrorCode());
            // Reported once for every failure event received, including repeats.
            BizErrorManager.sendBizException("Live Channel None", null);
        } else if (event.getState() == 2) {
            Logger.i("progress last -> " + lastProgress + ", progress event -> " + event.getProgress());
            // The duplicate check applies only to state 2, so repeated progress events of state 1
            // still redraw the bar.
            if (lastProgress == event.getProgress()) {
                Logger.i("progress equlas");
                return;
            }
            updateProgress(event.getProgress(), event.getMax());
            Log.d("BaseActivity", "OnProgramLoadEvent: progress==" + progressbar.getProgress() + "  progressbar.getMax()==" + progressbar.getMax());
            // Compares the bar's own values, not the event's, so a state 2 event with progress 0
            // (which updateProgress skips) does not complete.
            if (progressbar.getProgress() >= progressbar.getMax()) {
                Logger.d("OnProgramLoadEvent: success complete, isVisiableToUser: " + isVisiableToUser);
                // Keys stay blocked from here until the page task has opened the live player.
                keyAvaiable = false;
                Runnable pageTask = new Runnable() {
                    @Override
                    public void run() {
                        clearPageTask();
                        LogUtils.e("######## LOADING IS LIVE  finish  #######");
                        recordTodayUpdateLiveDataState(AccountDaoHelper.getIsActivieAccount());

                        Intent intent = new Intent(getApplicationContext(), LivePlayActivity.class);
                        startActivity(intent);
                        LoadingActivity.this.finish();

                        keyAvaiable = true;

                    }
                };

                // Visible screens post the transition on the inherited handler, which onDestroy
                // clears; otherwise the task waits in mPageTasks for onResume.
                if (isVisiableToUser) {
                    LogUtils.i("exec live page task.");
                    handler.postDelayed(pageTask, UPDATE_UI_DELAY);
                } else {
                    LogUtils.i("add live page task to list");
                    mPageTasks.add(pageTask);
                }
            }
            // Recorded even when no transition was scheduled, so the next event with the same
            // value is treated as a duplicate.
            lastProgress = event.getProgress();
        }
    }

    /**
     * VOD loading: state 2 is failure, and states 0 and 1 are progress. Completion is judged on
     * the event's own progress and max, not on the bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVodStreamEvent(VodStreamEvent event) {
        Logger.i("getVodStreamEvent -> " + event);


        if (event.getState() == 2) {
            setStateView(false, event.getFailedReasonType(), event.getErrorCode());

            BizErrorManager.sendBizException("VOD Data None", null);
        } else if ((event.getState() == 0) || (event.getState() == 1)) {
            // Every progress event puts the loading layout back, so a progress event after a
            // failure hides the failure layout again.
            setStateView(true, event.getFailedReasonType(), event.getErrorCode());
            Logger.i("progress -> " + event.getProgress());
            Logger.i("max -> " + event.getMax());
            // Example: events 40, 40, 100 redraw the bar at 40, drop the second 40, then finish at
            // 100.
            if (lastProgress == event.getProgress()) {
                Logger.i("progress equlas");
                return;
            }
            updateProgress(event.getProgress(), event.getMax());
            // With progress 100 and max 100 this holds, so the cached movie list is cleared and
            // VodSeriesActivity is opened in its VOD mode (true).
            if (event.getProgress() >= event.getMax()) {

                // Clears any previously held movie list before VodSeriesActivity opens.
                MoveDataList.getInstance().setData(null);

                tv_progress_text.setText(getString(R.string.initing));

                Runnable pageTask = new Runnable() {
                    @Override
                    public void run() {
                        clearPageTask();
                        LogUtils.e("######################################################################### LOADING IS vod   finish   ");
                        recordTodayUpdateVodSeriesDataState(AccountDaoHelper.getIsActivieAccount());
                        VodSeriesActivity.enter(LoadingActivity.this, true);
                        LoadingActivity.this.finish();
                    }
                };

                if (isVisiableToUser) {
                    LogUtils.i("exec vod page task.");
                    handler.postDelayed(pageTask, UPDATE_UI_DELAY);
                } else {
                    LogUtils.i("add vod page task to list.");
                    mPageTasks.add(pageTask);
                }
            }
            lastProgress = event.getProgress();
        }
    }

    /**
     * Series loading, mirroring the VOD handler; it also closes any progress dialog and opens
     * VodSeriesActivity with false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSeriesStreamEvent(SeriesStreamEvent event) {
        Logger.i("getSeriesStreamEvent -> " + event);
        if (event.getState() == 2) {
            setStateView(false, event.getFailedReasonType(), event.getErrorCode());

            BizErrorManager.sendBizException("SERIES Data None", null);
        } else if ((event.getState() == 0) || (event.getState() == 1)) {
            setStateView(true, event.getFailedReasonType(), event.getErrorCode());
            if (lastProgress == event.getProgress()) {
                Logger.i("progress equlas");
                return;
            }
            updateProgress(event.getProgress(), event.getMax());
            // Uses the event's values, so an event whose max is lower than its progress also
            // completes.
            if (event.getProgress() >= event.getMax()) {
                ProgressDialogUtils.dismissProgressDialog();
                SeriesDataList.getInstance().setData(null);

                tv_progress_text.setText(getString(R.string.initing));

                Runnable pageTask = new Runnable() {
                    @Override
                    public void run() {
                        clearPageTask();
                        LogUtils.e("######################################################################### LOADING IS series finish      ");
                        recordTodayUpdateSeriesDataState(AccountDaoHelper.getIsActivieAccount());
                        VodSeriesActivity.enter(LoadingActivity.this, false);
                        LoadingActivity.this.finish();
                    }
                };

                if (isVisiableToUser) {
                    LogUtils.i("exec series page task.");
                    handler.postDelayed(pageTask, UPDATE_UI_DELAY);
                } else {
                    LogUtils.i("add series page task to list.");
                    mPageTasks.add(pageTask);

                }
            }
            lastProgress = event.getProgress();
        }
    }

    /**
     * Draws a progress event on the seek bar and the percentage text, and from 90 upward blocks
     * keys and closes an open exit prompt.
     */
    protected void updateProgress(int progress, int max) {
        // Values of 0 or below are ignored, so start-of-load events at 0 leave the bar and text as
        // they were.
        if (progress > 0) {
            progressbar.setIndeterminate(false);
            // Max is set before progress because setProgress clamps to the current max; with the
            // other order, a progress of 150 against an old max of 100 would be cut to 100.
            progressbar.setMax(max);
            progressbar.setProgress(progress);
            tv_progress_text.setVisibility(View.VISIBLE);
            String percentStr = getPercentStr(progress, max);
            // Uses the raw progress, not the percentage: 90 of 200 shows "45%" yet still blocks
            // keys, while 45 of 90 shows "50%" and does not.
            if (progress >= 90) {
                keyAvaiable = false;
                // Back is about to be ignored, so a prompt left open could no longer be used to
                // leave and is closed here.
                if (null != dialog && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                    LogUtils.i("dismiss exit dialog");
                    dialog.dismiss();
                }
            }
            tv_progress_text.setText(String.format(getString(R.string.downloading_source), percentStr));
        }
    }

    /**
     * Divides as float and multiplies by 100, and the "0" pattern prints no decimals. Example: 1
     * of 3 gives 33.33 and prints "33%", and 2 of 3 gives 66.67 and prints "67%".
     */
    public String getPercentStr(Integer progress, Integer allsize) {
        DecimalFormat df = new DecimalFormat("0");
        Float datasize = (float) progress / allsize * 100;
        return df.format(datasize) + "%";
    }

    /**
     * Looks up the views used by every other method, so it has to run before initData and
     * initAnimition.
     */
    private void initView() {
        tv_error_name = (TextView) findViewById(R.id.tv_error_name);
        btn_change_account = (TextView) findViewById(R.id.btn_change_account);
        // The button is dimmed to 0.6 opacity when not focused and fully opaque when focused,
        // which shows remote-control focus.
        btn_change_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setAlpha(hasFocus ? 1f : 0.6f);
            }
        });
        layout_no_data = findViewById(R.id.layout_no_data);
        layout_loading = findViewById(R.id.layout_loading);
        progressbar = (SeekBar) findViewById(R.id.progressbar);
        progressbar.setProgress(0);
        tv_progress_text = (TextView) findViewById(R.id.tv_progress_text);
        tv_progress_text.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * Switches between the loading layout and the failure layout. On failure, it re-enables keys
     * and sets the button's text and action from the reason.
     */
    public void setStateView(boolean loading, int failedReasonType, int errorCode) {
        Logger.i("loading= " + loading + ", failedReasonType= " + failedReasonType + ", errorCode= " + errorCode);
        if (loading) {
            layout_loading.setVisibility(View.VISIBLE);
            layout_no_data.setVisibility(View.GONE);
        } else {
            // Keys come back on failure, so Back and the button work even when the failure
            // happened after progress 90 had blocked them.
            layout_loading.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
            keyAvaiable = true;
            // An EMPTY reason means the account has no usable data: the type-specific tip is
            // shown, and the button opens AccountActivity and closes this screen.
            if (failedReasonType == Constant.REASON_DATA_LOAD_EMPTY) {
                btn_change_account.setText(R.string.change_account);
                tv_error_name.setText(getNoDataTip());
                btn_change_account.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountActivity.goAccountActivity(LoadingActivity.this);
                        LoadingActivity.this.finish();
                    }
                });
            } else {
                // Any other reason shows Reload and puts the numeric error code into the message.
                // The click reruns initData in this same screen, and the listener is replaced on
                // each failure.
                btn_change_account.setText(R.string.reload);
                tv_error_name.setText(String.format(getString(R.string.resource_load_failed), errorCode));
                btn_change_account.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });

            }
            // Moves focus to the button so a remote can act on it at once.
            btn_change_account.requestFocus();
        }
    }

    /**
     * Picks the no-data text by type; type 3 and any other value get the generic data_empty text.
     */
    private String getNoDataTip() {
        if (type == 0) {

            return getString(R.string.tip_not_found_the_channels_for_account);
        } else if (type == 1) {

            return getString(R.string.tip_not_found_the_movies_for_account);
        } else if (type == 2) {

            return getString(R.string.tip_not_found_the_series_for_account);
        } else {

            return getString(R.string.data_empty);
        }
    }

    /**
     * Tears down in an order that stops late work from reaching the closed screen. isdestroying
     * halts the background playlist import at its next check, and the disposable, animator,
     * program load and handler callbacks are cancelled before EventBus is unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isdestroying = true;
        compositeDisposable.dispose();

        if (mThumbAnimator != null) {
            mThumbAnimator.cancel();
        }
        // Cancels the program load through CommUtils' HTTP helper, which initData uses for the
        // live branch.
        CommUtils.getHttpUtils().cancelProgramLoad();
        // Removes queued page tasks, so a transition posted just before destruction cannot start
        // the next screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every key is consumed while keyAvaiable is false. Back while the loading layout is shown
     * opens the exit prompt, and on the failure layout it falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!keyAvaiable) {
            LogUtils.w("disable key pressed, maybe database optrating.");
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (layout_loading.isShown()) {
                showEXitDialog();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Creates a new prompt on each call and keeps it in dialog so updateProgress can close it.
     */
    @Override
    protected void showEXitDialog() {
        dialog = PromptDialog.newInstance(getString(R.string.cancel_request), getString(R.string.confirm), getString(android.R.string.cancel));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets isdestroying before finish() so a running import stops at its next check
                // without waiting for onDestroy.
                isdestroying=true;
                finish();
            }
        });
        dialog.show(getFragmentManager());
    }

    /**
     * Set by the exit prompt and onDestroy, and cleared in onResume; it is read by the download
     * callback and by the import running on the io scheduler.
     */
    private boolean isdestroying;

    /**
     * Imports an M3U file from disk for an account. When the file exists, it replaces the stream
     * rows, optionally loads EPG data, saves the account and posts completion. When it is missing,
     * it falls back to rows already stored for the account. Any other input is reported as a
     * verification failure.
     */
    private void handleLocalM3U(String path, Account account) {

        try {

            // Decodes percent escapes as UTF-8, so "%20" becomes a space; a malformed escape such
            // as "%zz" throws IllegalArgumentException, which the catch below reports as a
            // failure.
            String pathDecode = URLDecoder.decode(path, "UTF-8");
            Log.d("BaseActivity", "handleLocalM3U: pathDecode==" + pathDecode);
            // Lowercase checks with an English locale: "List.M3U8" passes, and so does
            // "list?type=m3u_plus" through the "type=m3u" test, while "list.txt" fails.
            boolean isM3u = pathDecode.toLowerCase(Locale.ENGLISH).endsWith(".m3u") || pathDecode.toLowerCase(Locale.ENGLISH).endsWith(".m3u8")
                    || pathDecode.toLowerCase(Locale.ENGLISH).contains("type=m3u");

            if (isM3u) {

                // A File is built from the decoded path, so a URL that was never downloaded is
                // only ever a name that does not exist here.
                File FileOldM3u = new File(pathDecode);
                LogUtils.d("FileOldM3u.exists()==" + FileOldM3u.exists());
                // A missing file is not an error by itself: the else branch reuses streams already
                // stored for the account.
                if (FileOldM3u.exists()) {
                    Log.e("XXM", " handle local  m3U 2");

                    // The import runs in subscribe on the io scheduler; it checks isdestroying
                    // three times and completes silently, without posting events, if the screen is
                    // closing.
                    Observable.create(new ObservableOnSubscribe<Integer>() {
                        @Override
                        public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {

                            //töröljük az accounhoz tartozó adatokat
                            List<TPLiveStreamList> tpLiveStreamList = TPLiveStreamListDaoHelper.getTpLiveStreamListFavByAccountId(account.getAccountId());
                            // The favourite list was read on the previous line, before this clear,
                            // so favourites can be reapplied by channel number after the new list
                            // is saved.
                            DataBaseUtils.clearTpDataNotLockState(account);

                            LogUtils.d("isdestroying1==" + isdestroying);
                            if (isdestroying) {
                                emitter.onComplete();
                                return;
                            }

                            // A fixed two-second pause between clearing the old rows and saving
                            // the new list, which also delays every import by that much.
                            Thread.sleep(2000);

                            EventHub.postProgramLoadEvent(1, 100, 50);
                            LogUtils.d("isdestroying2==" + isdestroying);
                            if (isdestroying) {
                                emitter.onComplete();
                                return;
                            }

                            // The saved result is kept as isAvaible and decides later whether 0 or
                            // -1 is emitted, no matter what happens to the EPG step.
                            boolean isAvaible = M3u8SaveToAccountUtils.saveM3U8UrlLocalstreamCustom(pathDecode, account.getServerUrl(), account);

                            LogUtils.d("isdestroying3==" + isdestroying);
                            if (isdestroying) {
                                emitter.onComplete();
                                return;
                            }

                            LogUtils.i("isAvaible --> " + isAvaible);
                            // Favourites are reapplied even when isAvaible is false, against
                            // whatever rows the save left behind.
                            for (int i = 0; i < tpLiveStreamList.size(); i++) {
                                TPLiveStreamListDaoHelper.updateTpLiveStreamFav(tpLiveStreamList.get(i).getChannelNo(), true, account.getAccountId());
                            }
                            LogUtils.i("isAvaible --> " + isAvaible);

                            EventHub.postProgramLoadEvent(1, 100, 70);

                            //进行 epg 解析
                            if (!StringUtils.isEmpty(account.getM3u8EpgUrl()) && URLUtil.isNetworkUrl(account.getM3u8EpgUrl())) {
                                // With a network EPG URL, the outer subscribe returns before the
                                // download ends; the outer emitter stays open and is signalled
                                // later from these callbacks.
                                DownLoadFile.downloadFile(account.getM3u8EpgUrl(), new DownLoadLisener() {
                                    @Override
                                    public void onDownloadSucces(String path) {
                                        //入库保存
                                        Observable.create(new ObservableOnSubscribe<Object>() {
                                            // Parses and stores the EPG file on the io scheduler;
                                            // handleLocalM3u8Epg catches its own exceptions, so
                                            // this emits 0 even when parsing fails.
                                            @Override
                                            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {

                                                // The path here is the downloaded EPG file, which
                                                // shadows the playlist path of the enclosing method.
                                                handleLocalM3u8Epg(path, account);
                                                emitter.onNext(0);
                                            }
                                        }).subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new BaseObserver<Object>() {
                                                    // The emitter in this observer is the outer import's
                                                    // emitter, not the EPG one, so this call finishes
                                                    // the whole import.
                                                    @Override
                                                    public void onSuccess(Object o) {
                                                        // EPG success and EPG failure do the same thing:
                                                        // only isAvaible decides between 0 and -1, so a
                                                        // broken EPG never fails the import.
                                                        if (isAvaible) {
                                                            EventHub.postProgramLoadEvent(1, 100, 80);
                                                            emitter.onNext(0);

                                                        } else {
                                                            emitter.onNext(-1);

                                                        }

                                                    }

                                                    @Override
                                                    public void onFail(int errorCode, String errorMsg) {
                                                        if (isAvaible) {
                                                            EventHub.postProgramLoadEvent(1, 100, 80);
                                                            emitter.onNext(0);

                                                        } else {
                                                            emitter.onNext(-1);

                                                        }
                                                    }
                                                });

                                    }

                                    @Override
                                    public void onDownloadFail() {
                                        // A failed EPG download is treated like a finished one;
                                        // the channel import result alone picks 0 or -1.
                                        if (isAvaible) {
                                            EventHub.postProgramLoadEvent(1, 100, 80);
                                            emitter.onNext(0);

                                        } else {
                                            emitter.onNext(-1);

                                        }
                                    }
                                });
                            } else {
                                // Without a network EPG URL, the import finishes straight away on
                                // the result of the channel save.
                                if (isAvaible) {
                                    EventHub.postProgramLoadEvent(1, 100, 80);
                                    emitter.onNext(0);

                                } else {
                                    emitter.onNext(-1);

                                }
                            }
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                }
                            })
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Integer>() {
                                // Captured so each branch can dispose the subscription; on
                                // success, disposal waits until the account has been inserted.
                                Disposable mDisposable;

                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    mDisposable = disposable;
                                }

                                @Override
                                public void onNext(Integer integer) {

                                    // 0 is success: the account is marked active, stamped with the
                                    // current time and flagged as not from the server, then saved;
                                    // progress moves to 85.
                                    if (integer == 0) {
                                        account.setIsActivie(true);
                                        account.setLastUpdate(System.currentTimeMillis());
                                        account.setIsFormServer(false);//手动导入

                                        EventHub.postProgramLoadEvent(1, 100, 85);
                                        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
                                            @Override
                                            protected void running() throws InterruptedException {
                                                // The account is saved first, then a five-second
                                                // pause runs before the completion event (state 2,
                                                // 100 of 100) is posted.
                                                AccountDaoHelper.insertAccount(account);
                                                Thread.sleep(5000);
                                                EventHub.postProgramLoadEvent(2, 100, 100);
                                            }

                                            @Override
                                            protected void updateUI() {
                                                super.updateUI();
                                                Log.e("XXM", " handle local  m3U 2.1");
                                                mDisposable.dispose();
                                            }
                                        });

                                    } else {
                                        Log.e("XXM", " handle local  m3U 2.2");
                                        // -1 means no usable list: the account is marked inactive
                                        // in memory only and an EMPTY failure at 50 offers Change
                                        // account.
                                        account.setIsActivie(false);
                                        ToastUtils.showToast(getString(R.string.verify_fail));
                                        EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_EMPTY,
                                                Constant.ERROR_CODE_FILE_VERIFY_FAIL, 100, 50);
                                        mDisposable.dispose();
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    Log.e("XXM", " handle local  m3U 2.3");
                                    Log.e("BaseActivity", "error==" + throwable.getMessage());
                                    EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_EMPTY,
                                            Constant.ERROR_CODE_FILE_VERIFY_FAIL, 100, 50);
                                    mDisposable.dispose();
                                }

                                // Reached when an isdestroying check ended the import, or after a
                                // value has been emitted; it only disposes and posts no events.
                                @Override
                                public void onComplete() {
                                    Log.e("XXM", " handle local  m3U 2.4");

                                    mDisposable.dispose();
                                }
                            });
                } else {
                    //检测是否倒入数据
                    Observable.create(new ObservableOnSubscribe<Long>() {
                        // Fallback when the file does not exist: it counts rows already stored for
                        // the account on the io scheduler and reports on the main thread.
                        @Override
                        public void subscribe(ObservableEmitter<Long> emitter) throws Exception {

                            emitter.onNext(TPLiveStreamListDaoHelper.getTpLiveStreamListCountByAccountId(account.getAccountId()));
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<Long>() {

                                @Override
                                public void onSuccess(Long count) {
                                    // No stored rows (count 0) is an EMPTY failure; any positive
                                    // count completes at 100, so the live screen opens with data
                                    // from an earlier import.
                                    if (count <= 0) {
                                        EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_EMPTY,
                                                Constant.ERROR_CODE_FILE_VERIFY_FAIL, 100, 100);
                                    } else {
                                        EventHub.postProgramLoadEvent(2, 100, 100);

                                    }
                                }

                                // A failed count query posts nothing, so the screen stays on the
                                // loading layout.
                                @Override
                                public void onFail(int errorCode, String errorMsg) {

                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                    super.onSubscribe(d);
                                    compositeDisposable.add(d);
                                }
                            });
                }

            } else {
                // The name does not look like an M3U source, so the file is never opened and an
                // EMPTY failure at 50 is posted.
                Log.e("XXM", " handle local  m3U 2.5");
                TaskUtils.handler().post(() -> {
                    LogUtils.e(" xxm stop stop dialog ");
                    Log.d("BaseActivity", "handleLocalM3U: ");
                    ToastUtils.showToast(getResources().getString(R.string.file_verify_error));
                });

                EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_EMPTY,
                        Constant.ERROR_CODE_FILE_VERIFY_FAIL, 100, 50);
                Log.e("XXM", " handle local  m3U 3");

            }
        } catch (Exception e) {
            // Catches decoding errors and anything thrown while building the import; it reports
            // the same EMPTY verification failure as a bad file name.
            e.printStackTrace();
            TaskUtils.handler().post(() -> {
                ToastUtils.showToast(getResources().getString(R.string.file_verify_error));
            });
            EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_EMPTY,
                    Constant.ERROR_CODE_FILE_VERIFY_FAIL, 100, 50);
        }
    }

    /**
     * Loads an XMLTV-style EPG file into the database for one account, shifting times by the
     * account's offset. It is called from the io scheduler, and it catches and only prints every
     * exception, so callers always continue.
     */
    private void handleLocalM3u8Epg(String path, Account account) {

        try {
            String pathDecode = URLDecoder.decode(path, "UTF-8");
            Log.d("BaseActivity", "handleLocalM3U: pathDecode==" + pathDecode);
            // Only file names ending in .xml are read; any other download is silently ignored, and
            // the existing EPG rows are left alone.
            boolean isXml = pathDecode.toLowerCase(Locale.ENGLISH).endsWith(".xml");
            if (isXml) {

                File FileOldM3u = new File(pathDecode);
                LogUtils.d("FileOldM3u.exists()==" + FileOldM3u.exists());
                if (FileOldM3u.exists()) {
                    //进行epg 信息入库
                    //拿到offset symbol  offset 信息，进行计算
                    int symbol = account.getM3u8EpgOffsetSymbol();
                    String offset = account.getM3u8EpgOffset();
                    /**
                     * 0 负号 减去
                     * 1 正号 添加
                     */
                    int offsetMS = 0;

                    // The offset must be exactly four characters, in hours-then-minutes form, such
                    // as "0530".
                    if (!TextUtils.isEmpty(offset) && offset.length() == 4) {
                        String offsetHours = offset.substring(0, 2);
                        String offsetMins = offset.substring(2, 4);
                        try {
                            // Example: "0530" gives 5 × 3,600,000 + 30 × 60,000 = 19,800,000 ms.
                            offsetMS = Integer.parseInt(offsetHours) * 60 * 60 * 1000 + Integer.parseInt(offsetMins) * 60 * 1000;
                            // Any symbol other than 1 makes the offset negative, so "0530" with
                            // symbol 0 gives −19,800,000 ms.
                            if (symbol != 1) {
                                offsetMS = offsetMS * (-1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An unparsable offset such as "05x0" gives −1, the same value as a
                            // missing or wrong-length offset.
                            offsetMS = -1;
                        }
                    } else {
                        offsetMS = -1;
                    }


                    // Parsing happens before the clear, so a parse that throws leaves the
                    // account's previous EPG rows in place.
                    M3u8Epg m3u8Epg = PullParseXmlUtils.readXmlByPullForM3uEpg(new FileInputStream(FileOldM3u), account.getAccountId(), offsetMS);

                    // Old rows for this account are removed before the new list is inserted, so a
                    // second import does not duplicate programs.
                    M3u8ProgramEpgDaoHelper.clearM3u8ProgramEpgByAAccountId(account.getAccountId());
                    Thread.sleep(2000);
                    // Inserts the parsed program list after a fixed two-second pause that follows
                    // the clear.
                    M3u8ProgramEpgDaoHelper.insertM3u8ProgramEpgList(m3u8Epg.getM3u8ProgramList());
                }
            }


        } catch (Exception e) {
            // Errors are only printed; the caller still continues.
            e.printStackTrace();
        }
    }


}
