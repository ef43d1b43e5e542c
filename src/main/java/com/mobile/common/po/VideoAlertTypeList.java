package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable holder of a single channel number, set through setChannel.
 */
public class VideoAlertTypeList implements Serializable {

	private static final long serialVersionUID = 1L;

	private int channel;

	public void setChannel(int channel) {
		this.channel = channel;
	}
}
