/*
 * Wraps the app's default SharedPreferences in a lazily created singleton that holds the player
 * choice, aspect ratio and subtitle options, taking each key from string resources. Each
 * player-type getter has three layers. A system property, read through reflection in getInt, gives
 * a fallback that is checked against a range, and a value saved by the matching setter overrides
 * it. Most setters write synchronously with commit inside try/catch and log failures, and the int
 * getters swallow read errors and keep their fallback. The index helpers turn a stored player type
 * into 0 or 1.
 */
package com.vs.vsplayer.vs_player.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.vs.vsplayer.R;

import java.lang.reflect.Method;

public class Settings {

    /**
     * 播放器类型
     */
    public static final int PV_PLAYER__AndroidMediaPlayer = 1;
    /**
     * Player type codes. getPlayerType accepts 1..4 from the system property, while the live, vod
     * and series getters accept only 2..3 from theirs.
     */
    public static final int PV_PLAYER__Auto = 0;
    public static final int PV_PLAYER__IjkMediaPlayer = 2;
    public static final int PV_PLAYER__IjkExoMediaPlayer = 3;
    public static final int PV_PLAYER__VLCMediaPlayer = 4;

    /**
     * getPlayerType's fallback when the property is missing or reflection fails.
     */
    public static final int PV_DEFAULT_PLAYER_TYPE = PV_PLAYER__IjkExoMediaPlayer;  //默认是EXO

    /**
     * 默认画面比例
     */
    public static final int PV_DEFAULT_PLAY_RATIO = 3;

    /**
     * Subtitle size presets, 4 apart. NORMAL (22) is what getSubtitleFontSize returns when nothing
     * is stored.
     */
    public static final int SUBTITLE_FONT_SIZE_SMALL = 18;
    public static final int SUBTITLE_FONT_SIZE_NORMAL = 22;
    public static final int SUBTITLE_FONT_SIZE_LARGE = 26;

    /**
     * All 32 bits set, so this reads back as the int -1. getSubtitleFontColor returns it when no
     * color is stored.
     */
    public static final int PV_DEFAULT_SUBTITLE_FontColor = 0xffffffff;
    public static final int PV_DEFAULT_SUBTITLE_FontStyle = 0;

    /**
     * Fallbacks for getSubtitlePos and getSubtitleClose. With Close true, subtitles read as closed
     * until false is stored.
     */
    public static final int PV_DEFAULT_SUBTITLE_Pos = 50;
    public static final boolean PV_DEFAULT_SUBTITLE_Close = true;


    /**
     * 快进或快退的步长，单位毫秒
     */
    public static final int PLAY_FASTWORD_STEP_MSEC = 60 * 1000;
    /**
     * Progress-bar unit of 1000 ms. The seek step above is 60 000 ms, sixty of these units.
     */
    public static final int PLAY_SCHEDULE_STEP_MSEC = 1000;//进度条缩放单位

    public static final int PV_DEFAULT_SUBTITLE_FontSize = SUBTITLE_FONT_SIZE_NORMAL;


    /**
     * Application context, so the singleton never holds an Activity. It resolves every preference
     * key string.
     */
    private Context mAppContext;
    private SharedPreferences mSharedPreferences;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static Settings g_Settings;

    /**
     * These per-mode defaults are mutable and are read on each getter call, so an assignment
     * elsewhere changes every fallback from then on.
     */
    public static int PV_DEFAULT_PLAYER_TYPE_VOD = PV_PLAYER__IjkExoMediaPlayer;

    public static int PV_DEFAULT_PLAYER_TYPE_LIVE = PV_PLAYER__IjkExoMediaPlayer;

    public static int PV_DEFAULT_PLAYER_TYPE_SERIES = PV_PLAYER__IjkExoMediaPlayer;

    public static int PV_DEFAULT_PLAY_RATIO_VOD = PV_DEFAULT_PLAY_RATIO;

    public static int PV_DEFAULT_PLAY_RATIO_LIVE = PV_DEFAULT_PLAY_RATIO;

    public static int PV_DEFAULT_PLAY_RATIO_SERIES = PV_DEFAULT_PLAY_RATIO;

    private String TAG = "Settings";

