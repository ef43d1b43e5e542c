package com.mobile.wiget.business;

import com.mobile.common.macro.Enum;

/**
 * The same values as {@link Enum.SubConnType}, under the name that this package's classes use.
 */
public enum SubConnType {
	ACTIVE(Enum.SubConnType.ACTIVE);

	private final int value;
	private final String name;

	SubConnType(Enum.SubConnType same) {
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
