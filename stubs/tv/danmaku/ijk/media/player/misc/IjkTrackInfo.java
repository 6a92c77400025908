// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.misc.IjkTrackInfo (not served): a track backed
// by one stream of IjkMediaMeta.
package tv.danmaku.ijk.media.player.misc;

import android.text.TextUtils;

import tv.danmaku.ijk.media.player.IjkMediaMeta;

public class IjkTrackInfo implements ITrackInfo {

    private int mTrackType = MEDIA_TRACK_TYPE_UNKNOWN;
    private final IjkMediaMeta.IjkStreamMeta mStreamMeta;

    public IjkTrackInfo(IjkMediaMeta.IjkStreamMeta streamMeta) {
        mStreamMeta = streamMeta;
    }

    public void setTrackType(int trackType) {
        mTrackType = trackType;
    }

    @Override
    public int getTrackType() {
        return mTrackType;
    }

    /** The stream's index in the media file, -1 when there is none. */
    public int getmFileStreamIndex() {
        return mStreamMeta == null ? -1 : mStreamMeta.mIndex;
    }

    @Override
    public String getLanguage() {
        if (mStreamMeta == null || TextUtils.isEmpty(mStreamMeta.mLanguage)) {
            return "und";
        }
        return mStreamMeta.mLanguage;
    }

    @Override
    public String getInfoInline() {
        StringBuilder out = new StringBuilder();
        switch (mTrackType) {
            case MEDIA_TRACK_TYPE_VIDEO:
                out.append("VIDEO, ").append(mStreamMeta.getCodecShortNameInline())
                        .append(", ").append(mStreamMeta.getResolutionInline());
                break;
            case MEDIA_TRACK_TYPE_AUDIO:
                out.append("AUDIO, ").append(mStreamMeta.getCodecShortNameInline())
                        .append(", ").append(mStreamMeta.getChannelLayoutInline());
                break;
            case MEDIA_TRACK_TYPE_TIMEDTEXT:
                out.append("TIMEDTEXT, ").append(getLanguage());
                break;
            case MEDIA_TRACK_TYPE_SUBTITLE:
                out.append("SUBTITLE, ").append(getLanguage());
                break;
            default:
                out.append("UNKNOWN");
                break;
        }
        return out.toString();
    }
}
