/*
 * Loads the ijkplayer native libraries once, then starts native profiling named by the public
 * string field; the load must come before that native call.
 */
package com.vs.vsplayer.vs_player.application;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerUntils {
    public static String string = "libijkplayer.so";

    public static void InitIjkPlayerEnv(){
        /*
         * force load library
         */
        IjkMediaPlayer.loadLibrariesOnce(null);

        /*
         * generate profile information.
         */
        IjkMediaPlayer.native_profileBegin(string);
    }
}
