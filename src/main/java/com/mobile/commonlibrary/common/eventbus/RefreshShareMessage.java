package com.mobile.commonlibrary.common.eventbus;

/**
 * The share list reloads.
 */
public class RefreshShareMessage {

    public RefreshShareMessage() {
    }
}
