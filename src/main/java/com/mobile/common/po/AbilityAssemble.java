/*
 * Holds a channel number with a major and a minor type, each filled by its own setter. The two
 * types are kept as separate ints.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class AbilityAssemble implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iChn;
	private int iMajorType;
	private int iMinorType;

	public void setiChn(int iChn) {
		this.iChn = iChn;
	}

	public void setiMajorType(int iMajorType) {
		this.iMajorType = iMajorType;
	}

	public void setiMinorType(int iMinorType) {
		this.iMinorType = iMinorType;
	}
}
