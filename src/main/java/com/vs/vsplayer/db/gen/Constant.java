/*
 * Holds app-wide constants grouped in nested interfaces, plus two log wrappers that print only
 * when DEBUG is on. Three lookups turn a stored setting value into its position in a value array.
 * DEBUG is read once, from a system property, when the class is first loaded.
 */
package com.vs.vsplayer.db.gen;

import android.util.Log;

import cn.vs.versionchecklib.utils.BuildPropUtils;

import com.orhanobut.logger.Logger;

public class  Constant
{
    public static void LogDebug(String tag, String msg) {
        // DEBUG is fixed at class load, so changing the property at runtime has no effect on these
        // wrappers until the process restarts.
        if(DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void LogError(String tag, String msg) {
        if(DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static interface BackgroundAlpha {
        public final static int COMMON_VALUE = 250;
        public final static int LIVE_CHANNEL_VALUE = 250;
    }

    public static interface ShortEpgFrom {
        public final static int MEDIA_PLAY = 1;
        public final static int CHANNEL_SEARCH = 2;
    }

    // display the list of main menu item, such as live tv, movies, series
    public static interface HomeItem {
        public final static int LIVE = 0;
        public final static int MOVIES = 1;
        public final static int SERIES = 2;
        public final static int ACCOUNT = 3;
        public final static int SETTINGS = 4;
        public final static int LOCK = 5;
    }

    /**
     * Single-letter string codes for account kinds. SourceType below lists similar kinds as ints
     * in a different order and has no entry for the customize portal, so code converting between
     * the two cannot rely on matching positions.
     */
    public static interface AccountType{
        //Xtream
        public final static String XSTREAM = "X";
        //M3U playlists
        public final static String M3UPLAYLIST = "P";
        //Stalker portal
        public final static String STALKER = "S";
        //Customize-portal
        public final static String CUSTOMIZEPORTAL = "C";
        //XML type M3U list
        public final static String XMLM3UPLAYLIST="N";
        public final static String URLSTREAM = "U";
        public final static String ONE_STREAM = "O";
    }

    public static interface DataBaseAction {
        public final static String TXLIVESTREAMLIST= "com.vs.vsplayer.txlivestreamlist";
        public final static String TSLIVETVORDERLIST= "com.vs.vsplayer.tslivetvorderlist";
        public final static String TSVODSERIESORDERLIST= "com.vs.vsplayer.tsvodseriesorderlist";
        public final static String TXVODSTREAMLIST= "com.vs.vsplayer.txvodstreamlist";
        public final static String TXSERIESSTREAMLIST= "com.vs.vsplayer.txseriesstreamlist";
        public final static String TPLIVESTREAMLIST= "com.vs.vsplayer.tplivestreamlist";
    }

    /**
     * These flags are stored as the strings "0" and "1", not as booleans, so comparisons must use
     * these string values.
     */
    public static interface Favorite {
         public final static String FALSE = "0";
         public final static String TRUE = "1";
    }

    public static interface CategoryType {
        // LiveStream Category Id
        public final static int LIVE = 0;
        // MoviesStream Category Id
        public final static int MOVIE = 1;
        // SeriesStream Category Id
        public final static int SERIES = 2;
        // M3U8 Movie Category Id
        public final static int M3U8 = 3;
    }

    public static interface SourceType {
        public final static int XSTREAM = 0;
        public final static int STALKER = 1;
        public final static int URLSTREAM = 2;
        public final static int M3UPLATLIST = 3;
        public final static int XMLM3UPLAYLIST=4;
        public final static int ONE_STREAM = 5;
    }

    public static interface Lock {
        public final static String UNLOCK = "unlock";
        public final static String LOCK = "lock";
    }
    // display mode values, looked up by aspect ratio
    public final static int[] DISPLAY_MODE_VALUES = {3, 0, 2, 4, 5};

    /**
     * Unlike DISPLAY_MODE_VALUES, these two arrays are not final, so any assignment elsewhere
     * changes what the Transfer lookups below return.
     */
    public static int[] MEDIA_PLAYER_TYPE_VALUES = {2, 3};
    public static int[] FONT_SIZE_VALUES = {18, 22, 26};


    public static interface ImageCardSize {
        public final static int WIDTH = 135;
        public final static int HEIGHT = 180;
    }

    /**
     * Reads the boolean system property persist.sys.iptv.debug through BuildPropUtils, with false
     * passed as the default.
     */
    public final static boolean DEBUG = BuildPropUtils.getBoolean("persist.sys.iptv.debug", false);

    // index of the first matching value, 0 if none matches
    public static int TransferDisplayModeIndexByAspectRatio(int aspect_ratio) {
        Logger.d("TransferDisplayModeIndexByAspectRatio() aspectRatio=" + aspect_ratio);
        // Starting at 0 makes an unmatched ratio fall back to the first entry: 2 returns index 2,
        // 0 returns 1, and 7 matches nothing and returns 0, the same as 3.
        int index = 0;
        for (int i = 0; i < DISPLAY_MODE_VALUES.length; i++) {
            if (aspect_ratio == DISPLAY_MODE_VALUES[i]) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static int TransferPlayerTypeIndexByValue(int player_value) {
        Logger.d("TransferPlayerTypeIndexByValue() player_value=" + player_value);
        // Linear search over the two player values: 3 gives index 1, while 2 and any unlisted
        // value give 0.
        int index = 0;
        for (int i = 0; i < MEDIA_PLAYER_TYPE_VALUES.length; i++) {
            if (player_value == MEDIA_PLAYER_TYPE_VALUES[i]) {
                index = i;
                break;
            }
        }
        return index;
    }
    
    public static int TransferIndexBySubtitleFontSizeValue(int fontsize_value) {
        // Same search over font sizes: 26 gives 2, 22 gives 1, and 18 or any size not listed, such
        // as 20, gives 0.
        int index = 0;
        for (int i = 0; i < FONT_SIZE_VALUES.length; i++) {
            if (fontsize_value == FONT_SIZE_VALUES[i]) {
                index = i;
                break;
            }
        }
        return index;
    }
}
