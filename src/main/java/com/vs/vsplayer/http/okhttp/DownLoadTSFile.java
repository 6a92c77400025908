package com.vs.vsplayer.http.okhttp;

import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.utils.FileUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking HTTP helpers for worker threads: the text of a small file (a portal's c/version.js),
 * and the recording of a live stream into a .ts file until DoEndDownloadTs is called.
 */
public class DownLoadTSFile {
    private static volatile boolean recording;
    private static volatile Call recordingCall;

    /**
     * The body of a GET as text, or "" when the request fails or the status is not 2xx.
     */
    public static String getHttpFileContent(String url) {
        try {
            Request request = new Request.Builder().url(url).get().build();
            try (Response response = SingleOkHttpClient.getClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    LogUtils.w("getHttpFileContent " + url + ": HTTP " + response.code());
                    return "";
                }
                return body.string();
            }
        } catch (Exception e) {
            LogUtils.w("getHttpFileContent " + url + ": " + e);
            return "";
        }
    }

    /**
     * Copies the stream at the URL into {first USB drive}/vsplayer/download/record_{time}.ts
     * (or the app's download folder when no drive is mounted) until DoEndDownloadTs is called
     * or the stream ends. Blocks the calling thread; a second call while recording does
     * nothing.
     */
    public static void StartDownloadTsFile(String url) {
        if (recording) {
            LogUtils.w("already recording");
            return;
        }
        recording = true;
        File file = null;
        try {
            file = new File(recordDir(), "record_"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".ts");
            // A live stream never ends, so there is no read timeout.
            OkHttpClient client = SingleOkHttpClient.getClient().newBuilder()
                    .readTimeout(0, TimeUnit.MILLISECONDS).build();
            Call call = client.newCall(new Request.Builder().url(url).get().build());
            recordingCall = call;
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    LogUtils.w("record " + url + ": HTTP " + response.code());
                    return;
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while (recording && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            LogUtils.i("recorded " + url + " to " + file);
        } catch (Exception e) {
            // DoEndDownloadTs cancels the call, which ends the read with an IOException.
            LogUtils.i("record of " + url + " ended: " + e + (file != null ? ", file " + file : ""));
        } finally {
            recording = false;
            recordingCall = null;
        }
    }

    /**
     * Stops the recording started by StartDownloadTsFile; the file keeps what was received.
     */
    public static void DoEndDownloadTs() {
        recording = false;
        Call call = recordingCall;
        if (call != null) {
            call.cancel();
        }
    }

    private static File recordDir() {
        List<?> usbPaths = StorageUtils.getUSBPaths(VSApplication.application);
        if (usbPaths != null && !usbPaths.isEmpty()) {
            String dir = usbPaths.get(0) + "/vsplayer/download/";
            if (FileUtils.checkFolderExists(dir) || FileUtils.makeDirs(dir)) {
                return new File(dir);
            }
        }
        return FileUtils.getStorageDirectory(VSApplication.application, "download");
    }
}
