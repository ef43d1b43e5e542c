/*
 * A Serializable type with no fields beyond its serialVersionUID.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class DDNSEnable implements Serializable {

	private static final long serialVersionUID = 1L;


}
