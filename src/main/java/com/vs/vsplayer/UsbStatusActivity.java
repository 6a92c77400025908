package com.vs.vsplayer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;

import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.receiver.UsbCallback;
import com.vs.vsplayer.common.receiver.UsbReceiver;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StorageUtils;

/**
 * Base of the USB import screens. While the screen lives it listens for USB devices and storage
 * being attached, mounted or removed; usbExist tells whether a USB storage path is there now, and
 * usbStatusChange() is called whenever it may have changed and when the screen comes back.
 */
public abstract class UsbStatusActivity extends BaseActivity implements UsbCallback {

    /** True while at least one USB storage path is found. */
    protected boolean usbExist;

    private UsbReceiver usbReceiver;

    /** Called on the main thread after usbExist was refreshed. */
    public abstract void usbStatusChange();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        usbExist = checkUsbExist();
        usbReceiver = new UsbReceiver(this);

        IntentFilter deviceFilter = new IntentFilter();
        deviceFilter.addAction(UsbReceiver.ACTION_USB_PERMISSION);
        deviceFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        deviceFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        register(deviceFilter);

        // Media broadcasts carry a file: URI and only match a filter with that scheme.
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        mediaFilter.addDataScheme("file");
        register(mediaFilter);
    }

    private void register(IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(usbReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUsbState();
    }

    private boolean checkUsbExist() {
        try {
            return StorageUtils.getUSBPaths(this).size() > 0;
        } catch (Exception e) {
            LogUtils.w("UsbStatusActivity: usb paths unreadable, " + e);
            return false;
        }
    }

    private void refreshUsbState() {
        usbExist = checkUsbExist();
        usbStatusChange();
    }

    @Override
    public void addUsbDevice(UsbDevice usbDevice) {
        refreshUsbState();
    }

    @Override
    public void removeDevice(UsbDevice usbDevice) {
        refreshUsbState();
    }

    @Override
    public void remountPath(String path) {
        LogUtils.d("UsbStatusActivity: mount path " + path);
    }

    @Override
    protected void onDestroy() {
        if (usbReceiver != null) {
            try {
                unregisterReceiver(usbReceiver);
            } catch (IllegalArgumentException ignored) {
                // not registered
            }
            usbReceiver = null;
        }
        super.onDestroy();
    }
}
