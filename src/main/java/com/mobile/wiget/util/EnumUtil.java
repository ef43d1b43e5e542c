package com.mobile.wiget.util;

import com.mobile.common.macro.Enum;

/**
 * The connection types of {@link Enum.ConnType}, under the name that the remote settings use.
 */
public class EnumUtil {

	public enum ConnType {
		P2P(Enum.ConnType.P2P);

		private final int value;

		ConnType(Enum.ConnType same) {
			this.value = same.getValue();
		}

		public int getValue() {
			return value;
		}
	}
}
