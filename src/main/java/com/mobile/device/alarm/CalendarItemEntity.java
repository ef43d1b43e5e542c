package com.mobile.device.alarm;

/**
 * One day cell of the alarm time calendar: its date and whether it belongs to the month shown
 * (check) and can be chosen.
 */
public class CalendarItemEntity {
    private int year;
    private int month;
    private int day;
    private boolean check;

    public CalendarItemEntity(int year, int month, int day, boolean check) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.check = check;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isCheck() {
        return check;
    }
}
