/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class Speech implements Serializable {
    private int id;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    private String name;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    private int channelNum;
    public int getChannelNum() { return channelNum; }
    public void setChannelNum(int channelNum) { this.channelNum = channelNum; }
    private boolean supportCustom;
    public void setSupportCustom(boolean supportCustom) { this.supportCustom = supportCustom; }
    private String customName;
    public void setCustomName(String customName) { this.customName = customName; }
}
