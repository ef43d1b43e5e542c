/*
 * Stand-in for the device SDK (com.mobile.tddatasdk.bean): a plain replacement that lets the app's code run; no device is reached.
 * How a login was started; its value goes to the account server with the login.
 */
package com.mobile.tddatasdk.bean;

public enum UserLoginTypeEnum {
    LOGIN_TYPE_AUTO(1);

    private final int value;

    UserLoginTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
