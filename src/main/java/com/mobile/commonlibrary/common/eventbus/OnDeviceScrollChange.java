package com.mobile.commonlibrary.common.eventbus;

/**
 * The device list was scrolled.
 */
public class OnDeviceScrollChange {

    public OnDeviceScrollChange() {
    }
}
