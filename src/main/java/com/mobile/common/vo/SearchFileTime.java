/*
 * Holds one time range as a start and an end Calendar, for example one entry of PlayStatus's
 * search list.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.Calendar;

public class SearchFileTime implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The Calendars are stored by reference, with no check on their order.
	 */
	private Calendar endTime;
	private Calendar startTime;

	public void setEndTime(Calendar endTime) {
		this.endTime = endTime;
	}

	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	public Calendar getStartTime() {
		return startTime;
	}
}
