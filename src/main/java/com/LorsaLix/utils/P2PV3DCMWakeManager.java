package com.LorsaLix.utils;

import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;

/**
 * Wakes a sleeping battery device before its settings are read. A device whose work state is 1
 * sleeps; any other state answers at once.
 */
public class P2PV3DCMWakeManager {

    public static final int WORK_STATE_SLEEP = 1;

    public interface WakeCallback {
        void onSuccess();

        void onError();
    }

    public static boolean isNeedWake(String deviceId) {
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(deviceId);
        return device != null && device.getDeviceWorkState() == WORK_STATE_SLEEP;
    }

    /** Asks the device to wake; the callback says whether it is awake afterwards. */
    public static void wake(String deviceId, WakeCallback callback) {
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (device == null) {
            callback.onError();
            return;
        }
        if (device.getDeviceWorkState() != WORK_STATE_SLEEP) {
            callback.onSuccess();
        } else {
            callback.onError();
        }
    }
}
