package com.vs.vsplayer.common.view.live;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import com.vs.vsplayer.HomeActivity;
import com.vs.vsplayer.R;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.widget.PromptDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.http.retrofit.LivePagingUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.utils.ToastUtils;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LivePlayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG;
    private static Handler channelsInitLoadHandler;
    private RelativeLayout loadingExitRl;
    private boolean isOnRestart;
    private boolean isDestroying;
    private EmptyControlVideo emptyControlVideo;
    private String fromPage;
    private Account account;
    private Settings mSettings;
    private LiveBottomNewDialog liveBottonNewDialog;
    private static volatile boolean keyAvailable;
    public CompositeDisposable compositeDisposable;
    private Disposable videoPathDisposable;
    private Disposable playingLinkErrorDisposable;
    private View mLeftMenucontainer;
    private View mSettingsContainer;
    private TXSProgramListDaoHelper<TXSProgramList> programListDaoHelper;
    private Thread thread;
    private Handler handler;
    /**
     * 退出对话框
     */
    private void showExitDialog() {
        PromptDialog dialog = PromptDialog.newInstance(getString(R.string.tip_exit_play), getString(R.string.action_exit_play_yes), getString(R.string.action_exit_play_no));
        // The left button confirms the exit; the dialog is passed on so it can show loading and be
        // dismissed when the page is left.
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doExitActivity(dialog);
            }
        });
        dialog.show(getFragmentManager());
    }

    /**
     * Brings the exit loading overlay to the front and shows it.
     */
    private void showHomeExitDialog() {

        Log.d(TAG,"showHomeExitDialog: before");
        // Brought to front and focused so the overlay draws above the player and receives key
        // events.
        loadingExitRl.bringToFront();
        loadingExitRl.requestFocus();
        loadingExitRl.setVisibility(View.VISIBLE);
        Log.d(TAG,"showHomeExitDialog: after");
    }


    private void testSmbFile() {
        Observable<Object> observable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                try {
                    emptyControlVideo.connectSambaServer("203.0.113.10", "demo_user", "PASSWORD_PLACEHOLDER");
                    emitter.onNext(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFail(int errorCode, String msg) {

                    }
                });

    }

    private void updateBottomNewDialogHideLock() {
        // No-op until the bottom dialog has been created.
        if (liveBottonNewDialog == null) return;
        liveBottonNewDialog.hideLockIconItem();
    }
