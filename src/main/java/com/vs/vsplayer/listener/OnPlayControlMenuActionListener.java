/*
 * Previous, play/pause and next actions of the playback control menu.
 */
package com.vs.vsplayer.listener;

import android.view.View;

public interface OnPlayControlMenuActionListener {
    void onPrevious(View view);

    void onPlayPause(View view);

    void onNext(View view);
}
