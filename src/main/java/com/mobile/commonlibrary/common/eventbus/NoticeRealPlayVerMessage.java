package com.mobile.commonlibrary.common.eventbus;

/**
 * The live view returns to its upright layout.
 */
public class NoticeRealPlayVerMessage {

    public NoticeRealPlayVerMessage() {
    }
}
