/*
 * Event carrying one flag, which is set only in the constructor and has no setter.
 */
package com.mobile.commonlibrary.business.deviceModule.bean;

/**
 * The devices log in again.
 */
public class ReDeviceLoginMessage {
    private boolean isReDeviceLogin;

    public ReDeviceLoginMessage(boolean isReDeviceLogin) {
        this.isReDeviceLogin = isReDeviceLogin;
    }

    public boolean isReDeviceLogin() {
        return isReDeviceLogin;
    }
}
