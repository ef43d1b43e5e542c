/*
 * A Serializable holder of one channel number, written through its only setter.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class AlertStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private int channelNum;

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}
}
