/*
 * Stand-in for the device SDK (com.mobile.fisheyesdk): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.fisheyesdk;

public class FishEyeSDKMacro {
    public enum FishEyePlaceType {
        PLACE_CEILING(0);
        private final int value;
        FishEyePlaceType(int value) { this.value = value; }
        public int getValue() { return value; }
        public int getType() { return value; }
    }
    public enum FishEyeShowType {
        TYPE_FISH(0);
        private final int value;
        FishEyeShowType(int value) { this.value = value; }
        public int getValue() { return value; }
        public int getType() { return value; }
    }
}
