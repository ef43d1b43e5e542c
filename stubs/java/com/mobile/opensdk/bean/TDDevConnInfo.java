/*
 * Stand-in for the device SDK's connection info (com.mobile.opensdk.bean): how a device is reached
 * and logged on to; the stand-in SDK checks the user name and password against its in-memory device.
 */
package com.mobile.opensdk.bean;

import java.io.Serializable;

public class TDDevConnInfo implements Serializable {
    public String address;
    public int port;
    public String deviceId;
    public String username;
    public String password;
    public int subConnType;

    public static TDDevConnInfo getDDNSDeviceInfo(String address, int port, String username, String password, int subConnType) {
        TDDevConnInfo info = new TDDevConnInfo();
        info.address = address;
        info.port = port;
        info.username = username;
        info.password = password;
        info.subConnType = subConnType;
        return info;
    }

    /** a device of the cloud platform: it is reached by its id alone */
    public static TDDevConnInfo getAliDeviceInfo() {
        return new TDDevConnInfo();
    }

    public static TDDevConnInfo getP2PDeviceInfo(String address, String deviceId, String username, String password) {
        TDDevConnInfo info = new TDDevConnInfo();
        info.address = address;
        info.deviceId = deviceId;
        info.username = username;
        info.password = password;
        return info;
    }
}
