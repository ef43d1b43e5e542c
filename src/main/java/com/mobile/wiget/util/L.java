package com.mobile.wiget.util;

import android.util.Log;

import com.mobile.common.util.LogToFile;

/**
 * Writes the app's log lines under one tag, and to the collected log file while collecting.
 */
public class L {

	private static final String TAG = "EasyLive";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
		LogToFile.write(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
		LogToFile.write(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		LogToFile.write(tag, String.valueOf(msg));
	}
}
