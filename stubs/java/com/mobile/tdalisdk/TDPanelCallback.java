/*
 * Stand-in for the device SDK (com.mobile.tdalisdk): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.tdalisdk;

public class TDPanelCallback {
    public void onMainThreadComplete(boolean arg0, Object arg1) {}
}
