/*
 * Shows a horizontal progress dialog that callers keep updating through repeated show calls. The
 * same static reference serves key handling, indeterminate mode and dismissal.
 */
package com.vs.vsplayer.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;

/**
 * Holds one shared ProgressDialog. The first show call creates it with that context, and later
 * calls update max and progress. A dismissed dialog is replaced on the next show.
 */
public class ProgressDialogUtils {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, int max, int progress) {
        showProgressDialog(context, max, progress, null);
    }

    public static void showProgressDialog(Context context, int max, int progress, DialogInterface.OnDismissListener cancelListened) {
        Logger.d("max= " + max + ", progress= " + progress);
        // Style, dismiss listener and width are applied only on creation. The context and listener
        // passed to later calls are ignored while the dialog shows.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = null;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, R.style.dialog_style);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("Loading");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getColor(R.color.channel_list_bg)));// 背景颜色
            progressDialog.getWindow().setDimAmount(0.5f);
            if(cancelListened != null) {
                progressDialog.setOnDismissListener(cancelListened);
            }
            progressDialog.show();
            // The width is set on the live window after show, as 550 dp converted to pixels, and
            // the height wraps the content.
            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            params.width = dip2px(context, 550);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            progressDialog.getWindow().setAttributes(params);
        }
        // These are applied on every call, so callers report progress by calling show again with
        // new values.
        progressDialog.setMax(max);
        progressDialog.setProgress(progress);
    }

    /**
     * Ignored when no dialog exists or the listener is null. It applies only to the current
     * dialog, not to one created later.
     */
    public static void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        if (progressDialog != null && onKeyListener != null)
            progressDialog.setOnKeyListener(onKeyListener);
    }

    public static void setIndeterminate(boolean indeterminate) {
        if (progressDialog != null)
            progressDialog.setIndeterminate(indeterminate);
    }

    /**
     * Reports false when there is no dialog.
     */
    public static boolean isIndeterminate() {
        if (progressDialog != null)
           return progressDialog.isIndeterminate();
        return false;
    }


    /**
     * Adding 0.5 before truncation rounds positive values to the nearest pixel: 10 dp at density
     * 1.25 is 12.5, which becomes 13.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses the same rounding with scaledDensity, which includes the user's font scale.
     */
    public static int sp2px(Context context, int sp) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }

    /**
     * Returns true only if a showing dialog was dismissed. The dismissed dialog stays referenced,
     * so the next show finds it not showing and builds a new one. A reference to an already hidden
     * dialog is just dropped.
     */
    public static boolean dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.setProgress(0);
                return true;
            } else {
                progressDialog = null;
            }
        }
        return false;
    }

    /**
     * Drops the reference without dismissing, so the next show creates a new dialog even if the
     * old one is still on screen.
     */
    public static void resetProgress() {
        if (progressDialog != null) {
            progressDialog.setProgress(0);
            progressDialog = null;
        }
    }
}
