/*
 * Stand-in for the device SDK (com.mobile.basesdk.businness.sandbox): a plain replacement that lets the app's code run; no device is reached.
 * Each named sandbox is a store of values by key, kept in memory.
 */
package com.mobile.basesdk.businness.sandbox;

public class TDLocalSandboxManage {
    private static final java.util.Map<String, TDLocalSandboxManage> SANDBOXES = new java.util.HashMap<>();
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public static synchronized TDLocalSandboxManage getInstance(String arg0) {
        TDLocalSandboxManage s = SANDBOXES.get(arg0);
        if (s == null) {
            s = new TDLocalSandboxManage();
            SANDBOXES.put(arg0, s);
        }
        return s;
    }
    public int getInt(String arg0) { return getInt(arg0, 0); }
    public String getString(String arg0) { Object v = values.get(arg0); return v instanceof String ? (String) v : null; }
    public String getString(String key, String defaultValue) { String v = getString(key); return v == null ? defaultValue : v; }
    public void put(String arg0, int arg1) { values.put(arg0, arg1); }
    public void put(String arg0, String arg1) { values.put(arg0, arg1); }
    public int getInt(String arg0, int arg1) { Object v = values.get(arg0); return v instanceof Integer ? (Integer) v : arg1; }
    public boolean getBoolean(String arg0) { return Boolean.TRUE.equals(values.get(arg0)); }
}
