/*
 * Reacts to account-verification results posted on the EventBus, records the account locally
 * through AccountDaoHelper and remotely through UserManagerHttpUtil, and then opens the home,
 * playback or M3U screens. Every subscriber except onAccountExist and dealLoadingInException first
 * checks that this instance is the top activity, so only the visible subclass acts on an event
 * that reaches every registered screen. One ConnectDialog8 shows progress while work runs, and the
 * success and failure paths dismiss it. A verification failure is sent to a main-looper handler
 * with a one-second delay, so a success that arrives in that window can cancel it. Work moves
 * between EventBus background threads, ThreadManager tasks with running and updateUI steps, RxJava
 * io and main schedulers, and TaskUtils handler posts.
 */
package com.vs.vsplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import cn.vs.versionchecklib.utils.BuildPropUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.bizerror.BizErrorManager;
import com.vs.vsplayer.common.view.AccountActivity;
import com.vs.vsplayer.common.view.m3u.M3U8PlayActivity;
import com.vs.vsplayer.common.view.m3u.XmlVerison;
import com.vs.vsplayer.common.view.series.SeriesDataList;
import com.vs.vsplayer.common.view.vod.MoveDataList;
import com.vs.vsplayer.common.view.vod.PlaybackActivity;
import com.vs.vsplayer.common.widget.ConnectDialog8;
import com.vs.vsplayer.common.widget.StalkerLoginDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.DataBaseUtils;
import com.vs.vsplayer.event.DialogStatus;
import com.vs.vsplayer.event.EditVerify;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.event.LoadingExceptionStatus;
import com.vs.vsplayer.event.LogStatusError;
import com.vs.vsplayer.event.m3u8.M3u8Event;
import com.vs.vsplayer.event.m3u8.XmlM3u8Event;
import com.vs.vsplayer.event.urlstream.UrlStreamEvent;
import com.vs.vsplayer.http.entity.BoxAccountInfo;
import com.vs.vsplayer.http.entity.stalker.Token;
import com.vs.vsplayer.http.lisener.DownLoadLisener;
import com.vs.vsplayer.http.okhttp.DownLoadFile;
import com.vs.vsplayer.http.retrofit.ApiUtils;
import com.vs.vsplayer.http.retrofit.UserManagerHttpUtil;
import com.vs.vsplayer.manager.AccountManager;
import com.vs.vsplayer.services.StalkerWatchdogService;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.FileUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.M3u8SaveToAccountUtils;
import com.vs.vsplayer.utils.PullParseXmlUtils;
import com.vs.vsplayer.utils.SharePrefsUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.utils.VodSeriesPageUtils;
import com.vs.vsplayer.view.TipDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLDecoder;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for screens that start or receive account verification; subclasses inherit the bus
 * subscriptions, the progress dialog and the navigation helpers.
 */
public class AccountVerifyActivity extends BaseActivity {

