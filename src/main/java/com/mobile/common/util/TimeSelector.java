package com.mobile.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A time picker laid in a view: year, month, day, hour and minute wheels, kept between the
 * earliest and latest time that setSelecterTime gives ("yyyy-MM-dd HH:mm"). selectedCalender
 * follows the wheels.
 */
public class TimeSelector extends LinearLayout {
	private static final String FORMAT = "yyyy-MM-dd HH:mm";
	private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
			Calendar.HOUR_OF_DAY, Calendar.MINUTE};

	public Calendar selectedCalender = Calendar.getInstance();
	private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
	private Calendar startCalendar;
	private Calendar endCalendar;

	public TimeSelector(Context context) {
		this(context, null);
	}

	public TimeSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < FIELDS.length; i++) {
			final int field = FIELDS[i];
			NumberPicker picker = new NumberPicker(context);
			picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
			picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker p, int oldVal, int newVal) {
					onWheel(field, newVal);
				}
			});
			pickers[i] = picker;
			addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		selectedCalender.set(Calendar.SECOND, 0);
		selectedCalender.set(Calendar.MILLISECOND, 0);
	}

	private static Calendar parse(String time) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(time));
		} catch (ParseException e) {
			return null;
		}
		return calendar;
	}

	/** The earliest and latest time that can be picked. */
	public void setSelecterTime(String startTime, String endTime) {
		startCalendar = parse(startTime);
		endCalendar = parse(endTime);
		clampAndShow();
	}

	/** Turns the wheels to the time ("yyyy-MM-dd HH:mm"), kept within the range. */
	public void show(String time) {
		Calendar calendar = parse(time);
		if (calendar != null) {
			selectedCalender.setTimeInMillis(calendar.getTimeInMillis());
		}
		clampAndShow();
	}

	/** The wheels run no timer of their own: nothing is left to stop. */
	public void cancelTimer() {
	}

	private void onWheel(int field, int value) {
		if (field == Calendar.MONTH) {
			value -= 1;
		}
		if (field == Calendar.YEAR || field == Calendar.MONTH) {
			// a day past the new month's end becomes its last day
			int day = selectedCalender.get(Calendar.DAY_OF_MONTH);
			selectedCalender.set(Calendar.DAY_OF_MONTH, 1);
			selectedCalender.set(field, value);
			selectedCalender.set(Calendar.DAY_OF_MONTH, Math.min(day, selectedCalender.getActualMaximum(Calendar.DAY_OF_MONTH)));
		} else {
			selectedCalender.set(field, value);
		}
		clampAndShow();
	}

	private void clampAndShow() {
		if (startCalendar != null && selectedCalender.before(startCalendar)) {
			selectedCalender.setTimeInMillis(startCalendar.getTimeInMillis());
		}
		if (endCalendar != null && selectedCalender.after(endCalendar)) {
			selectedCalender.setTimeInMillis(endCalendar.getTimeInMillis());
		}
		int minYear = startCalendar == null ? 1970 : startCalendar.get(Calendar.YEAR);
		int maxYear = endCalendar == null ? selectedCalender.get(Calendar.YEAR) + 50 : endCalendar.get(Calendar.YEAR);
		setRange(0, minYear, maxYear, selectedCalender.get(Calendar.YEAR));
		setRange(1, 1, 12, selectedCalender.get(Calendar.MONTH) + 1);
		setRange(2, 1, selectedCalender.getActualMaximum(Calendar.DAY_OF_MONTH), selectedCalender.get(Calendar.DAY_OF_MONTH));
		setRange(3, 0, 23, selectedCalender.get(Calendar.HOUR_OF_DAY));
		setRange(4, 0, 59, selectedCalender.get(Calendar.MINUTE));
	}

	private void setRange(int index, int min, int max, int value) {
		NumberPicker picker = pickers[index];
		// NumberPicker checks the value against the old bounds: widen them first
		picker.setMinValue(Math.min(min, picker.getMinValue()));
		picker.setMaxValue(Math.max(max, picker.getMaxValue()));
		picker.setValue(value);
		picker.setMinValue(min);
		picker.setMaxValue(max);
	}
}
