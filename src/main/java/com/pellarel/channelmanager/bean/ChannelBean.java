/*
 * Holds one channel's description (id, caption, number, thumbnail path, index and statuses)
 * together with the selection and play flags that the channel list flips as the screen changes.
 * Only those two flags, the host id and the device type change after construction.
 */
package com.pellarel.channelmanager.bean;

/**
 * A channel as the channel list shows it: name, number, thumbnail, state, and whether it is
 * selected or playing.
 */
public class ChannelBean {
    private String strId;
    private String strCaption;
    /**
     * The channel number that the list's lookups and delegate calls use. The position in the list
     * is separate.
     */
    private int iNum;
    private String strThumbnailPath;
    private int index;
    private int status;
    private int subStatus;
    /**
     * Row state that CWChannelManager sets directly on the beans its caller passed in.
     */
    private boolean select;
    private boolean play;
    private boolean needUpGrade;
    /**
     * With the short constructor this stays null, and deviceType stays 0, until the setters run.
     * The channel list's controls pass this host id on.
     */
    private String hostId;
    private int deviceType;

    public ChannelBean(String strId, String strCaption, int iNum, String strThumbnailPath, int index, int status,
                       int subStatus, boolean select, boolean play, boolean needUpGrade) {
        this.strId = strId;
        this.strCaption = strCaption;
        this.iNum = iNum;
        this.strThumbnailPath = strThumbnailPath;
        this.index = index;
        this.status = status;
        this.subStatus = subStatus;
        this.select = select;
        this.play = play;
        this.needUpGrade = needUpGrade;
    }

    /**
     * The live view's form: also the host and its kind of device; the connection types are not kept.
     */
    public ChannelBean(String strId, String strCaption, int iNum, String strThumbnailPath, int index, int status,
                       int subStatus, boolean select, boolean play, boolean needUpGrade, int connectionType,
                       int deviceType, String hostId, int streamConnectType) {
        // Sets the common fields through the short form, then adds the two fields that the short
        // form leaves at their defaults.
        this(strId, strCaption, iNum, strThumbnailPath, index, status, subStatus, select, play, needUpGrade);
        this.deviceType = deviceType;
        this.hostId = hostId;
    }

    public String getStrId() {
        return strId;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public int getiNum() {
        return iNum;
    }

    public String getStrThumbnailPath() {
        return strThumbnailPath;
    }

    public int getIndex() {
        return index;
    }

    public int getStatus() {
        return status;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isNeedUpGrade() {
        return needUpGrade;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
