// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaMeta (not served): the opened media's
// streams, with the display strings the app shows.
package tv.danmaku.ijk.media.player;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Unlike ijkplayer's IjkMediaMeta, which its static parse fills from the native player's Bundle,
 * this one has no parse and the player sets its public fields directly.
 */
public class IjkMediaMeta {

    public static final String IJKM_VAL_TYPE__VIDEO = "video";
    public static final String IJKM_VAL_TYPE__AUDIO = "audio";
    public static final String IJKM_VAL_TYPE__TIMEDTEXT = "timedtext";

    public String mFormat;
    public long mDurationUS;
    public long mBitrate;

    public final ArrayList<IjkStreamMeta> mStreams = new ArrayList<>();
    public IjkStreamMeta mVideoStream;
    public IjkStreamMeta mAudioStream;

    public static class IjkStreamMeta {
        public final int mIndex;
        public String mType;
        public String mLanguage;
        public String mCodecName;
        public long mBitrate;

        // video
        public int mWidth;
        public int mHeight;
        public int mFpsNum;
        public int mFpsDen;
        public int mSarNum;
        public int mSarDen;

        // audio
        public int mSampleRate;
        public int mChannels;

        public IjkStreamMeta(int index) {
            mIndex = index;
        }

        /** Frames per second, e.g. "25.00", or "N/A" when unknown. */
        public String getFpsInline() {
            if (mFpsNum <= 0 || mFpsDen <= 0) {
                return "N/A";
            }
            return String.format(Locale.US, "%.2f", ((float) mFpsNum) / mFpsDen);
        }

        /** "<width>x<height>", or "N/A" when unknown. */
        public String getResolutionInline() {
            if (mWidth <= 0 || mHeight <= 0) {
                return "N/A";
            }
            return String.format(Locale.US, "%dx%d", mWidth, mHeight);
        }

        /** "mono", "stereo", or "<n> channels"; "N/A" when unknown. */
        public String getChannelLayoutInline() {
            // Chooses the label from the channel count, whereas ijkplayer reads a channel-layout
            // mask, so layouts other than mono or stereo are worded differently there.
            switch (mChannels) {
                case 0:
                    return "N/A";
                case 1:
                    return "mono";
                case 2:
                    return "stereo";
                default:
                    return mChannels + " channels";
            }
        }

        public String getCodecShortNameInline() {
            return mCodecName == null || mCodecName.isEmpty() ? "N/A" : mCodecName;
        }
    }
}
