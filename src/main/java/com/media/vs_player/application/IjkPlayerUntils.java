/*
 * Prepares the IjkPlayer native layer: loads its libraries once with the default loader, then
 * starts native profiling for the library named in string.
 */
package com.media.vs_player.application;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerUntils {

	public static String string = "libijkplayer.so";
	/**
	 * Ijkplayer 播放器环境初始化
	 */
	public static void InitIjkPlayerEnv() {
		IjkMediaPlayer.loadLibrariesOnce(null);
		IjkMediaPlayer.native_profileBegin(string);
	}

	
	
}
