package com.mobile.common.util;

import android.content.Context;

/**
 * Keeps and reads the share types that the server last gave, as JSON in the app's preferences.
 */
public class ShareSaveUtil {

	/** The value under key in the preference file name; "" when none is saved. */
	public static String getShareTypeDataForSharedPreferences(Context context, String name, String key) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
	}

	/** Keeps the share types (JSON) under key in the preference file name, for the getter above. */
	public static void saveShareTypeDataForSharedPreferences(Context context, String name, String key, String json) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, json).apply();
	}
}
