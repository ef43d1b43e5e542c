package com.mobile.commonlibrary.business.alarmModule.event;

/**
 * A device's alarm push was switched.
 */
public class AlarmPushEnableMessage {
    private String hostId;

    public AlarmPushEnableMessage(String hostId) {
        this.hostId = hostId;
    }

    public String getHostId() {
        return hostId;
    }
}
