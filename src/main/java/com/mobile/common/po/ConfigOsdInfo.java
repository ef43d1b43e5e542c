/*
 * Serializable OSD caption, kept as a public raw byte array.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class ConfigOsdInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public byte[] caption_byte;
}
