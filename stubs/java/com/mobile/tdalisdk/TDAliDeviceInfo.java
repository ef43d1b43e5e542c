package com.mobile.tdalisdk;

/**
 * Stand-in for the device SDK (com.mobile.tdalisdk): a plain replacement that lets the app's code run; no device is reached.
 */
public class TDAliDeviceInfo {
    public int getiDevTypeId() { return 0; }
    public int isMultiDevice;
}
