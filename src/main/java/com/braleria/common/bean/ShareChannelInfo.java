/*
 * Holds one channel's sharing state for a list screen. It carries the channel object, its name and
 * number, the users it is shared with, the member and simultaneous-viewer limits, an end time, and
 * two flags for selection and detail icons. Equality, hashing and ordering all depend on channelId
 * alone. As a result, two instances with the same id count as one in sets and maps and sort side
 * by side, whatever their other fields hold.
 */
package com.braleria.common.bean;

import com.mobile.commonlibrary.common.common.User;
import com.mobile.tddatasdk.bean.Channel;

import java.io.Serializable;
import java.util.List;

public class ShareChannelInfo implements Serializable, Comparable<ShareChannelInfo> {
    private Channel channel;
    /**
     * 通道相关信息
     */
    private String channelName;
    /**
     * 通道共享用户
     */
    private List<User> shareUserArray;
    /**
     * 通道id，用于编辑使用
     */
    private String channelId;
    /**
     * 通道的num
     */
    private int channelNum;
    /**
     * 是否显示选中的图标
     */
    private boolean isShowDetail;

    /**
     * 是否有共享接口
     */
    private boolean isCapacity;

    /**
     * 该通道共享成员数量上限
     */
    private int shareUpperLimit;

    /**
     * 同时可观看数量
     */
    private int sameSee;

    /**
     * 分享结束时间
     */
    private String endTime;

    public List<User> getShareUserArray() {
        return shareUserArray;
    }

    public void setShareUserArray(List<User> shareUserArray) {
        this.shareUserArray = shareUserArray;
    }


    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Kept apart from channelId, and none of equals, hashCode, compareTo or toString reads it, so
     * it has no effect on identity or on the logged text.
     */
    private String p2pproCannelChannelId;

    public String getP2pproCannelChannelId() {
        return p2pproCannelChannelId;
    }

    public void setP2pproCannelChannelId(String p2pproCannelChannelId) {
        this.p2pproCannelChannelId = p2pproCannelChannelId;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public boolean isShowDetail() {
        return isShowDetail;
    }

    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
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

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * 没有选中的分享通道，做对勾处理使用
     */
    private boolean isSelect;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        else if (obj instanceof ShareChannelInfo) {
            ShareChannelInfo temp = (ShareChannelInfo) obj;
            if (this.getChannelId().equals(temp.getChannelId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Appending an empty string gives an equal string, so the hash is channelId's own hash and
        // stays consistent with equals.
        String channer = this.getChannelId().concat("");
        return channer.hashCode();
    }

    @Override
    public int compareTo(ShareChannelInfo o) {
        // This is string order, not numeric order: ids "10" and "2" compare as "10" before "2"
        // because '1' sorts before '2', so sorting places channel 10 ahead of channel 2.
        int i = this.getChannelId()
                .compareTo(o.getChannelId());
        return i;
    }

    @Override
    public String toString() {
        // Every field except p2pproCannelChannelId appears here; the user list prints through its
        // own toString.
        return "ShareChannelInfo{" +
                "channel=" + channel +
                ", channelName='" + channelName + '\'' +
                ", shareUserArray=" + shareUserArray +
                ", channelId='" + channelId + '\'' +
                ", channelNum=" + channelNum +
                ", isShowDetail=" + isShowDetail +
                ", isCapacity=" + isCapacity +
                ", shareUpperLimit=" + shareUpperLimit +
                ", sameSee=" + sameSee +
                ", endTime='" + endTime + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
