package com.mobile.commonlibrary.common.eventbus;

/**
 * A device call in progress stops.
 */
public class CLStopQuickCallMessage {

    public CLStopQuickCallMessage() {
    }
}
