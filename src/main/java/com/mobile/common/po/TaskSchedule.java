package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable wrapper around an array of RecRule; the getter returns the stored array itself,
 * which is null until set.
 */
public class TaskSchedule implements Serializable {

	private static final long serialVersionUID = 1L;

	private RecRule[] rec_rule;

	public void setRec_rule(RecRule[] rec_rule) {
		this.rec_rule = rec_rule;
	}

	public RecRule[] getRec_rule() {
		return rec_rule;
	}
}
