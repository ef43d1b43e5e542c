package com.garsavia.menu.delegate;

import com.mobile.fisheyesdk.FishEyeSDKMacro;

/**
 * Choices made on the fisheye popup (RPMFishEyeHorView).
 */
public interface RPFisheyeViewDelegate {
    void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType);

    void setFishEyeState(boolean isPlayFishEey);

    void fe_onClickCloseFishEye();

    /** the original picture: fisheye play stops */
    void stopFishEyeRealPlay();
}
