package com.brirevio.visitorupgrade.bean;

/**
 * What a visitor's upgrade to an account sends: the new account (phone or e-mail) with its
 * password, the visitor's id and the code checked for the account.
 */
public class VisitorUpgradeParam {
    private String account;
    private String password;
    private String userId;
    /** 0 a phone number, 1 an e-mail. */
    private int accountType;
    private String identifyCodeId;
    private String phoneLocationCode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getIdentifyCodeId() {
        return identifyCodeId;
    }

    public void setIdentifyCodeId(String identifyCodeId) {
        this.identifyCodeId = identifyCodeId;
    }

    public String getPhoneLocationCode() {
        return phoneLocationCode;
    }

    public void setPhoneLocationCode(String phoneLocationCode) {
        this.phoneLocationCode = phoneLocationCode;
    }
}
