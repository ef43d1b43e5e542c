package com.mobile.remotesetting.remotesetting.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The remote-setting module's view base: the app's BaseView (inflate, find views, add listeners
 * from the constructor; clicks go to onClickListener; a delegate set by the controller).
 */
public abstract class BaseView extends com.mobile.common.base.BaseView {

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
