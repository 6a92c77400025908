/*
 * Requests a stream URL from the active account's server through Retrofit and RxJava. getStreamUrl
 * subscribes to getStreamUrlFunc. On every call, getStreamUrlFunc rebuilds the Retrofit client
 * from apiBaseUrl, fills a fresh query map with action=get_stream_url and calls
 * HttpApi.getStreamUrlInfo. The request runs on the io scheduler and the result arrives on the
 * main thread. There it becomes a GetStreamUrlEvent posted through EventHub.
 */
package com.vs.vsplayer.http.retrofit;

import android.util.Log;

import com.google.gson.Gson;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.event.CustomApiCA01.GetStreamUrlEvent;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl.StreamUrlItem;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrlRequestItem;
import com.vs.vsplayer.http.okhttp.SingleOkHttpClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class XstreamHttpCA01Utils {
    public static final String TAG = XstreamHttpCA01Utils.class.getSimpleName();
    private final String  ACTION = "action";
    private final String GET_STREAM_URL = "get_stream_url";

    private static XstreamHttpCA01Utils httpUtils;
    /**
     * Cached after the first apiBaseUrl call and not reloaded, so every rebuilt Retrofit targets
     * the server of the account that was active at that time.
     */
    private static Account account;
    /**
     * Shared by all calls; each getStreamUrlFunc call replaces it with a new map before adding the
     * action entry.
     */
    private static HashMap<String, String> hashMap;

    private Retrofit retrofit;
    private HttpApi fr_HttpApi;

    private XstreamHttpCA01Utils() {

    }

    /**
     * No setup happens here; Retrofit is built inside getStreamUrlFunc on each request.
     */
    public static synchronized XstreamHttpCA01Utils getInstance() {
        if (httpUtils == null) {

            httpUtils = new XstreamHttpCA01Utils();

        }
        return httpUtils;
    }

    private static void initMap() {
        if (hashMap != null) {
            hashMap = null;
        }
        hashMap = new HashMap<>();
    }

    public  String apiBaseUrl() {

        if (account == null) {
            account = AccountDaoHelper.getIsActivieAccount();
        }

        String UrlTotal = account.getServerUrl();
        Log.d(TAG, "apiBaseUrl() UrlTotal=" + UrlTotal);

        int portIdx = UrlTotal.lastIndexOf(":");
        String UrlApi = portIdx > UrlTotal.indexOf("//") ? UrlTotal.substring(0, portIdx) : UrlTotal;
        Log.d(TAG, "apiBaseUrl() UrlApi=" + UrlApi);

        return UrlApi;
    }

    public void initRetrofit() {

        // Uses the app-wide OkHttpClient from SingleOkHttpClient, Gson for bodies and the RxJava2
        // adapter so HttpApi methods can return Observables.
        retrofit = new Retrofit.Builder()
                .baseUrl(apiBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(SingleOkHttpClient.getClient())
                .build();


        fr_HttpApi = retrofit.create(HttpApi.class);

    }

    public void getStreamUrl(StreamUrlRequestItem fr_StreamUrlRequestItem)
    {

        getStreamUrlFunc(fr_StreamUrlRequestItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<StreamUrlItem>() {
                    @Override
                    public void onSuccess(StreamUrlItem fr_StreamUrlInfo) {

                        if (fr_StreamUrlInfo != null) {
                            String  Cmd = fr_StreamUrlInfo.getCmd();
                            Log.d(TAG, "getStreamUrl() Cmd=" + Cmd);

                            // Success needs a non-empty Cmd. A null or empty Cmd still passes the
                            // received item along, but with FAIL.
                            if (Cmd != null && Cmd.length() > 0) {
                                EventHub.postGetStreamUrlEvent(GetStreamUrlEvent.SUCCESS,fr_StreamUrlInfo);
                            }
                            else {
                                Log.e(TAG, "getStreamUrl() Cmd is null, error.");
                                EventHub.postGetStreamUrlEvent(GetStreamUrlEvent.FAIL,fr_StreamUrlInfo);
                            }
                        }
                        else {
                            Log.e(TAG, "getStreamUrl() fr_StreamUrlInfo is null, error.");
                            EventHub.postGetStreamUrlEvent(GetStreamUrlEvent.FAIL,fr_StreamUrlInfo);
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.e(TAG, "getStreamUrl() onFail, error, code=" + code);
                        EventHub.postGetStreamUrlEvent(GetStreamUrlEvent.FAIL,null);
                    }
                });
    }

    public Observable<StreamUrlItem> getStreamUrlFunc(StreamUrlRequestItem fr_StreamUrlRequestItem)
    {
        // Goes through httpUtils, which is this same object because getInstance is the only
        // creator. Rebuilding here guarantees fr_HttpApi exists before it is used below.
        httpUtils.initRetrofit();
        initMap();
        hashMap.put(ACTION,GET_STREAM_URL);

        Log.d(TAG, "getStreamUrlData() fr_StreamUrlRequestItem=" +fr_StreamUrlRequestItem.toString());
        Log.d(TAG, "getStreamUrlData() fr_StreamUrlRequestItem.json=" + new Gson().toJson(fr_StreamUrlRequestItem));

        // The Observable is cold: nothing is sent until getStreamUrl subscribes to it.
        return fr_HttpApi.getStreamUrlInfo(hashMap,fr_StreamUrlRequestItem);

    }



}
