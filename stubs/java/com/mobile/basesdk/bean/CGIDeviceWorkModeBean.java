/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class CGIDeviceWorkModeBean implements Serializable {
    private boolean autoDynamicAovEnable;
    public void setAutoDynamicAovEnable(boolean autoDynamicAovEnable) { this.autoDynamicAovEnable = autoDynamicAovEnable; }
    private String deviceWorkMode;
    public String getDeviceWorkMode() { return deviceWorkMode; }
    private int lowPowerVal;
    public int getLowPowerVal() { return lowPowerVal; }
    private boolean lowPowerProtectEnable;
    public boolean isLowPowerProtectEnable() { return lowPowerProtectEnable; }
    public void setLowPowerProtectEnable(boolean lowPowerProtectEnable) { this.lowPowerProtectEnable = lowPowerProtectEnable; }
    private int dynamicAovSensitivity;
    public void setDynamicAovSensitivity(int dynamicAovSensitivity) { this.dynamicAovSensitivity = dynamicAovSensitivity; }
    public boolean isAutoDynamicAovEnable() { return autoDynamicAovEnable; }
    public int getDynamicAovSensitivity() { return dynamicAovSensitivity; }
    public void setDeviceWorkMode(String deviceWorkMode) { this.deviceWorkMode = deviceWorkMode; }
    public void setLowPowerVal(int lowPowerVal) { this.lowPowerVal = lowPowerVal; }
}
