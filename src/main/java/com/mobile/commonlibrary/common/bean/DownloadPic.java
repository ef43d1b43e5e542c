/*
 * Plain mutable holder grouping a Host with id strings, path and URL strings, a type, a count, an
 * alarm time string and iChannelNum, exposed through getters and setters and printed by toString.
 */
package com.mobile.commonlibrary.common.bean;

import com.mobile.tddatasdk.bean.Host;

public class DownloadPic {
    /**
     * Every field starts as null or 0 and changes only through its own setter. No setter checks or
     * derives another field, so host, strId and iotId may disagree unless the caller keeps them in
     * step.
     */
    private Host host;
    private String strId;
    private String iotId;
    private String path;
    private String alarmPath;
    private String picturePath;
    private String picUrl;
    private int type;
    private int count;
    private String alarmTime;
    private int iChannelNum;

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAlarmPath() {
        return alarmPath;
    }

    public void setAlarmPath(String alarmPath) {
        this.alarmPath = alarmPath;
    }


    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * type and count accept any int, including negatives; nothing here limits their range.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public int getiChannelNum() {
        return iChannelNum;
    }

    public void setiChannelNum(int iChannelNum) {
        this.iChannelNum = iChannelNum;
    }

    /**
     * Lists every field in declaration order and wraps string values in quotes, so a null string
     * prints as 'null'; host is printed through its own toString.
     */
    @Override
    public String toString() {
        return "DownloadPic{" +
                "host=" + host +
                ", strId='" + strId + '\'' +
                ", iotId='" + iotId + '\'' +
                ", path='" + path + '\'' +
                ", alarmPath='" + alarmPath + '\'' +
                ", picturePath='" + picturePath + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", type=" + type +
                ", count=" + count +
                ", alarmTime='" + alarmTime + '\'' +
                ", iChannelNum=" + iChannelNum +
                '}';
    }

    public void setCount() {
    }
}
