/*
 * A Serializable entry for one alarm type: its name, its numeric id and whether it is selected.
 * All three have a getter and a setter, and select is a plain boolean.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class AlarmType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String alarmType;
	private int alarmTypeId;
	private boolean select;

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public void setAlarmTypeId(int alarmTypeId) {
		this.alarmTypeId = alarmTypeId;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public int getAlarmTypeId() {
		return alarmTypeId;
	}

	public boolean isSelect() {
		return select;
	}
}
