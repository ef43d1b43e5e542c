package com.mobile.commonlibrary.common.eventbus;

/**
 * The user logged out.
 */
public class LogOutMessage {

    public LogOutMessage() {
    }
}
