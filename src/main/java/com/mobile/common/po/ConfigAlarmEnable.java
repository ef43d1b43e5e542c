package com.mobile.common.po;

import java.io.Serializable;

public class ConfigAlarmEnable implements Serializable {

	private static final long serialVersionUID = 1L;

	private int enable;
	private int type;

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getEnable() {
		return enable;
	}

	public int getType() {
		return type;
	}
}
