package com.pellarel.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.blankj.utilcode.util.Utils;

import java.util.Map;

/**
 * Samples the play speed once a second while it runs and records the spells of weak network (a
 * speed under {@link #WEAK_SPEED} KB/s for {@link #WEAK_SECONDS} seconds in a row) in the
 * statistics.
 */
public class WeakNetworkStatisticalHandler extends Handler {
    private static final String TAG = "WeakNetworkStatistical";
    private static final int MSG_SAMPLE = 1;
    private static final long INTERVAL = 1000;
    static final int WEAK_SPEED = 20;
    static final int WEAK_SECONDS = 5;
    private NetworkSpeedProvider networkSpeedProvider;
    private VideoPlayErrorProvider videoPlayErrorProvider;
    private int weakSeconds;

    /** Gives the current play speed in KB/s. */
    public interface NetworkSpeedProvider {
        int getNetworkSpeed();
    }

    /** Gives the play errors so far: how often (value) each error code (key) came. */
    public interface VideoPlayErrorProvider {
        Map<Integer, Integer> getVideoPlayError();
    }

    public WeakNetworkStatisticalHandler() {
        super(Looper.getMainLooper());
    }

    public void setNetworkSpeedProvider(NetworkSpeedProvider provider) {
        this.networkSpeedProvider = provider;
    }

    public void setVideoPlayErrorProvider(VideoPlayErrorProvider provider) {
        this.videoPlayErrorProvider = provider;
    }

    public void start() {
        weakSeconds = 0;
        removeMessages(MSG_SAMPLE);
        sendEmptyMessageDelayed(MSG_SAMPLE, INTERVAL);
    }

    public void stop() {
        removeMessages(MSG_SAMPLE);
        weakSeconds = 0;
    }

    private int playErrors() {
        int count = 0;
        Map<Integer, Integer> errors = videoPlayErrorProvider == null ? null : videoPlayErrorProvider.getVideoPlayError();
        if (errors != null) {
            for (Integer n : errors.values()) {
                count += n == null ? 0 : n;
            }
        }
        return count;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_SAMPLE || networkSpeedProvider == null) {
            return;
        }
        int speed = networkSpeedProvider.getNetworkSpeed();
        if (speed < WEAK_SPEED) {
            weakSeconds++;
            if (weakSeconds == WEAK_SECONDS) {
                BCLLog.i(TAG, "weak network, speed " + speed + " KB/s, play errors " + playErrors());
                StatisticManager.getInstance().onEvent(Utils.getApp(), "weak_network");
            }
        } else {
            weakSeconds = 0;
        }
        sendEmptyMessageDelayed(MSG_SAMPLE, INTERVAL);
    }
}
