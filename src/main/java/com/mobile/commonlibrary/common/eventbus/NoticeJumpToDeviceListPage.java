package com.mobile.commonlibrary.common.eventbus;

/**
 * The home page turns to the device list.
 */
public class NoticeJumpToDeviceListPage {

    public NoticeJumpToDeviceListPage() {
    }
}
