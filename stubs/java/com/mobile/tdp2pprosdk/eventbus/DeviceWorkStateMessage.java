/*
 * Stand-in for the device SDK (com.mobile.tdp2pprosdk.eventbus): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.tdp2pprosdk.eventbus;

public class DeviceWorkStateMessage {
    /** a device's push of its new work state (0 on, 1 low power, 2 turned off) */
    public DeviceWorkStateMessage(String deviceSn, int state) {
        this.deviceSn = deviceSn;
        this.state = state;
    }

    private String deviceSn;
    public String getDeviceSn() { return deviceSn; }
    private int state;
    public int getState() { return state; }
}
