/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class CGIFilllightCapabilitieBean implements Serializable {
    private CGISubCapBean subCap;
    public CGISubCapBean getSubCap() { return subCap; }
    private String capType;
    public String getCapType() { return capType; }
    private boolean support;
    public boolean isSupport() { return support; }
    public void setSubCap(CGISubCapBean subCap) { this.subCap = subCap; }
    public void setCapType(String capType) { this.capType = capType; }
    public void setSupport(boolean support) { this.support = support; }
}
