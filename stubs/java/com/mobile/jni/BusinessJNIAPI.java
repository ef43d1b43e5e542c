package com.mobile.jni;

/**
 * Stand-in for the device SDK (com.mobile.jni): a plain replacement that lets the app's code run; no device is reached.
 */
public class BusinessJNIAPI {
    private static final BusinessJNIAPI INSTANCE = new BusinessJNIAPI();

    public static BusinessJNIAPI GetInstance() { return INSTANCE; }
    public int buss_sdk_realplay_get_rx_bytes_per_sec(int arg0) { return 0; }
    public void buss_get_host_info_by_qrcode(String arg0) {}
}
