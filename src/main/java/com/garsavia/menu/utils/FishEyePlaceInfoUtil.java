/*
 * Keeps one process-wide map from a channel key to the fisheye place type last set for it;
 * getPlaceType returns null for a key never set or since cleared, and clearPlaceInfo drops every
 * entry at once.
 */
package com.garsavia.menu.utils;

import com.mobile.fisheyesdk.FishEyeSDKMacro;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The fisheye mounting place last chosen for each channel while the live view is open.
 */
public class FishEyePlaceInfoUtil {

    private static final FishEyePlaceInfoUtil INSTANCE = new FishEyePlaceInfoUtil();

    /**
     * A concurrent map, so threads can read and write it without a lock; it rejects null keys and
     * values, so setPlaceType throws on either.
     */
    private final Map<String, FishEyeSDKMacro.FishEyePlaceType> placeInfo = new ConcurrentHashMap<>();

    public static FishEyePlaceInfoUtil getInstance() {
        return INSTANCE;
    }

    public FishEyeSDKMacro.FishEyePlaceType getPlaceType(String channelKey) {
        return placeInfo.get(channelKey);
    }

    public void setPlaceType(String channelKey, FishEyeSDKMacro.FishEyePlaceType placeType) {
        placeInfo.put(channelKey, placeType);
    }

    public void clearPlaceInfo() {
        placeInfo.clear();
    }
}
