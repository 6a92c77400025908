/*
 * Holds two mutable static padding values, both starting at zero.
 */
package com.vs.vsplayer.utils.customzxing;

public class CodeConstant {
    public static int topPadding = 0;
    public static int leftPadding = 0;
}
