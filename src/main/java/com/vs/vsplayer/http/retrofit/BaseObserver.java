package com.vs.vsplayer.http.retrofit;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.utils.LogUtils;

import org.json.JSONException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * The observer of the app's requests: a value goes to onSuccess, and any error to onFail with
 * a code. An HTTP error status keeps its status code (e.g. 404, 500); otherwise the failure is
 * mapped to Constant.HttpErrorCode: unknown host 100, unreadable reply (JSON/parse) 101, socket
 * timeout 102, other I/O error 104, anything else 103.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    /** The subscription handed to onSubscribe; subclasses read it after super.onSubscribe. */
    protected Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        int code = getErrorCode(e);
        String msg = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
        LogUtils.w("request failed, code " + code + ": " + e);
        onFail(code, msg);
    }

    @Override
    public void onComplete() {
    }

    public static int getErrorCode(Throwable e) {
        if (e instanceof HttpException) {
            return ((HttpException) e).code();
        }
        if (e instanceof UnknownHostException) {
            return Constant.HttpErrorCode.UNKNOWN_HOST_EXCEPTION;
        }
        if (e instanceof JsonParseException || e instanceof MalformedJsonException || e instanceof JSONException
                || e instanceof ParseException) {
            return Constant.HttpErrorCode.JSON_EXCEPTION;
        }
        if (e instanceof SocketTimeoutException) {
            return Constant.HttpErrorCode.SOCKET_TIMEOUT_EXCEPTION;
        }
        if (e instanceof IOException) {
            return Constant.HttpErrorCode.IOEXCEPTION;
        }
        return Constant.HttpErrorCode.UNKONWN_EXCEPTION;
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(int code, String msg);
}
