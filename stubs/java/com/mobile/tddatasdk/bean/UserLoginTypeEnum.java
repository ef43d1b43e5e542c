package com.mobile.tddatasdk.bean;

import java.io.Serializable;

/**
 * Stand-in for the device SDK (com.mobile.tddatasdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
public class UserLoginTypeEnum implements Serializable {
    public static final int LOGIN_TYPE_AUTO = 1;
}
