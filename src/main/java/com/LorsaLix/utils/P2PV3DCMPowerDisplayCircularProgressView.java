/*
 * Draws a ring in two strokes: a light grey full circle as the track, then an arc over it in the
 * progress colour that covers the progress's share of the circle. Changing the progress or the
 * colour redraws the view.
 */
package com.LorsaLix.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows the battery level: a grey track with an arc of the level's share in the
 * progress colour.
 */
public class P2PV3DCMPowerDisplayCircularProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int progColor = Color.rgb(0x41, 0xD2, 0x28);

    public P2PV3DCMPowerDisplayCircularProgressView(Context context) {
        super(context);
    }

    public P2PV3DCMPowerDisplayCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped to 0..100, so the sweep below stays within 0° to 360°.
        // For example, 130 is stored as 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Takes a colour resource. */
    public void setProgColor(int colorRes) {
        this.progColor = getResources().getColor(colorRes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, so the ring keeps its proportions in a
        // non-square view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        // The oval's edge is the stroke's centre line, so insetting by a full stroke leaves a
        // margin of half a stroke around the ring.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(progColor);
        // The arc starts at the top (-90°) and sweeps 3.6° per percent. For example, 25 sweeps 90°
        // clockwise to the right-hand side.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
