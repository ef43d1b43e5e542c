package com.brirevio.login.bean;

import java.io.Serializable;

/**
 * A phone that logs in to the account: what the account server is told about it at login and
 * verification, and the id it keeps for it in the list of devices logged in to the account.
 */
public class UserDevice implements Serializable {
    private static final long serialVersionUID = 1L;

    private String strId;
    private String phoneUUID;
    private String phoneName;
    private String phoneModel;
    private String phoneSysVersion;
    private String phoneAppVersion;
    private int phoneType;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getPhoneUUID() {
        return phoneUUID;
    }

    public void setPhoneUUID(String phoneUUID) {
        this.phoneUUID = phoneUUID;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhoneSysVersion() {
        return phoneSysVersion;
    }

    public void setPhoneSysVersion(String phoneSysVersion) {
        this.phoneSysVersion = phoneSysVersion;
    }

    public String getPhoneAppVersion() {
        return phoneAppVersion;
    }

    public void setPhoneAppVersion(String phoneAppVersion) {
        this.phoneAppVersion = phoneAppVersion;
    }

    public int getPhoneType() {
        return phoneType;
    }
}
