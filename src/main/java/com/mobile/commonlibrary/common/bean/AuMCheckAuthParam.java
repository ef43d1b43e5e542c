package com.mobile.commonlibrary.common.bean;

/**
 * What a permission check asks: may the user do an action (an AuMAuthType id) on a host's channel.
 */
public class AuMCheckAuthParam {
    private String strHostId;
    private int iChannelNo;
    private int auMAuthType;

    public String getStrHostId() {
        return strHostId;
    }

    public void setStrHostId(String strHostId) {
        this.strHostId = strHostId;
    }

    public int getiChannelNo() {
        return iChannelNo;
    }

    public void setiChannelNo(int iChannelNo) {
        this.iChannelNo = iChannelNo;
    }

    public int getAuMAuthType() {
        return auMAuthType;
    }

    public void setAuMAuthType(int auMAuthType) {
        this.auMAuthType = auMAuthType;
    }
}
