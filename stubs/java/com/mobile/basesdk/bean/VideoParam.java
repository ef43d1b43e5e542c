/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class VideoParam implements Serializable {
    private int iVideoBrightness;
    public void setiVideoBrightness(int iVideoBrightness) { this.iVideoBrightness = iVideoBrightness; }
    private int iVideoConrtas;
    public void setiVideoConrtas(int iVideoConrtas) { this.iVideoConrtas = iVideoConrtas; }
    private int iVideoSaturability;
    public void setiVideoSaturability(int iVideoSaturability) { this.iVideoSaturability = iVideoSaturability; }
    private int iVideoChroma;
    public void setiVideoChroma(int iVideoChroma) { this.iVideoChroma = iVideoChroma; }
    private int iVideoMode;
    public void setiVideoMode(int iVideoMode) { this.iVideoMode = iVideoMode; }
    public int getiVideoMode() { return iVideoMode; }
    public int getiVideoBrightness() { return iVideoBrightness; }
    public int getiVideoConrtas() { return iVideoConrtas; }
    public int getiVideoSaturability() { return iVideoSaturability; }
    public int getiVideoChroma() { return iVideoChroma; }
}
