package com.garsavia.realply.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The window style chosen per channel, kept in the preferences: 0 shows the picture whole in its
 * window, 1 fills the window.
 */
public class WindowStyleUtil {

    private static final String PREFS = "rpm_window_style";

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getWindowStyleByChannelId(String channelId) {
        return prefs().getInt(String.valueOf(channelId), 0);
    }

    public static void setWindowStyle(String channelId, int style) {
        prefs().edit().putInt(String.valueOf(channelId), style).apply();
    }
}
