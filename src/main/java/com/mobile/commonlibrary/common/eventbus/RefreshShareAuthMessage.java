package com.mobile.commonlibrary.common.eventbus;

/**
 * The share permissions reload.
 */
public class RefreshShareAuthMessage {

    public RefreshShareAuthMessage() {
    }
}
