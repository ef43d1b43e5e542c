/*
 * Serializable holder of an alert type, an enable value and a channel array with a separate count.
 * Each field has only a setter.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class ChannelProtectEnable implements Serializable {

	private static final long serialVersionUID = 1L;

	private int alertType;
	private int[] chn;
	private int count;
	private int enable;

	public void setAlertType(int alertType) {
		this.alertType = alertType;
	}

	public void setChn(int[] chn) {
		this.chn = chn;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}
}
