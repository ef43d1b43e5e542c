/*
 * Shows a drop-down popup for picking an alarm time range with two TimeSelector widgets, one for
 * the start and one for the end. The constructor records today's year, month and day, then builds
 * the popup. Confirm reads both selectors into "yyyy-MM-dd HH:mm:ss" strings and rejects a start
 * that is not before the end. A valid range is reported to the delegate and the popup is closed,
 * while Reset restores the default range of today 00:00 to 23:59. Any dismissal of the popup,
 * including the one after a confirm, calls the delegate's onClickTimeDissmiss.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.util.TimeSelector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MdlgAlarmSelectTimeView implements View.OnClickListener {



    private MdlgSelectTtimeViewDelegate delegate;

    private TextView alarmSelectDayTxt;

    private TextView alarmSelectTimequantumTxt;

    private GridView alarmTimeGrid;

    private RelativeLayout alarmTimeLeftRl;

    private RelativeLayout alarmTimeRightRl;

    private TextView alarmTimeReset;

    private TextView alarmTimeSure;

    private CalendarAdapter calV = null;

    private Context context;

    private int firstdownPositin = -1;

    private int lastdownPositin = -1;

    private ImageView alarmLeftImg;

    private ImageView alarmRightImg;

    private TextView alarmMonthTitle;

    private LinearLayout selectTimeDayLl;

    private LinearLayout selectTimeQuantumLl;

    private RelativeLayout selectTimeRl;

    private TimeSelector startTimeSelector;

    private TimeSelector endTimeSelecter;


    private PopupWindow selectTimePopupwindow;
    private CalendarItemEntity inEntity;
    private CalendarItemEntity outEntity;


    private List<View> hasAddList = new ArrayList<>();

    private static int jumpMonth = 0;
    private static int jumpYear = 0;

    private boolean isPress = false;

    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";

    public boolean isSelectDay = true;

    private String strStartTime;

    private String strEndTime;

    private int firstPosition = -1;
    private int lastPosition = -1;


    private String[] WEEK_STR = new String[7];

    private int currentJumpMonth = 0;
    private TextView weekSunTxt;
    private TextView weekMonTxt;
    private TextView weekTuesTxt;
    private TextView weekWedTxt;
    private TextView weekThurTxt;
    private TextView weekFriTxt;
    private TextView weekSatTxt;


    /**
     * The pattern "yyyy-M-d" writes month and day without leading zeros, so splitting on "-" gives
     * three numeric parts that parseInt reads directly. month_c is 1-based (1 to 12), unlike
     * Calendar.MONTH. initViews runs last and uses the context stored on the first line.
     */
    public MdlgAlarmSelectTimeView(Context context) {
        this.context = context;
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); // 当期日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);

        initViews();
    }




    /**
     * Every view lookup goes through selectTimeRl, so the inflate must come first, and
     * initTimeSlot needs both selectors already found.
     */
    private void initViews() {

        selectTimeRl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_alarm_select_time_view, null);
        alarmSelectDayTxt = (TextView) selectTimeRl.findViewById(R.id.txt_alarm_select_day);
        alarmSelectTimequantumTxt = (TextView) selectTimeRl.findViewById(R.id.txt_alarm_select_timequantum);
        alarmTimeReset = (TextView) selectTimeRl.findViewById(R.id.txt_select_time_reset);
        alarmTimeSure = (TextView) selectTimeRl.findViewById(R.id.txt_select_time_ok);
        selectTimeDayLl = (LinearLayout) selectTimeRl.findViewById(R.id.ll_alarm_select_time_day);
        selectTimeQuantumLl = (LinearLayout) selectTimeRl.findViewById(R.id.ll_alarm_select_timequantum);
        startTimeSelector = (TimeSelector) selectTimeRl.findViewById(R.id.timeselecter_start_time);
        endTimeSelecter = (TimeSelector) selectTimeRl.findViewById(R.id.timeselecter_end_time);


        alarmMonthTitle = (TextView) selectTimeRl.findViewById(R.id.txt_select_month_title);
        alarmLeftImg = (ImageView) selectTimeRl.findViewById(R.id.img_alarm_time_left);
        alarmRightImg = (ImageView) selectTimeRl.findViewById(R.id.img_alarm_time_right);
        alarmTimeLeftRl = (RelativeLayout) selectTimeRl.findViewById(R.id.ll_alarm_time_left);
        alarmTimeRightRl = (RelativeLayout) selectTimeRl.findViewById(R.id.ll_alarm_time_right);

        initTimeSlot();


        weekSunTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_sun);
        weekMonTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_mon);
        weekTuesTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_tues);
        weekWedTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_win);
        weekThurTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_thur);
        weekFriTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_fri);
        weekSatTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_sat);

        // The string array must hold at least seven entries, and index 0 fills the Sunday column.
        WEEK_STR = context.getResources().getStringArray(R.array.custom_calendar_date);

        weekSunTxt.setText(WEEK_STR[0]);
        weekMonTxt.setText(WEEK_STR[1]);
        weekTuesTxt.setText(WEEK_STR[2]);
        weekWedTxt.setText(WEEK_STR[3]);
        weekThurTxt.setText(WEEK_STR[4]);
        weekFriTxt.setText(WEEK_STR[5]);
        weekSatTxt.setText(WEEK_STR[6]);

        alarmSelectDayTxt.setOnClickListener(this);
        alarmSelectTimequantumTxt.setOnClickListener(this);
        alarmTimeReset.setOnClickListener(this);
        alarmTimeSure.setOnClickListener(this);

        alarmLeftImg.setOnClickListener(this);
        alarmRightImg.setOnClickListener(this);
        alarmTimeLeftRl.setOnClickListener(this);
        alarmTimeRightRl.setOnClickListener(this);

        // The popup is focusable so it takes key and touch input, and it has a transparent
        // background. Its height is three quarters of the screen, multiplied before the integer
        // division: for example 1920 * 3 / 4 = 1440.
        selectTimePopupwindow = new PopupWindow(selectTimeRl);
        selectTimePopupwindow.setFocusable(true);
        selectTimePopupwindow.setOutsideTouchable(false);
        selectTimePopupwindow.setBackgroundDrawable(new ColorDrawable(0));
        selectTimePopupwindow.setWidth(ScreenUtils.getScreenWidth(context));
        selectTimePopupwindow.setHeight(ScreenUtils.getScreenHeight(context)*3/4);

        // The listener fires on every dismissal: a confirm, hidePopupWindow, or a system dismissal
        // such as the back key.
        selectTimePopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(delegate != null) {
                    delegate.onClickTimeDissmiss();
                }

            }
        });



    }


    /**
     * Both selectors get the same allowed range, from 1970-01-01 00:00 to today at 23:59 in local
     * time. One Calendar is reused, so the end selector must be shown with 23:59 before the fields
     * are moved back to 00:00:00 for the start. The seconds are set but dropped by the "yyyy-MM-dd
     * HH:mm" format.
     */
    private void initTimeSlot(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        startTimeSelector.setSelecterTime("1970-01-01 00:00",CommonUtil.timeToString(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        endTimeSelecter.setSelecterTime("1970-01-01 00:00",CommonUtil.timeToString(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        endTimeSelecter.show(CommonUtil.timeToString(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        startTimeSelector.show(CommonUtil.timeToString(calendar.getTimeInMillis(),"yyyy-MM-dd HH:mm"));

    }


    private void initTimeDay() {

        inEntity = null;
        outEntity = null;
        jumpMonth = 0;
        jumpYear = 0;
        calV = new CalendarAdapter(context, jumpMonth, jumpYear, year_c, month_c, day_c);
        alarmTimeGrid.setAdapter(calV);
        addTextToTopTextView(alarmMonthTitle);
    }

    /**
     * 设置控件显示的年月
     */
    public void addTextToTopTextView(TextView view) {
        view.setText(new StringBuffer().append(calV.getShowYear())
                .append("年").append(calV.getShowMonth()).append("月")
                .append("\t"));

    }

    private void clearAllBg() {
        int childCount = alarmTimeGrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout view = (LinearLayout) alarmTimeGrid.getChildAt(i);
            CalendarItemEntity tag = (CalendarItemEntity) view.getTag();
            if (!tag.isCheck()) {
                ((TextView)view.getChildAt(0)).setTextColor(Color.GRAY);
            } else {
                ((TextView)view.getChildAt(0)).setBackgroundColor(Color.WHITE);
            }
        }
    }

    private void setSelectedView(View view, int bgId) {
        ((TextView)view.findViewById(R.id.tvtext)).setBackground(context.getResources().getDrawable(bgId));
        cheekViewToAdd(view);
    }

    private void cheekViewToAdd(View view) {
        boolean isAdded = false;
        for (View temp : hasAddList) {
            if (temp == view) {
                isAdded = true;
            }
        }
        if (!isAdded) {
            hasAddList.add(view);
        }
    }


    /**
     * The isShowing guard keeps a call on a closed popup from doing anything, which also avoids a
     * second onClickTimeDissmiss.
     */
    public void hidePopupWindow() {
        if (selectTimePopupwindow.isShowing()) {
            selectTimePopupwindow.dismiss();
        }

    }

    public void setDelegate(MdlgSelectTtimeViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The popup opens under the anchor, shifted 1 pixel right. The selectors are preset only when
     * both strings are non-null. If either is null, they keep whatever they showed last, whether
     * that was the previous choice or the Reset defaults.
     */
    public void showPopubWindow(View view, String startTime, String endTime) {
        selectTimePopupwindow.showAsDropDown(view, 1, 0);
        if(startTime != null && endTime != null){
            isPress = false;
            if(  startTimeSelector == null ||  endTimeSelecter == null){
                return ;
            }
            startTimeSelector.show(startTime);
            endTimeSelecter.show(endTime);

        }
    }


    /**
     * Null until the first confirm. The field is assigned before the range check, so after a
     * rejected confirm it holds the rejected value.
     */
    public String getStartTime() {
        return strStartTime;
    }

    public String getEndTime() {
        return strEndTime;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Start gets ":00" and end gets ":59", so the two ends of the range cover whole
            // minutes. Start 10:00 and end 10:00 give 10:00:00 and 10:00:59, which passes. Start
            // 10:05 and end 10:04 give 10:05:00 >= 10:04:59, which shows the error toast and
            // leaves the popup open.
            case R.id.txt_select_time_ok:
                strStartTime = CommonUtil.timeToString(startTimeSelector.selectedCalender.getTimeInMillis(),"yyyy-MM-dd HH:mm") + ":00";
                strEndTime = CommonUtil.timeToString(endTimeSelecter.selectedCalender.getTimeInMillis(),"yyyy-MM-dd HH:mm") + ":59";


                if (CommonUtil.calendarFromString(strStartTime).getTimeInMillis() >= CommonUtil.calendarFromString(strEndTime).getTimeInMillis()) {
                    T.showShort(context, R.string.filemanage_time_error);
                    return;
                }
                if (delegate != null) {
                    delegate.onClickTimeSure(strStartTime, strEndTime);
                }
                // The popup closes only after the delegate has received the range, so
                // onClickTimeSure always comes before onClickTimeDissmiss.
                hidePopupWindow();
                break;
            case R.id.txt_select_time_reset:
                // Reset only restores the default selector range and keeps the popup open. It does
                // not call the delegate.
                initTimeSlot();
                isPress = false;
                break;


            default:
                break;
        }
    }


    private void changeTimeView(boolean isDay) {

        if (isDay) {
           selectTimeQuantumLl.setVisibility(View.GONE);
            selectTimeDayLl.setVisibility(View.VISIBLE);
            alarmSelectTimequantumTxt.setBackground(context.getResources().getDrawable(R.drawable.alarm_select_time_right_nomal_bg));
            alarmSelectDayTxt.setBackground(context.getResources().getDrawable(R.drawable.alarm_select_time_left_select_bg));
            alarmSelectDayTxt.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
            alarmSelectTimequantumTxt.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            selectTimeQuantumLl.setVisibility(View.VISIBLE);
            selectTimeDayLl.setVisibility(View.GONE);
            alarmSelectTimequantumTxt.setBackground(context.getResources().getDrawable(R.drawable.alarm_select_time_right_select_bg));
            alarmSelectDayTxt.setBackground(context.getResources().getDrawable(R.drawable.alarm_select_time_left_nomal_bg));
            alarmSelectDayTxt.setTextColor(context.getResources().getColor(R.color.black));
            alarmSelectTimequantumTxt.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
        }

    }

    /**
     * 取消定时器
     */
    public void cancelTimer() {

        // Each selector is checked on its own, so one missing widget does not stop the other's
        // timer from being cancelled.
        if(startTimeSelector != null){
            startTimeSelector.cancelTimer();
        }

        if(endTimeSelecter != null){
            endTimeSelecter.cancelTimer();
        }
    }


    /**
     * Callbacks to the host. onClickTimeSure receives the "yyyy-MM-dd HH:mm:ss" strings after they
     * pass the order check. onClickTimeDissmiss comes from the popup's dismiss listener.
     */
    public interface MdlgSelectTtimeViewDelegate {
        void onClickTimeSure(String startTime, String endTime);

        void onClickReset();
        void onClickTimeDissmiss();

    }

    private void resetTimeBg(int jumpMonth) {
        if (currentJumpMonth == jumpMonth) {

            if (firstPosition == -1 || lastPosition == -1) {
                return;
            }

            if (firstPosition == lastPosition) {

                View view = alarmTimeGrid.getChildAt(firstPosition);

                setSelectedView(view, R.drawable.alarm_select_time_press_bg);

            } else {
                for (int i = firstPosition; i < lastPosition + 1; i++) {
                    View childAt = alarmTimeGrid.getChildAt(i);
                    if (i == firstPosition) {
                        setSelectedView(childAt, R.drawable.alarm_slelect_time_left_bg);
                    } else if (i == lastPosition) {
                        setSelectedView(childAt, R.drawable.alarm_slelect_time_right_bg);
                    } else {
                        setSelectedView(childAt, R.color.alarm_seelct_time);
                    }
                }



            }
        }
    }



}
