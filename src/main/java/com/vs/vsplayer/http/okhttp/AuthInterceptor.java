package com.vs.vsplayer.http.okhttp;

import com.vs.vsplayer.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor of the token-checked client (SupportTokenCheckClient): a request that fails with
 * an IOException is sent once more (SingleOkHttpClient.handleIOException), and a reply that
 * rejects the credentials (401/403) is logged as a token failure and handed on unchanged, for
 * the caller's error path.
 */
public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = SingleOkHttpClient.handleIOException(chain);
        if (response.code() == 401 || response.code() == 403) {
            LogUtils.w("token rejected (" + response.code() + ") for " + chain.request().url());
        }
        return response;
    }
}
