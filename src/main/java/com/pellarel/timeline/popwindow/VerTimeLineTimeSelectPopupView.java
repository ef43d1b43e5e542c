/*
 * Builds three wheels, hours 0 to 23 and minutes and seconds 0 to 59, each shown with two digits,
 * with cancel and confirm buttons under them. Confirming reads the wheels, dismisses, and hands
 * HH:mm:ss to the delegate. Cancelling dismisses and tells the delegate. The wheels are set by
 * updateQueryTime, which the constructor calls with the given time and setDelegate calls again
 * with the stored one.
 */
package com.pellarel.timeline.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.pellarel.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Hour, minute and second wheels to pick the time to play from, answered as "HH:mm:ss". Without a
 * time given, the wheels start at the time shown on the time line.
 */
public class VerTimeLineTimeSelectPopupView extends BasePopupView {

    public interface AMAlarmTimeSelectDelegate {
        void onClickTimeSure(String str);

        void onCancel();

        Calendar getOsdCalendar();
    }

    private AMAlarmTimeSelectDelegate delegate;
    private String queryTime;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker secondPicker;
    /**
     * Protected so the landscape subclass can replace its layout params.
     */
    protected final LinearLayout contentLayout;

    public VerTimeLineTimeSelectPopupView(Context context, String time) {
        super(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        hourPicker = picker(23);
        minutePicker = picker(59);
        secondPicker = picker(59);
        wheels.addView(hourPicker);
        wheels.addView(minutePicker);
        wheels.addView(secondPicker);
        contentLayout.addView(wheels);

        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context.getString(R.string.cw_cancel));
        cancel.setOnClickListener(v -> {
            dismiss();
            if (delegate != null) {
                delegate.onCancel();
            }
        });
        TextView sure = button(context.getString(R.string.cw_sure));
        sure.setOnClickListener(v -> {
            // Read before dismiss. Locale.US keeps the digits ASCII and %02d pads them, so 9, 5
            // and 0 become 09:05:00.
            String picked = String.format(Locale.US, "%02d:%02d:%02d", hourPicker.getValue(), minutePicker.getValue(), secondPicker.getValue());
            dismiss();
            if (delegate != null) {
                delegate.onClickTimeSure(picked);
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, SizeUtils.dp2px(44), 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, SizeUtils.dp2px(44), 1));
        contentLayout.addView(buttons);
        addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Runs before any delegate is set. A missing or malformed time therefore starts the wheels
        // at the device's current time for now.
        updateQueryTime(time);
    }

    public VerTimeLineTimeSelectPopupView setDelegate(AMAlarmTimeSelectDelegate delegate) {
        this.delegate = delegate;
        // Re-applied once the delegate exists, so a time that did not parse now falls back to the
        // delegate's on-screen time instead of the device clock.
        updateQueryTime(queryTime);
        return this;
    }

    /** Sets the wheels to "HH:mm:ss"; anything else takes the time line's time. */
    public void updateQueryTime(String time) {
        queryTime = time;
        String[] parts = TextUtils.isEmpty(time) ? new String[0] : time.split(":");
        // Needs exactly three parts, so 12:30, with two, falls back. If a later part fails to
        // parse, the fallback overwrites any wheel already set.
        if (parts.length == 3) {
            try {
                hourPicker.setValue(Integer.parseInt(parts[0]));
                minutePicker.setValue(Integer.parseInt(parts[1]));
                secondPicker.setValue(Integer.parseInt(parts[2]));
                return;
            } catch (NumberFormatException e) {
                // falls back to the time line's time
            }
        }
        // getOsdCalendar must not return null, because its fields are read straight away.
        Calendar osd = delegate != null ? delegate.getOsdCalendar() : Calendar.getInstance();
        hourPicker.setValue(osd.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(osd.get(Calendar.MINUTE));
        secondPicker.setValue(osd.get(Calendar.SECOND));
    }

    private NumberPicker picker(int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // Two-digit labels, so 5 shows as 05 on the wheel.
        picker.setFormatter(value -> String.format(Locale.US, "%02d", value));
        return picker;
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(R.color.colorTextTitle));
        return view;
    }
}
