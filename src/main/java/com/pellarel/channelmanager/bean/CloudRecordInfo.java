package com.pellarel.channelmanager.bean;

/**
 * A channel's cloud recording order: its device, host and end time ("yyyy-MM-dd HH:mm:ss").
 */
public class CloudRecordInfo {
    private String deviceId;
    private String hostId;
    private String endTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
