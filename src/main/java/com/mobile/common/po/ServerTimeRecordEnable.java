package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable pair of a storage time and an array of TaskSchedule. Each schedule holds an array
 * of RecRule, so the data nests three levels deep: this object, its schedules, then their rules.
 */
public class ServerTimeRecordEnable implements Serializable {

	private static final long serialVersionUID = 1L;

	private int storage_time;
	private TaskSchedule[] time_record;

	public void setStorage_time(int storage_time) {
		this.storage_time = storage_time;
	}

	public void setTime_record(TaskSchedule[] time_record) {
		this.time_record = time_record;
	}

	public int getStorage_time() {
		return storage_time;
	}

	/**
	 * Returns the stored array itself, which is null until setTime_record is called.
	 */
	public TaskSchedule[] getTime_record() {
		return time_record;
	}
}
