/*
 * Draws a scanning frame over whatever lies beneath it: a square whose side is 70% of the view's
 * width, centred across, with its centre at 40% of the height. The area around the square is
 * dimmed and the square gets a white outline. The four edge getters derive everything from the
 * current size, so before layout they all give 0.
 */
package com.pellarel.scancode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The scan frame over the camera preview: a square of 70% of the view's width, centred a little
 * above the middle, with the rest dimmed.
 */
public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context) {
        super(context);
    }

    private float side() {
        return getWidth() * 0.7f;
    }

    public float getFramePaddingLeft() {
        return (getWidth() - side()) / 2f;
    }

    public float getFramePaddingRight() {
        return getFramePaddingLeft() + side();
    }

    public float getFrameTop() {
        // Example: a 1000 by 2000 view gives a side of 700, left 150, right 850, top 800 - 350 =
        // 450 and bottom 1150. The max keeps the top at 0 on a short, wide view.
        return Math.max(0f, getHeight() * 0.4f - side() / 2f);
    }

    public float getFrameBottom() {
        return getFrameTop() + side();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float l = getFramePaddingLeft(), r = getFramePaddingRight(), t = getFrameTop(), b = getFrameBottom();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        // The four dim rectangles tile the area outside the frame without overlap: full-width
        // bands above and below it, then side strips only between its top and bottom.
        canvas.drawRect(0, 0, getWidth(), t, paint);
        canvas.drawRect(0, b, getWidth(), getHeight(), paint);
        canvas.drawRect(0, t, l, b, paint);
        canvas.drawRect(r, t, getWidth(), b, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.WHITE);
        canvas.drawRect(l, t, r, b, paint);
    }
}
