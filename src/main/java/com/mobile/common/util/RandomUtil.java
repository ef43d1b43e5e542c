package com.mobile.common.util;

import java.security.SecureRandom;

/**
 * Random strings, such as the password of a shared user.
 */
public class RandomUtil {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** length characters drawn from the letters and/or digits; with neither, from the digits. */
	public static String random(int length, boolean letters, boolean digits) {
		String chars = (letters ? "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" : "")
				+ (digits || !letters ? "0123456789" : "");
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
