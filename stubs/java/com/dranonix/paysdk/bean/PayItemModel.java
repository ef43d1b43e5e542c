/*
 * Stand-in for the pay SDK's payment method (billing is not rebuilt).
 */
package com.dranonix.paysdk.bean;

public class PayItemModel {
    private String name;
    private int payType;
    private String appKey;
    private String appSecret;

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
