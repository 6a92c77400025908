/*
 * Delivers HTTP results to a HttpCallbackStringListener on the main thread. doSuccess and doFail
 * wrap the payload in a Message tagged 0 or 1 and send it to a Handler bound to the context's main
 * looper. That Handler dispatches it to onSuccess as the payload's toString, or to onError, so
 * both methods can be called from a worker thread.
 */
package cn.vs.versionchecklib.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 回调到UI线程
 *
 */

public class ResponseCall<T> {
    Handler mHandler;

    public ResponseCall(Context context, final HttpCallbackStringListener listener) {
        Looper mainLooper = context.getMainLooper();
        mHandler = new Handler(mainLooper) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // A null listener turns both branches into no-ops, and a message with any other
                // what code is ignored.
                if (message.what == 0) {
                    if (listener != null) {
                        listener.onSuccess(message.obj.toString());
                    }
                } else if (message.what == 1) {
                    if (listener != null) {
                        listener.onError((Exception) message.obj);
                    }
                }

            }
        };
    }

    public void doSuccess(T msg) {
        Message message = Message.obtain();
        message.obj = msg;
        message.what = 0;
        mHandler.sendMessage(message);
    }

    public void doFail(Exception msg) {
        Message message = Message.obtain();
        message.obj = msg;
        message.what = 1;
        mHandler.sendMessage(message);
    }
}
