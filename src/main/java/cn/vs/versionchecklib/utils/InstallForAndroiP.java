/*
 * Installs an APK file through a PackageInstaller session. It creates a session sized to the file,
 * streams the file into it, then commits it with a broadcast PendingIntent aimed at the nested
 * receiver. The receiver reads the install status and reports it to one listener kept in a static
 * field. That listener must be set before the result broadcast arrives, or the outcome is only
 * logged. A failed copy abandons the session.
 */
package cn.vs.versionchecklib.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InstallForAndroiP {

    public final static String TAG = "InstallForAndroiP";


    /**
     * The receiver ignores any intent whose action is not this one, and execInstallCommand sets it
     * on the result intent.
     */
    public final static String install_action = "com.vs.market.ACTION_INSTALL_RESULT";

    /**
     * The listener is held in a single static slot shared by all installs, so the last value set
     * wins.
     */
    private static OnInstallResultListener mOnInstallResultListener;

    public interface OnInstallResultListener {
        void onSuccess(String filePath);

        void onFail(String filePath);
    }

    public static void setmOnInstallResultListener(OnInstallResultListener onInstallResultListener) {
        mOnInstallResultListener = onInstallResultListener;
    }

    /**
     * A missing or empty file returns at once without calling the listener. The copy and commit
     * steps run only when a session was created.
     */
    public static void installSelicent(Context mContext, String filePath, int resultCode) {

        File file = new File(filePath);

        if (!file.exists() || file.length() <= 0) {
            return;
        }
        PackageManager pm = mContext.getPackageManager();
        PackageInstaller packageInstaller = pm.getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setSize(file.length());
        // A return value of -1 means session creation threw an IOException.
        int sessionId = createSession(packageInstaller, params);
        if (sessionId != -1) {
            boolean copySuccess = copyInstallFile(packageInstaller, sessionId, filePath);
            if (copySuccess) {
                execInstallCommand(filePath, resultCode, mContext, packageInstaller, sessionId);
            } else {
                // Abandoning the session discards a partly written APK.
                packageInstaller.abandonSession(sessionId);
            }
        }
    }

    private static int createSession(PackageInstaller packageInstaller, PackageInstaller.SessionParams params) {
        int sessionId;
        try {
            sessionId = packageInstaller.createSession(params);
        } catch (IOException e) {
            e.printStackTrace();
            sessionId = -1;
        }
        return sessionId;
    }

    private static boolean copyInstallFile(PackageInstaller packageInstaller, int sessionId, String filePath) {
        InputStream in = null;
        OutputStream out = null;
        PackageInstaller.Session session = null;
        boolean success = false;
        final File file = new File(filePath);
        try {
            try {
                session = packageInstaller.openSession(sessionId);
                // The APK is written as the entry "base.apk" in the session, with the file length
                // as the expected size.
                out = session.openWrite("base.apk", 0, file.length());
                in = new FileInputStream(file);
                int total = 0, c;
                byte[] buffer = new byte[65536];
                while ((c = in.read(buffer)) != -1) {
                    // The total is used only for the log line below.
                    total += c;
                    out.write(buffer, 0, c);
                }
                // fsync makes sure the written bytes are persisted before the stream is closed and
                // the session is committed.
                session.fsync(out);
                Log.i(TAG, "streamed " + total + " bytes");
                // success becomes true only when every step has completed. Any IOException leaves
                // it false, and the finally block still closes all three resources.
                success = true;
            } finally {

                closeQuietly(out);
                closeQuietly(in);
                closeQuietly(session);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;

    }

    private static void execInstallCommand(String filePath, int resultCode, Context mContext, PackageInstaller packageInstaller, int sessionId) {
        PackageInstaller.Session session = null;
        try {
            session = packageInstaller.openSession(sessionId);
            Intent intent = new Intent(mContext, InstallResultReceiver.class);


            intent.setAction(install_action);
            // The caller's resultCode travels as the "index" extra, and the file path travels back
            // to the receiver, which passes it to the listener.
            intent.putExtra("index", resultCode);
            intent.putExtra("filePath", filePath);

            // The session id as request code gives each install its own PendingIntent and extras.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // From Android 12 a PendingIntent must declare mutability, and it must be mutable here
            // because the installer adds the status extras to the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_MUTABLE;
            }
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, sessionId, intent, flags);
            IntentSender statusReceiver = pendingIntent.getIntentSender();
            // commit returns at once. The outcome arrives later as a broadcast through the
            // IntentSender.
            session.commit(statusReceiver);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(session);
        }
    }

    public static class InstallResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && install_action.equals(intent.getAction())) {
                // A missing status counts as STATUS_FAILURE, so every status other than
                // STATUS_SUCCESS reaches onFail.
                int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                String filePath = intent.getStringExtra("filePath");
                if (status == PackageInstaller.STATUS_SUCCESS) {
                    Log.e("InstallResultReceiver", "success");
                    if (mOnInstallResultListener != null) {
                        mOnInstallResultListener.onSuccess(filePath);
                    }

                } else {
                    Log.e("InstallResultReceiver", "error: " + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
                    if (mOnInstallResultListener != null) {
                        mOnInstallResultListener.onFail(filePath);
                    }
                }
            }
        }
    }

    /**
     * Null is accepted, and an IOException from close is ignored, so cleanup in finally blocks
     * never throws.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
        }
    }
}
