/*
 * Holds switches and formats as mutable static strings. getLogPath places logs in a nested log/log
 * directory under app storage.
 */
package com.vs.vsplayer.utils;

import com.vs.vsplayer.VSApplication;

import java.io.File;

/**
 * 控制功能开关类 (包括日志开关）
 */

public class Config {
    public static String DEBUG_LOG = "true";
    public static String LOG_PATH = "log";
    public static String DATE_FORMATE_1 = "dd/MM HH:mm";
    public static String DATE_FORMATE_2 = "HH:mm";

    public static File getLogPath() {
        return FileUtils.getStorageDirectory(VSApplication.application, LOG_PATH + File.separator + LOG_PATH);
    }
}
