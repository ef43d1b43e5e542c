package com.mobile.tddatasdk.bean;

import java.io.Serializable;

/**
 * Stand-in for the device SDK (com.mobile.tddatasdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
public class AuMShareAuth implements Serializable {
    private int shareDay;
    public int getShareDay() { return shareDay; }
    private int shareTime;
    public int getShareTime() { return shareTime; }
}
