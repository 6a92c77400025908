/*
 * Fetches a play URL by POSTing a JSON request item to the active account's server api endpoint
 * with OkHttp. getStreamDataInfo starts a thread that builds the URL through apiUrl and sends the
 * request synchronously. The outcome is reported only through EventHub.postGetStreamDataEvent, so
 * callers listen for that event rather than a return value. One OkHttpClient is built in
 * getInstance and reused for every request.
 */
package com.vs.vsplayer.http.retrofit;

import android.util.Log;

import com.google.gson.Gson;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.event.CustomApiCA01.GetStreamDataEvent;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamDataRequestItem;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class XstreamHttpCA01HttpOK {
    public static final String TAG = XstreamHttpCA01HttpOK.class.getSimpleName();
    private final String  ACTION = "action";
    private final String GET_STREAM_DATA = "get_stream_data";

    private static XstreamHttpCA01HttpOK httpUtils;
    /**
     * Loaded from AccountDaoHelper on the first apiUrl call and kept for the life of the process;
     * a later change of active account is not picked up here.
     */
    private static Account account;
    private static HashMap<String, String> hashMap;

    private OkHttpClient fr_OkHttpClient;

    private XstreamHttpCA01HttpOK()
    {

    }


    /**
     * Synchronized so two threads cannot each create an instance. The OkHttpClient is only set up
     * here, so the private constructor alone would leave fr_OkHttpClient null.
     */
    public static synchronized XstreamHttpCA01HttpOK getInstance() {
        if (httpUtils == null) {
            httpUtils = new XstreamHttpCA01HttpOK();
            httpUtils.InitOkHtttpEnv();
        }
        return httpUtils;
    }

    private static void initMap() {
        if (hashMap != null) {
            hashMap.clear();
        }
        hashMap = new HashMap<>();
    }

    private void InitOkHtttpEnv() {
        fr_OkHttpClient = new OkHttpClient();
    }

    public String apiUrl() {
        if (account == null) {
            account = AccountDaoHelper.getIsActivieAccount();
        }

        String UrlTotal = account.getServerUrl();
        Log.d(TAG, "apiBaseUrl() UrlTotal=" + UrlTotal);

        int portIdx = UrlTotal.lastIndexOf(":");
        String UrlApi = portIdx > UrlTotal.indexOf("//") ? UrlTotal.substring(0, portIdx) : UrlTotal;
        Log.d(TAG, "apiBaseUrl() UrlApi=" + UrlApi);

        String Argument = String.format("%s=%s",ACTION,GET_STREAM_DATA);
        String UrlAll = String.format("%s/%s?%s", UrlApi,"api",Argument);
        Log.d(TAG, "apiBaseUrl() UrlAll=" + UrlAll);

        return UrlAll;
    }

    private void ReqStreamDataInfo(StreamDataRequestItem fr_StreamDataRequestItem) {
        String Url = apiUrl();
        String jsonStr = "";
        RequestBody body;

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        Gson gson = new Gson();
        jsonStr =  gson.toJson(fr_StreamDataRequestItem);
        // Gson writes the request item's fields into the body, which is sent as application/json.
        body=RequestBody.create(mediaType,jsonStr);

        Request request = new Request
                .Builder()
                .post(body)
                .url(Url)
                .build();
        Call call = fr_OkHttpClient.newCall(request);
        // execute blocks until the reply arrives, which is why this runs on the thread started by
        // getStreamDataInfo. The try-with-resources closes the response after its body is read.
        try (Response response = call.execute()) {
            // A 2xx response posts the play URL; a non-2xx response or an IOException posts code 1.
            if (response.isSuccessful()) {
                String PlayerUrl;

                // The whole body text is taken as the play URL; it is not parsed as JSON.
                PlayerUrl = response.body().string();
                if (PlayerUrl != null) {
                    Log.d(TAG, "getStreamDataInfo() PlayerUrl=" + PlayerUrl);
                    EventHub.postGetStreamDataEvent(GetStreamDataEvent.SUCCESS,PlayerUrl);
                }
                else {
                    Log.e(TAG, "getStreamDataInfo() PlayerUrl is null, error.");
                    EventHub.postGetStreamDataEvent(GetStreamDataEvent.FAIL,null);
                }
            }
            else {
                Log.e(TAG, "getStreamDataInfo() http code=" + response.code());
                EventHub.postGetStreamDataEvent(GetStreamDataEvent.FAIL,null);
            }


        } catch (IOException e) {
            e.printStackTrace();
            EventHub.postGetStreamDataEvent(GetStreamDataEvent.FAIL,null);
        }
    }

    public void getStreamDataInfo(StreamDataRequestItem fr_StreamDataRequestItem) {
        // A fresh thread for every call, so concurrent calls run in parallel and their events may
        // arrive in any order.
        new Thread(){
            @Override
            public void run() {
                ReqStreamDataInfo(fr_StreamDataRequestItem);
            }
        }.start();
    }
}
