package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable pair of a channel number and a name; both are set through setters, but only the
 * name is read back.
 */
public class Speech implements Serializable {

	private static final long serialVersionUID = 1L;

	private int channelNum;
	private String name;

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
