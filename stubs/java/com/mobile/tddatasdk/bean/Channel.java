/*
 * Stand-in for the device SDK (com.mobile.tddatasdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.tddatasdk.bean;

import java.io.Serializable;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import java.util.List;

public class Channel implements Serializable {
    private int iNum;
    public int getiNum() { return iNum; }
    private String strId;
    public String getStrId() { return strId; }
    private String strCaption;
    public String getStrCaption() { return strCaption; }
    private List<AlarmEnable> lists;
    public List<AlarmEnable> getLists() { return lists; }
    private boolean enableIntelAlarm;
    public boolean isEnableIntelAlarm() { return enableIntelAlarm; }
    public void setEnableIntelAlarm(boolean enableIntelAlarm) { this.enableIntelAlarm = enableIntelAlarm; }
    private int status;
    public void setStatus(int status) { this.status = status; }
    private int index;
    public int getIndex() { return index; }
    public int getStatus() { return status; }
    public void setLists(List<AlarmEnable> lists) { this.lists = lists; }
    private String strThumbnailPath;
    public String getStrThumbnailPath() { return strThumbnailPath; }
    private int subStatus;
    public int getSubStatus() { return subStatus; }
    private boolean select;
    public boolean isSelect() { return select; }
    private boolean play;
    public boolean isPlay() { return play; }
    private boolean needUpGrade;
    public boolean isNeedUpGrade() { return needUpGrade; }
    private String hostId;
    public String getHostId() { return hostId; }
    /** the device's disk (Enum.StorageType.PLAY_BACK) until cloud playback is chosen */
    private int storageType = 0;
    public int getStorageType() { return storageType; }
    private boolean empty;
    public boolean isEmpty() { return empty; }
    public void setSelect(boolean select) { this.select = select; }
    public void setiNum(int iNum) { this.iNum = iNum; }
    public void setStrId(String strId) { this.strId = strId; }
    public void setStrCaption(String strCaption) { this.strCaption = strCaption; }
    public void setHostId(String hostId) { this.hostId = hostId; }
    public void setIndex(int index) { this.index = index; }
    private String imagePath;
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    private String recordFileName;
    public String getRecordFileName() { return recordFileName; }
    public void setRecordFileName(String recordFileName) { this.recordFileName = recordFileName; }
    private Client_DVR_TIME recordStartTime;
    public Client_DVR_TIME getRecordStartTime() { return recordStartTime; }
    public void setRecordStartTime(Client_DVR_TIME recordStartTime) { this.recordStartTime = recordStartTime; }
    private int streamConnectType;
    public int getStreamConnectType() { return streamConnectType; }
    public void setStreamConnectType(int streamConnectType) { this.streamConnectType = streamConnectType; }
    private boolean gettingShareAuth;
    public boolean isGettingShareAuth() { return gettingShareAuth; }
    public void setGettingShareAuth(boolean gettingShareAuth) { this.gettingShareAuth = gettingShareAuth; }
    private boolean supportFishEye;
    public boolean isSupportFishEye() { return supportFishEye; }
    public void setSupportFishEye(boolean supportFishEye) { this.supportFishEye = supportFishEye; }
    public void setNeedUpGrade(boolean needUpGrade) { this.needUpGrade = needUpGrade; }
    public void setPlay(boolean play) { this.play = play; }
    public void setStrThumbnailPath(String strThumbnailPath) { this.strThumbnailPath = strThumbnailPath; }
    public void setSubStatus(int subStatus) { this.subStatus = subStatus; }
    public void setStorageType(int storageType) { this.storageType = storageType; }
}
