package com.mobile.wiget.business;

import com.mobile.common.macro.Enum;

/**
 * The same values as {@link Enum.DevType}, under the name that this package's classes use.
 */
public enum DevType {
	IpCamera(Enum.DevType.IpCamera), SmartCamera(Enum.DevType.SmartCamera);

	private final int value;
	private final String name;

	DevType(Enum.DevType same) {
		this.value = same.getValue();
		this.name = same.getName();
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}
}
