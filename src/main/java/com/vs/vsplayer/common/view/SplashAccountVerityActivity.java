/*
 * Routes the app after the splash screen according to the active stored account. On the first
 * resume it either routes at once or, when the preference is_sharedperfance_cast_complete is
 * false, first runs CacheUtils.changeOldVersionFavData on an io thread and then routes. Types S, X
 * and O call ApiUtils.editVerify and stay open until an EditVerify event reaches editVerify
 * through EventBus, which this activity registers in onCreate and unregisters in onDestroy. That
 * handler clears the cached series and movie lists and opens a VOD, series, live or home screen,
 * or the account page for a nonzero state. P and N accounts instead count their stored live
 * streams on an io thread before opening live or home.
 */
package com.vs.vsplayer.common.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.vs.vsplayer.HomeActivity;
import com.vs.vsplayer.LoadingActivity;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VodSeriesActivity;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.view.live.LivePlayActivity;
import com.vs.vsplayer.common.view.series.SeriesDataList;
import com.vs.vsplayer.common.view.vod.MoveDataList;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.TPLiveStreamListDaoHelper;
import com.vs.vsplayer.event.EditVerify;
import com.vs.vsplayer.http.retrofit.ApiUtils;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.recommend.MediaTVProvider;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.SharePrefsUtils;
import com.vs.vsplayer.utils.TaskUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @title 账号的校验
 */
public class SplashAccountVerityActivity extends BaseActivity<SplashAccountVerityPresenter> {
    /**
     * Set from the "vstro_player_recommend_enter" extra and 0 when it is absent. editVerify
     * compares it with ENTRE_VOD and ENTRE_SERIES, and any other value takes the live or home
     * route.
     */
    private int enter_direction;
    private boolean changeOldVersionFavDataComplete = false;
    /**
     * Keeps onResume from starting the routing and io work a second time, since onResume runs
     * again after every pause of this activity.
     */
    private boolean accountVerityStarted = false;
    /**
     * Collects the subscription made in jumpToM3u8PlayJudgeDataIsEmpty so that onDestroy can
     * dispose it and its callbacks no longer fire.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_account_verity);
        Intent intent = getIntent();
        if (intent != null) {
            enter_direction = intent.getIntExtra("vstro_player_recommend_enter",0);
        }
        // Registration happens before onResume can call ApiUtils.editVerify, so an EditVerify
        // event posted in response can reach editVerify below.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (accountVerityStarted) {
            return;
        }
        accountVerityStarted = true;
        // When this flag is false, the conversion runs first and enterNextActivity follows in both
        // its success and its failure callback.
        if (SharePrefsUtils.getBoolean(this, "is_sharedperfance_cast_complete", false)){
            enterNextActivity();
        }else {
            dataChangeBeforeAccountVerity();
        }
    }

    /**
     * @descript:enterNextActivity
     */
    private void enterNextActivity(){
        // Types S, X and O start a verification and stay on this screen without finishing. P and N
        // continue only if a current program is cached and otherwise go to the account page. A
        // missing account or any other type goes to the account page.
        Account account = AccountDaoHelper.getIsActivieAccount();

        if (account != null && (account.getAccountType().equals("S")||account.getAccountType().equals("X")
                ||account.getAccountType().equals("O"))) {
            // Nothing finishes here; editVerify finishes the activity when the EditVerify event
            // arrives.
            ApiUtils.getInstance().editVerify(-1, account, null);
        }else if (account != null && (account.getAccountType().equals("P")||account.getAccountType().equals("N"))){
            // A null current program sends a P or N account to the account page even when streams
            // are stored for it.
            if (CacheUtils.getCurrentProgram(this) != null) {
                jumpToM3u8PlayJudgeDataIsEmpty(account);
            } else {
                AccountActivity.goAccountActivity(this);
                finish();
            }
        } else {
            AccountActivity.goAccountActivity(this);
            finish();
        }
    }

