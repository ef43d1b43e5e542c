/*
 * Shows the time wheels as a 320 dp panel at the end edge, filling the height, with the same
 * behaviour as the portrait picker.
 */
package com.pellarel.timeline.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;

/**
 * The time picker of the landscape screen, at the right edge.
 */
public class HorTimeLineTimeSelectPopupView extends VerTimeLineTimeSelectPopupView {

    public interface AMAlarmTimeSelectDelegate extends VerTimeLineTimeSelectPopupView.AMAlarmTimeSelectDelegate {
    }

    public HorTimeLineTimeSelectPopupView(Context context, String time) {
        super(context, time);
        // Replaces the bottom-anchored layout that the parent constructor set on the content.
        contentLayout.setLayoutParams(new LayoutParams(SizeUtils.dp2px(320), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public HorTimeLineTimeSelectPopupView setDelegate(AMAlarmTimeSelectDelegate delegate) {
        super.setDelegate(delegate);
        return this;
    }
}
