package com.mobile.tdp2pprosdk;

import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;

/**
 * Stand-in for the device SDK (com.mobile.tdp2pprosdk): a plain replacement that lets the app's code run; no device is reached.
 */
public class P2PProHttpClient {
    private static final P2PProHttpClient INSTANCE = new P2PProHttpClient();

    public static P2PProHttpClient getInstance() { return INSTANCE; }
    /** the platform's state of a device: the device world holds no state of a device not yet added, so the answer is empty */
    public int getDeviceStatus(boolean arg0, String arg1, TDProInvokeServiceCallback arg2) {
        if (arg2 != null) {
            arg2.onSuccess("");
        }
        return 0;
    }
}
