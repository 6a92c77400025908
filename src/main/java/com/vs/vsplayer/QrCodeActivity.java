/*
 * Runs a quick-add screen that hosts only the quick-input page, alongside an embedded HTTP server
 * and a receiver for the broadcast that carries posted accounts. initContent shows the fragment,
 * then registers the receiver, then starts the server. The receiver looks the fragment up under
 * the same "quick_input" tag. Once the server reports it has started, the address to post to is
 * written into the layout on the UI thread. onDestroy unregisters the receiver, then stops the
 * server.
 */
package com.vs.vsplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.vs.vsplayer.entity.AccountFormServerBean;
import com.vs.vsplayer.fragment.QuickInputFragment;
import com.vs.vsplayer.utils.LogUtils;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Quick add: shows QuickInputFragment (QR code and activation code) alone. While the screen is
 * open the app's web server listens on PORT, so a phone or PC on the same network can post an
 * account to /user/saveAccount; UserController broadcasts it as USERCONTROLLER_RECEIVE_DATA and
 * this screen hands it to the quick-input page, which adds it as it adds one from the QR server.
 */
public class QrCodeActivity extends AddAccountActivity {
    private static final String TAG = "QrCodeActivity";

    /**
     * Used both to bind the server and to build the address shown on screen, so the two always
     * agree.
     */
    public static final int PORT = 8080;
    /**
     * Must equal the action the sender puts on its broadcast, or the receiver below never fires.
     */
    public static final String ACTION_RECEIVE_DATA = "USERCONTROLLER_RECEIVE_DATA";

    private Server server;
    private BroadcastReceiver accountReceiver;

    public static void enter(Context context) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        // A context that is not an activity, such as the application, has no task to join, so the
        // new screen is given a task of its own.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_qr_code);
        showFragment(new QuickInputFragment(), "quick_input");
        registerAccountReceiver();
        startServer();
    }

    @Override
    public boolean getInputFragmentChecked() {
        return true;
    }

    private void registerAccountReceiver() {
        accountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                // With no extras, or a "data" value of another type, only the log line runs and
                // nothing reaches the page.
                Object data = extras == null ? null : extras.get("data");
                LogUtils.i(TAG + " account from LAN: " + data);
                // Null when no fragment is attached under that tag; the account is then dropped.
                QuickInputFragment quickInput = (QuickInputFragment) getSupportFragmentManager().findFragmentByTag("quick_input");
                if (data instanceof AccountFormServerBean && quickInput != null) {
                    quickInput.dealAccountDataFromServer((AccountFormServerBean) data);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_RECEIVE_DATA);
        // UserController sends it to this package only.
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 a runtime receiver must state whether it is exported; not exporting it
            // keeps broadcasts from other apps out.
            registerReceiver(accountReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(accountReceiver, filter);
        }
    }

    private void startServer() {
        // Idle connections are closed after 10 seconds.
        server = AndServer.webServer(getApplicationContext())
                .port(PORT)
                .timeout(10, TimeUnit.SECONDS)
                .listener(new Server.ServerListener() {
                    @Override
                    public void onStarted() {
                        final String address = "http://" + getLocalIpAddress() + ":" + PORT + "/user/saveAccount";
                        LogUtils.i(TAG + " web server started: " + address);
                        // The listener may be called off the main thread, so the view is touched
                        // through runOnUiThread.
                        runOnUiThread(() -> {
                            TextView addressTv = findViewById(R.id.tv_qr_code_lan_address);
                            // Null if the current layout has no such view; the address is then
                            // only logged.
                            if (addressTv != null) {
                                addressTv.setText(getString(R.string.qr_code_lan_address, address));
                            }
                        });
                    }

                    @Override
                    public void onStopped() {
                        LogUtils.i(TAG + " web server stopped");
                    }

                    @Override
                    public void onException(Exception e) {
                        // A start failure is only logged; the address text is left as the layout
                        // set it.
                        LogUtils.e(TAG + " web server failed: " + e);
                    }
                })
                .build();
        server.startup();
    }

    /** First IPv4 address of this device that is not the loopback. */
    private static String getLocalIpAddress() {
        try {
            // Interfaces are taken in the order the system lists them, so "first" depends on that
            // order; an enumeration failure lands in the catch below.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.w(TAG + " no ip: " + e);
        }
        // Fallback when no interface has a non-loopback IPv4 address; the shown address is then
        // reachable only from the device itself.
        return "127.0.0.1";
    }

    @Override
    protected void onDestroy() {
        if (accountReceiver != null) {
            unregisterReceiver(accountReceiver);
            accountReceiver = null;
        }
        // Shutdown is only asked of a running server; the field is cleared either way.
        if (server != null && server.isRunning()) {
            server.shutdown();
        }
        server = null;
        super.onDestroy();
    }
}
