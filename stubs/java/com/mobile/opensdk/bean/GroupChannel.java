package com.mobile.opensdk.bean;

import java.io.Serializable;

/**
 * Stand-in for the device SDK (com.mobile.opensdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
public class GroupChannel implements Serializable {
    private String host_id;
    public String getHost_id() { return host_id; }
    private int channel_no;
    public int getChannel_no() { return channel_no; }
}
