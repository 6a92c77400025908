package cn.vs.versionchecklib.http;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The version-check library's HTTP calls. Requests run on their own thread; the result comes
 * back on the main thread through ResponseCall.
 */
public class HttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * POSTs the JSON text to the URL; a 2xx reply's body goes to onSuccess, anything else
     * (a bad URL, a network error, another status) to onError.
     */
    public static void doPost(Context context, final String url, HttpCallbackStringListener listener, final String json) {
        final ResponseCall<String> call = new ResponseCall<>(context, listener);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder()
                            .url(url)
                            .post(RequestBody.create(JSON, json == null ? "" : json))
                            .build();
                    try (Response response = CLIENT.newCall(request).execute()) {
                        ResponseBody body = response.body();
                        if (!response.isSuccessful() || body == null) {
                            throw new IOException("HTTP " + response.code());
                        }
                        call.doSuccess(body.string());
                    }
                } catch (Exception e) {
                    call.doFail(e);
                }
            }
        }, "version-request").start();
    }
}
