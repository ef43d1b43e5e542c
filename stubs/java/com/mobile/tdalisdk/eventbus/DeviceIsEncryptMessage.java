/*
 * Stand-in for the device SDK (com.mobile.tdalisdk.eventbus): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.tdalisdk.eventbus;

public class DeviceIsEncryptMessage {
    private String hostId;
    public String getHostId() { return hostId; }
    private int iNum;
    public int getiNum() { return iNum; }
}
