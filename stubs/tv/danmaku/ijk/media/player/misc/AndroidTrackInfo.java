// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.misc.AndroidTrackInfo (not served): a track of
// android.media.MediaPlayer seen as an ITrackInfo.
package tv.danmaku.ijk.media.player.misc;

import android.media.MediaFormat;
import android.media.MediaPlayer;

public class AndroidTrackInfo implements ITrackInfo {

    private final MediaPlayer.TrackInfo mTrackInfo;

    public AndroidTrackInfo(MediaPlayer.TrackInfo trackInfo) {
        mTrackInfo = trackInfo;
    }

    /** The platform's format of the track, or null when it has none. */
    public MediaFormat getFormat() {
        return mTrackInfo == null ? null : mTrackInfo.getFormat();
    }

    @Override
    public String getLanguage() {
        return mTrackInfo == null ? "und" : mTrackInfo.getLanguage();
    }

    @Override
    public int getTrackType() {
        return mTrackInfo == null ? MEDIA_TRACK_TYPE_UNKNOWN : mTrackInfo.getTrackType();
    }

    @Override
    public String getInfoInline() {
        return mTrackInfo == null ? "N/A" : mTrackInfo.toString();
    }
}
