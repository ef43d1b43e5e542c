/*
 * The Serializable state of one disk: its id, type, name, size, used and free amounts, format and
 * sleep states, sub-area count and backup flag. All of these are set through setters, but only the
 * id, type and format state can be read back here.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class DiskInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int disk_id;
	/**
	 * diskfree, disksize and diskused are three independent ints. Setting one does not update the
	 * others, so the caller keeps them consistent.
	 */
	private int diskfree;
	private String diskname;
	private int disksize;
	private int diskused;
	private int formatstate;
	private int sleepstate;
	private int subareacnt;
	private int useforbackup;
	private int disk_type;

	public void setDisk_id(int disk_id) {
		this.disk_id = disk_id;
	}

	public void setDisk_type(int disk_type) {
		this.disk_type = disk_type;
	}

	public void setDiskfree(int diskfree) {
		this.diskfree = diskfree;
	}

	public void setDiskname(String diskname) {
		this.diskname = diskname;
	}

	public void setDisksize(int disksize) {
		this.disksize = disksize;
	}

	public void setDiskused(int diskused) {
		this.diskused = diskused;
	}

	public void setFormatstate(int formatstate) {
		this.formatstate = formatstate;
	}

	public void setSleepstate(int sleepstate) {
		this.sleepstate = sleepstate;
	}

	public void setSubareacnt(int subareacnt) {
		this.subareacnt = subareacnt;
	}

	public void setUseforbackup(int useforbackup) {
		this.useforbackup = useforbackup;
	}

	public int getDisk_id() {
		return disk_id;
	}

	public int getDisk_type() {
		return disk_type;
	}

	public int getFormatstate() {
		return formatstate;
	}
}
