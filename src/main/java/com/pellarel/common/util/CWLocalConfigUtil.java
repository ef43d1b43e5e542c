package com.pellarel.common.util;

import android.content.Context;

/**
 * The user's choices of the shared video widgets: the playback style and the cover picture shape.
 */
public class CWLocalConfigUtil {
    private static final String PREFS = "CWLocalConfig";

    /** Whether playback uses the new (time line) style. */
    public static boolean getPlayBackStyle(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("playBackStyle", true);
    }

    public static void setPlayBackStyle(Context context, boolean newStyle) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("playBackStyle", newStyle).apply();
    }

    /** Whether video covers are shown landscape. */
    public static boolean getVideoCoverType(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("videoCoverLandscape", true);
    }
}
