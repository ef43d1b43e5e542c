/*
 * Encrypts and decrypts text with AES in CBC mode, PKCS5 padding and Base64 without line breaks.
 * The one-argument pair uses DEFAULT_KEY as both key and IV, and the three-argument pair takes any
 * key and IV, such as the verification-code constant. A null text gives null.
 */
package com.mobile.commonlibrary.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding, Base64 text) of the data the app stores and sends: device passwords
 * and verification codes.
 */
public class AESUtil {
    /** The key (and IV) of verification codes. */
    public static final String Security_Identify_code_key_aes = "cl0c4lv1d30k3y16";
    private static final String DEFAULT_KEY = "cl0c4lst0r3k3y16";

    public static String encrypt(String text) {
        return encrypt(text, DEFAULT_KEY, DEFAULT_KEY);
    }

    public static String decrypt(String text) {
        return decrypt(text, DEFAULT_KEY, DEFAULT_KEY);
    }

    public static String encrypt(String text, String key, String iv) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, iv);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Any failure, such as invalid Base64, a wrong key or bad padding, returns the text as given
     * instead of throwing.
     */
    public static String decrypt(String text, String key, String iv) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, iv);
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * The UTF-8 bytes of key and iv are used directly: the key's byte length (16, 24 or 32) picks
     * the AES size, and an IV that is not 16 bytes makes init throw, which the callers catch.
     */
    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
