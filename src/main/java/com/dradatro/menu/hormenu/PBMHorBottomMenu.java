/*
 * Builds in code a vertical strip: a 36 dp bar of three text labels above a 48 dp CWTimeShaft. The
 * menu raises only one event of its own, the date label click, which goes to
 * PBMHorBottomMenuDelegate. Time shaft events go to the CWTimeShaft.TimeShaftViewDelegate that is
 * passed straight through. The menu keeps no play state; callers fill the labels and push the
 * files and the play time into the shaft.
 */
package com.dradatro.menu.hormenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.pellarel.timeshaft.CWTimeShaft;

import java.util.Calendar;
import java.util.List;

/**
 * The bottom bar in landscape: the day (a click opens the calendar), the record type, the play
 * time and the day's time shaft, which reports drags to the time shaft delegate.
 */
public class PBMHorBottomMenu extends LinearLayout {

    /**
     * This is the only callback the bar raises itself, and only from the date label.
     */
    public interface PBMHorBottomMenuDelegate {
        void hbm_onCalendarClick();
    }

    private PBMHorBottomMenuDelegate delegate;
    private final TextView dateText;
    private final TextView recordTypeText;
    private final TextView secondsText;
    private final CWTimeShaft timeShaft;

    public PBMHorBottomMenu(Context context) {
        this(context, null);
    }

    public PBMHorBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0x66000000);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        dateText = text(bar);
        // The delegate is read when the click happens, so it may be set after construction; with
        // no delegate set, a click does nothing.
        dateText.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.hbm_onCalendarClick();
            }
        });
        recordTypeText = text(bar);
        secondsText = text(bar);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(36)));
        timeShaft = new CWTimeShaft(context);
        // The scale unit is set once here and handed to CWTimeShaft unchanged.
        timeShaft.setScaleUnit(600, 5);
        addView(timeShaft, new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48)));
    }

    /**
     * Creates a white, centred label with 12 dp of padding on each side and adds it to the bar at
     * wrap width and full bar height. Labels line up left to right in call order: date, record
     * type, then seconds.
     */
    private TextView text(LinearLayout bar) {
        TextView text = new TextView(getContext());
        text.setTextColor(0xFFFFFFFF);
        text.setGravity(Gravity.CENTER);
        text.setPadding(SizeUtils.dp2px(12), 0, SizeUtils.dp2px(12), 0);
        bar.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return text;
    }

    public void setPBMHorBottomMenuDelegate(PBMHorBottomMenuDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The delegate goes straight to the shaft and replaces any delegate already set there.
     */
    public void setTimeShaftDelegate(CWTimeShaft.TimeShaftViewDelegate timeShaftDelegate) {
        timeShaft.setDelegate(timeShaftDelegate);
    }

    public void refreshTimeShaft(List<TDHardPlayFile> playFiles, Calendar time) {
        timeShaft.refreshTimeShaft(playFiles, time);
    }

    public void updatePlayTime(Calendar time) {
        timeShaft.updatePlayTime(time);
    }

    public void setDateText(String date) {
        dateText.setText(date);
    }

    public void setRecordType(String recordType) {
        recordTypeText.setText(recordType);
    }

    /**
     * GONE rather than INVISIBLE, so the seconds label moves left into the space that is freed.
     */
    public void setRecordTypeVisible(boolean visible) {
        recordTypeText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSecondsText(String seconds) {
        secondsText.setText(seconds);
    }
}
