package com.mobile.commonlibrary.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Days of the playback calendar to and from text.
 */
public class DateTimeUtil {

    public static String timeToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(time);
    }

    /** "yyyy-MM-dd" (a time may follow) to a calendar; today when the text can't be read. */
    public static Calendar calendarFromString(String text) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(text));
        } catch (ParseException | NullPointerException e) {
            // today
        }
        return calendar;
    }
}
