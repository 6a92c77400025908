package com.vs.vsplayer.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.util.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Date;
import java.util.Locale;

import cn.vs.versionchecklib.utils.BuildPropUtils;
import cn.vs.versionchecklib.utils.DeviceUtils;

/**
 * Device facts (process name, MAC addresses) and the time texts of the player screens.
 */
public class Utils {
    /**
     * Start of the application's onCreate, for the start-up time log.
     */
    public static long lastTime;

    /** The MAC read once per process; disposeUtils forgets it. */
    private static String sMac;

    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Fall back to the kernel's view of this process.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String line = reader.readLine();
            if (line != null) {
                return line.trim().replace("\u0000", "");
            }
        } catch (Exception e) {
            LogUtils.w("getProcessName: " + e);
        }
        return context.getPackageName();
    }

    /**
     * The hardware address of the wired interface, else of the wireless one, as upper-case
     * "AA:BB:CC:DD:EE:FF"; "" when neither can be read.
     */
    public static String getMac(Context context) {
        if (!TextUtils.isEmpty(sMac)) {
            return sMac;
        }
        String mac = "";
        for (String name : new String[]{"eth0", "wlan0"}) {
            mac = readInterfaceMac(name);
            if (!TextUtils.isEmpty(mac)) {
                break;
            }
        }
        sMac = mac;
        return mac;
    }

    private static String readInterfaceMac(String name) {
        try {
            NetworkInterface ni = NetworkInterface.getByName(name);
            if (ni != null) {
                byte[] address = ni.getHardwareAddress();
                if (address != null && address.length == 6) {
                    return formatMac(address);
                }
            }
        } catch (Exception e) {
            LogUtils.w("read mac of " + name + ": " + e);
        }
        File file = new File("/sys/class/net/" + name + "/address");
        if (file.canRead()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line = reader.readLine();
                if (line != null && line.trim().matches("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}")
                        && !line.trim().equals("00:00:00:00:00:00")) {
                    return line.trim().toUpperCase(Locale.US);
                }
            } catch (Exception e) {
                LogUtils.w("read " + file + ": " + e);
            }
        }
        return "";
    }

    /**
     * A stable MAC-shaped id for devices whose interfaces give none: the first six bytes of the
     * MD5 of the CPU serial (or of the Android id when there is no serial), with the
     * locally-administered bit set and the multicast bit cleared.
     */
    public static String getVirMacByCpuId(Context context) {
        String seed = DeviceUtils.getCPUSerial();
        if (TextUtils.isEmpty(seed) || "0000000000000000".equals(seed)) {
            try {
                seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                seed = null;
            }
        }
        if (TextUtils.isEmpty(seed)) {
            seed = android.os.Build.FINGERPRINT;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            byte[] mac = new byte[6];
            System.arraycopy(digest, 0, mac, 0, 6);
            mac[0] = (byte) ((mac[0] | 0x02) & 0xFE);
            return formatMac(mac);
        } catch (Exception e) {
            LogUtils.e("getVirMacByCpuId: " + e);
            return "";
        }
    }

    /**
     * The last three octets of the device MAC ("DD:EE:FF"), taken from the interfaces, else the
     * ro.boot.mac property, else the virtual MAC.
     */
    public static String getSystemMacSuffixStr(Context context) {
        String mac = getMac(context);
        if (TextUtils.isEmpty(mac)) {
            mac = BuildPropUtils.getString("ro.boot.mac", "");
        }
        if (TextUtils.isEmpty(mac)) {
            mac = getVirMacByCpuId(context);
        }
        String[] parts = mac.toUpperCase(Locale.US).split(":");
        if (parts.length < 3) {
            return mac;
        }
        int n = parts.length;
        return parts[n - 3] + ":" + parts[n - 2] + ":" + parts[n - 1];
    }

    private static String formatMac(byte[] address) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < address.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format(Locale.US, "%02X", address[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Seconds as a clock text: "mm:ss" under an hour, "hh:mm:ss" from an hour on; 61 gives
     * "01:01", 3661 gives "01:01:01". Negative values count as 0.
     */
    public static String getTimeString(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * An epoch time in seconds, as text, shown in the 12- or 24-hour format the settings pick
     * (index 0 is 12-hour). Text that is not a number throws NumberFormatException.
     */
    public static String getTimeformatStr(String seconds) {
        Date date = new Date(Long.parseLong(seconds.trim()) * 1000L);
        if (CacheUtils.getTimeformatIndex(VSApplication.application) == 0) {
            return Constant.time12.format(date);
        }
        return Constant.time24.format(date);
    }

    /**
     * Forgets what was read from the device, so the next call reads it again.
     */
    public static void disposeUtils() {
        sMac = null;
    }
}
