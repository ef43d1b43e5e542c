package com.mobile.device.share;

/**
 * One channel of mine shared to the public: its number and name, the share name (shown as its
 * address), the sharing account, end time and type; channelSelect marks it chosen in the list's
 * selection mode.
 */
public class PublicChannel {

	private String hostId;
	private int channelNum;
	private String channelName;
	private String channelAddress;
	private String userName;
	private String shareEndTime;
	private String typeId;
	private boolean channelSelect;

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public int getChannelNum() {
		return channelNum;
	}

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelAddress() {
		return channelAddress;
	}

	public void setChannelAddress(String channelAddress) {
		this.channelAddress = channelAddress;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getShareEndTime() {
		return shareEndTime;
	}

	public void setShareEndTime(String shareEndTime) {
		this.shareEndTime = shareEndTime;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public boolean isChannelSelect() {
		return channelSelect;
	}

	public void setChannelSelect(boolean channelSelect) {
		this.channelSelect = channelSelect;
	}
}
