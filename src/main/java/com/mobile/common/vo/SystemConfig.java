/*
 * Serializable holder of app settings kept as ints. Alarm push, picture download and screenshot
 * count go through accessors, while split_snap is a public field.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class SystemConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Public with no accessor, unlike the other settings, so it is read and changed by direct
	 * assignment.
	 */
	public int split_snap;
	private int alarm_push;
	private int download_picture;
	private int screenshots_number;

	public int getAlarm_push() {
		return alarm_push;
	}

	public int getDownload_picture() {
		return download_picture;
	}

	public int getScreenshots_number() {
		return screenshots_number;
	}

	public void setScreenshots_number(int screenshots_number) {
		this.screenshots_number = screenshots_number;
	}

	public void setAlarm_push(int alarm_push) {
		this.alarm_push = alarm_push;
	}

	public void setDownload_picture(int download_picture) {
		this.download_picture = download_picture;
	}
}
