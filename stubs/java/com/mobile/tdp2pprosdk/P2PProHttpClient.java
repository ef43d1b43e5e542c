package com.mobile.tdp2pprosdk;

import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;

/**
 * Stand-in for the device SDK (com.mobile.tdp2pprosdk): a plain replacement that lets the app's code run; no device is reached.
 */
public class P2PProHttpClient {
    private static final P2PProHttpClient INSTANCE = new P2PProHttpClient();

    public static P2PProHttpClient getInstance() { return INSTANCE; }
    public int getDeviceStatus(boolean arg0, String arg1, TDProInvokeServiceCallback arg2) { return 0; }
}
