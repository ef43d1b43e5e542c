package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable entry of an enable flag, id, name and type; ExtDevAlarmConfig keeps a list of
 * these. All four are set through setters, and only enable, name and type are read back.
 */
public class LinkInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int enable;
	private int id;
	private String name;
	private int type;

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getEnable() {
		return enable;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
