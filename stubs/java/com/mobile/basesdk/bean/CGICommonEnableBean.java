/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class CGICommonEnableBean implements Serializable {
    private int value;
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
}
