/*
 * Collects eleven independent boolean flags, each with a plain getter and setter, for what a
 * channel's fill light supports. All start false, so a flag that no query sets reads as
 * unsupported. Nothing here links one flag to another, so a caller must set and read each one
 * itself.
 */
package com.LorsaLix.filllight.bean;

/**
 * What a channel's fill light supports, from its two capability queries.
 */
public class P2PV3FilllightCapabilities {
    private boolean whiteLightEnable;
    /**
     * Kept apart from whiteLightEnable; setting one does not set the others.
     */
    private boolean midwhiteLamp;
    private boolean farwhiteLamp;
    private boolean redLightEnable;
    /**
     * Likewise separate from redLightEnable and from each other.
     */
    private boolean midRedLightEnable;
    private boolean farRedLightEnable;
    /**
     * Kept separate from the colorToGray flags below; setting it does not set them.
     */
    private boolean color2graylight;
    /**
     * A support flag only; this class holds no threshold value, and the day and night threshold
     * values are held by P2PV3FillLightThreshold.
     */
    private boolean colorToGrayThreshold;
    private boolean supportLEDPowerLimit;
    private boolean colorToGrayWhitelightTime;
    /**
     * Like the other colorToGray flags, a boolean for support only, with no maximum value held
     * here.
     */
    private boolean colorToGrayIRlightMax;

    /**
     * Each getter returns only the stored flag; no device query runs from this class.
     */
    public boolean isWhiteLightEnable() {
        return whiteLightEnable;
    }

    public void setWhiteLightEnable(boolean whiteLightEnable) {
        this.whiteLightEnable = whiteLightEnable;
    }

    public boolean isMidwhiteLamp() {
        return midwhiteLamp;
    }

    public void setMidwhiteLamp(boolean midwhiteLamp) {
        this.midwhiteLamp = midwhiteLamp;
    }

    public boolean isFarwhiteLamp() {
        return farwhiteLamp;
    }

    public void setFarwhiteLamp(boolean farwhiteLamp) {
        this.farwhiteLamp = farwhiteLamp;
    }

    public boolean isRedLightEnable() {
        return redLightEnable;
    }

    public void setRedLightEnable(boolean redLightEnable) {
        this.redLightEnable = redLightEnable;
    }

    public boolean isMidRedLightEnable() {
        return midRedLightEnable;
    }

    public void setMidRedLightEnable(boolean midRedLightEnable) {
        this.midRedLightEnable = midRedLightEnable;
    }

    public boolean isFarRedLightEnable() {
        return farRedLightEnable;
    }

    public void setFarRedLightEnable(boolean farRedLightEnable) {
        this.farRedLightEnable = farRedLightEnable;
    }

    public boolean isColor2graylight() {
        return color2graylight;
    }

    public void setColor2graylight(boolean color2graylight) {
        this.color2graylight = color2graylight;
    }

    public boolean isColorToGrayThreshold() {
        return colorToGrayThreshold;
    }

    public void setColorToGrayThreshold(boolean colorToGrayThreshold) {
        this.colorToGrayThreshold = colorToGrayThreshold;
    }

    public boolean isSupportLEDPowerLimit() {
        return supportLEDPowerLimit;
    }

    public void setSupportLEDPowerLimit(boolean supportLEDPowerLimit) {
        this.supportLEDPowerLimit = supportLEDPowerLimit;
    }

    public boolean isColorToGrayWhitelightTime() {
        return colorToGrayWhitelightTime;
    }

    public void setColorToGrayWhitelightTime(boolean colorToGrayWhitelightTime) {
        this.colorToGrayWhitelightTime = colorToGrayWhitelightTime;
    }

    public boolean isColorToGrayIRlightMax() {
        return colorToGrayIRlightMax;
    }

    public void setColorToGrayIRlightMax(boolean colorToGrayIRlightMax) {
        this.colorToGrayIRlightMax = colorToGrayIRlightMax;
    }
}
