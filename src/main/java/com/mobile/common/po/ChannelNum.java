/*
 * Serializable wrapper of one public int, read and written directly.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class ChannelNum implements Serializable {

	private static final long serialVersionUID = 1L;

	public int num;
}