    /**
     * 使用数据库查询使用 m3u url时的数据是否为空
     */
    private void jumpToM3u8PlayJudgeDataIsEmpty(Account account){
        // Counts the stored live-stream rows for the account on an io thread. A count of 0 or less
        // is emitted as an error and ends in onFail, which opens home. Example: 120 stored rows
        // reach onSuccess with 120, and isEnterLiveTV then picks live or home.
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                    long tpLiveStreamListCountByAccountId = TPLiveStreamListDaoHelper.getTpLiveStreamListCountByAccountId(account.getAccountId());
                LogUtils.v("Splash tp list count: " + tpLiveStreamListCountByAccountId);
                    if (tpLiveStreamListCountByAccountId <= 0) {
                        emitter.onError(new Throwable("tpLiveStreamListArray is empty"));
                    } else {
                        emitter.onNext(tpLiveStreamListCountByAccountId);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Long>() {
            @Override
            public void onSuccess(Long listLength) {
                // The screen change runs 100 ms later on the inherited handler, and finish follows
                // it so the back key does not return to this screen.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (CacheUtils.isEnterLiveTV(getApplicationContext())){
                            Intent intent = new Intent(getApplicationContext(), LivePlayActivity.class);
                            intent.putExtra("source", "SplashActivity");
                            startsActivity(intent);
                        }else {
                            HomeActivity.goActivity(SplashAccountVerityActivity.this);
                        }
                        finish();
                    }
                }, 100);

            }

            @Override
            public void onFail(int code, String error) {
                // An empty stream list or a failed query still ends on the home screen, never on
                // the account page.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomeActivity.goActivity(SplashAccountVerityActivity.this);
                        finish();
                    }
                }, 100);

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // super.onSubscribe is called so BaseObserver keeps its own handling of the
                // disposable before it is added here.
                super.onSubscribe(disposable);
                compositeDisposable.add(disposable);
            }
        });
    }



    /**
     * desc: 在账号校验之前转换旧版本的收藏数据，完成后进入下个activity
     */
    private void dataChangeBeforeAccountVerity() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // onNext is emitted only after the conversion call returns, and both onSuccess and
                // onFail route the same way.
                CacheUtils.changeOldVersionFavData(SplashAccountVerityActivity.this);
                Log.d("BaseActivity", "subscribe: fav change complete");
                emitter.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                enterNextActivity();
            }

            @Override
            public void onFail(int i, String s) {
                enterNextActivity();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editVerify(EditVerify verify) {
        // The body runs through TaskUtils.runOnQueue, not directly in the main-thread EventBus
        // delivery, and the finish at its end runs on every branch.
        TaskUtils.runOnQueue(()->{
            //清除剧集 与 电影栏目（series ）缓存的数据。
            SeriesDataList.getInstance().setData(null);
            MoveDataList.getInstance().setData(null);
            Log.d("BaseActivity", "editVerify: verify.getState()=="+verify.getState());

            // State 0 leads to the recommended or normal content screens; any other state opens
            // AccountActivity.
            if (verify.getState() == 0) {
                Log.d("BaseActivity", "editVerify: enter_direction=="+enter_direction);
                // Both the VOD and series routes store source_from_recommend first. They go through
                // LoadingActivity only in database mode when auto-update is on or the stored count
                // is 0 or less. Otherwise they open VodSeriesActivity directly.
                if(enter_direction==MediaTVProvider.ENTRE_VOD) {
                    SharePrefsUtils.putBoolean(this, "source_from_recommend", true);
                    if(CommUtils.useDatabaseForVodSeries() && (CacheUtils.getAutoUpdateProgram(this) || CacheUtils.getPresfsKeyVodData()<=0)){
                        LoadingActivity.enter(this, 1);
                    }else{
                        VodSeriesActivity.enter(this, true);
                    }
                } else if(enter_direction==MediaTVProvider.ENTRE_SERIES) {
                    SharePrefsUtils.putBoolean(this, "source_from_recommend", true);
                    // A value of 1 takes the same movie path as ENTRE_VOD. Any other value uses the
                    // series count, LoadingActivity mode 2 and VodSeriesActivity with false.
                    if (AccountDaoHelper.getIsActivieAccount().getSeriesInMovie() == 1) {
                        if(CommUtils.useDatabaseForVodSeries() && (CacheUtils.getAutoUpdateProgram(this) || CacheUtils.getPresfsKeyVodData()<=0)){
                            LoadingActivity.enter(this, 1);
                        }else{
                            VodSeriesActivity.enter(this, true);
                        }
                    } else {
                        if(CommUtils.useDatabaseForVodSeries() && (CacheUtils.getAutoUpdateProgram(this) || CacheUtils.getPresfsKeySeriesData()<=0)){
                            LoadingActivity.enter(this, 2);
                        }else{
                            VodSeriesActivity.enter(this, false);
                        }
                    }
                } else if (null != CacheUtils.getProgramCountMode(getApplicationContext())){
                    // Reached only when a program count mode is cached; without one, home opens
                    // whatever the live setting says.
                    if (CacheUtils.isEnterLiveTV(getApplicationContext())){
                        Intent intent = new Intent(getApplicationContext(), LivePlayActivity.class);
                        intent.putExtra("source", "SplashActivity");
                        startsActivity(intent);
                    }else {
                        HomeActivity.goActivity(this);
                    }
                }else {
                    HomeActivity.goActivity(this);
                }
            } else {
                Log.d("BaseActivity", "editVerify: aaaa");
                startsActivity(new Intent(this,AccountActivity.class));
            }
            finish();
        });
    }

    // 在主线程启动activity
    private void startsActivity(final Intent intent) {
        TaskUtils.handler().post(()->{
            startActivity(intent);
        });
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels a stream-count query that is still pending, so its delayed navigation
        // is never scheduled after the activity is gone.
        if (compositeDisposable != null){
            compositeDisposable.dispose();
        }
        super.onDestroy();
        // Unregistering comes after super.onDestroy; an EditVerify posted after this point is no
        // longer delivered to this activity.
        EventBus.getDefault().unregister(this);
    }




}
