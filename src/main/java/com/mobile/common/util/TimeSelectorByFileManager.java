package com.mobile.common.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date for the file search: a date dialog kept between a first and a last date
 * ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), that opens on the date a label shows and writes the date
 * picked back into that label as "yyyy-MM-dd".
 */
public class TimeSelectorByFileManager {
	private static final String FORMAT_DATE = "yyyy-MM-dd";

	/** Told the date picked ("yyyy-MM-dd") and which label (the type given to show) took it. */
	public interface ResultHandler {
		void handle(String time, int type);
	}

	private final Context context;
	private final ResultHandler handler;
	private final Date startDate;
	private final Date endDate;

	public TimeSelectorByFileManager(Context context, ResultHandler resultHandler, String startDate, String endDate) {
		this.context = context;
		this.handler = resultHandler;
		this.startDate = parse(startDate);
		this.endDate = parse(endDate);
	}

	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		for (String pattern : new String[]{"yyyy-MM-dd HH:mm", FORMAT_DATE}) {
			try {
				return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time.trim());
			} catch (ParseException e) {
				// try the next form
			}
		}
		return null;
	}

	/** Opens the dialog on the label's date; the date picked goes into the label. */
	public void show(final TextView label, final int type) {
		Calendar calendar = Calendar.getInstance();
		Date shown = parse(label.getText().toString());
		if (shown != null) {
			calendar.setTime(shown);
		}
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				picked.set(year, month, dayOfMonth);
				String time = new SimpleDateFormat(FORMAT_DATE, Locale.getDefault()).format(picked.getTime());
				label.setText(time);
				if (handler != null) {
					handler.handle(time, type);
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		if (startDate != null) {
			dialog.getDatePicker().setMinDate(startDate.getTime());
		}
		if (endDate != null) {
			// the whole last day can be picked
			Calendar last = Calendar.getInstance();
			last.setTime(endDate);
			last.set(Calendar.HOUR_OF_DAY, 23);
			last.set(Calendar.MINUTE, 59);
			last.set(Calendar.SECOND, 59);
			last.set(Calendar.MILLISECOND, 999);
			dialog.getDatePicker().setMaxDate(last.getTimeInMillis());
		}
		dialog.show();
	}
}
