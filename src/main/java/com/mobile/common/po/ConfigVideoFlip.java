/*
 * A Serializable holder of one flip value, written only by its setter.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class ConfigVideoFlip implements Serializable {

	private static final long serialVersionUID = 1L;

	private int flip;

	public void setFlip(int flip) {
		this.flip = flip;
	}
}
