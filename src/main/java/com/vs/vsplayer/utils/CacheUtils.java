/*
 * Keeps device settings and per-account viewing state behind static getters and setters over
 * SharePrefsUtils. Simple settings are single int, boolean or string values under fixed keys.
 * Per-account data (current program, channel count mode, favourites, locks, watch histories,
 * category position) is one stored map per key, indexed by the string form of the active account's
 * id from AccountDaoHelper.getIsActivieAccount(). Each per-account write reads the whole map with
 * getObject, changes only that account's entry and writes the whole map back with saveObject.
 * Reads return that account's entry, or null, -1 or an empty list when nothing is stored or no
 * account is active.
 */
package com.vs.vsplayer.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.ChannelCounts;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description:用户缓存相关
 */
public class CacheUtils {
    /**
     * Keys read through getObject, such as this one, hold a map from an account-id string to that
     * account's value, so one key serves every account on the device.
     */
    public static final String PREFS_KEY_CURRENT_PLAY_PROGRAM = "key_current_play_program";
    /**
     * Holds the per-account ChannelCounts map used by getProgramCountMode, setProgramCountMode and
     * deleteProgramCounModeByAccount.
     */
    public static final String PREFS_KEY_CHANNEL_COUNT = "key_channel_count";
    /**
     * Holds a map from account-id string to a list of favourite program ids;
     * changeOldVersionFavData rewrites older entries that held whole programs.
     */
    public static final String PREFS_KEY_FAV_PROGRAMS = "key_fav_programs";
    public static final String PREFS_KEY_LIVE_CURRENT_PLAY_PROGRAM = "key_live_current_play_program";
    public static final String PREFS_KEY_VOD_SERIES_CURRENT_PLAY_PROGRAM = "key_vod_series_current_play_program";
    /**
     * Holds a map from account-id string to a list of whole TXSProgramList objects, not ids, as
     * written by setLockPrograms.
     */
    public static final String PREFS_KEY_LOCK_PROGRAMS = "key_lock_programs";



    /**
     * Update period for on-demand and series program lists; its on/off flag is stored separately
     * under the key below.
     */
    public static final String PREFS_KEY_VOD_SERIES_AUTO_UPDATE_PROGRAM = "key_vod_series_auto_update_program";
    public static final String PREFS_KEY_VOD_SERIES_IS_AUTO_UPDATE_PROGRAM = "key_vod_series_is_auto_update_program";

    /**
     * Update period for live channel program lists, read with a default of 1, while the on-demand
     * period defaults to 0.
     */
    public static final String PREFS_KEY_LIVE_AUTO_UPDATE_PROGRAM = "key_live_auto_update_program";
    public static final String PREFS_KEY_LIVE_IS_AUTO_UPDATE_PROGRAM = "key_live_is_auto_update_program";

    public static final String PREFS_KEY_SERIES_IS_AUTO_UPDATE_PROGRAM = "key_series_is_auto_update_program";
    public static final String PREFS_KEY_AUTO_UPDATE_PROGRAM = "key_auto_update_program";
    public static final String PREFS_KEY_AUTO_START = "key_auto_start";

    /**
     * Plain int keys for category sizes, written by the static setters and read only by the
     * instance getters near the end of the class.
     */
    public static final String PREFS_KEY_SERIES_CATEGORY_SIZE = "series_category_szie";
    public static final String PREFS_KEY_VOD_CATEGORY_SIZE = "vod_category_size";

    public static final String PREFS_KEY_AUTO_START_BOOT = "key_auto_start_boot";


    /**
     * Holds a map from account-id string to a category position stored as a string and parsed back
     * to int on read.
     */
    public static final String PREFS_KEY_CURRENT_PLAY_PROGRAM_CATEGORY_POSITION = "key_current_play_program_category_position";

    public static final String PREFS_KEY_TIME_FORMAT_INDEX = "time_format_index";
    public static final String PREFS_KEY_DATE_FORMAT_INDEX = "date_format_index";


    /**
     * Flag set to true by changeOldVersionFavData once the favourite conversion has run, also when
     * there was nothing to convert.
     */
    public static final String PREFS_KEY_IS_SHAREDPERFANCE_CAST_COMPLETE = "is_sharedperfance_cast_complete";

    /**
     * Global string and int values read and written through VSApplication.application rather than
     * a caller's context.
     */
    public static final String PRESFS_KEY_PASSWORD = "key_password";
    public static final String PRESFS_KEY_LOCAL = "key_local";
    public static final String PRESFS_KEY_VOD_DATA = "key_vod_data";
    public static final String PRESFS_KEY_SERIES_DATA = "key_series_data";

    public static final String PRESFS_KEY_SORT = "key_sort";

    /**
     * Int value read with a default of -1, so -1 is returned when setRecommend has never been
     * called.
     */
    public static final String RECOMMEND = "recomment";

    /**
     * Keys for per-account string-to-string tables handled by saveItemToCache, deleteItemFromCache
     * and getItemFromCache.
     */
    public static final String PRESFS_KEY_VOD_FAV = "key_vod_fav";
    public static final String PRESFS_KEY_SERIES_FAV = "key_series_fav";

    public static final String PRESFS_KEY_VOD_LOCK = "Key_vod_lock";
    public static final String PRESFS_KEY_SERIES_LOCK = "Key_series_lock";

    /**
     * Keys for per-account lists of Movie or Series objects, kept in watch order and updated in
     * place when an item is watched again.
     */
    public static final String PRESFS_KEY_VOD_HISTORY = "Key_vod_history";
    public static final String PRESFS_KEY_SERIES_HISTORY = "Key_series_history";

    public static final String PRESFS_KEY_CATEGORY_LOCK = "Key_category_lock";

    /**
     * Read with a default of true, so isEnterLiveTV reports true until setEnterLiveTV(false) is
     * stored.
     */
    public static final String PREFS_KEY_ENTER_LIVETV = "enter_livetv";


    /**
     * Replaces the active account's current program with programInfo and leaves other accounts'
     * entries untouched; does nothing when no account is active. Example: with account id 7 and
     * nothing stored, the stored value becomes {"7": programInfo}.
     */
    public static void saveCurrentProgram(Context context, TXSProgramList programInfo) {
        com.vs.vsplayer.db.entity.Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null) {
            Logger.d("account is null for setProgramCountMode");
            return;
        }

