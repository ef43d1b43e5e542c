/*
 * Shows a Sunday-first month grid with a month bar, a line for the play time, and cancel and
 * confirm buttons. The shown month, chosen day, time and record days are fields, and every change
 * rebuilds the whole grid through refresh. Turning the month clears the record days and asks the
 * delegate for the new month's days, which come back through setSelectedDayByRecord. Tapping a day
 * only changes the choice inside the pop-up. Confirming dismisses and hands the day and time to
 * the delegate; the time itself is picked elsewhere and returned through updateTime.
 */
package com.pellarel.timeline.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.pellarel.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar to pick the day (and a time) to play from. Days with records are marked;
 * turning the month asks for that month's record days.
 */
public class VerTimeLineDateSelectPopupView extends BasePopupView {

    public interface AMAlarmDateSelectDelegate {
        void onClickTimeSure(String mQueryDay, String mQueryTime);

        void onClickSelectTime(String oldTime);

        void onMonthChange(int year, int month, int day);
    }

    private static final int COLOR_SELECTED = 0xFF1976D2;
    private static final int COLOR_RECORD = 0xFFFF9800;

    private AMAlarmDateSelectDelegate delegate;
    /**
     * Holds the shown month. refresh pins it to day 1, so adding months never rolls over and its
     * weekday is that of the first.
     */
    private final Calendar month = Calendar.getInstance();
    /**
     * Day numbers within the shown month, not full dates. They are cleared whenever the month
     * turns.
     */
    private final List<Integer> recordDays = new ArrayList<>();
    /**
     * Compared as text with the yyyy-MM-dd string built for each grid cell, so only that exact
     * form highlights a day.
     */
    private String queryDay;
    private String queryTime;
    private final TextView monthView;
    private final GridLayout daysLayout;
    private final TextView timeView;
    /**
     * Protected so the landscape subclasses can replace its layout params after this constructor
     * runs.
     */
    protected final LinearLayout contentLayout;

