/*
 * Two int constants holding the signs plus one and minus one.
 */
package com.vs.vsplayer.interfaces;

public interface M3u8EpgSymbolType {
    public static final int ADD = 1;
    public static final int SUB = -1;
}
