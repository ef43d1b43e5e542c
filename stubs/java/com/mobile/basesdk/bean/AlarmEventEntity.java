/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class AlarmEventEntity implements Serializable {
    private int eventInterval;
    public void setEventInterval(int eventInterval) { this.eventInterval = eventInterval; }
    private int alarmType;
    public void setAlarmType(int alarmType) { this.alarmType = alarmType; }
    private boolean switchOn;
    public void setSwitchOn(boolean switchOn) { this.switchOn = switchOn; }
    private int eventType;
    public void setEventType(int eventType) { this.eventType = eventType; }
    private String iotId;
    public void setIotId(String iotId) { this.iotId = iotId; }
}
