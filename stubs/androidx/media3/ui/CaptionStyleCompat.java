// Stand-in for androidx.media3.ui.CaptionStyleCompat (media3, not served): the colours, edge and
// typeface of subtitle text.
package androidx.media3.ui;

import android.graphics.Typeface;

public final class CaptionStyleCompat {

    public static final int EDGE_TYPE_NONE = 0;

    public final int foregroundColor;
    public final int backgroundColor;
    public final int windowColor;
    public final int edgeType;
    public final int edgeColor;
    public final Typeface typeface;

    public CaptionStyleCompat(int foregroundColor, int backgroundColor, int windowColor, int edgeType,
                              int edgeColor, Typeface typeface) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.windowColor = windowColor;
        this.edgeType = edgeType;
        this.edgeColor = edgeColor;
        this.typeface = typeface;
    }
}
