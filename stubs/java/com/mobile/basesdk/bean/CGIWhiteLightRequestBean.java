/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class CGIWhiteLightRequestBean implements Serializable {
    private Object contrltype;
    public void setContrltype(Object contrltype) { this.contrltype = contrltype; }
    // the settings sent with the control type (the same names as CGIWhiteLightBean)
    private int infraredLampPower;
    public int getInfraredLampPower() { return infraredLampPower; }
    public void setInfraredLampPower(int infraredLampPower) { this.infraredLampPower = infraredLampPower; }
    private String sunRiseTime;
    public String getSunRiseTime() { return sunRiseTime; }
    public void setSunRiseTime(String sunRiseTime) { this.sunRiseTime = sunRiseTime; }
    private String sunSetTime;
    public String getSunSetTime() { return sunSetTime; }
    public void setSunSetTime(String sunSetTime) { this.sunSetTime = sunSetTime; }
    private int infraredFarLampPower;
    public int getInfraredFarLampPower() { return infraredFarLampPower; }
    public void setInfraredFarLampPower(int infraredFarLampPower) { this.infraredFarLampPower = infraredFarLampPower; }
    public Object getContrltype() { return contrltype; }
}
