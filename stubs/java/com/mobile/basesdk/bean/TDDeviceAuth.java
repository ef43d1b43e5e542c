/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class TDDeviceAuth implements Serializable {
    private boolean sdFormatEnable;
    public boolean isSdFormatEnable() { return sdFormatEnable; }
    private boolean newAbilityGetEnable;
    public boolean isNewAbilityGetEnable() { return newAbilityGetEnable; }
    public void setNewAbilityGetEnable(boolean newAbilityGetEnable) { this.newAbilityGetEnable = newAbilityGetEnable; }
}
