package com.branevio.devices_update.bean;

/**
 * The upgrade task of a channel: its state (Enum.DevUpgradeStatus) and its progress in percent.
 */
public class UpgradeTaskInfo {
    private int status;
    private int progress;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
