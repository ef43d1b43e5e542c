/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class DeviceSIMCardInfo implements Serializable {
    private int cardType;
    public int getCardType() { return cardType; }
    private String operatorID;
    public String getOperatorID() { return operatorID; }
    public void setCardType(int cardType) { this.cardType = cardType; }
    private String iCCID;
    public String getICCID() { return iCCID; }
    public void setOperatorID(String operatorID) { this.operatorID = operatorID; }
    public void setICCID(String iCCID) { this.iCCID = iCCID; }
}
