package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable year, month and int array of days, each with a setter and a getter; month and year
 * are also public fields.
 */
public class RecordDaysInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int[] dayList;
	public int month;
	public int year;

	public void setDayList(int[] dayList) {
		this.dayList = dayList;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * Returns the stored array itself, not a copy, so writes to it change this object.
	 */
	public int[] getDayList() {
		return dayList;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}
}
