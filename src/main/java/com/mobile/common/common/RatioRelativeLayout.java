package com.mobile.common.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mobile.EasyLive.R;

/**
 * A RelativeLayout whose height is width × ratio when ratio is non-zero; with ratio 0 it measures
 * normally.
 */
public class RatioRelativeLayout extends RelativeLayout {

	private float ratio;
	public RatioRelativeLayout(Context context) {
		super(context);
	}

	public RatioRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the ratio attribute, with default 0 meaning no ratio. The
		// three-argument constructor does not read it, so ratio stays 0 there unless setRatio is
		// called.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioRelativeLayout);
		ratio = typedArray.getFloat(R.styleable.RatioRelativeLayout_ratio, 0.0f);
		typedArray.recycle();
	}

	public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	// 按宽度和比例固定高度
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (ratio != 0.0f) {
			// Example: width 1080 with ratio 0.5625 gives 607.5, truncated to an exact height of
			// 607. An unspecified width with size 0 gives height 0.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(width * ratio),
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The new ratio applies at the next measure pass; this method does not request a layout.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}
