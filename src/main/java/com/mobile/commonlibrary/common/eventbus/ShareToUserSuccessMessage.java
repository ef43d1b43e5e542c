package com.mobile.commonlibrary.common.eventbus;

/**
 * A device was shared with a user.
 */
public class ShareToUserSuccessMessage {

    public ShareToUserSuccessMessage() {
    }
}
