package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.mobile.commonlibrary.R;

/**
 * The app's theme and the colours it names (Style_Color, Alert_TipsColor ...).
 */
public class ThemeUtils {

    public static int getAppTheme() {
        return R.style.CLAppTheme;
    }

    /** A colour of the theme: the screen's own theme first, else the app's. */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.data;
        }
        new ContextThemeWrapper(context, getAppTheme()).getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
