package com.mobile.commonlibrary.common.eventbus;

/**
 * The order list reloads.
 */
public class RefreshOdrerListMessage {

    public RefreshOdrerListMessage() {
    }
}
