package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable record-days query or result for a channel; its fields are public and most also have
 * setters. recordDaysInfos holds RecordDaysInfo entries, each with a year, a month and an array of
 * days.
 */
public class RecordDaysConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	public int chan_type;
	public int channel;
	/**
	 * count is set apart from recordDaysInfos, which has no setter, so nothing keeps count equal
	 * to that array's length.
	 */
	public int count;
	public int file_type;
	public RecordDaysInfo[] recordDaysInfos;
	public int record_type;

	public void setChan_type(int chan_type) {
		this.chan_type = chan_type;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setFile_type(int file_type) {
		this.file_type = file_type;
	}

	public void setRecord_type(int record_type) {
		this.record_type = record_type;
	}

	public int getChan_type() {
		return chan_type;
	}
}
