/*
 * Keeps a second shared OkHttpClient, created lazily with the same double-checked pattern. It
 * differs from SingleOkHttpClient by bypassing proxies, adding an AuthInterceptor to every call
 * and using 25 s read and write timeouts.
 */
package com.vs.vsplayer.http.okhttp;

import android.util.Log;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class SupportTokenCheckClient {

    private static OkHttpClient mClient = null;
    private static final String TAG = "SupportTokenCheckClient";

    private SupportTokenCheckClient() {
    }

    public static OkHttpClient getClient() {
        if (mClient == null) {
            synchronized (SupportTokenCheckClient.class) {
                if (mClient == null) {
                    mClient = initOkHttpClient();
                }
            }
        }
        return mClient;
    }

    //okhttp 初始化 及超时设置
    private static OkHttpClient initOkHttpClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .retryOnConnectionFailure(true)
                .addInterceptor(new AuthInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS).build();
        Log.d(TAG, "initOkHttpClient() connectTimeoutMillis=" + client.connectTimeoutMillis());
        return client;
    }
}
