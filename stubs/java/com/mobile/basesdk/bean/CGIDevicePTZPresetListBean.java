/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGIDevicePTZPresetListBean implements Serializable {
    private List<PTZPreset> presetList = new ArrayList<>();

    public List<PTZPreset> getPresetList() { return presetList; }
    public void setPresetList(List<PTZPreset> presetList) { this.presetList = presetList; }

    public static class PTZPreset implements Serializable {
        private int presetId;
        private String presetName;

        public int getPresetId() { return presetId; }
        public void setPresetId(int presetId) { this.presetId = presetId; }
        public String getPresetName() { return presetName; }
        public void setPresetName(String presetName) { this.presetName = presetName; }
    }
}
