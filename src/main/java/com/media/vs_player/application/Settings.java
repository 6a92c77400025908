/*
 * Stores and reads the player's user settings in the app's default SharedPreferences, through one
 * shared instance obtained with getInstance. Each getter and its setter resolve the same key from
 * a string resource, so both sides address the same entry. Player-type getters take their fallback
 * from an Android system property read by reflection in getInt, clamp it to the valid range, and
 * let a stored preference override it. Most setters write with commit and log failures, while the
 * player, ratio and subtitle getters swallow read failures and return a fallback.
 */
package com.media.vs_player.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

import java.lang.reflect.Method;

import com.example.vsplayer.R;

public class Settings {
    
    /**
     * Player engine identifiers stored as preference values; the player-type getters accept only 1
     * to 4 as a fallback, so 0 (Auto) never comes out of a system property.
     */
    public static final int PV_PLAYER__Auto                  = 0;
    public static final int PV_PLAYER__AndroidMediaPlayer    = 1;
    public static final int PV_PLAYER__IjkMediaPlayer        = 2;
    public static final int PV_PLAYER__IjkExoMediaPlayer     = 3;
    public static final int PV_PLAYER__VLCMediaPlayer        = 4;
    

	/**
	 * Step length in milliseconds: 60000 ms is 60 s.
	 */
	public static final int PLAY_FASTWORD_STEP_MSEC = 60000; // 60s
	public static final int PV_DEFAULT_PLAYER_TYPE = PV_PLAYER__IjkExoMediaPlayer;
	/**
	 * Not final, so code that reassigns one of these changes the fallback that the matching
	 * per-mode player-type getter passes to getInt on later calls.
	 */
	public static int   PV_DEFAULT_PLAYER_TYPE_VOD    = PV_PLAYER__IjkExoMediaPlayer;
	public static int   PV_DEFAULT_PLAYER_TYPE_LIVE   = PV_PLAYER__IjkExoMediaPlayer;
	public static int   PV_DEFAULT_PLAYER_TYPE_SERIES = PV_PLAYER__IjkExoMediaPlayer;
	
	public static final int PV_DEFAULT_PLAY_RATIO = 3;
	/**
	 * Also mutable; the matching getPlayerRatioFor* getter reads the current value at call time as
	 * its default.
	 */
	public static int   PV_DEFAULT_PLAY_RATIO_VOD     = PV_DEFAULT_PLAY_RATIO;
	public static int   PV_DEFAULT_PLAY_RATIO_LIVE    = PV_DEFAULT_PLAY_RATIO;
	public static int   PV_DEFAULT_PLAY_RATIO_SERIES  = PV_DEFAULT_PLAY_RATIO;
	
	
	/**
	 * 字幕显示参数
	 */
	public static final boolean PV_DEFAULT_SUBTITLE_Close    = true;
	public static final int PV_DEFAULT_SUBTITLE_FontStyle    = 0;
	public static final int PV_DEFAULT_SUBTITLE_FontColor    = Color.WHITE;			// 默认为一个字体颜色 白色
	public static final int SUBTITLE_FONT_SIZE_SMALL         = 18;
	public static final int SUBTITLE_FONT_SIZE_NORMAL        = 22;
	public static final int SUBTITLE_FONT_SIZE_LARGE         = 26;
	public static final int PV_DEFAULT_SUBTITLE_FontSize     = SUBTITLE_FONT_SIZE_NORMAL; // 默认为Normal字体大小 ->SMALL 18  NORMAL 22  LARGE 26
    public static final int PV_DEFAULT_SUBTITLE_Pos          = 50;
	
    
	private String TAG = "Settings";

