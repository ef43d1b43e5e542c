package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The phone: its id, model, system version and name.
 */
public class SystemUtil {

    /** The phone's id for the servers (the Android id). */
    public static String getIMEINormale(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceCaption() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
