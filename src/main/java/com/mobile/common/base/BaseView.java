/*
 * Base compound view. The constructor calls the subclass hooks in a fixed order: inflate, find the
 * child views, then attach listeners. Every click that reaches onClick is passed on to
 * onClickListener, and the delegate is an untyped target that subclasses cast when they handle
 * clicks.
 */
package com.mobile.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 文件名：	 BaseView.java
 */
public abstract class BaseView extends LinearLayout implements View.OnClickListener {
	protected Context context;
	protected Object delegate;

	protected View view;

	protected abstract void setInflate();

	protected abstract void initViews();

	protected abstract void addListener();

	protected abstract void onClickListener(View view);

	public abstract void initData(Object... objects);

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setInflate();
		initViews();
		addListener();
	}

	@Override
	public void onClick(View view) {
		onClickListener(view);
	}

	public void setDelegate(Object delegate) {
		this.delegate = delegate;
	}

}
