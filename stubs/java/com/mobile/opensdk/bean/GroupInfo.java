/*
 * Stand-in for the device SDK (com.mobile.opensdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.opensdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupInfo implements Serializable {
    private String group_name;
    public String getGroup_name() { return group_name; }
    private ArrayList<GroupChannel> group_channels;
    public ArrayList<GroupChannel> getGroup_channels() { return group_channels; }
    private String group_id;
    public String getGroup_id() { return group_id; }
    public void setGroup_name(String group_name) { this.group_name = group_name; }
    public void setGroup_channels(java.util.ArrayList<GroupChannel> group_channels) { this.group_channels = group_channels; }
    private int use_count;
    public void setUse_count(int use_count) { this.use_count = use_count; }
    public void setGroup_id(String group_id) { this.group_id = group_id; }
}
