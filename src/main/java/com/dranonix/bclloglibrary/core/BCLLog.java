package com.dranonix.bclloglibrary.core;

import android.util.Log;

/**
 * The app's log: each line goes to logcat under its tag ("BCLLog" when none is given).
 * {@code a} marks a user action, logged at info level with an "[action]" prefix.
 */
public class BCLLog {
    private static final String DEFAULT_TAG = "BCLLog";

    public static void i(Object msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(Object msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(Object msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void a(Object msg) {
        a(DEFAULT_TAG, msg);
    }

    public static void a(String tag, Object msg) {
        Log.i(tag, "[action] " + msg);
    }
}
