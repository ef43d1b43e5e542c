package com.mobile.common.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Loading overlay with a spinner. It starts hidden; while shown it takes the touches, so the views
 * behind it get no clicks until the work it waits for is done.
 */
public class CircleProgressBarView extends LinearLayout {

	public CircleProgressBarView(Context context) {
		this(context, null);
	}

	public CircleProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setVisibility(GONE);
	}

	/** 显示提示框 */
	public void showProgressBar() {
		setVisibility(VISIBLE);
	}

	/** 隐藏提示框 */
	public void hideProgressBar() {
		setVisibility(GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return getVisibility() == VISIBLE || super.onTouchEvent(event);
	}
}
