/*
 * Stand-in for the device SDK (com.mobile.tdp2pprosdk.eventbus): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.tdp2pprosdk.eventbus;

public class DeviceWorkStateMessage {
    private String deviceSn;
    public String getDeviceSn() { return deviceSn; }
    private int state;
    public int getState() { return state; }
}
