/*
 * Groups channels under an id and a name, together with a screen count. It also offers a channel
 * count that is safe to call when no list has been set.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.List;

public class FavouriteGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Channel> channels;
	private String groupId;
	private String groupName;
	/**
	 * This value is stored separately and is never derived from the channel list.
	 */
	private int screencount;

	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setScreencount(int screencount) {
		this.screencount = screencount;
	}

	/**
	 * The count comes from the list, not from screencount. A null list gives 0, and a list of 3
	 * channels gives 3.
	 */
	public int getChannelCount() {
		return channels == null ? 0 : channels.size();
	}

	public List<Channel> getChannels() {
		return channels;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getScreencount() {
		return screencount;
	}
}
