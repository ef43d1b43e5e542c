package com.mobile.wiget.business;

import com.mobile.common.macro.Enum;

/**
 * The same values as {@link Enum.ConnType}, under the name that this package's classes use.
 */
public enum ConnType {
	P2P(Enum.ConnType.P2P), DDNS(Enum.ConnType.DDNS);

	private final int value;
	private final String name;

	ConnType(Enum.ConnType same) {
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
