/*
 * Serializable pair of arrays, names in cname and int states in iState, each written only by its
 * setter.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class DeviceSysConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String[] cname;
	private int[] iState;

	public void setCname(String[] cname) {
		this.cname = cname;
	}

	public void setiState(int[] iState) {
		this.iState = iState;
	}
}
