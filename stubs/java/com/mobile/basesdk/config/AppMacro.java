/*
 * Stand-in for the device SDK (com.mobile.basesdk.config): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.config;

public class AppMacro {
    public static final int SET_WIF_CAMA_FROM_COMMON_TOOLS = 1;
    public static final String APP_WEB_VERSION = "APP_WEB_VERSION";
    public static final int SET_WIF_CAMA_FROM_ADD_DEVICE = 0;
}
