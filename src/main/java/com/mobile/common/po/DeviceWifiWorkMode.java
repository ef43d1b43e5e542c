/*
 * Serializable pair of a channel number and a Wi-Fi mode, each written only by its setter.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class DeviceWifiWorkMode implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iChannel;
	private int iWifiMode;

	public void setiChannel(int iChannel) {
		this.iChannel = iChannel;
	}

	public void setiWifiMode(int iWifiMode) {
		this.iWifiMode = iWifiMode;
	}
}