    public VerTimeLineDateSelectPopupView(Context context) {
        super(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        contentLayout.setPadding(SizeUtils.dp2px(12), SizeUtils.dp2px(8), SizeUtils.dp2px(12), SizeUtils.dp2px(8));

        LinearLayout monthBar = new LinearLayout(context);
        monthBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView last = text("<");
        last.setOnClickListener(v -> changeMonth(-1));
        monthView = text("");
        monthView.setGravity(Gravity.CENTER);
        TextView next = text(">");
        next.setOnClickListener(v -> changeMonth(1));
        monthBar.addView(last, new LinearLayout.LayoutParams(SizeUtils.dp2px(40), SizeUtils.dp2px(40)));
        monthBar.addView(monthView, new LinearLayout.LayoutParams(0, SizeUtils.dp2px(40), 1));
        monthBar.addView(next, new LinearLayout.LayoutParams(SizeUtils.dp2px(40), SizeUtils.dp2px(40)));
        contentLayout.addView(monthBar);

        daysLayout = new GridLayout(context);
        daysLayout.setColumnCount(7);
        contentLayout.addView(daysLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        timeView = text("");
        timeView.setGravity(Gravity.CENTER);
        timeView.setContentDescription(context.getString(R.string.cw_select_time));
        // Passes the current time out for editing. The picked time must come back through
        // updateTime to show here.
        timeView.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onClickSelectTime(queryTime);
            }
        });
        contentLayout.addView(timeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(40)));

        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = text(context.getString(R.string.cw_cancel));
        cancel.setGravity(Gravity.CENTER);
        // Routed through onClickCancel so subclasses can add to what cancelling does.
        cancel.setOnClickListener(v -> onClickCancel());
        TextView sure = text(context.getString(R.string.cw_sure));
        sure.setGravity(Gravity.CENTER);
        sure.setTextColor(COLOR_SELECTED);
        // Dismisses first, then sends the chosen day and time. Either may still be null if it was
        // never set.
        sure.setOnClickListener(v -> {
            dismiss();
            if (delegate != null) {
                delegate.onClickTimeSure(queryDay, queryTime);
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, SizeUtils.dp2px(44), 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, SizeUtils.dp2px(44), 1));
        contentLayout.addView(buttons);

        addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        refresh();
    }

    public VerTimeLineDateSelectPopupView setDelegate(AMAlarmDateSelectDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * Package-private so subclasses in this package can check the delegate's type.
     */
    AMAlarmDateSelectDelegate getDelegate() {
        return delegate;
    }

    void onClickCancel() {
        dismiss();
    }

    /** The day to show chosen, as "yyyy-MM-dd"; its month is shown. */
    public void setQueryDate(String day) {
        queryDay = day;
        // Fewer than three parts leaves the shown month as it is. Each part must be numeric,
        // because parseInt throws otherwise.
        String[] parts = TextUtils.isEmpty(day) ? new String[0] : day.split("-");
        if (parts.length >= 3) {
            // Calendar months count from 0, hence the - 1. The day is set to 1 so the month is
            // shown from its start.
            month.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
        }
        refresh();
    }

    /** The time to play from, as "HH:mm:ss". */
    public void updateTime(String time) {
        queryTime = time;
        refresh();
    }

    /** The days of the shown month that hold records. */
    public void setSelectedDayByRecord(List<Integer> days) {
        recordDays.clear();
        if (days != null) {
            recordDays.addAll(days);
        }
        refresh();
    }

    private void changeMonth(int offset) {
        // Calendar.add carries across years; for example, -1 from the first month gives the last
        // month of the year before.
        month.add(Calendar.MONTH, offset);
        // The old days are cleared before the request, so marks from the previous month never show
        // on the new one.
        recordDays.clear();
        refresh();
        if (delegate != null) {
            // The month sent is 1-based and the day is always 1.
            delegate.onMonthChange(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, 1);
        }
    }

    private void refresh() {
        // Pinning to day 1 makes DAY_OF_WEEK below the weekday of the first.
        month.set(Calendar.DAY_OF_MONTH, 1);
        monthView.setText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(month.getTime()));
        timeView.setText(TextUtils.isEmpty(queryTime) ? getContext().getString(R.string.cw_select_time) : queryTime);
        daysLayout.removeAllViews();
        // Seven equal columns across the screen width, less 24 dp, which matches the content's 12
        // dp of padding on each side.
        int cell = (getResources().getDisplayMetrics().widthPixels - SizeUtils.dp2px(24)) / 7;
        // Counts the blank cells before day 1 in a week starting on Sunday. A month that begins on
        // a Wednesday has DAY_OF_WEEK 4, giving 4 - 1 = 3 blanks.
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < offset; i++) {
            daysLayout.addView(new TextView(getContext()), new ViewGroup.LayoutParams(cell, SizeUtils.dp2px(36)));
        }
        // getActualMaximum gives the real length of this month, including a leap-year February.
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            // Locale.US keeps the digits ASCII so the text can match queryDay.
            final String dayText = String.format(Locale.US, "%04d-%02d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day);
            TextView dayView = text(String.valueOf(day));
            dayView.setGravity(Gravity.CENTER);
            // The chosen day takes the selected colours even if it also holds records.
            if (dayText.equals(queryDay)) {
                dayView.setBackgroundColor(COLOR_SELECTED);
                dayView.setTextColor(Color.WHITE);
            } else if (recordDays.contains(day)) {
                dayView.setTextColor(COLOR_RECORD);
            }
            dayView.setOnClickListener(v -> {
                // Only the choice inside the pop-up changes; the delegate is not told until
                // confirm.
                queryDay = dayText;
                refresh();
            });
            daysLayout.addView(dayView, new ViewGroup.LayoutParams(cell, SizeUtils.dp2px(36)));
        }
    }

    private TextView text(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(getResources().getColor(R.color.colorTextTitle));
        return view;
    }
}
