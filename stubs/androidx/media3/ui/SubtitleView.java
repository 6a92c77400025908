// Stand-in for androidx.media3.ui.SubtitleView (media3, not served): the layout box the exo player's
// subtitles are drawn in, keeping the caption style and text size it is given.
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SubtitleView extends FrameLayout {

    private CaptionStyleCompat style;
    private int textSizeUnit;
    private float textSize;

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(CaptionStyleCompat style) {
        this.style = style;
        invalidate();
    }

    /** Fixed text size in the given TypedValue unit. */
    public void setTextSize(int unit, float size) {
        this.textSizeUnit = unit;
        this.textSize = size;
        invalidate();
    }
}
