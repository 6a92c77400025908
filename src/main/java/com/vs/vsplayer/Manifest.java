/*
 * Exposes the custom permission name as a compile-time string constant.
 */
package com.vs.vsplayer;

public final class Manifest {

	public static final class permission
    {
            public static final String ACCESS_VIDEO_DATA = "com.vs.vsplayer.ACCESS_VIDEO_DATA";
    } //Permission
}
