/*
 * Builds the shared OkHttp client, the Retrofit instance and the OneApiService created from them,
 * once per process. The base URL comes from the shared XcpeUrl upload value when present,
 * otherwise from a built-in default, and is made to end in a slash. RetrofitUrlManager wraps the
 * client, so requests marked with a Domain-Name header can be sent to another host.
 */
package com.vs.vsplayer.http.retrofit;

import android.text.TextUtils;

import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.entity.XcpeUrl;
import com.vs.vsplayer.util.XcpeDataUtils;
import com.vs.vsplayer.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetWorkManager {
    private final OkHttpClient mOkHttpClient;
    private final Retrofit mRetrofit;
    private final OneApiService mOneApiService;

    /**
     * INSTANCE is built on the first getInstance call, and class initialisation makes that
     * thread-safe without a lock.
     */
    private static class NetWorkManagerHolder {
        private static final NetWorkManager INSTANCE = new NetWorkManager();
    }

    public final static NetWorkManager getInstance() {
        return NetWorkManagerHolder.INSTANCE;
    }

    private NetWorkManager() {
        RetrofitUrlManager.getInstance().setContext(VSApplication.application);

        mOkHttpClient = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .readTimeout(5L, TimeUnit.SECONDS)
                .connectTimeout(3, TimeUnit.SECONDS)
                .build();

        XcpeUrl xcpeIpAddress = null;
        // Any exception while reading the shared config leaves the value null, which selects the
        // default address.
        try {
            xcpeIpAddress = XcpeDataUtils.queryShare(VSApplication.application);
        } catch (Exception e) {

        }

        String baseUrl;
        if (xcpeIpAddress != null && !TextUtils.isEmpty(xcpeIpAddress.getUpload())) {
            baseUrl = xcpeIpAddress.getUpload();
        } else {
            baseUrl = "http://upload-server.example:8010";
        }
        if(!baseUrl.endsWith("/")){

            baseUrl = baseUrl + "/";
        }
        LogUtils.w("xxm --> user network manager url is  " + baseUrl);

        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(mOkHttpClient)
                .build();
        mOneApiService = mRetrofit.create(OneApiService.class);
    }


    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    public OneApiService getOneApiService() {
        return mOneApiService;
    }

}
