/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class TDChannelStatus implements Serializable {
    private int status;
    public int getStatus() { return status; }
    private String hostId;
    public String getHostId() { return hostId; }
    public void setHostId(String hostId) { this.hostId = hostId; }
    private int channelNo;
    public int getChannelNo() { return channelNo; }
    public void setChannelNo(int channelNo) { this.channelNo = channelNo; }
    public void setStatus(int status) { this.status = status; }
    private int subStatus;
    public int getSubStatus() { return subStatus; }
    public void setSubStatus(int subStatus) { this.subStatus = subStatus; }
}
