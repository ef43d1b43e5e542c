package com.mobile.commonlibrary.common.utils;

import android.content.Context;

/**
 * The testers' switch that points the app at the inner (test) network.
 */
public class AppTestInnerNetUtil {
    private static final String PREFS = "AppTestInnerNet";

    public static boolean getAppInnerNetState(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("innerNet", false);
    }

    public static void setAppTestInnerNet(Context context, boolean innerNet) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("innerNet", innerNet).apply();
    }
}
