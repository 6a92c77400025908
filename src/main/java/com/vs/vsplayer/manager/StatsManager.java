package com.vs.vsplayer.manager;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.bizerror.BizErrorManager;
import com.vs.vsplayer.entity.IpComAddressBean;
import com.vs.vsplayer.entity.StatsDeviceInfo;
import com.vs.vsplayer.http.retrofit.NetWorkManager;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.SharePrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Install and active statistics for the vendor server:
 * POST {NetWorkManager base}/player/api/stats/{install|active} with the JSON of
 * StatsDeviceInfo {mac, vendor, model, type, country}; the country is looked up first through
 * the "ipaddress" domain and stays empty when that fails.
 * Type 1 (install) is sent until the server has taken it once (pref app_install), type 2
 * (active) when an account logs in before the app counts as active (pref app_active), and
 * excuteActiveReport sends a type 2 report at most once a day (pref daystr; it does not set
 * app_active) and retries an install or active report that failed (prefs
 * send_install_server_failed, send_active_server_failed).
 */
public class StatsManager {
    public static final int TYPE_INSTALL = 1;
    public static final int TYPE_ACTIVE = 2;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static volatile StatsManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable activeTask;

    private StatsManager() {
    }

    public static StatsManager getInstance() {
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new StatsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Midnight (local time zone) of the day that holds the given time, in milliseconds.
     */
    public static long getZeroClockTimestamp(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Sends one report of the type in the background and records the outcome in the prefs.
     */
    public void reportStatToServer(final int type) {
        send(type, true);
    }

    /**
     * With record false (the daily active report) the prefs are left alone, so a day's report
     * does not make the app count as activated.
     */
    private void send(final int type, final boolean record) {
        final String path = type == TYPE_INSTALL ? "install" : "active";
        final String doneKey = type == TYPE_INSTALL ? Constant.APPREPORTTYPE.install : Constant.APPREPORTTYPE.active;
        final String failedKey = type == TYPE_INSTALL ? Constant.APPREPORTTYPE.send_install_server_failed
                : Constant.APPREPORTTYPE.send_active_server_failed;
        final NetWorkManager manager = NetWorkManager.getInstance();
        manager.getOneApiService().getIpAddress()
                .map(body -> {
                    String country = "";
                    try {
                        IpComAddressBean bean = new Gson().fromJson(body.string(), IpComAddressBean.class);
                        if (bean != null && bean.address != null) {
                            country = bean.address;
                        }
                    } finally {
                        body.close();
                    }
                    return country;
                })
                .onErrorReturnItem("")
                .flatMap(country -> {
                    StatsDeviceInfo info = new StatsDeviceInfo();
                    info.mac = BizErrorManager.createDevInfo().getMac();
                    info.vendor = Build.MANUFACTURER;
                    info.model = Build.MODEL;
                    info.type = type;
                    info.country = country;
                    String json = new Gson().toJson(info);
                    LogUtils.i("report stats " + path + ": " + json);
                    return manager.getOneApiService().reportStatsPath(path, RequestBody.create(JSON, json));
                })
                .subscribeOn(Schedulers.io())
                .subscribe(body -> {
                    body.close();
                    LogUtils.i("stats " + path + " reported");
                    if (!record) {
                        return;
                    }
                    SharePrefsUtils.putBoolean(VSApplication.application, doneKey, true);
                    SharePrefsUtils.putBoolean(VSApplication.application, failedKey, false);
                }, error -> {
                    LogUtils.w("stats " + path + " not reported: " + error);
                    if (!record) {
                        return;
                    }
                    SharePrefsUtils.putBoolean(VSApplication.application, failedKey, true);
                });
    }

    /**
     * Every period (and once at once): sends the day's active report unless it went out today
     * already, and retries the install or active report that failed before. A second call
     * replaces the first schedule.
     */
    public void excuteActiveReport(final long periodMillis) {
        if (activeTask != null) {
            handler.removeCallbacks(activeTask);
        }
        activeTask = new Runnable() {
            @Override
            public void run() {
                checkReports();
                handler.postDelayed(this, periodMillis);
            }
        };
        handler.post(activeTask);
    }

    private void checkReports() {
        if (VSApplication.application == null) {
            return;
        }
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String lastDay = SharePrefsUtils.getString(VSApplication.application, Constant.APPREPORTTYPE.daystr, "");
        if (!SharePrefsUtils.getBoolean(VSApplication.application, Constant.APPREPORTTYPE.install, false)
                && SharePrefsUtils.getBoolean(VSApplication.application, Constant.APPREPORTTYPE.send_install_server_failed, false)) {
            reportStatToServer(TYPE_INSTALL);
        }
        if (!today.equals(lastDay)) {
            SharePrefsUtils.putString(VSApplication.application, Constant.APPREPORTTYPE.daystr, today);
            send(TYPE_ACTIVE, false);
        }
        if (!SharePrefsUtils.getBoolean(VSApplication.application, Constant.APPREPORTTYPE.active, false)
                && SharePrefsUtils.getBoolean(VSApplication.application, Constant.APPREPORTTYPE.send_active_server_failed, false)) {
            reportStatToServer(TYPE_ACTIVE);
        }
    }
}
