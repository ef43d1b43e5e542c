package com.mobile.commonlibrary.common.eventbus;

/**
 * The video that plays stops.
 */
public class NoticeStopPlayVideoMessage {

    public NoticeStopPlayVideoMessage() {
    }
}
