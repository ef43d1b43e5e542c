/*
 * Serializable status of one alert type across channels: a count, a channel array and a state
 * array, each set separately.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class AlertPlanChannelsStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private int alertType;
	/**
	 * Stored as passed, not copied, and its length is not tied to count.
	 */
	private int[] chn_list;
	private int count;
	private int[] state_list;

	public void setAlertType(int alertType) {
		this.alertType = alertType;
	}

	public void setChn_list(int[] chn_list) {
		this.chn_list = chn_list;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setState_list(int[] state_list) {
		this.state_list = state_list;
	}
}
