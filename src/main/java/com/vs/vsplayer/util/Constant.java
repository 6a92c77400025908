/*
 * Holds app-wide constants: pseudo-category ids, source and account type codes, editor keys, event
 * and report names, HTTP and load error codes, and shared time formatters. Most values are final,
 * but the formatters, `usbInited`, `INSERTCODELISTINDB` and several error and reason codes are
 * plain statics that any code can reassign at run time.
 */
package com.vs.vsplayer.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constant {
    /**
     * The three pseudo-category ids are negative and distinct: all is -1, favourite is -2 and
     * history is -3.
     */
    public static final long CATEGORY_ALL_ID=-1;
    public static final long CATEGORY_FAVOURITE_ID=-2;
    public static final long CATEGORY_HISTORY_ID=-3;
    public static final String GLOTV_ME_URL="http://portal.example";
    public static final boolean SHOW_CONTACT_FOR_GLOTVME=false;
    public static final float UNFOCUS_ITEM_ALPHA = 0.6F;
    /**
     * The pattern "hh" gives hours 01 to 12 and "a" adds the AM/PM marker, whose text
     * Locale.ENGLISH fixes; for example, 13:05 formats as "01:05 PM".
     */
    public static SimpleDateFormat time12 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    /**
     * The pattern "HH" gives hours 00 to 23, so 13:05 formats as "13:05".
     */
    public static SimpleDateFormat time24 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    /**
     * 1000*60 ms is one minute.
     */
    public static final long HISTORY_GRATE_THAN_MS=1000*60;
    /**
     * A three-octet prefix that ends with a colon, so appending three more octets gives a full
     * six-octet address string.
     */
    public static final String MAG = "00:1A:79:";
    public static final String GETCONFIGSETTING="GETCONFIGSETTING";
    public static boolean usbInited = false;

    /**
     * The number of items on one page for Stalker paging.
     */
    public static final int STALKER_PAGE_SIZE = 14;
    public static final String INVALIDE_STRING = "N/A";
    /**
     * These strings are sent as sort keys in HTTP requests.
     */
    public static final String HTTP_SORTBY_ADD_TIME = "added";
    public static final String HTTP_SORTBY_RATING = "rating";
    public static final String HTTP_SORTBY_TITLE = "name";
    public interface DialogType{
        String updateData = "updateData";
        String updateDataSeries = "updateDataSeries";
        String updateDataVodSeries = "updateDataVodSeries";
    }
    /**
     * Editor keys run from 100 to 108, and each value is distinct.
     */
    public interface EditTextKey{
        int alias = 100;
        int url = 101;
        int mac = 102;
        int username = 103;
        int password = 104;
        int xstreamRg=105;
        int m3u8EpgUrl=106;
        int m3u8EpgOffset=107;
        int m3u8EpgOffsetSymbol=108;
    }

    public interface CategoryType{
        int LIVE = 0;
        int MOVIE = 1;
        int SERIES = 2;
        //用于区分是否是M3U8的源
        int M3U8 = 3;
    }

    /**
     * Int source codes; accounts use the single-letter string codes in AccountType instead.
     */
    public interface SourceType{
        int XSTREAM = 0;
        int STALKER = 1;
        int URLSTREAM=2;
        int M3UPLATLIST=3;
        //xmltv
        int XMLM3UPLAYLIST=4;


    }

    public interface AccountType {
        String XSTREAM = "X";
        String STALKER = "S";
        String M3UPLAYLIST = "P";
        String URLSTREAM="U";
        String XMLM3UPLAYLIST="N";
        String CUSTOMIZE_PORTAL = "C";
        String ONE_STREAM = "O";

    }

    /**
     * The three update policies are numbered 0 to 2.
     */
    public interface AccountUpdateType {
        int UPDATEEVERYTIME = 0;
        int UPDATEEVERYDAY = 1;
        int UPDATECLOSE = 2;
    }

    public interface Event{
        String COLLECT_STATE_CHANGED = "collect_state_changed";
        String LOCK_STATE_CHANGED = "lock_state_changed";
        String VOD_WATCHED_HISTORY = "vod_watched_history";
        String SERIES_WATCHED_HISTORY = "series_watched_history";
    }

    public interface Lock{
        String LOCK = "lock";
        String UNLOCK = "unlock";
    }
    /**
     * The favourite flag is stored as the strings "1" and "0", not as a boolean.
     */
    public interface Favorite{
        String TRUE = "1";
        String FALSE = "0";
    }

    /**
     * Caps the number of history entries at 100.
     */
    public static final int MAX_LIMIT_HISTORY_COUNT = 100;
    /**
     * http Errorcode
     */
    public interface HttpErrorCode{
        /**
         * These codes reuse the numbers 100 to 104 that EditTextKey also uses, so a value only has
         * meaning within its own group.
         */
        int UNKNOWN_HOST_EXCEPTION = 100;
        int JSON_EXCEPTION = 101;
        int SOCKET_TIMEOUT_EXCEPTION = 102;
        int UNKONWN_EXCEPTION = 103;
        int IOEXCEPTION=104;
    }

    public static final int NO_MORE_DATA=-111;

    /**
     * The value -100 is shared with ERROR_CODE_DOWNLOAD_FILE_FAIL, so the two codes can only be
     * told apart by context.
     */
    public static final int CODE_EMPTY = -100;
    /**
     * These codes are not final, so they are not compile-time constants and are read at run time.
     */
    public static int REASON_DATA_LOAD_ERROR=1001;
    public static int REASON_DATA_LOAD_EMPTY=1002;
    public static int ERROR_CODE_DOWNLOAD_FILE_FAIL=-100;
    public static int ERROR_CODE_FILE_VERIFY_FAIL=-101;
    public static int ERROR_CODE_DATA_EMTPY=-1;
    public static final int ACCOUNT_EXIST=1009;
    public static final String DATE_TIME_FORMAT_CHANGED="date_time_format_changed";


    /**
     * Report data
     */
    public interface APPREPORTTYPE{
        /**
         * Key strings for install and activation reports and their failure cases.
         */
        String install="app_install";
        String active="app_active";
        String send_install_server_failed="send_install_server_failed";
        String send_active_server_failed="send_active_server_failed";
        String daystr="daystr";
    }
    /**
     * A mutable flag that starts as false.
     */
    public static boolean INSERTCODELISTINDB=false;
}
