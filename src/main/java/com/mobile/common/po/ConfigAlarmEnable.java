/*
 * A Serializable pair of an enable int and a type, with a getter and a setter for each. The type
 * is a long, not an int.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class ConfigAlarmEnable implements Serializable {

	private static final long serialVersionUID = 1L;

	private int enable;
	private long type;

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setType(long type) {
		this.type = type;
	}

	public int getEnable() {
		return enable;
	}

	public long getType() {
		return type;
	}
}
