/*
 * Static helpers that read the app's package info, Build fields, network interfaces, /proc/cpuinfo
 * and display resources. The lookups that can fail catch their errors and return a default instead
 * of throwing: an empty string, 0, or the package name. Most of them log what they catch through
 * ALog.e.
 */
package cn.vs.versionchecklib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Locale;

/**
 * Device and app facts for the version request (and the CPU serial that identifies the chip to
 * the vendor server).
 */
public class DeviceUtils {

    /**
     * Empty string when the package info is missing or has no versionName.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * versionCode is deprecated on newer platform levels, hence the suppressed warning; 0 when the
     * package info is missing.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /**
     * Falls back to the package name when the label lookup throws.
     */
    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Exception e) {
            return context.getPackageName();
        }
    }

    /**
     * Looks up this app's own package with no flags; on NameNotFoundException it returns null,
     * which the callers above turn into their defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ALog.e("package info: " + e.getMessage());
            return null;
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * The MAC of the wired interface, else of the wireless one, upper case; "" when none.
     */
    public static String getMACAddress(Context context) {
        // eth0 is tried before wlan0, so a device with both reports the wired MAC.
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                NetworkInterface ni = NetworkInterface.getByName(name);
                // An absent interface or a null hardware address falls through to the next name.
                byte[] address = ni != null ? ni.getHardwareAddress() : null;
                // Only 6-byte addresses are formatted; any other length moves on to the next
                // interface.
                if (address != null && address.length == 6) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < address.length; i++) {
                        if (i > 0) {
                            sb.append(':');
                        }
                        // The & 0xFF turns the signed byte into 0..255, so byte -1 prints FF
                        // rather than FFFFFFFF; e.g. bytes 0x0A and 0xFF become "0A:FF".
                        sb.append(String.format(Locale.US, "%02X", address[i] & 0xFF));
                    }
                    return sb.toString();
                }
            } catch (Exception e) {
                // An error on one interface is logged, and the loop tries the next one.
                ALog.e("mac of " + name + ": " + e.getMessage());
            }
        }
        return "";
    }

    /**
     * The "Serial" line of /proc/cpuinfo (the SoC's chip id on set-top boxes); "" when the
     * kernel shows none.
     */
    public static String getCPUSerial() {
        // Try-with-resources closes the reader on every path, the early return included.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Matched case-insensitively at the start of the line; the first matching line
                // that contains a colon wins.
                if (line.toLowerCase(Locale.US).startsWith("serial")) {
                    int colon = line.indexOf(':');
                    if (colon >= 0) {
                        // Everything after the first colon, trimmed; e.g. "Serial\t\t: abc123"
                        // gives "abc123".
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (Exception e) {
            ALog.e("cpuinfo: " + e.getMessage());
        }
        // Also returned when /proc/cpuinfo cannot be read.
        return "";
    }

    /**
     * The language of the current configuration, like "en" or "zh-CN".
     */
    public static String getLanguage(Context context) {
        // The deprecated Configuration.locale field holds the primary locale.
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 1.5
        // gives 15.5, cast to 15, while 3 dp gives 4.5 + 0.5 = 5.
        return (int) (dp * density + 0.5f);
    }
}
