package com.mobile.device.device.share;

import java.io.Serializable;

/**
 * An account that channels were shared with, kept in the local share history: its id on the
 * platform, its name and contacts, and the host and channel numbers (a JSON array) last shared.
 */
public class ShareUserInfo implements Serializable {
    private String strId;
    private String userName;
    private String phoneNum;
    private String email;
    private String hostId;
    private String channelNums;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getChannelNums() {
        return channelNums;
    }

    public void setChannelNums(String channelNums) {
        this.channelNums = channelNums;
    }
}
