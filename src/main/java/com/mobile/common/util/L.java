/*
 * Each method writes the message to logcat at its level and passes the same text to
 * LogToFile.write, which keeps it only while log collection is on. String.valueOf turns a null
 * message into "null" for both outputs, and the methods without a tag use TAG.
 */
package com.mobile.common.util;

import android.util.Log;

/**
 * Writes the app's log lines under one tag, and to the collected log file while collecting.
 */
public class L {

	private static final String TAG = "EasyLive";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
		LogToFile.write(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
		LogToFile.write(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
		LogToFile.write(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		LogToFile.write(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
		LogToFile.write(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
		LogToFile.write(tag, String.valueOf(msg));
	}
}
