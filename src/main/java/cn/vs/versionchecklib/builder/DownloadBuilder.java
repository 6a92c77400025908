/*
 * Carries one update check from its request settings to an installed APK. The request builder is
 * fixed at construction, and the version bundle is set afterwards; download reads that bundle's
 * URL. On a worker thread named version-download, download streams the APK into the app cache as
 * update.apk. It then compares the file's signing certificates with the running package's through
 * hasSameSigner, and only on a match passes the path to InstallForAndroiP.installSelicent. Every
 * failure is logged with ALog.e and ends the thread without installing.
 */
package cn.vs.versionchecklib.builder;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.vs.versionchecklib.model.UIData;
import cn.vs.versionchecklib.utils.ALog;
import cn.vs.versionchecklib.utils.InstallForAndroiP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One update check: the version request, the version found (set by RequestVersionManager from
 * the listener's UIData), an optional own dialog, and the download and silent install of the
 * APK at the UIData's download URL.
 */
public class DownloadBuilder {
    private final RequestVersionBuilder requestVersionBuilder;
    /**
     * Null until setVersionBundle is called; download does nothing while it is null or while its
     * download URL is null or empty.
     */
    private UIData versionBundle;
    private CustomVersionDialogListener customVersionDialogListener;

    /**
     * Shows an own update dialog instead of the default one; it calls download to update.
     */
    public interface CustomVersionDialogListener {
        Dialog getCustomVersionDialog(Context context, UIData versionBundle, DownloadBuilder builder);
    }

    /**
     * Only the request builder is fixed here; the other fields are set through the chained
     * setters, which return this.
     */
    public DownloadBuilder(RequestVersionBuilder requestVersionBuilder) {
        this.requestVersionBuilder = requestVersionBuilder;
    }

    public RequestVersionBuilder getRequestVersionBuilder() {
        return requestVersionBuilder;
    }

    public UIData getVersionBundle() {
        return versionBundle;
    }

    public DownloadBuilder setVersionBundle(UIData versionBundle) {
        this.versionBundle = versionBundle;
        return this;
    }

    public CustomVersionDialogListener getCustomVersionDialogListener() {
        return customVersionDialogListener;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.customVersionDialogListener = listener;
        return this;
    }

    /**
     * Downloads the APK of the version found to {cache}/update.apk on a worker thread, then
     * hands it to the silent installer if it is signed with the app's own certificates.
     * Without a download URL nothing happens.
     */
    public void download(final Context context) {
        // The URL is read once, before the thread starts, so a later setVersionBundle does not
        // change a download already under way.
        final String url = versionBundle != null ? versionBundle.getDownloadUrl() : null;
        if (url == null || url.isEmpty()) {
            ALog.e("no download url");
            return;
        }
        // The worker thread uses the application context, falling back to the given context when
        // getApplicationContext returns null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fixed name in the cache directory: each download truncates and overwrites the
                // previous update.apk.
                File apk = new File(appContext.getCacheDir(), "update.apk");
                // A new client per download that waits up to 60 s between reads, against 15 s to
                // connect.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build();
                // Try-with-resources closes the response, and with it the body stream, on every
                // path, the early return included.
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    // A non-2xx status such as 404 is logged with its code before the output file
                    // is opened, so an existing update.apk stays untouched.
                    if (!response.isSuccessful() || body == null) {
                        ALog.e("apk download failed: HTTP " + response.code());
                        return;
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        // Copied in 32 KiB chunks (32 * 1024 = 32768 bytes), so the whole APK is
                        // never held in memory.
                        byte[] buffer = new byte[32 * 1024];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the thread here without checking or installing, whether
                    // it is a malformed URL rejected by Request.Builder or an IOException
                    // mid-stream.
                    ALog.e("apk download failed: " + e);
                    return;
                }
                // A signer mismatch deletes the downloaded file instead of installing it.
                if (!hasSameSigner(appContext, apk.getAbsolutePath())) {
                    ALog.e("apk signature does not match the app");
                    apk.delete();
                    return;
                }
                // Reached only after a complete download and a signer match; the absolute path and
                // 0 are passed as they stand.
                InstallForAndroiP.installSelicent(appContext, apk.getAbsolutePath(), 0);
            }
        }, "version-download").start();
    }

    /**
     * True only when both packages report signatures and the two certificate sets are equal as
     * sets, so order and duplicates do not matter. For example, an APK signed by {A} against an
     * app signed by {A, B} gives false.
     */
    private static boolean hasSameSigner(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            // Parses the file on disk; a null result means it could not be read as a package.
            PackageInfo apkInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo selfInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // An unparseable APK, or one without signatures, counts as a mismatch.
            if (apkInfo == null || apkInfo.signatures == null || apkInfo.signatures.length == 0
                    || selfInfo.signatures == null) {
                return false;
            }
            return new HashSet<>(Arrays.asList(apkInfo.signatures))
                    .equals(new HashSet<>(Arrays.asList(selfInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // The running package not being found also counts as a mismatch.
            return false;
        }
    }
}
