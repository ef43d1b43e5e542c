/*
 * A Serializable time window: a start and a stop time of day, each split into hour, minute and
 * second, plus an array of the days it applies to. Every field is written through its own setter.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class AlarmTimeSegment implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The array is stored as passed, not copied, so later changes to the caller's array show here.
	 */
	private int[] day_list;
	private int start_hour;
	private int start_minute;
	private int start_second;
	private int stop_hour;
	private int stop_minute;
	private int stop_second;

	public void setDay_list(int[] day_list) {
		this.day_list = day_list;
	}

	public void setStart_hour(int start_hour) {
		this.start_hour = start_hour;
	}

	public void setStart_minute(int start_minute) {
		this.start_minute = start_minute;
	}

	public void setStart_second(int start_second) {
		this.start_second = start_second;
	}

	public void setStop_hour(int stop_hour) {
		this.stop_hour = stop_hour;
	}

	public void setStop_minute(int stop_minute) {
		this.stop_minute = stop_minute;
	}

	public void setStop_second(int stop_second) {
		this.stop_second = stop_second;
	}
}
