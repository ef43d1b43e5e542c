package com.mobile.common.po;

import java.io.Serializable;
import java.util.Locale;

/**
 * A device time: the full year, the month 1-based, and the time of day.
 */
public class Client_DVR_TIME implements Serializable {

	private static final long serialVersionUID = 1L;

	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	public int millisecond;

	public Client_DVR_TIME() {
	}

	/** Reads "yyyy-MM-dd HH:mm:ss"; a part that is missing stays 0. */
	public Client_DVR_TIME(String time) {
		if (time == null) {
			return;
		}
		String[] parts = time.trim().split("[- :]+");
		int[] values = new int[6];
		for (int i = 0; i < parts.length && i < values.length; i++) {
			try {
				values[i] = Integer.parseInt(parts[i]);
			} catch (NumberFormatException e) {
				values[i] = 0;
			}
		}
		year = values[0];
		month = values[1];
		day = values[2];
		hour = values[3];
		minute = values[4];
		second = values[5];
	}

	/** Writes "yyyy-MM-dd HH:mm:ss". */
	public String client_DVR_TIME_To_String() {
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
	}
}
