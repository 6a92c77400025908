/*
 * Runs the app's launch screen. It plays a timed logo animation, then registers or syncs the
 * device's accounts with the server and fetches a default configuration once. It then checks the
 * network, may ask a server switch whether device verification is on, and shows policy dialogs
 * before requesting storage and audio permissions and passing control to the presenter's
 * whatIntent. Control moves through chained asynchronous callbacks: animation end, account calls,
 * config fetch, a post back to the main thread, the network check, the switch query, the policy
 * gates, and finally doFinally. The steps share VSApplication's device-verify flag,
 * shared-preference flags for policy and account setup, and a CommonComposite that collects Rx
 * subscriptions and is disposed in onDestroy. There are two parallel chains, with Yoka and Vstro
 * names; onCreate starts the Vstro one.
 */
package com.vs.vsplayer.common.view;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vs.versionchecklib.model.UIData;
import cn.vs.versionchecklib.utils.BuildPropUtils;
import cn.vs.versionchecklib.utils.DialogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vs.vsplayer.R;
import com.vs.vsplayer.UserAgreeOrPrivcyPolicyActivity;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.widget.CommonDialog;
import com.vs.vsplayer.common.widget.PromptDialog;
import com.vs.vsplayer.entity.SwitchBean;
import com.vs.vsplayer.helper.DefaultConfigSettingHelper;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.http.retrofit.NetWorkManager;
import com.vs.vsplayer.http.retrofit.UserManagerHttpUtil;
import com.vs.vsplayer.manager.StatsManager;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.AppUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.CommonComposite;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.SharePrefsUtils;
import com.vs.vsplayer.utils.Utils;
import com.vs.vsplayer.view.UserAgreeOrNotDialog;
import com.vs.vsplayer.vs_player.application.Settings;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import me.jessyan.retrofiturlmanager.onUrlChangeListener;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

/**
 * Launch activity whose presenter, created in initPresenter, receives the final whatIntent call
 * once every gate and permission step has passed.
 */
public class SplashActivity extends BaseActivity<SplashPresenter> {
    private static final String TAG = "SplashActivity";
    /**
     * Frame animation taken from iv_logo's background; the cast needs that background to be an
     * AnimationDrawable, which initVstroView sets from splash_logo.
     */
    private AnimationDrawable mAnimationDrawable;
    /**
     * The same instance that onCreate registers is kept here so onDestroy can unregister it; it
     * stays null when onCreate returns early.
     */
    private ChangeListener mListener;
    private ImageView iv_logo;
    private TextView tv_name;
    private TextView tv_version;
    /**
     * Read from the launch intent extra, and 0 when the extra is missing or there is no intent.
     */
    int enter_direction;
    /**
     * Kept as a field so the settings-button listener, created before the dialog object exists,
     * can dismiss it later.
     */
    private Dialog alertDialog;
    /**
     * Collects the Disposable of every request built with getDefaultTransformer, so onDestroy can
     * cancel requests that are still pending.
     */
    private CommonComposite commonComposite;
    /**
     * Request code passed to requestPermissions in doFinally and onActivityResult, and matched
     * again in onRequestPermissionsResult.
     */
    private static final int REQCODE_GET_WRITE_PERMISSION = 231;

    /**
     * Assigned only inside showUserNeedKonw, so hideYokaLogo must run after that method or it
     * reads null.
     */
    private ImageView logo_user;
    private long lastTime ;

    /**
     * Thin step in the Yoka chain that hands straight on to doYoKaContinue.
     */
    private void doYoKaNext()
    {
        doYoKaContinue();
    }

    /**
     * Yoka policy gate with a single step: the first time it shows the in-layout notice and
     * agreement dialog, and after that it goes straight to doFinally, skipping the second notice
     * dialog that the Vstro chain's doNext adds.
     */
    private void doYoKaContinue() {
        LogUtils.e(" xxm splash  http://splash.example:8010 bizhttp://splash.example:8010/player/devicelog");
        LogUtils.e(" xxm policy  http://manual.example:8010/user-terms/player\nhttp://manual.example:8010/user-terms/privacy");

        LogUtils.i("=======doContinue=====");
        LogUtils.i("isDoYokaDeviceVerify --> " + VSApplication.application.isDoDeviceVerify());

        // The flag is set only when the user agrees in the agreement dialog, so every launch
        // before that passes through the notice again.
        if (!SharePrefsUtils.getUserReadedPolicy(this)) {
            userNeedKnowYoKaDlg();
        } else {
            doFinally();
        }
    }

    /**
     * Shows the notice views, then waits for the button press before the agreement dialog opens,
     * so the user sees the notice first.
     */
    private void userNeedKnowYoKaDlg() {
        showUserNeedKonw(View.VISIBLE);

        findViewById(R.id.tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the logo and version text, as well as the notice views, so the dialog
                // opens over an empty screen.
                hideYokaLogo();
                findViewById(R.id.tv_button).setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_top).setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_top_tip).setVisibility(View.INVISIBLE);
                hideYokaLogo();

