/*
 * Creates a Retrofit client for the QR code account API. Each createRetrofit call rereads the
 * shared XcpeUrl qrcode value and falls back to a built-in default. It then builds a new OkHttp
 * client with body logging and a new HttpApi proxy, so nothing is reused between calls.
 */
package com.vs.vsplayer.http.retrofit;

import android.text.TextUtils;

import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.entity.XcpeUrl;
import com.vs.vsplayer.http.entity.ServerResponse;
import okhttp3.logging.HttpLoggingInterceptor;
import com.vs.vsplayer.util.XcpeDataUtils;
import com.vs.vsplayer.utils.LogUtils;

import io.reactivex.Observable;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class QrCodeRetrofit {
    /**
     * Static and overwritten by every createRetrofit call, so it holds the URL of the most recent
     * instance built.
     */
    private static String BASE_URL = "https://qrcode-config.example";

    public QrCodeRetrofit() {
    }

    public HttpApi createRetrofit() {

        XcpeUrl xcpeIpAddress = null;
        try {
            xcpeIpAddress = XcpeDataUtils.queryShare(VSApplication.application);
        } catch (Exception e) {
            LogUtils.w(" xxm ------------ > " + e);
        }
        // An empty or missing qrcode value resets the URL to the default instead of keeping the
        // previous one.
        if (xcpeIpAddress != null && !TextUtils.isEmpty(xcpeIpAddress.getQrcode())) {
            BASE_URL = xcpeIpAddress.getQrcode();
        } else {
            BASE_URL = "https://qrcode-config.example";
        }
        BASE_URL = BASE_URL.endsWith("/") ? BASE_URL : BASE_URL + "/";
        LogUtils.w(" xxm ------------ > " + BASE_URL);

        Retrofit.Builder builder = new Retrofit.Builder()
                .client(createClient())
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        return builder.build().create(HttpApi.class);
    }

    private OkHttpClient createClient() {
        // BODY level logs the request and response lines, headers and bodies through LogUtils.
        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BODY;
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {

                LogUtils.i("OkHttp -> " + message);
            }
        });
        logInterceptor.setLevel(logLevel);

        // NO_PROXY makes the client connect directly and ignore any system proxy; reads wait up to
        // 30 s and connects up to 10 s.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .connectTimeout(10000, TimeUnit.MILLISECONDS);
        builder.addInterceptor(logInterceptor);
        return builder.build();
    }

    /**
     * Each call POSTs the given object serialised to JSON by Gson and parses the reply into
     * ServerResponse. The leading "/" makes these paths ignore any path in the base URL.
     */
    public interface HttpApi {

        @POST("/api/account")
        Observable<ServerResponse> getAccountData(@Body Object post);

        @POST("/api/delete")
        Observable<ServerResponse> deleteCode(@Body Object post);

        @POST("/api/refresh")
        Observable<ServerResponse> refreshCode(@Body Object post);
    }
}
