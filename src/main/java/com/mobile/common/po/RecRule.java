package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable rule of four ints (enable, mode, start and end time), each with a setter and a
 * getter; TaskSchedule holds an array of these.
 */
public class RecRule implements Serializable {

	private static final long serialVersionUID = 1L;

	private int enable;
	/**
	 * start_time and end_time are stored as given; nothing here checks that the start comes before
	 * the end or limits their range.
	 */
	private int end_time;
	private int mode;
	private int start_time;

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setEnd_time(int end_time) {
		this.end_time = end_time;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}

	public int getEnable() {
		return enable;
	}

	public int getEnd_time() {
		return end_time;
	}

	public int getMode() {
		return mode;
	}

	public int getStart_time() {
		return start_time;
	}
}
