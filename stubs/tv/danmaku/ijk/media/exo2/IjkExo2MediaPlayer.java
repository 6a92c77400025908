// Stand-in for GSYVideoPlayer's exo2 module player tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer (not
// served; wraps ExoPlayer). Playback runs on StandInMediaPlayer.
package tv.danmaku.ijk.media.exo2;

import tv.danmaku.ijk.media.player.StandInMediaPlayer;

public class IjkExo2MediaPlayer extends StandInMediaPlayer {

    public IjkExo2MediaPlayer() {
        super("exoplayer");
    }
}
