package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
public class CGIIrLightRequestBean implements Serializable {
    private Object infraredLampMode;
    public void setInfraredLampMode(Object infraredLampMode) { this.infraredLampMode = infraredLampMode; }
    private Object mode;
    public void setMode(Object mode) { this.mode = mode; }
}
