package com.mobile.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a device password for the account's cloud backup of the device list, and reads it back
 * (AES, Base64 text).
 */
public class AESUtil {

	private static final byte[] KEY = "cloudSyncHostKey".getBytes(StandardCharsets.UTF_8);

	/** The Base64 text of the encrypted value; "" for no value or on failure. */
	public static String encrypt(String value) {
		if (value == null) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			L.e("encrypt: " + e);
			return "";
		}
	}

	/** The value that encrypt gave text for; "" for no text or text that isn't such. */
	public static String decrypt(String text) {
		if (text == null || text.isEmpty()) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			L.e("decrypt: " + e);
			return "";
		}
	}
}
