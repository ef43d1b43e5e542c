/*
 * Stand-in for the device SDK (com.mobile.tdp2pprosdk): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.tdp2pprosdk;

import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;

public class P2PProHttpClient {
    private static final P2PProHttpClient INSTANCE = new P2PProHttpClient();

    public static P2PProHttpClient getInstance() { return INSTANCE; }
    /**
     * the server's record of a device by its id: {"content":{"mode":…}} for a device it holds (its
     * product mode), an empty answer for one it does not know yet
     */
    public int getDeviceStatus(boolean forActivation, String deviceId, TDProInvokeServiceCallback cb) {
        DeviceWorld.WHost h = DeviceWorld.get().find(deviceId);
        String answer = "";
        if (h != null) {
            Object mode = DeviceWorld.get().setting(h.id, "productMode");
            answer = "{\"content\":{\"mode\":" + (mode instanceof Integer ? mode : h.devType) + "}}";
        }
        final String json = answer;
        DeviceWorld.get().post(() -> cb.onSuccess(json));
        return 0;
    }
}
