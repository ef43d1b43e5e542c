package com.mobile.jni;


/**
 * Stand-in for the device SDK (com.mobile.jni): a plain replacement that lets the app's code run; no device is reached.
 */
public class NetAdminJNIAPI {
    private static final NetAdminJNIAPI INSTANCE = new NetAdminJNIAPI();

    public static NetAdminJNIAPI GetInstance() { return INSTANCE; }
    public int NetAdmin_Startup() { return 0; }
    public int NetAdmin_Startup_Set_SearchMode(int arg0) { return 0; }
    public int NetAdmin_Closeup() { return 0; }
    public int NetAdmin_SetNotify(Object arg0) { return 0; }
    public int NetAdmin_SeekServers() { return 0; }
    public int NetAdmin_ChangeIP(String arg0, String arg1, String arg2, String arg3, String arg4) { return 0; }
}
