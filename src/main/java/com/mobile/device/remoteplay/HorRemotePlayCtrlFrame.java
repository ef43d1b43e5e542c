/*
 * The overlay for landscape playback. An inner layout holds a 48 dp button at the right edge plus
 * the adapter's title, time-shaft and bottom views, and the whole inner layout is shown or hidden
 * as one unit. Showing it through onUse, or ending a touch, schedules hideTask on the main looper;
 * each call removes the pending task first, so only the last one counts. The three containers
 * inside the time shaft borrow views from elsewhere: each reset method detaches a view and
 * remembers its old layout params, and each clear method gives those params back before emptying
 * the container.
 */
package com.mobile.device.remoteplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.mobile.EasyLive.R;
import com.mobile.common.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 横屏控制框: the floating controls over the landscape playback. The adapter's title bar sits on
 * top, its time shaft and bottom bar below, and a button floats at the right edge. The controls
 * hide by themselves a few seconds after the last touch unless the frame is locked.
 */
public class HorRemotePlayCtrlFrame extends RelativeLayout {

    /**
     * In milliseconds: 5000, so the controls hide five seconds after the last reschedule.
     */
    private static final long HIDE_DELAY = 5 * 1000;

    private final RelativeLayout inSide;
    private final ImageView rightSuspendView;
    private LinearLayout timeShaftLeftLl;
    private LinearLayout timeShaftRightLl;
    private LinearLayout datePickLeftLl;
    private ScrollView custumDateView;
    private boolean isLock;
    /** the params each view had in its portrait parent, given back when the frame lets it go */
    private final Map<View, ViewGroup.LayoutParams> portraitParams = new HashMap<View, ViewGroup.LayoutParams>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            // The calendar keeps the controls up while it is open.
            if (!isLock && (custumDateView == null || custumDateView.getVisibility() != View.VISIBLE)) {
                // INVISIBLE rather than GONE keeps the inner layout measured, so its children keep
                // their positions for the next show.
                inSide.setVisibility(View.INVISIBLE);
            }
        }
    };

    public HorRemotePlayCtrlFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner layout fills the frame; the controls and the bars all live inside it, so one
        // visibility change covers them all.
        inSide = new RelativeLayout(context);
        addView(inSide, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rightSuspendView = new ImageView(context);
        // 48 dp and 16 dp are converted to pixels for the current screen density.
        int size = DensityUtil.dip2px(context, 48);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = DensityUtil.dip2px(context, 16);
        rightSuspendView.setContentDescription(context.getString(R.string.device_remoteplay_capture));
        inSide.addView(rightSuspendView, params);
    }

    /**
     * Places the adapter's bars: the title on top, the bottom bar at the foot and the time
     * shaft right above it.
     */
    public void setAdapter(HorRemotePlayCtrlFrameAdapter adapter) {
        View title = adapter.getTitleView();
        View timeShaft = adapter.getTimeShaftView();
        View bottom = adapter.getBottomView();
        // The bottom bar needs its id before the time shaft's ABOVE rule refers to it.
        title.setId(R.id.hor_remoteplay_frame_title);
        bottom.setId(R.id.hor_remoteplay_frame_bottom);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The title and bottom bar are added first, then the time shaft, which is placed just
        // above the bottom bar.
        inSide.addView(title, titleParams);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        inSide.addView(bottom, bottomParams);
        LayoutParams timeShaftParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        timeShaftParams.addRule(RelativeLayout.ABOVE, R.id.hor_remoteplay_frame_bottom);
        inSide.addView(timeShaft, timeShaftParams);
        // These containers are looked up inside the adapter's time-shaft view; if an id is absent
        // the field stays null.
        timeShaftLeftLl = (LinearLayout) timeShaft.findViewById(R.id.ll_hor_remoteplay_timeshaft_left);
        timeShaftRightLl = (LinearLayout) timeShaft.findViewById(R.id.ll_hor_remoteplay_timeshaft_right);
        datePickLeftLl = (LinearLayout) timeShaft.findViewById(R.id.ll_hor_remoteplay_datepick_left);
    }

    public void setCustumDateView(ScrollView view) {
        this.custumDateView = view;
    }

    public ImageView getRightSuspendView() {
        return rightSuspendView;
    }

    /** shows the controls and starts the count to hide them again */
    public void onUse() {
        inSide.setVisibility(View.VISIBLE);
        restartHide();
    }

    private void restartHide() {
        // Removing before posting leaves at most one pending hide, timed from this call.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, HIDE_DELAY);
    }

    /**
     * Toggles the controls: hiding drops the pending task, and showing goes through onUse so the
     * countdown starts again.
     */
    public void onClickChangeLevitationView() {
        if (inSide.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(hideTask);
            inSide.setVisibility(View.INVISIBLE);
        } else {
            onUse();
        }
    }

    public int getVisibilityInSide() {
        return inSide.getVisibility();
    }

    public void onTouchCancel() {
        restartHide();
    }

    public void onTouchUp() {
        restartHide();
    }

    /** hides the controls and keeps them hidden, while the landscape device list shows */
    public void setFrameLockOnHide() {
        // While the lock is on, hideTask does nothing even if it was posted earlier.
        isLock = true;
        handler.removeCallbacks(hideTask);
        inSide.setVisibility(View.INVISIBLE);
    }

    public void setFrameUnlock() {
        // Unlocking does not show the controls; it only schedules the next hide.
        isLock = false;
        restartHide();
    }

    public void clearTimeShaftLeftView() {
        release(timeShaftLeftLl);
    }

    public void clearTimeShaftRightView() {
        release(timeShaftRightLl);
    }

    public void clearDatePickLeftView() {
        release(datePickLeftLl);
    }

    private void release(ViewGroup container) {
        // Each child gets back the params it had before detach; a child that never went through
        // detach keeps its current params.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            ViewGroup.LayoutParams params = portraitParams.remove(child);
            if (params != null) {
                child.setLayoutParams(params);
            }
        }
        // The views are removed only after their old params are restored, so the caller can add
        // them back to their former parent as they were.
        container.removeAllViews();
    }

    public void resetTimeShaftLeftView(View view) {
        detach(view);
        // The container's own LinearLayout params replace the view's params for as long as it sits
        // here.
        timeShaftLeftLl.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void resetTimeShaftRightView(View view) {
        detach(view);
        timeShaftRightLl.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void resetDatePickLeftView(View view) {
        detach(view);
        datePickLeftLl.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void detach(View view) {
        // The params are saved only on the first move: a view taken from its portrait parent into
        // the left container and then into the right one still maps to its portrait params, not
        // the LinearLayout ones.
        if (view.getLayoutParams() != null && !portraitParams.containsKey(view)) {
            portraitParams.put(view, view.getLayoutParams());
        }
        // addView fails for a view that already has a parent, so the view is first removed from
        // wherever it currently sits.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
