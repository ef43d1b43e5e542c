/*
 * A Serializable pair of ints, a channel count and a starting channel, each written by its own
 * setter.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class AdecConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private int chnNum;
	private int chnStart;

	public void setChnNum(int chnNum) {
		this.chnNum = chnNum;
	}

	public void setChnStart(int chnStart) {
		this.chnStart = chnStart;
	}
}
