package com.braleria.common.bean;

import com.mobile.commonlibrary.common.common.User;
import com.mobile.tddatasdk.bean.Channel;

import java.io.Serializable;
import java.util.List;

/**
 * A channel offered for sharing: the channel (its select mark says whether it is picked), the
 * users it is already shared with, and its bought share extension (upper limit of users, how many
 * may watch at once, end time).
 */
public class ShareChannelSelect implements Serializable {
    private Channel channel;
    private List<User> shareUserArray;
    private boolean isCapacity;
    private int shareUpperLimit;
    private int sameSee;
    private String endTime;

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public List<User> getShareUserArray() {
        return shareUserArray;
    }

    public void setShareUserArray(List<User> shareUserArray) {
        this.shareUserArray = shareUserArray;
    }

    public boolean isCapacity() {
        return isCapacity;
    }

    public void setCapacity(boolean capacity) {
        isCapacity = capacity;
    }

    public int getShareUpperLimit() {
        return shareUpperLimit;
    }

    public void setShareUpperLimit(int shareUpperLimit) {
        this.shareUpperLimit = shareUpperLimit;
    }

    public int getSameSee() {
        return sameSee;
    }

    public void setSameSee(int sameSee) {
        this.sameSee = sameSee;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
