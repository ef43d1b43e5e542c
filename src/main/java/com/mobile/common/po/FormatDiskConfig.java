package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable pair of ints, a disk type and a disk number, set through setters with no range
 * checks and not read back here.
 */
public class FormatDiskConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private int diskType;
	private int diskno;

	public void setDiskType(int diskType) {
		this.diskType = diskType;
	}

	public void setDiskno(int diskno) {
		this.diskno = diskno;
	}
}
