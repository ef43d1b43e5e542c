/*
 * Keeps one checked flag that onDraw turns into the colours and the knob's side. setChecked
 * redraws only on a real change and tells no one, while toggle, which taps call with notify on,
 * also tells the listener.
 */
package com.mobile.commonlibrary.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a track with a knob (blue on, grey off); a tap flips it.
 */
public class AssSwitchButton extends View {
    private static final int COLOR_ON = 0xFF1976D2;
    private static final int COLOR_OFF = 0xFFBDBDBD;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(AssSwitchButton view, boolean isChecked);
    }

    public AssSwitchButton(Context context) {
        this(context, null);
    }

    public AssSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Taps always notify; code that flips the switch itself can call toggle(false) or
        // setChecked to stay silent.
        setOnClickListener(v -> toggle(true));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    /** Flips the switch; the listener hears of it when asked. */
    public void toggle(boolean notify) {
        setChecked(!checked);
        if (notify && listener != null) {
            // The listener gets the value after the flip.
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 44 by 24 dp unless the parent fixes a size; at density 2 that is 88 by 48
        // pixels.
        setMeasuredDimension(resolveSize((int) (44 * d), widthMeasureSpec), resolveSize((int) (24 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        track.set(0, 0, w, h);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        // A corner radius of half the height rounds the track's ends into semicircles.
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob's centre sits one half-height in from the end of its side, and the knob is 3 px
        // smaller than the track's ends: at 88 by 48, on puts its centre at 64 with radius 21.
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }
}
