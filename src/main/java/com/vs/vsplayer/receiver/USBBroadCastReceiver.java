/*
 * Watches USB permission, attach and detach broadcasts and uses libaums to open the first attached
 * mass-storage device and read its first partition. Attach calls redUDiskDeviceList, which fills
 * storageDevices and either reads the first device at once or requests permission. The
 * granted-permission broadcast then looks the device up in that same array, so the list must be
 * filled before the answer arrives. Success sets Constant.usbInited and calls onConnect; denial or
 * detach clear it and call onRemove. The listener must be set before any broadcast, since it is
 * used without a null check.
 */
package com.vs.vsplayer.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.utils.ToastUtils;

import java.util.Locale;

import me.jahnen.libaums.core.UsbMassStorageDevice;
import me.jahnen.libaums.core.fs.FileSystem;
import me.jahnen.libaums.core.fs.UsbFile;
import me.jahnen.libaums.core.partition.Partition;

/**
 * USB增加和减少的时候需要调用
 */
public class USBBroadCastReceiver extends BroadcastReceiver {
    /**
     * Custom action carried by the permission PendingIntent; onReceive matches it to learn the
     * user's answer.
     */
    public static final String ACTION_USB_PERMISSION = "com.android.rkplayer.USB_PERMISSION";
    private final String TAG = "rkplayer_usb";
    private Context context;
    private UsbMassStorageDevice[] storageDevices;
    private OnPermListener onPermListener;
    /**
     * The device that passed init(), kept so that detach or a later read failure can close it;
     * null when nothing is open.
     */
    private UsbMassStorageDevice openedDevice;

    public USBBroadCastReceiver(Context context) {
        this.context = context;
    }

    public void setOnPermListener(OnPermListener onPermListener) {
        this.onPermListener = onPermListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        // The device extra is read for every action and may be null; only the attach case checks
        // it.
        switch (action) {
            case ACTION_USB_PERMISSION:
                //同意USB访问
                boolean permission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                if (permission) {
                    ToastUtils.showToast("您已同意USB设备访问");
                    // If the device is not in storageDevices, getUsbMass returns null and
                    // readDevice ends in its catch block with nothing opened.
                    readDevice(getUsbMass(usbDevice));
                } else {
                    ToastUtils.showToast("您已拒绝USB设备访问权限");
                    Constant.usbInited = false;
                    onPermListener.onRemove();
                }
                break;
            case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                //插入USB
                ToastUtils.showToast("U盘设备插入");
                if (usbDevice != null) {
                    redUDiskDeviceList();
                }
                break;
            case UsbManager.ACTION_USB_DEVICE_DETACHED:
                //移除USB
                ToastUtils.showToast("U盘设备移除");
                // Closes whichever device was opened, without comparing it to the detached one,
                // then clears the flag.
                if (openedDevice != null) {
                    openedDevice.close();
                    openedDevice = null;
                }
                Constant.usbInited = false;
                onPermListener.onRemove();
                break;
            default:
                break;
        }
    }

    /**
     * Matches by UsbDevice equality against the array filled by redUDiskDeviceList and returns the
     * libaums wrapper for the granted device.
     */
    private UsbMassStorageDevice getUsbMass(UsbDevice usbDevice) {
        for (UsbMassStorageDevice device : storageDevices) {
            if (usbDevice.equals(device.getUsbDevice())) {
                //如果说当前设备和本次插入的设备同一个 就返回该描述
                return device;
            }
        }
        //否则返回null
        return null;
    }

    /**
     * 读取U盘设备列表
     */
    public void redUDiskDeviceList() {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        storageDevices = UsbMassStorageDevice.getMassStorageDevices(context);
        //这里只处理第一个设备
        // The system fills in the answer, so the intent is mutable, and names this package.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), flags);
        Log.e(TAG, "redUDiskDeviceList: storageDevices.length==" + storageDevices.length);
        // An empty list does nothing; with several devices, only index 0 is used.
        if (storageDevices.length > 0) {
            UsbMassStorageDevice device = storageDevices[0];
            if (usbManager.hasPermission(device.getUsbDevice())) {
                //有权限，直接读取设备是否存在
                readDevice(device);
            } else {
                //没有权限，进行申请
                usbManager.requestPermission(device.getUsbDevice(), mPermissionIntent);
            }
        }
    }

    /**
     * 读取U盘信息
     *
     * @param massStorageDevice 存储设备
     */
    private void readDevice(UsbMassStorageDevice massStorageDevice) {
        try {
            // before interacting with a device you need to call init()!
            massStorageDevice.init();
            // Recorded right after init so the catch block can close it if partition or filesystem
            // reading fails.
            openedDevice = massStorageDevice;
            // 只处理第一个
            Partition partition = massStorageDevice.getPartitions().get(0);
            FileSystem currentFs = partition.getFileSystem();
            currentFs.getVolumeLabel();
            // Usb device information
            Log.e("Volume Label: ", currentFs.getVolumeLabel());
            Log.e("Capacity: ", fSize(currentFs.getCapacity()));
            Log.e("Occupied Space: ", fSize(currentFs.getOccupiedSpace()));
            Log.e("Free Space: ", fSize(currentFs.getFreeSpace()));
            Log.e("Chunk size: ", fSize(currentFs.getChunkSize()));
            // Set before readAndWrite, so usbInited is already true when onConnect fires.
            Constant.usbInited = true;
            readAndWrite(currentFs);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "readDevice: readDevice==" + e.getMessage());
            if (openedDevice != null && openedDevice == massStorageDevice) {
                massStorageDevice.close();
                openedDevice = null;
            }
        }
    }

    /**
     * 转换文件大小
     */
    public static String fSize(long size) {
        // Sizes below 1024 print as a bare number with no unit. Larger ones scale by 1024 with two
        // decimals, so 1536 gives "1.50KB" and 3145728 gives "3.00MB". Locale.CANADA fixes the
        // decimal point.
        if (size < 1024L) {
            return String.format("%s", size);
        } else if (size < 1024L * 1024L) {
            return String.format(Locale.CANADA, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024L * 1024L) {
            return String.format(Locale.CANADA, "%.2fMB", size / 1024.0 / 1024.0);
        } else {
            return String.format(Locale.CANADA, "%.2fGB", size / 1024.0 / 1024.0 / 1024.0);
        }
    }


    /**
     * 读写文件
     */
    public void readAndWrite(FileSystem currentFs) {
        // onConnect fires before the listing, so the listener hears of the connection even if
        // reading the root fails.
        onPermListener.onConnect();
        try {
            //Get root directory
            UsbFile root = currentFs.getRootDirectory();
            UsbFile[] files = root.listFiles();
            String absolutePath = root.getAbsolutePath();
            Log.e(TAG, "readAndWrite: usbFile absolutePath==" + absolutePath.toString());
            // The root entries are only logged, by name.
            for (UsbFile file : files) {
                Log.i(TAG, file.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks to the caller: onRemove after denial or detach, onConnect after a successful open.
     */
    public interface OnPermListener {
        void onRemove();

        void onConnect();
    }
}
