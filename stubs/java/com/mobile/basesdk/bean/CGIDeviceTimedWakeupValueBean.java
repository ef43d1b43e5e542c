/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class CGIDeviceTimedWakeupValueBean implements Serializable {
    private int timeIntervalStart;
    public int getTimeIntervalStart() { return timeIntervalStart; }
    private int timeIntervalEnd;
    public int getTimeIntervalEnd() { return timeIntervalEnd; }
    private int timeInterval;
    public int getTimeInterval() { return timeInterval; }
    public void setTimeInterval(int timeInterval) { this.timeInterval = timeInterval; }
    public void setTimeIntervalStart(int timeIntervalStart) { this.timeIntervalStart = timeIntervalStart; }
    public void setTimeIntervalEnd(int timeIntervalEnd) { this.timeIntervalEnd = timeIntervalEnd; }
}
