/*
 * Builds its whole layout in code: a header with previous and next buttons around a month title, a
 * seven-column day grid and a horizontal list of record types. The popup keeps the month shown,
 * the selected day, the days with recordings and the chosen record type. drawMonth rebuilds the
 * grid from that state after each change, and fillRecordTypes rebuilds the type list. Taps are
 * only reported to the Delegate; the month moves when monthChange or setMonth is called, and
 * recorded days arrive through setSelectedDayByRecord.
 */
package com.pellarel.calendar;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.basesdk.bean.TDEnumeration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;

/**
 * The playback calendar: a month with its days that have recordings marked, arrows to the
 * months before and after, and the record types to filter by. A day tapped is handed on with the
 * record type chosen.
 */
public class CalendarWindow extends BasePopupWindow {
    /**
     * Day text colours: the first is for days in recordDays and the second for the rest. The third
     * is the selected day's background.
     */
    private static final int COLOR_RECORD = 0xFF1976D2;
    private static final int COLOR_NO_RECORD = 0xFF9E9E9E;
    private static final int COLOR_SELECTED_BG = 0xFFBBDEFB;
    private final LinearLayout root;
    private final TextView title;
    private final GridLayout days;
    private final RecyclerView recordTypes;
    private final Calendar month = Calendar.getInstance();
    /**
     * Starts at today, and the selected day is highlighted only while the month shown is its
     * month.
     */
    private Calendar selectedDay = Calendar.getInstance();
    /**
     * Day numbers of the month shown that have recordings; monthChange clears them.
     */
    private final List<Integer> recordDays = new ArrayList<>();
    private Delegate delegate;
    private boolean isSmartChannel;
    /**
     * Record type value passed with every arrow press and day tap. It is 0 until it is set or
     * picked in the list.
     */
    private int selectedRecordType;
    /**
     * Alarm types the device reports; null or empty means the type list is not filtered.
     */
    private ArrayList<Integer> supportTypes;

    public interface Delegate {
        void onLeftRowClick(int recodeType);

        void onRightRowClick(int recodeType);

        void onSubmit(int recodeType, String results, String day);

        void onSelectedRecodeType(PBRecodeTypeAdapter.RecodeType type);

        void destoryCalendar();

        void onTitleClick(String title, Date month);

        void onWeekClick(int index, String week);
    }

