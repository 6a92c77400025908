/*
 * Opens the splash screen on any broadcast it receives, but only when the cached auto-start
 * setting is enabled.
 */
package com.vs.vsplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.common.view.SplashActivity;
import com.vs.vsplayer.utils.CacheUtils;

public class BootedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("boot receiver--->");
        if (CacheUtils.getAutoStart(context)) {
            Logger.d("start vsplayer");
            Intent i = new Intent(context, SplashActivity.class);
            // A receiver's context is not an activity, so launching one from it needs a new task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
