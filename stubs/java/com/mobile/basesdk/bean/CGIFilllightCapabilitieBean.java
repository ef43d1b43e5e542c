package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
public class CGIFilllightCapabilitieBean implements Serializable {
    private CGISubCapBean subCap;
    public CGISubCapBean getSubCap() { return subCap; }
    private int capType;
    public int getCapType() { return capType; }
    private boolean support;
    public boolean isSupport() { return support; }
}
