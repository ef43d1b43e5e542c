package com.mobile.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates given by the server.
 */
public class DateUtils {

	/** A time stamp in milliseconds as "yyyy-MM-dd HH:mm:ss". */
	public static String formatTimeStamp(long timeStamp) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeStamp));
	}
}
