// Stand-in for libaums (me.jahnen.libaums.core.UsbMassStorageDevice; not served). No USB mass-storage
// driver runs on this host, so no device is ever found.
package me.jahnen.libaums.core;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.jahnen.libaums.core.partition.Partition;

public final class UsbMassStorageDevice {

    private final UsbDevice usbDevice;
    private final List<Partition> partitions = new ArrayList<>();

    private UsbMassStorageDevice(UsbDevice usbDevice) {
        this.usbDevice = usbDevice;
    }

    /** The attached mass-storage devices: none here. */
    public static UsbMassStorageDevice[] getMassStorageDevices(Context context) {
        return new UsbMassStorageDevice[0];
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    /** Opens the device; there is no USB driver to open it with here. */
    public void init() throws IOException {
        throw new IOException("No USB mass-storage driver available");
    }

    /** Closes the device; init never opens one here, so there is nothing to release. */
    public void close() {
    }

    public List<Partition> getPartitions() {
        return partitions;
    }
}
