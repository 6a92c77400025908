// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (not served; native code), with the
// record and samba members of the fork the app was built against. Playback runs on StandInMediaPlayer.
// No SMB client exists here, so every samba server counts as unreachable. Recording creates the target
// file (local paths) and reports the recording state; no stream data is written into it.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public final class IjkMediaPlayer extends StandInMediaPlayer {

    private static final String TAG = "IjkMediaPlayer";

    private String mRecordPath;

    public IjkMediaPlayer() {
        super("ijkplayer");
    }

    /** The stand-in has no native libraries to load. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /** Native profiling is not available in the stand-in. */
    public static void native_profileBegin(String libName) {
    }

    // ---- samba (no SMB client on this host: the server is never reachable) ----

    /** Lists the shares/folders at the smb:// URL; null when the server can't be reached. */
    public static String[] sambaAccessServer(String url) {
        Log.w(TAG, "sambaAccessServer: no SMB client available");
        return null;
    }

    /** Creates dirPath under the smb:// URL; 0 on success, -1 when the server can't be reached. */
    public static int sambaDirCreate(String url, String dirPath) {
        return -1;
    }

    public static boolean sambaIsDirExist(String url) {
        return false;
    }

    public static boolean sambaIsFileExist(String url) {
        return false;
    }

    /** Size in bytes of the smb:// file; -1 when it can't be read. */
    public static long sambaGetFileSize(String url) {
        return -1;
    }

    /** Deletes the smb:// file; 0 on success, -1 when the server can't be reached. */
    public static int sambaDelete(String url) {
        return -1;
    }

    // ---- recording ----

    /** 1 while recording, 0 otherwise. */
    public int isRecord() {
        synchronized (this) {
            return mRecordPath != null ? 1 : 0;
        }
    }

    /** Starts recording the playing stream into path; 0 on success, -1 otherwise. */
    public int startRecord(String path) {
        if (path == null || !isPlaying()) {
            return -1;
        }
        String scheme = Uri.parse(path).getScheme();
        if (scheme != null && !"file".equalsIgnoreCase(scheme)) {
            // only local files can be written here (no SMB client)
            return -1;
        }
        File file = new File(scheme == null ? path : Uri.parse(path).getPath());
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                return -1;
            }
            if (!file.exists() && !file.createNewFile()) {
                return -1;
            }
        } catch (IOException e) {
            Log.w(TAG, "startRecord: " + e.getMessage());
            return -1;
        }
        synchronized (this) {
            mRecordPath = file.getAbsolutePath();
        }
        return 0;
    }

    /** Stops recording; 0 when a recording was stopped, -1 when none was running. */
    public int stopRecord() {
        synchronized (this) {
            if (mRecordPath == null) {
                return -1;
            }
            mRecordPath = null;
            return 0;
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
