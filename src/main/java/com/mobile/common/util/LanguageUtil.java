package com.mobile.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's language.
 */
public class LanguageUtil {

	/** Whether the language is written right to left, so that mirrored views must turn. */
	public static boolean isNeedTurn(Context context) {
		Locale locale = context == null ? Locale.getDefault() : context.getResources().getConfiguration().getLocales().get(0);
		return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
	}

	/** The day of the date, "yyyy-MM-dd", in Western digits whatever the language. */
	public static String date2DateStr(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
	}

	/** The time of the date in the zone, "HH:mm:ss", in Western digits whatever the language. */
	public static String date2timeStr(Date date, TimeZone timeZone) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
		format.setTimeZone(timeZone);
		return format.format(date);
	}
}
