package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable wireless user name and password, plus a flag for whether saving them succeeded;
 * each has a setter and a getter.
 */
public class WLANInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * false in a new instance; it changes only through setSaveSuccessful.
	 */
	private boolean saveSuccessful;
	private String WLAN_password;
	private String WLAN_userName;

	public void setSaveSuccessful(boolean saveSuccessful) {
		this.saveSuccessful = saveSuccessful;
	}

	public void setWLAN_password(String WLAN_password) {
		this.WLAN_password = WLAN_password;
	}

	public void setWLAN_userName(String WLAN_userName) {
		this.WLAN_userName = WLAN_userName;
	}

	public String getWLAN_password() {
		return WLAN_password;
	}

	public String getWLAN_userName() {
		return WLAN_userName;
	}

	public boolean isSaveSuccessful() {
		return saveSuccessful;
	}
}
