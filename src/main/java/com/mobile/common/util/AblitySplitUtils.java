package com.mobile.common.util;

/**
 * Splits a host's ability string ("1:0:1:1") into its flags, one number a position.
 */
public class AblitySplitUtils {

	/** The flags of ability; a part that is no number counts 0, and no string gives none. */
	public static int[] getAblity(String ability) {
		if (ability == null || ability.trim().isEmpty()) {
			return new int[0];
		}
		String[] parts = ability.trim().split(":");
		int[] flags = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			try {
				flags[i] = Integer.parseInt(parts[i].trim());
			} catch (NumberFormatException e) {
				flags[i] = 0;
			}
		}
		return flags;
	}
}
