package com.dradatro.menu.delegate;

import com.mobile.fisheyesdk.FishEyeSDKMacro;

/**
 * Hears the fish-eye mounting and view chosen in the fish-eye menu.
 */
public interface PMFisheyeViewDelegate {

    void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType);
}
