/*
 * Stand-in for the device SDK (com.mobile.opensdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.opensdk.bean;

import java.io.Serializable;

public class GroupChannel implements Serializable {
    private String host_id;
    public String getHost_id() { return host_id; }
    private int channel_no;
    public int getChannel_no() { return channel_no; }
    public void setChannel_no(int channel_no) { this.channel_no = channel_no; }
    public void setHost_id(String host_id) { this.host_id = host_id; }
    private int index;
    public void setIndex(int index) { this.index = index; }
    private String name;
    public void setName(String name) { this.name = name; }
}
