package com.vs.vsplayer.utils;

import android.content.Context;
import android.os.Environment;

import com.vs.vsplayer.common.view.usbimport.M3U8;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * File helpers: read and write text files (UTF-8), folders, and the playlist files that
 * downloads and USB imports leave behind.
 */
public class FileUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * A stream over the file, or null when it cannot be opened (the XML parsers then give
     * nothing).
     */
    public static InputStream readFileToInputStream(File file) {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            LogUtils.w("readFileToInputStream: " + e);
            return null;
        }
    }

    public static boolean checkFolderExists(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.exists() && dir.isDirectory();
    }

    /**
     * Creates the folder with its parents; true when it exists afterwards.
     */
    public static boolean makeDirs(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.mkdirs() || dir.isDirectory();
    }

    /**
     * The whole file as text, or "" when it cannot be read (sysfs nodes included).
     */
    public static String readStringFromFile(String path) {
        try {
            return readString(new File(path));
        } catch (IOException e) {
            LogUtils.w("readStringFromFile " + path + ": " + e);
            return "";
        }
    }

    public static String readString(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), UTF_8);
        }
    }

    /**
     * The whole file as text, or "" when it cannot be read.
     */
    public static String readFileToStr(File file) {
        try {
            return readString(file);
        } catch (IOException e) {
            LogUtils.w("readFileToStr " + file + ": " + e);
            return "";
        }
    }

    /**
     * Parses an M3U playlist file line by line (LF or CRLF endings) into its channels; an
     * unreadable file gives an empty list.
     */
    public static List<M3U8> readFileAndParseStrToList(File file) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (lines.isEmpty() && line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
                lines.add(line.trim());
            }
        } catch (IOException e) {
            LogUtils.w("readFileAndParseStrToList " + file + ": " + e);
            return Collections.emptyList();
        }
        return M3U8ParseUtils.m3U8ParseList(lines);
    }

    /**
     * Writes the text as the whole content of the file, creating its folder.
     */
    public static void write(File file, String content) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), UTF_8)) {
            writer.write(content == null ? "" : content);
        }
    }

    /**
     * A folder under the app's external files folder when storage is mounted, else under its
     * internal files folder; created when missing.
     */
    public static File getStorageDirectory(Context context, String subDir) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalFilesDir(null);
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
