/*
 * Holds one cloud account's details: the account and host identifiers, a cloud type code, a user
 * name and an array of per-channel enable values. Every value is stored exactly as passed, with no
 * checks.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class CloudAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The setter keeps the caller's array itself, so later writes to that array show through
	 * getChannelsEnable.
	 */
	private int[] channelsEnable;
	private String cloudId;
	private int cloudType;
	private String hostId;
	private String username;

	public void setChannelsEnable(int[] channelsEnable) {
		this.channelsEnable = channelsEnable;
	}

	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}

	public void setCloudType(int cloudType) {
		this.cloudType = cloudType;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int[] getChannelsEnable() {
		return channelsEnable;
	}

	public String getCloudId() {
		return cloudId;
	}

	public String getUsername() {
		return username;
	}
}
