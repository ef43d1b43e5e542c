/*
 * Builds its rows in onCreate from a fixed table of intervals, keeping those inside the range
 * given by setRange. The chosen row's text, such as "30s", goes to the delegate.
 */
package com.LorsaLix.ipcconfig.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.lxj.xpopup.core.BasePopupView;

/**
 * Lists the wake-up intervals the device allows (its range, in ms) as "Ns" rows; a row closes the
 * popup and hands its text to the delegate.
 */
public class P2PV3DCMDeviceWakeUpTimeIntervalPop extends BasePopupView {

    /**
     * These are seconds while the range is in milliseconds, so each value is multiplied by 1000
     * before the check.
     */
    private static final int[] INTERVAL_SECONDS = {10, 30, 60, 120, 300, 600, 1800, 3600};

    public interface DCMDeviceWakeUpTimeIntervalPopDelegate {
        void onTimeIntervalItemSelect(String timeInterval);
    }

    private DCMDeviceWakeUpTimeIntervalPopDelegate delegate;
    private int start;
    private int end;

    public P2PV3DCMDeviceWakeUpTimeIntervalPop(Context context) {
        super(context);
    }

    /**
     * onCreate reads the range, so set it before the popup is created; left unset, start and end
     * are 0 and every interval is listed.
     */
    public P2PV3DCMDeviceWakeUpTimeIntervalPop setRange(int start, int end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public P2PV3DCMDeviceWakeUpTimeIntervalPop setDelegate(DCMDeviceWakeUpTimeIntervalPopDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.p2pv3_dcm_pop_wake_up_time_interval;
    }

    @Override
    protected void onCreate() {
        LinearLayout list = findViewById(R.id.ll_pop_time_interval_list);
        for (int seconds : INTERVAL_SECONDS) {
            // An end of 0 or below means no upper bound. Example: a range of 30000 to 600000 keeps
            // 30s through 600s and drops 10s, 1800s and 3600s.
            if (seconds * 1000 < start || (end > 0 && seconds * 1000 > end)) {
                continue;
            }
            final String text = seconds + "s";
            TextView row = (TextView) inflate(getContext(), R.layout.p2pv3_dcm_item_time_interval, null);
            row.setText(text);
            row.setOnClickListener(v -> {
                dismiss();
                if (delegate != null) {
                    delegate.onTimeIntervalItemSelect(text);
                }
            });
            list.addView(row);
        }
    }
}
