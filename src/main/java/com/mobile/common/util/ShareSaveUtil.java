package com.mobile.common.util;

import android.content.Context;

/**
 * Reads the share types that the server last gave, kept as JSON in the app's preferences.
 */
public class ShareSaveUtil {

	/** The value under key in the preference file name; "" when none is saved. */
	public static String getShareTypeDataForSharedPreferences(Context context, String name, String key) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
	}
}
