package com.mobile.commonlibrary.common.eventbus;

/**
 * Every playing window stops.
 */
public class CLStopPlayMessage {

    public CLStopPlayMessage() {
    }
}
