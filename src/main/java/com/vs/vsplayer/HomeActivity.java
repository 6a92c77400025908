/*
 * Builds the home screen of the player: it looks up the active account on a worker thread, then
 * shows one of three tile layouts and routes each tile click to a browsing or playback screen, or
 * first through LoadingActivity. The route depends on cached data and per-account auto-update
 * settings. onCreate wires views and listeners, starts the clock display and calls initData;
 * onNewIntent calls initData again so a reused instance refreshes its layout. The clock is kept
 * current by a system time broadcast receiver and an EventBus string event. An EventBus token
 * event sends the user back to the account screen. onDestroy releases the receiver, the EventBus
 * registration and any pending RxJava count query.
 */
package com.vs.vsplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.view.AccountActivity;
import com.vs.vsplayer.common.view.SettingsActivity;
import com.vs.vsplayer.common.view.live.LivePlayActivity;
import com.vs.vsplayer.common.widget.PromptNewDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.ChannelCounts;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.TPLiveStreamListDaoHelper;
import com.vs.vsplayer.event.TokenIsNullEvent;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.manager.StatsManager;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.util.DrawableUtils;
import com.vs.vsplayer.util.FocusUtils;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.SharePrefsUtils;
import com.vs.vsplayer.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the shared focus and click listener for every tile and for the bottom-row children,
 * and as an EventBus subscriber for date-format and token events.
 */
public class HomeActivity extends BaseActivity implements OnFocusChangeListener, OnClickListener {

    private ViewGroup rootView;
    private ImageButton ib_account, ib_setting;
    private View view_tv_icon, view_vod_icon, view_series_icon, view_vod_series_icon;
    private TextView tv_app_name, tv_live_title, tv_date, tv_time;
    private LinearLayout layout_bottom;
    private View layout_live, layout_vod, layout_series, layout_vod_series, layout_big_live;
    private RelativeLayout layoutLiveM3u8Rl;
    private RelativeLayout layoutM3u8FavRl;
    private View top_layout;
    private View loading;

