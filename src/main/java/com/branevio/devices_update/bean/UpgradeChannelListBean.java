package com.branevio.devices_update.bean;

import com.mobile.tddatasdk.bean.Channel;

/**
 * One row of the device update list: a channel, whether a new version is offered for it, its
 * upgrade task (null when none) and whether the user selected it.
 */
public class UpgradeChannelListBean {
    private Channel channel;
    private boolean haveUpgrade;
    private UpgradeTaskInfo taskInfo;
    private boolean checked;

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public boolean isHaveUpgrade() {
        return haveUpgrade;
    }

    public void setHaveUpgrade(boolean haveUpgrade) {
        this.haveUpgrade = haveUpgrade;
    }

    public UpgradeTaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(UpgradeTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
