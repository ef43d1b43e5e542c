/*
 * A Serializable ability list for a channel: an id array and a value array with a separate count.
 * Each field is written only by its setter.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class DeviceAbility implements Serializable {

	private static final long serialVersionUID = 1L;

	private int chnNum;
	private int count;
	private int[] id_list;
	private int[] value_list;

	public void setChnNum(int chnNum) {
		this.chnNum = chnNum;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setId_list(int[] id_list) {
		this.id_list = id_list;
	}

	public void setValue_list(int[] value_list) {
		this.value_list = value_list;
	}
}
