/*
 * Stand-in for the device SDK (com.mobile.basesdk.callback): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.callback;

public class TDAPIClientBase {
    private static final TDAPIClientBase INSTANCE = new TDAPIClientBase();

    public static TDAPIClientBase getInstance() { return INSTANCE; }
    public boolean isNetWorkOnLine() { return false; }
}
