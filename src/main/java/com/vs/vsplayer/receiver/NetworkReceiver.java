/*
 * Reacts to connectivity broadcasts by working out whether Ethernet, Wi-Fi or nothing is
 * connected. It shows a matching toast and pushes true or false through NetworkChangeStatusSubject
 * so that observers learn the new state. Platform level 21 and up scans every network that
 * ConnectivityManager reports; older levels query the Wi-Fi and Ethernet entries directly. Both
 * paths stop without toasting or notifying when no activity is tracked or when SplashActivity is
 * on top. A NetworkDialog is prepared whose confirm button opens the TV network settings screen
 * when that settings app is installed.
 */
package com.vs.vsplayer.receiver;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.common.view.SplashActivity;
import com.vs.vsplayer.http.retrofit.ApiUtils;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.DateTimeUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.view.NetworkDialog;

public class NetworkReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // With no tracked activity there is nowhere to show toasts or a dialog, so the broadcast
        // is dropped.
        if (ActivityUtils.getActivityManager().getActivityNum() <= 0) return;
        NetworkDialog networkDialog = new NetworkDialog();
        networkDialog.setClickListener(new NetworkDialog.ClickListener() {
            @Override
            public void confirmClick() {
                //必须要判断当前项目是否安装了tv_setting.tv_setting apk则打开网络设置界面，否则fragment无法跳转
                if (ApiUtils.checkTvSeetingInstalled(context)) {
                    try {
                        //direct open fragment NetworkActivity
                        ComponentName componentName = new ComponentName("com.android.tv.settings", "com.android.tv.settings.connectivity.NetworkActivity");
                        Intent setting = new Intent();
                        setting.setComponent(componentName);
                        setting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      // The settings screen is started from the current top activity, and the
                      // catch turns a settings package that lacks this activity into a toast.
                      ActivityUtils.getActivityManager().getTopActivity().startActivity(setting);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showToast("no such activity ");
                    }
                }else ToastUtils.showToast("no such setting ");
                //不论是否跳转都取消
                networkDialog.dismiss();
            }

            @Override
            public void cancleClick() {
                networkDialog.dismiss();

            }
        });
        System.out.println("网络状态发生变化");
        // The return at the end of this block keeps the legacy path below from running.
        if (Build.VERSION.SDK_INT >= 21) {
            if (ActivityUtils.getActivityManager().getTopActivity() instanceof SplashActivity) return;
            System.out.println("API level 大于23");
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            Network network[] = cm.getAllNetworks();
            int networkState = 0;
            // Ethernet wins. Finding it breaks out at once, while a Wi-Fi match is kept but the
            // scan goes on in case Ethernet turns up later. Type names must match exactly, "WIFI"
            // and "Ethernet".
            for (int i = 0; i < network.length; i++) {
                NetworkInfo networkInfo = cm.getNetworkInfo(network[i]);
                if (networkInfo == null) continue;
                if (networkInfo.getTypeName().equals("Ethernet")) {
                    networkState = DateTimeUtils.NetworkType.ETHERNET;
                    break;

                } else if (networkInfo.getTypeName().equals("WIFI")) {
                    networkState = DateTimeUtils.NetworkType.WIFI;
                }
            }
            // A state of 0, meaning networks exist but none is named Ethernet or WIFI, matches no
            // case, so nothing is shown or notified.
            switch (networkState) {
                case DateTimeUtils.NetworkType.ETHERNET:
                    ToastUtils.showToast(VSApplication.applicationBaseContext.getString(R.string.network_ethernet));
                    NetworkChangeStatusSubject.getInstance().notifyNetworkStatus(true);
                    break;
                case DateTimeUtils.NetworkType.WIFI:
                    ToastUtils.showToast(VSApplication.applicationBaseContext.getString(R.string.network_wifi));
                    NetworkChangeStatusSubject.getInstance().notifyNetworkStatus(true);
                    break;
            }
            // Only an empty network list counts as disconnected. In that case the switch above
            // cannot have fired, because the state stayed 0.
            if (network.length <= 0) {
                ToastUtils.showToast(VSApplication.applicationBaseContext.getString(R.string.network_disconnect));
                NetworkChangeStatusSubject.getInstance().notifyNetworkStatus(false);
            }
            return;
        }

        //得到系统的连接管理器
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        //wifi网络
        NetworkInfo wifiNetwork = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        //以太网络
        NetworkInfo ethernetNetwork = conn.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        //判断顶层Activity是否为SplashActivity
        if (ActivityUtils.getActivityManager().getTopActivity() instanceof SplashActivity) return;
        //是否为以太网
        if (ethernetNetwork != null && ethernetNetwork.isConnected()) {
            // Ethernet is checked first, so Wi-Fi is reported only when Ethernet is absent or
            // down.
            ToastUtils.showToast(VSApplication.applicationBaseContext.getString(R.string.network_ethernet));
            NetworkChangeStatusSubject.getInstance().notifyNetworkStatus(true);

        } else if (wifiNetwork.isConnected() && (ethernetNetwork == null || !ethernetNetwork.isConnected())) {
            ToastUtils.showToast(VSApplication.applicationBaseContext.getString(R.string.network_wifi));
            NetworkChangeStatusSubject.getInstance().notifyNetworkStatus(true);
        } else {
            ToastUtils.showToast(VSApplication.applicationBaseContext.getString(R.string.network_disconnect));
            NetworkChangeStatusSubject.getInstance().notifyNetworkStatus(false);
        }


    }


}
