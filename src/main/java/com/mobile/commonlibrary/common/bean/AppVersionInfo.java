/*
 * Plain holder of version data for an update check, with no logic; each field starts null until
 * its setter is called.
 */
package com.mobile.commonlibrary.common.bean;

/**
 * The app's version and the newest one offered, with its notes and file.
 */
public class AppVersionInfo {
    private String currentVersion;
    private String newVersion;
    /**
     * Stored apart from newVersion; this class does no comparing of the two, so any
     * skip-this-version check is done by its callers.
     */
    private String ignoreUpdateVersion;
    private String updateContent;
    /**
     * Only a path string; nothing here checks that the file exists.
     */
    private String filePath;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getIgnoreUpdateVersion() {
        return ignoreUpdateVersion;
    }

    public void setIgnoreUpdateVersion(String ignoreUpdateVersion) {
        this.ignoreUpdateVersion = ignoreUpdateVersion;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
