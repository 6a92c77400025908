/*
 * Seek key callbacks: onMoving fires while the key is held down, and onMoveFinshed fires on
 * release.
 */
package com.vs.vsplayer.listener;

import android.view.KeyEvent;
import android.view.View;

public interface OnFastRewindForwardKeyListener {
    void onMoveFinshed(View v, int keyCode, KeyEvent event);

    void onMoving(View v, int keyCode, KeyEvent event);
}
