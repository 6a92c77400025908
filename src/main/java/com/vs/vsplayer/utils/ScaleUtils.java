/*
 * Converts between dp values and pixels using the density of the application's display metrics.
 */
package com.vs.vsplayer.utils;

import android.util.TypedValue;

import com.vs.vsplayer.VSApplication;

public class ScaleUtils {

    /**
     * 根据屏幕的密度将dip或dp转化为像素
     */
    public static int dip2px(float dip) {
        final float scale = VSApplication.application.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5 rather than 4.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * 按屏幕密度将传入的数值当作dp换算为像素
     */
    public static int px2dip(int px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, VSApplication.application.getResources().getDisplayMetrics());
    }
}
