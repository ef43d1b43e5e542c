/*
 * Holds integer feature values parsed from the functionStatus object of the app configuration,
 * each with a plain getter and setter and no checking. When the configuration lacks that object,
 * AppConfigUtil creates an empty one, so every value then reads 0.
 */
package com.mobile.commonlibrary.common.flavors.bean;

/**
 * Switches of the app's functions, read from the app configuration (1 on, 0 off).
 */
public class FunctionStatus {
    /**
     * Values are stored as int, not boolean, so callers must compare with a number, for example ==
     * 1. Any other number the JSON carries is kept as it is, and a key absent from the JSON stays
     * 0, the same as off.
     */
    private int freeShareLimit;
    private int hasAdvertisement;
    private int supportFishEyeMode;
    private int supportRealPlayLoading;
    private int supportVolumeActivation;
    private int supportVolumeChangeIp;
    private int supportWifiDevice;
    private int supportDeviceZone;

    /**
     * Getters return the parsed value unchanged. The setters are the only way these values change
     * after parsing.
     */
    public int getFreeShareLimit() {
        return freeShareLimit;
    }

    public void setFreeShareLimit(int freeShareLimit) {
        this.freeShareLimit = freeShareLimit;
    }

    public int getHasAdvertisement() {
        return hasAdvertisement;
    }

    public void setHasAdvertisement(int hasAdvertisement) {
        this.hasAdvertisement = hasAdvertisement;
    }

    public int getSupportFishEyeMode() {
        return supportFishEyeMode;
    }

    public void setSupportFishEyeMode(int supportFishEyeMode) {
        this.supportFishEyeMode = supportFishEyeMode;
    }

    public int getSupportRealPlayLoading() {
        return supportRealPlayLoading;
    }

    public void setSupportRealPlayLoading(int supportRealPlayLoading) {
        this.supportRealPlayLoading = supportRealPlayLoading;
    }

    public int getSupportVolumeActivation() {
        return supportVolumeActivation;
    }

    public void setSupportVolumeActivation(int supportVolumeActivation) {
        this.supportVolumeActivation = supportVolumeActivation;
    }

    public int getSupportVolumeChangeIp() {
        return supportVolumeChangeIp;
    }

    public void setSupportVolumeChangeIp(int supportVolumeChangeIp) {
        this.supportVolumeChangeIp = supportVolumeChangeIp;
    }

    public int getSupportWifiDevice() {
        return supportWifiDevice;
    }

    public void setSupportWifiDevice(int supportWifiDevice) {
        this.supportWifiDevice = supportWifiDevice;
    }

    public int getSupportDeviceZone() {
        return supportDeviceZone;
    }

    public void setSupportDeviceZone(int supportDeviceZone) {
        this.supportDeviceZone = supportDeviceZone;
    }
}
