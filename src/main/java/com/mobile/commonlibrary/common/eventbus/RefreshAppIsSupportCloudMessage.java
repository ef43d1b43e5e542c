package com.mobile.commonlibrary.common.eventbus;

/**
 * Whether the app sells cloud storage changed.
 */
public class RefreshAppIsSupportCloudMessage {

    public RefreshAppIsSupportCloudMessage() {
    }
}
