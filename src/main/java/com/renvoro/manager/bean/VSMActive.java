package com.renvoro.manager.bean;

import java.io.Serializable;

/**
 * A cloud storage package bought for a device or channel: where it shows in the list (group, and
 * child or -1), its order, how many days records are kept, which records, whether it is still in
 * force (packageState 1) and its start and end.
 */
public class VSMActive implements Serializable {
    private int groupId;
    private int childId;
    private String orderId;
    private int duration;
    private int recordType;
    private int packageState;
    private String startTime;
    private String endTime;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getPackageState() {
        return packageState;
    }

    public void setPackageState(int packageState) {
        this.packageState = packageState;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