        // Reading the existing map first keeps the entries of other accounts; starting from a
        // fresh map each time would drop them.
        Object object = SharePrefsUtils.getObject(context, PREFS_KEY_CURRENT_PLAY_PROGRAM);
        if (object == null) {
            Map<String, TXSProgramList> map = new HashMap<>();
            map.put(String.valueOf(account.getAccountId()), programInfo);
            SharePrefsUtils.saveObject(context, PREFS_KEY_CURRENT_PLAY_PROGRAM, map);
        } else {
            Map<String, TXSProgramList> savedMap = (Map<String, TXSProgramList>) object;
            savedMap.put(String.valueOf(account.getAccountId()), programInfo);
            SharePrefsUtils.saveObject(context, PREFS_KEY_CURRENT_PLAY_PROGRAM, savedMap);
        }
    }

    /**
     * Returns null when nothing is stored, when no account is active, or when the active account
     * has no entry. The store is checked before the account lookup.
     */
    public static TXSProgramList getCurrentProgram(Context context) {
        Object object = SharePrefsUtils.getObject(context, PREFS_KEY_CURRENT_PLAY_PROGRAM);
        if (object == null) {
            return null;
        }

        com.vs.vsplayer.db.entity.Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null) {
            Logger.d("account is null for getProgramCountMode");
            return null;
        }

        Map<String, TXSProgramList> savedMap = (Map<String, TXSProgramList>) object;
        return savedMap.get(String.valueOf(account.getAccountId()));
    }

    /**
     * 保存当前播放页面显示模式
     */
    public static void setCurrentDisplayMode(Context context, int displayMode) {
        // Uses the literal key "display_mode" instead of a named constant; 0 is returned until a
        // mode is saved.
        SharePrefsUtils.putInt(context, "display_mode", displayMode);
    }

    /**
     * 获取当前播放页面显示模式
     */
    public static int getCurrentDisplayMode(Context context) {
        return SharePrefsUtils.getInt(context, "display_mode", 0);
    }

    /**
     * 设置电视频道节目单更新周期
     */
    public static void setLiveAutoUpdateProgram(Context context, int period) {
        SharePrefsUtils.putInt(context, PREFS_KEY_LIVE_AUTO_UPDATE_PROGRAM, period);
    }

    /**
     * 获取电视频道节目单更新周期
     */
    public static int getLiveAutoUpdateProgram(Context context) {
        // Defaults to 1 when no period has been stored.
        return SharePrefsUtils.getInt(context, PREFS_KEY_LIVE_AUTO_UPDATE_PROGRAM, 1);
    }


    /**
     * 设置是否是更新电视频道节目单
     */
    public static void setLiveIsAutoUpdateProgram(Context context, boolean ifNeed) {
        SharePrefsUtils.putBoolean(context, PREFS_KEY_LIVE_IS_AUTO_UPDATE_PROGRAM, ifNeed);
    }

    /**
     * 获取电视是否设置周期更新节目单
     */
    public static boolean getLiveIsAutoUpdateProgram(Context context) {
        // False until setLiveIsAutoUpdateProgram(true) is stored, so the periodic live update is
        // off by default.
        return SharePrefsUtils.getBoolean(context, PREFS_KEY_LIVE_IS_AUTO_UPDATE_PROGRAM, false);
    }


    /**
     * 设置点播/剧集节目单更新周期
     */
    public static void setVodSeriesAutoUpdateProgram(Context context, int period) {
        SharePrefsUtils.putInt(context, PREFS_KEY_VOD_SERIES_AUTO_UPDATE_PROGRAM, period);
    }

    /**
     * 获取点播/剧集节目单更新周期
     */
    public static int getVodSeriesAutoUpdateProgram(Context context) {
        // Defaults to 0, unlike the live period, which defaults to 1.
        return SharePrefsUtils.getInt(context, PREFS_KEY_VOD_SERIES_AUTO_UPDATE_PROGRAM, 0);
    }

    /**
     * 设置是否是更新点播/剧集节目单
     */
    public static void setVodSeriesIsAutoUpdateProgram(Context context, boolean ifNeed) {
        SharePrefsUtils.putBoolean(context, PREFS_KEY_VOD_SERIES_IS_AUTO_UPDATE_PROGRAM, ifNeed);
    }

    /**
     * 获取点播/剧集是否设置周期更新节目单
     */
    public static boolean getVodSeriesIsAutoUpdateProgram(Context context) {
        return SharePrefsUtils.getBoolean(context, PREFS_KEY_VOD_SERIES_IS_AUTO_UPDATE_PROGRAM, false);
    }

    /**
     * 设置是否是更新剧集节目单,true为是false为否
     */
    public static void setSeriesIsAutoUpdateProgram(Context context, boolean ifNeed) {
        // Separate from the combined on-demand/series flag above; the two flags are stored
        // independently and never synchronised here.
        SharePrefsUtils.putBoolean(context, PREFS_KEY_SERIES_IS_AUTO_UPDATE_PROGRAM, ifNeed);
    }

    /**
     * 获取是否是更新剧集节目单,true为是false为否
     */
    public static boolean getSeriesIsAutoUpdateProgram(Context context) {
        return SharePrefsUtils.getBoolean(context, PREFS_KEY_SERIES_IS_AUTO_UPDATE_PROGRAM, false);
    }


    /**
     * 设置是否是更新节目单
     */
    public static void setAutoUpdateProgram(Context context, boolean ifNeed) {
        SharePrefsUtils.putBoolean(context, PREFS_KEY_AUTO_UPDATE_PROGRAM, ifNeed);
    }

    /**
     * 获取是否需要更新节目单
     */
    public static boolean getAutoUpdateProgram(Context context) {
        return SharePrefsUtils.getBoolean(context, PREFS_KEY_AUTO_UPDATE_PROGRAM, false);
    }

    /**
     * 设置是否是自动启动
     */
    public static void setAutoStart(Context context, boolean ifNeed) {
        SharePrefsUtils.putBoolean(context, PREFS_KEY_AUTO_START, ifNeed);
    }

    /**
     * 获取是否需要自动启动
     */
    public static boolean getAutoStart(Context context) {
        // Stored apart from the boot flag below, so the two start options can be set to different
        // values.
        return SharePrefsUtils.getBoolean(context, PREFS_KEY_AUTO_START, false);
    }

    /**
     * 设置是否是开机自启
     */
    public static void setAutoStartBoot(Context context, boolean ifNeed) {
        SharePrefsUtils.putBoolean(context, PREFS_KEY_AUTO_START_BOOT, ifNeed);
    }

    /**
     * 获取是否开机自启
     */
    public static boolean getAutoStartBoot(Context context) {
        return SharePrefsUtils.getBoolean(context, PREFS_KEY_AUTO_START_BOOT, false);
    }

    /**
     * 设置电视频道是否是自动频道排序
     */
    public static void setAutoSort(Context context, boolean isAutoSort) {
        // The flag lives under PRESFS_KEY_SORT and defaults to false, so automatic channel sorting
        // is off until enabled.
        SharePrefsUtils.putBoolean(context, PRESFS_KEY_SORT, isAutoSort);
    }

    /**
     * 获取电视频道是否是自动频道排序
     */
    public static boolean getAutoSort(Context context) {
        return SharePrefsUtils.getBoolean(context, PRESFS_KEY_SORT, false);
    }


    /**
     * Same lookup as getCurrentProgram but over the channel count map: null for no stored map, no
     * active account or no entry for that account.
     */
    public static com.vs.vsplayer.db.entity.ChannelCounts getProgramCountMode(Context context) {
        Object object = SharePrefsUtils.getObject(context, PREFS_KEY_CHANNEL_COUNT);
        if (object == null) {
            return null;
        }

        com.vs.vsplayer.db.entity.Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null) {
            Logger.d("account is null for getProgramCountMode");
            return null;
        }

        Map<String, com.vs.vsplayer.db.entity.ChannelCounts> savedMap = (Map<String, com.vs.vsplayer.db.entity.ChannelCounts>) object;
        return savedMap.get(String.valueOf(account.getAccountId()));
    }

    /**
     * Sets or replaces the active account's ChannelCounts; does nothing without an active account,
     * and creates the map on first use.
     */
    public static void setProgramCountMode(Context context, com.vs.vsplayer.db.entity.ChannelCounts channelCount) {
        com.vs.vsplayer.db.entity.Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null) {
            Logger.d("account is null for setProgramCountMode");
            return;
        }

        Object object = SharePrefsUtils.getObject(context, PREFS_KEY_CHANNEL_COUNT);
        if (object == null) {
            Map<String, com.vs.vsplayer.db.entity.ChannelCounts> map = new HashMap<>();
            map.put(String.valueOf(account.getAccountId()), channelCount);
            SharePrefsUtils.saveObject(context, PREFS_KEY_CHANNEL_COUNT, map);
        } else {
            Map<String, com.vs.vsplayer.db.entity.ChannelCounts> savedMap = (Map<String, com.vs.vsplayer.db.entity.ChannelCounts>) object;
            savedMap.put(String.valueOf(account.getAccountId()), channelCount);
            SharePrefsUtils.saveObject(context, PREFS_KEY_CHANNEL_COUNT, savedMap);
        }
    }


    /**
     * Takes an explicit account rather than the active one, so the entry of any account can be
     * removed. The map is written back only when that account had an entry, so an absent id causes
     * no write.
     */
    public static void deleteProgramCounModeByAccount(Context context, com.vs.vsplayer.db.entity.Account account) {
        if (account == null) {
            Logger.d("account is null for deleteProgramCounModeByAccount");
            return;
        }

        Object object = SharePrefsUtils.getObject(context, PREFS_KEY_CHANNEL_COUNT);
        if (object == null) {
            Logger.d("Not found program count mode in cache.");
            return;
        }

        Map<String, com.vs.vsplayer.db.entity.ChannelCounts> savedMap = (Map<String, com.vs.vsplayer.db.entity.ChannelCounts>) object;
        if (savedMap.containsKey(String.valueOf(account.getAccountId()))) {
            Logger.d("remove account with id= " + account.getAccountId() + " from cache.");
            savedMap.remove(String.valueOf(account.getAccountId()));
            SharePrefsUtils.saveObject(context, PREFS_KEY_CHANNEL_COUNT, savedMap);
        }

    }

    /**
     * Removes the given account's entry from the current-program map filled by saveCurrentProgram;
     * like the method above, it writes back only when the key was present.
     */
    public static void deletePlayHistoryByAccount(Context context, com.vs.vsplayer.db.entity.Account account) {
        if (account == null) {
            Logger.d("account is null for deleteProgramCounModeByAccount");
            return;
        }

        Object object = SharePrefsUtils.getObject(context, PREFS_KEY_CURRENT_PLAY_PROGRAM);
        if (object == null) {
            Logger.d("Not found program count mode in cache.");
            return;
        }

        Map<String, com.vs.vsplayer.db.entity.ChannelCounts> savedMap = (Map<String, com.vs.vsplayer.db.entity.ChannelCounts>) object;
        if (savedMap.containsKey(String.valueOf(account.getAccountId()))) {
            Logger.d("remove play history of account with account_id= " + account.getAccountId() + " from cache.");
            savedMap.remove(String.valueOf(account.getAccountId()));
            SharePrefsUtils.saveObject(context, PREFS_KEY_CURRENT_PLAY_PROGRAM, savedMap);
        }
    }


    public static void setRecommend(int recommend) {
        // Always uses the application context, so these global values do not depend on which
        // screen calls them.
        SharePrefsUtils.putInt(VSApplication.application, RECOMMEND, recommend);
    }

    public static int getRecommand() {
        return SharePrefsUtils.getInt(VSApplication.application, RECOMMEND, -1);
    }

    public static void setPresfsKeyVodData(int index) {
        SharePrefsUtils.putInt(VSApplication.application, PRESFS_KEY_VOD_DATA, index);
    }

    public static int getPresfsKeyVodData() {
        return SharePrefsUtils.getInt(VSApplication.application, PRESFS_KEY_VOD_DATA, 0);
    }

    public static void setPresfsKeyPassword(String password) {
        SharePrefsUtils.putString(VSApplication.application, PRESFS_KEY_PASSWORD, password);
    }

    public static String getPresfsKeyPassword() {
        // Returns null when no password has been stored.
        return SharePrefsUtils.getString(VSApplication.application, PRESFS_KEY_PASSWORD, null);
    }

    public static void setPresfKeyLocal(String local) {
        SharePrefsUtils.putString(VSApplication.application, PRESFS_KEY_LOCAL, local);
    }

    public static String getPresfsKeyLocal() {
        // Returns null when nothing has been stored for this key.
        return SharePrefsUtils.getString(VSApplication.application, PRESFS_KEY_LOCAL, null);
    }

    public static void setPresfsKeySeriesData(int index) {
        SharePrefsUtils.putInt(VSApplication.application, PRESFS_KEY_SERIES_DATA, index);
    }

    public static int getPresfsKeySeriesData() {
        // Defaults to 0 when no series index has been stored.
        return SharePrefsUtils.getInt(VSApplication.application, PRESFS_KEY_SERIES_DATA, 0);
    }

    public static void clearCache(Context context) {
        SharePrefsUtils.clearPreference(context);
    }

    /**
     * isFav true adds programId to the active account's favourite ids and false removes it.
     * Without an active account nothing changes. Adding an id already present or removing one that
     * is absent only logs, so the list keeps at most one copy of each id added here.
     */
    public static void setFavPrograms(Context context, boolean isFav, String programId) {
        com.vs.vsplayer.db.entity.Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null) {
            Logger.d("account is null for setFavPrograms");
            return;
        }

        Object object = SharePrefsUtils.getObject(context, PREFS_KEY_FAV_PROGRAMS);
        // With nothing stored, only an add creates the map; a remove has nothing to act on and
        // writes nothing.
        if (object == null) {
            if (isFav) {
                Map<String, List<String>> map = new HashMap<>();
                List<String> programList = new ArrayList<>();
                Logger.d("add program id-> " + programId);
                programList.add(programId);
                map.put(String.valueOf(account.getAccountId()), programList);
                SharePrefsUtils.saveObject(context, PREFS_KEY_FAV_PROGRAMS, map);
            }
        } else {
            Map<String, List<String>> map = (Map<String, List<String>>) object;
            List<String> programList = map.get(String.valueOf(account.getAccountId()));
            // The account has no list yet. An add starts a new one-element list, and a remove
            // leaves programList null, which is then put back under the account.
            if (programList == null) {
                if (isFav) {
                    Logger.d("add first program( " + programId + " ) under account -> " + account.getAccountId());
                    programList = new ArrayList<>();
                    programList.add(programId);
                }

            } else {
                // Membership is checked with findFavProgramByIdFromCache, which reads the stored
                // map again for the same active account, so it sees the same ids as programList.
                boolean isContain = findFavProgramByIdFromCache(programId);
                Logger.d("index--> " + isContain);
                if (isFav) {
                    if (!isContain) {
                        Logger.d("【1】add program id-> " + programId + ", under account -> " + account.getAccountId());
                        programList.add(programId);
                    } else {
                        Logger.d("exits for add program -> " + programId);
                    }
                } else {
                    if (isContain) {
                        Logger.d("【1】delete program id-> " + programId + ", under account -> " + account.getAccountId());
                        // List.remove(Object) removes the first element equal to programId,
                        // matching by string equality.
                        programList.remove(programId);
                    } else {
                        Logger.d("not exits for remove program id -> " + programId);
                    }
                }
            }

            // The account's list is put back and the whole map saved on every call in this branch,
            // also when nothing changed.
            map.put(String.valueOf(account.getAccountId()), programList);
            SharePrefsUtils.saveObject(context, PREFS_KEY_FAV_PROGRAMS, map);
        }
    }

    /**
     * Returns the active account's id list, or null when nothing is stored, no account is active,
     * or the account has none; the list is not copied.
     */
    public static List<String> getFavPrograms(Context context) {
        Object object = SharePrefsUtils.getObject(context, PREFS_KEY_FAV_PROGRAMS);
        if (object == null) {
            return null;
        }

        com.vs.vsplayer.db.entity.Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null) {
            Logger.d("account is null for getFavPrograms");
            return null;
        }

        Map<String, List<String>> savedMap = (Map<String, List<String>>) object;
        return savedMap.get(String.valueOf(account.getAccountId()));
    }

    /**
     * Converts favourites stored as lists of TXSProgramList into the id lists that setFavPrograms
     * and getFavPrograms use. Always returns true and sets the completion flag, also when nothing
     * was stored, so favourites stored later as ids are never converted.
     */
    public static boolean changeOldVersionFavData(Context context){
        // With nothing stored there is nothing to convert, but the completion flag is still set.
        Object object = SharePrefsUtils.getObject(context, PREFS_KEY_FAV_PROGRAMS);
        if (object == null) {
            SharePrefsUtils.putBoolean(VSApplication.application,PREFS_KEY_IS_SHAREDPERFANCE_CAST_COMPLETE,true);
            return true;
        }

        // Each account from getAllAccount is converted against the same map object, so every
        // account's conversion edits and saves one shared map.
        List<com.vs.vsplayer.db.entity.Account> accounts = AccountDaoHelper.getAllAccount();
        for(int i = 0;i < accounts.size();i++){
            changeOldVersionSingleAccount(accounts.get(i),object);
        }
        SharePrefsUtils.putBoolean(VSApplication.application,PREFS_KEY_IS_SHAREDPERFANCE_CAST_COMPLETE,true);
        return true;
    }


    // Converts an account's old favorite list of programs into a list of program ids
    private static void changeOldVersionSingleAccount(com.vs.vsplayer.db.entity.Account account,Object object){
        if (account == null) {
            Logger.d("account is null for getFavPrograms");
            return;
        }
        Map<String, List<String>> map = (Map<String, List<String>>) object;
        Map<String, List<TXSProgramList>> savedMap = (Map<String, List<TXSProgramList>>) object;
        List<TXSProgramList> programList = savedMap.get(String.valueOf(account.getAccountId()));
        // An account without a stored favourite list is skipped and its map entry left as it was.
        if(programList == null){
            return;
        }
        List<String> programIdList = new ArrayList<>();
        for(int i = 0;i < programList.size();i++){
            // Only entries that are TXSProgramList objects contribute their program id; any other
            // entries are left out of the new list.
            if(programList.get(i) instanceof TXSProgramList){
                programIdList.add(programList.get(i).getProgramId());
            }
        }
        map.put(String.valueOf(account.getAccountId()),programIdList);
        // The whole map is saved after each account, so the store is written once for every
        // account that had a list.
        SharePrefsUtils.saveObject(VSApplication.application, PREFS_KEY_FAV_PROGRAMS, map);
    }



    /**
     * Locks (isFav true) or unlocks (false) a program for the active account, storing the whole
     * TXSProgramList. Duplicates are detected by program id through findLockProgramByIdFromCache.
     */
    public static void setLockPrograms(Context context, boolean isFav, TXSProgramList programInfo) {
        com.vs.vsplayer.db.entity.Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null) {
            Logger.d("account is null for setFavPrograms");
            return;
        }

        Object object = SharePrefsUtils.getObject(context, PREFS_KEY_LOCK_PROGRAMS);
        // On an empty store, only a lock creates the map; an unlock writes nothing.
        if (object == null) {
            if (isFav) {
                Map<String, List<TXSProgramList>> map = new HashMap<>();
                List<TXSProgramList> programList = new ArrayList<>();
                Logger.d("add program -> " + programInfo.getProgramName());
                programList.add(programInfo);
                map.put(String.valueOf(account.getAccountId()), programList);
                SharePrefsUtils.saveObject(context, PREFS_KEY_LOCK_PROGRAMS, map);
            }
        } else {
            Map<String, List<TXSProgramList>> map = (Map<String, List<TXSProgramList>>) object;
            List<TXSProgramList> programList = map.get(String.valueOf(account.getAccountId()));
            // No list for this account: a lock starts one, and an unlock leaves programList null,
            // which is still put back into the map.
            if (programList == null) {
                if (isFav) {
                    Logger.d("add first program( " + programInfo.getProgramName() + " ) under account -> " + account.getAccountId());
                    programList = new ArrayList<>();

                    programList.add(programInfo);
                }

            } else {
                // The index comes from the stored list of the same active account, so it points
                // into programList. Example: with [A id "5", B id "9"], unlocking B gives index 1
                // and remove(1) leaves [A].
                int index= findLockProgramByIdFromCache(programInfo.getProgramId());
                Logger.d("index--> " + index);
                if (isFav) {
                    if (index == -1) {
                        Logger.d("【1】add program -> " + programInfo.getProgramName() + ", under account -> " + account.getAccountId());
                        programList.add(programInfo);
                    } else {
                        Logger.d("exits for add program -> " + programInfo.getProgramName());
                    }

                } else {
                    if (index != -1) {
                        Logger.d("【1】delete program -> " + programInfo.getProgramName() + ", under account -> " + account.getAccountId());
                        // remove(int) removes by position, which is why the index, not the object,
                        // is used here.
                        programList.remove(index);
                    } else {
                        Logger.d("not exits for remove program -> " + programInfo.getProgramName());
                    }
                }
            }

            map.put(String.valueOf(account.getAccountId()), programList);
            SharePrefsUtils.saveObject(context, PREFS_KEY_LOCK_PROGRAMS, map);
        }
    }

    /**
     * Returns the active account's locked programs, or null when nothing is stored, no account is
     * active, or the account has no list.
     */
    public static List<TXSProgramList> getLockPrograms(Context context) {
        Object object = SharePrefsUtils.getObject(context, PREFS_KEY_LOCK_PROGRAMS);
        if (object == null) {
            return null;
        }

        com.vs.vsplayer.db.entity.Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null) {
            Logger.d("account is null for getFavPrograms");
            return null;
        }
        Map<String, List<TXSProgramList>> savedMap = (Map<String, List<TXSProgramList>>) object;
        return savedMap.get(String.valueOf(account.getAccountId()));
    }

    /**
     * Removes the given account's favourite list; the store is written only when the account id is
     * present as a key.
     */
    public static void deleteFavProgramsByAccount(Context context, com.vs.vsplayer.db.entity.Account account) {
        if (account == null) {
            Logger.d("account is null for deleteFavProgramsByAccount");
            return;
        }

        Object object = SharePrefsUtils.getObject(context, PREFS_KEY_FAV_PROGRAMS);
        if (object == null) {
            Logger.d("not found favorite prorams in cache.");
            return;
        }

        Map<String, List<String>> savedMap = (Map<String, List<String>>) object;
        if (savedMap.containsKey(String.valueOf(account.getAccountId()))) {
            Logger.d("remove account with id= " + account.getAccountId() + " from cache.");
            savedMap.remove(String.valueOf(account.getAccountId()));
            SharePrefsUtils.saveObject(context, PREFS_KEY_FAV_PROGRAMS, savedMap);
        }

    }


    /**
     * Returns false for a null or empty id without reading the store; otherwise checks the active
     * account's favourite ids by string equality.
     */
    public static boolean findFavProgramByIdFromCache(String programId) {
        if (TextUtils.isEmpty(programId)) {
            return false;
        }

        List<String> programInfoList = getFavPrograms(VSApplication.application);
        if (programInfoList != null && programInfoList.size() > 0) {
            if (programInfoList.contains(programId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the position of the first locked program whose id equals programId, or -1 when the
     * id is empty, nothing is stored, or no program matches.
     */
    public static int findLockProgramByIdFromCache(String programId) {
        if (TextUtils.isEmpty(programId)) {
            return -1;
        }

        List<TXSProgramList> programInfoList = getLockPrograms(VSApplication.application);
        if (programInfoList != null && programInfoList.size() > 0) {
            for (int i = 0; i < programInfoList.size(); i++) {
                // The stored program's id is the receiver of equals, so each stored TXSProgramList
                // needs a non-null program id for this comparison.
                if (programInfoList.get(i).getProgramId().equals(programId)) {
                    return i;
                }
            }
        }

        return -1;
    }

    // vod fav

    public static HashMap<String, String> getVodFav(Context context){
        // Returns the active account's table from the shared helper, or null when nothing is
        // stored, no account is active, or the account has no table.
        return getItemFromCache(context, PRESFS_KEY_VOD_FAV);
    }

    /**
     * The movie string is the table key and isSave its value; saving the same movie again replaces
     * the earlier value.
     */
    public static void saveVodFav(Context context, String movie, String isSave){
        saveItemToCache(context, PRESFS_KEY_VOD_FAV, movie, isSave);
    }

    public static void deleteVodFav(Context context, String movie){
        deleteItemFromCache(context, PRESFS_KEY_VOD_FAV, movie);
    }

    // vod history

    public static List<Movie> getVodWatchedHistories(Context context) {
        // Returns Collections.emptyList() rather than null when there is no data, so callers can
        // iterate safely but cannot add to that list.
        Object object = SharePrefsUtils.getObject(context, PRESFS_KEY_VOD_HISTORY);
        if(object == null) {
            return Collections.emptyList();
        }
        Account account = AccountDaoHelper.getIsActivieAccount();
        if(account == null) {
            return Collections.emptyList();
        }
        Map<String, List<Movie>> map = (Map<String, List<Movie>>)object;
        // The stored list itself is returned, in the order movies were first added.
        if(map.containsKey(String.valueOf(account.getAccountId()))) {
            return map.get(String.valueOf(account.getAccountId()));
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Returns false only when no account is active and true in every other case. A movie with a
     * known vod_id has its progress updated in place; a new one is appended to the end.
     */
    public static boolean addVodToWatchedHistory(Context context, Movie movie) {
        Account account = AccountDaoHelper.getIsActivieAccount();
        if(account == null) {
            return false;
        }
        Object object = SharePrefsUtils.getObject(context, PRESFS_KEY_VOD_HISTORY);
        // On an empty store the map starts with a single account entry holding a one-movie list.
        if(object == null) {
            Map<String, List<Movie>> map = new HashMap<>();
            List<Movie> programList = new ArrayList<>();
            programList.add(movie);
            map.put(String.valueOf(account.getAccountId()), programList);
            SharePrefsUtils.saveObject(context, PRESFS_KEY_VOD_HISTORY, map);
        } else {
            Map<String, List<Movie>> map = (Map<String, List<Movie>>)object;
            List<Movie> programList = map.get(String.valueOf(account.getAccountId()));
            if(programList == null) {
                programList = new ArrayList<>();
            }
            // Example: with the list [m1 vod_id "10"] and a movie with vod_id "10", the stored m1
            // takes the new position, time and duration, and the list keeps one item.
            if(!updateMovieInCacheIfNeed(programList, movie)) {
                programList.add(movie);
            }
            map.put(String.valueOf(account.getAccountId()), programList);
            SharePrefsUtils.saveObject(context, PRESFS_KEY_VOD_HISTORY, map);
        }
        return true;
    }

    /**
     * Copies watched position, watched time and duration from currentMovie onto the first cached
     * movie with an equal vod_id and returns true. It returns false for a null or empty list, a
     * null movie, or no match, and the caller then appends. currentMovie's vod_id must be non-null
     * for the equals call.
     */
    private static boolean updateMovieInCacheIfNeed(List<Movie> cacheMoives, Movie currentMovie) {
        if(cacheMoives == null || cacheMoives.isEmpty() || currentMovie == null) {
            return false;
        }
        for(int index = 0; index < cacheMoives.size(); index++) {
            if(currentMovie.getVod_id().equals(cacheMoives.get(index).getVod_id())) {
                cacheMoives.get(index).setWatchedPosition(currentMovie.getWatchedPosition());
                cacheMoives.get(index).setWatchedTime(currentMovie.getWatchedTime());
                cacheMoives.get(index).setDuration(currentMovie.getDuration());
                return true;
            }
        }
        return false;
    }

    /**
     * Same matching as the movie version but by series id, and it also copies the watched season
     * and episode numbers so the resume point moves with the progress.
     */
    private static boolean updateSeriesInCacheIfNeed(List<Series> cachedSeries, Series currentSeries) {
        if(cachedSeries == null || cachedSeries.isEmpty() || currentSeries == null) {
            return false;
        }
        for(int index = 0; index < cachedSeries.size(); index++) {
            if(currentSeries.getSeries_id().equals(cachedSeries.get(index).getSeries_id())) {
                cachedSeries.get(index).setWatchedPosition(currentSeries.getWatchedPosition());
                cachedSeries.get(index).setWatchedTime(currentSeries.getWatchedTime());
                cachedSeries.get(index).setDuration(currentSeries.getDuration());
                cachedSeries.get(index).setWatchedSeasonNum(currentSeries.getWatchedSeasonNum());
                cachedSeries.get(index).setWatchedEspNum(currentSeries.getWatchedEspNum());
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the movie found by Movie.equals, not by vod_id as the add method matches. Returns
     * false for no active account, no stored data, or an empty list for the account. Returns true
     * when the movie was removed, when it was not in the list, and when the account has no entry.
     */
    public static boolean removeVodFromWatchedHistory(Context context, Movie movie) {
        Account account = AccountDaoHelper.getIsActivieAccount();
        if(account == null) {
            return false;
        }
        Object object = SharePrefsUtils.getObject(context, PRESFS_KEY_VOD_HISTORY);
        if(object == null) {
            return false;
        } else {
            // The stored object is cast to HashMap, not just Map as in the add path.
            HashMap<String, List<Movie>> map = (HashMap<String, List<Movie>>)object;

            if(map.containsKey(String.valueOf(account.getAccountId()))) {
                List<Movie> movies = map.get(String.valueOf(account.getAccountId()));
                if(movies == null || movies.isEmpty()) {
                    return false;
                }
                if(movies.contains(movie)) {
                    movies.remove(movie);
                } else {
                    return true;
                }
                map.put(String.valueOf(account.getAccountId()), movies);
                SharePrefsUtils.saveObject(context, PRESFS_KEY_VOD_HISTORY, map);
                return true;
            }
        }
        return true;
    }

    /**
     * Empties the active account's movie history but keeps the account key with an empty list; it
     * writes only when the list was non-empty.
     */
    public static void removeAllVodFromWatchedHistory(Context context) {
        Account account = AccountDaoHelper.getIsActivieAccount();
        if(account == null) {
            return;
        }
        Object object = SharePrefsUtils.getObject(context, PRESFS_KEY_VOD_HISTORY);
        if(object == null) {
            return;
        } else {
            HashMap<String, List<Movie>> map = (HashMap<String, List<Movie>>)object;

            if(map.containsKey(String.valueOf(account.getAccountId()))) {
                List<Movie> movies = map.get(String.valueOf(account.getAccountId()));
                if(movies == null || movies.isEmpty()) {
                    return;
                } else {
                    // clear() empties the stored list object itself, which is then put back and
                    // saved.
                    movies.clear();
                }
                map.put(String.valueOf(account.getAccountId()), movies);
                SharePrefsUtils.saveObject(context, PRESFS_KEY_VOD_HISTORY, map);
            }
        }

    }

    // vod lock

    public static HashMap<String, String> getVodLock(Context context){
        // These wrappers only choose the key; locking and favourites share one table format in
        // which the item string maps to the isSave string.
        return getItemFromCache(context, PRESFS_KEY_VOD_LOCK);
    }

    public static void saveVodLock(Context context, String movie, String isSave){
        saveItemToCache(context, PRESFS_KEY_VOD_LOCK, movie, isSave);
    }

    public static void deleteVodLock(Context context, String movie){
        deleteItemFromCache(context, PRESFS_KEY_VOD_LOCK, movie);
    }

    // series lock

    public static HashMap<String, String> getSeriesLock(Context context){
        // Returns the active account's locked-series table, or null when nothing is stored, no
        // account is active, or the account has no table.
        return getItemFromCache(context, PRESFS_KEY_SERIES_LOCK);
    }

    public static void saveSeriesLock(Context context, String series, String isSave){
        // Passing the same series string again replaces its earlier isSave value.
        saveItemToCache(context, PRESFS_KEY_SERIES_LOCK, series, isSave);
    }

    public static void deleteSeriesLock(Context context, String series){
        deleteItemFromCache(context, PRESFS_KEY_SERIES_LOCK, series);
    }

    // series fav

    public static HashMap<String, String> getSeriesFav(Context context){
        // Series favourites use the same per-account table format as movie favourites and locks.
        return getItemFromCache(context, PRESFS_KEY_SERIES_FAV);
    }

    public static void saveSeriesFav(Context context, String series, String isSave){
        saveItemToCache(context, PRESFS_KEY_SERIES_FAV, series, isSave);
    }

    public static void deleteSeriesFav(Context context, String series){
        // Removes the series string from the active account's favourite table; other accounts'
        // tables stay unchanged.
        deleteItemFromCache(context, PRESFS_KEY_SERIES_FAV, series);
    }

    // series history

    public static List<Series> getSeriesWatchedHistories(Context context) {
        // Same as the movie history read: an immutable empty list for no data, no account or no
        // entry, otherwise the stored list itself.
        Object object = SharePrefsUtils.getObject(context, PRESFS_KEY_SERIES_HISTORY);
        if(object == null) {
            return Collections.emptyList();
        }
        Account account = AccountDaoHelper.getIsActivieAccount();
        if(account == null) {
            return Collections.emptyList();
        }

        Map<String, List<Series>> map = (Map<String, List<Series>>)object;
        if(map.containsKey(String.valueOf(account.getAccountId()))) {
            return map.get(String.valueOf(account.getAccountId()));
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Returns false only when no account is active. A series with a known id has its progress,
     * season and episode updated in place; otherwise it is appended.
     */
    public static boolean addSeriesToWatchedHistory(Context context, Series series) {
        Account account = AccountDaoHelper.getIsActivieAccount();
        if(account == null) {
            return false;
        }
        Object object = SharePrefsUtils.getObject(context, PRESFS_KEY_SERIES_HISTORY);
        if(object == null) {
            Map<String, List<Series>> map = new HashMap<>();
            List<Series> programList = new ArrayList<>();
            programList.add(series);
            map.put(String.valueOf(account.getAccountId()), programList);
            SharePrefsUtils.saveObject(context, PRESFS_KEY_SERIES_HISTORY, map);
        } else {
            Map<String, List<Series>> map = (Map<String, List<Series>>)object;
            List<Series> programList = map.get(String.valueOf(account.getAccountId()));
            if(programList == null) {
                programList = new ArrayList<>();
            }
            // Example: a stored series with id "3" at season 1, episode 2, given a series with id
            // "3" at season 1, episode 5, keeps one entry that now records episode 5.
            if(!updateSeriesInCacheIfNeed(programList, series)) {
                programList.add(series);
            }
            map.put(String.valueOf(account.getAccountId()), programList);
            SharePrefsUtils.saveObject(context, PRESFS_KEY_SERIES_HISTORY, map);
        }
        return true;
    }

    /**
     * Removes the series found by Series.equals and returns true only when one was removed; a
     * missing account, store, entry or element, or an empty list, gives false.
     */
    public static boolean removeSeriesFromWatchedHistory(Context context, Series series) {
        Account account = AccountDaoHelper.getIsActivieAccount();
        if(account == null) {
            return false;
        }
        Object object = SharePrefsUtils.getObject(context, PRESFS_KEY_SERIES_HISTORY);
        if(object == null) {
            return false;
        } else {
            Map<String, List<Series>> map = (Map<String, List<Series>>)object;
            if(map.containsKey(String.valueOf(account.getAccountId()))) {

                List<Series> movies = map.get(String.valueOf(account.getAccountId()));
                if(movies == null || movies.isEmpty()) {
                    return false;
                }
                if(movies.contains(series)) {
                    movies.remove(series);
                } else {
                    return false;
                }
                map.put(String.valueOf(account.getAccountId()), movies);
                SharePrefsUtils.saveObject(context, PRESFS_KEY_SERIES_HISTORY, map);
                return true;
            }
        }
        return false;
    }

    /**
     * Empties the active account's series history while keeping its key; nothing is written when
     * the list is already empty or absent.
     */
    public static void removeAllSeriesFromWatchedHistory(Context context) {
        Account account = AccountDaoHelper.getIsActivieAccount();
        if(account == null) {
            return;
        }
        Object object = SharePrefsUtils.getObject(context, PRESFS_KEY_SERIES_HISTORY);
        if(object == null) {
            return;
        } else {
            Map<String, List<Series>> map = (Map<String, List<Series>>)object;
            if(map.containsKey(String.valueOf(account.getAccountId()))) {
                List<Series> movies = map.get(String.valueOf(account.getAccountId()));
                if(movies == null || movies.isEmpty()) {
                    return;
                } else {
                    movies.clear();
                }
                map.put(String.valueOf(account.getAccountId()), movies);
                SharePrefsUtils.saveObject(context, PRESFS_KEY_SERIES_HISTORY, map);
            }
        }

    }

    // category lock

    public static HashMap<String, String> getCategoryLock(Context context){
        // Category locks reuse the same per-account string table format under their own key.
        return getItemFromCache(context, PRESFS_KEY_CATEGORY_LOCK);
    }

    public static void saveCategoryLock(Context context, String category, String isSave){
        // The category string is the table key and isSave its value; saving the same category
        // again replaces the value.
        saveItemToCache(context, PRESFS_KEY_CATEGORY_LOCK, category, isSave);
    }

    public static void deleteCategoryLock(Context context, String category){
        // Removes the category from the active account's table; does nothing when no account is
        // active or the account has no table.
        deleteItemFromCache(context, PRESFS_KEY_CATEGORY_LOCK, category);
    }

    // helper

    private static void saveItemToCache(Context context, String key, String movie, String isSave){
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null) {
            Logger.d("account is null for getFavPrograms(prefsKey=" + key + ")");
            return;
        }
        Object object = SharePrefsUtils.getObject(context, key);
        if (object == null) {
            HashMap<String, HashMap<String, String>> map = new HashMap<>();
            HashMap<String, String> movieList = new HashMap<>();
            movieList.put(movie, isSave);
            map.put(String.valueOf(account.getAccountId()), movieList);
            SharePrefsUtils.saveObject(context, key, map);
        } else {
            // The stored outer map is cast to HashMap, so data under these keys is read back in
            // the form this helper wrote.
            HashMap<String, HashMap<String, String>> map = (HashMap<String, HashMap<String, String>>) object;
            HashMap<String, String> movieList = map.get(String.valueOf(account.getAccountId()));
            if (movieList == null) {
                movieList = new HashMap<>();
               
            }

            // put overwrites an existing value for the same item, so each item string appears once
            // per account.
            movieList.put(movie, isSave);

            map.put(String.valueOf(account.getAccountId()), movieList);
            SharePrefsUtils.saveObject(context, key, map);
        }
    }

    /**
     * Removes one item string from the active account's table and saves the map. It returns early
     * without writing when no account is active, nothing is stored, or the account has no table;
     * otherwise it writes even when the item was absent.
     */
    private static void deleteItemFromCache(Context context, String key, String series){
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null) {
            Logger.d("account is null for deleteItemFromCache(prefsKey=" + key + ")");
            return;
        }
        Object object = SharePrefsUtils.getObject(context,key);
        if(object == null){
            return;
        }
        HashMap<String, HashMap<String, String>> map = (HashMap<String, HashMap<String, String>>) object;
        HashMap<String, String> movieList = map.get(String.valueOf(account.getAccountId()));
        if (movieList == null) {
            return;
        }
        movieList.remove(series);
        // Removing the account key and putting it back with the same table leaves the map as a
        // single put would: the account mapped to the reduced table.
        map.remove(String.valueOf(account.getAccountId()));
        map.put(String.valueOf(account.getAccountId()), movieList);
        SharePrefsUtils.saveObject(context, key, map);
    }

    /**
     * Shared read for the string-table keys: null when nothing is stored under prefsKey, when no
     * account is active, or when the account has no table.
     */
    private static HashMap<String, String> getItemFromCache(Context context, String prefsKey){
        Object object = SharePrefsUtils.getObject(context, prefsKey);
        if (object == null) {
            return null;
        }
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null) {
            Logger.d("account is null for getItemFromCache(prefsKey=" + prefsKey + ")");
            return null;
        }
        Map<String, HashMap<String, String>> savedMap = (Map<String, HashMap<String, String>>) object;
        return savedMap.get(String.valueOf(account.getAccountId()));
    }

    public static void setEnterLiveTV(Context context, boolean enter) {
        SharePrefsUtils.putBoolean(context, PREFS_KEY_ENTER_LIVETV, enter);
    }

    public static boolean isEnterLiveTV(Context context) {
        // Defaults to true, so live TV counts as entered until false is stored.
        return SharePrefsUtils.getBoolean(context, PREFS_KEY_ENTER_LIVETV, true);
    }

    public static void setVodCategorySize(Context context,  int programInfo) {
        // The parameter holds the size to store even though it is named programInfo.
        SharePrefsUtils.putInt(context, PREFS_KEY_VOD_CATEGORY_SIZE, programInfo);
    }

    public static void setSeriesCategorySize(Context context,  int programInfo) {
        SharePrefsUtils.putInt(context, PREFS_KEY_SERIES_CATEGORY_SIZE, programInfo);
    }

    /**
     * Stores the position string for the active account, keeping other accounts' positions, and
     * does nothing when no account is active.
     */
    public static void saveCurrentCategeoryPosition(Context context, String position) {
        com.vs.vsplayer.db.entity.Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null) {
            Logger.d("account is null for setProgramCountMode");
            return;
        }

        Object object = SharePrefsUtils.getObject(context, PREFS_KEY_CURRENT_PLAY_PROGRAM_CATEGORY_POSITION);
        if (object == null) {
            Map<String, String > map = new HashMap<>();
            map.put(String.valueOf(account.getAccountId()), position);
            SharePrefsUtils.saveObject(context, PREFS_KEY_CURRENT_PLAY_PROGRAM_CATEGORY_POSITION, map);
        } else {
            Map<String, String > savedMap = (Map<String, String >) object;
            savedMap.put(String.valueOf(account.getAccountId()), position);
            SharePrefsUtils.saveObject(context, PREFS_KEY_CURRENT_PLAY_PROGRAM_CATEGORY_POSITION, savedMap);
        }
    }

    /**
     * Returns the active account's stored position parsed as an int, or -1 for no store, no
     * account, no entry or text that does not parse. Example: "3" gives 3, "abc" gives -1.
     */
    public static int getCurrentCategeroyPosition(Context context) {
        Object object = SharePrefsUtils.getObject(context, PREFS_KEY_CURRENT_PLAY_PROGRAM_CATEGORY_POSITION);
        if (object == null) {
            return -1;
        }

        com.vs.vsplayer.db.entity.Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null) {
            Logger.d("account is null for getProgramCountMode");
            return -1;
        }
        // Logs the raw stored object and the cast map with android.util.Log under the tag "TAG",
        // apart from the Logger calls used elsewhere in the class.
        Log.d("TAG", "getCurrentCategeroyPosition: obj=="+object);
        Map<String, String> savedMap = (Map<String, String >) object;
        Log.d("TAG", "getCurrentCategeroyPosition: savedMap=="+savedMap);
        String position = savedMap.get(String.valueOf(account.getAccountId()));
        if(position == null) return -1;
        int p = -1;
        // A parse failure is caught, its stack trace printed, and -1 returned, the same value as a
        // missing position.
        try {
            p = Integer.parseInt(position);
        }catch (Exception e){
            e.printStackTrace();
            return -1;
        }
        return  p;
    }

    /**
     * Instance methods, unlike the rest of the class, so reading the category sizes needs a
     * CacheUtils object; both default to 0.
     */
    public int getVodCategorySize(Context context) {
       return SharePrefsUtils.getInt(context, PREFS_KEY_VOD_CATEGORY_SIZE,0);
    }

    public int getSeriesCategorySize(Context context) {
       return SharePrefsUtils.getInt(context, PREFS_KEY_SERIES_CATEGORY_SIZE,0);
    }

    public static void setDateformatIndex(Context context,  int index) {
        // The date and time format indexes are stored as plain ints; both read back as 0 when
        // never set.
        SharePrefsUtils.putInt(context, PREFS_KEY_DATE_FORMAT_INDEX, index);
    }

    public static int getDateformatIndex(Context context) {
        return SharePrefsUtils.getInt(context, PREFS_KEY_DATE_FORMAT_INDEX,0);
    }

    public static void setTimeformatIndex(Context context, int index) {
        SharePrefsUtils.putInt(context, PREFS_KEY_TIME_FORMAT_INDEX, index);
    }

    public static int getTimeformatIndex(Context context) {
        return SharePrefsUtils.getInt(context, PREFS_KEY_TIME_FORMAT_INDEX,0);
    }

}
