package com.mobile.device.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mobile.EasyLive.R;

/**
 * The white flash over a play window when a snapshot is taken: it fades out and then tells its
 * delegate, which removes or hides it.
 */
public class SplashView extends FrameLayout {

    private static final long DURATION = 300;

    private MdlgSplashViewDelegate delegate;

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.videoplay_flash_liveview_app);
        setAlpha(0f);
    }

    public void setDelegate(MdlgSplashViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** Flashes; the delegate gets the same number back when the flash has faded. */
    public void showAnimation(final int index) {
        setAlpha(1f);
        animate().alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (delegate != null) {
                    delegate.onSetAnimationEnd(index);
                }
            }
        });
    }

    public interface MdlgSplashViewDelegate {
        void onSetAnimationEnd(int index);
    }
}
