/*
 * A Serializable switch setting: a channel number, a command, and a status array with a separate
 * count. Each is written only by its setter.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class CommonSwitch implements Serializable {

	private static final long serialVersionUID = 1L;

	private int chnNum;
	private int cmd;
	private int count;
	private int[] status;

	public void setChnNum(int chnNum) {
		this.chnNum = chnNum;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setStatus(int[] status) {
		this.status = status;
	}
}
