package com.dradatro.utils;

import java.util.Calendar;

/**
 * The phone's time at the moment this object is made, split into its fields. The month counts
 * from 0, as in {@link Calendar}.
 */
public class TimeShow {

    private final Calendar now = Calendar.getInstance();

    public int getYear() {
        return now.get(Calendar.YEAR);
    }

    public int getMonth() {
        return now.get(Calendar.MONTH);
    }

    public int getDay() {
        return now.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        return now.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return now.get(Calendar.MINUTE);
    }

    public int getSecond() {
        return now.get(Calendar.SECOND);
    }

    public int getMilliSecond() {
        return now.get(Calendar.MILLISECOND);
    }
}
