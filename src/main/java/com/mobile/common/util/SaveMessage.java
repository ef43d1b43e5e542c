package com.mobile.common.util;

import android.content.Context;

/**
 * Remembers a marker (such as that the area picker was opened once) in the app's preferences.
 */
public class SaveMessage {

	private final Context context;

	public SaveMessage(Context context) {
		this.context = context.getApplicationContext();
	}

	public void saveMsg(String msg) {
		context.getSharedPreferences("save_message", Context.MODE_PRIVATE).edit().putString("msg", msg).apply();
	}
}
