package com.mobile.common.util;

/**
 * Text checks.
 */
public class TextUtil {

	/** No text, or only blanks. */
	public static boolean isEmpty(String text) {
		return text == null || text.trim().isEmpty();
	}
}
