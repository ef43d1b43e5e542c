/*
 * Plain holder of a shared device's host id, caption and sharing flag, with no logic.
 */
package com.mobile.commonlibrary.common.bean;

/**
 * A device being shared: its host, name and whether the share runs.
 */
public class SharingDeviceInfo {
    private String hostId;
    private String strCaption;
    /**
     * A new instance reads as not sharing until setShareIng(true) is called.
     */
    private boolean shareIng;

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public boolean isShareIng() {
        return shareIng;
    }

    public void setShareIng(boolean shareIng) {
        this.shareIng = shareIng;
    }
}
