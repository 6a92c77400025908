/*
 * Turns USB and media-mount broadcasts into calls on the UsbCallback given at construction.
 * Permission and attach broadcasts pass the intent's device to addUsbDevice. A detach removes the
 * device and then reports a null path. A mount reports the mounted path and then calls
 * addUsbDevice(null), and an unmount calls removeDevice(null) and reports a null path. So a null
 * argument here means that no specific device or path comes with the event.
 */
package com.vs.vsplayer.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class UsbReceiver extends BroadcastReceiver {
    public static final String TAG = "UsbReceiver";
    /**
     * Action of the app's own permission broadcast; it is handled exactly like a device attach.
     */
    public static final String ACTION_USB_PERMISSION = "com.vs.USB_PERMISSION";
    private final UsbCallback usbCallback;

    public UsbReceiver(UsbCallback usbCallback) {
        this.usbCallback = usbCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case ACTION_USB_PERMISSION:
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // Only the two add branches check for a missing callback; the other branches call
                // it directly.
                if (usbCallback != null)
                    usbCallback.addUsbDevice(usbDevice);
                break;
            case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (usbCallback != null)
                    usbCallback.addUsbDevice(usbDevice);
                break;
            case UsbManager.ACTION_USB_DEVICE_DETACHED:
                usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                usbCallback.removeDevice(usbDevice);
                usbCallback.remountPath(null);
                break;
            case Intent.ACTION_MEDIA_MOUNTED:
                // The mounted volume's path is taken from the intent's data URI.
                String path = intent.getData().getPath();
                usbCallback.remountPath(path);
                usbCallback.addUsbDevice(null);
                break;
            case Intent.ACTION_MEDIA_UNMOUNTED:
                usbCallback.removeDevice(null);
                usbCallback.remountPath(null);
                break;
        }
    }
}