    /**
     * Calling this directly makes a separate object, but getDefaultSharedPreferences gives every
     * instance the same store, so reads and writes still agree.
     */
    public Settings(Context context) {
        mAppContext = context.getApplicationContext();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mAppContext);
    }

    /**
     * synchronized makes the null check and the creation one step, so concurrent first calls
     * cannot build two objects. The context passed on later calls is ignored.
     */
    public static synchronized Settings getInstance(Context context) {
        if (g_Settings == null) {
            g_Settings = new Settings(context);
        }
        return g_Settings;
    }


    public boolean getEnableBackgroundPlay() {
        String key = mAppContext.getString(R.string.pref_key_enable_background_play);
        return mSharedPreferences.getBoolean(key, false);
    }

    /**
     * 设置人工指定的播放器类型
     */
    public void setPlayerType(int _PlayerType) {
        try {
            String key = mAppContext.getString(R.string.pref_key_player);
            // commit writes synchronously on the calling thread. Its boolean result is ignored, so
            // only a thrown exception gets logged.
            mSharedPreferences.edit().putInt(key, _PlayerType).commit();
        } catch (Exception e) {
            Log.d(TAG, "setPlayerType() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * 获取播放器类型
     * 获取优先级：
     * 1、人工修改的播放器类型
     * 2、property persist.sys.iptv.player（超出1~4时取1）
     * 3、默认值：PV_DEFAULT_PLAYER_TYPE
     *
     * @return PV_PLAYER__* 之一
     */
    public int getPlayerType() {
        String key = mAppContext.getString(R.string.pref_key_player);
        // A property value of 0 (Auto) or 5 falls outside 1..4 and becomes 1. With no property, 3
        // passes the check unchanged.
        int def_player = getInt("persist.sys.iptv.player", PV_DEFAULT_PLAYER_TYPE);// 先读系统属性
        if (def_player < PV_PLAYER__AndroidMediaPlayer || def_player > PV_PLAYER__VLCMediaPlayer) {
            def_player = PV_PLAYER__AndroidMediaPlayer;
        }

        try {
            // A stored preference wins and is returned without a range check, so whatever
            // setPlayerType saved comes back as is, even 0. The catch keeps the property-based
            // value when the key holds a non-int, which makes getInt throw ClassCastException.
            def_player = mSharedPreferences.getInt(key, def_player);
        } catch (Exception e) {
        }
        return def_player;
    }

    /**
     * 专门为直播设置播放器类型
     */
    public void setPlayerTypeForLive(int _PlayerType) {
        try {
            String key = mAppContext.getString(R.string.pref_key_live_player);
            mSharedPreferences.edit().putInt(key, _PlayerType).commit();
        } catch (Exception e) {
            Log.d(TAG, "setPlayerTypeForLive() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * 专门为直播获取播放器类型
     * 获取优先级：
     * 1、人工修改的播放器类型
     * 2、property persist.sys.iptv.live_player（超出2~3时取3）
     * 3、默认值：PV_DEFAULT_PLAYER_TYPE_LIVE
     *
     * @return PV_PLAYER__* 之一
     */
    public int getPlayerTypeForLive() {
        String key = mAppContext.getString(R.string.pref_key_live_player);
        // A missing property yields PV_DEFAULT_PLAYER_TYPE_LIVE, which is checked below like any
        // property value.
        int def_player = getInt("persist.sys.iptv.live_player", PV_DEFAULT_PLAYER_TYPE_LIVE);
        // Property values 1 and 4 fall outside 2..3 and become 3. Only 2 and 3 pass through.
        if (def_player > PV_PLAYER__IjkExoMediaPlayer || def_player < PV_PLAYER__IjkMediaPlayer) {
            def_player = PV_PLAYER__IjkExoMediaPlayer;
        }
        try {
            // The stored live value is not range-checked here. getLiveIndex clamps it later.
            def_player = mSharedPreferences.getInt(key, def_player);
        } catch (Exception e) {
        }
        return def_player;
    }


    /**
     * 专门为点播设置播放器类型
     */
    public void setPlayerTypeForVod(int _PlayerType) {
        try {
            String key = mAppContext.getString(R.string.pref_key_vod_player);
            mSharedPreferences.edit().putInt(key, _PlayerType).commit();
        } catch (Exception e) {
            Log.d(TAG, "setPlayerTypeForVod() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * 专门为点播获取播放器类型
     * 获取优先级：
     * 1、人工修改的播放器类型
     * 2、property persist.sys.iptv.vod_player（超出2~3时取3）
     * 3、默认值：PV_DEFAULT_PLAYER_TYPE_VOD
     *
     * @return PV_PLAYER__* 之一
     */
    public int getPlayerTypeForVod() {
        String key = mAppContext.getString(R.string.pref_key_vod_player);
        int def_player = getInt("persist.sys.iptv.vod_player", PV_DEFAULT_PLAYER_TYPE_VOD);
        if (def_player > PV_PLAYER__IjkExoMediaPlayer || def_player < PV_PLAYER__IjkMediaPlayer) {
            def_player = PV_PLAYER__IjkExoMediaPlayer;
        }
        // Logs the fallback taken from the property, not the result, which a stored preference may
        // still replace.
        Log.d("getPlayerTypeForVod", "default_value==" + def_player);
        try {
            def_player = mSharedPreferences.getInt(key, def_player);
        } catch (Exception e) {
        }
        return def_player;
    }


    /**
     * 专门为连续剧设置播放器类型
     */
    public void setPlayerTypeForSeries(int _PlayerType) {
        try {
            String key = mAppContext.getString(R.string.pref_key_series_player);
            mSharedPreferences.edit().putInt(key, _PlayerType).commit();
        } catch (Exception e) {
            Log.d(TAG, "setPlayerTypeForSeries() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * 专门为连续剧获取播放器类型
     * 获取优先级：
     * 1、人工修改的播放器类型
     * 2、property persist.sys.iptv.series_player（超出2~3时取3）
     * 3、默认值：PV_DEFAULT_PLAYER_TYPE_SERIES
     *
     * @return PV_PLAYER__* 之一
     */
    public int getPlayerTypeForSeries() {
        String key = mAppContext.getString(R.string.pref_key_series_player);
        // Same clamp as the live and vod getters: any property value other than 2 or 3 becomes 3.
        int def_player = getInt("persist.sys.iptv.series_player", PV_DEFAULT_PLAYER_TYPE_SERIES);
        if (def_player > PV_PLAYER__IjkExoMediaPlayer || def_player < PV_PLAYER__IjkMediaPlayer) {
            def_player = PV_PLAYER__IjkExoMediaPlayer;
        }
        try {
            def_player = mSharedPreferences.getInt(key, def_player);
        } catch (Exception e) {
        }
        return def_player;
    }

    public int getPlayerRatioForVod() {
        String key = mAppContext.getString(R.string.pref_key_play_ratiovod);
        int defValue = PV_DEFAULT_PLAY_RATIO_VOD;
        // asp starts at 0, not at defValue. If the key holds a non-int, the catch returns 0,
        // whereas getPlayerAspectRatio returns its default in that case.
        int asp = 0;
        try {
            asp = mSharedPreferences.getInt(key, defValue);
        } catch (Exception e) {
        }
        return asp;
    }

    public int getPlayerRatioForLive() {
        String key = mAppContext.getString(R.string.pref_key_play_ratiolive);
        // Same read as getPlayerRatioForVod, with the live key and default, including the 0 result
        // on a failed read.
        int defValue = PV_DEFAULT_PLAY_RATIO_LIVE;
        int asp = 0;
        try {
            asp = mSharedPreferences.getInt(key, defValue);
        } catch (Exception e) {
        }
        return asp;
    }

    public int getPlayerRatioForSeries() {
        String key = mAppContext.getString(R.string.pref_key_play_ratioseries);
        // Series version of the same read; a failed read also gives 0 here.
        int defValue = PV_DEFAULT_PLAY_RATIO_SERIES;
        int asp = 0;
        try {
            asp = mSharedPreferences.getInt(key, defValue);
        } catch (Exception e) {
        }
        return asp;
    }


    /**
     * 点播 设置播放比例
     */
    public void setPlayerRatioForVod(int _AspectRatio) {
        try {
            // Each mode has its own key, separate from the pref_key_play_ratio used by
            // setPlayerAspectRatio. Saving a vod ratio leaves the live, series and general ratios
            // unchanged.
            String key = mAppContext.getString(R.string.pref_key_play_ratiovod);
            mSharedPreferences.edit().putInt(key, _AspectRatio).commit();
        } catch (Exception e) {
            Log.d(TAG, "setPlayerTypeForVod() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * 直播 设置播放比例
     */
    public void setPlayerRatioForLive(int _AspectRatio) {
        try {
            String key = mAppContext.getString(R.string.pref_key_play_ratiolive);
            mSharedPreferences.edit().putInt(key, _AspectRatio).commit();
        } catch (Exception e) {
            Log.d(TAG, "setPlayerTypeForVod() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * 连续剧 设置播放比例
     */
    public void setPlayerRatioForSeries(int _AspectRatio) {
        try {
            String key = mAppContext.getString(R.string.pref_key_play_ratioseries);
            mSharedPreferences.edit().putInt(key, _AspectRatio).commit();
        } catch (Exception e) {
            Log.d(TAG, "setPlayerTypeForVod() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * 通过反射读取系统属性，失败时返回默认值
     */
    public static int getInt(String key, int def) {
        try {
            // android.os.SystemProperties is not in the public SDK, so it is looked up by name.
            // Any failure lands in the catch and returns def: missing class or method, denied
            // access, or an error inside the call.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class, int.class);
            // The method is static, so invoke ignores the receiver c. The boxed Integer is unboxed
            // back to int.
            return (Integer) (get.invoke(c, key, def));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }


    /**
     * 设置播放比例
     */
    public void setPlayerAspectRatio(int _AspectRatio) {
        try {
            String key = mAppContext.getString(R.string.pref_key_play_ratio);
            mSharedPreferences.edit().putInt(key, _AspectRatio).commit();
        } catch (Exception e) {
            Log.d(TAG, "setPlayerAspectRatio() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * 获取播放比例
     */
    public int getPlayerAspectRatio() {
        String key = mAppContext.getString(R.string.pref_key_play_ratio);
        // Starting asp at the default means a failed read still returns 3, unlike the per-mode
        // ratio getters.
        int asp = PV_DEFAULT_PLAY_RATIO;
        try {
            asp = mSharedPreferences.getInt(key, asp);
        } catch (Exception e) {
        }
        return asp;
    }

    /**
     * These flag getters call getBoolean with no try/catch, so a key stored with another type
     * throws ClassCastException to the caller. Each returns false when unset.
     */
    public boolean getUsingMediaCodec() {
        String key = mAppContext.getString(R.string.pref_key_using_media_codec);
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean getUsingMediaCodecAutoRotate() {
        String key = mAppContext.getString(R.string.pref_key_using_media_codec_auto_rotate);
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean getMediaCodecHandleResolutionChange() {
        String key = mAppContext.getString(R.string.pref_key_media_codec_handle_resolution_change);
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean getUsingOpenSLES() {
        String key = mAppContext.getString(R.string.pref_key_using_opensl_es);
        return mSharedPreferences.getBoolean(key, false);
    }

    public String getPixelFormat() {
        String key = mAppContext.getString(R.string.pref_key_pixel_format);
        return mSharedPreferences.getString(key, "");
    }

    public boolean getEnableNoView() {
        String key = mAppContext.getString(R.string.pref_key_enable_no_view);
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean getEnableSurfaceView() {
        String key = mAppContext.getString(R.string.pref_key_enable_surface_view);
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean getEnableTextureView() {
        String key = mAppContext.getString(R.string.pref_key_enable_texture_view);
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean getEnableDetachedSurfaceTextureView() {
        String key = mAppContext.getString(R.string.pref_key_enable_detached_surface_texture);
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean getUsingMediaDataSource() {
        String key = mAppContext.getString(R.string.pref_key_using_mediadatasource);
        return mSharedPreferences.getBoolean(key, false);
    }

    public String getLastDirectory() {
        String key = mAppContext.getString(R.string.pref_key_last_directory);
        // Returns "/" when unset, so callers start from the filesystem root.
        return mSharedPreferences.getString(key, "/");
    }

    public void setLastDirectory(String path) {
        String key = mAppContext.getString(R.string.pref_key_last_directory);
        // apply queues the write and returns at once, unlike the commit every other setter here
        // uses. It is also not wrapped in try/catch.
        mSharedPreferences.edit().putString(key, path).apply();
    }

    public void setSubtitleFontColor(int supv_color) {
        try {
            String key = mAppContext.getString(R.string.pref_key_subtitle_color);
            mSharedPreferences.edit().putInt(key, supv_color).commit();
        } catch (Exception e) {
            Log.d(TAG, "setSubtitleFontColor() error, err_msg=" + e.getMessage());
        }
    }

    public int getSubtitleFontColor() {
        String key = mAppContext.getString(R.string.pref_key_subtitle_color);
        int def_value = PV_DEFAULT_SUBTITLE_FontColor;
        try {
            def_value = mSharedPreferences.getInt(key, def_value);
        } catch (Exception e) {
        }
        return def_value;
    }

    public void setSubtitleFontSize(int supvFontSize) {
        try {
            String key = mAppContext.getString(R.string.pref_key_subtitle_size);
            mSharedPreferences.edit().putInt(key, supvFontSize).commit();
        } catch (Exception e) {
            Log.d(TAG, "setSubtitleFontSize() error, err_msg=" + e.getMessage());
        }
    }

    public int getSubtitleFontSize() {
        String key = mAppContext.getString(R.string.pref_key_subtitle_size);
        int def_value = PV_DEFAULT_SUBTITLE_FontSize;
        try {
            def_value = mSharedPreferences.getInt(key, def_value);
        } catch (Exception e) {
        }
        return def_value;
    }

    public void setSubtitleClose(boolean supv_color) {
        try {
            String key = mAppContext.getString(R.string.pref_key_subtitle_close);
            mSharedPreferences.edit().putBoolean(key, supv_color).commit();
        } catch (Exception e) {
            Log.d(TAG, "setSubtitleClose() error, err_msg=" + e.getMessage());
        }
    }

    public boolean getSubtitleClose() {
        String key = mAppContext.getString(R.string.pref_key_subtitle_close);
        boolean def_value = PV_DEFAULT_SUBTITLE_Close;
        try {
            def_value = mSharedPreferences.getBoolean(key, def_value);
        } catch (Exception e) {
        }
        return def_value;
    }

    public void setSubtitleFontStyle(int supv_FontStyle) {
        try {
            String key = mAppContext.getString(R.string.pref_key_subtitle_style);
            mSharedPreferences.edit().putInt(key, supv_FontStyle).commit();
        } catch (Exception e) {
            Log.d(TAG, "setSubtitleFontStyle() error, err_msg=" + e.getMessage());
        }
    }

    public int getSubtitleFontStyle() {
        String key = mAppContext.getString(R.string.pref_key_subtitle_style);
        int def_value = PV_DEFAULT_SUBTITLE_FontStyle;
        try {
            def_value = mSharedPreferences.getInt(key, def_value);
        } catch (Exception e) {
        }
        return def_value;
    }

    public void setSubtitlePos(int supv_Pos) {
        try {
            String key = mAppContext.getString(R.string.pref_key_subtitle_pos);
            mSharedPreferences.edit().putInt(key, supv_Pos).commit();
        } catch (Exception e) {
            Log.d(TAG, "setSubtitlePos() error, err_msg=" + e.getMessage());
        }
    }

    public int getSubtitlePos() {
        String key = mAppContext.getString(R.string.pref_key_subtitle_pos);
        int def_value = PV_DEFAULT_SUBTITLE_Pos;
        try {
            def_value = mSharedPreferences.getInt(key, def_value);
        } catch (Exception e) {
        }
        return def_value;
    }

    /**
     * Maps the series player to its index in the player list (Constant.MEDIA_PLAYER_TYPE_VALUES:
     * Ijk, IjkExo): values outside 1..3 become IjkExo, Ijk gives 0 and IjkExo 1;
     * AndroidMediaPlayer, not in the list, gives 0.
     */
    public int getSeriesIndex(Context context) {
        // Reads through the singleton rather than this; both use the same preference store, so the
        // result matches. Example: stored 4 is replaced by 3 and gives 1; stored 2 gives 0.
        int playerType = Settings.getInstance(context).getPlayerTypeForSeries();
        if (playerType > PV_PLAYER__IjkExoMediaPlayer || playerType < PV_PLAYER__AndroidMediaPlayer) {
            playerType = PV_PLAYER__IjkExoMediaPlayer;
        }
        return Math.max(playerType - 2, 0);
    }

    /**
     * Same mapping for vod.
     */
    public int getVodIndex(Context context) {
        int playerType = Settings.getInstance(context).getPlayerTypeForVod();
        if (playerType > PV_PLAYER__IjkExoMediaPlayer || playerType < PV_PLAYER__AndroidMediaPlayer) {
            playerType = PV_PLAYER__IjkExoMediaPlayer;
        }
        // Math.max keeps AndroidMediaPlayer (1) from going to -1.
        return Math.max(playerType - 2, 0);
    }

    public int getLiveIndex(Context context) {
        // Same mapping for live: stored 3 gives 1, stored 5 is first replaced by 3 and also gives
        // 1.
        int playerType = Settings.getInstance(context).getPlayerTypeForLive();
        if (playerType > PV_PLAYER__IjkExoMediaPlayer || playerType < PV_PLAYER__AndroidMediaPlayer) {
            playerType = PV_PLAYER__IjkExoMediaPlayer;
        }
        int sel = playerType - 2;
        // The ternary does the job of Math.max in the other two index methods: stored 1 gives -1,
        // which becomes 0.
        return sel < 0 ? 0 : sel;
    }
}
