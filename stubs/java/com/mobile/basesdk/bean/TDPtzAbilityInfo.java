package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
public class TDPtzAbilityInfo implements Serializable {
    private boolean d3;
    public boolean isD3() { return d3; }
    private boolean preset;
    public boolean isPreset() { return preset; }
    private boolean cruise;
    public boolean isCruise() { return cruise; }
    private boolean direction;
    public boolean isDirection() { return direction; }
    private boolean zoom;
    public boolean isZoom() { return zoom; }
    private boolean pathReset;
    public boolean isPathReset() { return pathReset; }
    private boolean wiper;
    public boolean isWiper() { return wiper; }
}