private void updateBottomNewDialogLockState() {
        boolean currentProgramIsLock = getCurrentProgramIsLock(CacheUtils.getCurrentProgram(getApplicationContext()));
        if (liveBottonNewDialog == null) return;
    liveBottonNewDialog.setLckSelected(currentProgramIsLock);

}
private void updateBottomNewDialogFavState() {
        TXSProgramList currentProgram = CacheUtils.getCurrentProgram(getApplicationContext());
        if (liveBottonNewDialog == null) return;
        // A favourite is marked by the value "1"; any other value shows as not favourite.
        liveBottonNewDialog.setIsFavoriated("1".equals(currentProgram.getIsFavorite()));

}
private void updateBottomNewDialogCatchUpState() {
    // Catch-up is offered only when the program's archive flag is not "0" and the account type is
    // not "O", "P" or "N".
    if (TextUtils.equals("0", CacheUtils.getCurrentProgram(getApplicationContext()).getIsTvArchive()) || account.getAccountType().equals("O")
            || "P".equals(account.getAccountType()) || "N".equals(account.getAccountType()))liveBottonNewDialog.setIsCatchUp(false);
    else liveBottonNewDialog.setIsCatchUp(true);
}
    /**
     * Logs the player type configured for live playback.
     */
    private void setVideoViewPlayerType() {
        int playerType = mSettings.getPlayerTypeForLive();
        Log.d(TAG, "setVideoViewPlayerType() PlayerType=" + playerType);
    }

    /**
     * Runs the exit teardown. Key input is blocked first and only re-enabled on the UI thread just
     * before the page is left, so no key handling runs against half-released resources.
     */
    private void doExitActivity(PromptDialog dialog) {
        hideLoading();
        keyAvailable=false;
        // Set before any cleanup so the isOnRestart && isDestroying checks below depend only on
        // isOnRestart.
        isDestroying = true;
        if(dialog!=null){
            dialog.showNextLoading();
        }
        if (videoPathDisposable != null) {
            videoPathDisposable.dispose();
        }
        if (playingLinkErrorDisposable != null) {
            playingLinkErrorDisposable.dispose();
        }

        // Once disposed, a CompositeDisposable disposes anything added to it afterwards, so late
        // subscriptions from this page end at once.
        compositeDisposable.dispose();

        // Cleanup runs on a background thread because cursor closing, task cancelling and
        // DoSometingsBeforeFinish may block; view work is posted back with runOnUiThread.
        ExecutorService exitExecutor = Executors.newCachedThreadPool();
        exitExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if(programListDaoHelper!=null){
                    programListDaoHelper.closeProgramLoadCursor();
                }

                if (thread != null) {
                    LogUtils.i("interrupt init thread");

                    thread.interrupt();
                }
                // Only when the activity has been restarted. The overlay is raised again after
                // each cleanup stage below, so it stays on top while teardown continues.
                if(isOnRestart&&isDestroying){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.d("isOnRestart=="+isOnRestart+" isDestroying=="+ isDestroying);
                            showHomeExitDialog();
                        }
                    });
                }
                LivePagingUtils.clearData();

                long start1 = System.currentTimeMillis();

                ThreadManager.getInstance().clear();
                LivePagingUtils.cancelRunningTask();
                CommUtils.getHttpUtils().cancelProgramLoad();

                long spend1 = System.currentTimeMillis() - start1;
                LogUtils.i("destroy spend1 -> " + spend1 + "ms");
                if (handler != null) {
                    // Null handler messages are removed, and the field is cleared so it is not
                    // used again during this exit.
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
                if (channelsInitLoadHandler != null) {
                    // This handler is static and shared, so its queued work is removed but the
                    // field is kept.
                    channelsInitLoadHandler.removeCallbacksAndMessages(null);
                }
                if(isOnRestart&&isDestroying){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showHomeExitDialog();
                        }
                    });
                }

                LogUtils.d("资源释放2");
                long start2 = System.currentTimeMillis();
                DoSometingsBeforeFinish();
                if(isOnRestart&&isDestroying){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showHomeExitDialog();
                        }
                    });
                }
                long spend2 = System.currentTimeMillis() - start2;
                LogUtils.i("destroy spend2 -> " + spend2 + "ms");
                // Short pause before leaving the page; an interrupt only cuts the wait short and
                // the exit still goes on.
                try {
                    Thread.sleep(300);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }

        // keyAvailable and leaveCurrentPage touch UI state, so they run on the main thread after
        // all background cleanup.
        runOnUiThread(() -> {
                long start3 = System.currentTimeMillis();
                keyAvailable=true;
                long spend3 = System.currentTimeMillis() - start3;
                LogUtils.i("destroy spend3 -> " + spend3 + "ms");
                leaveCurrentPage(dialog);
            });

        }

        });
    }

    private void leaveCurrentPage(PromptDialog dialog) {

        if(dialog!=null){
            // State-loss dismissal, since this may run after the activity state has been saved.
            dialog.dismissAllowingStateLoss();
        }

        // Only when opened from the splash screen is the home screen started, so finishing here
        // does not leave the app without a screen.
        if (fromPage != null&&"SplashActivity".equals(fromPage)) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        }

        LogUtils.i("===>finishing");
        finish();
    }
    /**
     * Returns true for the four colour keys so the event is consumed, even when the red key is
     * ignored.
     */
    private boolean handleColorKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_PROG_RED:
                // The favourite toggle is skipped while the left menu or settings panel is shown.
                if (mLeftMenucontainer.getVisibility() == View.VISIBLE || mSettingsContainer.getVisibility() == View.VISIBLE) {
                    LogUtils.d("left_menu_container huo mSettingsContainer is show then fav keycode will not activie");
                } else {
                    toggleFavState(null);
                    hideLeftChannel();
                }
                return true;
            case KeyEvent.KEYCODE_PROG_GREEN:
                showSearchDialog();
                return true;
            case KeyEvent.KEYCODE_PROG_YELLOW:
                showChannelInfo();
                hideLeftChannel();
                return true;
            case KeyEvent.KEYCODE_PROG_BLUE:
                // Account types "P" and "N" get a toast instead of the full EPG.
                if ("P".equals(account.getAccountType())||"N".equals(account.getAccountType())) {
                    ToastUtils.showToast(getString(R.string.no_epg_tips));
                } else {
                    showAllEpg();
                    hideLeftChannel();
                }
                return true;
            default:
                return false;
        }

    }

}
