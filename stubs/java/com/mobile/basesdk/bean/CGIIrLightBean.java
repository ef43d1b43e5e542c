/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class CGIIrLightBean implements Serializable {
    private int infraredLampPower;
    public int getInfraredLampPower() { return infraredLampPower; }
    private CGIIrLightBean.Mode mode;
    public CGIIrLightBean.Mode getMode() { return mode; }
    private int farinfraredLampPower;
    public int getFarinfraredLampPower() { return farinfraredLampPower; }
    private int brightnessLevel;
    public int getBrightnessLevel() { return brightnessLevel; }
    private int nightBrightnessLevel;
    public int getNightBrightnessLevel() { return nightBrightnessLevel; }
    private int grayToColorDelay;
    public int getGrayToColorDelay() { return grayToColorDelay; }
    private int colorToGrayDelay;
    public int getColorToGrayDelay() { return colorToGrayDelay; }
    private String sunRiseTime;
    public String getSunRiseTime() { return sunRiseTime; }
    private String sunSetTime;
    public String getSunSetTime() { return sunSetTime; }
    private CGIIrLightBean.InfraredLampMode infraredLampMode;
    public CGIIrLightBean.InfraredLampMode getInfraredLampMode() { return infraredLampMode; }
    public void setSunSetTime(String sunSetTime) { this.sunSetTime = sunSetTime; }
    public void setSunRiseTime(String sunRiseTime) { this.sunRiseTime = sunRiseTime; }
    public void setInfraredLampPower(int infraredLampPower) { this.infraredLampPower = infraredLampPower; }
    public void setFarinfraredLampPower(int farinfraredLampPower) { this.farinfraredLampPower = farinfraredLampPower; }
    public void setGrayToColorDelay(int grayToColorDelay) { this.grayToColorDelay = grayToColorDelay; }
    public void setColorToGrayDelay(int colorToGrayDelay) { this.colorToGrayDelay = colorToGrayDelay; }
    public static class InfraredLampMode implements Serializable {
        private String value;
        public void setValue(String value) { this.value = value; }
        public String getValue() { return value; }
    }
    public static class Mode implements Serializable {
        private String value;
        public void setValue(String value) { this.value = value; }
        public String getValue() { return value; }
    }
    public void setBrightnessLevel(int brightnessLevel) { this.brightnessLevel = brightnessLevel; }
    public void setNightBrightnessLevel(int nightBrightnessLevel) { this.nightBrightnessLevel = nightBrightnessLevel; }
}
