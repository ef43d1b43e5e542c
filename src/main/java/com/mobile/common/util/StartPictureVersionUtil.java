package com.mobile.common.util;

import android.content.Context;

/**
 * The version of the start picture that the app holds; "" before the first one is fetched.
 */
public class StartPictureVersionUtil {

	private static final String PREFS = "start_picture";
	private static final String KEY_VERSION = "version";

	public static String getStartPictureVersion(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_VERSION, "");
	}

	public static void setStartPictureVersion(Context context, String version) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_VERSION, version).apply();
	}
}
