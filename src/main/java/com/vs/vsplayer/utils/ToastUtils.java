/*
 * Shows short text messages through one shared, lazily built Toast whose view is a TextView
 * inflated from the app's toast layout. Each show reuses that Toast, updates its gravity and text,
 * and schedules a cancel on a main-thread Handler, so the message is hidden one second later.
 * cancleToast hides it at once through the same Runnable. destory forgets the Toast so the next
 * show builds a fresh one.
 */
package com.vs.vsplayer.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;

public class ToastUtils {

    private static final long DELAY_MS_1000 = 1000;
    /**
     * Shared by all calls; null until the first show and again after destory.
     */
    private static Toast toast;
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    private static Runnable sCancelRunnable = new Runnable() {
        @Override
        public void run() {
            if (toast != null) {
                toast.cancel();
            }
        }
    };

    public static void cancleToast() {
        LogUtils.e(" xxm clean toast ");
        sHandler.post(sCancelRunnable);
    }


    public static void destory() {
        if (toast != null) {
            toast = null;
        }
        // Pending cancels are dropped too, so none runs after the reference is released; a toast
        // already on screen is not hidden here.
        sHandler.removeCallbacks(sCancelRunnable);
    }

    private static void showToast(String message, int gravity) {
        try {
            // Built once with the application context so the same Toast and view are reused; an
            // alpha of 250 out of 255 leaves the background almost opaque.
            if (toast == null) {
                LogUtils.v("create toast ==> ");
                toast = new Toast(VSApplication.application.getApplicationContext());
                toast.setDuration(Toast.LENGTH_SHORT);
                // 获取到布局
                TextView view = (TextView) LayoutInflater.from(VSApplication.application.getApplicationContext()).inflate(R.layout.toast_layout, null);
                view.getBackground().setAlpha(250);
                toast.setView(view);
            }
            LogUtils.v("set text --> " + message);
            // Gravity is set again on every call because the Toast is reused; the offset is the
            // dp_48 dimension converted to pixels.
            toast.setGravity(gravity, 0, VSApplication.application.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.dp_48));
            ((TextView) toast.getView()).setText(message);
            toast.show();
            // Every call schedules its own cancel 1000 ms later. Earlier pending cancels are
            // removed first, so they cannot hide a newer message early.
            sHandler.removeCallbacks(sCancelRunnable);
            sHandler.postDelayed(sCancelRunnable, DELAY_MS_1000);
        } catch (Exception e) {
            // Any failure while building or showing is logged and swallowed, so callers never
            // receive an exception.
            LogUtils.w("Toast exception: " + e);
        }
    }

    public static void showToast(String text) {
        showToast(text, Gravity.BOTTOM | Gravity.CENTER);
    }

    public static void showToastInCenter(String text) {
        showToast(text, Gravity.CENTER);
    }
}
