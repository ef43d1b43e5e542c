/*
 * Stand-in for the pay SDK's payment request (billing is not rebuilt).
 */
package com.dranonix.paysdk.bean;

public class PayRequestModel {
    private int payType;
    private String orderString;
    private UserInfo userInfo;

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
