package com.mobile.commonlibrary.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread handler that passes its messages to its callback. It holds the callback for as
 * long as it lives (a callback held only weakly is lost to the next garbage collection while its
 * screen still counts on it); the screens remove their messages as they close.
 */
public class WeakHandler extends Handler {
    private final Handler.Callback callback;

    public WeakHandler() {
        this(null);
    }

    public WeakHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
