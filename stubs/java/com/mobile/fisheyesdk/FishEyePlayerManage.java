/*
 * Stand-in for the device SDK (com.mobile.fisheyesdk): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.fisheyesdk;

public class FishEyePlayerManage {
    private static final FishEyePlayerManage INSTANCE = new FishEyePlayerManage();

    public static FishEyePlayerManage getInstance() { return INSTANCE; }
    private FishEyeSDKMacro.FishEyePlaceType placeType = FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING;
    private FishEyeSDKMacro.FishEyeShowType showType = FishEyeSDKMacro.FishEyeShowType.TYPE_FISH;
    private android.widget.FrameLayout view;
    private final java.util.Set<String> playing = new java.util.HashSet<>();

    /** the view the corrected picture is shown in (nothing is drawn here) */
    public void createVideoView(android.widget.FrameLayout father, FishEyeSDKMacro.FishEyePlaceType place, FishEyeSDKMacro.FishEyeShowType show, Object listener) {
        view = father;
        placeType = place;
        showType = show;
    }

    public FishEyeSDKMacro.FishEyePlaceType getPlaceType() { return placeType; }
    public FishEyeSDKMacro.FishEyeShowType getShowType() { return showType; }

    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType place, FishEyeSDKMacro.FishEyeShowType show) {
        placeType = place;
        showType = show;
    }

    public int startRealPlay(String playerId) {
        if (view == null || playerId == null) {
            return -1;
        }
        playing.add(playerId);
        return 0;
    }

    public void stopRealPlay(String playerId) { playing.remove(playerId); }

    public void notifyRefreshView(boolean arg0) {}
    public void onPanelDoubleTap() {}
}
