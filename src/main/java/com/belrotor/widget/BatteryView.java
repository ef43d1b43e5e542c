/*
 * A custom view that redraws from its size and power on each onDraw. It draws a gray stroked body,
 * a gray filled cap in the right tenth of its width, then a coloured fill whose width grows with
 * power. setPower clamps the value and invalidates to trigger a redraw.
 */
package com.belrotor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery drawn as an outline with a cap and a fill as wide as the power (0 to 100): green,
 * orange under 50, red under 20.
 */
public class BatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int power = 100;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPower(int power) {
        // Clamped to 0 to 100: 130 becomes 100 and -5 becomes 0.
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    public int getPower() {
        return power;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The stroke is a tenth of the height but never less than 1 px.
        float stroke = Math.max(1f, h / 10f);
        float capWidth = w / 10f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        // Inset by half the stroke so the outline stays inside the view and left of the cap.
        rect.set(stroke / 2, stroke / 2, w - capWidth - stroke / 2, h - stroke / 2);
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.FILL);
        // The cap uses the same gray and spans the middle third of the height.
        canvas.drawRect(w - capWidth, h / 3f, w, h * 2f / 3f, paint);
        // Red below 20, orange from 20 to 49, green from 50.
        paint.setColor(power < 20 ? Color.RED : power < 50 ? 0xFFFF9800 : 0xFF4CAF50);
        float inner = w - capWidth - stroke * 2;
        // The inner width leaves out the cap and two strokes. For w 100 and h 40: stroke is 4, cap
        // is 10 and inner is 82, so power 50 fills from 4 to 45, and full power reaches 86, the
        // outline's inner edge.
        rect.set(stroke, stroke, stroke + inner * power / 100f, h - stroke);
        canvas.drawRect(rect, paint);
    }
}
