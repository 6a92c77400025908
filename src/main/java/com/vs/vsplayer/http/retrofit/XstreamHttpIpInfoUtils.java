/*
 * Looks up IP information from a fixed public lookup service through Retrofit. getInstance builds
 * the Retrofit client once. getIpInfoData subscribes to getIpInfo on the io scheduler. On the main
 * thread it copies a non-null result into the shared IpInfoItem instance and then posts an
 * IpInfoEvent through EventHub.
 */
package com.vs.vsplayer.http.retrofit;

import android.util.Log;

import com.vs.vsplayer.event.CustomApiCA01.IpInfoEvent;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.IpInfoItem;
import com.vs.vsplayer.http.okhttp.SingleOkHttpClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class XstreamHttpIpInfoUtils {

    public static final String TAG = XstreamHttpIpInfoUtils.class.getSimpleName();
    private static XstreamHttpIpInfoUtils httpUtils;

    private Retrofit retrofit;

    private HttpApi fr_HttpApi;

    private final static String IPInfoHttpUrl = "https://ipapi.co/";

    private final static int MAX_PROGRESS = 4;
    /**
     * Retrofit is built here on first use, so the object must come from getInstance before
     * getIpInfoData or getIpInfo is called.
     */
    public static synchronized XstreamHttpIpInfoUtils getInstance() {
        if (httpUtils == null) {

            httpUtils = new XstreamHttpIpInfoUtils();
            httpUtils.initRetrofit();
        }
        return httpUtils;
    }

    private XstreamHttpIpInfoUtils() {

    }

    public  String apiBaseUrl() {
        Log.d(TAG, "apiBaseUrl() IPInfoHttpUrl=" + IPInfoHttpUrl);

        return IPInfoHttpUrl;
    }

    public void initRetrofit() {

        // Uses the app-wide OkHttpClient, Gson for parsing and the RxJava2 adapter so HttpApi
        // calls return Observables.
        retrofit = new Retrofit.Builder()
                .baseUrl(apiBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(SingleOkHttpClient.getClient())
                .build();


        fr_HttpApi = retrofit.create(HttpApi.class);

    }

    public void getIpInfoData() {

        getIpInfo().subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<IpInfoItem>() {
                    @Override
                    public void onSuccess(IpInfoItem fr_IpInfo) {
                        // A null result posts FAIL and leaves the shared IpInfoItem as it was.
                        if (fr_IpInfo != null) {
                            // keep the result in the shared instance
                            IpInfoItem.getInstance().CopyClass(fr_IpInfo);
                            Log.d(TAG, "getIpInfoData() fr_IpInfo=" + fr_IpInfo.toString());
                            // The event carries the received object, not the shared copy.
                            EventHub.postIpInfoEvent(IpInfoEvent.SUCCESS,fr_IpInfo);
                        }
                        else {
                            EventHub.postIpInfoEvent(IpInfoEvent.FAIL,fr_IpInfo);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        // Posts FAIL with null data; code and msg are not passed on to listeners.
                        EventHub.postIpInfoEvent(IpInfoEvent.FAIL,null);
                    }
                });
    }

    public Observable<IpInfoItem> getIpInfo()
    {
        Log.d(TAG, "getIpInfo() start.");

        // Returns a cold Observable; the request is sent only when getIpInfoData or another caller
        // subscribes.
        return fr_HttpApi.getIpInfo();

    }

}
