/*
 * A Serializable pair of an alarm output port's channel and its state, each with a getter and a
 * setter.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class AlarmOutMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	private int stat;
	private int alarmPortChn;

	public void setStat(int stat) {
		this.stat = stat;
	}

	public int getAlarmPortChn() {
		return alarmPortChn;
	}

	public int getStat() {
		return stat;
	}

	public void setAlarmPortChn(int alarmPortChn) {
		this.alarmPortChn = alarmPortChn;
	}
}
