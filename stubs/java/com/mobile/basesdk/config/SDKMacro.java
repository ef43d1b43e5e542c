package com.mobile.basesdk.config;

/**
 * Stand-in for the device SDK (com.mobile.basesdk.config): a plain replacement that lets the app's code run; no device is reached.
 */
public class SDKMacro {
    public static final int TDChannelSubStatusType = 1;
    public static final int TDChannelStatusType = 2;
}
