/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class SmartAlarmEnable implements Serializable {
    private int sound_number;
    public int getSound_number() { return sound_number; }
    private int sound_enable;
    public int getSound_enable() { return sound_enable; }
}
