package com.pellarel.timeline.bean;

/**
 * One record file on the time line: its start and end (milliseconds and the device's text form),
 * record type, snapshot and the colour of its record type.
 */
public class TimeLineFileBean {

    public long startTime;
    public long endTime;
    public String startFormat;
    public String endFormat;
    public int recordType;
    public String snapshotUrl;
    public int bgColor;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getStartFormat() {
        return startFormat;
    }

    public void setStartFormat(String startFormat) {
        this.startFormat = startFormat;
    }

    public String getEndFormat() {
        return endFormat;
    }

    public void setEndFormat(String endFormat) {
        this.endFormat = endFormat;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }
}
