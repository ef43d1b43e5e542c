package com.mobile.device.share;

import java.util.ArrayList;
import java.util.List;

/**
 * A host of mine with the channels that it shares to the public; hostPublic marks it chosen in
 * the list's selection mode.
 */
public class PublicHost {

	private String hostId;
	private String hostName;
	private boolean hostPublic;
	private List<PublicChannel> publicChannels = new ArrayList<>();

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public boolean isHostPublic() {
		return hostPublic;
	}

	public void setHostPublic(boolean hostPublic) {
		this.hostPublic = hostPublic;
	}

	public List<PublicChannel> getPublicChannels() {
		return publicChannels;
	}

	public void setPublicChannels(List<PublicChannel> publicChannels) {
		this.publicChannels = publicChannels;
	}
}
