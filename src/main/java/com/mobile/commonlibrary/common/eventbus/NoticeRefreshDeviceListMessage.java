package com.mobile.commonlibrary.common.eventbus;

/**
 * The device list reloads.
 */
public class NoticeRefreshDeviceListMessage {

    public NoticeRefreshDeviceListMessage() {
    }
}
