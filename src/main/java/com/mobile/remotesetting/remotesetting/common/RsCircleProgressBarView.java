package com.mobile.remotesetting.remotesetting.common;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.common.common.CircleProgressBarView;

/**
 * The remote-setting module's busy indicator: the app's CircleProgressBarView (showProgressBar,
 * hideProgressBar; it swallows touches while shown).
 */
public class RsCircleProgressBarView extends CircleProgressBarView {

	public RsCircleProgressBarView(Context context) {
		super(context);
	}

	public RsCircleProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
