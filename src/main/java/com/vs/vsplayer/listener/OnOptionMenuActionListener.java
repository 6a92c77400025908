/*
 * Actions of the playback option menu: choosing a player, replay, speed, display ratio, subtitle
 * and audio track, opening an external player, and the favourite toggle.
 */
package com.vs.vsplayer.listener;

import android.view.View;

public interface OnOptionMenuActionListener {

    void onSelectPlayer(View view);

    void onReplay(View view);

    void onSpeed(View view);


    void onDiaplayRatio(View view);

    void onSelectSubtitle(View view);

    void onSelectAudio(View view);

    void onOpenExternalPlayer(View view);

    void onCollectCheck(View view);
}
