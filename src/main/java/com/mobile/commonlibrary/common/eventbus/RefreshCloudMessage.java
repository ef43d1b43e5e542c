package com.mobile.commonlibrary.common.eventbus;

/**
 * The cloud-storage state of the devices changed.
 */
public class RefreshCloudMessage {

    public RefreshCloudMessage() {
    }
}
