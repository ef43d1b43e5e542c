package com.mobile.common.po;

import java.io.Serializable;

public class DeviceActivation implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 1 once the device has its own password; read and written as setting type 90 */
	public int activation;
	/** the device's new password, given when it is activated */
	public String password;
	/** the phone number or e-mail address kept for finding a lost password */
	public String reservedInfo;

}
