package com.mobile.commonlibrary.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates to and from text.
 */
public class DateUtils {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String formatTimeStamp(long time) {
        return format(new Date(time), "yyyy-MM-dd HH:mm:ss");
    }

    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return new Date();
        }
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
