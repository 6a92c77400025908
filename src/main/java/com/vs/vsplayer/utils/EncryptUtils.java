package com.vs.vsplayer.utils;

import android.util.Base64;

/**
 * Decoding for the Base64 text that Xtream-style servers send in EPG titles and descriptions.
 */
public class EncryptUtils {

    /**
     * Base64 (standard alphabet, line breaks allowed) to bytes; null gives an empty array.
     * Text that is not Base64 throws IllegalArgumentException, which callers catch.
     */
    public static byte[] decodeBase64(String input) {
        if (input == null) {
            return new byte[0];
        }
        return Base64.decode(input, Base64.DEFAULT);
    }
}
