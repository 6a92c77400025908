/*
 * Wraps one native security-level check; verifyDeviceNew treats any non-zero level as passing.
 */
package com.vs.key;

public class VSDtvSecurity {
    static {
        System.loadLibrary("vsdtv_security_VideoStrongTest");
        System.loadLibrary("vsdtvSecurity");
    }

    public static native int VS_DTVSecurityKey_CheckLevel();
}
