/*
 * Serializable holder for one device of the cloud storage list, with plain getters and setters and
 * no checks. Both lists start empty rather than null. Each setter stores the list it is given
 * instead of copying it, so later changes by the caller show here.
 */
package com.renvoro.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A device in the cloud storage list: a camera (its one channel in channelId, with the packages
 * bought for it) or a recorder (its channels as children); open says whether it is expanded.
 */
public class VSMCloudStorageGroup implements Serializable {
    private String hostId;
    private String channelId;
    /**
     * The type is kept both as a number and, in deviceTypeStr, as text; nothing here keeps the two
     * in step.
     */
    private int deviceType;
    private int productType;
    private String deviceTypeStr;
    private String deviceName;
    /**
     * False by default, so a new group starts collapsed.
     */
    private boolean open;
    /**
     * Reading either list needs no null check unless a setter was given null.
     */
    private ArrayList<VSMActive> vsmActives = new ArrayList<>();
    private ArrayList<VSMCloudStorageChild> vsmCloudStorageChilds = new ArrayList<>();

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getDeviceTypeStr() {
        return deviceTypeStr;
    }

    public void setDeviceTypeStr(String deviceTypeStr) {
        this.deviceTypeStr = deviceTypeStr;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public ArrayList<VSMActive> getVsmActives() {
        return vsmActives;
    }

    public void setVsmActives(ArrayList<VSMActive> vsmActives) {
        this.vsmActives = vsmActives;
    }

    public ArrayList<VSMCloudStorageChild> getVsmCloudStorageChilds() {
        return vsmCloudStorageChilds;
    }

    public void setVsmCloudStorageChilds(ArrayList<VSMCloudStorageChild> vsmCloudStorageChilds) {
        this.vsmCloudStorageChilds = vsmCloudStorageChilds;
    }
}
