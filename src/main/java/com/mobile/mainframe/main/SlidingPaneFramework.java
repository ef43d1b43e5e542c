package com.mobile.mainframe.main;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主界面的侧滑框架：第一个子View是菜单，第二个是内容。
 * While the home screen stands in landscape (the video fills the screen) a swipe does not pull
 * the menu out; MainActivity still opens and closes it by code.
 */
public class SlidingPaneFramework extends SlidingPaneLayout {
    private MainActivity activity;

    public SlidingPaneFramework(Context context) {
        super(context);
    }

    public SlidingPaneFramework(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingPaneFramework(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    private boolean isLandscape() {
        return activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isLandscape() && !isOpen()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isLandscape() && !isOpen()) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
