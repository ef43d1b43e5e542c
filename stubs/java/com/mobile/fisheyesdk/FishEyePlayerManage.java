package com.mobile.fisheyesdk;

/**
 * Stand-in for the device SDK (com.mobile.fisheyesdk): a plain replacement that lets the app's code run; no device is reached.
 */
public class FishEyePlayerManage {
    private static final FishEyePlayerManage INSTANCE = new FishEyePlayerManage();

    public static FishEyePlayerManage getInstance() { return INSTANCE; }
    public void notifyRefreshView(boolean arg0) {}
    public void onPanelDoubleTap() {}
}
