package com.mobile.common.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Which vendor system the phone runs, for choosing a push channel.
 */
public class OSHelper {

	/** The phone's brand, lower case. */
	public static String getBound() {
		return Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
	}

	public static boolean isEMUI() {
		return !getProp("ro.build.version.emui").isEmpty();
	}

	public static boolean isMIUI() {
		return !getProp("ro.miui.ui.version.name").isEmpty();
	}

	/** The EMUI version number ("EmotionUI_5.1" gives 5.1); 0 when not EMUI. */
	public static double getEMUIVersion() {
		String prop = getProp("ro.build.version.emui");
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+(\\.\\d+)?)").matcher(prop);
		return m.find() ? Double.parseDouble(m.group(1)) : 0;
	}

	private static String getProp(String key) {
		try {
			Class<?> sp = Class.forName("android.os.SystemProperties");
			Method get = sp.getMethod("get", String.class, String.class);
			Object value = get.invoke(null, key, "");
			return value == null ? "" : value.toString();
		} catch (ReflectiveOperationException | RuntimeException e) {
			return "";
		}
	}
}
