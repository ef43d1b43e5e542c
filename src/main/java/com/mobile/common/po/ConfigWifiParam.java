/*
 * Serializable Wi-Fi settings: an SSID and a password, both plain strings, each written only by
 * its setter.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class ConfigWifiParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String strWifiPwd;
	private String strWifiSSID;

	public void setStrWifiPwd(String strWifiPwd) {
		this.strWifiPwd = strWifiPwd;
	}

	public void setStrWifiSSID(String strWifiSSID) {
		this.strWifiSSID = strWifiSSID;
	}
}
