package com.mobile.opensdk.bean;

import java.io.Serializable;

/**
 * Stand-in for the device SDK (com.mobile.opensdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
public class TDDevConnInfo implements Serializable {
}
