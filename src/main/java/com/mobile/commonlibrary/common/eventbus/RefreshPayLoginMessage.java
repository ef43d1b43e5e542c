package com.mobile.commonlibrary.common.eventbus;

/**
 * The pay pages reload after a login.
 */
public class RefreshPayLoginMessage {

    public RefreshPayLoginMessage() {
    }
}