	/**
	 * Created lazily by getInstance, whose class-level lock guards the null check.
	 */
	private static Settings g_Settings = null;
	private SharedPreferences mSharedPreferences;
	private Context mAppContext;
	
    
	public Settings(Context context) {
		// Keeps the application context rather than the one passed in, so the long-lived singleton
		// does not hold on to an Activity that passed itself.
		mAppContext = context.getApplicationContext();
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mAppContext);
	}
	
	
	/**
	 * The first caller's context builds the instance; later calls ignore their argument and return
	 * the same object. Being synchronized stops two threads from both seeing null and creating two
	 * instances.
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

	public void setPlayerType(int type) {
		try {
			String key = mAppContext.getString(R.string.pref_key_player);
			// commit writes synchronously before returning; any exception, such as a failed
			// resource lookup, is only logged, so the caller cannot tell the write failed.
			mSharedPreferences.edit().putInt(key, type).commit();
		} catch (Exception e) {
			Log.d(TAG, "setPlayerType() error, err_msg=" + e.getMessage());
		}
	}
	
	public int getPlayerType() {
		String key = mAppContext.getString(R.string.pref_key_player);
		// The system property persist.sys.iptv.player supplies the fallback; if it is unset or
		// cannot be read, getInt returns PV_DEFAULT_PLAYER_TYPE (3).
		int defaultValue = getInt("persist.sys.iptv.player",PV_DEFAULT_PLAYER_TYPE);
		// Out-of-range fallbacks become AndroidMediaPlayer: a property value of 0 (Auto) or 7
		// yields 1, while 2 stays 2.
		if (defaultValue > PV_PLAYER__VLCMediaPlayer || defaultValue < PV_PLAYER__AndroidMediaPlayer)
			defaultValue = PV_PLAYER__AndroidMediaPlayer;
		int type = defaultValue;
		try {
			// A stored preference wins over the fallback; if the key holds a non-int value, getInt
			// throws and the fallback is returned instead.
			type = mSharedPreferences.getInt(key, defaultValue);
		} catch (Exception e) {
		}
		return type;
	}
	
	/**
	 * 直播播放器类型
	 */
	public void setPlayerTypeForLive(int type) {
		try {
			String key = mAppContext.getString(R.string.pref_key_live_player);
			mSharedPreferences.edit().putInt(key, type).commit();
		} catch (Exception e) {
			Log.d(TAG, "setPlayerTypeForLive() error, err_msg=" + e.getMessage());
		}
	}
	
	public int getPlayerTypeForLive() {
		String key = mAppContext.getString(R.string.pref_key_live_player);
		// Same fallback chain as getPlayerType, but with the live property and the mutable live
		// default.
		int defaultValue = getInt("persist.sys.iptv.live_player",PV_DEFAULT_PLAYER_TYPE_LIVE);
		if(defaultValue > PV_PLAYER__VLCMediaPlayer || defaultValue < PV_PLAYER__AndroidMediaPlayer)
			defaultValue = PV_PLAYER__AndroidMediaPlayer;
		
		int type = defaultValue;
		try {
			type = mSharedPreferences.getInt(key, defaultValue);
		} catch (Exception e) {
		}
		return type;
	}
	
	/**
	 * 点播播放器类型
	 */
	public void setPlayerTypeForVod(int type) {
		try {
			String key = mAppContext.getString(R.string.pref_key_vod_player);
			mSharedPreferences.edit().putInt(key, type).commit();
		} catch (Exception e) {
			Log.d(TAG, "setPlayerTypeForVod() error, err_msg=" + e.getMessage());
		}
	}
	
	public int getPlayerTypeForVod() {
		String key = mAppContext.getString(R.string.pref_key_vod_player);
		// Same fallback chain, using the VOD property and default.
		int defaultValue = getInt("persist.sys.iptv.vod_player",PV_DEFAULT_PLAYER_TYPE_VOD);
		if(defaultValue > PV_PLAYER__VLCMediaPlayer || defaultValue < PV_PLAYER__AndroidMediaPlayer)
			defaultValue = PV_PLAYER__AndroidMediaPlayer;
		
		int type = defaultValue;
		try {
			type = mSharedPreferences.getInt(key, defaultValue);
		} catch (Exception e) {
		}
		return type;
	}
	
	/**
	 * 剧集播放器类型
	 */
	public void setPlayerTypeForSeries(int type) {
		try {
			String key = mAppContext.getString(R.string.pref_key_series_player);
			mSharedPreferences.edit().putInt(key, type).commit();
		} catch (Exception e) {
			Log.d(TAG, "setPlayerTypeForSeries() error, err_msg=" + e.getMessage());
		}
	}
	
	public int getPlayerTypeForSeries() {
		String key = mAppContext.getString(R.string.pref_key_series_player);
		// Same fallback chain, using the series property and default.
		int defaultValue = getInt("persist.sys.iptv.series_player",PV_DEFAULT_PLAYER_TYPE_SERIES);
		if(defaultValue > PV_PLAYER__VLCMediaPlayer || defaultValue < PV_PLAYER__AndroidMediaPlayer)
			defaultValue = PV_PLAYER__AndroidMediaPlayer;
		
		int type = defaultValue;
		try {
			type = mSharedPreferences.getInt(key, defaultValue);
		} catch (Exception e) {
		}
		return type;
	}

	/**
	 * 点播不同播放器下的播放比例
	 */
	public int getPlayerRatioForVod() {
		String key = mAppContext.getString(R.string.pref_key_play_ratiovod);
		// Starts at 0, not at the default, so if reading the preference throws (for example on a
		// stored non-int value) the method returns 0 rather than PV_DEFAULT_PLAY_RATIO_VOD.
		int ratio = 0;
		try {
			ratio = mSharedPreferences.getInt(key, PV_DEFAULT_PLAY_RATIO_VOD);
		} catch (Exception e) {
		}
		return ratio;
	}
	
	/**
	 * 直播不同播放器下的播放比例
	 */
	public int getPlayerRatioForLive() {
		String key = mAppContext.getString(R.string.pref_key_play_ratiolive);
		// As in the VOD case: the live default when unset, 0 when the read throws.
		int ratio = 0;
		try {
			ratio = mSharedPreferences.getInt(key, PV_DEFAULT_PLAY_RATIO_LIVE);
		} catch (Exception e) {
		}
		return ratio;
	}
	
	/**
	 * 剧集不同播放器下的播放比例
	 */
	public int getPlayerRatioForSeries() {
		String key = mAppContext.getString(R.string.pref_key_play_ratioseries);
		// As in the VOD case: the series default when unset, 0 when the read throws.
		int ratio = 0;
		try {
			ratio = mSharedPreferences.getInt(key, PV_DEFAULT_PLAY_RATIO_SERIES);
		} catch (Exception e) {
		}
		return ratio;
	}
	
	
	/**
	 * Writes the VOD ratio key read by getPlayerRatioForVod; the general key used by
	 * setPlayerAspectRatio is left untouched.
	 */
	public void setPlayerRatioForVod(int ratio) {
		try {
			String key = mAppContext.getString(R.string.pref_key_play_ratiovod);
			mSharedPreferences.edit().putInt(key, ratio).commit();
		} catch (Exception e) {
			Log.d(TAG, "setPlayerTypeForVod() error, err_msg=" + e.getMessage());
		}
	}
	
	
	public void setPlayerRatioForLive(int ratio) {
		try {
			String key = mAppContext.getString(R.string.pref_key_play_ratiolive);
			mSharedPreferences.edit().putInt(key, ratio).commit();
		} catch (Exception e) {
			Log.d(TAG, "setPlayerTypeForVod() error, err_msg=" + e.getMessage());
		}
	}
	
	public void setPlayerRatioForSeries(int ratio) {
		try {
			String key = mAppContext.getString(R.string.pref_key_play_ratioseries);
			mSharedPreferences.edit().putInt(key, ratio).commit();
		} catch (Exception e) {
			Log.d(TAG, "setPlayerTypeForVod() error, err_msg=" + e.getMessage());
		}
	}
	
	
	/**
	 * 获取系统属性值，失败时返回默认值
	 */
	public static int getInt(String name,int defaultInt){
		try {
          // android.os.SystemProperties is not in the public SDK, so it is reached by reflection;
          // where the class is absent, the lookup throws and the catch returns the default.
          Class<?> classType=Class.forName("android.os.SystemProperties");
          Method getMethod=classType.getMethod("getInt", new Class<?>[]{String.class,int.class});
          // getInt on SystemProperties is static, so the receiver passed to invoke is ignored, and
          // the cast unboxes the returned Integer. The platform itself returns defaultInt when the
          // property is unset or not a number.
          return (int)getMethod.invoke(classType, new Object[]{name,defaultInt});

		} catch (Exception e) {
		  // Any reflection failure is printed and falls through to returning the default.
		  e.printStackTrace();
		}
		return defaultInt;
	}
	
	
	/**
	 * 播放器播放比例设置
	 */
	public void setPlayerAspectRatio(int ratio) {
		try {
			String key = mAppContext.getString(R.string.pref_key_play_ratio);
			mSharedPreferences.edit().putInt(key, ratio).commit();
		} catch (Exception e) {
			Log.d(TAG, "setPlayerAspectRatio() error, err_msg=" + e.getMessage());
		}
	}
	
	public int getPlayerAspectRatio() {
		String key = mAppContext.getString(R.string.pref_key_play_ratio);
		// Reads the general ratio key, separate from the per-mode VOD, live and series keys, with
		// PV_DEFAULT_PLAY_RATIO (3) when unset or on a failed read.
		int defaultValue = PV_DEFAULT_PLAY_RATIO;
		int ratio = defaultValue;
		try {
			ratio = mSharedPreferences.getInt(key, defaultValue);
		} catch (Exception e) {
		}
		return ratio;
	}
	
	
	/**
	 * These feature flags default to false when unset and, having no try block, let a read
	 * exception such as a stored non-boolean reach the caller.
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
		// Empty string when no pixel format has been stored.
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
		// Falls back to the filesystem root when no directory has been saved.
		return mSharedPreferences.getString(key, "/");
	}

	public void setLastDirectory(String path) {
		String key = mAppContext.getString(R.string.pref_key_last_directory);
		// apply writes to disk asynchronously, unlike the commit used by the other setters;
		// getLastDirectory sees the new value immediately.
		mSharedPreferences.edit().putString(key, path).apply();
	}
	
	/**
	 * 设置字幕相关属性
	 */
	public void setSubtitleFontColor(int type) {
		try {
			String key = mAppContext.getString(R.string.pref_key_subtitle_color);
			// Stores a color int; getSubtitleFontColor falls back to Color.WHITE when none is
			// stored or the read fails.
			mSharedPreferences.edit().putInt(key, type).commit();
		} catch (Exception e) {
			Log.d(TAG, "setSubtitleFontColor() error, err_msg=" + e.getMessage());
		}
	}
	public int getSubtitleFontColor() {
		String key = mAppContext.getString(R.string.pref_key_subtitle_color);
		int defaultValue = PV_DEFAULT_SUBTITLE_FontColor;
		int type = defaultValue;
		try {
			type = mSharedPreferences.getInt(key, defaultValue);
		} catch (Exception e) {
		}
		return type;
	}
	
	public void setSubtitleFontSize(int type) {
		try {
			String key = mAppContext.getString(R.string.pref_key_subtitle_size);
			mSharedPreferences.edit().putInt(key, type).commit();
		} catch (Exception e) {
			Log.d(TAG, "setSubtitleFontSize() error, err_msg=" + e.getMessage());
		}
	}
	public int getSubtitleFontSize() {
		String key = mAppContext.getString(R.string.pref_key_subtitle_size);
		int defaultValue = PV_DEFAULT_SUBTITLE_FontSize;
		int type = defaultValue;
		try {
			type = mSharedPreferences.getInt(key, defaultValue);
		} catch (Exception e) {
		}
		return type;
	}
	
	
	public void setSubtitleClose(boolean type) {
		try {
			String key = mAppContext.getString(R.string.pref_key_subtitle_close);
			mSharedPreferences.edit().putBoolean(key, type).commit();
		} catch (Exception e) {
			Log.d(TAG, "setSubtitleClose() error, err_msg=" + e.getMessage());
		}
	}
	public boolean getSubtitleClose() {
		String key = mAppContext.getString(R.string.pref_key_subtitle_close);
		// Subtitles count as closed by default: true is returned both when the key is unset and
		// when the read throws.
		boolean type = PV_DEFAULT_SUBTITLE_Close;
		try {
			type = mSharedPreferences.getBoolean(key, PV_DEFAULT_SUBTITLE_Close);
		} catch (Exception e) {
		}
		return type;
	}
	
	public void setSubtitleFontStyle(int type) {
		try {
			String key = mAppContext.getString(R.string.pref_key_subtitle_style);
			mSharedPreferences.edit().putInt(key, type).commit();
		} catch (Exception e) {
			Log.d(TAG, "setSubtitleFontStyle() error, err_msg=" + e.getMessage());
		}
	}
	public int getSubtitleFontStyle() {
		String key = mAppContext.getString(R.string.pref_key_subtitle_style);
		int defaultValue = PV_DEFAULT_SUBTITLE_FontStyle;
		int type = defaultValue;
		try {
			type = mSharedPreferences.getInt(key, defaultValue);
		} catch (Exception e) {
		}
		return type;
	}
	
	public void setSubtitlePos(int type) {
		try {
			String key = mAppContext.getString(R.string.pref_key_subtitle_pos);
			mSharedPreferences.edit().putInt(key, type).commit();
		} catch (Exception e) {
			Log.d(TAG, "setSubtitlePos() error, err_msg=" + e.getMessage());
		}
	}
	public int getSubtitlePos() {
		String key = mAppContext.getString(R.string.pref_key_subtitle_pos);
		// Falls back to 50 when nothing is stored or the read fails.
		int defaultValue = PV_DEFAULT_SUBTITLE_Pos;
		int type = defaultValue;
		try {
			type = mSharedPreferences.getInt(key, defaultValue);
		} catch (Exception e) {
		}
		return type;
	}
	
}
