package com.mobile.commonlibrary.business.homeModule.event;

/**
 * The home page shows or hides its title bar.
 */
public class HomeFragmentTitleVisibleMessage {
    private boolean isVisible;

    public HomeFragmentTitleVisibleMessage(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isVisible() {
        return isVisible;
    }
}
