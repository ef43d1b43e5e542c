package com.mobile.remotesetting.remotesetting.macro;

/**
 * The remote-setting module's enumerations; each value is the app's (com.mobile.common.macro.Enum),
 * so they compare with a Host's connection and device types.
 */
public class Enum {
	/** How a host is reached. */
	public enum ConnType {
		P2P(com.mobile.common.macro.Enum.ConnType.P2P.getValue()),
		DDNS(com.mobile.common.macro.Enum.ConnType.DDNS.getValue());

		private final int value;

		ConnType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/** The kind of device. */
	public enum DevType {
		NetVideoServer(com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue()),
		SmartCamera(com.mobile.common.macro.Enum.DevType.SmartCamera.getValue());

		private final int value;

		DevType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
