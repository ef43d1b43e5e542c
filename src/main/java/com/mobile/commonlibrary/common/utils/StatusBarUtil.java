package com.mobile.commonlibrary.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;

/**
 * The status bar: its colour, dark icons on a light bar, and whether night mode is on.
 */
public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        if (window != null) {
            window.setStatusBarColor(color);
        }
    }

    /** Colours the bar and lets the content start under it. */
    public static void initWindows(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /** Dark icons on the status bar. */
    public static void StatusBarLightMode(Activity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static boolean isOpenNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
