/*
 * Stand-in for the device SDK (com.mobile.tddatasdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.tddatasdk.bean;

import java.io.Serializable;

public class RemoteConfigInfo implements Serializable {
    private String configName;
    public String getConfigName() { return configName; }
    private int state;
    public int getState() { return state; }
}
