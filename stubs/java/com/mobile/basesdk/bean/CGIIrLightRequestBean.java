/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class CGIIrLightRequestBean implements Serializable {
    private Object infraredLampMode;
    public void setInfraredLampMode(Object infraredLampMode) { this.infraredLampMode = infraredLampMode; }
    private Object mode;
    public void setMode(Object mode) { this.mode = mode; }
    // the settings sent with the two modes (the same names as CGIIrLightBean)
    private int infraredLampPower;
    public int getInfraredLampPower() { return infraredLampPower; }
    public void setInfraredLampPower(int infraredLampPower) { this.infraredLampPower = infraredLampPower; }
    private String sunRiseTime;
    public String getSunRiseTime() { return sunRiseTime; }
    public void setSunRiseTime(String sunRiseTime) { this.sunRiseTime = sunRiseTime; }
    private String sunSetTime;
    public String getSunSetTime() { return sunSetTime; }
    public void setSunSetTime(String sunSetTime) { this.sunSetTime = sunSetTime; }
    private int farinfraredLampPower;
    public int getFarinfraredLampPower() { return farinfraredLampPower; }
    public void setFarinfraredLampPower(int farinfraredLampPower) { this.farinfraredLampPower = farinfraredLampPower; }
    private int brightnessLevel;
    public int getBrightnessLevel() { return brightnessLevel; }
    public void setBrightnessLevel(int brightnessLevel) { this.brightnessLevel = brightnessLevel; }
    private int nightBrightnessLevel;
    public int getNightBrightnessLevel() { return nightBrightnessLevel; }
    public void setNightBrightnessLevel(int nightBrightnessLevel) { this.nightBrightnessLevel = nightBrightnessLevel; }
    private int grayToColorDelay;
    public int getGrayToColorDelay() { return grayToColorDelay; }
    public void setGrayToColorDelay(int grayToColorDelay) { this.grayToColorDelay = grayToColorDelay; }
    private int colorToGrayDelay;
    public int getColorToGrayDelay() { return colorToGrayDelay; }
    public void setColorToGrayDelay(int colorToGrayDelay) { this.colorToGrayDelay = colorToGrayDelay; }
    public Object getMode() { return mode; }
    public Object getInfraredLampMode() { return infraredLampMode; }
}
