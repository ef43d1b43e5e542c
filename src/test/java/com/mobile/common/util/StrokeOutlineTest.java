/*
 * Draws a stroke on a DrawViewSurface laid out at 400 by 400 by feeding it one synthetic touch
 * sequence: down, then moves, then up. The surface is given its own bitmap-backed canvas to draw
 * into. The result is read from isHaveInterSection, which these cases expect to be true for the
 * L-shaped stroke and false for the strokes that cross, including one that crosses only by its
 * closing side back to the first point.
 */
package com.mobile.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mobile.device.alert.DrawViewSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A line drawn for a line-crossing alarm is refused when it crosses itself (RectangleUtil). */
@RunWith(RobolectricTestRunner.class)
public class StrokeOutlineTest {

	private static boolean draw(int[][] points) {
		DrawViewSurface surface = new DrawViewSurface(RuntimeEnvironment.getApplication());
		surface.layout(0, 0, 400, 400);
		surface.mCanvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			// The first point is ACTION_DOWN, the last is ACTION_UP, and any point between them is
			// ACTION_MOVE; events are 20 ms apart, so the fifth point of five lands at t+80.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			surface.onTouchEvent(MotionEvent.obtain(t, t + i * 20, action, points[i][0], points[i][1], 0));
		}
		return surface.isHaveInterSection();
	}

	@Test
	public void crossingStrokeIsRefused() {
		// The first stroke is an L down the left side and along the bottom; the second runs both
		// diagonals of the square, which cross at 200,200.
		assertTrue(draw(new int[][]{{50, 50}, {50, 200}, {50, 350}, {200, 350}, {350, 350}}));
		assertFalse(draw(new int[][]{{50, 50}, {350, 350}, {350, 50}, {50, 350}}));
	}

	@Test
	public void strokeWhoseClosingSideCrossesIsRefused() {
		// a Z: its last corner goes back to the first across the diagonal
		assertFalse(draw(new int[][]{{50, 50}, {350, 50}, {50, 350}, {350, 350}}));
	}
}
