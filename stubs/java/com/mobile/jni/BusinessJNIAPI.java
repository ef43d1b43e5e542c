/*
 * Stand-in for the device SDK (com.mobile.jni): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.jni;

public class BusinessJNIAPI {
    private static final BusinessJNIAPI INSTANCE = new BusinessJNIAPI();

    public static BusinessJNIAPI GetInstance() { return INSTANCE; }
    public int buss_sdk_realplay_get_rx_bytes_per_sec(int arg0) { return 0; }
    /** the host info that a device's QR code names, as JSON with its channel_count; null for a code no device in the world carries */
    public String buss_get_host_info_by_qrcode(String arg0) {
        com.mobile.basesdk.world.DeviceWorld.WHost h = arg0 == null ? null : com.mobile.basesdk.world.DeviceWorld.get().find(arg0);
        return h == null ? null : "{\"channel_count\":" + h.channels.size() + "}";
    }
}
