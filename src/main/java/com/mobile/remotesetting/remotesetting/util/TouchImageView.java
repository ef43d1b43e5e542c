/*
 * Zoom and pan live in one matrix, zoomMatrix, and the current factor is tracked in scale. The
 * pinch listener and the scroll listener both change the matrix and then call applyMatrix.
 * applyMatrix clamps the translation, combines the matrix with a stretch of the drawable to the
 * view size, and sets the result as the image matrix. onTouchEvent feeds each enabled event to
 * both detectors. resetZoom clears the state and goes back to FIT_XY.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that zooms with two fingers (1x to 4x) and moves with one while zoomed; a single tap
 * goes to the delegate (onClickSingle), and resetZoom brings the whole picture back.
 */
public class TouchImageView extends ImageView {
	private static final float MAX_SCALE = 4f;

	private final Matrix zoomMatrix = new Matrix();
	private float scale = 1f;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private TouchImageViewDelegate delegate;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// The requested scale is clamped first and the factor is recomputed from it, so a
				// pinch past a limit only reaches the limit. At scale 3.5 a factor of 2 gives
				// target 4 and an applied factor of about 1.14.
				float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
				factor = target / scale;
				scale = target;
				zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (delegate != null) {
					delegate.onClickSingle();
				}
				return performClick();
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Panning happens only while zoomed; at 1x the picture already fills the view and
				// has nowhere to move.
				if (scale > 1f) {
					zoomMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}
		});
	}

	private void applyMatrix() {
		// the picture fills the view at 1x, so at scale s it may move at most (s - 1) view sizes
		float[] values = new float[9];
		zoomMatrix.getValues(values);
		float minX = getWidth() * (1 - scale);
		float minY = getHeight() * (1 - scale);
		// The translation must lie between minX and 0. At scale 2 on a 500-pixel-wide view it
		// stays between -500 and 0, so no edge of the picture comes inside the view.
		values[Matrix.MTRANS_X] = Math.max(minX, Math.min(0, values[Matrix.MTRANS_X]));
		values[Matrix.MTRANS_Y] = Math.max(minY, Math.min(0, values[Matrix.MTRANS_Y]));
		zoomMatrix.setValues(values);
		Matrix drawMatrix = new Matrix();
		if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0 && getDrawable().getIntrinsicHeight() > 0) {
			// Stretching the drawable to exactly the view's size, as FIT_XY does, gives the 1x
			// base that the zoom is applied on top of. A drawable with no intrinsic size keeps the
			// identity.
			drawMatrix.setScale((float) getWidth() / getDrawable().getIntrinsicWidth(),
					(float) getHeight() / getDrawable().getIntrinsicHeight());
		}
		drawMatrix.postConcat(zoomMatrix);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(drawMatrix);
	}

	/** 回到原始大小 */
	public void resetZoom() {
		scale = 1f;
		zoomMatrix.reset();
		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view does not consume its touches, so they go back up to its parent.
		if (!isEnabled()) {
			return false;
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Enabled touches are always claimed so the view keeps receiving the moves and the up of
		// each gesture.
		return true;
	}

	public void setDelegate(TouchImageViewDelegate delegate) {
		this.delegate = delegate;
	}

	public interface TouchImageViewDelegate {
		void onClickSingle();
	}
}
