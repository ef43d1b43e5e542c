package com.mobile.device.device.autoSearch;

/**
 * A device found on the LAN and whether adding it worked.
 */
public class HostAddState {
	private String hostName;
	private boolean added;

	public HostAddState(String hostName, boolean added) {
		this.hostName = hostName;
		this.added = added;
	}

	public String getHostName() {
		return hostName;
	}

	public boolean isAdded() {
		return added;
	}
}
