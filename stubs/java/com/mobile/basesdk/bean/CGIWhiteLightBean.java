/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class CGIWhiteLightBean implements Serializable {
    private int infraredLampPower;
    public int getInfraredLampPower() { return infraredLampPower; }
    private int infraredFarLampPower;
    public int getInfraredFarLampPower() { return infraredFarLampPower; }
    private String sunRiseTime;
    public String getSunRiseTime() { return sunRiseTime; }
    private String sunSetTime;
    public String getSunSetTime() { return sunSetTime; }
    private CGIWhiteLightBean.Contrltype contrltype;
    public CGIWhiteLightBean.Contrltype getContrltype() { return contrltype; }
    public void setInfraredLampPower(int infraredLampPower) { this.infraredLampPower = infraredLampPower; }
    public void setInfraredFarLampPower(int infraredFarLampPower) { this.infraredFarLampPower = infraredFarLampPower; }
    public void setSunSetTime(String sunSetTime) { this.sunSetTime = sunSetTime; }
    public void setSunRiseTime(String sunRiseTime) { this.sunRiseTime = sunRiseTime; }
    public static class Contrltype implements Serializable {
        private String value;
        public void setValue(String value) { this.value = value; }
        public String getValue() { return value; }
    }
}
