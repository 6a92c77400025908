package cn.vs.versionchecklib.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * Shapes for the version dialogs drawn without resources.
 */
public class DrawableUtil {

    /**
     * A filled rectangle of the colour with corners of the given radius in pixels.
     */
    public static GradientDrawable createShape(Context context, int cornerRadius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        return drawable;
    }
}
