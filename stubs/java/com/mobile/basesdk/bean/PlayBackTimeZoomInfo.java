/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class PlayBackTimeZoomInfo implements Serializable {
    private int type;
    public int getType() { return type; }
    private String customTimeZone;
    public String getCustomTimeZone() { return customTimeZone; }
    private String deviceTimeZone;
    public String getDeviceTimeZone() { return deviceTimeZone; }
}
