package com.mobile.common.util;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * A random, locally administered MAC address.
 */
public class RandomMacAddress {

	/** Six hex bytes joined by the separator, e.g. "02:1a:..". */
	public static String getMacAddrWithFormat(String separator) {
		byte[] mac = new byte[6];
		new SecureRandom().nextBytes(mac);
		mac[0] = (byte) ((mac[0] & 0xfc) | 0x02);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mac.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(String.format(Locale.US, "%02x", mac[i] & 0xff));
		}
		return sb.toString();
	}
}
