package com.vs.vsplayer.bizerror;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding of the vendor user-manager bodies, sent as {"encryption": "..."} both ways:
 * the UTF-8 JSON text is encrypted with AES-128 in CBC mode with PKCS5 padding, under the key
 * and IV below, and the cipher bytes are sent as one line of standard Base64. decrypt reverses
 * it, so a server (or a stand-in for one) that holds the same key reads and answers with the
 * same class.
 */
public class EncryptUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /** 16 bytes each: AES-128. */
    private static final byte[] KEY = "vsplayer-account".getBytes(UTF_8);
    private static final byte[] IV = "vsplayer-box-iv0".getBytes(UTF_8);

    /**
     * Plain text to Base64 cipher text; null stays null, and a cipher failure gives null
     * (logged), which the callers then send as a missing value.
     */
    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64 cipher text back to the plain text; null, text that is not Base64, or bytes that
     * were not made with this key give null.
     */
    public static String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.DEFAULT);
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
