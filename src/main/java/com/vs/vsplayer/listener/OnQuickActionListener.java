/*
 * Key callback that returns whether a quick-action key event was consumed.
 */
package com.vs.vsplayer.listener;

import android.view.KeyEvent;
import android.view.View;

public interface OnQuickActionListener {
    public boolean onQuickKeyEvent(View v, int keyCode, KeyEvent event);
}
