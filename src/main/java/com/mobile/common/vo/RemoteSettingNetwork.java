/*
 * Holds one selectable network entry made of an IP string, a numeric type and a selection flag,
 * each set and read independently.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class RemoteSettingNetwork implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A UI selection marker that is separate from the address data.
	 */
	private boolean select;
	private String ip;
	private int type;

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getIp() {
		return ip;
	}

	public int getType() {
		return type;
	}

	public boolean isSelect() {
		return select;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setType(int type) {
		this.type = type;
	}
}
