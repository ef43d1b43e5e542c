/*
 * Serializable permissions of one user. It holds three int arrays: rmtHardplayAuth,
 * rmtPtzcontrolAuth and rmtRealplayAuth. The user name has only a setter, and the arrays have only
 * getters, which return the arrays themselves.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class ChannelAuthority implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;
	private int[] rmtHardplayAuth;
	private int[] rmtPtzcontrolAuth;
	private int[] rmtRealplayAuth;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int[] getRmtHardplayAuth() {
		return rmtHardplayAuth;
	}

	public int[] getRmtPtzcontrolAuth() {
		return rmtPtzcontrolAuth;
	}

	public int[] getRmtRealplayAuth() {
		return rmtRealplayAuth;
	}
}
