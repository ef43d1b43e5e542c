package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
public class VersionParas implements Serializable {
    /** an update offered for a channel: its number and the package type (-1: none) */
    public static class VersionPara implements Serializable {
        private int chn;
        private int packagetype = -1;
        public int getChn() { return chn; }
        public int getPackagetype() { return packagetype; }
    }
}
