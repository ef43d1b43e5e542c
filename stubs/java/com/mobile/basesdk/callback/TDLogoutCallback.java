/*
 * Stand-in for the device SDK (com.mobile.basesdk.callback): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.callback;

public class TDLogoutCallback {
    public void onLogoutSuccess() {}
    public void onLogoutFailed(int arg0, String arg1) {}
}
