/*
 * Stand-in for the device SDK (com.mobile.tdp2pprosdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.tdp2pprosdk.bean;

import java.io.Serializable;

public class P2PProError implements Serializable {
    private int code;
    public int getCode() { return code; }
}
