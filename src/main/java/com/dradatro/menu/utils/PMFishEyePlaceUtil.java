package com.dradatro.menu.utils;

import com.mobile.fisheyesdk.FishEyeSDKMacro;

import java.util.HashMap;
import java.util.Map;

/**
 * The fish-eye mounting and view chosen for each channel while the playback screen is open.
 */
public class PMFishEyePlaceUtil {

    private static final PMFishEyePlaceUtil INSTANCE = new PMFishEyePlaceUtil();

    private final Map<String, FishEyeSDKMacro.FishEyePlaceType> placeTypes = new HashMap<>();
    private final Map<String, FishEyeSDKMacro.FishEyeShowType> showTypes = new HashMap<>();

    public static PMFishEyePlaceUtil getInstance() {
        return INSTANCE;
    }

    public void setPlaceInfo(String channelId, FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType) {
        placeTypes.put(channelId, placeType);
        showTypes.put(channelId, showType);
    }

    /** The mounting chosen for the channel; the first one when none was chosen. */
    public FishEyeSDKMacro.FishEyePlaceType getPlaceType(String channelId) {
        FishEyeSDKMacro.FishEyePlaceType type = placeTypes.get(channelId);
        return type != null ? type : FishEyeSDKMacro.FishEyePlaceType.values()[0];
    }

    /** The view chosen for the channel; the first one when none was chosen. */
    public FishEyeSDKMacro.FishEyeShowType getShowType(String channelId) {
        FishEyeSDKMacro.FishEyeShowType type = showTypes.get(channelId);
        return type != null ? type : FishEyeSDKMacro.FishEyeShowType.values()[0];
    }

    /** Forgets every choice, when the playback screen closes. */
    public void clearPlaceInfo() {
        placeTypes.clear();
        showTypes.clear();
    }
}
