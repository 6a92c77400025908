package com.vs.vsplayer.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * Sizes shown on the About screen and the two clear buttons: the cache (internal and external
 * cache folders) and all application data (the app's data folder with its databases, prefs,
 * files and cache, plus its external folders).
 */
public class CacheDataManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    public static String getTotalApplicationDataSize(Context context) throws Exception {
        File dataDir = context.getFilesDir().getParentFile();
        long size = getFolderSize(dataDir);
        File externalFiles = context.getExternalFilesDir(null);
        if (externalFiles != null) {
            size += getFolderSize(externalFiles.getParentFile());
        }
        return Formatter.formatFileSize(context, size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Deletes the databases, preferences, files and caches of the app (internal and external).
     */
    public static void cleanApplicationData(Context context) {
        clearAllCache(context);
        for (String database : context.databaseList()) {
            context.deleteDatabase(database);
        }
        File dataDir = context.getFilesDir().getParentFile();
        if (dataDir != null) {
            deleteContents(new File(dataDir, "shared_prefs"));
        }
        deleteContents(context.getFilesDir());
        deleteContents(context.getExternalFilesDir(null));
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            if (!child.delete()) {
                LogUtils.w("cannot delete " + child);
            }
        }
    }
}
