package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
public class TDEnumeration implements Serializable {
    public static final int ConnType = 1;
    public static final int RecordType = 2;
    public static final int SearchType = 3;
    public static final int DevType = 4;
}
