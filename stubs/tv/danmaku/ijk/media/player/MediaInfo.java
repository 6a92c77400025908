// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.MediaInfo (not served): what a player reports
// about the opened media.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;

    public String mVideoDecoder;
    public String mVideoDecoderImpl;

    public String mAudioDecoder;
    public String mAudioDecoderImpl;

    public IjkMediaMeta mMeta;
}
