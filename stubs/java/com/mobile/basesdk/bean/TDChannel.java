/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class TDChannel implements Serializable {
    private int subStatus;
    public void setSubStatus(int subStatus) { this.subStatus = subStatus; }
    private String strCaption;
    public void setStrCaption(String strCaption) { this.strCaption = strCaption; }
    private String strid;
    public String getStrid() { return strid; }
    public String getStrCaption() { return strCaption; }
    private int iNum;
    public void setiNum(int iNum) { this.iNum = iNum; }
    public int getiNum() { return iNum; }
    private int status;
    public void setStatus(int status) { this.status = status; }
    public int getStatus() { return status; }
    public int getSubStatus() { return subStatus; }
}
