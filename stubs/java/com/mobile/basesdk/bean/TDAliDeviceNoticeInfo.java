/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class TDAliDeviceNoticeInfo implements Serializable {
    public TDAliDeviceNoticeInfo() {
    }

    /** one alarm type's (its config type) push notice, as the device keeps it */
    public TDAliDeviceNoticeInfo(int alarmType, boolean noticeEnabled) {
        this.alarmType = alarmType;
        this.noticeEnabled = noticeEnabled;
    }

    private int alarmType;
    public int getAlarmType() { return alarmType; }
    private boolean noticeEnabled;
    public boolean isNoticeEnabled() { return noticeEnabled; }
}
