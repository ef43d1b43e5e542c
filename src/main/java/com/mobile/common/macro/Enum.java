package com.mobile.common.macro;

/**
 * The app's enumerations: how a host is reached, what kind of device it is, and the like. Each
 * value has the number that is stored in a host and sent to the SDK, and a name to show.
 */
public class Enum {

	/** How a host is reached. */
	public enum ConnType {
		P2P(0, "P2P"), DDNS(1, "DDNS"), ALI(2, "ALI"), P2PPRO(3, "P2PPRO");

		private final int value;
		private final String name;

		ConnType(int value, String name) {
			this.value = value;
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		public String getName() {
			return name;
		}
	}

	/** How a host was added. */
	public enum SubConnType {
		AP(0, "AP"), IPDOMAIN(1, "IP/Domain"), ACTIVE(2, "Active"), MYVIDEO(3, "MyVideo");

		private final int value;
		private final String name;

		SubConnType(int value, String name) {
			this.value = value;
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		public String getName() {
			return name;
		}
	}

	/** The kind of device. */
	public enum DevType {
		UnKnownType(0, "Unknown"), IpCamera(1, "IPC"), NetVideoServer(2, "NVR"), SmartCamera(3, "SmartCamera");

		private final int value;
		private final String name;

		DevType(int value, String name) {
			this.value = value;
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		public String getName() {
			return name;
		}
	}

	/** The build of the app, compared with BuildConfig.app_version_type. */
	public enum AppVersionType {
		AppTypeOem(0), AppTypeDranonix(1), AppTypeSmart(2), AppTypeEasyLive(3), AppTypeEasyMobile(4);

		private final int value;

		AppVersionType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
