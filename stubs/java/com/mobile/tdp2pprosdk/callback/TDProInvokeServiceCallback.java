/*
 * Stand-in for the device SDK (com.mobile.tdp2pprosdk.callback): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.tdp2pprosdk.callback;

import com.mobile.tdp2pprosdk.bean.P2PProError;

public class TDProInvokeServiceCallback {
    public void onSuccess(String arg0) {}
    public void onError(P2PProError arg0) {}
}
