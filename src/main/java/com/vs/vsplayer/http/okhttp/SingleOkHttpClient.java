/*
 * Keeps one shared OkHttpClient, built on first use with a 10 s connect timeout and a 60 s read
 * and write timeout. It also offers an interceptor helper that repeats a failed request once.
 * Callers must go through getClient, since the field stays null until that first call.
 */
package com.vs.vsplayer.http.okhttp;

import android.os.Looper;
import android.util.Log;

import com.vs.vsplayer.utils.LogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SingleOkHttpClient {
    private static OkHttpClient mClient = null;
    private static final String TAG = "SingleOkHttpClient";

    private SingleOkHttpClient() {
    }

    public static OkHttpClient getClient() {
        if (mClient == null) {
            synchronized (SingleOkHttpClient.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a client.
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
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS).build();
        Log.d(TAG, "initOkHttpClient() connectTimeoutMillis=" + client.connectTimeoutMillis());
        return client;
    }

    /**
     * If the first proceed throws IOException, the same request is sent again once. An IOException
     * from that second try reaches the caller, so there are at most two attempts.
     */
    public static Response handleIOException(Interceptor.Chain chain) throws IOException {

        LogUtils.i("work thread -> " + (Looper.getMainLooper() != Looper.myLooper()));
        IOException ioException = null;
        Response response;
        try {
            response = chain.proceed(chain.request());
        } catch (IOException e) {
            LogUtils.e("Error: " + e);
            ioException = e;
            response = null;
        }
        if (ioException != null) {
            if (response != null) {
                response.close();
            }
            Request request = chain.request();
            LogUtils.v("Request retry:" + request.url());
            response = chain.proceed(request);
        } else {
            LogUtils.v("Use proceed response.");
        }
        return response;
    }
}
