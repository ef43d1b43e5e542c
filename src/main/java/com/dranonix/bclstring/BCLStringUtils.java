/*
 * Static helpers that read string resources and format text without a Context of their own: each
 * call fetches the running application from Utils.getApp and asks it for the string.
 */
package com.dranonix.bclstring;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

/**
 * Strings of the app's resources, read through the running application's context.
 */
public class BCLStringUtils {

    private static Context context() {
        return Utils.getApp();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return context().getString(resId, args);
    }

    /**
     * Formats with the device's default locale, so digits and separators follow the phone's
     * language setting.
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }
}
