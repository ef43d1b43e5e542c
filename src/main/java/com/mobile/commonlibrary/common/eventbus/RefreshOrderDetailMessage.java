package com.mobile.commonlibrary.common.eventbus;

/**
 * The order detail reloads.
 */
public class RefreshOrderDetailMessage {

    public RefreshOrderDetailMessage() {
    }
}
