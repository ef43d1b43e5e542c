/*
 * A Serializable version report: a device type, plus version strings for the main, ie, ui and wg
 * parts, with a type int for each of the last three. All of these are read through getters. update
 * is the only field with just a setter.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class DeviceVersion implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean update;
	private int dev_type;
	private int ieType;
	private String ieVersion;
	private int uiType;
	private String uiVersion;
	private String version;
	private int wgType;
	private String wgVersion;

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public int getDev_type() {
		return dev_type;
	}

	public int getIeType() {
		return ieType;
	}

	public String getIeVersion() {
		return ieVersion;
	}

	public int getUiType() {
		return uiType;
	}

	public String getUiVersion() {
		return uiVersion;
	}

	public String getVersion() {
		return version;
	}

	public int getWgType() {
		return wgType;
	}

	public String getWgVersion() {
		return wgVersion;
	}
}
