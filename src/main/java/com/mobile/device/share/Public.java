package com.mobile.device.share;

import java.io.Serializable;

/**
 * A channel shared to the public, as the public list gives it: the host and channel, the account
 * that watches it, its share name, end time, picture and the SIP server that reaches it.
 */
public class Public implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hostId;
	private int channelNum;
	private String userName;
	private String password;
	private String shareName;
	private String imageUrl;
	private long shareEndTime;
	private String sipServerId;
	private boolean haveImage;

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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getShareName() {
		return shareName;
	}

	public void setShareName(String shareName) {
		this.shareName = shareName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/** An address or a local file; a share has its picture once one is set. */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		this.haveImage = imageUrl != null && !imageUrl.isEmpty();
	}

	public long getShareEndTime() {
		return shareEndTime;
	}

	public void setShareEndTime(long shareEndTime) {
		this.shareEndTime = shareEndTime;
	}

	public String getSipServerId() {
		return sipServerId;
	}

	public void setSipServerId(String sipServerId) {
		this.sipServerId = sipServerId;
	}

	public boolean isHaveImage() {
		return haveImage;
	}
}
