/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class CGIDefinition implements Serializable {
    private DefinitionLevel definitionLevel;
    private java.util.List<DefinitionPara> definitionParaList;
    public DefinitionLevel getDefinitionLevel() { return definitionLevel; }
    public java.util.List<DefinitionPara> getDefinitionParaList() { return definitionParaList; }
    /** the device's automatic switching of levels: its option, empty where it has none */
    public static class DefinitionLevel implements Serializable {
        private String opt;
        public String getOpt() { return opt; }
    }
    public static class DefinitionPara implements Serializable {
        private int levelId;
        private int videoWidth;
        private int videoHeight;

        public int getLevelId() { return levelId; }
        public void setLevelId(int levelId) { this.levelId = levelId; }
        public int getVideoWidth() { return videoWidth; }
        public void setVideoWidth(int videoWidth) { this.videoWidth = videoWidth; }
        public int getVideoHeight() { return videoHeight; }
        public void setVideoHeight(int videoHeight) { this.videoHeight = videoHeight; }
    }
}
