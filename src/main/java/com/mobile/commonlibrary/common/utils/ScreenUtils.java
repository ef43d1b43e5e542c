package com.mobile.commonlibrary.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.blankj.utilcode.util.Utils;

/**
 * Sizes of the screen and the play window layouts.
 */
public class ScreenUtils {
    /** Screen style of two windows, one above the other (1 is the plain layout). */
    public static final int SCREEN_STYLE_UP_DOWN = 2;
    /** Screen style of one big window with a small one. */
    public static final int SCREEN_STYLE_SMALL_WINDOW = 0;
    private static int cacheVerScreenWidth;

    private static DisplayMetrics metrics(Context context) {
        return (context == null ? Utils.getApp() : context).getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidth() {
        return getScreenWidth(null);
    }

    public static int getScreenHeight() {
        return getScreenHeight(null);
    }

    public static int getAppScreenWidth() {
        return getScreenWidth(null);
    }

    public static int getAppScreenHeight() {
        return getScreenHeight(null);
    }

    public static int getScreenDensityDpi() {
        return metrics(null).densityDpi;
    }

    /** The width of the screen held upright (the shorter side), kept once read. */
    public static int getCacheVerScreenWidth() {
        if (cacheVerScreenWidth == 0) {
            DisplayMetrics m = metrics(null);
            cacheVerScreenWidth = Math.min(m.widthPixels, m.heightPixels);
        }
        return cacheVerScreenWidth;
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isScreenAutoRotate(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static boolean hasNotchInScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity.getWindow() == null) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    /** A screen longer than 16:9 (18:9 and the like). */
    public static boolean isAllScreenDevice(Context context) {
        DisplayMetrics m = metrics(context);
        float longSide = Math.max(m.widthPixels, m.heightPixels);
        float shortSide = Math.min(m.widthPixels, m.heightPixels);
        return shortSide > 0 && longSide / shortSide >= 1.97f;
    }

    /** Two windows shown one above the other: two screens in the up-down style. */
    public static boolean isShowTwoUpDownScreen(int screenCount, int screenStyle) {
        return screenCount == 2 && screenStyle == SCREEN_STYLE_UP_DOWN;
    }

    /** A big window with a small one: two screens in the small-window style. */
    public static boolean isShowSmallWindowScreen(int screenCount, int screenStyle) {
        return screenCount == 2 && screenStyle == SCREEN_STYLE_SMALL_WINDOW;
    }
}
