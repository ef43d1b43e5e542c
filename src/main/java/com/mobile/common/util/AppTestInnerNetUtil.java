package com.mobile.common.util;

import android.content.Context;

/**
 * Whether the app talks to the test (inner) network instead of the public one.
 */
public class AppTestInnerNetUtil {

	private static final String PREFS = "app_test_inner_net";
	private static final String KEY = "inner_net";

	public static boolean getAppInnerNetState(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false);
	}

	public static void setAppTestInnerNet(Context context, boolean inner) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, inner).apply();
	}
}
