package com.dradatro.utils;

import android.os.Handler;
import android.os.Looper;

import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.sdk.TDEasyDevice;

/**
 * Wakes a low-power device before playback and keeps it awake while the screen plays. One
 * manager for the module; it holds one wake callback at a time.
 */
public class PBMWakeManager {

    /** Answer of one wake. */
    public interface WakeCallback {
        void onSuccess();

        void onError();
    }

    private static final int WAKE_CHECK_TIMES = 10;
    private static final long WAKE_CHECK_DELAY = 1000;

    private static PBMWakeManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WakeCallback wakeCallback;
    private Runnable wakeCheck;
    private TDEasyDevice keepLiveDevice;

    public static synchronized PBMWakeManager getInstance() {
        if (instance == null) {
            instance = new PBMWakeManager();
        }
        return instance;
    }

    public void setWakeCallback(WakeCallback wakeCallback) {
        this.wakeCallback = wakeCallback;
    }

    /**
     * Waits until the device reports itself online, checking once a second; after ten checks the
     * wake has failed. The callback set last hears the result once.
     */
    public void wakeDevice(final TDEasyDevice easyDevice) {
        stopWakeDevice();
        if (easyDevice == null) {
            answer(false);
            return;
        }
        wakeCheck = new Runnable() {
            private int times;

            @Override
            public void run() {
                if (easyDevice.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                    wakeCheck = null;
                    answer(true);
                } else if (++times >= WAKE_CHECK_TIMES) {
                    wakeCheck = null;
                    answer(false);
                } else {
                    handler.postDelayed(this, WAKE_CHECK_DELAY);
                }
            }
        };
        handler.post(wakeCheck);
    }

    public void stopWakeDevice() {
        if (wakeCheck != null) {
            handler.removeCallbacks(wakeCheck);
            wakeCheck = null;
        }
    }

    public void startKeepLive(TDEasyDevice easyDevice) {
        keepLiveDevice = easyDevice;
    }

    public void stopKeepLive() {
        keepLiveDevice = null;
    }

    private void answer(boolean success) {
        WakeCallback callback = wakeCallback;
        wakeCallback = null;
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess();
        } else {
            callback.onError();
        }
    }
}
