/*
 * Stand-in for the device SDK (com.mobile.tdp2pprosdk.eventbus): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.tdp2pprosdk.eventbus;

public class WifiSignalLevelChangeEvent {
    private String deviceSN;
    public String getDeviceSN() { return deviceSN; }
    private int level;
    public int getLevel() { return level; }
}
