/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 * The firmware the cloud offers a device: one entry a channel (0: the device itself); package type -1 none, 1 a forced update.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VersionParas implements Serializable {
    private final List<VersionPara> versionParas = new ArrayList<>();

    public List<VersionPara> getVersionParas() { return versionParas; }

    public static class VersionPara implements Serializable {
        private int chn;
        private int enable;
        private int levelId;
        private int packagetype = -1;

        public int getChn() { return chn; }
        public void setChn(int chn) { this.chn = chn; }
        public int getEnable() { return enable; }
        public void setEnable(int enable) { this.enable = enable; }
        public int getLevelId() { return levelId; }
        public void setLevelId(int levelId) { this.levelId = levelId; }
        public int getPackagetype() { return packagetype; }
        public void setPackagetype(int packagetype) { this.packagetype = packagetype; }
    }
}
