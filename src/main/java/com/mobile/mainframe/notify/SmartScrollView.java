/*
 * Reports to one listener when the scroll has reached the top or the bottom. It checks after each
 * scroll change against the first child's measured height.
 */
package com.mobile.mainframe.notify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 能告知已滑到顶部或底部的 ScrollView。
 */
public class SmartScrollView extends ScrollView {
    private ISmartScrollChangedListener mSmartScrollChangedListener;

    public SmartScrollView(Context context) {
        super(context);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
        mSmartScrollChangedListener = smartScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, the view scrolls as a plain ScrollView does.
        if (mSmartScrollChangedListener == null) {
            return;
        }
        // Top is checked first and ends the check. Content shorter than the view has scrollY 0, so
        // it only ever reports the top.
        if (getScrollY() == 0) {
            mSmartScrollChangedListener.onScrolledToTop();
            return;
        }
        View child = getChildAt(0);
        // For a 1500 px child in a 600 px view, the bottom is reached at scrollY 900, since 900 +
        // 600 ≥ 1500. The report repeats on each scroll change that stays there.
        if (child != null && getScrollY() + getHeight() >= child.getMeasuredHeight()) {
            mSmartScrollChangedListener.onScrolledToBottom();
        }
    }

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }
}
