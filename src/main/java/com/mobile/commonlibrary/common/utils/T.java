/*
 * Every overload ends in show. It drops the call when the context or message is null, and it
 * builds the toast on the application context, so the toast holds no screen.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast.
 */
public class T {

    public static void showShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        // The resource id becomes its string here, before show runs.
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void show(Context context, CharSequence message, int duration) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }
}
