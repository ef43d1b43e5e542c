package com.mobile.device.alarm;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.EasyLive.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Day grid of one month for the alarm time popup. The month shown is the current one moved by
 * jumpYear years and jumpMonth months; the grid starts on the Sunday before the 1st and fills
 * whole weeks. Each cell is a LinearLayout whose first child is the day's TextView (tvtext) and
 * whose tag is its CalendarItemEntity; days outside the month are not "check" and are grey.
 */
public class CalendarAdapter extends BaseAdapter {
    private final Context context;
    private final List<CalendarItemEntity> days = new ArrayList<>();
    private final int showYear;
    private final int showMonth;
    private final int currentYear;
    private final int currentMonth;
    private final int currentDay;

    public CalendarAdapter(Context context, int jumpMonth, int jumpYear, int yearC, int monthC, int dayC) {
        this.context = context;
        this.currentYear = yearC;
        this.currentMonth = monthC;
        this.currentDay = dayC;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearC + jumpYear, monthC - 1, 1);
        calendar.add(Calendar.MONTH, jumpMonth);
        showYear = calendar.get(Calendar.YEAR);
        showMonth = calendar.get(Calendar.MONTH) + 1;
        calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        do {
            for (int i = 0; i < 7; i++) {
                int month = calendar.get(Calendar.MONTH) + 1;
                days.add(new CalendarItemEntity(calendar.get(Calendar.YEAR), month,
                        calendar.get(Calendar.DAY_OF_MONTH), month == showMonth));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        } while (calendar.get(Calendar.MONTH) + 1 == showMonth);
    }

    public int getShowYear() {
        return showYear;
    }

    public int getShowMonth() {
        return showMonth;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alarm_calendar_day, parent, false);
        }
        CalendarItemEntity entity = days.get(position);
        TextView text = (TextView) convertView.findViewById(R.id.tvtext);
        text.setText(String.valueOf(entity.getDay()));
        if (!entity.isCheck()) {
            text.setTextColor(Color.GRAY);
        } else if (entity.getYear() == currentYear && entity.getMonth() == currentMonth && entity.getDay() == currentDay) {
            text.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
        } else {
            text.setTextColor(Color.BLACK);
        }
        convertView.setTag(entity);
        return convertView;
    }
}