    /**
     * Runs the active-account lookup in initData off the main thread; the result goes back to the
     * UI through runOnUiThread.
     */
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    /**
     * Holds the subscription of the playlist stream-count query started in onClick, so onDestroy
     * can dispose it before its callback starts another screen on a destroyed activity.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Starts the home screen with no transition animation, then asks the app's activity manager to
     * remove AccountActivity from its records.
     */
    public static void goActivity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);

        ActivityUtils.getActivityManager().removeActivity(AccountActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("onCreate()");
        // Registered before any view work so the date-format and token events reach this instance;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_home);
        LogUtils.i("HomeActivity, is xtream -> " + CommUtils.isXstreamSoruce());
        LogUtils.i("HomeActivity, useDatabase -> " + CommUtils.useDatabaseForVodSeries());

        // initView must run before initListener and the display calls, because they use the view
        // fields it fills.
        initView();
        initListener();
        registDateTimeBroadcast();
        displayDate();
        displayTime();
        // Sets initial focus on the live tile; updateUI moves focus again once the account is
        // known and the chosen layout is visible.
        layout_live.requestFocus();
        // Resets the stored verifyError flag to false each time the home screen is created.
        SharePrefsUtils.putBoolean(getBaseContext(), "verifyError", false);

        // initData hides the screen behind the loading view until the account lookup returns, so
        // the layout is chosen only after the account type is known.
        initData();

        // The containment check means removal is only requested when a QrCodeActivity is actually
        // recorded.
        if (ActivityUtils.getActivityManager().containsActivity(QrCodeActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(QrCodeActivity.class);
        }
    }

    /**
     * Shows the loading view, reads the active account from the database on a pool thread, then
     * hands the account (possibly null) to updateUI on the main thread.
     */
    private void initData() {
        showLoading(true);
        cachedThreadPool.submit(() -> {
            final Account account = AccountDaoHelper.getIsActivieAccount();
            runOnUiThread(() -> updateUI(account));
        });
    }

    /**
     * Hides the loading view first, then picks the tile layout for the account; with no active
     * account the screen finishes instead.
     */
    private void updateUI(Account account) {
        showLoading(false);

        if (account == null) {
            LogUtils.w("Active account is null.");
            finish();
            return;
        }

        LogUtils.d("account type==" + account.getAccountType());
        // Account types "P" and "N" get the playlist layout. Every other type gets the server
        // layout, which is further split by getSeriesInMovie().
        if ("P".equals(account.getAccountType()) || "N".equals(account.getAccountType())) {
            showM3u8Page();
        } else {
            // When getSeriesInMovie() is 1, a large live tile and a combined VOD/series tile
            // replace the three separate tiles. In both server layouts the two playlist tiles stay
            // hidden, and focus goes to the first visible tile.
            if (account.getSeriesInMovie() == 1) {
                LogUtils.e("show");
                layout_big_live.setVisibility(View.VISIBLE);
                layout_vod_series.setVisibility(View.VISIBLE);
                layout_live.setVisibility(View.GONE);
                layout_vod.setVisibility(View.GONE);
                layout_series.setVisibility(View.GONE);
                layoutM3u8FavRl.setVisibility(View.GONE);
                layoutLiveM3u8Rl.setVisibility(View.GONE);
                layout_big_live.requestFocus();
            } else {
                layout_live.setVisibility(View.VISIBLE);
                LogUtils.e("no show");
                layout_big_live.setVisibility(View.GONE);
                layout_vod_series.setVisibility(View.GONE);
                layout_vod.setVisibility(View.VISIBLE);
                layout_series.setVisibility(View.VISIBLE);
                layoutM3u8FavRl.setVisibility(View.GONE);
                layoutLiveM3u8Rl.setVisibility(View.GONE);
                layout_live.requestFocus();
            }
        }
    }

    /**
     * Shows only the two playlist tiles and hides the server tiles and the bottom row. It has to
     * run after showLoading(false), which makes the bottom row visible again.
     */
    private void showM3u8Page() {
        layoutLiveM3u8Rl.setVisibility(View.VISIBLE);
        layoutM3u8FavRl.setVisibility(View.VISIBLE);

        layout_big_live.setVisibility(View.GONE);
        layout_vod_series.setVisibility(View.GONE);
        layout_live.setVisibility(View.GONE);
        layout_vod.setVisibility(View.GONE);
        layout_series.setVisibility(View.GONE);
        layout_bottom.setVisibility(View.GONE);
        layoutLiveM3u8Rl.requestFocus();
    }

    /**
     * A new intent to a running instance repeats the account lookup so the layout matches the
     * account that is now active.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("onNewIntent -> " + intent);
        initData();
    }

    /**
     * Posted as a plain String on EventBus and delivered on the main thread; only the
     * "date_time_format_changed" value redraws the date and time, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateTimeFormate(String con) {
        if (TextUtils.equals(con, "date_time_format_changed")) {
            displayDate();
            displayTime();
        }
    }

    /**
     * Registers for system clock and date broadcasts. TIME_TICK arrives once a minute and only
     * reaches receivers registered in code like this one, which keeps tv_time current.
     */
    private void registDateTimeBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.TIME_SET");
        filter.addAction("android.intent.action.TIME_TICK");
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");
        filter.addAction("android.intent.action.DATE_CHANGED");
        registerReceiver(mDateTimeReceiver, filter);
    }

    /**
     * A stored time-format index of 0 selects Constant.time12; any other index selects
     * Constant.time24. Both format the current moment.
     */
    private void displayTime() {
        if (CacheUtils.getTimeformatIndex(this) == 0) {
            tv_time.setText(Constant.time12.format(new Date()));
        } else {
            tv_time.setText(Constant.time24.format(new Date()));
        }
    }

    /**
     * The stored date-format index chooses the formatter that DateUtils returns, applied to the
     * current moment.
     */
    private void displayDate() {
        tv_date.setText(DateUtils.getDateFormat(CacheUtils.getDateformatIndex(this)).format(new Date()));
    }

    /**
     * Called from onDestroy; the field is cleared after unregistering.
     */
    private void unRegisterDateTimeBroadcast() {
        unregisterReceiver(mDateTimeReceiver);
        mDateTimeReceiver = null;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so the clock text is only refreshed
     * while this activity exists.
     */
    private BroadcastReceiver mDateTimeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("BaseActivity", "action -> " + intent.getAction());
            // The time is refreshed on every received action, and the date on DATE_CHANGED,
            // TIME_SET and TIMEZONE_CHANGED.
            displayTime();
            String action = intent.getAction();
            if ("android.intent.action.DATE_CHANGED".equals(action)
                    || "android.intent.action.TIME_SET".equals(action)
                    || "android.intent.action.TIMEZONE_CHANGED".equals(action)) {
                displayDate();
            }
        }
    };

    /**
     * Disposing the composite cancels any playlist count still running. Unregistering the receiver
     * and EventBus stops further callbacks into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        LogUtils.e("xxxxxxxxxxxxxxxxxxxxxxxx   destory");
        super.onDestroy();
        compositeDisposable.dispose();
        unRegisterDateTimeBroadcast();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        LogUtils.e("xxxxxxxxxxxxxxxxxxxxxxxx   pause" + ActivityUtils.getActivityManager().getActivityNum());
        // Passing 0, 0 suppresses the transition animation when the home screen is left.
        overridePendingTransition(0, 0);
        super.onPause();
        LogUtils.e("xxxxxxxxxxxxxxxxxxxxxxxx   pause" + ActivityUtils.getActivityManager().getActivityNum());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Attaches this activity as the focus and click listener for every tile, then gives the two
     * top buttons their own focus listener.
     */
    private void initListener() {
        layout_live.setOnFocusChangeListener(this);
        layout_vod.setOnFocusChangeListener(this);
        layout_series.setOnFocusChangeListener(this);
        layout_vod_series.setOnFocusChangeListener(this);
        layout_big_live.setOnFocusChangeListener(this);
        layoutLiveM3u8Rl.setOnFocusChangeListener(this);
        layoutM3u8FavRl.setOnFocusChangeListener(this);
        // Every bottom-row child goes to the shared handlers as well, so each of those children
        // has to be a ViewGroup for the cast in onFocusChange.
        for (int i = 0; i < layout_bottom.getChildCount(); i++) {
            View view = layout_bottom.getChildAt(i);
            view.setOnFocusChangeListener(this);
        }

        layout_live.setOnClickListener(this);
        layout_vod.setOnClickListener(this);
        layout_series.setOnClickListener(this);
        layout_vod_series.setOnClickListener(this);
        layout_big_live.setOnClickListener(this);
        layoutLiveM3u8Rl.setOnClickListener(this);
        layoutM3u8FavRl.setOnClickListener(this);
        for (int i = 0; i < layout_bottom.getChildCount(); i++) {
            View view = layout_bottom.getChildAt(i);
            view.setOnClickListener(this);
        }
        // The account and settings buttons use a separate scale-only listener. They are
        // ImageButtons, not ViewGroups, so the tile handler's cast would throw for them.
        OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View itemView, boolean hasFocus) {
                if (hasFocus) {
                    // A focused button grows to 1.2 times its size and returns to 1 when focus
                    // leaves.
                    ViewCompat.animate(itemView).scaleX(1.2f).scaleY(1.2f).start();
                } else {
                    ViewCompat.animate(itemView).scaleX(1f).scaleY(1f).start();
                }
            }
        };
        ib_account.setOnFocusChangeListener(onFocusChangeListener);
        ib_setting.setOnFocusChangeListener(onFocusChangeListener);
        ib_setting.setOnClickListener(this);
        ib_account.setOnClickListener(this);
    }

    /**
     * Looks up every view field. For one specific app name it also swaps in branded artwork.
     */
    private void initView() {
        top_layout = findViewById(R.id.top_layout);
        loading = findViewById(R.id.loading);
        rootView = (ViewGroup) findViewById(R.id.root);
        tv_app_name = (TextView) findViewById(R.id.tv_app_name);

        layout_live = findViewById(R.id.layout_live);
        tv_live_title = (TextView) findViewById(R.id.tv_live_title);
        view_tv_icon = findViewById(R.id.view_tv_icon);
        layout_vod = findViewById(R.id.layout_vod);
        view_vod_icon = findViewById(R.id.view_vod_icon);
        layout_series = findViewById(R.id.layout_series);
        view_series_icon = findViewById(R.id.view_series_icon);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);
        layout_vod_series = findViewById(R.id.layout_vod_series);
        layout_big_live = findViewById(R.id.layout_big_live);
        view_vod_series_icon = findViewById(R.id.view_vod_series_icon);
        TextView tv_vod_series = (TextView) findViewById(R.id.tv_vod_series);
        // The combined tile's label is the VOD and series strings joined by a slash.
        tv_vod_series.setText(getString(R.string.vod) + "/" + getString(R.string.series));

        this.layoutLiveM3u8Rl = (RelativeLayout) findViewById(R.id.layout_live_m3u8_rl);
        this.layoutM3u8FavRl = (RelativeLayout) findViewById(R.id.layout_m3u8_fav_rl);

        String appName = getResources().getString(R.string.app_name);
        // The app name is matched ignoring case. On a match, the live and combined tiles use
        // branded icons with their labels hidden.
        if (appName != null && appName.equalsIgnoreCase("OPTIX")) {
            tv_live_title.setText("Xtream TV");
            tv_live_title.setVisibility(View.GONE);
            tv_vod_series.setVisibility(View.GONE);
            view_tv_icon.setBackgroundResource(R.drawable.home_live_bg_optix);
            view_vod_series_icon.setBackgroundResource(R.drawable.ic_vod_series_optix);

            // The app name text is emptied and resized to 147 by 45 dp, converted to pixels, so
            // its background drawable shows as a logo.
            RelativeLayout.LayoutParams appNamePamars = (RelativeLayout.LayoutParams) tv_app_name.getLayoutParams();
            appNamePamars.width = DrawableUtils.dip2px(this, 147);
            appNamePamars.height = DrawableUtils.dip2px(this, 45);
            tv_app_name.setLayoutParams(appNamePamars);
            tv_app_name.setText("");
            tv_app_name.setBackgroundResource(R.drawable.home_app_icon_optix);
        }
        ib_account = (ImageButton) findViewById(R.id.ib_account);
        ib_setting = (ImageButton) findViewById(R.id.ib_setting);
    }

    /**
     * Assumes v is a ViewGroup. Each TextView child mirrors the focus state as its selected state.
     * Focus zoom is then applied through FocusUtils.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ViewGroup viewgroup = (ViewGroup) v;
        for (int i = 0; i < viewgroup.getChildCount(); i++) {
            View view = viewgroup.getChildAt(i);
            if (view instanceof TextView) {
                view.setSelected(hasFocus);
            } else if (i == viewgroup.getChildCount() - 1) {
                view.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        }
        FocusUtils.onViewFocused(FocusUtils.ZOOM_FACTOR_MEDIUM, v, hasFocus);
    }

    /**
     * Routes each tile and button by view id. Several tiles pass through cached-data checks and an
     * auto-update mode before opening their screen.
     */
    @Override
    public void onClick(View v) {
        // Reads the active account again on every click; the live, VOD, series and playlist paths
        // pass it on for their per-account update keys.
        final Account account = AccountDaoHelper.getIsActivieAccount();
        switch (v.getId()) {
            case R.id.layout_account:
            case R.id.ib_account:
                LogUtils.e(" xxxxxxxxxxxxxxxx  click account  ");
                AccountActivity.goAccountActivity(this);
                LogUtils.e(" xxxxxxxxxxxxxxxx  click account2  ");
                break;
            case R.id.layout_settings:
            case R.id.ib_setting:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.layout_live:
            case R.id.layout_big_live:

                // The live auto-update mode takes the values 0, 1 or 2 below. Any other value
                // starts nothing once the cached counts are present.
                final int liveAutoUpdateProgram = CacheUtils.getLiveAutoUpdateProgram(this);
                final ChannelCounts programCountMode = CacheUtils.getProgramCountMode(this);
                // The mode is only consulted when the cached counts report at least one category
                // and one program. Otherwise live data is loaded first with code 0.
                if (programCountMode != null && programCountMode.getCategoryCount() > 0 && programCountMode.getProgramCount() > 0) {
                    if (liveAutoUpdateProgram == 0) {
                        LoadingActivity.enter(this, 0);
                    } else if (liveAutoUpdateProgram == 1) {
                        // Mode 1 opens playback directly only if today's flag is set. The flag key
                        // joins "updateData", the zero-clock value for now and the account id: for
                        // value T and account 7 the key is "updateData" + T + "7". 86400000 ms is
                        // 24 hours, so the second value belongs to the previous day, and its key
                        // is removed before loading. This file only reads and removes these keys.
                        long today0Millis = StatsManager.getZeroClockTimestamp(System.currentTimeMillis());
                        LogUtils.d("today0Millis==" + today0Millis);

                        long yesterday0Millis = StatsManager.getZeroClockTimestamp(System.currentTimeMillis() - 86400000L);
                        LogUtils.d("yesterday0Millis==" + yesterday0Millis);
                        boolean isTodayUpdate = SharePrefsUtils.getBoolean(VSApplication.application, "updateData" + today0Millis + account.getAccountId(), false);

                        LogUtils.d("isTodayUpdate==" + isTodayUpdate);
                        if (isTodayUpdate) {
                            startActivity(new Intent(this, LivePlayActivity.class));
                        } else {
                            SharePrefsUtils.removeKey(VSApplication.application, "updateData" + yesterday0Millis + account.getAccountId());
                            LoadingActivity.enter(this, 0);
                        }
                    } else if (liveAutoUpdateProgram == 2) {
                        // Mode 2: the first click sets the flag before showing the prompt, so
                        // every later click goes straight to playback whichever button was
                        // pressed.
                        boolean isEveryTimeFlag = CacheUtils.getLiveIsAutoUpdateProgram(this);
                        if (isEveryTimeFlag) {
                            startActivity(new Intent(this, LivePlayActivity.class));
                        } else {
                            CacheUtils.setLiveIsAutoUpdateProgram(this, true);
                            final PromptNewDialog promptDialog = PromptNewDialog.newInstance(HomeActivity.this, getString(R.string.update_live_tips),
                                    getString(R.string.confirm), getString(R.string.cancel), "updateData");
                            // The right button opens LivePlayActivity directly.
                            promptDialog.setRightClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    promptDialog.dismiss();
                                    startActivity(new Intent(HomeActivity.this, LivePlayActivity.class));
                                }
                            });
                            // The left button goes through LoadingActivity with code 0 instead.
                            promptDialog.setLeftClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    promptDialog.dismiss();
                                    LoadingActivity.enter(HomeActivity.this, 0);
                                }
                            });
                            promptDialog.show();
                        }
                    }
                } else {
                    LoadingActivity.enter(this, 0);
                }
                break;
            case R.id.layout_vod:
            case R.id.layout_vod_series:
                // VOD and the combined VOD/series tile share this branch and read the VOD/series
                // auto-update mode.
                int vodSeriesAutoUpdateProgram = CacheUtils.getVodSeriesAutoUpdateProgram(this);
                if (CommUtils.useDatabaseForVodSeries()) {
                    // With the database path, a stored VOD data value of zero or less forces a
                    // load with code 1 before the mode is looked at.
                    if (CacheUtils.getPresfsKeyVodData() <= 0) {
                        LoadingActivity.enter(this, 1);
                    } else {
                        dealvodOrVodSeriesAutoUpdateConfig(account, vodSeriesAutoUpdateProgram);
                    }
                } else {
                    // Without the database path the list screen opens directly. The flag is true
                    // here and false in the series branch.
                    VodSeriesActivity.enter(this, true);
                }
                break;
            case R.id.layout_series:
                // Reads the same VOD/series auto-update setting as the VOD branch, but checks the
                // separate series data value and uses code 2.
                int seriesAutoUpdateProgram = CacheUtils.getVodSeriesAutoUpdateProgram(this);
                if (CommUtils.useDatabaseForVodSeries()) {
                    if (CacheUtils.getPresfsKeySeriesData() <= 0) {
                        LoadingActivity.enter(this, 2);
                    } else {
                        dealSeriesAutoUpdateConfig(account, seriesAutoUpdateProgram);
                    }
                } else {
                    VodSeriesActivity.enter(this, false);
                }
                break;
            // These two ids and the account and settings ids are not set up in initListener, so
            // they are reached only through the bottom-row children if those carry them.
            case R.id.layout_history:
                startActivity(new Intent(this, PlayHistoryActivity.class));
                break;
            case R.id.layout_fav:
                startActivity(new Intent(this, FavouriteActivity.class));
                break;

            case R.id.layout_live_m3u8_rl:
                // The mode is read before the asynchronous count and captured for both callbacks.
                final int liveCautoUpdateProgram = CacheUtils.getLiveAutoUpdateProgram(this);
                // Count the stored streams off the main thread before deciding where to go
                Observable.create(new ObservableOnSubscribe<Long>() {
                    @Override
                    public void subscribe(ObservableEmitter<Long> e) throws Exception {
                        // The count runs on an io thread and is delivered on the main thread,
                        // where the callbacks start activities.
                        e.onNext(TPLiveStreamListDaoHelper.getTpLiveStreamListCountByAccountId(account.getAccountId()));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<Long>() {
                            @Override
                            public void onSuccess(Long count) {
                                // With no stored streams for this account, the playlist is loaded
                                // first with code 3.
                                if (count <= 0) {
                                    LoadingActivity.enter(HomeActivity.this, 3);
                                } else {
                                    dealM3u8JumpBySettingConfig(liveCautoUpdateProgram, account);
                                }
                            }

                            @Override
                            public void onFail(int status, String msg) {
                                // A failed count follows the settings as if streams were stored.
                                dealM3u8JumpBySettingConfig(liveCautoUpdateProgram, account);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                // Adding the disposable here is what lets onDestroy cancel a query
                                // that is still in flight.
                                compositeDisposable.add(d);
                            }
                        });
                break;
            case R.id.layout_m3u8_fav_rl: {
                Intent intent = new Intent(this, FavouriteActivity.class);
                // Passes type 3 to FavouriteActivity; the other favourites entry in this method
                // passes no extra.
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            }

        }
    }


    /**
     * Applies the VOD/series auto-update mode (0, 1 or 2) when stored data exists. Any other value
     * starts nothing.
     */
    private void dealvodOrVodSeriesAutoUpdateConfig(Account account, int vodSeriesAutoUpdateProgram) {
        if (vodSeriesAutoUpdateProgram == 0) {
            // Mode 0 always reloads through LoadingActivity with code 1.
            LoadingActivity.enter(this, 1);
        } else if (vodSeriesAutoUpdateProgram == 1) {
            long today0Millis = StatsManager.getZeroClockTimestamp(System.currentTimeMillis());
            LogUtils.d("today0Millis==" + today0Millis);

            long yesterday0Millis = StatsManager.getZeroClockTimestamp(System.currentTimeMillis() - 86400000L);
            LogUtils.d("yesterday0Millis==" + yesterday0Millis);
            // Same once-per-day rule as the live tile, but with the "updateDataVodSeries" prefix,
            // so the live and VOD flags are separate keys for the same account.
            boolean isTodayUpdate = SharePrefsUtils.getBoolean(VSApplication.application, "updateDataVodSeries" + today0Millis + account.getAccountId(), false);

            LogUtils.d("isTodayUpdate==" + isTodayUpdate);
            if (isTodayUpdate) {
                VodSeriesActivity.enter(this, true);
            } else {
                SharePrefsUtils.removeKey(VSApplication.application, "updateDataVodSeries" + yesterday0Millis + account.getAccountId());
                LoadingActivity.enter(this, 1);
            }
        } else if (vodSeriesAutoUpdateProgram == 2) {
            boolean isVodEveryTimeFlag = CacheUtils.getVodSeriesIsAutoUpdateProgram(this);
            if (isVodEveryTimeFlag) {
                VodSeriesActivity.enter(this, true);
            } else {
                // The flag is set before the prompt appears, so the prompt shows only on the first
                // click under mode 2.
                CacheUtils.setVodSeriesIsAutoUpdateProgram(this, true);
                final PromptNewDialog promptDialog = PromptNewDialog.newInstance(HomeActivity.this, getString(R.string.update_live_tips),
                        getString(R.string.confirm), getString(R.string.cancel), "updateData");
                // The right button opens the list with true; the left button reloads with code 1.
                promptDialog.setRightClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptDialog.dismiss();
                        VodSeriesActivity.enter(HomeActivity.this, true);
                    }
                });
                promptDialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptDialog.dismiss();
                        LoadingActivity.enter(HomeActivity.this, 1);
                    }
                });
                promptDialog.show();
            }
        }
    }

    /**
     * Series counterpart of the VOD method: same mode values, with false for the list screen and
     * code 2 for loading.
     */
    private void dealSeriesAutoUpdateConfig(Account account, int seriesAutoUpdateProgram) {
        if (seriesAutoUpdateProgram == 0) {
            LoadingActivity.enter(this, 2);
        } else if (seriesAutoUpdateProgram == 1) {
            long today0Millis = StatsManager.getZeroClockTimestamp(System.currentTimeMillis());
            LogUtils.d("today0Millis==" + today0Millis);

            long yesterday0Millis = StatsManager.getZeroClockTimestamp(System.currentTimeMillis() - 86400000L);
            LogUtils.d("yesterday0Millis==" + yesterday0Millis);
            // Uses the "updateDataSeries" prefix, so series keeps its own daily flag apart from
            // VOD and live.
            boolean isTodayUpdate = SharePrefsUtils.getBoolean(VSApplication.application, "updateDataSeries" + today0Millis + account.getAccountId(), false);

            LogUtils.d("isTodayUpdate==" + isTodayUpdate);
            if (isTodayUpdate) {
                VodSeriesActivity.enter(this, false);
            } else {
                SharePrefsUtils.removeKey(VSApplication.application, "updateDataSeries" + yesterday0Millis + account.getAccountId());
                LoadingActivity.enter(this, 2);
            }
        } else if (seriesAutoUpdateProgram == 2) {
            boolean isSeriesEveryTimeFlag = CacheUtils.getSeriesIsAutoUpdateProgram(this);
            if (isSeriesEveryTimeFlag) {
                VodSeriesActivity.enter(this, false);
            } else {
                // The series prompt has its own stored flag, separate from the VOD and live ones.
                CacheUtils.setSeriesIsAutoUpdateProgram(this, true);
                final PromptNewDialog promptDialog = PromptNewDialog.newInstance(HomeActivity.this, getString(R.string.update_live_tips),
                        getString(R.string.confirm), getString(R.string.cancel), "updateData");
                promptDialog.setRightClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptDialog.dismiss();
                        VodSeriesActivity.enter(HomeActivity.this, false);
                    }
                });
                promptDialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptDialog.dismiss();
                        LoadingActivity.enter(HomeActivity.this, 2);
                    }
                });
                promptDialog.show();
            }
        }
    }


    /**
     * Applies the live auto-update mode to the playlist tile once streams are known to exist, or
     * once the count has failed.
     */
    private void dealM3u8JumpBySettingConfig(int liveCautoUpdateProgram, Account account) {
        if (liveCautoUpdateProgram == 0) {
            // In mode 0, a server URL that begins with a slash opens playback directly; any other
            // URL reloads with code 3.
            if(account.getServerUrl().startsWith("/")){
                startActivity(new Intent(this, LivePlayActivity.class));
            }else {
                LoadingActivity.enter(this, 3);
            }
        } else if (liveCautoUpdateProgram == 1) {
            long today0Millis = StatsManager.getZeroClockTimestamp(System.currentTimeMillis());
            LogUtils.d("today0Millis==" + today0Millis);

            long yesterday0Millis = StatsManager.getZeroClockTimestamp(System.currentTimeMillis() - 86400000L);
            LogUtils.d("yesterday0Millis==" + yesterday0Millis);
            // Uses the same "updateData" prefix as the live tile in onClick, so one flag for today
            // covers both paths for the account.
            boolean isTodayUpdate = SharePrefsUtils.getBoolean(VSApplication.application, "updateData" + today0Millis + account.getAccountId(), false);

            LogUtils.d("isTodayUpdate==" + isTodayUpdate);
            if (isTodayUpdate) {
                startActivity(new Intent(this, LivePlayActivity.class));
            } else {
                SharePrefsUtils.removeKey(VSApplication.application, "updateData" + yesterday0Millis + account.getAccountId());
                LoadingActivity.enter(this, 3);
            }
        } else if (liveCautoUpdateProgram == 2) {
            boolean isEveryTimeFlag = CacheUtils.getLiveIsAutoUpdateProgram(this);
            if (isEveryTimeFlag) {
                startActivity(new Intent(this, LivePlayActivity.class));
            } else {
                // Shares the live prompt flag with the live tile, so whichever path prompts first,
                // the other goes straight to playback afterwards.
                CacheUtils.setLiveIsAutoUpdateProgram(this, true);
                final PromptNewDialog promptDialog = PromptNewDialog.newInstance(HomeActivity.this, getString(R.string.update_live_tips),
                        getString(R.string.confirm), getString(R.string.cancel), "updateData");
                // The right button opens LivePlayActivity; the left button reloads with code 3.
                promptDialog.setRightClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptDialog.dismiss();
                        startActivity(new Intent(HomeActivity.this, LivePlayActivity.class));
                    }
                });
                promptDialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptDialog.dismiss();
                        LoadingActivity.enter(HomeActivity.this, 3);
                    }
                });
                promptDialog.show();
            }
        }
    }

    /**
     * Back is consumed and shows the exit dialog instead of finishing the home screen. Other keys
     * keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showEXitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Releasing the menu key opens the account screen; other key releases keep default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            AccountActivity.goAccountActivity(this);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Hides every child of the root view, then shows or hides the loading view.
     */
    private void showLoading(boolean isShow) {
        // Returns early if the views have not been found yet.
        if (rootView == null || loading == null) {
            return;
        }
        int childCount = rootView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            rootView.getChildAt(i).setVisibility(View.GONE);
        }

        loading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // On hide, only the bottom row and the top bar come back. updateUI then sets which tiles
        // are visible, and showM3u8Page may hide the bottom row again.
        if (!isShow) {
            if (layout_bottom != null)
                layout_bottom.setVisibility(View.VISIBLE);
            if (top_layout != null)
                top_layout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Delivered on the main thread. It shows a login-failed toast, opens the account screen and
     * finishes the home screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTokenIsNull(TokenIsNullEvent tokenIsNullEvent) {
        LogUtils.e(" remove home    Activity 2");
        ToastUtils.showToast(VSApplication.applicationBaseContext.getString(R.string.account_login_failed));
        startActivity(new Intent(this, AccountActivity.class));
        finish();
    }
}
