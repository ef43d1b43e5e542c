package com.mobile.commonlibrary.common.eventbus;

/**
 * The cover picture type of a group's videos changed.
 */
public class NotifyVideoCoverTypeChange {
    private String groupId;

    public NotifyVideoCoverTypeChange(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
