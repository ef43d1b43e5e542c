/*
 * Stand-in for the device SDK (com.mobile.tddatasdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.tddatasdk.bean;

import java.io.Serializable;

public class AlarmEnable implements Serializable {
    private int enable;
    public int getEnable() { return enable; }
    private int type;
    public int getType() { return type; }
    public void setEnable(int enable) { this.enable = enable; }
    private String alarmType;
    public String getAlarmType() { return alarmType; }
    public void setAlarmType(String alarmType) { this.alarmType = alarmType; }
    public void setType(int type) { this.type = type; }
}
