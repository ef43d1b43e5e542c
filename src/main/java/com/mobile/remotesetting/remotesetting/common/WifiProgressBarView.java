/*
 * Keeps a clamped percentage and a label as its only state. Each setter stores its value and calls
 * invalidate, so onDraw repaints the ring, the arc and the label from that state alone. Drawing
 * uses the largest square in the top-left corner of the view.
 */
package com.mobile.remotesetting.remotesetting.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress: a grey ring, a coloured arc for the percentage (setNum, 0 to 100) and a line
 * of text in the middle (setext).
 */
public class WifiProgressBarView extends View {
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int num = 0;
	private String text = "";

	public WifiProgressBarView(Context context) {
		this(context, null);
	}

	public WifiProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(6 * density);
		ringPaint.setColor(0xFFE0E0E0);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(6 * density);
		arcPaint.setColor(0xFF1E88E5);
		textPaint.setColor(0xFF212121);
		textPaint.setTextSize(14 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** @param num 进度 0-100 */
	public void setNum(int num) {
		// Out-of-range values are pinned, so 150 draws a full circle and -5 draws an empty one.
		this.num = Math.max(0, Math.min(100, num));
		invalidate();
	}

	public int getNum() {
		return num;
	}

	public void setext(String text) {
		this.text = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = ringPaint.getStrokeWidth();
		float size = Math.min(getWidth(), getHeight());
		// Insetting the oval by the stroke width keeps the thick stroke, which is centred on the
		// oval's edge, inside the square.
		oval.set(stroke, stroke, size - stroke, size - stroke);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		// The arc starts at -90 degrees, the top, and sweeps clockwise. At 25 the sweep is 360 *
		// 25 / 100 = 90 degrees, a quarter of the ring.
		canvas.drawArc(oval, -90, 360f * num / 100, false, arcPaint);
		// Subtracting half of descent plus ascent (ascent is negative) moves the baseline so the
		// text is centred vertically rather than sitting above the middle.
		canvas.drawText(text, size / 2, size / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}
}
