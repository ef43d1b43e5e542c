/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class TDPtzAbilityInfo implements Serializable {
    private boolean d3;
    private boolean zoom;
    private boolean direction;
    private boolean cruise;
    private boolean preset;
    private boolean pathReset;
    private boolean wiper;
    public boolean isD3() { return d3; }
    public void setD3(boolean d3) { this.d3 = d3; }
    public boolean isZoom() { return zoom; }
    public void setZoom(boolean zoom) { this.zoom = zoom; }
    public boolean isDirection() { return direction; }
    public void setDirection(boolean direction) { this.direction = direction; }
    public boolean isCruise() { return cruise; }
    public void setCruise(boolean cruise) { this.cruise = cruise; }
    public boolean isPreset() { return preset; }
    public void setPreset(boolean preset) { this.preset = preset; }
    public boolean isPathReset() { return pathReset; }
    public void setPathReset(boolean pathReset) { this.pathReset = pathReset; }
    public boolean isWiper() { return wiper; }
    public void setWiper(boolean wiper) { this.wiper = wiper; }
}
