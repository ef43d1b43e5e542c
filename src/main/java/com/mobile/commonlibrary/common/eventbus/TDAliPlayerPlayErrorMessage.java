package com.mobile.commonlibrary.common.eventbus;

/**
 * A video of an Ali platform device failed to play.
 */
public class TDAliPlayerPlayErrorMessage {
    public int errorCode;

    public TDAliPlayerPlayErrorMessage(int errorCode) {
        this.errorCode = errorCode;
    }
}
