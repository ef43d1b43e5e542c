/*
 * A Serializable holder of a device's character set name, read through its getter.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class DeviceCharSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private String charSet;

	public String getCharSet() {
		return charSet;
	}
}
