/*
 * Starts the app's splash screen after the device finishes booting, but only when the stored
 * auto-start setting is on; every other broadcast action is logged and ignored.
 */
package com.vs.vsplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.media3.common.util.Log;

import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.common.view.SplashActivity;
import com.vs.vsplayer.utils.CacheUtils;

public class BootReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d("TAG","onReceive aaaa");

		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			Log.d("TAG","onreceive action boot_completed");
			boolean autostart = CacheUtils.getAutoStartBoot(VSApplication.application);
			Log.d("TAG","onReceive: austartboot =="+autostart);
			if(autostart) {

				Intent newIntent = new Intent(VSApplication.application, SplashActivity.class);
				// NEW_TASK is needed because the activity is started from the application context,
				// not from an activity.
				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				VSApplication.application.startActivity(newIntent);

			}
		}

	}
}
