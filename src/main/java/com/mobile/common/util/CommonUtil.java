/*
 * Converts times to and from text, checks whether bytes are valid UTF-8, and reads and writes
 * on/off switches kept in the "common_setting" preferences. Every formatter is made anew in each
 * call with Locale.US, so no SimpleDateFormat instance is shared between threads and the digits
 * stay Western. The setters use apply(), which saves to disk in the background, but a later read
 * through prefs() sees the new value at once because SharedPreferences keeps it in memory. The
 * getters return false for a switch that was never set.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time formats, the UTF-8 check of a device's caption bytes, and the app's own switches (gesture
 * lock, security hint, log collection) kept in its preferences.
 */
public class CommonUtil {

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String PREFS = "common_setting";
	private static final String KEY_GESTURE_LOCK = "GestureLock";
	private static final String KEY_SHOW_SECURITY = "ShowSecurity";
	private static final String KEY_COLLECT_LOG = "CollectLogEnable";
	private static final String KEY_START_UP_LOG = "StartUpLogEnable";

	/** Reads "yyyy-MM-dd HH:mm:ss"; a string that does not parse gives the current time. */
	public static Calendar calendarFromString(String str) {
		// The calendar starts at the current time, so a null string or one that fails to parse
		// returns now unchanged.
		Calendar calendar = Calendar.getInstance();
		if (str == null) {
			return calendar;
		}
		try {
			// parse() needs only a leading match, so any characters after the seconds are ignored,
			// and the default lenient mode rolls over out-of-range fields, for example month 13
			// into the next year.
			Date date = new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(str);
			if (date != null) {
				calendar.setTime(date);
			}
		} catch (ParseException e) {
			L.e("calendarFromString: " + str);
		}
		return calendar;
	}

	/** Writes "yyyy-MM-dd HH:mm:ss"; no calendar gives "". */
	public static String CalendarToString(Calendar calendar) {
		if (calendar == null) {
			return "";
		}
		return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(calendar.getTime());
	}

	/** The time in milliseconds in the given pattern. */
	public static String format(long timeInMillis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeInMillis));
	}

	public static String timeToString(long timeInMillis, String pattern) {
		return format(timeInMillis, pattern);
	}

	/** A play length in milliseconds as "HH:mm:ss". */
	public static String timeToDataEx(long timeInMillis) {
		// Integer division drops the part of a second, so 3725999 ms gives 3725 s, which prints as
		// "01:02:05". Negative input is clamped to "00:00:00", and more than 99 hours prints more
		// than two hour digits.
		long seconds = Math.max(0, timeInMillis / 1000);
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** Whether the bytes are well-formed UTF-8. */
	public static boolean isUTF8(byte[] bytes) {
		if (bytes == null) {
			return false;
		}
		try {
			// REPORT makes the decoder throw on bad or unmappable bytes instead of putting in a
			// replacement character. An empty array decodes to nothing and so returns true.
			StandardCharsets.UTF_8.newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(bytes));
			return true;
		} catch (CharacterCodingException e) {
			return false;
		}
	}

	public static void setGestureLock(Context context, boolean enable) {
		prefs(context).edit().putBoolean(KEY_GESTURE_LOCK, enable).apply();
	}

	public static boolean isShowSecurity(Context context) {
		return prefs(context).getBoolean(KEY_SHOW_SECURITY, false);
	}

	public static void setShowSecurity(Context context, boolean shown) {
		prefs(context).edit().putBoolean(KEY_SHOW_SECURITY, shown).apply();
	}

	public static void saveCollectLogEnable(Context context, boolean enable) {
		prefs(context).edit().putBoolean(KEY_COLLECT_LOG, enable).apply();
	}

	public static void saveStartUpLogEnable(Context context, boolean enable) {
		prefs(context).edit().putBoolean(KEY_START_UP_LOG, enable).apply();
	}

	public static boolean getGestureLock(Context context) {
		return prefs(context).getBoolean(KEY_GESTURE_LOCK, false);
	}

	public static boolean getCollectLogEnable(Context context) {
		return prefs(context).getBoolean(KEY_COLLECT_LOG, false);
	}

	/**
	 * All keys share this one private file.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
