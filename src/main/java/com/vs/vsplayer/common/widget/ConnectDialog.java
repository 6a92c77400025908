package com.vs.vsplayer.common.widget;

import android.app.Activity;
import android.content.Context;

import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.view.LoadingDialog;

/**
 * One app-wide blocking "loading" overlay: show(context) puts it over that screen (replacing one
 * already shown), stop() removes it. Both may be called from any thread.
 */
public class ConnectDialog {
    private static LoadingDialog dialog;

    private ConnectDialog() {
    }

    public static void show(final Context context) {
        TaskUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCurrent();
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                dialog = new LoadingDialog(context);
                dialog.show();
            }
        });
    }

    public static void stop() {
        TaskUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCurrent();
            }
        });
    }

    private static void dismissCurrent() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ignored) {
                // the window of a finished screen is already gone
            }
            dialog = null;
        }
    }
}
