/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class LocationConfig implements Serializable {
    private int chnNum;
    public void setChnNum(int chnNum) { this.chnNum = chnNum; }
    private int result;
    public void setResult(int result) { this.result = result; }
    private int pointCount;
    public void setPointCount(int pointCount) { this.pointCount = pointCount; }
    private LocationPoint[] sites;
    public void setSites(LocationPoint[] sites) { this.sites = sites; }
}
