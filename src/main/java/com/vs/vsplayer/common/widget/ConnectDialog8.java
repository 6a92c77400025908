package com.vs.vsplayer.common.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.vs.vsplayer.R;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.TaskUtils;

/**
 * "Connecting to server" progress dialog shown while an account is checked or saved. The back
 * key does not close it; the code that started the work dismisses it. Showing and dismissing may
 * be called from any thread and any number of times.
 */
public class ConnectDialog8 extends DialogFragment {
    private static final String TAG = "ConnectDialog8";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_style2);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_connect, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setDimAmount(0.5f);
            }
            getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
    }

    /** Shows the dialog under the given tag unless it is already shown. */
    public void showWithTag(final FragmentManager manager, final String tag) {
        TaskUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manager == null || isAdded() || manager.findFragmentByTag(tag) == ConnectDialog8.this) {
                    return;
                }
                try {
                    manager.beginTransaction().add(ConnectDialog8.this, tag).commitAllowingStateLoss();
                    manager.executePendingTransactions();
                } catch (Exception e) {
                    LogUtils.w(TAG + " show failed: " + e);
                }
            }
        });
    }

    /** Shows the dialog over the given screen. */
    public void showInTopActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showWithTag(activity.getFragmentManager(), TAG);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        showWithTag(manager, tag);
    }

    /** Closes the dialog if it is shown; otherwise does nothing. */
    @Override
    public void dismiss() {
        TaskUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }
}
