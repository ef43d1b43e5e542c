package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable LED state made of a count, an int array of values and a separate size.
 */
public class LightStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ledcnt;
	private int[] ledvalue;
	/**
	 * Each setter stores its value as given, so ledcnt and ledvaluesize may differ from
	 * ledvalue.length.
	 */
	private int ledvaluesize;

	public void setLedcnt(int ledcnt) {
		this.ledcnt = ledcnt;
	}

	public void setLedvalue(int[] ledvalue) {
		this.ledvalue = ledvalue;
	}

	public void setLedvaluesize(int ledvaluesize) {
		this.ledvaluesize = ledvaluesize;
	}

	/**
	 * Returns the stored array itself, so writes to it change this object.
	 */
	public int[] getLedvalue() {
		return ledvalue;
	}
}
