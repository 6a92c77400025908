// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (not served; native code), with the
// record and samba members of the fork the app was built against. Playback runs on StandInMediaPlayer.
// The samba members work on the SMB server stand-in (standin.smb.SmbServer, a folder of the stand-in data);
// every other server is unreachable. Recording writes what the playing source delivers into the target file
// (a local path or an smb:// file of that server) until stopRecord, the end of the source, stop or release.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import standin.smb.SmbServer;

public final class IjkMediaPlayer extends StandInMediaPlayer {

    private static final String TAG = "IjkMediaPlayer";

    private String mRecordPath;
    /** The file the running recording writes into. */
    private OutputStream mRecordOut;

    public IjkMediaPlayer() {
        super("ijkplayer");
    }

    /** The stand-in has no native libraries to load. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /** Native profiling is not available in the stand-in. */
    public static void native_profileBegin(String libName) {
    }

    // ---- samba (the SMB server stand-in standin.smb.SmbServer; any other server is unreachable) ----

    /** Lists the shares/folders at the smb:// URL; null when the server can't be reached. */
    public static String[] sambaAccessServer(String url) {
        File dir = SmbServer.resolve(url);
        if (dir == null || !dir.isDirectory()) {
            Log.w(TAG, "sambaAccessServer: can't reach the server");
            return null;
        }
        return SmbServer.list(dir);
    }

    /** Creates dirPath under the smb:// URL; 0 on success, -1 when the server can't be reached. */
    public static int sambaDirCreate(String url, String dirPath) {
        File dir = SmbServer.resolve(url == null ? null : (url.endsWith("/") ? url : url + "/") + dirPath);
        return dir != null && (dir.isDirectory() || dir.mkdirs()) ? 0 : -1;
    }

    public static boolean sambaIsDirExist(String url) {
        File dir = SmbServer.resolve(url);
        return dir != null && dir.isDirectory();
    }

    public static boolean sambaIsFileExist(String url) {
        File file = SmbServer.resolve(url);
        return file != null && file.isFile();
    }

    /** Size in bytes of the smb:// file; -1 when it can't be read. */
    public static long sambaGetFileSize(String url) {
        File file = SmbServer.resolve(url);
        return file != null && file.isFile() ? file.length() : -1;
    }

    /** Deletes the smb:// file; 0 on success, -1 when the server can't be reached. */
    public static int sambaDelete(String url) {
        File file = SmbServer.resolve(url);
        return file != null && file.isFile() && file.delete() ? 0 : -1;
    }

    // ---- recording ----

    /** 1 while recording (from startRecord until stopRecord, stop or release), 0 otherwise. */
    public int isRecord() {
        synchronized (this) {
            return mRecordPath != null ? 1 : 0;
        }
    }

    /**
     * Starts recording the playing stream into path (a local path or an smb:// URL of the SMB server stand-in):
     * the source is read again as playback reads it and written into the file until stopRecord, the end of the
     * source, stop or release. 0 on success, -1 otherwise.
     */
    public int startRecord(String path) {
        if (path == null || !isPlaying()) {
            return -1;
        }
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        File file = scheme == null ? new File(path) : "file".equalsIgnoreCase(scheme) ? new File(uri.getPath())
                : "smb".equalsIgnoreCase(scheme) ? SmbServer.resolve(path) : null;
        if (file == null) {
            return -1;
        }
        final OutputStream out;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                return -1;
            }
            out = new FileOutputStream(file);
        } catch (IOException e) {
            Log.w(TAG, "startRecord: " + e.getMessage());
            return -1;
        }
        stopRecord();
        synchronized (this) {
            mRecordPath = file.getAbsolutePath();
            mRecordOut = out;
        }
        Thread writer = new Thread(new Runnable() {
            @Override
            public void run() {
                record(out);
            }
        }, "ijkplayer-record");
        writer.setDaemon(true);
        writer.start();
        return 0;
    }

    /** Copies the playing source into out until the source ends or the recording is stopped. */
    private void record(OutputStream out) {
        try (InputStream in = openDataSource()) {
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                synchronized (this) {
                    if (mRecordOut != out) {
                        return;
                    }
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "record: " + e.getMessage());
        } finally {
            close(out);
        }
    }

    /** Stops recording; 0 when a recording was stopped, -1 when none was running. */
    public int stopRecord() {
        synchronized (this) {
            if (mRecordPath == null) {
                return -1;
            }
            close(mRecordOut);
            mRecordPath = null;
            mRecordOut = null;
            return 0;
        }
    }

    private static void close(OutputStream out) {
        try {
            out.close();
        } catch (IOException e) {
            Log.w(TAG, "record: " + e.getMessage());
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        stopRecord();
        super.stop();
    }

    @Override
    public void release() {
        stopRecord();
        super.release();
    }
}
