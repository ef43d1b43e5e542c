package com.dradatro.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The white flash over the screen when a snapshot is taken: it fades out and takes itself away.
 */
public class SplashView extends View {

    /** The screen that shows the flash. */
    public interface SplashViewDelegate {
    }

    private static final long FLASH_MILLIS = 300;

    private SplashViewDelegate delegate;

    public SplashView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(SplashViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** Starts the flash after the delay given in milliseconds. */
    public void showAnimation(long delay) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setStartOffset(delay);
        animation.setDuration(FLASH_MILLIS);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                post(() -> {
                    if (getParent() instanceof ViewGroup) {
                        ((ViewGroup) getParent()).removeView(SplashView.this);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }
}
