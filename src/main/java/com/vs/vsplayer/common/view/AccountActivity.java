/*
 * Account screen built on the verification activity. goAccountActivity counts stored accounts on
 * an IO thread and opens this screen on the main thread. A zero count is turned into an error, and
 * onError opens the same screen, so it opens whatever the count is. After a Retrofit reset event
 * it dismisses the connection dialog, clears the verifyError preference on success and restarts
 * HomeActivity. Back presses prune other activities from the app's tracked stack and offer an exit
 * dialog once this is the last one.
 */
package com.vs.vsplayer.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.AccountListTypeDetailActivity;
import com.vs.vsplayer.AccountVerifyActivity;
import com.vs.vsplayer.AddAccountActivity;
import com.vs.vsplayer.HomeActivity;
import com.vs.vsplayer.R;
import com.vs.vsplayer.SelectTypeActivity;
import com.vs.vsplayer.common.widget.ConnectDialog8;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.event.ResetRetrofitEvent;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.SharePrefsUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountActivity extends AccountVerifyActivity  {
    private static final String TAG = "AccountActivity";
    private ConnectDialog8 connectDialog8;

    public static void goAccountActivity(Context context) {
        Logger.d("goAccountActivity() start.");
        // A one-element array lets the anonymous observer store the subscription it gets in
        // onSubscribe and dispose it later.
        final Disposable[] disposable = new Disposable[1];
        Observable.create(new ObservableOnSubscribe<Long>() {

            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                long count;
                count = AccountDaoHelper.getAccountCount();
                // A zero or negative count throws, which sends the flow to onError instead of
                // onNext.
                if (count <= 0) {
                    throw new Exception();
                }
                // The source emits once and never completes, so onNext is where the subscription
                // is actually disposed.
                e.onNext(count);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable[0] = d;
            }

            @Override
            public void onNext(Long aLong) {
                if (!disposable[0].isDisposed()) {
                    disposable[0].dispose();
                }
                Intent intent = new Intent(context, AccountActivity.class);
                context.startActivity(intent);

            }

            @Override
            public void onError(Throwable e) {
                // Reached for an empty account table or a failing count query; it still opens the
                // same screen as onNext.
                if (!disposable[0].isDisposed()) {
                    disposable[0].dispose();
                }
                Intent intent = new Intent(context, AccountActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onComplete() {
                if (!disposable[0].isDisposed()) {
                    disposable[0].dispose();
                }
            }
        });
    }


    @Override
    public ConnectDialog8 getConnectDialog8() {
        return super.getConnectDialog8();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so afterResetRetrofit can dismiss the dialog later.
        connectDialog8 = getConnectDialog8();
        setContentView(R.layout.activity_account_grid);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void afterResetRetrofit(ResetRetrofitEvent event) {
        // The dismissal is posted through TaskUtils' handler rather than run inline, and it is
        // queued before the failure check, so it happens on both paths.
        TaskUtils.handler().post(() -> connectDialog8.dismiss());
        // On a failed reset only the toast appears; the preference and the navigation are left
        // untouched.
        if (event.getState() == ResetRetrofitEvent.RESET_FAIL_STATE) {
            ToastUtils.showToast("reset Error");
            return;
        }
        // Clears the flag that onKeyDown reads to decide whether HomeActivity is dropped on back.
        SharePrefsUtils.putBoolean(getBaseContext(), "verifyError", false);
        LogUtils.d("afterResetRetrofit");
        if (ActivityUtils.getActivityManager().containsActivity(HomeActivity.class)) {
            LogUtils.d("afterResetRetrofit, remove HomeActivity");
            ActivityUtils.getActivityManager().removeActivity(HomeActivity.class);
        }
        HomeActivity.goActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.e(" xxm  account current key " + getCurrentFocus());
        // On back, HomeActivity is dropped only after a failed verification, while the
        // select-type, type-detail and add-account screens are dropped whenever they are present.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean verifyError = SharePrefsUtils.getBoolean(getBaseContext(), "verifyError", false);
            if (verifyError && ActivityUtils.getActivityManager().containsActivity(HomeActivity.class)) {
                ActivityUtils.getActivityManager().removeActivity(HomeActivity.class);
            }
            if (ActivityUtils.getActivityManager().containsActivity(SelectTypeActivity.class)) {
                ActivityUtils.getActivityManager().removeActivity(SelectTypeActivity.class);
            }
            if (ActivityUtils.getActivityManager().containsActivity(AccountListTypeDetailActivity.class)) {
                ActivityUtils.getActivityManager().removeActivity(AccountListTypeDetailActivity.class);
            }
            LogUtils.d("verifyError==" + verifyError);
            ActivityUtils.getActivityManager().removeActivity(AddAccountActivity.class);

            // If this screen is then the only tracked activity, back shows the exit dialog and is
            // consumed instead of finishing the activity.
            if (ActivityUtils.getActivityManager().getActivityNum() == 1) {
                showEXitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
