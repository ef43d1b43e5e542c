/*
 * Holds one account's identity, contact, login flags and WeChat binding fields, each with a getter
 * and setter. Nothing is checked or derived, so whatever a caller sets is exactly what gets
 * serialized and read back.
 */
package com.mobile.commonlibrary.common.common;

import java.io.Serializable;

/**
 * The account that is logged in (or a shared-to user): saved and read back by LoginUtils.
 */
public class User implements Serializable {
    /**
     * The class is Serializable with no declared serialVersionUID, so Java computes one from the
     * class structure. Adding, removing or renaming any field changes that number, and copies
     * written earlier with Java serialization then no longer read back.
     */
    private String strId;
    private String userName;
    private String password;
    private String phoneNum;
    private String email;
    private String loginId;
    private String countryCode;
    /**
     * The getter for this field is isTDLogin and its setter is setTDLogin. It stays false until
     * set.
     */
    private boolean TDLogin;
    private boolean logout;
    private boolean shareSelect;
    /**
     * An int rather than a boolean, so callers compare it with a value. It stays 0 until set.
     */
    private int aliPlatformEnable;
    private String weChatKey;
    private String bindWechatTime;
    /**
     * Kept as an int, read through getIsAlreadyBindWechat. It stays 0 until set.
     */
    private int isAlreadyBindWechat;
    private String AESPwd;
    /**
     * A plain counter with no bounds. It starts at 0 on a new User.
     */
    private int videoVipWindowCount;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isTDLogin() {
        return TDLogin;
    }

    public void setTDLogin(boolean TDLogin) {
        this.TDLogin = TDLogin;
    }

    public boolean isLogout() {
        return logout;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }

    public boolean isShareSelect() {
        return shareSelect;
    }

    public void setShareSelect(boolean shareSelect) {
        this.shareSelect = shareSelect;
    }

    public int getAliPlatformEnable() {
        return aliPlatformEnable;
    }

    public void setAliPlatformEnable(int aliPlatformEnable) {
        this.aliPlatformEnable = aliPlatformEnable;
    }

    public String getWeChatKey() {
        return weChatKey;
    }

    public void setWeChatKey(String weChatKey) {
        this.weChatKey = weChatKey;
    }

    public String getBindWechatTime() {
        return bindWechatTime;
    }

    public void setBindWechatTime(String bindWechatTime) {
        this.bindWechatTime = bindWechatTime;
    }

    public int getIsAlreadyBindWechat() {
        return isAlreadyBindWechat;
    }

    /**
     * The setter is spelled setisAlreadyBindWechat with a lower-case "is", while the getter is
     * getIsAlreadyBindWechat. Callers must use these exact names.
     */
    public void setisAlreadyBindWechat(int isAlreadyBindWechat) {
        this.isAlreadyBindWechat = isAlreadyBindWechat;
    }

    public String getAESPwd() {
        return AESPwd;
    }

    public void setAESPwd(String AESPwd) {
        this.AESPwd = AESPwd;
    }

    public int getVideoVipWindowCount() {
        return videoVipWindowCount;
    }

    public void setVideoVipWindowCount(int videoVipWindowCount) {
        this.videoVipWindowCount = videoVipWindowCount;
    }
}
