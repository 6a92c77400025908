package com.vs.vsplayer.bizerror;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.http.retrofit.NetWorkManager;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.Utils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import cn.vs.versionchecklib.utils.BuildPropUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Business-error reports: the device facts, and what went wrong (a play link that could not be
 * had, an account check that failed, data that came back empty), sent as JSON to
 * {NetWorkManager base}/player/devicelog in the background. A report that cannot be sent is
 * only logged.
 */
public class BizErrorManager {
    private static final String DEVICE_LOG_PATH = "player/devicelog";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The device facts; the MAC is taken from the interfaces, else the ro.boot.mac property,
     * else the CPU-based virtual MAC, in that order (as the MAC dialogs do).
     */
    public static DevInfo createDevInfo() {
        DevInfo devInfo = new DevInfo();
        String mac = "";
        if (VSApplication.application != null) {
            mac = Utils.getMac(VSApplication.application);
        }
        if (TextUtils.isEmpty(mac)) {
            mac = BuildPropUtils.getString("ro.boot.mac", "");
        }
        if (TextUtils.isEmpty(mac) && VSApplication.application != null) {
            mac = Utils.getVirMacByCpuId(VSApplication.application);
        }
        devInfo.setMac(mac);
        devInfo.setFingerprint(Build.FINGERPRINT);
        devInfo.setAndroidVersion(Build.VERSION.RELEASE);
        devInfo.setModel(Build.MODEL);
        return devInfo;
    }

    public static void sendBizException(String title, String message) {
        sendBizException(null, title, message);
    }

    /**
     * Reports an error; with an account, its type and server go along so the report says which
     * source failed.
     */
    public static void sendBizException(Account account, String title, String message) {
        Map<String, Object> report = new LinkedHashMap<>();
        DevInfo devInfo = createDevInfo();
        report.put("mac", devInfo.getMac());
        report.put("fingerprint", devInfo.getFingerprint());
        report.put("androidVersion", devInfo.getAndroidVersion());
        report.put("model", devInfo.getModel());
        report.put("title", title);
        report.put("message", message);
        if (account != null) {
            report.put("accountType", account.getAccountType());
            report.put("serverUrl", account.getServerUrl());
        }
        report.put("time", System.currentTimeMillis());
        String json = new Gson().toJson(report);
        LogUtils.w("biz exception: " + json);
        try {
            NetWorkManager manager = NetWorkManager.getInstance();
            String url = manager.getRetrofit().baseUrl().toString() + DEVICE_LOG_PATH;
            Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
            manager.getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.w("biz exception not sent: " + e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    LogUtils.i("biz exception sent: " + response.code());
                    response.close();
                }
            });
        } catch (Exception e) {
            LogUtils.w("biz exception not sent: " + e);
        }
    }

    /**
     * Reports the link under the title when checkVideoValidated rejects it.
     */
    public static void checkVideoLink(String title, String url) {
        if (!checkVideoValidated(url)) {
            sendBizException(title, "Play Link Invalid: " + url);
        }
    }

    /**
     * Whether the text is a stream address a player can open: a Stalker command's address
     * part (the text after a leading word such as "ffmpeg ") must be an absolute URL of a
     * stream scheme with a host other than the "localhost" placeholder that portals put in
     * commands still to be resolved, and must not carry an empty "stream" parameter (what a
     * portal returns when it could not make the link). "ffmpeg http://host/live/1.ts" passes;
     * "/media/12.mpg", "ffmpeg http://localhost/ch/1_" and "http://host/play?stream=&t=1" fail.
     */
    public static boolean checkVideoValidated(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String link = url.trim();
        int space = link.indexOf(' ');
        if (space >= 0) {
            link = link.substring(space + 1).trim();
        }
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        switch (scheme.toLowerCase(Locale.US)) {
            case "http":
            case "https":
            case "rtmp":
            case "rtsp":
            case "rtp":
            case "udp":
            case "mms":
                break;
            default:
                return false;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host) || "localhost".equalsIgnoreCase(host)) {
            return false;
        }
        if (uri.isHierarchical()) {
            String stream = uri.getQueryParameter("stream");
            if (stream != null && stream.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
