/*
 * A Serializable alarm link setting: the alarm type, the link type, an edev_id, a link enable flag
 * and a recording name. Each field has only a setter here.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class ConfigAlarmLink implements Serializable {

	private static final long serialVersionUID = 1L;

	private int alarm_link_type;
	private int alarm_type;
	private int edev_id;
	private int link_enable;
	private String recording_name;

	public void setAlarm_link_type(int alarm_link_type) {
		this.alarm_link_type = alarm_link_type;
	}

	public void setAlarm_type(int alarm_type) {
		this.alarm_type = alarm_type;
	}

	public void setEdev_id(int edev_id) {
		this.edev_id = edev_id;
	}

	public void setLink_enable(int link_enable) {
		this.link_enable = link_enable;
	}

	public void setRecording_name(String recording_name) {
		this.recording_name = recording_name;
	}
}
