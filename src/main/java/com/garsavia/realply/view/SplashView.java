package com.garsavia.realply.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The white flash over the video when a snapshot is taken: it fades out, removes itself and tells
 * its delegate. A device that is offline (status 0) gets no flash.
 */
public class SplashView extends FrameLayout {

    private static final long DURATION = 300;

    private SplashViewDelegate delegate;

    public SplashView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setAlpha(0f);
    }

    public void setDelegate(SplashViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void showAnimation(final int onlineStatus) {
        setAlpha(onlineStatus == 0 ? 0f : 1f);
        animate().alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(SplashView.this);
                }
                if (delegate != null) {
                    delegate.onSetAnimationEnd(onlineStatus);
                }
            }
        });
    }

    public interface SplashViewDelegate {
        void onSetAnimationEnd(int animationNum);
    }
}
