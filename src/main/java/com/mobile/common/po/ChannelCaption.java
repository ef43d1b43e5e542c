/*
 * A Serializable holder of a channel caption as raw bytes. The getter and setter pass the same
 * array, with no copy or decoding.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class ChannelCaption implements Serializable {

	private static final long serialVersionUID = 1L;

	private byte[] captionByte;

	public byte[] getCaptionByte() {
		return captionByte;
	}

	public void setCaptionByte(byte[] captionByte) {
		this.captionByte = captionByte;
	}
}
