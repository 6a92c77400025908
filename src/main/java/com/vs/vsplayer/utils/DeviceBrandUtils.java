/*
 * Decides whether the device meets a set of playback requirements by combining DRM security-level
 * checks with HDCP version checks. The DRM side asks MediaDrmFactory for the "securityLevel"
 * property, and the HDCP side reads one sysfs node, hdcp_lstore, parsed in three different ways.
 * isMyDevice runs each check and requires all four results to pass.
 */
package com.vs.vsplayer.utils;

import android.media.MediaDrm;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class DeviceBrandUtils {

    /**
     * True when the text before the first newline, or before the first "+", is exactly "14", e.g.
     * "14\n" or "14+22\n". A missing separator makes substring throw, and the catch turns that and
     * any read failure into false.
     */
    public static boolean isHdcp14() {
        boolean isHdcp14 = false;
        String hdcp14Path = "/sys/class/amhdmitx/amhdmitx0/hdcp_lstore";
        try {
            String hdcp_result = FileUtils.readStringFromFile(hdcp14Path);
            Log.d("TAG", "Hdcp result= " + hdcp_result);
            if (hdcp_result.substring(0, hdcp_result.indexOf("\n")).equals("14") ||
                hdcp_result.substring(0, hdcp_result.indexOf("+")).equals("14")) {
                isHdcp14 = true;
            }
        } catch (Exception e) {
            Log.e("TAG", "check hdcp exception -> " + e.getMessage());
            isHdcp14 = false;
        }
        return isHdcp14;
    }

    public static boolean isHdcp22ForQ() {
        boolean isHdcp22 = false;
        String hdcp14Path = "/sys/class/amhdmitx/amhdmitx0/hdcp_lstore";
        try {
            String hdcp_result = FileUtils.readStringFromFile(hdcp14Path);
            Log.d("TAG", "Hdcp result= " + hdcp_result);
            if (!"".equals(hdcp_result)) {
                // Content like "14+22\n" splits into "14" and "22\n"; trimming lets the second
                // piece match "22".
                if (hdcp_result.contains("+")) {
                    Log.d("TAG", "1-> ");
                    String[] hdcp = hdcp_result.split("\\+");
                    for (String s :  hdcp) {
                        Log.d("TAG", "s -> " + s);
                        if ("22".equals(s.trim())) {
                            isHdcp22 = true;
                            break;
                        }
                    }
                } else {
                    Log.d("TAG", "2-> ");
                    // Without a "+", only the first line counts and it must be exactly "22"; text
                    // with no newline throws and yields false.
                    if (hdcp_result.substring(0, hdcp_result.indexOf("\n")).equals("22")) {
                        isHdcp22 = true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG", "check hdcp exception -> " + e.getMessage());
            isHdcp22 = false;
        }
        return isHdcp22;
    }

    /**
     * Accepts any line that trims to "22", so a line such as "14+22" does not match here. If the
     * node is missing it first tries to create it; a failure there is only printed, and a failed
     * open then yields false.
     */
    public static boolean isHdcp22() {
        boolean isHdcp22 = false;
        String hdcp22Path = "/sys/class/amhdmitx/amhdmitx0/hdcp_lstore";
        File file = new File(hdcp22Path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileReader reader = new FileReader(file);
            BufferedReader reader2 = new BufferedReader(reader);
            String line = null;
            while ((line = reader2.readLine()) != null) {
                Log.d("TAG", "hdcp read line -> " + line);
                if ("22".equals(line.trim())) {
                    isHdcp22 = true;
                    break;
                }
            }
            reader.close();
            reader2.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            isHdcp22 = false;
        } catch (IOException e) {
            e.printStackTrace();
            isHdcp22 = false;
        }
        return isHdcp22;
    }

    public static boolean isPlayReady() {
        String securityLevel = MediaDrmFactory.getProperty("securityLevel");
        Log.d("TAG", "isPlayReady securityLevel=" + securityLevel);
        if (securityLevel == null) {
            return false;
        }
        // PlayReady accepts L1 or SL3000 while isWidevine accepts only L1; a null property counts
        // as unsupported.
        if (securityLevel.equals("L1") || securityLevel.equals("SL3000")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWidevine() {
        String securityLevel = MediaDrmFactory.getProperty("securityLevel");
        Log.d("TAG", "isWidevine securityLevel=" + securityLevel);
        if (securityLevel == null) {
            return false;
        }
        if (securityLevel.equals("L1")) {
            return true;
        } else {
            return false;
        }
    }


    /*
    The device qualifies only if PlayReady, Widevine, HDCP 1.4 and HDCP 2.2 are all supported.
     */
    public static boolean isMyDevice() {
        boolean isPlayReady = false;
        boolean isWidevine = false;
        boolean isHdcp14 = false;
        boolean isHdcp22 = false;

        // The created instances are only tested for null, and both DRM checks then read the same
        // securityLevel property.
        MediaDrm playreadFactory = MediaDrmFactory.create("drm_playready");
        if (playreadFactory != null && isPlayReady()) {
            isPlayReady = true;
        }
        MediaDrm windvineFactory = MediaDrmFactory.create("drm_windvine");
        if (windvineFactory != null && isWidevine()) {
            isWidevine = true;
        }

        isHdcp14 = isHdcp14();
        // The || short-circuits, so isHdcp22ForQ runs only when the line-by-line check fails.
        if (isHdcp22() || isHdcp22ForQ()) {
            isHdcp22 = true;
        }

        if (isPlayReady && isWidevine && isHdcp14 && isHdcp22) {
            return true;
        } else {
            return false;
        }
    }
}
