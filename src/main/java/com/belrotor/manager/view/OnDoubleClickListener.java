package com.belrotor.manager.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through and drops those that follow it within a second,
 * so a double tap on a row's button acts once.
 */
public abstract class OnDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 1000;
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onNoDoubleClick(v);
    }

    public abstract void onNoDoubleClick(View v);
}
