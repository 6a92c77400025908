/*
 * Static string helpers that pull a quoted version out of fetched script text, compare two version
 * strings, and turn a channel cmd into a play URL. The three methods share no state and can be
 * called in any order.
 */
package com.vs.vsplayer.http.retrofit;

import android.util.Log;

public class StalkerCommonFunc {
    public static final String TAG = "StalkerCommonFunc";
    public static final String STALKER_VERSION_V5_4 = "5.4";
    public static final String STALKER_VERSION_V5_5 = "5.5";
    public static final String STALKER_VERSION_V5_6 = "5.6";

    public static String ParseStalkerServerVersion(String file_content) {
        Log.d(TAG, "ParseStalkerServerVersion() file_content=" + file_content);
        String Version = "";

        // Returns "" when the marker is absent; file_content must be non-null because contains is
        // called on it directly.
        if (file_content.contains("var ver =")) {
            int index = file_content.indexOf("var ver =");
            Log.d(TAG, "ParseStalkerServerVersion() index=" + index);

            // Skips the 9 characters of "var ver =", then keeps the text between the first quote
            // and the last quote in the rest of the content, so "var ver = '5.6';" becomes "5.6".
            // A quote further on in the content widens the result to that quote.
            Version = file_content.substring(index + 9);
            Log.d(TAG, "ParseStalkerServerVersion() Version=" + Version);

            int index_start = Version.indexOf("'");
            if (index_start >= 0) {
                Version = Version.substring(index_start + 1);
            }

            int index_end = Version.lastIndexOf("'");
            if (index_end >= 0) {
                Version = Version.substring(0, index_end);
            }
        }

        Log.d(TAG, "ParseStalkerServerVersion() Version=" + Version);
        return Version;
    }

    public static int CheckVersionBiggerEqual(String cur_version, String chk_version) {
        int result = 0;
        if (cur_version == null || chk_version == null) {
            return result;
        }

        Log.d(TAG, "CheckVersionBiggerEqual() cur_version=" + cur_version);
        Log.d(TAG, "CheckVersionBiggerEqual() chk_version=" + chk_version);

        // Plain String order, character by character: "5.5" against "5.4" gives 1 and "5.4"
        // against "5.5" gives 0. A null on either side also gives 0.
        if (cur_version.compareTo(chk_version) >= 0) {
            result = 1;
        }
        Log.d(TAG, "CheckVersionBiggerEqual() result=" + result);

        return result;
    }

    public static String getFactPlayUrlFromCmd(String cmd) {
        boolean is_rtsp = cmd.startsWith("ffrt");
        if (is_rtsp == true) {
            return cmd;
        }

        String player_url = cmd;
        // Drops everything up to the first space and trims, so "ffmpeg  abc " gives "abc". A cmd
        // with no space comes back unchanged.
        int index = cmd.indexOf(" ");
        if (index >= 0) {
            player_url = cmd.substring(index + 1);
            player_url = player_url.trim();
        }

        return player_url;
    }
}
