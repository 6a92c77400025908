// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkTimedText (ijkplayer is not served and is
// native code): one subtitle cue's text, as the players hand it to OnTimedTextListener.
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {

    private final String mText;

    public IjkTimedText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
