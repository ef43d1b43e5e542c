/*
 * Carries one device's new share state to event-bus subscribers. The host id and the sharing flag
 * are read through getters, while isNeedRefreshAll is a public field read directly.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * A device's sharing state changed.
 */
public class CLRefreshDeviceShareStatus {
    private String hostId;
    private String caption;
    private boolean isShareIng;
    public boolean isNeedRefreshAll;

    public CLRefreshDeviceShareStatus(String hostId, String caption, boolean isShareIng, boolean isNeedRefreshAll) {
        this.hostId = hostId;
        this.caption = caption;
        this.isShareIng = isShareIng;
        this.isNeedRefreshAll = isNeedRefreshAll;
    }

    public String getHostId() {
        return hostId;
    }

    public boolean isShareIng() {
        return isShareIng;
    }
}
