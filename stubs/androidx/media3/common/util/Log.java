// Stand-in for androidx.media3.common.util.Log (media3, not served): hands on to android.util.Log.
package androidx.media3.common.util;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
