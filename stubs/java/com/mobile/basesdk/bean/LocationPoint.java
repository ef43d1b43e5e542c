/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class LocationPoint implements Serializable {
    private int xP;
    public void setXP(int xP) { this.xP = xP; }
    private int yP;
    public void setYP(int yP) { this.yP = yP; }
    public int getXP() { return xP; }
    public int getYP() { return yP; }
}
