/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class DiskInfo implements Serializable {
    private int diskcnt;
    public int getDiskcnt() { return diskcnt; }
    private int formatstate;
    public void setFormatstate(int formatstate) { this.formatstate = formatstate; }
    public int getFormatstate() { return formatstate; }
    private int disk_id;
    public int getDisk_id() { return disk_id; }
}
