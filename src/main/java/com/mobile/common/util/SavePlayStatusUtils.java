package com.mobile.common.util;

import android.content.Context;

/**
 * Keeps what the live view played last, so the next start can play it again.
 */
public class SavePlayStatusUtils {

	public static void saveLastPlayStatusInfo(Context context, String status) {
		context.getSharedPreferences("last_play_status", Context.MODE_PRIVATE).edit().putString("status", status).apply();
	}

	/** What saveLastPlayStatusInfo kept, or null. */
	public static String getLastPlayStatusInfo(Context context) {
		return context.getSharedPreferences("last_play_status", Context.MODE_PRIVATE).getString("status", null);
	}
}
