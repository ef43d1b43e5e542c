/*
 * A Serializable enable flag for a parameter type. Both values can be set, but only enable can be
 * read back here.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class ConfigCommonPara implements Serializable {

	private static final long serialVersionUID = 1L;

	private int enable;
	private int para_type;

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setPara_type(int para_type) {
		this.para_type = para_type;
	}

	public int getEnable() {
		return enable;
	}
}
