package com.mobile.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A joystick: a round pad with a knob that follows the finger inside it. While held, it tells its
 * listener which of eight directions the knob points to (or the centre, near the middle), each
 * time that direction changes; onStart and onFinish mark the touch and the release.
 */
public class RockerView extends View {

	public enum CallBackMode {
		/** The listener hears a direction only when it differs from the last one. */
		CALL_BACK_MODE_STATE_CHANGE
	}

	public enum DirectionMode {
		/** Eight directions, 45 degrees apart, each centred on its axis or diagonal. */
		DIRECTION_8
	}

	public enum Direction {
		DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN,
		DIRECTION_UP_LEFT, DIRECTION_UP_RIGHT, DIRECTION_DOWN_LEFT, DIRECTION_DOWN_RIGHT,
		DIRECTION_CENTER
	}

	public interface OnShakeListener {
		void onStart();

		void direction(Direction direction);

		void onFinish();
	}

	/** Counter-clockwise from "right", one a 45 degree sector. */
	private static final Direction[] SECTORS = {Direction.DIRECTION_RIGHT, Direction.DIRECTION_UP_RIGHT,
			Direction.DIRECTION_UP, Direction.DIRECTION_UP_LEFT, Direction.DIRECTION_LEFT,
			Direction.DIRECTION_DOWN_LEFT, Direction.DIRECTION_DOWN, Direction.DIRECTION_DOWN_RIGHT};

	private final Paint padPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnShakeListener listener;
	private Direction lastDirection = Direction.DIRECTION_CENTER;
	private float knobX = -1;
	private float knobY = -1;

	public RockerView(Context context) {
		this(context, null);
	}

	public RockerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		padPaint.setColor(Color.parseColor("#33000000"));
		knobPaint.setColor(Color.parseColor("#FF3F8FD2"));
	}

	public void setCallBackMode(CallBackMode mode) {
		// the one mode there is: a direction is told when it changes
	}

	public void setOnShakeListener(DirectionMode directionMode, OnShakeListener listener) {
		this.listener = listener;
	}

	/** Called when the view is dropped; the pad and knob are drawn with paints, so no bitmap is held to free. */
	public void clearBitmap() {
	}

	private float padRadius() {
		return Math.min(getWidth(), getHeight()) / 2f;
	}

	private float knobRadius() {
		return padRadius() / 3f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, padRadius(), padPaint);
		canvas.drawCircle(knobX < 0 ? cx : knobX, knobY < 0 ? cy : knobY, knobRadius(), knobPaint);
	}

	/** The direction from the pad's centre to (x, y); the centre within a fifth of the pad. */
	Direction directionOf(float x, float y) {
		float dx = x - getWidth() / 2f;
		float dy = getHeight() / 2f - y;
		if (Math.hypot(dx, dy) < padRadius() / 5f) {
			return Direction.DIRECTION_CENTER;
		}
		double angle = Math.toDegrees(Math.atan2(dy, dx));
		if (angle < 0) {
			angle += 360;
		}
		return SECTORS[(int) ((angle + 22.5) / 45) % 8];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastDirection = Direction.DIRECTION_CENTER;
				if (listener != null) {
					listener.onStart();
				}
				moveKnob(event.getX(), event.getY());
				return true;
			case MotionEvent.ACTION_MOVE:
				moveKnob(event.getX(), event.getY());
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				knobX = -1;
				knobY = -1;
				lastDirection = Direction.DIRECTION_CENTER;
				invalidate();
				if (listener != null) {
					listener.onFinish();
				}
				return true;
			default:
				return true;
		}
	}

	private void moveKnob(float x, float y) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float max = padRadius() - knobRadius();
		double distance = Math.hypot(x - cx, y - cy);
		if (distance > max && distance > 0) {
			// the knob stays on the pad's rim in the finger's direction
			x = (float) (cx + (x - cx) * max / distance);
			y = (float) (cy + (y - cy) * max / distance);
		}
		knobX = x;
		knobY = y;
		invalidate();
		Direction direction = directionOf(x, y);
		if (direction != lastDirection) {
			lastDirection = direction;
			if (listener != null) {
				listener.direction(direction);
			}
		}
	}
}
