/*
 * Key callback for a dialog that returns whether the key was consumed.
 */
package com.vs.vsplayer.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

public interface OnMenuDialogKeyListener {
    boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event);
}
