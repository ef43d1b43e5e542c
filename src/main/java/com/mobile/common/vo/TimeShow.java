/*
 * Serializable time value with a start and an end Calendar, taken through setters. Separate year,
 * month, day, hour, minute, second and millisecond ints are exposed through getters.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.Calendar;

public class TimeShow implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The setter stores the caller's Calendar reference without copying it, so later changes made
	 * by the caller show through here.
	 */
	private Calendar endTime;
	private Calendar startTime;
	private int day;
	private int hour;
	private int milliSecond;
	private int minute;
	private int month;
	private int second;
	private int year;

	public void setEndTime(Calendar endTime) {
		this.endTime = endTime;
	}

	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMilliSecond() {
		return milliSecond;
	}

	public int getMinute() {
		return minute;
	}

	public int getMonth() {
		return month;
	}

	public int getSecond() {
		return second;
	}

	public int getYear() {
		return year;
	}
}
