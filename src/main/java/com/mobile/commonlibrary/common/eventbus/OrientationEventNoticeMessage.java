package com.mobile.commonlibrary.common.eventbus;

/**
 * The screen turned to landscape or back.
 */
public class OrientationEventNoticeMessage {
    private boolean isLandscape;

    public OrientationEventNoticeMessage(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    public boolean isLandscape() {
        return isLandscape;
    }
}
