/*
 * A Serializable host entry with a connection type, device name, user name, password, product id,
 * smart IPC type and a free param string. Every field has only a setter here.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class CloudHost implements Serializable {

	private static final long serialVersionUID = 1L;

	private int connType;
	private String deviceName;
	private String param;
	/**
	 * The password is held as a plain String and is serialized along with the rest of the object.
	 */
	private String password;
	private String productId;
	private int smartIpcType;
	private String userName;

	public void setConnType(int connType) {
		this.connType = connType;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setSmartIpcType(int smartIpcType) {
		this.smartIpcType = smartIpcType;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
