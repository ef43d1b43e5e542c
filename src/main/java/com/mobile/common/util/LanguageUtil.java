package com.mobile.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * The app's language.
 */
public class LanguageUtil {

	/** Whether the language is written right to left, so that mirrored views must turn. */
	public static boolean isNeedTurn(Context context) {
		Locale locale = context == null ? Locale.getDefault() : context.getResources().getConfiguration().getLocales().get(0);
		return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
	}
}