                UserAgreeOrNotDialog dialog = new UserAgreeOrNotDialog(SplashActivity.this, null);
                dialog.setListener(new UserAgreeOrNotDialog.OnAgreeListener() {
                    @Override
                    public void onAgreed(boolean agree) {
                        if (agree) {
                            // Persisting agreement first means the next launch takes the doFinally
                            // branch of doYoKaContinue without showing the notice.
                            SharePrefsUtils.setUserReadedPolicy(getApplicationContext(), true);
                            doFinally();
                        } else {
                            // Declining closes this activity, and none of the later steps
                            // (permissions, presenter) run.
                            finish();
                        }
                    }

                    @Override
                    public void onUserAgreement(boolean isPrivacy) {
                        // Opens the policy text screen; isPrivacy picks which of the two documents
                        // it shows, and the agreement dialog stays open underneath.
                        UserAgreeOrPrivcyPolicyActivity.enter(SplashActivity.this, isPrivacy);
                    }
                });

                // Shown through the platform fragment manager with the tag "user_agree", the same
                // tag doContinue uses.
                dialog.show((SplashActivity.this).getFragmentManager(), "user_agree");

            }
        });
    }

    /**
     * Hides the user-notice image when it is showing and always hides the version text; it relies
     * on logo_user already being found.
     */
    private void hideYokaLogo() {
        if(logo_user.getVisibility() == View.VISIBLE){
            logo_user.setVisibility(View.GONE);
        }

        tv_version.setVisibility(View.GONE);
    }

    /**
     * Switches the screen from the animated logo to the notice; the same visibility value drives
     * every notice view, so VISIBLE shows them all together.
     */
    private void showUserNeedKonw(int visibility) {
        findViewById(R.id.tv_top).setVisibility(visibility);
        findViewById(R.id.tv_top_tip).setVisibility(visibility);
        // Removing the background stops showing the frame animation in iv_logo, so it no longer
        // shows behind the notice image.
        iv_logo.setBackground(null);
        logo_user = findViewById(R.id.logo_user);
        logo_user.setImageResource(R.drawable.ic_user_need_know);
        logo_user.setVisibility(visibility);
        findViewById(R.id.tv_button).setVisibility(visibility);
        // Focus goes to the button so key-based navigation can press it without moving first.
        findViewById(R.id.tv_button).requestFocus();
    }

    /**
     * Called by BaseActivity to create mPresenter; the presenter gets this activity so it can act
     * on it when whatIntent runs.
     */
    @Override
    public SplashPresenter initPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The super call runs first so BaseActivity is set up even when the method returns early
        // below.
        super.onCreate(savedInstanceState);
        //当前Activity不是task的根Activity时，从Activity管理中移除自己
        if (!checkCurrentInRootStack()) {
            ActivityUtils.getActivityManager().removeActivity(this);
            return;
        }
        long start = System.currentTimeMillis();
        LogUtils.i("check time start -> ");

        setContentView(R.layout.activity_splash);
        commonComposite = new CommonComposite();
        Intent intent = getIntent();
        if (intent != null) {
            // Stored but not read anywhere else in this activity.
            enter_direction = intent.getIntExtra("vstro_player_recommend_enter", 0);
        }
        mListener = new ChangeListener();
        // Registered before any request is made, so URL changes during the splash requests are
        // reported; onDestroy unregisters it.
        RetrofitUrlManager.getInstance().registerUrlChangeListener(mListener);
        LogUtils.i("spend1: " + (System.currentTimeMillis() - start) + "ms");
        // Read once here to choose the logo; dealVstroAnimationEndContinue and doFinally read it
        // again on their own.
        final String app_name = getResources().getString(R.string.app_name);

        // Must run before initVstroDataAndListener, which reads iv_logo, tv_name and tv_version
        // and casts the background set here.
        initVstroView();

        // Reset on every launch so the live and VOD series screens start with auto-update of
        // program data turned off.
        initCacheUpdateStateWhenInLiveOrVodSeries();

        Log.d(TAG, "onCreate: initview time diff=="+(System.currentTimeMillis()-Utils.lastTime));

        // One brand name swaps in a different logo image; a null name or any other name keeps the
        // default.
        if (app_name != null && app_name.equalsIgnoreCase("OPTIX")) {
            iv_logo.setImageResource(R.drawable.ic_about_optix);
        }
        Log.d(TAG, "onCreate() app_name=" + app_name);
        // Starts the animation whose end callback drives the rest of the launch flow.
        initVstroDataAndListener();

        LogUtils.i("spend2: " + (System.currentTimeMillis() - start) + "ms");

        //安装上报与激活上报
        LogUtils.d("install report ==" + SharePrefsUtils.getBoolean(VSApplication.application, "app_install", false));

        // Sends the install report only while the "app_install" preference is false, with false as
        // the default when the key is missing.
        if (!SharePrefsUtils.getBoolean(VSApplication.application, "app_install", false)) {
            StatsManager.getInstance().reportStatToServer(StatsManager.TYPE_INSTALL);
        }

        Log.d("TAG", "onStartCommand: ActiveService first time=="+System.currentTimeMillis());
        // Starts the periodic active report with 10 * 60 * 1000 = 600000 ms, that is, ten minutes.
        StatsManager.getInstance().excuteActiveReport(10 * 60 * 1000);
        LogUtils.i("spend3: " + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * Clears the three auto-update flags together, so no screen finds one of them left over from
     * an earlier session.
     */
    private void initCacheUpdateStateWhenInLiveOrVodSeries() {
        //清除是否重新更新直播或点播数据的标识
        CacheUtils.setLiveIsAutoUpdateProgram(this,false);
        CacheUtils.setVodSeriesIsAutoUpdateProgram(this,false);

        CacheUtils.setSeriesIsAutoUpdateProgram(this,false);

    }

    /**
     * Yoka version of the animated start: a 3000 ms logo timer and a version text ending in a
     * build tag, with requestYokaInitData called when the timer ends.
     */
    private void initYokaTvDataAndListener() {
        iv_logo.setVisibility(View.VISIBLE);
        mAnimationDrawable = (AnimationDrawable) iv_logo.getBackground();
        mAnimationDrawable.start();
        // This local shadows the lastTime field, so the end-of-animation log measures from this
        // call.
        final long lastTime = System.currentTimeMillis();
        Log.d(TAG, "onCreate: lasttime=="+lastTime);
        // No property change is queued on this animator, so it acts as a timer whose length, set
        // below, decides when onAnimationEnd runs.
        ViewPropertyAnimator animate = iv_logo.animate();
        tv_name.animate().alpha(1).setDuration(300).start();
        // The version label gets the package version name, a line break and a fixed build tag.
        tv_version.setText(AppUtils.getVersionName(this,getPackageName())+"\nbuild314");
        tv_version.animate().alpha(0.4f).setDuration(300).start();

        animate.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d(TAG, "onAnimationStart: end  diff time = "+(System.currentTimeMillis()-lastTime));
                // Starts the network part of the Yoka chain only once the logo animation has
                // finished.
                requestYokaInitData();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animate.setDuration(3000).start();
    }

    /**
     * Fetches the device's account info first, then branches on the "user_manager" preference. It
     * adds the account list on the first run and syncs local accounts afterwards. Both branches
     * fetch the default config when needed and then continue to dealYokaAnimationEndContinue.
     */
    private void requestYokaInitData() {
        UserManagerHttpUtil.getInstance().getDeviceClientAccountInfo(new UserManagerHttpUtil.InsertComparable() {
            @Override
            public void complete() {

                // The flag is written only after addAccountList completes, so a launch interrupted
                // before that repeats the add on the next start.
                if (!SharePrefsUtils.getBoolean(getBaseContext(), "user_manager", false)) {

                    Log.d("   xxm  ", "==============>  start get accout list    ");

                    UserManagerHttpUtil.getInstance().addAccountList(new UserManagerHttpUtil.InsertComparable() {
                        @Override
                        public void complete() {
                            LogUtils.e(" user manager yoka tv ");

                            SharePrefsUtils.putBoolean(getBaseContext(), "user_manager", true);
                            Log.d(TAG, "onAnimationStart: isgetconfigsetting==" + DefaultConfigSettingHelper.getInstance().isGetConfigSetting());
                            Log.d(TAG, "onAnimationStart: CommUtils.isNetworkConnected(VSApplication.application.getApplicationContext())==" + CommUtils.isNetworkConnected(VSApplication.application.getApplicationContext()));

                            // The config is fetched only once (the helper's flag is set on
                            // complete) and only when the network is up; otherwise the chain moves
                            // on straight away, and the network check that follows handles the
                            // offline case.
                            if (!DefaultConfigSettingHelper.getInstance().isGetConfigSetting() && CommUtils.isNetworkConnected(VSApplication.application.getApplicationContext())) {
                                getDefaultConfigSetting(new UserManagerHttpUtil.InsertComparable() {
                                    @Override
                                    public void complete() {
                                        DefaultConfigSettingHelper.getInstance().setGetConfigSetting(true);
                                        // Posting through a view queues
                                        // dealYokaAnimationEndContinue on the main thread,
                                        // whichever thread ran this callback; it is needed because
                                        // that method shows dialogs.
                                        tv_version.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                dealYokaAnimationEndContinue();
                                            }
                                        });
                                    }
                                });
                            } else {
                                tv_version.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dealYokaAnimationEndContinue();
                                    }
                                });
                            }
                        }
                    });

                } else {

                    // The sync is started and not waited for: its completion only logs, and the
                    // config step below runs at once.
                    UserManagerHttpUtil.getInstance().syncLocalAccountBetweenServer(new UserManagerHttpUtil.InsertComparable() {
                        @Override
                        public void complete() {
                            LogUtils.d("local account sync between server");
                        }
                    });


                    Log.d(TAG, "onAnimationStart: isgetconfigsetting==" + DefaultConfigSettingHelper.getInstance().isGetConfigSetting());

                    // Same once-only, online-only config rule as the first-run branch.
                    if (!DefaultConfigSettingHelper.getInstance().isGetConfigSetting() && CommUtils.isNetworkConnected(VSApplication.application.getApplicationContext())) {
                        getDefaultConfigSetting(new UserManagerHttpUtil.InsertComparable() {
                            @Override
                            public void complete() {
                                DefaultConfigSettingHelper.getInstance().setGetConfigSetting(true);
                                tv_version.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dealYokaAnimationEndContinue();
                                    }
                                });
                            }
                        });
                    } else {
                        tv_version.post(new Runnable() {
                            @Override
                            public void run() {
                                dealYokaAnimationEndContinue();
                            }
                        });
                    }
                }


            }
        });
    }

    /**
     * Wraps the helper's getDefaultConfig, so both chains reach the same call.
     */
    private void getDefaultConfigSetting(UserManagerHttpUtil.InsertComparable insertComparable) {
        UserManagerHttpUtil.getInstance().getDefaultConfig(insertComparable);
    }

    /**
     * Final gate after the Yoka animation: offline, it blocks with a dialog; online, it skips or
     * runs the device-verify switch query depending on the app name.
     */
    private void dealYokaAnimationEndContinue() {
        if (!CommUtils.isNetworkConnected(getApplicationContext())) {
            // The prompt cannot be cancelled and its right button is hidden, so its only exit is
            // the left button, which releases the app environment and closes the screen.
            PromptDialog dialog = PromptDialog.newInstance(getString(R.string.tip_network_error));
            dialog.setCancelable(false);
            dialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VSApplication.ReleaseEnv();
                    finish();
                }
            });
            dialog.setHideRight(true);
            dialog.show(getFragmentManager());
            return;
        }

        final String app_name = getResources().getString(R.string.app_name);
        Log.d(TAG, "onAnimationEnd() app_name=" + app_name);
        // For one brand name the verify flag is forced false and the switch query is skipped;
        // every other name asks the server.
        if (app_name != null && app_name.equalsIgnoreCase("OPTIX")) {
            VSApplication.application.setDoDeviceVerify(false);
            doYoKaNext();
        } else {
            checkYokaNeedDoDeviceVerify();
        }
    }

    /**
     * Vstro version of the animated start, which onCreate uses: a 4000 ms logo timer and the plain
     * version name. When the timer ends it runs the account step directly, without the
     * account-info fetch that requestYokaInitData does first.
     */
    private void initVstroDataAndListener() {

        iv_logo.setVisibility(View.VISIBLE);
        mAnimationDrawable = (AnimationDrawable) iv_logo.getBackground();
        mAnimationDrawable.start();
        // The animator changes no property here; its duration, set at the end of the method, only
        // times when onAnimationEnd runs.
        ViewPropertyAnimator animate = iv_logo.animate();
        tv_name.animate().alpha(1).setDuration(300).start();
        tv_version.setText(AppUtils.getVersionName(this,getPackageName()));
        tv_version.animate().alpha(0.4f).setDuration(300).start();

        animate.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {


                // A missing "user_manager" preference counts as false, so a fresh install always
                // takes the addAccountList branch first.
                if (!SharePrefsUtils.getBoolean(getBaseContext(), "user_manager", false)) {

                    UserManagerHttpUtil.getInstance().addAccountList(new UserManagerHttpUtil.InsertComparable() {
                        @Override
                        public void complete() {
                            LogUtils.e(" user manager vstroplayer  ");

                            // Written in the completion callback, so it is set only after the
                            // server call reports completion.
                            SharePrefsUtils.putBoolean(getBaseContext(), "user_manager", true);
                            Log.d(TAG, "onAnimationStart: isgetconfigsetting==" + DefaultConfigSettingHelper.getInstance().isGetConfigSetting());
                            Log.d(TAG, "onAnimationStart: CommUtils.isNetworkConnected(VSApplication.application.getApplicationContext())==" + CommUtils.isNetworkConnected(VSApplication.application.getApplicationContext()));


                            // The config request is skipped when it has already been fetched or
                            // when there is no network; both routes end in
                            // dealVstroAnimationEndContinue on the main thread.
                            if (!DefaultConfigSettingHelper.getInstance().isGetConfigSetting() && CommUtils.isNetworkConnected(VSApplication.application.getApplicationContext())) {
                                getDefaultConfigSetting(new UserManagerHttpUtil.InsertComparable() {
                                    @Override
                                    public void complete() {
                                        DefaultConfigSettingHelper.getInstance().setGetConfigSetting(true);
                                        // The post moves the next step onto the main thread, where
                                        // dialogs and view changes are allowed.
                                        tv_version.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                dealVstroAnimationEndContinue();
                                            }
                                        });
                                    }
                                });
                            } else {
                                tv_version.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dealVstroAnimationEndContinue();
                                    }
                                });
                            }


                        }
                    });

                } else {


                    // The sync runs in the background; only its completion log depends on it, and
                    // the flow below does not wait for it.
                    UserManagerHttpUtil.getInstance().syncLocalAccountBetweenServer(new UserManagerHttpUtil.InsertComparable() {
                        @Override
                        public void complete() {
                            LogUtils.d("local account sync between server");
                        }
                    });


                    Log.d(TAG, "onAnimationStart: isgetconfigsetting==" + DefaultConfigSettingHelper.getInstance().isGetConfigSetting());

                    // Same once-only, online-only config fetch as the first-run branch, which
                    // keeps repeat launches from requesting the config again.
                    if (!DefaultConfigSettingHelper.getInstance().isGetConfigSetting() && CommUtils.isNetworkConnected(VSApplication.application.getApplicationContext())) {
                        getDefaultConfigSetting(new UserManagerHttpUtil.InsertComparable() {
                            @Override
                            public void complete() {
                                DefaultConfigSettingHelper.getInstance().setGetConfigSetting(true);
                                tv_version.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dealVstroAnimationEndContinue();
                                    }
                                });
                            }
                        });
                    } else {
                        tv_version.post(new Runnable() {
                            @Override
                            public void run() {
                                dealVstroAnimationEndContinue();
                            }
                        });
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The 4000 ms duration is how long the splash logo stays up before the account and config
        // steps begin.
        animate.setDuration(4000).start();
    }

    /**
     * Vstro final gate: offline blocks with a non-cancellable dialog; online either forces the
     * verify flag false for one brand or asks the server switch, and both then reach doContinue.
     */
    private void dealVstroAnimationEndContinue() {
        if (!CommUtils.isNetworkConnected(getApplicationContext())) {
            // Same blocking prompt as in the other chain; the right button is hidden, so the only
            // way out is the left button that closes the app.
            PromptDialog dialog = PromptDialog.newInstance(getString(R.string.tip_network_error));
            dialog.setCancelable(false);
            dialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VSApplication.ReleaseEnv();

                    finish();
                }
            });
            dialog.setHideRight(true);
            dialog.show(getFragmentManager());
            return;
        }

        final String app_name = getResources().getString(R.string.app_name);
        Log.d(TAG, "onAnimationEnd() app_name=" + app_name);
        // The brand check is repeated here instead of passed in, so it always uses the current
        // app_name resource.
        if (app_name != null && app_name.equalsIgnoreCase("OPTIX")) {
            VSApplication.application.setDoDeviceVerify(false);
            Log.d(TAG, "dealVstroAnimationEndContinue: doContinue");
            doContinue();
        } else {
            Log.d(TAG, "dealVstroAnimationEndContinue: checkNeedDoDeviceVerify");
            checkNeedDoDeviceVerify();
        }
    }

    /**
     * Returns false only when this activity is not the task root and was started by a launcher
     * MAIN intent. Example: the app is already open on a later screen, the user taps the home
     * icon, and a new splash instance arrives over it; this check returns false. Any intent
     * without an action, or any other action, returns true.
     */
    private boolean checkCurrentInRootStack() {
        //是task的根Activity时正常启动
        if (isTaskRoot()) {
            return true;
        }

        Intent intent = getIntent();
        // A null intent or empty action skips the launcher test and falls through to true.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            if ((intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    || intent.hasCategory(Intent.CATEGORY_LEANBACK_LAUNCHER))
                    && Intent.ACTION_MAIN.equals(action)) {
                LogUtils.w(getClass().getSimpleName() + "is not in stack");
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the three views and puts the frame-animation drawable on iv_logo; the later
     * AnimationDrawable cast depends on that background.
     */
    private void initVstroView() {
        iv_logo = findViewById(R.id.logo);
        iv_logo.setBackground(getDrawable(R.drawable.splash_logo));
        tv_name = findViewById(R.id.tv_name);
        tv_version = findViewById(R.id.tv_version);
        iv_logo.setVisibility(View.VISIBLE);
    }

    /**
     * First Vstro policy gate: without stored agreement it hides the logo and shows the agreement
     * dialog; agreement or an earlier stored agreement leads to doNext, and a decline finishes the
     * activity.
     */
    private void doContinue() {
        LogUtils.i("=======doContinue=====");
        LogUtils.i("isDoDeviceVerify --> " + VSApplication.application.isDoDeviceVerify());

        if (!SharePrefsUtils.getUserReadedPolicy(this)) {
            hideLogo();
            UserAgreeOrNotDialog dialog = new UserAgreeOrNotDialog(this, null);
            dialog.setListener(new UserAgreeOrNotDialog.OnAgreeListener() {
                @Override
                public void onAgreed(boolean agree) {
                    if (agree) {
                        // Stored before doNext runs, so a later launch skips this dialog even if
                        // the second notice is never confirmed.
                        SharePrefsUtils.setUserReadedPolicy(getApplicationContext(), true);
                        doNext();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onUserAgreement(boolean isPrivacy) {
                    // Opens the policy text in another screen, and the agreement dialog stays open
                    // for when the user returns.
                    UserAgreeOrPrivcyPolicyActivity.enter(SplashActivity.this, isPrivacy);
                }
            });

            dialog.show(getFragmentManager(), "user_agree");
        } else {
            doNext();
        }
    }

    /**
     * Asks the server switch named "vstroplayer" whether device verification is on and stores the
     * answer in VSApplication. A failed request, a read error or a body without "data" all count
     * as off, so the flow always reaches doContinue.
     */
    private void checkNeedDoDeviceVerify() {
        LogUtils.i("========checkNeedDoDeviceVerify========");
        // The default transformer makes the request on an io thread, delivers the result on the
        // main thread, and registers the subscription for disposal in onDestroy.
        NetWorkManager.getInstance().getOneApiService().getSwitch("vstroplayer").compose(this.<ResponseBody>getDefaultTransformer()).subscribe(new BaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                try {
                    // response.string() reads the whole body and consumes it, so the body is read
                    // once here and the stored string is used after that.
                    String switchCodeStr = response.string();
                    Log.d(TAG, "onSuccess: switchCodeStr==" + switchCodeStr);
                    // A quick substring test: a body with no "data" anywhere is treated as off
                    // without being parsed as JSON.
                    if (!switchCodeStr.contains("data")) {
                        VSApplication.application.setDoDeviceVerify(false);
                        doContinue();
                        return;
                    }
                    Gson gson = new Gson();
                    Type switchBeanType = new TypeToken<SwitchBean>() {
                    }.getType();
                    SwitchBean switchBean = gson.fromJson(switchCodeStr, switchBeanType);
                    // Only the exact string "true" turns verification on. Example: a body of
                    // {"data":"true"} sets true, while {"data":"false"} or a missing value sets
                    // false.
                    if ("true".equals(switchBean.getData())) {
                        VSApplication.application.setDoDeviceVerify(true);
                        doContinue();
                    } else {
                        VSApplication.application.setDoDeviceVerify(false);
                        doContinue();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    VSApplication.application.setDoDeviceVerify(false);
                    doContinue();
                }
            }

            @Override
            public void onFail(int statusCode, String msg) {
                VSApplication.application.setDoDeviceVerify(false);
                doContinue();
            }
        });
    }

    /**
     * Yoka version of the switch query: the same "vstroplayer" request and the same fallback to
     * false on a missing "data", a read error or a failed request, and each outcome then continues
     * with doYoKaContinue.
     */
    private void checkYokaNeedDoDeviceVerify() {
        LogUtils.w(" xxm --> start device check ");
        NetWorkManager.getInstance().getOneApiService().getSwitch("vstroplayer").compose(this.<ResponseBody>getDefaultTransformer()).subscribe(new BaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                LogUtils.w(" xxm --> start device check success ");
                try {
                    // The body is read once into a string, and both the substring test and the
                    // Gson parse use that string.
                    String switchCodeStr = response.string();
                    Log.d(TAG, "onSuccess: switchCodeStr==" + switchCodeStr);
                    if (!switchCodeStr.contains("data")) {
                        VSApplication.application.setDoDeviceVerify(false);
                        doYoKaContinue();
                        return;
                    }
                    Gson gson = new Gson();
                    Type switchBeanType = new TypeToken<SwitchBean>() {
                    }.getType();
                    SwitchBean switchBean = gson.fromJson(switchCodeStr, switchBeanType);
                    Log.d(TAG, "onSuccess: switchBean==" + switchBean.toString());
                    if ("true".equals(switchBean.getData())) {
                        VSApplication.application.setDoDeviceVerify(false);
                        doYoKaContinue();
                    } else {
                        VSApplication.application.setDoDeviceVerify(false);
                        doYoKaContinue();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    VSApplication.application.setDoDeviceVerify(false);
                    doYoKaContinue();
                }
            }

            @Override
            public void onFail(int statusCode, String msg) {
                LogUtils.w(" xxm --> start device check fail");
                VSApplication.application.setDoDeviceVerify(false);
                doYoKaContinue();
            }
        });
    }

    /**
     * Second Vstro gate: until the notice has been confirmed it hides the logo and shows the
     * notice dialog, whose confirm goes on to doFinally; after that it goes straight to doFinally.
     */
    private void doNext() {
        if (!SharePrefsUtils.getUserNeedReadedPolicy(this)) {
            hideLogo();
            userNeedKnowDlg();
        } else {
            doFinally();
        }
    }

    @Override
    protected void onResume() {
        // Besides the super call, this method only writes log lines.
        super.onResume();

        Log.d("xxm ", "activity,manager count " + ActivityUtils.getActivityManager().getActivityNum());

        Log.i(TAG, "Setting screen name: Splash Screen");
        long start = System.currentTimeMillis();


        LogUtils.i("onResume spend: " + (System.currentTimeMillis() - start));
        Log.d(TAG, "onResume: code==314");
    }

    /**
     * Shows a device-mismatch prompt; both buttons end the process with System.exit(0), so the app
     * cannot continue once this is shown.
     */
    public void dlg() {
        final PromptDialog promptDialog = PromptDialog.newInstance(getString(R.string.device_mismatch), getString(android.R.string.yes));
        promptDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
                System.exit(0);
            }
        });

        promptDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
            }
        });

        promptDialog.show(getFragmentManager());
    }

    /**
     * Notice dialog that can be neither cancelled nor dismissed with a cancel button, so
     * confirming is the only way forward; confirming stores the flag that doNext checks and
     * continues to doFinally.
     */
    public void userNeedKnowDlg() {
        CommonDialog dialog = new CommonDialog(this, this.getResources().getString(R.string.tips), getString(R.string.user_need_konw)) {
            @Override
            public void confirmAfter() {
                // Saved before doFinally so the notice is not shown again, even if the later
                // permission step fails.
                SharePrefsUtils.setUserNeedReadedPolicy(SplashActivity.this.getApplicationContext(), true);
                doFinally();
            }

            @Override
            public void cancelAfter() {

            }
        };
        dialog.setCancelable(false);
        dialog.hideCancel();
        dialog.show();
    }

    /**
     * Last step of both chains. It applies per-brand player defaults, blocks with a dialog when
     * offline, and on Android M and above makes sure permissions are granted before the
     * presenter's whatIntent.
     */
    private void doFinally() {
        LogUtils.i("==========doNext============");
        final String app_name = getResources().getString(R.string.app_name);
        Log.d(TAG, "onCreate() app_name=" + app_name);

        // Each branch overwrites process-wide static defaults in Settings, so player screens
        // opened later in this process use them; names that match no branch keep the existing
        // values.
        if (app_name != null && app_name.equalsIgnoreCase("Deluxe TV")) {
            Settings.PV_DEFAULT_PLAY_RATIO_VOD = 4;
            Settings.PV_DEFAULT_PLAY_RATIO_SERIES = 4;
        } else if (app_name != null && app_name.equalsIgnoreCase("WoW TV")) {
            Settings.PV_DEFAULT_PLAYER_TYPE_LIVE = Settings.PV_PLAYER__AndroidMediaPlayer;
            Settings.PV_DEFAULT_PLAYER_TYPE_VOD = Settings.PV_PLAYER__VLCMediaPlayer;
            Settings.PV_DEFAULT_PLAYER_TYPE_SERIES = Settings.PV_PLAYER__VLCMediaPlayer;
        } else if (app_name != null && app_name.equalsIgnoreCase("INFOSAT TV")) {
            Settings.PV_DEFAULT_PLAYER_TYPE_LIVE = Settings.PV_PLAYER__IjkExoMediaPlayer;
        } else if (app_name != null && app_name.equalsIgnoreCase("ASIA TV")) {
            Settings.PV_DEFAULT_PLAYER_TYPE_LIVE = Settings.PV_PLAYER__IjkExoMediaPlayer;
        } else if (app_name != null && app_name.equalsIgnoreCase("OPTIX")) {
            // For this brand, the category count is turned off by default through a static flag of
            // the version-check library.
            BuildPropUtils.PROP_CATEGORY_COUNT_SHOW_DEFAULT = false;
        }

        // The network is checked again here because this step can be reached long after the
        // earlier check, for example after the policy dialogs.
        if (!CommUtils.isNetworkConnected(getApplicationContext())) {
            PromptDialog dialog = PromptDialog.newInstance(getString(R.string.tip_network_error));
            dialog.setCancelable(false);
            dialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VSApplication.ReleaseEnv();
                    finish();
                }
            });
            dialog.setHideRight(true);
            dialog.show(getFragmentManager());
            return;
        }

        //Setp1. 先申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermissionResult = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Log.d(TAG, "check res --> " + writePermissionResult);
            // Only the write-storage result decides whether to ask; when it is already granted,
            // the other three permissions are not requested.
            if (writePermissionResult != PackageManager.PERMISSION_GRANTED) {
                // The request result arrives in onRequestPermissionsResult with
                // REQCODE_GET_WRITE_PERMISSION; nothing moves forward until then.
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAPTURE_AUDIO_OUTPUT, Manifest.permission.RECORD_AUDIO}, REQCODE_GET_WRITE_PERMISSION);
            } else {
                mPresenter.whatIntent();
            }
        } else {
            mPresenter.whatIntent();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs the time between the lastTime field and this pause.
        Log.d(TAG, "onPause: diff time =="+(System.currentTimeMillis()-lastTime));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Logs Retrofit URL manager events; it is registered in onCreate and unregistered in
     * onDestroy.
     */
    private class ChangeListener implements onUrlChangeListener {
        @Override
        public void onUrlChangeBefore(HttpUrl oldUrl, String domainName) {
            // Called before the domain is fetched, with the old URL and the domain name being
            // looked up.
            Log.d("MainActivity", String.format("The oldUrl is <%s>, ready fetch <%s> from DomainNameHub", oldUrl.toString(), domainName));
        }

        @Override
        public void onUrlChanged(final HttpUrl newUrl, HttpUrl oldUrl) {
            // A one-item Observable hands the log over to the main thread, whichever thread the
            // URL manager calls back on; this subscription is not added to commonComposite.
            Observable.just(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object integer) throws Exception {
                            Log.d(TAG, "accept: The newUrl is { " + newUrl.toString() + " }");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup checks for null because onCreate can return before the listener and composite
        // are created.
        super.onDestroy();
        if (mListener != null) {
            RetrofitUrlManager.getInstance().unregisterUrlChangeListener(mListener);
        }
        if (commonComposite != null) {
            // Disposing the composite cancels pending splash requests, so their onSuccess or
            // onFail callbacks no longer reach this destroyed activity.
            commonComposite.unDisposable();
        }
    }

    /**
     * Shared Rx setup for the splash requests. It subscribes on the io scheduler, adds each
     * subscription's Disposable to commonComposite when it starts, and observes on the main thread
     * so callbacks can show dialogs.
     */
    private <T> ObservableTransformer<T, T> getDefaultTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                // Registration happens when the subscription starts, so even a
                                // request that never finishes is disposed in onDestroy.
                                if (commonComposite != null) {
                                    commonComposite.addDisposable(disposable);
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doAfterTerminate(new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
            }
        };
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the result of the first requested permission decides the outcome; with the arrays
        // from doFinally that is write storage.
        if (requestCode == REQCODE_GET_WRITE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter.whatIntent();
            } else {
                if (permissions.length > 0) {
                    // No rationale after a denial means further requests will not show the system
                    // prompt, so the user is offered a dialog with exit on the left and a button
                    // to the app settings on the right.
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        UIData uiData = UIData.create();
                        uiData.setTitle(getString(R.string.permission_set));
                        uiData.setRightBtnText(getString(R.string.action_setting));
                        uiData.setContent(getString(R.string.permission_to_settings));
                        alertDialog = DialogUtils.createDialog(true, this, uiData,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        exitApp();
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        //调系统设置
                                        startSettingActivity(SplashActivity.this);
                                    }
                                });
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    } else {
                        exitApp();
                    }
                } else {
                    UIData uiData = UIData.create();
                    uiData.setTitle(getString(R.string.permission_set));
                    uiData.setRightBtnText(getString(R.string.action_setting));
                    uiData.setContent(getString(R.string.permission_to_settings));
                    alertDialog = DialogUtils.createDialog(true, this, uiData,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    exitApp();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    //调系统设置
                                    startSettingActivity(SplashActivity.this);
                                }
                            });
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Finishes the activity and then kills this process, so no other activity in it survives.
     */
    private void exitApp() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //应用详情界面
    public void startSettingActivity(Activity activity) {
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.parse("package:" + activity.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivityForResult(intent, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from settings the write permission is checked again. When it is still missing,
        // only write storage is requested again, which goes back to onRequestPermissionsResult.
        // When it is granted, the presenter continues.
        if (requestCode == 10) {
            int writePermissionResult = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermissionResult != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQCODE_GET_WRITE_PERMISSION);
            }else {
                mPresenter.whatIntent();
            }
        }
    }

    /**
     * Hides the animated logo and version text before the Vstro policy dialogs so they appear over
     * a bare screen.
     */
    private void hideLogo() {
        iv_logo.setVisibility(View.GONE);
        tv_version.setVisibility(View.GONE);
    }
}
