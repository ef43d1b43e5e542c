/*
 * Holds the address, port and login of a directory server as plain values. Each setter stores its
 * argument unchanged and each getter returns it, so the class checks nothing.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class DirectoryServerCfg implements Serializable {

	private static final long serialVersionUID = 1L;

	private String directoryServerIp;
	/**
	 * Kept as the String passed in; the class neither transforms nor clears it.
	 */
	private String directoryServerPassword;
	/**
	 * Taken as given, with no range check; it stays 0 until set.
	 */
	private int directoryServerPort;
	private String directoryServerUsername;

	public void setDirectoryServerIp(String directoryServerIp) {
		this.directoryServerIp = directoryServerIp;
	}

	public void setDirectoryServerPassword(String directoryServerPassword) {
		this.directoryServerPassword = directoryServerPassword;
	}

	public void setDirectoryServerPort(int directoryServerPort) {
		this.directoryServerPort = directoryServerPort;
	}

	public void setDirectoryServerUsername(String directoryServerUsername) {
		this.directoryServerUsername = directoryServerUsername;
	}

	public String getDirectoryServerIp() {
		return directoryServerIp;
	}

	public String getDirectoryServerPassword() {
		return directoryServerPassword;
	}

	public int getDirectoryServerPort() {
		return directoryServerPort;
	}

	public String getDirectoryServerUsername() {
		return directoryServerUsername;
	}
}
