/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class LowPowerDeviceSupportMode implements Serializable {
    private boolean supportAov;
    public boolean isSupportAov() { return supportAov; }
    private boolean supportLowPower;
    public boolean isSupportLowPower() { return supportLowPower; }
    private boolean supportTimerLapsePhoto;
    public boolean isSupportTimerLapsePhoto() { return supportTimerLapsePhoto; }
    public void setSupportAov(boolean supportAov) { this.supportAov = supportAov; }
    public void setSupportLowPower(boolean supportLowPower) { this.supportLowPower = supportLowPower; }
    public void setSupportTimerLapsePhoto(boolean supportTimerLapsePhoto) { this.supportTimerLapsePhoto = supportTimerLapsePhoto; }
}
