package com.vs.vsplayer.http.okhttp;

import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.http.lisener.DownLoadLisener;
import com.vs.vsplayer.utils.FileUtils;
import com.vs.vsplayer.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a playlist, EPG or XML file to {app storage}/download in the background and reports
 * the local path, or the failure, on the download thread (callers post to the UI themselves).
 * The local name is the last path segment of the URL with its query, URL-decoded, with '/',
 * '%', '+' and '\' replaced by '_', so that it keeps what the callers test: the extension
 * (".m3u", ".m3u8", ".xml") or a "type=m3u" query, and stays the same after another
 * URL-decoding. E.g. "http://host/get.php?username=a&type=m3u_plus" is saved as
 * "get.php?username=a&type=m3u_plus". A second download of the same URL replaces the file.
 */
public class DownLoadFile {

    public static void downloadFile(final String url, final DownLoadLisener listener) {
        final Request request;
        try {
            request = new Request.Builder().url(url.trim()).get().build();
        } catch (Exception e) {
            LogUtils.w("download: bad url " + url + ": " + e);
            listener.onDownloadFail();
            return;
        }
        SingleOkHttpClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.w("download failed " + url + ": " + e);
                listener.onDownloadFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                File target = null;
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        LogUtils.w("download failed " + url + ": HTTP " + response.code());
                        listener.onDownloadFail();
                        return;
                    }
                    File dir = FileUtils.getStorageDirectory(VSApplication.application, "download");
                    target = new File(dir, localName(request));
                    File part = new File(dir, target.getName() + ".part");
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[16 * 1024];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    if (target.exists() && !target.delete() || !part.renameTo(target)) {
                        throw new IOException("cannot move " + part + " to " + target);
                    }
                } catch (Exception e) {
                    LogUtils.w("download failed " + url + ": " + e);
                    listener.onDownloadFail();
                    return;
                } finally {
                    response.close();
                }
                LogUtils.i("downloaded " + url + " to " + target);
                listener.onDownloadSucces(target.getAbsolutePath());
            }
        });
    }

    static String localName(Request request) {
        String path = request.url().encodedPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String query = request.url().encodedQuery();
        if (query != null) {
            name = name + "?" + query;
        }
        try {
            name = URLDecoder.decode(name, "UTF-8");
        } catch (Exception e) {
            // keep it encoded; the replacements below still make it a plain name
        }
        name = name.replace('/', '_').replace('\\', '_').replace('%', '_').replace('+', '_');
        if (name.isEmpty() || name.startsWith("?")) {
            name = "index" + name;
        }
        if (name.length() > 200) {
            name = name.substring(name.length() - 200);
        }
        return name;
    }
}
