package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable point of two int coordinates, XP and YP, set through setters; VideoAlertLineConfig
 * holds an array of these.
 */
public class LocationPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	private int XP;
	private int YP;

	public void setXP(int XP) {
		this.XP = XP;
	}

	public void setYP(int YP) {
		this.YP = YP;
	}
}
