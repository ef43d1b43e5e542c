package com.mobile.commonlibrary.common.eventbus;

/**
 * The window shown full in the small-window layout of a device changed.
 */
public class RefreshSmallWindowFullIndexMessage {
    private String hostId;
    private int smallWindowFullIndex;

    public RefreshSmallWindowFullIndexMessage(String hostId, int smallWindowFullIndex) {
        this.hostId = hostId;
        this.smallWindowFullIndex = smallWindowFullIndex;
    }

    public String getHostId() {
        return hostId;
    }

    public int getSmallWindowFullIndex() {
        return smallWindowFullIndex;
    }
}
