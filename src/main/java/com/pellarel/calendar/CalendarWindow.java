package com.pellarel.calendar;

import android.widget.PopupWindow;

public class CalendarWindow extends PopupWindow {
}
