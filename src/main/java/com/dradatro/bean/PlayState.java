/*
 * Holds the state of one playback as plain fields with getters and setters and no checks: a device
 * id, a group index and group count, a stream type and a last count. Callers own the meaning and
 * range of every value.
 */
package com.dradatro.bean;

/**
 * The last play state of the playback screen: which device, which group of channels and which
 * stream type were playing.
 */
public class PlayState {

    private String deviceId;
    /**
     * The group index and group count both stay 0 until set, and nothing here ties one to the
     * other, so any bounds check belongs to the caller.
     */
    private int groupIndex;
    private int groupCount;
    private int streamType;
    private int lastCount;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getLastCount() {
        return lastCount;
    }

    public void setLastCount(int lastCount) {
        this.lastCount = lastCount;
    }
}
