package com.garsavia.realply.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Whether the app's language is written right to left, so that popups placed from the left have
 * to be mirrored.
 */
public class LanguageUtil {

    public static boolean isNeedTurn(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }
}