    public CalendarWindow(Context context, boolean isHorizontal, boolean isSmartChannel) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, isHorizontal, isSmartChannel);
    }

    public CalendarWindow(Context context, int width, int height, boolean isHorizontal, boolean isSmartChannel) {
        super(context, width, height);
        this.isSmartChannel = isSmartChannel;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout head = new LinearLayout(context);
        Button prev = new Button(context);
        prev.setText("<");
        Button next = new Button(context);
        next.setText(">");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        head.addView(prev);
        head.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        head.addView(next);
        // The arrows do not change the month themselves. The delegate is told the current record
        // type and can call monthChange.
        prev.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onLeftRowClick(selectedRecordType);
            }
        });
        next.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onRightRowClick(selectedRecordType);
            }
        });
        title.setOnClickListener(v -> {
            if (delegate != null) {
                // Passes the title as shown, in yyyy-MM form, with the time of the month Calendar.
                delegate.onTitleClick(title.getText().toString(), getCurrentMonth());
            }
        });
        days = new GridLayout(context);
        days.setColumnCount(7);
        recordTypes = new RecyclerView(context);
        recordTypes.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        root.addView(head);
        root.addView(days);
        root.addView(recordTypes);
        setContentView(root);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (delegate != null) {
                    delegate.destoryCalendar();
                }
            }
        });
        // Both run last because fillRecordTypes needs recordTypes and drawMonth needs title and
        // days. This way the popup is filled in before any setter is called.
        fillRecordTypes();
        drawMonth();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setisSmartChannel(boolean isSmartChannel) {
        this.isSmartChannel = isSmartChannel;
        fillRecordTypes();
    }

    public void setSelectedRecodeType(int recordType) {
        this.selectedRecordType = recordType;
        fillRecordTypes();
    }

    /** The alarm types that the channel can record; the type list offers the ones it knows. */
    public void setSupportAlarmTypes(ArrayList<Integer> alarmTypes) {
        supportTypes = alarmTypes;
        fillRecordTypes();
    }

    public void setRecordTypeQueryLayoutVisible(boolean visible) {
        recordTypes.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    private void fillRecordTypes() {
        List<PBRecodeTypeAdapter.RecodeType> types = RecordTypeUtils.getRecordTypes(isSmartChannel);
        // as the time line's list offers them: once the device has answered, only the alarm types it reports
        if (supportTypes != null && !supportTypes.isEmpty()) {
            // Only RecordVideoMove and RecordPort can be removed; every other type stays. If the
            // device lists only RecordVideoMove, RecordPort is dropped.
            types.removeIf(t -> (t.getValue() == TDEnumeration.RecordType.RecordVideoMove.getValue()
                    || t.getValue() == TDEnumeration.RecordType.RecordPort.getValue()) && !supportTypes.contains(t.getValue()));
        }
        // A new adapter is made on each call with selectedRecordType marked. A tap stores the
        // type's value before telling the delegate, so later arrow and day taps carry that type.
        recordTypes.setAdapter(new PBRecodeTypeAdapter(types, selectedRecordType, type -> {
            selectedRecordType = type.getValue();
            if (delegate != null) {
                delegate.onSelectedRecodeType(type);
            }
        }));
    }

    public Date getCurrentMonth() {
        return month.getTime();
    }

    /** Moves the month shown by some months; gives the new month. */
    public Calendar monthChange(int delta) {
        month.add(Calendar.MONTH, delta);
        // Recorded days belong to the old month, so they are cleared before the redraw. The new
        // month's days must come back through setSelectedDayByRecord.
        recordDays.clear();
        drawMonth();
        // A copy is returned, so changing it leaves the popup's month alone.
        return (Calendar) month.clone();
    }

    /** Shows the month of a day ("yyyy-MM-dd"). */
    public void setMonth(String day) {
        try {
            // Sets month to the parsed day itself, so getCurrentMonth then returns that day's
            // date, not the first of the month.
            month.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(day));
        } catch (Exception e) {
            // A day that cannot be parsed leaves the month and the grid as they were.
            return;
        }
        drawMonth();
    }

    public void setSelectedDay(Calendar day) {
        if (day != null) {
            // Copied so that later changes to the caller's Calendar do not move the highlight.
            selectedDay = (Calendar) day.clone();
            drawMonth();
        }
    }

    /** Marks the days of the month shown that have recordings. */
    public void setSelectedDayByRecord(List<Integer> daysWithRecord, boolean isCurrentMonth) {
        // The new list replaces the previous marks, and null clears them. The days are read as
        // days of the month already shown.
        recordDays.clear();
        if (daysWithRecord != null) {
            recordDays.addAll(daysWithRecord);
        }
        drawMonth();
    }

    private void drawMonth() {
        title.setText(new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(month.getTime()));
        days.removeAllViews();
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Blank cells fill the weekdays before the 1st, with Sunday first. A month starting on a
        // Wednesday gets 4 - 1 = 3 blanks.
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < offset; i++) {
            days.addView(new TextView(getContext()));
        }
        // getActualMaximum gives this month's true length, so February gets 28 or 29 cells.
        int count = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= count; d++) {
            final int day = d;
            TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(d));
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(12, 12, 12, 12);
            cell.setTextColor(recordDays.contains(d) ? COLOR_RECORD : COLOR_NO_RECORD);
            // All three fields are compared because selectedDay may lie in another month or year.
            if (selectedDay.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                    && selectedDay.get(Calendar.MONTH) == month.get(Calendar.MONTH)
                    && selectedDay.get(Calendar.DAY_OF_MONTH) == d) {
                cell.setBackgroundColor(COLOR_SELECTED_BG);
            }
            cell.setOnClickListener(v -> {
                // Cloning month leaves the shown month intact. The clone is set to the tapped day,
                // becomes selectedDay, and is sent to the delegate in yyyy-MM-dd form with the
                // current record type and its name.
                Calendar picked = (Calendar) month.clone();
                picked.set(Calendar.DAY_OF_MONTH, day);
                selectedDay = picked;
                if (delegate != null) {
                    delegate.onSubmit(selectedRecordType, RecordTypeUtils.getRecordTypeName(selectedRecordType, isSmartChannel),
                            new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(picked.getTime()));
                }
            });
            days.addView(cell);
        }
    }
}
