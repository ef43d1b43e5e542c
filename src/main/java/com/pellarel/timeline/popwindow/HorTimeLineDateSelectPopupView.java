/*
 * Places the day picker as a 320 dp panel at the end edge, filling the height. It also adds a
 * close callback that fires when cancel is tapped.
 */
package com.pellarel.timeline.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;

/**
 * The day picker of the landscape screen, at the right edge; closing it gives the time line back.
 */
public class HorTimeLineDateSelectPopupView extends VerTimeLineDateSelectPopupView {

    public interface AMAlarmDateSelectDelegate extends VerTimeLineDateSelectPopupView.AMAlarmDateSelectDelegate {
        void onClickClose();
    }

    public HorTimeLineDateSelectPopupView(Context context) {
        super(context);
        // Replaces the bottom-anchored, full-width layout that the parent constructor gave the
        // content.
        contentLayout.setLayoutParams(new LayoutParams(SizeUtils.dp2px(320), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    /**
     * Narrows the delegate type and returns this class for chaining. The base setter can still be
     * called with a plain delegate.
     */
    public HorTimeLineDateSelectPopupView setDelegate(AMAlarmDateSelectDelegate delegate) {
        super.setDelegate(delegate);
        return this;
    }

    @Override
    void onClickCancel() {
        super.onClickCancel();
        // A delegate set through the base setter has no onClickClose, so the close callback only
        // runs when the delegate implements the landscape interface.
        if (getDelegate() instanceof AMAlarmDateSelectDelegate) {
            ((AMAlarmDateSelectDelegate) getDelegate()).onClickClose();
        }
    }
}
