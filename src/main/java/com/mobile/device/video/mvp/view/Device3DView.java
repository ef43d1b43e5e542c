/*
 * Lets the user drag a red outline box inside fixed pixel bounds, and on release reports either
 * one point or a start and end point to the delegate. ACTION_DOWN fixes the anchor. Each
 * ACTION_MOVE rebuilds the box from the anchor and the finger, so any drag direction works.
 * ACTION_UP clears the box and converts the coordinates, scaling them to 0..10000 against maxRight
 * and maxBottom. A new press within one second of the last release is ignored.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.common.po.LocationPoint;

public class Device3DView extends View {

	private Paint mPaint = null;
	private Rect rect = new Rect(0, 0, 0, 0);

	private int downX = 0;
	private int downY = 0;
	/**
	 * True between gestures. MOVE events are dropped while it is set, and UP reports only after an
	 * accepted DOWN has cleared it.
	 */
	private boolean isStop = true;
	private long lastCall_draw_Time = 0;
	private final long DOUBLE_CLICK_TIME_DELAY = 1000;
	private int upX = 0;
	private int upY = 0;
	private Mfrm3DViewDelegate delegate;
	private Context context;
	private int maxLeft;
	private int maxRight;
	private int maxTop;
	private int maxBottom;

	public Device3DView(Context context, int maxLeft, int maxTop, int maxRight, int maxBottom) {
		super(context);
		mPaint = new Paint();
		this.context = context;
		this.maxLeft = maxLeft;
		this.maxTop = maxTop;
		this.maxBottom = maxBottom;
		this.maxRight = maxRight;
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);// 空心
		mPaint.setStrokeWidth(5); // 粗细
		mPaint.setAlpha(100); // 透明
		mPaint.setColor(Color.RED);// 颜色

	}

	public void setDelegate(Mfrm3DViewDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(rect, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();
		// Touches outside the bounds are swallowed, except UP, which must still run so the box is
		// cleared and the gesture ends.
		if ((x < maxLeft || x > maxRight || (y > maxBottom || y < maxTop)) && event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Example: a release at 5000 ms blocks presses until 6000 ms, so isStop stays true and
			// that whole gesture reports nothing.
			if (System.currentTimeMillis() - lastCall_draw_Time <= DOUBLE_CLICK_TIME_DELAY) {
				return true;
			}
			isStop = false;
			rect.left = x;
			rect.top = y;
			rect.right = rect.left;
			rect.bottom = rect.top;
			downX = x;
			downY = y;
			invalidate(rect);
			break;
		case MotionEvent.ACTION_MOVE: {
			if (isStop) {
				return true;
			}
			// Copy of the previous box, so the invalidated area also covers where the old outline
			// was drawn.
			Rect updateRect = new Rect(rect.left, rect.top, rect.right, rect.bottom);
			// A finger exactly level with the anchor on either axis matches none of the four
			// cases, and the box keeps its last shape.
			if (x > downX && y > downY) {
				rect.left = downX;
				rect.top = downY;
				rect.right = x;
				rect.bottom = y;
			}
			if (x > downX && y < downY) {
				rect.left = downX;
				rect.bottom = downY;
				rect.right = x;
				rect.top = y;
			}
			if (x < downX && y > downY) {
				rect.right = downX;
				rect.top = downY;
				rect.left = x;
				rect.bottom = y;
			}
			if (x < downX && y < downY) {
				rect.right = downX;
				rect.bottom = downY;
				rect.left = x;
				rect.top = y;
			}
			updateRect.union(x, y);
			invalidate(updateRect);
		}
			break;
		case MotionEvent.ACTION_UP:
			lastCall_draw_Time = System.currentTimeMillis();
			// Clamps the release point into the bounds. Only the end point uses these values; the
			// tap test below uses the raw x and y.
			upX = Math.max(maxLeft, Math.min(x, maxRight));
			upY = Math.max(maxTop, Math.min(y, maxBottom));
			if (!isStop) {
				set3Dloc(x, y); // 设置3D坐标值
			}
			isStop = true;
			downX = 0;
			downY = 0;
			// 清除矩形坐标
			rect.setEmpty();
			invalidate();
			break;

		default:
			break;
		}
		return true;
	}

	private void set3Dloc(int x, int y) {

		// A release within 30 px of the anchor on both axes counts as a tap and reports type 1
		// with the anchor alone.
		if (Math.abs(x - downX) <= 30 && Math.abs(y - downY) <= 30) {
			LocationPoint[] points = new LocationPoint[1];
			LocationPoint point = new LocationPoint();
			// Example: downX 300 with maxRight 1200 gives 300 * 10000 / 1200 = 2500. Integer
			// division drops any remainder.
			point.setXP(downX * 10000 / maxRight);
			point.setYP(downY * 10000 / maxBottom);
			points[0] = point;
			if (null != delegate) {
				delegate.onClickSet3DPoint(1, points);
			}

		} else {
			LocationPoint[] points = new LocationPoint[2];
			LocationPoint pointStart = new LocationPoint();
			LocationPoint pointEnd = new LocationPoint();
			pointStart.setXP(downX * 10000 / maxRight);
			pointStart.setYP(downY * 10000 / maxBottom);
			pointEnd.setXP(upX * 10000 / maxRight);
			pointEnd.setYP(upY * 10000 / maxBottom);
			points[0] = pointStart;
			points[1] = pointEnd;
			if (null != delegate) {
				delegate.onClickSet3DPoint(2, points);
			}
		}

	}

	public interface Mfrm3DViewDelegate {
		void onClickSet3DPoint(int type, LocationPoint[] points);
	}

}
