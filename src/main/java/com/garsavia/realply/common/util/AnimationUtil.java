package com.garsavia.realply.common.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Hides the landscape menu a while after it was shown: starThread arms it, each hideBottom
 * (re)starts the wait for that view, stopThread cancels the wait and disarms it.
 */
public class AnimationUtil {

    /** How long the menu stays up untouched. */
    private static final long HIDE_DELAY = 5000;

    private static AnimationUtil instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private View target;
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (running && target != null) {
                target.setVisibility(View.GONE);
            }
        }
    };

    public static synchronized AnimationUtil getIntence() {
        if (instance == null) {
            instance = new AnimationUtil();
        }
        return instance;
    }

    public void starThread() {
        running = true;
    }

    public void stopThread() {
        running = false;
        handler.removeCallbacks(hideTask);
    }

    public void hideBottom(View view) {
        target = view;
        handler.removeCallbacks(hideTask);
        if (running) {
            handler.postDelayed(hideTask, HIDE_DELAY);
        }
    }
}
