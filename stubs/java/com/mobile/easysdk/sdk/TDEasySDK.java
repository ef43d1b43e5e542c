package com.mobile.easysdk.sdk;

import com.mobile.opensdk.sdk.TDPlayer;

/**
 * Stand-in for the device SDK (com.mobile.easysdk.sdk): a plain replacement that lets the app's code run; no device is reached.
 */
public class TDEasySDK {
    private static final TDEasySDK INSTANCE = new TDEasySDK();

    public static TDEasySDK getInstance() { return INSTANCE; }
    public TDEasyDevice getEasyDevice(String arg0) { return null; }
    public void destroyPlayer(TDPlayer arg0) {}
    public TDPlayer createPlayer(String arg0, int arg1, int arg2) { return null; }
}
