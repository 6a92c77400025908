/*
 * Posts a JSON body to a URL given by the caller and parses the reply into an LprDataItem.
 * getStreamLprData hands each call to a new thread. On that thread ReqStreamLprData sends the
 * request synchronously on the single OkHttpClient made in getInstance. It reports the result
 * through EventHub.postGetStreamLprDataEvent.
 */
package com.vs.vsplayer.http.retrofit;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.vs.vsplayer.event.CustomApiCA01.GetStreamLprDataEvent;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.LprDataItem;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl.Lsr_body;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class XstreamHttpCA01LprData {
    public static final String TAG = XstreamHttpCA01LprData.class.getSimpleName();
    private static XstreamHttpCA01LprData httpUtils;
    private OkHttpClient fr_OkHttpClient;
    private String Cmd;

    private XstreamHttpCA01LprData()
    {

    }

    /**
     * The OkHttpClient is created only here, so instances must come from getInstance.
     */
    public static synchronized XstreamHttpCA01LprData getInstance() {
        if (httpUtils == null) {
            httpUtils = new XstreamHttpCA01LprData();
            httpUtils.InitOkHtttpEnv();
        }
        return httpUtils;
    }

    private void InitOkHtttpEnv() {
        fr_OkHttpClient = new OkHttpClient();
    }

    /**
     * Cmd is used as the full request URL and is not joined to any base URL.
     */
    private void ReqStreamLprData(String Cmd, Lsr_body fr_Lsr_body) {
        String jsonStr = "";
        RequestBody body;

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The same Gson instance writes the request body and later reads the reply.
        Gson gson = new Gson();
        jsonStr =  gson.toJson(fr_Lsr_body);
        body=RequestBody.create(mediaType,jsonStr);

        Request request = new Request
                .Builder()
                .post(body)
                .url(Cmd)
                .build();
        Call call = fr_OkHttpClient.newCall(request);
        try (Response response = call.execute()) {
            // A non-2xx response posts no event. An IOException or unparsable body posts code 1 with null.
            if (response.isSuccessful()) {
                LprDataItem lpl_data;

                jsonStr = response.body().string();
                // Gson returns null for an empty body, which lands in the null branch below.
                // Malformed JSON throws JsonParseException and is handled by the catch.
                lpl_data = gson.fromJson(jsonStr, LprDataItem.class);
                if (lpl_data != null) {
                    Log.d(TAG, "ReqStreamLprData() getSuccess=" + lpl_data.getSuccess());
                    EventHub.postGetStreamLprDataEvent(GetStreamLprDataEvent.SUCCESS,lpl_data);
                }
                else {
                    Log.e(TAG, "ReqStreamLprData() lpl_data is null, error.");
                    EventHub.postGetStreamLprDataEvent(GetStreamLprDataEvent.FAIL,lpl_data);
                }

            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            Log.e(TAG, "ReqStreamLprData() lpl_data is null, error.");
            EventHub.postGetStreamLprDataEvent(GetStreamLprDataEvent.FAIL, null);
        }
    }

    public void getStreamLprData(String Cmd, Lsr_body fr_Lsr_body) {
        // Each call runs on its own thread because execute blocks; results come back only through
        // the event.
        new Thread(){
            @Override
            public void run() {
                ReqStreamLprData(Cmd, fr_Lsr_body);
            }
        }.start();
    }
}
