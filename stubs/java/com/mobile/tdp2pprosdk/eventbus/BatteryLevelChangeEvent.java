/*
 * Stand-in for the device SDK (com.mobile.tdp2pprosdk.eventbus): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.tdp2pprosdk.eventbus;

public class BatteryLevelChangeEvent {
    public BatteryLevelChangeEvent() {
    }

    public BatteryLevelChangeEvent(String deviceSN, int state, int level) {
        this.deviceSN = deviceSN;
        this.state = state;
        this.level = level;
    }

    private int state;
    public int getState() { return state; }
    private int level;
    public int getLevel() { return level; }
    private String deviceSN;
    public String getDeviceSN() { return deviceSN; }
}
