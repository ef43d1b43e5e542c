package com.braleria.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One channel's users picked on a share screen: the ids of the selected users (to cancel or to set
 * rights for), the ids of the others, and the selected users' phone numbers or mails.
 */
public class DisShareChannel implements Serializable {
    private String channelId;
    private int channelNum;
    private List<String> userId;
    private List<String> unSelectUser;
    private List<String> userPhoneOrEmail;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public List<String> getUserId() {
        return userId;
    }

    public void setUserId(List<String> userId) {
        this.userId = userId;
    }

    public List<String> getUnSelectUser() {
        return unSelectUser;
    }

    public void setUnSelectUser(List<String> unSelectUser) {
        this.unSelectUser = unSelectUser;
    }

    public List<String> getUserPhoneOrEmail() {
        return userPhoneOrEmail;
    }

    public void setUserPhoneOrEmail(List<String> userPhoneOrEmail) {
        this.userPhoneOrEmail = userPhoneOrEmail;
    }
}
