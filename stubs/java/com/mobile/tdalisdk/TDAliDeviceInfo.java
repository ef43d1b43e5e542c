/*
 * Stand-in for the device SDK (com.mobile.tdalisdk): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.tdalisdk;

public class TDAliDeviceInfo {
    private int iDevTypeId;
    public boolean isMultiDevice;
    private final java.util.Map<String, String> channelDeviceNames = new java.util.HashMap<>();

    public int getiDevTypeId() { return iDevTypeId; }

    /** keeps the device-level name of the channel with that id */
    public void resetChannelDeviceName(String channelId, String name) {
        channelDeviceNames.put(channelId, name);
    }
}
