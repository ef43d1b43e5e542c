/*
 * Stand-in for the device SDK (com.mobile.tddatasdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.tddatasdk.bean;

import java.io.Serializable;
import java.util.List;

public class Host implements Serializable {
    private String strId;
    public String getStrId() { return strId; }
    private int iSubConnType;
    public int getiSubConnType() { return iSubConnType; }
    private String strCaption;
    public String getStrCaption() { return strCaption; }
    private int iConnType;
    public int getiConnType() { return iConnType; }
    private int iDevTypeId;
    public int getiDevTypeId() { return iDevTypeId; }
    private boolean channelAlarmTypeEnable;
    public boolean isChannelAlarmTypeEnable() { return channelAlarmTypeEnable; }
    public void setChannelAlarmTypeEnable(boolean channelAlarmTypeEnable) { this.channelAlarmTypeEnable = channelAlarmTypeEnable; }
    private List<Channel> channels;
    public List<Channel> getChannels() { return channels; }
    private boolean share;
    public boolean isShare() { return share; }
    public void setShare(boolean share) { this.share = share; }
    private String strOwnerId;
    public String getStrOwnerId() { return strOwnerId; }
    private int iAlarmInCount;
    public void setiAlarmInCount(int iAlarmInCount) { this.iAlarmInCount = iAlarmInCount; }
    private int productType;
    public int getProductType() { return productType; }
    public void setChannels(List<Channel> channels) { this.channels = channels; }
    private String strProductId;
    public String getStrProductId() { return strProductId; }
    public void setStrProductId(String strProductId) { this.strProductId = strProductId; }
    private String productKey;
    public String getProductKey() { return productKey; }
    private String strDevTypeCaption;
    public String getStrDevTypeCaption() { return strDevTypeCaption; }
    private int bindStatus;
    public int getBindStatus() { return bindStatus; }
    public void setBindStatus(int bindStatus) { this.bindStatus = bindStatus; }
    private int iChannelCount;
    public int getiChannelCount() { return iChannelCount; }
    private int shareToOther;
    public void setShareToOther(int shareToOther) { this.shareToOther = shareToOther; }
    public boolean isShareToOther() { return false; }
    private int connectStatus;
    public int getConnectStatus() { return connectStatus; }
    private boolean sharing;
    public boolean isSharing(boolean arg0) { return sharing; }
    public void setSharing(boolean sharing) { this.sharing = sharing; }
    public void setConnectStatus(int connectStatus) { this.connectStatus = connectStatus; }
    private String strQrcode;
    public String getStrQrcode() { return strQrcode; }
    public void setStrQrcode(String strQrcode) { this.strQrcode = strQrcode; }
    private boolean needReset;
    public boolean isNeedReset() { return needReset; }
    public void setNeedReset(boolean needReset) { this.needReset = needReset; }
    private String address;
    public String getAddress() { return address; }
    private String devOffLineReason;
    public String getDevOffLineReason() { return devOffLineReason; }
    public void setDevOffLineReason(String devOffLineReason) { this.devOffLineReason = devOffLineReason; }
    private String simCard;
    public String getSimCard() { return simCard; }
    public void setSimCard(String simCard) { this.simCard = simCard; }
    private int smallWindowFullIndex;
    public int getSmallWindowFullIndex() { return smallWindowFullIndex; }
    public void setStrId(String strId) { this.strId = strId; }
    public void setStrCaption(String strCaption) { this.strCaption = strCaption; }
    public void setiConnType(int iConnType) { this.iConnType = iConnType; }
    public void setiSubConnType(int iSubConnType) { this.iSubConnType = iSubConnType; }
    public void setiDevTypeId(int iDevTypeId) { this.iDevTypeId = iDevTypeId; }
    public void setiChannelCount(int iChannelCount) { this.iChannelCount = iChannelCount; }
    private boolean intelAlarmEnable;
    public boolean isIntelAlarmEnable() { return intelAlarmEnable; }
    public void setIntelAlarmEnable(boolean intelAlarmEnable) { this.intelAlarmEnable = intelAlarmEnable; }
    public void setStrOwnerId(String strOwnerId) { this.strOwnerId = strOwnerId; }
    public void setAddress(String address) { this.address = address; }
    private String password;
    public String getPassword() { return password; }
    private String username;
    public String getUsername() { return username; }
    private String strAddress;
    public String getStrAddress() { return strAddress; }
    private int iPort;
    public int getiPort() { return iPort; }
    private int iCurConntype;
    public int getiCurConntype() { return iCurConntype; }
    private int smartIpcType;
    public int getSmartIpcType() { return smartIpcType; }
    private boolean gunballProduct;
    public boolean isGunballProduct() { return gunballProduct; }
    public void setGunballProduct(boolean gunballProduct) { this.gunballProduct = gunballProduct; }
    private boolean openVideoBlock;
    public boolean isOpenVideoBlock() { return openVideoBlock; }
    public void setOpenVideoBlock(boolean openVideoBlock) { this.openVideoBlock = openVideoBlock; }
    private boolean supportVideoBlock;
    public boolean isSupportVideoBlock() { return supportVideoBlock; }
    public void setSupportVideoBlock(boolean supportVideoBlock) { this.supportVideoBlock = supportVideoBlock; }
    public void setSmallWindowFullIndex(int smallWindowFullIndex) { this.smallWindowFullIndex = smallWindowFullIndex; }
    public void setPassword(String password) { this.password = password; }
    public void setUsername(String username) { this.username = username; }
    public void setStrAddress(String strAddress) { this.strAddress = strAddress; }
    public void setiPort(int iPort) { this.iPort = iPort; }
    public void setiCurConntype(int iCurConntype) { this.iCurConntype = iCurConntype; }
}
