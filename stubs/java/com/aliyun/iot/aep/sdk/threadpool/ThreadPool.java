/*
 * Stands in for the aliyun IoT SDK (com.aliyun), a device platform that can't be had here: its
 * handler that runs work on the main thread.
 */
package com.aliyun.iot.aep.sdk.threadpool;

import android.os.Handler;
import android.os.Looper;

public class ThreadPool {
    private ThreadPool() {
    }

    public static class MainThreadHandler {
        private static MainThreadHandler instance;
        private final Handler handler = new Handler(Looper.getMainLooper());

        private MainThreadHandler() {
        }

        public static synchronized MainThreadHandler getInstance() {
            if (instance == null) {
                instance = new MainThreadHandler();
            }
            return instance;
        }

        public boolean post(Runnable runnable) {
            return handler.post(runnable);
        }
    }
}
