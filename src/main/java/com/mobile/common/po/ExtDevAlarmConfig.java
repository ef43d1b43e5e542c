/*
 * Serializable holder of alarm settings for an external device: four int values, a list of
 * LinkInfo entries and an AlarmTimeSegment, each filled through its setter, with only the list
 * read back through getInfo.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.List;

public class ExtDevAlarmConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private int alarm_enable;
	private int alarm_type;
	private int disarm_enable;
	/**
	 * The list reference is stored and returned as given, so changes made through getInfo show up
	 * in this object.
	 */
	private List<LinkInfo> info;
	private int temp_up;
	private AlarmTimeSegment time_seg;

	public void setAlarm_enable(int alarm_enable) {
		this.alarm_enable = alarm_enable;
	}

	public void setAlarm_type(int alarm_type) {
		this.alarm_type = alarm_type;
	}

	public void setDisarm_enable(int disarm_enable) {
		this.disarm_enable = disarm_enable;
	}

	public void setInfo(List<LinkInfo> info) {
		this.info = info;
	}

	public void setTemp_up(int temp_up) {
		this.temp_up = temp_up;
	}

	public void setTime_seg(AlarmTimeSegment time_seg) {
		this.time_seg = time_seg;
	}

	public List<LinkInfo> getInfo() {
		return info;
	}
}
