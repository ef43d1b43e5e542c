package com.LorsaLix.filllight.bean;

/**
 * The day and night brightness thresholds of the fill light as edited on the screen.
 */
public class P2PV3FillLightThreshold {
    private int dayTimeValue;
    private int nightTimeValue;

    public int getDayTimeValue() {
        return dayTimeValue;
    }

    public void setDayTimeValue(int dayTimeValue) {
        this.dayTimeValue = dayTimeValue;
    }

    public int getNightTimeValue() {
        return nightTimeValue;
    }

    public void setNightTimeValue(int nightTimeValue) {
        this.nightTimeValue = nightTimeValue;
    }
}
