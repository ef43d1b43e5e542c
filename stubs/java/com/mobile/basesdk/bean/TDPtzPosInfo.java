/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class TDPtzPosInfo implements Serializable {
    public TDPtzPosInfo() { }
    public TDPtzPosInfo(int usPanPosition, int usTiltPosition) { this.usPanPosition = usPanPosition; this.usTiltPosition = usTiltPosition; }
    private int usPanPosition;
    public int getUsPanPosition() { return usPanPosition; }
    private int usTiltPosition;
    public int getUsTiltPosition() { return usTiltPosition; }
}
