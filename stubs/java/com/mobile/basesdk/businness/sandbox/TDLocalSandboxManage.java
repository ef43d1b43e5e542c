package com.mobile.basesdk.businness.sandbox;

/**
 * Stand-in for the device SDK (com.mobile.basesdk.businness.sandbox): a plain replacement that lets the app's code run; no device is reached.
 */
public class TDLocalSandboxManage {
    public static TDLocalSandboxManage getInstance(String arg0) { return null; }
    public int getInt(String arg0) { return 0; }
    public String getString(String arg0) { return null; }
    public String getString(String key, String defaultValue) { String v = getString(key); return v == null ? defaultValue : v; }
    public void put(String arg0, int arg1) {}
    public void put(String arg0, String arg1) {}
    public int getInt(String arg0, int arg1) { return 0; }
    public boolean getBoolean(String arg0) { return false; }
}
