package com.mobile.common.base;

import android.content.Context;

/**
 * Whether a screen's first-use guide has been shown, kept in the app's preferences under the
 * screen's class name.
 */
public class MyPreferences {

	private static final String PREFS = "activity_guide";

	public static boolean activityIsGuided(Context context, String className) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(className, false);
	}
}
