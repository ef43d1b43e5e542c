package com.mobile.commonlibrary.common.eventbus;

/**
 * The device list's sort order changed.
 */
public class OnDeviceSortTypeChange {

    public OnDeviceSortTypeChange() {
    }
}
