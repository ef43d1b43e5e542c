package com.mobile.commonlibrary.common.utils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Converts days between the Gregorian and the Iranian (Jalali) calendars. Days are written
 * "yyyy-MM-dd".
 */
public class IranDateConvertUtil {
    private static final int[] G_DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    private static String format(int y, int m, int d) {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d", y, m, d);
    }

    /** "yyyy-MM-dd" to {year, month, day}. */
    public static int[] getDateByStringValue(String date) {
        String[] parts = date.trim().split("-");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2].substring(0, 2).replaceAll("\\D", ""))};
    }

    /** A Gregorian day ("yyyy-MM-dd") as an Iranian one. */
    public static String dateToIRANDate(String date) {
        int[] d = getDateByStringValue(date);
        return dateToIRANDate(d[0], d[1], d[2]);
    }

    public static String dateToIRANDate(int gy, int gm, int gd) {
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + G_DAYS_BEFORE_MONTH[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm;
        int jd;
        if (days < 186) {
            jm = 1 + (int) (days / 31);
            jd = 1 + (int) (days % 31);
        } else {
            jm = 7 + (int) ((days - 186) / 30);
            jd = 1 + (int) ((days - 186) % 30);
        }
        return format((int) jy, jm, jd);
    }

    /** An Iranian day as a Gregorian one ("yyyy-MM-dd"). */
    public static String iRANDateToDate(int jy, int jm, int jd) {
        Calendar c = toCalendar(jy, jm, jd);
        return format(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar toCalendar(int jy, int jm, int jd) {
        jy += 1595;
        long days = -355668 + 365L * jy + (jy / 33) * 8 + ((jy % 33) + 3) / 4 + jd + (jm < 7 ? (jm - 1) * 31 : (jm - 7) * 30 + 186);
        long gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            days--;
            gy += 100 * (days / 36524);
            days %= 36524;
            if (days >= 365) {
                days++;
            }
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set((int) gy, Calendar.JANUARY, 1);
        c.add(Calendar.DAY_OF_YEAR, (int) days);
        return c;
    }

    /** The number of days of an Iranian month. */
    public static int getDayNumInIRANMonth(int jy, int jm) {
        if (jm <= 6) {
            return 31;
        }
        if (jm <= 11) {
            return 30;
        }
        long start = toCalendar(jy, 12, 1).getTimeInMillis();
        long next = toCalendar(jy + 1, 1, 1).getTimeInMillis();
        return (int) Math.round((next - start) / 86400000.0);
    }
}