    /**
     * Set in onResume and cleared in onPause; editVerify reads it to decide whether a successful
     * login may open HomeActivity.
     */
    protected boolean isVisiableToUser = false;
    /**
     * Written from the main thread and read from EventBus background threads, which is why it is
     * volatile. It is created in onCreate, recreated lazily by several handlers and set to null in
     * onDestroy.
     */
    private volatile ConnectDialog8 connectDialog8;
    private static final String TAG = "AccountVerifyActivity";
    /**
     * Static, so the 800 ms throttle in m3u8Event is shared by every instance of this class and
     * its subclasses.
     */
    private static long lastTime = 0;
    /**
     * Same throttle as lastTime, but kept separately for xmlM3u8Event, so an M3U event and an XML
     * event can each pass in the same window.
     */
    private static long xmlLastTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration has to happen before any verification starts, or the result events are
        // never delivered. onDestroy undoes it.
        EventBus.getDefault().register(this);
        connectDialog8 = new ConnectDialog8();
    }

    /**
     * Message code for the delayed failure that editVerify sends and a later success can cancel.
     */
    private static final int MSG_SHOW_FAILE_MSG = 13;
    /**
     * Bound to the main looper, so handleMessage can show dialogs even though editVerify queues
     * the message from a background thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_FAILE_MSG:
                    // Drops a failure that comes less than a second after the last one handled,
                    // and only closes the dialog. Example: failures handled at t=5000 and t=5400
                    // ms give one TipDialog, while a failure at t=6100 is shown again.
                    if (LAST_HANDLE_TIME != 0 && System.currentTimeMillis() - LAST_HANDLE_TIME < 1000) {
                        LogUtils.i("dismiss dialog prepare for timeout");
                        if (connectDialog8 != null) {
                            LogUtils.i("dismiss dialog");
                            connectDialog8.dismiss();
                        }
                        LogUtils.i("timeout finished");
                        return;
                    }
                    // Tells listeners that login failed and stores the "verifyError" flag in
                    // shared preferences before any UI work.
                    EventHub.postLoginStatusEvent(new LogStatusError(1));
                    SharePrefsUtils.putBoolean(getApplicationContext(), "verifyError", true);
                    // The timestamp is stored before the report and the dialog, so a second
                    // message queued right behind this one is already treated as a duplicate.
                    LAST_HANDLE_TIME = System.currentTimeMillis();
                    Token token = (Token) msg.obj;
                    // Gson writes a null token as the text "null", so the report is sent even when
                    // the event had no token.
                    String tokenJson = new Gson().toJson(token);
                    // tmpAccount holds the account of the most recent editVerify call on this
                    // instance, which is the one whose failure queued this message.
                    BizErrorManager.sendBizException(tmpAccount, "Account Verification Failed", tokenJson);
                    if (token != null) {
                        Logger.d("handleMessage() Fail_status=" + token.getFail_status());
                        Logger.d("handleMessage() Fail_msg=" + token.getFail_msg());
                        Logger.d("handleMessage() Fail_block_msg=" + token.getFail_block_msg());
                        Logger.d("handleMessage() Fail_portal_disabled=" + token.getFail_portal_disabled());
                        Log.e(TAG, "handleMessage: xxm  " + token.getFail_status() + " " + token.getFail_msg() + " " + token.getFail_block_msg() + " " + token.getFail_portal_disabled());
                        // The extra fields are logged only when the failure message or the block
                        // message is missing.
                        if (token.getFail_msg() == null || token.getFail_block_msg() == null) {
                            Log.e(TAG, "handleMessage: xxm2  " + token.getFail_vs_exec_fun_name() + " " + token.getFail_vs_exec_fail_reason());
                        }
                    }
                    AccountDaoHelper.getIsActivieAccount();
                    Log.e(TAG, "handleMessage: xxm login error");
                    // The failure is shown before the progress dialog is closed. Both happen on
                    // the main thread.
                    new TipDialog(AccountVerifyActivity.this, getString(R.string.verify_fail)).show();
                    if (connectDialog8 != null) {
                        LogUtils.i("to dimiss dialog");
                        connectDialog8.dismiss();
                    } else {
                        LogUtils.e(" connect dialog is null   ");
                    }
                    LogUtils.i("end----------------->");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Begins verification for the account in a DialogStatus event. It shows progress and asks
     * ApiUtils.editVerify to check the account, passing the event's type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dialogControl(DialogStatus dialogStatus) {
        if (ActivityUtils.getActivityManager().getTopActivity() != this) {
            return;
        }
        Logger.d("dialogControl() activity=" + toString());
        // An AccountActivity does nothing while AccountListTypeDetailActivity is in the tracked
        // stack, so the same event does not start two verifications.
        if (this instanceof AccountActivity && ActivityUtils.getActivityManager().containsActivity(AccountListTypeDetailActivity.class)) {
            Logger.d("dialogControl() ignore to deal, deal in AccountListTypeDetailActivity, activity=" + toString());
            return;
        }
        LogUtils.e(" xxm test connect dialog " + Thread.currentThread() + " con ");
        // onDestroy sets the dialog to null, so it is rebuilt here instead of being dereferenced.
        if (connectDialog8 == null) {
            LogUtils.e(" xxm connect dialog is null ");
            connectDialog8 = new ConnectDialog8();
        }
        LogUtils.i("show on dialogControl()");
        connectDialog8.showWithTag(getFragmentManager(), "ConnectDialog8");
        ApiUtils.getInstance().editVerify(dialogStatus.getType(), dialogStatus.getAccount(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountExist(Integer it) {
        LogUtils.i("onAccountExist evnet: " + it);
        if (it == Constant.ACCOUNT_EXIST) {
            LogUtils.i("toast show");
            ToastUtils.showToast(getString(R.string.account_exist));
            if (connectDialog8 != null) {
                LogUtils.i("disimis dialog.");
                connectDialog8.dismiss();
            }
        }
    }

    /**
     * Asks for Stalker credentials. Cancel only closes the prompt. Confirm writes the typed user
     * name and password into the account object that was passed in, shows progress and
     * authenticates again with the same editState.
     */
    public void showStalkLoginDlg(int editState, Account account) {
        Log.d(TAG, "showStalkLoginDlg() editState=" + editState);

        StalkerLoginDialog stalkerLoginDialog = new StalkerLoginDialog();
        stalkerLoginDialog.setLeftOnClickListener(v -> {
            stalkerLoginDialog.dismiss();
        });

        stalkerLoginDialog.setRightOnclickListener(v -> {
            account.setUserName(stalkerLoginDialog.getUserName());
            account.setPassWord(stalkerLoginDialog.getPassword());

            stalkerLoginDialog.dismiss();

            if (connectDialog8 == null) {
                LogUtils.e(" xxm connect dialog is null ");
                connectDialog8 = new ConnectDialog8();
            }

            connectDialog8.showWithTag(getFragmentManager(), "ConnectDialog8");
            ApiUtils.getInstance().HttpApiDoAuth(editState, account, null);
        });
        // The prompt uses the support fragment manager, while ConnectDialog8 is shown through
        // getFragmentManager.
        stalkerLoginDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * The event handlers that call this run on EventBus background threads, so the watchdog stop
     * is posted to the UI thread.
     */
    private void stopWatchDog() {
        runOnUiThread(() -> StalkerWatchdogService.stopWatchDog());
    }

    /**
     * Removes HomeActivity from the tracked stack so that a new one can be opened after this
     * verification.
     */
    private void prepareRemoveHomeActivity() {
        if (ActivityUtils.getActivityManager().containsActivity(HomeActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(HomeActivity.class);
        }
    }

    /**
     * Set by editVerify before it branches on the result; the delayed failure handler reads it
     * when it reports the error.
     */
    private Account tmpAccount;

    /**
     * Handles a verification result. State 0 marks the account active and saves it, cancels any
     * queued failure, resets the VOD and series caches and opens HomeActivity. State 2 tries
     * authentication again with stored credentials. Any other state marks the account inactive,
     * may save it, and queues the failure message.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void editVerify(EditVerify editVerify) {
        LogUtils.v("==> on work thread: " + (Looper.myLooper() != Looper.getMainLooper()) + ": " + getClass().getSimpleName());
        LogUtils.i("topActivity: " + ActivityUtils.getActivityManager().getTopActivity());
        // The event reaches every registered screen, so only the top activity continues.
        if (ActivityUtils.getActivityManager().getTopActivity() != this) {
            LogUtils.w("======> not the top activity: " + getClass().getSimpleName());
            return;
        }
        Account account = editVerify.getAccount();
        LogUtils.i("account: " + account);
        // The account and currentActivity of the event must be non-null, because both are
        // dereferenced before any null check. Accounts whose type is not "S" stop the Stalker
        // watchdog.
        if (!account.getAccountType().equalsIgnoreCase("S")) {
            LogUtils.v("stopWatchDog out of stalker.");
            stopWatchDog();
        }
        this.tmpAccount = account;
        int editState = editVerify.getEditState();
        int verifyState = editVerify.getState();
        Token token = editVerify.getToken();
        String currentActivity = editVerify.getCurrentActivity();
        String activityName = getClass().getSimpleName();

        // A second guard: the event names the simple class name of its target screen, compared
        // case-insensitively, so a subclass that is on top but not named does nothing.
        if (!currentActivity.equalsIgnoreCase(activityName)) {
            LogUtils.w("currentActivity: " + activityName + ", but topActivity: " + currentActivity + ", return =>");
            return;
        }
        Log.e(TAG, "editVerify: xxm current activity " + activityName);
        Log.e(TAG, "editVerify: xxm current activity count " + ActivityUtils.getActivityManager().getActivityNum());
        Log.e(TAG, "editVerify: xxm  VerifyState= " + verifyState + " editStatus " + editState);
        prepareRemoveHomeActivity();
        final BoxAccountInfo boxAccountInfo;
        // On success, editState 0 adds a new account and editState 1 replaces an existing one. -1
        // inserts locally only. Any other value saves nothing but still continues to navigation.
        if (verifyState == 0) {
            account.setLastLoginStatus(true);
            account.setIsActivie(true);
            account.setLastUpdate(System.currentTimeMillis());
            boxAccountInfo = UserManagerHttpUtil.getInstance().createBoxInfo(account);

            if (account != null && editState != -1) {
                if (editState == 0) {
                    UserManagerHttpUtil.getInstance().addAccount(boxAccountInfo);
                    AccountDaoHelper.insertAccount(account);

                } else if (editState == 1) {
                    BoxAccountInfo account_delete = UserManagerHttpUtil.getInstance().createBoxInfo(account);
                    UserManagerHttpUtil.getInstance().deleteAccount(account_delete, new UserManagerHttpUtil.InsertComparable() {
                        @Override
                        public void complete() {
                            UserManagerHttpUtil.getInstance().addAccount(boxAccountInfo);
                        }
                    });

                    AccountDaoHelper.connectAccount(account);
                }
            } else {

                AccountDaoHelper.insertAccount(account);
            }
            // Failures wait 1000 ms, so a success that arrives sooner cancels the TipDialog.
            // Example: a failure at t=0 would be shown at t=1000, but a success at t=400 removes
            // it.
            if (handler.hasMessages(MSG_SHOW_FAILE_MSG)) {
                Log.e(TAG, "editVerify: xxm remove msg ");
                handler.removeMessages(MSG_SHOW_FAILE_MSG);
            }

            // Stores fresh VOD and series counts for the new account, then clears the in-memory
            // lists so those screens reload instead of showing the old account's data.
            CacheUtils.setPresfsKeyVodData((int) VodSeriesPageUtils.queryCountForAll(true));
            CacheUtils.setPresfsKeySeriesData((int) VodSeriesPageUtils.queryCountForAll(false));
            SeriesDataList.getInstance().setData(null);
            MoveDataList.getInstance().setData(null);
            LogUtils.v("prepare to leave: " + getClass().getSimpleName());
            if (connectDialog8 != null) {
                LogUtils.i("dismiss dialog before go to HomeActivity");
                connectDialog8.dismiss();
            }
            // If the screen is paused, the account stays saved and the dialog closed, but no
            // navigation happens.
            if (!isVisiableToUser) {
                LogUtils.w("current acitivty is hidden to user.");
                return;
            }
            LogUtils.i("go to HomeActivity");
            HomeActivity.goActivity(this);
        } else if (verifyState == 2) {
            if (!(TextUtils.isEmpty(AccountManager.getName()) || TextUtils.isEmpty(AccountManager.getPassword()))) {
                LogUtils.v("login/password from input");
                account.setUserName(AccountManager.getName());
                account.setPassWord(AccountManager.getPassword());
                ApiUtils.getInstance().HttpApiDoAuth(editState, account, null);
            } else if (!(TextUtils.isEmpty(account.getUserName()) || TextUtils.isEmpty(account.getPassWord()))) {
                LogUtils.v("login/password from already account");
                ApiUtils.getInstance().HttpApiDoAuth(editState, account, null);
            } else {
                // This handler runs on a background thread, so the dialogs are changed on the UI
                // thread.
                runOnUiThread(() -> {
                    if (connectDialog8 != null) {
                        LogUtils.i("dismiss dialog before go to HomeActivity");
                        connectDialog8.dismiss();
                    }
                    new TipDialog(AccountVerifyActivity.this, getString(R.string.need_login_password)).show();
                });
            }
        } else {
            // The system property defaults to 0; only the value 1 saves a failed account, stored
            // as inactive with a failed last login.
            int SavaAccount = BuildPropUtils.getInt("persist.sys.vs_iptv.save_account", 0);
            Log.e(TAG, "editVerify: xxm verify error " + SavaAccount);
            account.setLastLoginStatus(false);
            account.setIsActivie(false);
            if (SavaAccount == 1) {
                if (account != null && editState != -1) {
                    if (editState == 0) {
                        AccountDaoHelper.insertAccount(account);
                    } else if (editState == 1) {
                        AccountDaoHelper.connectAccount(account);
                    }
                } else {
                    AccountDaoHelper.insertAccount(account);
                }
            }


            // The failure goes through the main handler with a 1000 ms delay instead of being
            // shown here, so it reaches the UI thread and a quick success can still cancel it.
            Message msg = new Message();
            msg.what = MSG_SHOW_FAILE_MSG;
            msg.obj = token;
            handler.sendMessageDelayed(msg, 1000);

        }
    }

    /**
     * Static time of the last failure shown, shared by all instances. Its initial 0 means the
     * first failure is always shown in full.
     */
    private static long LAST_HANDLE_TIME;

    /**
     * Handles a direct stream URL. Status 0 is a new account and is rejected if it already exists.
     * Status 1 reconnects an existing account and replaces its remote record. Status 2 saves like
     * 0 without the duplicate check. Every status that passes then opens PlaybackActivity.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void urlStreamEvent(UrlStreamEvent urlStreamEvent) {

        if (ActivityUtils.getActivityManager().getTopActivity() != this) {
            return;
        }
        // A null account ends the handler before the watchdog is stopped or any screen is removed.
        if (urlStreamEvent.getAccount() == null) {
            LogUtils.w("account== null");
            return;
        }
        stopWatchDog();
        prepareRemoveHomeActivity();

        if (urlStreamEvent.getStatus() == 0) {
            if (AccountDaoHelper.checkCommonAccountExist(urlStreamEvent.getAccount())) {
                LogUtils.w("url stream account exist for: " + urlStreamEvent.getAccount());
                runOnUiThread(() -> ToastUtils.showToast(getString(R.string.account_exist)));
                return;
            }
        }
        // An account without a display name takes its URL as the name, so the list never shows a
        // blank entry.
        if (TextUtils.isEmpty(urlStreamEvent.getAccount().getServerName())) {
            urlStreamEvent.getAccount().setServerName(urlStreamEvent.getAccount().getServerUrl());
        }
        switch (urlStreamEvent.getStatus()) {

            case 1:
                urlStreamEvent.getAccount().setIsActivie(true);
                urlStreamEvent.getAccount().setLastUpdate(System.currentTimeMillis());

                // connectAccount runs first and updateOrInsertAccount second, so the record is
                // stored even when it was not yet in the database.
                AccountDaoHelper.connectAccount(urlStreamEvent.getAccount());
                AccountDaoHelper.updateOrInsertAccount(urlStreamEvent.getAccount());

                BoxAccountInfo account_delete = UserManagerHttpUtil.getInstance().createBoxInfo(urlStreamEvent.getAccount());
                UserManagerHttpUtil.getInstance().deleteAccount(account_delete, new UserManagerHttpUtil.InsertComparable() {
                    @Override
                    public void complete() {
                        // The same info object is deleted remotely and then re-added once the
                        // delete completes.
                        UserManagerHttpUtil.getInstance().addAccount(account_delete);

                    }
                });
                break;
            case 2:
            case 0:
                urlStreamEvent.getAccount().setIsActivie(true);
                urlStreamEvent.getAccount().setLastUpdate(System.currentTimeMillis());
                AccountDaoHelper.insertAccount(urlStreamEvent.getAccount());
                BoxAccountInfo boxAccountInfo = UserManagerHttpUtil.getInstance().createBoxInfo(urlStreamEvent.getAccount());
                UserManagerHttpUtil.getInstance().addAccount(boxAccountInfo);

                break;

        }
        // The stream URL is passed to PlaybackActivity as the "url_stream" extra. Statuses outside
        // 0 to 2 save nothing but still reach this point.
        Intent intent = new Intent(getApplicationContext(), PlaybackActivity.class);
        intent.putExtra("url_stream", urlStreamEvent.getAccount().getServerUrl());
        startActivity(intent);

        // Screens from the add-account flow are removed from the tracked stack after playback
        // starts, so Back does not return into them.
        if (ActivityUtils.getActivityManager().containsActivity(HomeActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(HomeActivity.class);
        }
        if (ActivityUtils.getActivityManager().containsActivity(AddAccountActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(AddAccountActivity.class);
        }

        if (ActivityUtils.getActivityManager().containsActivity(AccountListTypeDetailActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(AccountListTypeDetailActivity.class);
        }
        if (ActivityUtils.getActivityManager().containsActivity(SelectTypeActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(SelectTypeActivity.class);

        }
        if (ActivityUtils.getActivityManager().containsActivity(QrCodeActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(QrCodeActivity.class);
        }
    }

    //m3u8 verify success then go to m3u8 home page
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void m3u8Event(M3u8Event m3u8) {
        // Only the top activity handles the event. The watchdog is stopped before the throttle
        // check, so events that are dropped by the throttle still stop it.
        if (ActivityUtils.getActivityManager().getTopActivity() != this) {
            return;
        }
        stopWatchDog();
        LogUtils.i(" M3U8 EVENT");
        LogUtils.v(" =====> " + getClass().getSimpleName());
        LogUtils.v("run on work thread: " + (Looper.myLooper() != Looper.getMainLooper()));
        // lastTime is updated only after an event passes. Example: events at 1000, 1500 and 1850
        // ms pass, are dropped and pass, because 1850 is 850 ms after the last event that passed.
        if (System.currentTimeMillis() - lastTime < 800) {
            return;
        }
        Log.e("XXM", " M3U8 EVENT qq");
        lastTime = System.currentTimeMillis();

        if (m3u8 == null || m3u8.getAccount() == null) {
            Log.e("XXM", " event error ");
            return;
        }
        if (TextUtils.isEmpty(m3u8.getAccount().getServerUrl())) {
            LogUtils.d("url is empty...");
            return;
        }
        prepareRemoveHomeActivity();
        // Only status 0 checks for an existing account; other statuses go on and save over any
        // existing one.
        if (m3u8.getStatus() == 0) {
            if (AccountDaoHelper.checkCommonAccountExist(m3u8.getAccount())) {
                LogUtils.w("m3uevent account exist for: " + m3u8.getAccount());
                runOnUiThread(() -> ToastUtils.showToast(getString(R.string.account_exist)));

                return;
            }
        }
        String path = m3u8.getAccount().getServerUrl();
        m3u8.getAccount().setLastLoginStatus(true);
        if (m3u8.getAccount() != null && TextUtils.isEmpty(m3u8.getAccount().getServerName())) {
            LogUtils.w("reset m3u8 alias to url");
            m3u8.getAccount().setServerName(path);
        }
        // The dialog is shown on the UI thread only when the event asks for it. The log line below
        // can run before that post does.
        runOnUiThread(() -> {
            if (m3u8.isNeedShowDialog()) {
                connectDialog8.showWithTag(getFragmentManager(), "ConnectDialog8");
            }
        });
        LogUtils.i("m3u8Event: connectDialog8 getDialog==" + connectDialog8.getDialog());
        final Account account = m3u8.getAccount();
        account.setIsActivie(true);
        account.setLastUpdate(System.currentTimeMillis());
        // The remote add and the local connect run in the background. The updateUI step then
        // closes the dialog and opens the home screen through connectToHomeM3u8Activity.
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() throws InterruptedException {
                final BoxAccountInfo boxAccountInfo = UserManagerHttpUtil.getInstance().createBoxInfo(account);
                UserManagerHttpUtil.getInstance().addAccount(boxAccountInfo);
                AccountDaoHelper.connectAccount(account);
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                if (connectDialog8 != null) {
                    connectDialog8.dismiss();
                }
                connectToHomeM3u8Activity();
            }
        });
    }

    /**
     * Loads an M3U playlist. A network URL is downloaded to a file and then handled as local; any
     * other path is treated as a local file. Download failure closes the dialog and shows a
     * TipDialog.
     */
    private void handleM3UEvent(boolean isAdd, String path, M3u8Event m3u8) {
        LogUtils.i("handleM3UEvent: " + path);
        if (!TextUtils.isEmpty(path)) {
            LogUtils.i("remove trim space.");
            path = path.trim();
        }

        // The post only makes sure a dialog object exists; it does not show it.
        TaskUtils.handler().post(() -> {
            if (connectDialog8 == null) {
                LogUtils.e(" xxm connect dialog is null ");
                connectDialog8 = new ConnectDialog8();
            }
            LogUtils.v("#####  =====> perform show dialog, current activity is: " + getClass().getSimpleName());
        });
        // The trimmed path is used only for this check. The download uses the account's server URL
        // as stored.
        if (URLUtil.isNetworkUrl(path)) {
            LogUtils.i("handleM3UEvent: getServerurl==" + m3u8.getAccount().getServerUrl());
            DownLoadFile.downloadFile(m3u8.getAccount().getServerUrl(), new DownLoadLisener() {
                @Override
                public void onDownloadSucces(String path) {
                    Log.d(TAG, "onDownloadSucces: path==" + path);
                    handleLocalM3U(isAdd, path, m3u8);
                }

                @Override
                public void onDownloadFail() {
                    TaskUtils.handler().post(() -> {
                        if (connectDialog8 != null) {
                            connectDialog8.dismiss();
                        }
                        Log.d(TAG, "onDownloadFail: connectDialog8");
                        new TipDialog(AccountVerifyActivity.this, getString(R.string.verify_fail)).show();

                    });
                }
            });
        } else {

            LogUtils.i("handle with local.");
            handleLocalM3U(isAdd, path, m3u8);
        }
    }

    /**
     * Parses a downloaded or local playlist into the account. The path is URL-decoded, so "%20"
     * becomes a space, and it must end in .m3u or .m3u8 or contain "type=m3u", ignoring case. If
     * the file does not exist, nothing further happens and the dialog stays as it is.
     */
    private void handleLocalM3U(boolean isAdd, String path, M3u8Event m3u8) {
        try {
            String pathDecode = URLDecoder.decode(path, "UTF-8");
            Log.d(TAG, "handleLocalM3U: pathDecode==" + pathDecode);
            if (pathDecode.toLowerCase(Locale.ENGLISH).endsWith(".m3u") || pathDecode.toLowerCase(Locale.ENGLISH).endsWith(".m3u8") || pathDecode.toLowerCase(Locale.ENGLISH).contains("type=m3u")) {
                if (new File(pathDecode).exists()) {

                    Log.e("XXM", " handle local  m3U 2");
                    // Emits a single 0 or -1 for the parse result. By RxJava's rules the first
                    // subscribeOn puts the parse on the io scheduler, the second only moves the
                    // doOnSubscribe callback to the main thread, and results are delivered on the
                    // main thread.
                    Observable.create(new ObservableOnSubscribe<Integer>() {
                        @Override
                        public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                            // Data stored for this account is cleared first, so the new playlist
                            // replaces it instead of adding to it.
                            DataBaseUtils.clearTpData(m3u8.getAccount());
                            boolean isAvaible = M3u8SaveToAccountUtils.saveM3U8UrlLocalstreamCustom(pathDecode, m3u8.getAccount().getServerUrl(), m3u8.getAccount());
                            LogUtils.i("isAvaible --> " + isAvaible);
                            if (isAvaible) {
                                // The emitter never calls onComplete, so the observer finishes
                                // through onNext or, when the parse throws, onError.
                                emitter.onNext(0);
                            } else {
                                emitter.onNext(-1);
                            }
                        }
                    }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Observer<Integer>() {
                                private Disposable mDisposable;

                                @Override
                                public void onSubscribe(Disposable d) {
                                    mDisposable = d;
                                }

                                @Override
                                public void onNext(Integer result) {

                                    // On success the account is marked active and as not coming
                                    // from the server, then saved locally and remotely off the
                                    // main thread.
                                    if (result == 0) {
                                        m3u8.getAccount().setIsActivie(true);
                                        m3u8.getAccount().setLastUpdate(System.currentTimeMillis());
                                        m3u8.getAccount().setIsFormServer(false);
                                        // insert database
                                        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
                                            @Override
                                            protected void running() throws InterruptedException {

                                                // The account is inserted locally first. Remotely
                                                // the old record is deleted and the new one added in
                                                // the delete callback.
                                                AccountDaoHelper.insertAccount(m3u8.getAccount());
                                                BoxAccountInfo account_delete = UserManagerHttpUtil.getInstance().createBoxInfo(m3u8.getAccount());
                                                UserManagerHttpUtil.getInstance().deleteAccount(account_delete, new UserManagerHttpUtil.InsertComparable() {
                                                    @Override
                                                    public void complete() {
                                                        UserManagerHttpUtil.getInstance().addAccount(account_delete);
                                                    }
                                                });
                                            }

                                            @Override
                                            protected void updateUI() {
                                                super.updateUI();
                                                Log.e("XXM", " handle local  m3U 2.1");
                                                if (connectDialog8 != null) {
                                                    connectDialog8.dismiss();
                                                }
                                                // The subscription is disposed only after the
                                                // background save and its UI step have finished.
                                                mDisposable.dispose();
                                            }
                                        });
                                    } else {
                                        // On a failed parse the account is set inactive in memory
                                        // and nothing is saved.
                                        Log.e("XXM", " handle local  m3U 2.2");
                                        m3u8.getAccount().setIsActivie(false);
                                        new TipDialog(AccountVerifyActivity.this, getString(R.string.verify_fail)).show();
                                        if (connectDialog8 != null) {
                                            connectDialog8.dismiss();
                                        }
                                        mDisposable.dispose();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("XXM", " handle local  m3U 2.3");
                                    Log.e(TAG, "error==" + e.getMessage());
                                    TaskUtils.handler().post(() -> {
                                        if (connectDialog8 != null) {
                                            connectDialog8.dismiss();
                                        }
                                    });
                                    mDisposable.dispose();
                                }

                                @Override
                                public void onComplete() {
                                    Log.e("XXM", " handle local  m3U 2.4");
                                    TaskUtils.handler().post(() -> {
                                        if (connectDialog8 != null) {
                                            connectDialog8.dismiss();
                                        }
                                    });
                                    mDisposable.dispose();
                                }
                            });

                }
            } else {
                // The path is not recognised as a playlist, so the user gets the failure dialog at
                // once.
                Log.e("XXM", " handle local  m3U 2.5");
                TaskUtils.handler().post(() -> {
                    LogUtils.e(" xxm stop stop dialog ");
                    Log.d(TAG, "handleLocalM3U: ");
                    if (connectDialog8 != null) {
                        connectDialog8.dismiss();
                    }
                    new TipDialog(AccountVerifyActivity.this, getString(R.string.verify_fail)).show();

                });
                Log.e("XXM", " handle local  m3U 3");
            }
        } catch (Exception e) {
            e.printStackTrace();
            TaskUtils.handler().post(() -> {
                if (connectDialog8 != null) {
                    connectDialog8.dismiss();
                }
                new TipDialog(AccountVerifyActivity.this, getString(R.string.verify_fail)).show();
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void xmlM3u8Event(XmlM3u8Event event) {
        Log.e("XXM", " XML M3U8 EVENT");
        if (ActivityUtils.getActivityManager().getTopActivity() != this) {
            return;
        }
        stopWatchDog();
        LogUtils.v("run on work thread: " + (Looper.myLooper() != Looper.getMainLooper()));
        if (System.currentTimeMillis() - xmlLastTime < 800) {
            return;
        }
        xmlLastTime = System.currentTimeMillis();
        if (event == null || event.getAccount() == null) {
            return;
        }
        String path = event.getAccount().getServerUrl();
        if (TextUtils.isEmpty(path)) {
            LogUtils.d("url is empty...");
            return;
        }
        prepareRemoveHomeActivity();
        LogUtils.i("status: " + event.getStatus());
        // As with M3U, only status 0 is checked against existing accounts.
        if (event.getStatus() == 0) {
            if (AccountDaoHelper.checkCommonAccountExist(event.getAccount())) {
                runOnUiThread(() -> {
                    ToastUtils.showToast(getString(R.string.account_exist));
                    LogUtils.w("xml account exit for: " + event.getAccount());
                });

                return;
            }
        }
        // The handler belongs to the main looper, so the dialog is shown on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (event.isNeedShowDialog()) {
                    connectDialog8.showWithTag(getFragmentManager(), "ConnectDialog8");
                }
            }
        });
        if (event.getAccount() != null && TextUtils.isEmpty(event.getAccount().getServerName())) {
            LogUtils.w("reset xml m3u8 alias to url");
            event.getAccount().setServerName(event.getAccount().getServerUrl());
        }

        // handlerXmlM3UEvent reads only the event's account, so both branches save and open the
        // same account.
        if (event.getStatus() != 0) {
            handlerXmlM3UEvent(path, new XmlM3u8Event(0, event.getAccount()));
        } else {
            handlerXmlM3UEvent(path, event);
        }
    }

    /**
     * Marks the account active on the TaskUtils handler thread, then adds it remotely and connects
     * it locally in the background. Its UI step closes the dialog and opens the home screen.
     */
    public void handlerXmlM3UEvent(String path, XmlM3u8Event event) {
        if (!TextUtils.isEmpty(path)) {
            LogUtils.i("handlerXmlM3UEvent trim url");
            path.trim();
        }
        TaskUtils.handler().post(() -> {
            if (connectDialog8 == null) {
                LogUtils.e(" xxm connect dialog is null ");
                connectDialog8 = new ConnectDialog8();
            }
            LogUtils.i("perform show dilaog, current activity is: " + getClass().getSimpleName());
            Account account = event.getAccount();
            account.setIsActivie(true);
            account.setLastUpdate(System.currentTimeMillis());
            ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
                @Override
                protected void running() throws InterruptedException {
                    BoxAccountInfo boxAccountInfo = UserManagerHttpUtil.getInstance().createBoxInfo(account);
                    UserManagerHttpUtil.getInstance().addAccount(boxAccountInfo);
                    AccountDaoHelper.connectAccount(account);
                }

                @Override
                protected void updateUI() {
                    super.updateUI();
                    if (connectDialog8 != null) {
                        connectDialog8.dismiss();
                    }
                    connectToHomeM3u8Activity();

                }
            });
        });
    }

    /**
     * Downloads the XML file named by the account's URL and passes the saved path to
     * handleLocalXmlM3U. On failure only the dialog is closed, without a TipDialog.
     */
    protected void downLoadXMl(XmlM3u8Event event) {
        LogUtils.e("  xxm start download xml ");
        DownLoadFile.downloadFile(event.getAccount().getServerUrl(), new DownLoadLisener() {
            @Override
            public void onDownloadSucces(String path) {
                Log.d(TAG, "onDownloadSucces: handleLocalXmlM3U path ==" + path);
                handleLocalXmlM3U(path, event);
            }

            @Override
            public void onDownloadFail() {
                TaskUtils.handler().post(() -> {
                    LogUtils.e(" xxm stop stop dialog ");

                    if (connectDialog8 != null) {
                        connectDialog8.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Runs in a ThreadManager task. The path must end in ".xml", ignoring case. The file is parsed
     * into an XmlVerison, and only a non-null result goes on to download the playlist it points
     * to.
     */
    private void handleLocalXmlM3U(String path, XmlM3u8Event event) {
        LogUtils.e("  xxm start handle local xml ");
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() throws InterruptedException {
                if (path.toLowerCase(Locale.ENGLISH).endsWith(".xml")) {
                    File file = new File(path);
                    XmlVerison xmlVerison = PullParseXmlUtils.parseToXmlVersion(FileUtils.readFileToInputStream(file));
                    if (xmlVerison != null) {
                        // downLoadM3u8 is called from this background task and starts its own
                        // download.
                        downLoadM3u8(xmlVerison, event);
                    } else {
                        TaskUtils.handler().post(() -> {
                            if (connectDialog8 != null) {
                                connectDialog8.dismiss();
                            }
                            new TipDialog(AccountVerifyActivity.this, getString(R.string.verify_fail)).show();
                        });

                    }
                } else {
                    TaskUtils.handler().post(() -> {
                        if (connectDialog8 != null) {
                            connectDialog8.dismiss();
                        }
                        new TipDialog(AccountVerifyActivity.this, getString(R.string.verify_fail)).show();
                    });

                }
            }
        });
    }

    /**
     * Removes the account-setup and home screens from the tracked stack, then opens
     * M3U8PlayActivity.
     */
    protected void connectToM3u8Activity() {
        if (ActivityUtils.getActivityManager().containsActivity(AccountListTypeDetailActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(AccountListTypeDetailActivity.class);
        }
        if (ActivityUtils.getActivityManager().containsActivity(SelectTypeActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(SelectTypeActivity.class);

        }
        if (ActivityUtils.getActivityManager().containsActivity(HomeActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(HomeActivity.class);

        }
        if (ActivityUtils.getActivityManager().containsActivity(QrCodeActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(QrCodeActivity.class);
        }
        startActivity(new Intent(AccountVerifyActivity.this, M3U8PlayActivity.class));
    }

    /**
     * Clears the same screens plus AddAccountActivity and opens a fresh HomeActivity. m3u8Event
     * and handlerXmlM3UEvent call it after their saves finish.
     */
    protected void connectToHomeM3u8Activity() {
        if (ActivityUtils.getActivityManager().containsActivity(AccountListTypeDetailActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(AccountListTypeDetailActivity.class);
        }
        if (ActivityUtils.getActivityManager().containsActivity(SelectTypeActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(SelectTypeActivity.class);

        }
        if (ActivityUtils.getActivityManager().containsActivity(QrCodeActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(QrCodeActivity.class);
        }
        if (ActivityUtils.getActivityManager().containsActivity(HomeActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(HomeActivity.class);

        }
        if (ActivityUtils.getActivityManager().containsActivity(AddAccountActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(AddAccountActivity.class);
        }
        startActivity(new Intent(AccountVerifyActivity.this, HomeActivity.class));
    }

    /**
     * Downloads the playlist at the URL in the XmlVerison, clears the account's data, and saves
     * the playlist together with the XML metadata. It then saves the account locally and remotely,
     * following the same RxJava and thread pattern as handleLocalM3U.
     */
    private void downLoadM3u8(XmlVerison xmlVerison, XmlM3u8Event event) {
        LogUtils.e("  xxm start download xml ");
        DownLoadFile.downloadFile(xmlVerison.getUrl(), new DownLoadLisener() {
            @Override
            public void onDownloadSucces(String path) {
                Account account = event.getAccount();
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        // Old data is cleared before the new playlist is saved, so a failed parse
                        // leaves the account with no playlist data.
                        DataBaseUtils.clearTpData(account);
                        boolean isAvaible = M3u8SaveToAccountUtils.saveXMLM3U8UrlLocalstream(path, account.getServerUrl(), xmlVerison, account);
                        LogUtils.i("xml isAvaible： " + isAvaible);
                        if (isAvaible) {
                            emitter.onNext(0);
                        } else {
                            emitter.onNext(-1);
                        }
                    }
                }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<Integer>() {
                            private Disposable mDisposable;

                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                            }

                            @Override
                            public void onNext(Integer result) {

                                // 0 from the emitter means the playlist was stored. The account is
                                // then marked active and saved.
                                if (result == 0) {
                                    account.setIsActivie(true);
                                    account.setLastUpdate(System.currentTimeMillis());
                                    account.setIsFormServer(false);
                                    // insert database
                                    ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
                                        @Override
                                        protected void running() throws InterruptedException {

                                            AccountDaoHelper.insertAccount(account);
                                            final BoxAccountInfo boxAccountInfo = UserManagerHttpUtil.getInstance().createBoxInfo(account);
                                            UserManagerHttpUtil.getInstance().deleteAccount(boxAccountInfo, new UserManagerHttpUtil.InsertComparable() {
                                                @Override
                                                public void complete() {
                                                    UserManagerHttpUtil.getInstance().addAccount(boxAccountInfo);

                                                }
                                            });
                                        }

                                        @Override
                                        protected void updateUI() {
                                            super.updateUI();
                                            if (connectDialog8 != null) {
                                                connectDialog8.dismiss();
                                            }
                                            mDisposable.dispose();
                                        }
                                    });
                                } else {
                                    account.setIsActivie(false);
                                    new TipDialog(AccountVerifyActivity.this, getString(R.string.verify_fail)).show();
                                    if (connectDialog8 != null) {
                                        connectDialog8.dismiss();
                                    }
                                    mDisposable.dispose();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "error==" + e.getMessage());
                                // Results are delivered on the main thread, so the dialog is
                                // closed directly here, without a handler post.
                                if (connectDialog8 != null) {
                                    connectDialog8.dismiss();
                                }
                                mDisposable.dispose();
                            }

                            @Override
                            public void onComplete() {
                                mDisposable.dispose();
                            }
                        });

                // Logged right after subscribing, before the parse result arrives.
                Log.d(TAG, "onDownloadSucces: saveXMLM3U8UrlLocalstream");
            }

            @Override
            public void onDownloadFail() {
                TaskUtils.handler().post(() -> {
                    if (connectDialog8 != null) {
                        connectDialog8.dismiss();
                    }
                    new TipDialog(AccountVerifyActivity.this, getString(R.string.verify_fail)).show();

                        });
            }
        });
    }

    /**
     * Gives subclasses the shared progress dialog; it can be null after onDestroy.
     */
    public ConnectDialog8 getConnectDialog8() {
        return connectDialog8;
    }

    @Override
    protected void onDestroy() {
        LogUtils.i("onDestroy(): " + getClass().getSimpleName());
        // Unregistering first stops new events from reaching a screen that is being destroyed.
        EventBus.getDefault().unregister(this);
        if (connectDialog8 != null) {
            connectDialog8.dismiss();
            connectDialog8 = null;
        }
        if (handler != null) {
            // Removing all callbacks also drops a queued failure message, so no TipDialog is shown
            // for a destroyed screen.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the screen as one editVerify may navigate away from.
        isVisiableToUser = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisiableToUser = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealLoadingInException(LoadingExceptionStatus event) {
        LogUtils.i("dealLoadingInException ->");
        if (connectDialog8 != null) {
            connectDialog8.dismiss();
        }
        if (event.getStatus() == 0) {
            new TipDialog(this, getString(R.string.verify_fail)).show();
        }
    }
}
