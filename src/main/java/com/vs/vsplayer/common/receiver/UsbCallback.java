/*
 * Callbacks through which UsbReceiver reports USB devices arriving or leaving and storage
 * remounts.
 */
package com.vs.vsplayer.common.receiver;

import android.hardware.usb.UsbDevice;

public interface UsbCallback {
    void addUsbDevice(UsbDevice usbDevice);

    void removeDevice(UsbDevice usbDevice);

    void remountPath(String path);
}
