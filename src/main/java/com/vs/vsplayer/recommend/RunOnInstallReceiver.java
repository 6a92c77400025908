/*
 * Broadcast receiver whose onReceive is empty, so any delivered broadcast has no effect.
 */
package com.vs.vsplayer.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RunOnInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }


}
