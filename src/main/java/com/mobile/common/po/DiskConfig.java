/*
 * A Serializable holder of a disk count, written only by its setter.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class DiskConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private int diskcnt;

	public void setDiskcnt(int diskcnt) {
		this.diskcnt = diskcnt;
	}
}
