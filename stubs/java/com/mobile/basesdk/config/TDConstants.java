package com.mobile.basesdk.config;

/**
 * Stand-in for the device SDK (com.mobile.basesdk.config): a plain replacement that lets the app's code run; no device is reached.
 */
public class TDConstants {
    public static final int TDMessageCode = 1;
    public static final int GetOrSet = 2;
    public static final int TDDeviceLogonStatus = 3;
}
