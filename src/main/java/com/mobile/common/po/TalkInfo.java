package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable set of seven public int fields, read and written directly, giving talk audio
 * settings such as sample rate, channels and bits per sample.
 */
public class TalkInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int bit_per_sample;
	public int channels;
	public int factory_index;
	public int m_blCapture;
	public int m_blPlay;
	public int one_hole_enable;
	public int samples_per_sec;
}
