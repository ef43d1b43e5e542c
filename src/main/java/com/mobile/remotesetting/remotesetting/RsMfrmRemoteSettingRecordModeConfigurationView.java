/*
 * Edits a device's timed-recording schedule: seven days, each with four slots that hold a mode, an
 * enable flag and start and end times in seconds since midnight, plus switches for alarm and
 * all-day recording and a storage time. updateRecordMode loads a ServerTimeRecordEnable and
 * setAllModeDate shows one day. The slot switches and the time picker then write straight into
 * that day's RecRule objects, so the loaded object is changed in place. Save runs
 * checkAllInputTime over every day before handing the object to the delegate, and the all-day
 * switch clears or fills every day and sends the result at once.
 */
package com.mobile.remotesetting.remotesetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mobile.common.po.RecRule;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.T;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Keeps one ServerTimeRecordEnable and edits it in place. The slot flags below mirror the slot
 * modes of whichever day setAllModeDate last showed, so a day must be shown before the slot
 * switches, the picker or copy are used.
 */
public class RsMfrmRemoteSettingRecordModeConfigurationView extends BaseView {

    /**
     * Click handling reads super.delegate from BaseView and casts it, not this field.
     */
    MfrmRemoteSettingRecordModeConfigurationViewDalegate delegate;

    private ImageButton imgbtnRemoteSettingWeek;
    private ImageButton imgbtnRemoteSettingCopy;
    private ImageButton imgbtnRemoteSettingStorageTime;

    private LinearLayout llRemoteSettingWeek;
    private LinearLayout llRemoteSettingCopy;
    private LinearLayout llRemoteSettingStorageTime;
    private LinearLayout llRemoteSettingSave;
    private LinearLayout llTimerRecording;
    private LinearLayout llAlarmRecord;
    private TextView txtRemoteSettingRecordModeCopyto;
    private TextView txtWeek, txtStorage;
    private TextView txtDateOneChoseStart, txtDateOneChoseEnd;
    private TextView txtDateTwoChoseStart, txtDateTwoChoseEnd;
    private TextView txtDateThreeChoseStart, txtDateThreeChoseEnd;
    private TextView txtDateFourChoseStart, txtDateFourChoseEnd;
    private ImageButton imgbtnOneChoseEnable, imgbtnTwoChoseEnable, imgbtnThreeChoseEnable, imgbtnFourChoseEnable;
    private ImageButton imgbtnAlarmEnable;
    private ImageButton imgbtnTimerSelect;
    private ImageButton imgbtnAllDayEnable;
    private ImageView imgRemoteSettingBack;
    private TextView txtTitle;
    public RsCircleProgressBarView rsCircleProgressBarView;

    //Enable状态
    private boolean OneChoseEnable = false;
    /**
     * Like OneChoseEnable, each flag mirrors whether slot two, three or four of the shown day has
     * mode 1. The time labels open the picker only when the matching flag is true, and the slot
     * switches read the flag to decide between turning the slot on and turning it off.
     */
    private boolean TwoChoseEnable = false;
    private boolean ThreeChoseEnable = false;
    private boolean FourChoseEnable = false;


    /**
     * Codes for the eight time labels: the tens digit is the slot (1 to 4) and the units digit is
     * 1 for start or 2 for end, so 32 is slot three's end. They travel through fromDate to
     * setRecordModeDate and to the picker's OK handler.
     */
    private final int ONE_START = 11;
    private final int ONE_END = 12;
    private final int TWO_START = 21;
    private final int TWO_END = 22;
    private final int THREE_START = 31;
    private final int THREE_END = 32;
    private final int FOUR_START = 41;
    private final int FOUR_END = 42;

    /**
     * Holds the code of the label the open picker will write to, or -1 when none is pending. It is
     * set just before showTimePicker and reset after a confirmed pick.
     */
    private int fromDate = -1;

    //现在的星期
    private int currentWeek = -1;
    /**
     * The schedule being edited. It is null until updateRecordMode, isAllDayRecord or
     * setAllDayDate sets it, and the methods that call getTime_record() without a null check need
     * it set first.
     */
    ServerTimeRecordEnable servertimeRecordEnable = null;
    /**
     * Filled by setAllModeDate with the very TaskSchedule object held in time_record, so writes
     * through this array change servertimeRecordEnable. Its length of 7 limits day indexes to 0 to
     * 6.
     */
    TaskSchedule[] task_schedule = new TaskSchedule[7];
    /**
     * alarmRecordEnable and allDayRecordEnable track what the two switches show. The click handler
     * flips them before notifying the delegate, and the Fail methods flip them back.
     */
    public boolean alarmRecordEnable = false;
    public boolean allDayRecordEnable = false;
    /**
     * Set true only after Save passes validation, and false when the all-day switch is pressed, so
     * it tells which of the two paths produced the latest onClickSave.
     */
    public boolean isClickSave = false;

    public RsMfrmRemoteSettingRecordModeConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void setInflate() {
        // Inflates the layout with this view as its parent, so initViews can find the children
        // through findViewById.
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.rs_activity_remote_setting_record_mode_configuration_view, this);
    }

    @Override
    protected void initViews() {
        // Each id must exist in that layout. A missing one leaves a null field, and addListener
        // then throws when it sets the listener.
        llRemoteSettingWeek = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_week);
        llRemoteSettingCopy = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_copy);
        llRemoteSettingStorageTime = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_storage_time);
        llRemoteSettingSave = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_save);
        llTimerRecording = (LinearLayout) findViewById(R.id.ll_time_recording);
        llAlarmRecord = (LinearLayout) findViewById(R.id.ll_alarm_record);

        imgbtnRemoteSettingWeek = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_week);
        imgbtnRemoteSettingCopy = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_copy);
        imgbtnRemoteSettingStorageTime = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_storage_time);

        txtRemoteSettingRecordModeCopyto = (TextView) findViewById(R.id.txt_remote_setting_record_mode_copyto);
        txtWeek = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_week);
        txtStorage = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_storage_time);

        txtDateOneChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_start);
        txtDateOneChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_end);

        txtDateTwoChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_two_chose_start);
        txtDateTwoChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_two_chose_end);

        txtDateThreeChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_three_chose_start);
        txtDateThreeChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_three_chose_end);

        txtDateFourChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_four_chose_start);
        txtDateFourChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_four_chose_end);

        txtTitle = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_menu);

        imgbtnOneChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable);
        imgbtnTwoChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_two_chose_end_enable);
        imgbtnThreeChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_three_chose_end_enable);
        imgbtnFourChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_four_chose_end_enable);
        imgbtnAlarmEnable = (ImageButton) findViewById(R.id.imgbtn_alarm_enable);
        imgbtnAllDayEnable = (ImageButton) findViewById(R.id.imgbtn_all_day_enable);
        imgbtnTimerSelect = (ImageButton) findViewById(R.id.imgbtn_time_select);

        imgRemoteSettingBack = (ImageView) findViewById(R.id.img_remote_setting_record_mode_configration_back);

        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
    }

    @Override
    protected void addListener() {
        // Every control registered here sends its clicks to this view, and onClickListener tells
        // them apart by id. The alarm row itself gets no listener; only its switch does.
        llRemoteSettingWeek.setOnClickListener(this);
        llRemoteSettingCopy.setOnClickListener(this);
        llRemoteSettingStorageTime.setOnClickListener(this);
        llRemoteSettingSave.setOnClickListener(this);
        llTimerRecording.setOnClickListener(this);

        imgbtnRemoteSettingWeek.setOnClickListener(this);
        imgbtnRemoteSettingCopy.setOnClickListener(this);
        imgbtnRemoteSettingStorageTime.setOnClickListener(this);

        imgbtnAlarmEnable.setOnClickListener(this);
        imgbtnAllDayEnable.setOnClickListener(this);
        imgbtnTimerSelect.setOnClickListener(this);
        txtDateOneChoseStart.setOnClickListener(this);
        txtDateOneChoseEnd.setOnClickListener(this);
        txtDateTwoChoseStart.setOnClickListener(this);
        txtDateTwoChoseEnd.setOnClickListener(this);
        txtDateThreeChoseStart.setOnClickListener(this);
        txtDateThreeChoseEnd.setOnClickListener(this);
        txtDateFourChoseStart.setOnClickListener(this);
        txtDateFourChoseEnd.setOnClickListener(this);

        imgbtnOneChoseEnable.setOnClickListener(this);
        imgbtnTwoChoseEnable.setOnClickListener(this);
        imgbtnThreeChoseEnable.setOnClickListener(this);
        imgbtnFourChoseEnable.setOnClickListener(this);
        imgRemoteSettingBack.setOnClickListener(this);
    }

    @Override
    public void initData(Object... params) {

    }

    /**
     * updateRecordMode
     *
     */
    public void updateRecordMode(ServerTimeRecordEnable servertimerecordEnable) {
        // A null argument is logged and ignored, leaving any earlier schedule in place.
        if (servertimerecordEnable == null) {
            L.e("serverTimerRecordEnable == null");
            return;
        }
        servertimeRecordEnable = servertimerecordEnable;
        TaskSchedule[] task_schedules = new TaskSchedule[7];
        for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
            task_schedules[i] = servertimeRecordEnable.getTime_record()[i];
        }

        // The label takes the first name in the day array to match setAllModeDate(0), which shows
        // day index 0.
        txtWeek.setText(getResources().getStringArray(R.array.cloud_record_strategy_array)[0]);
        // The storage time is shown as a bare number, with no unit.
        txtStorage.setText("" + servertimeRecordEnable.getStorage_time());
        // Besides filling the slot labels, this sets currentWeek to 0, which copy, the slot
        // switches and the picker depend on.
        setAllModeDate(0);
    }

    /**
     * 是不是全时录像
     *
     */
    public boolean isAllDayRecord(ServerTimeRecordEnable servertimerecordEnable) {
        // Besides answering, this stores the argument as the schedule being edited, the same side
        // effect as updateRecordMode. Every day must have at least four rules, since indexes 0 to
        // 3 are read.
        if (servertimerecordEnable == null) {
            L.e("serverTimerRecordEnable == null");
            return false;
        }
        // Counts the days that pass the full-day test. The result is true only when exactly seven
        // pass.
        int allDayNum = 0;
        servertimeRecordEnable = servertimerecordEnable;
        for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
            RecRule[] recRuleOneDay = servertimeRecordEnable.getTime_record()[i].getRec_rule();
            int recRuleOneDayEnableNum = 0;
            //录像时间段使用数量
            if (recRuleOneDay[0].getMode() == 1) {
                recRuleOneDayEnableNum++;
            }
            if (recRuleOneDay[1].getMode() == 1) {
                recRuleOneDayEnableNum++;
            }
            if (recRuleOneDay[2].getMode() == 1) {
                recRuleOneDayEnableNum++;
            }
            if (recRuleOneDay[3].getMode() == 1) {
                recRuleOneDayEnableNum++;
            }
            //录像时间时间段录像时间
            int RecRuleTime = getTimeDif(recRuleOneDay[0].getStart_time(), recRuleOneDay[0].getEnd_time())
                    + getTimeDif(recRuleOneDay[1].getStart_time(), recRuleOneDay[1].getEnd_time())
                    + getTimeDif(recRuleOneDay[2].getStart_time(), recRuleOneDay[2].getEnd_time())
                    + getTimeDif(recRuleOneDay[3].getStart_time(), recRuleOneDay[3].getEnd_time());
            // Durations are whole minutes from getTimeDif, summed over all four slots, including
            // inactive ones, which add 0 when their times are 0. A day counts as full when the sum
            // plus one minute per gap between active slots equals 1439. For example, one slot from
            // 0 to 86340 gives 1439, and two slots from 0 to 43140 and from 43200 to 86340 give
            // 719 + 719 = 1438, plus 1 for the gap, which is 1439.
            if (recRuleOneDayEnableNum == 1 && RecRuleTime == 1439) {
                allDayNum++;
            } else if (recRuleOneDayEnableNum == 2 && RecRuleTime + 1 == 1439) {
                allDayNum++;
            } else if (recRuleOneDayEnableNum == 3 && RecRuleTime + 2 == 1439) {
                allDayNum++;
            } else if (recRuleOneDayEnableNum == 4 && RecRuleTime + 3 == 1439) {
                allDayNum++;
            }
        }

        return allDayNum == 7;
    }


    /**
     * Shows or hides the whole alarm-recording row; GONE also removes the space it takes in the
     * layout.
     */
    public void setllAlarmRecordView(boolean isSetView) {
        if (isSetView) {
            llAlarmRecord.setVisibility(View.VISIBLE);
        } else {
            llAlarmRecord.setVisibility(View.GONE);
        }
    }

    /**
     * 相差分钟
     *
     */
    public int getTimeDif(int start_time, int end_time) {
        // Times are seconds since midnight, so the result is in minutes, truncated toward zero by
        // integer division. From 5400 to 9000 gives 60, 90 seconds gives 1, and an end before the
        // start gives a negative value.
        return (end_time - start_time) / 60;
    }

    /**
     * Sets the alarm switch and its flag from outside. Unlike a tap on the switch, this does not
     * notify the delegate.
     */
    public void setImgbtnAlarmEnable(boolean alarmEnable) {
        if (alarmEnable) {
            imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_on);
            alarmRecordEnable = true;
        } else {
            imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_off);
            alarmRecordEnable = false;
        }
    }

    //set标题
    public void setTittle(String name) {
        txtTitle.setText(name);
    }

    //set星期时间
    public void setWeekTime(String strWeek, int week) {
        // Shows the chosen day's name and loads that day's four slots. week must be 0 to 6,
        // because it indexes both time_record and task_schedule.
        txtWeek.setText(strWeek);
        setAllModeDate(week);
    }

    //copyTo
    public void setCopyTo(String copyTo) {

    }

    //设置复制的星期
    public void setCopyToNum(List<Integer> copytoNumlist) {
        // An empty list changes nothing. This also needs updateRecordMode to have run first, since
        // servertimeRecordEnable is read without a null check.
        for (int i = 0; i < copytoNumlist.size(); i++) {
            int copyToNum = copytoNumlist.get(i);
            // Gives each target day its own copy of the current day's rules, so later edits to one
            // day do not show on the others. Needs setAllModeDate to have set currentWeek, and
            // every number in the list must be a valid index into time_record.
            servertimeRecordEnable.getTime_record()[copyToNum].setRec_rule(copyRecRules(task_schedule[currentWeek].getRec_rule()));
        }
    }

    /**
     * Copies enable, mode, start and end field by field into new RecRule objects. The result has
     * the same length as the source, and a null entry in the source would throw.
     */
    private RecRule[] copyRecRules(RecRule[] sourceRules) {
        RecRule[] copyRules = new RecRule[sourceRules.length];
        for (int j = 0; j < sourceRules.length; j++) {
            copyRules[j] = new RecRule();
            copyRules[j].setEnable(sourceRules[j].getEnable());
            copyRules[j].setMode(sourceRules[j].getMode());
            copyRules[j].setStart_time(sourceRules[j].getStart_time());
            copyRules[j].setEnd_time(sourceRules[j].getEnd_time());
        }
        return copyRules;
    }

    //set storage time

    public void setStorageTime(int storageTime) {
        // Updates the label and the model together. It throws if no schedule was loaded, because
        // servertimeRecordEnable is used without a check.
        txtStorage.setText("" + storageTime);
        servertimeRecordEnable.setStorage_time(storageTime);
    }

    //set all mode 时间
    public void setAllModeDate(int week) {
        // With no schedule loaded the call does nothing, and currentWeek keeps its previous value.
        if (servertimeRecordEnable == null) {
            return;
        }
        currentWeek = week;
        // Stores the day's TaskSchedule itself rather than a copy, so later switch and picker
        // edits land in servertimeRecordEnable. The day needs at least four rules.
        task_schedule[currentWeek] = servertimeRecordEnable.getTime_record()[currentWeek];
        // A slot counts as on when its mode is 1. enable is not read here, though the slot
        // switches always set the two together.
        if (task_schedule[week].getRec_rule()[0].getMode() == 1) {
            OneChoseEnable = true;
            imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
        } else {
            OneChoseEnable = false;
            imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);

        }
        // Start and end labels are filled even for slots that are off, so an off slot shows
        // whatever times it still holds.
        String OneChoseStart = timeChange(task_schedule[week].getRec_rule()[0].getStart_time());
        txtDateOneChoseStart.setText(OneChoseStart);
        String OneChoseEnd = timeChange(task_schedule[week].getRec_rule()[0].getEnd_time());
        txtDateOneChoseEnd.setText(OneChoseEnd);

        if (task_schedule[week].getRec_rule()[1].getMode() == 1) {
            TwoChoseEnable = true;
            imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
        } else {
            TwoChoseEnable = false;
            imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
        }
        String TwoChoseStart = timeChange(task_schedule[week].getRec_rule()[1].getStart_time());
        txtDateTwoChoseStart.setText(TwoChoseStart);
        String TwoChoseEnd = timeChange(task_schedule[week].getRec_rule()[1].getEnd_time());
        txtDateTwoChoseEnd.setText(TwoChoseEnd);

        if (task_schedule[week].getRec_rule()[2].getMode() == 1) {
            ThreeChoseEnable = true;
            imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
        } else {
            ThreeChoseEnable = false;
            imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
        }
        String ThreeChoseStart = timeChange(task_schedule[week].getRec_rule()[2].getStart_time());
        txtDateThreeChoseStart.setText(ThreeChoseStart);
        String ThreeChoseEnd = timeChange(task_schedule[week].getRec_rule()[2].getEnd_time());
        txtDateThreeChoseEnd.setText(ThreeChoseEnd);

        if (task_schedule[week].getRec_rule()[3].getMode() == 1) {
            FourChoseEnable = true;
            imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
        } else {
            FourChoseEnable = false;
            imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
        }
        String FourChoseStart = timeChange(task_schedule[week].getRec_rule()[3].getStart_time());
        txtDateFourChoseStart.setText(FourChoseStart);
        String FourChoseEnd = timeChange(task_schedule[week].getRec_rule()[3].getEnd_time());
        txtDateFourChoseEnd.setText(FourChoseEnd);
    }

    //时间转换
    public String timeChange(int periodime) {
        // Formats seconds since midnight as HH:mm by moving today's 00:00 UTC forward by that many
        // seconds, so 5400 becomes "01:30" and 86340 becomes "23:59".
        String formTimer;
        int hour = 0;
        int minute = 0;
        Calendar ca = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Only the hour and minute are cleared; the current second and millisecond remain.
        // Dividing by 1000 drops the milliseconds, and the leftover seconds stay under one minute,
        // so inputs given in whole minutes still show the right minute.
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.setTimeInMillis((ca.getTimeInMillis() / 1000 + periodime) * 1000);
        // Values of 86400 or more run into the next day and wrap, so 86400 shows 00:00.
        hour = ca.get(Calendar.HOUR_OF_DAY);
        minute = ca.get(Calendar.MINUTE);
        String realHour = "" + hour;
        String realMinute = "" + minute;
        // Single digits get a leading zero, so the result is always five characters; hour 7 and
        // minute 5 become 07:05.
        if (hour < 10) {
            realHour = "0" + hour;
        }
        if (minute < 10) {
            realMinute = "0" + minute;
        }
        formTimer = realHour + ":" + realMinute;
        return formTimer;
    }

    //set时间
    public void setRecordModeDate(int range, String Time) {
        // Changes only the label text. The matching RecRule is written separately by the picker's
        // OK handler. A null time is logged and ignored.
        if (Time == null) {
            L.e("date == null");
            return;
        }
        // An unknown range, including the -1 that fromDate holds when no label is pending, matches
        // no case and changes nothing.
        switch (range) {
            //1
            case ONE_START:
                txtDateOneChoseStart.setText(Time);
                break;
            case ONE_END:
                txtDateOneChoseEnd.setText(Time);
                break;
            //2
            case TWO_START:
                txtDateTwoChoseStart.setText(Time);
                break;
            case TWO_END:
                txtDateTwoChoseEnd.setText(Time);
                break;
            //3
            case THREE_START:
                txtDateThreeChoseStart.setText(Time);
                break;
            case THREE_END:
                txtDateThreeChoseEnd.setText(Time);
                break;
            //4
            case FOUR_START:
                txtDateFourChoseStart.setText(Time);
                break;
            case FOUR_END:
                txtDateFourChoseEnd.setText(Time);
                break;
        }
    }

    private void showTimePicker() {
        // Builds a new dialog on every call, using a 24-hour picker. It relies on fromDate and
        // currentWeek having been set by the click that opened it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LinearLayout timePickerView = (LinearLayout) inflate(context,
                R.layout.include_remote_setting_record_mode_timer_picker, null);
        final TimePicker timePicker = (TimePicker) timePickerView
                .findViewById(R.id.time_picker);
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(System.currentTimeMillis());
        timePicker.setIs24HourView(true);
        // Keeps the picker's child views from taking focus, so its number fields are not opened
        // for typed entry while the dialog is up.
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        builder.setView(timePickerView);
        builder.setTitle(getResources()
                .getString(R.string.remote_setting_record_mode_chose_time));
        builder.setPositiveButton(getResources()
                .getString(R.string.public_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // In the 24-hour view, getCurrentHour returns 0 to 23, and the minute is 0 to 59.
                int hour = timePicker.getCurrentHour();
                int minute = timePicker.getCurrentMinute();
                String Shour = String.valueOf(hour);
                String Sminute = String.valueOf(minute);
                if (hour < 10) {
                    Shour = "0" + Shour;
                }
                if (minute < 10) {
                    Sminute = "0" + Sminute;
                }
                // Converts the pick to seconds since midnight, the unit RecRule and timeChange
                // use: 09:05 gives 3600 * 9 + 60 * 5 = 32700.
                int periodTime = 60 * hour * 60 + 60 * minute;
                String formTime = Shour + ":" + Sminute;
                // The label is updated first, from the same hour and minute, so the label and the
                // model agree.
                setRecordModeDate(fromDate, formTime);

                // fromDate chooses the slot and whether its start or end is written. The new time
                // is stored without checking that start is before end; that check is left to
                // checkAllInputTime when Save is pressed.
                switch (fromDate) {
                    case ONE_START:
                        task_schedule[currentWeek].getRec_rule()[0].setStart_time(periodTime);
                        break;
                    case ONE_END:
                        task_schedule[currentWeek].getRec_rule()[0].setEnd_time(periodTime);
                        break;
                    case TWO_START:
                        task_schedule[currentWeek].getRec_rule()[1].setStart_time(periodTime);
                        break;
                    case TWO_END:
                        task_schedule[currentWeek].getRec_rule()[1].setEnd_time(periodTime);
                        break;
                    case THREE_START:
                        task_schedule[currentWeek].getRec_rule()[2].setStart_time(periodTime);
                        break;
                    case THREE_END:
                        task_schedule[currentWeek].getRec_rule()[2].setEnd_time(periodTime);
                        break;
                    case FOUR_START:
                        task_schedule[currentWeek].getRec_rule()[3].setStart_time(periodTime);
                        break;
                    case FOUR_END:
                        task_schedule[currentWeek].getRec_rule()[3].setEnd_time(periodTime);
                        break;
                }
                // After this reset, a later pick without a new label click matches no case. Cancel
                // does not reset fromDate, but every label click sets it again before opening the
                // picker.
                fromDate = -1;
                dialog.cancel();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.smart_camera_activate_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onClickListener(View v) {
        int i = v.getId();
        // The layout rows and their arrow buttons share one branch each, so tapping either opens
        // the same choice through the delegate.
        if (i == llRemoteSettingWeek.getId() || i == imgbtnRemoteSettingWeek.getId()) {
            // The instanceof test is also false for a null delegate, so with no delegate set these
            // clicks do nothing.
            if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickDateWeek();
            }

        } else if (i == llRemoteSettingCopy.getId() || i == imgbtnRemoteSettingCopy.getId()) {
            if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickCopyTo();
            }

        } else if (i == llRemoteSettingStorageTime.getId() || i == imgbtnRemoteSettingStorageTime.getId()) {
            if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickStorageTime();
            }

        } else if (i == R.id.txt_remote_setting_record_mode_configration_date_one_chose_start) {//一开始
            if (OneChoseEnable) {
                fromDate = ONE_START;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }


        } else if (i == R.id.txt_remote_setting_record_mode_configration_date_one_chose_end) {//一结束
            if (OneChoseEnable) {
                fromDate = ONE_END;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }


        } else if (i == R.id.txt_remote_setting_record_mode_configration_date_two_chose_start) {//二开始
            if (TwoChoseEnable) {
                fromDate = TWO_START;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }


        } else if (i == R.id.txt_remote_setting_record_mode_configration_date_two_chose_end) {//二结束
            if (TwoChoseEnable) {
                fromDate = TWO_END;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }


        } else if (i == R.id.txt_remote_setting_record_mode_configration_date_three_chose_start) {//三开始
            if (ThreeChoseEnable) {
                fromDate = THREE_START;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }


        } else if (i == R.id.txt_remote_setting_record_mode_configration_date_three_chose_end) {//三结束
            if (ThreeChoseEnable) {
                fromDate = THREE_END;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }


        } else if (i == R.id.txt_remote_setting_record_mode_configration_date_four_chose_start) {//四开始
            if (FourChoseEnable) {
                fromDate = FOUR_START;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }


        } else if (i == R.id.txt_remote_setting_record_mode_configration_date_four_chose_end) {//四结束
            if (FourChoseEnable) {
                fromDate = FOUR_END;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }


        } else if (i == llRemoteSettingSave.getId()) {
            // Validation covers every day in time_record, not just the day shown. The first bad
            // day stops the save with its toast, and isClickSave keeps its old value.
            if (!checkAllInputTime()) {
                return;
            }
            isClickSave = true;
            // The delegate receives the same object this view keeps editing, not a snapshot of it.
            if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).
                        onClickSave(servertimeRecordEnable);
            }


        } else if (i == R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable) {//OneChoseEnable

            // Turning a slot off sets enable, mode and both times to 0 in the model and resets its
            // labels to 00:00, so the slot's old range is lost.
            if (OneChoseEnable) {//取消
                imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
                task_schedule[currentWeek].getRec_rule()[0].setEnable(0);
                task_schedule[currentWeek].getRec_rule()[0].setMode(0);
                task_schedule[currentWeek].getRec_rule()[0].setStart_time(0);
                task_schedule[currentWeek].getRec_rule()[0].setEnd_time(0);
                txtDateOneChoseStart.setText("00:00");
                txtDateOneChoseEnd.setText("00:00");
                OneChoseEnable = false;

            } else {
                // Turning a slot on sets enable and mode to 1 but keeps the times. A slot just
                // turned on from off still holds 0 and 0, which checkTime rejects at Save (start 0
                // is not below end 0) until both times are picked.
                imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
                task_schedule[currentWeek].getRec_rule()[0].setEnable(1);
                task_schedule[currentWeek].getRec_rule()[0].setMode(1);
                OneChoseEnable = true;
            }

        } else if (i == R.id.imgbtn_remote_setting_record_mode_configration_date_two_chose_end_enable) {//TwoChoseEnable

            // Slots two to four repeat slot one's on and off steps, using rule indexes 1 to 3.
            if (TwoChoseEnable) {//取消
                imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
                task_schedule[currentWeek].getRec_rule()[1].setEnable(0);
                task_schedule[currentWeek].getRec_rule()[1].setMode(0);
                task_schedule[currentWeek].getRec_rule()[1].setStart_time(0);
                task_schedule[currentWeek].getRec_rule()[1].setEnd_time(0);
                txtDateTwoChoseStart.setText("00:00");
                txtDateTwoChoseEnd.setText("00:00");
                TwoChoseEnable = false;

            } else {
                imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
                task_schedule[currentWeek].getRec_rule()[1].setEnable(1);
                task_schedule[currentWeek].getRec_rule()[1].setMode(1);
                TwoChoseEnable = true;
            }

        } else if (i == R.id.imgbtn_remote_setting_record_mode_configration_date_three_chose_end_enable) {//ThreeChoseEnable

            if (ThreeChoseEnable) {//取消
                imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
                task_schedule[currentWeek].getRec_rule()[2].setEnable(0);
                task_schedule[currentWeek].getRec_rule()[2].setMode(0);
                task_schedule[currentWeek].getRec_rule()[2].setStart_time(0);
                task_schedule[currentWeek].getRec_rule()[2].setEnd_time(0);
                txtDateThreeChoseStart.setText("00:00");
                txtDateThreeChoseEnd.setText("00:00");
                ThreeChoseEnable = false;

            } else {
                imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
                task_schedule[currentWeek].getRec_rule()[2].setEnable(1);
                task_schedule[currentWeek].getRec_rule()[2].setMode(1);
                ThreeChoseEnable = true;
            }

        } else if (i == R.id.imgbtn_remote_setting_record_mode_configration_date_four_chose_end_enable) {//FourChoseEnable

            if (FourChoseEnable) {//取消
                imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
                task_schedule[currentWeek].getRec_rule()[3].setEnable(0);
                task_schedule[currentWeek].getRec_rule()[3].setMode(0);
                task_schedule[currentWeek].getRec_rule()[3].setStart_time(0);
                task_schedule[currentWeek].getRec_rule()[3].setEnd_time(0);
                txtDateFourChoseStart.setText("00:00");
                txtDateFourChoseEnd.setText("00:00");
                FourChoseEnable = false;

            } else {
                imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
                task_schedule[currentWeek].getRec_rule()[3].setEnable(1);
                task_schedule[currentWeek].getRec_rule()[3].setMode(1);
                FourChoseEnable = true;
            }

        } else if (i == R.id.img_remote_setting_record_mode_configration_back) {
            // Back only notifies the delegate. Edits already made stay in servertimeRecordEnable.
            if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickBack();
            }
        } else if (i == R.id.imgbtn_alarm_enable) {
            // The switch and its flag change before the delegate is told, with 0 for off and 1 for
            // on. setAlarmRecordFailView flips them back.
            if (alarmRecordEnable) {
                imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_off);
                alarmRecordEnable = false;
                if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).
                            onClickSaveaAlarmRecord(0);
                }
            } else {
                imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_on);
                alarmRecordEnable = true;
                if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).
                            onClickSaveaAlarmRecord(1);
                }
            }

        } else if (i == R.id.imgbtn_all_day_enable) {
            // isClickSave is cleared so that this onClickSave can be told apart from one sent by
            // Save.
            isClickSave = false;
            // Turning all-day off shows the timed-slot section and Save, zeroes every slot of
            // every day, and sends the cleared schedule without running checkAllInputTime.
            if (allDayRecordEnable) {
                imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_off);
                llTimerRecording.setVisibility(View.VISIBLE);
                //1.相应的显示
                setRemoteSettingSaveView(true);
                //2.清空上次全时填充的日期
                clearAllDayDate();
                allDayRecordEnable = false;
                if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).
                            onClickSave(servertimeRecordEnable);
                }
            } else {
                // Turning all-day on hides the timed section and Save, zeroes every slot, and then
                // fills slot one of every day with 0 to 86340 seconds (00:00 to 23:59) before
                // sending.
                imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_on);
                llTimerRecording.setVisibility(View.GONE);
                //1.相应的显示
                setRemoteSettingSaveView(false);
                //2.清空上次全时填充的日期
                clearAllDayDate();
                //3.填充日期
                setAllDayDate();
                allDayRecordEnable = true;
                if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).
                            onClickSave(servertimeRecordEnable);
                }
            }
        }
    }

    public void setRemoteSettingSaveView(boolean show) {
        if (show) {
            llRemoteSettingSave.setVisibility(View.VISIBLE);
        } else {
            llRemoteSettingSave.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the alarm switch and its flag without calling the delegate, undoing the last toggle.
     */
    public void setAlarmRecordFailView() {
        if (alarmRecordEnable) {
            imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_off);
            alarmRecordEnable = false;
        } else {
            imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_on);
            alarmRecordEnable = true;
        }
    }

    public void setAllDayFailView() {
        // Reverses the all-day switch along with the visibility of the timed section and Save. The
        // slot data that the toggle cleared or filled is not restored.
        if (allDayRecordEnable) {
            imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_off);
            allDayRecordEnable = false;
            llTimerRecording.setVisibility(View.VISIBLE);
            setRemoteSettingSaveView(true);
        } else {
            imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_on);
            setRemoteSettingSaveView(false);
            llTimerRecording.setVisibility(View.GONE);
            allDayRecordEnable = true;
        }
    }

    /***
     * allDayDate
     */
    private void setAllDayDate() {
        //1.new 数组
        TaskSchedule[] allDayTaskSchedule = new TaskSchedule[7];
        // Seven new days serve as the default for a missing or empty time_record and for any day
        // entry that is null.
        for (int i = 0; i < allDayTaskSchedule.length; i++) {
            allDayTaskSchedule[i] = new TaskSchedule();
        }
        //2. if servertimeRecordEnable == null
        if (servertimeRecordEnable == null) {
            servertimeRecordEnable = new ServerTimeRecordEnable();
        }
        //3. if servertimeRecordEnable.getTime_record() ==null;
        if (servertimeRecordEnable.getTime_record() == null || servertimeRecordEnable.getTime_record().length <= 0) {
            // A missing or empty time_record is replaced by the seven defaults, which the loop
            // below then fills.
            servertimeRecordEnable.setTime_record(allDayTaskSchedule);

        }

        //4. fill full hour date
        for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
            // Each day gets a new TaskSchedule holding its existing rule array, or four new rules
            // when it has none. Rules 1 to 3 keep their values, which clearAllDayDate has already
            // zeroed when this runs from the switch.
            TaskSchedule timeRecord = new TaskSchedule();
            if (servertimeRecordEnable.getTime_record()[i] == null) {
                servertimeRecordEnable.getTime_record()[i] = allDayTaskSchedule[i];
            }
            RecRule[] allDayRecordRecRule = servertimeRecordEnable.getTime_record()[i].getRec_rule();
            if (allDayRecordRecRule == null) {
                allDayRecordRecRule = new RecRule[4];
                for (int j = 0; j < allDayRecordRecRule.length; j++) {
                    allDayRecordRecRule[j] = new RecRule();
                }
            }
            allDayRecordRecRule[0].setEnable(1);
            allDayRecordRecRule[0].setMode(1);
            allDayRecordRecRule[0].setStart_time(0);
            // 60 * 60 * 24 - 60 = 86340 seconds, shown as 23:59, which isAllDayRecord counts as
            // 1439 minutes.
            allDayRecordRecRule[0].setEnd_time(60 * 60 * 24 - 60);
            timeRecord.setRec_rule(allDayRecordRecRule);
            allDayTaskSchedule[i] = timeRecord;
        }
        // The new array replaces time_record, so any TaskSchedule cached in task_schedule is no
        // longer the one held by the schedule.
        servertimeRecordEnable.setTime_record(allDayTaskSchedule);

    }

    /***
     * clearAllDayDate
     */
    private void clearAllDayDate() {
        // Zeroes every rule of every day in place, wraps each day's rule array in a new
        // TaskSchedule, and resets all eight labels to 00:00 and the four switches and flags to
        // off. It does nothing when no schedule is loaded; otherwise it needs each day's rule
        // array to be non-null and at most seven days.
        TaskSchedule[] clearAllDayTaskSchedule = new TaskSchedule[7];
        if (servertimeRecordEnable == null) {
            return;
        }
        for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
            TaskSchedule timeRecord = new TaskSchedule();
            RecRule[] allDayRecordRecRule = servertimeRecordEnable.getTime_record()[i].getRec_rule();
            for (int j = 0; j < allDayRecordRecRule.length; j++) {
                allDayRecordRecRule[j].setEnable(0);
                allDayRecordRecRule[j].setMode(0);
                allDayRecordRecRule[j].setStart_time(0);
                allDayRecordRecRule[j].setEnd_time(0);
            }
            timeRecord.setRec_rule(allDayRecordRecRule);
            clearAllDayTaskSchedule[i] = timeRecord;
        }
        txtDateOneChoseStart.setText("00:00");
        txtDateOneChoseEnd.setText("00:00");
        txtDateTwoChoseStart.setText("00:00");
        txtDateTwoChoseEnd.setText("00:00");
        txtDateThreeChoseStart.setText("00:00");
        txtDateThreeChoseEnd.setText("00:00");
        txtDateFourChoseStart.setText("00:00");
        txtDateFourChoseEnd.setText("00:00");
        imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
        imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
        imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
        imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
        OneChoseEnable = false;
        TwoChoseEnable = false;
        ThreeChoseEnable = false;
        FourChoseEnable = false;
        // Days beyond the length of time_record stay null in the new seven-entry array.
        servertimeRecordEnable.setTime_record(clearAllDayTaskSchedule);


    }

    /**
     * true shows the timed-slot section and Save with the all-day switch off; false hides them and
     * turns the all-day switch on. Neither path notifies the delegate or touches the slot data.
     */
    public void setTimerRecordingView(boolean allDayEnable) {
        if (allDayEnable) {
            imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_off);
            llTimerRecording.setVisibility(View.VISIBLE);
            //1.相应的显示
            setRemoteSettingSaveView(true);
            allDayRecordEnable = false;

        } else {
            imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_on);
            llTimerRecording.setVisibility(View.GONE);
            //1.相应的显示
            setRemoteSettingSaveView(false);
            allDayRecordEnable = true;

        }
    }

    /**
     * check enter  Time
     */
    private static final int SATRT_MUST_LESS_THEN_END = 0x01;
    private static final int TIME_CAN_NOT_OVERLAP = 0x02;

    private boolean checkAllInputTime() {
        // Day names come from the same array updateRecordMode uses and are indexed by day, so the
        // array needs an entry for each day in time_record. This also needs a loaded schedule.
        String[] week = getResources().getStringArray(R.array.cloud_record_strategy_array);
        for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
            RecRule[] recRules = servertimeRecordEnable.getTime_record()[i].getRec_rule();
            // Each day is checked on its own; slots are never compared across days.
            int mToastErrorIndex = checkTime(recRules);

            if (mToastErrorIndex == SATRT_MUST_LESS_THEN_END) {
                T.showShort(context, week[i] + getResources().getString(R.string.remote_setting_record_mode_start_must_less_then_end));
                return false;
            }
            if (mToastErrorIndex == TIME_CAN_NOT_OVERLAP) {
                T.showShort(context, week[i] + getResources().getString(R.string.remote_setting_record_mode_time_can_not_overlap));
                return false;
            }

        }
        return true;
    }

    private int checkTime(RecRule[] allDayRecordRecRule) {
        // Needs at least four rules, and only the first four are checked. A slot is active when
        // its mode is not 0.
        int start_time1 = allDayRecordRecRule[0].getStart_time();
        int end_time1 = allDayRecordRecRule[0].getEnd_time();
        int start_time2 = allDayRecordRecRule[1].getStart_time();
        int end_time2 = allDayRecordRecRule[1].getEnd_time();
        int start_time3 = allDayRecordRecRule[2].getStart_time();
        int end_time3 = allDayRecordRecRule[2].getEnd_time();
        int start_time4 = allDayRecordRecRule[3].getStart_time();
        int end_time4 = allDayRecordRecRule[3].getEnd_time();
        // A day with no active slot passes.
        if (allDayRecordRecRule[0].getMode() == 0
                && allDayRecordRecRule[1].getMode() == 0
                && allDayRecordRecRule[2].getMode() == 0
                && allDayRecordRecRule[3].getMode() == 0) {
            return 0;
        }//开始时间必须小于结束时间
        // Any active slot whose start is not before its end fails with 1, for example 3600 to 3600
        // or 7200 to 3600. Inactive slots are not checked.
        if ((start_time1 >= end_time1 && allDayRecordRecRule[0].getMode() != 0)
                || (start_time2 >= end_time2 && allDayRecordRecRule[1].getMode() != 0)
                || (start_time3 >= end_time3 && allDayRecordRecRule[2].getMode() != 0)
                || (start_time4 >= end_time4 && allDayRecordRecRule[3].getMode() != 0)) {
            return 1;
        }//不能重叠

        // From here every active slot has start before end. Each active slot is compared with each
        // other active slot, and a comparison passes when the slot lies wholly before the other
        // (its end is before the other's start) or wholly after it (its start is after the other's
        // end). Touching ends count as overlap: 0 to 3600 and 3600 to 7200 give 2.
        for (int i = 0; i < allDayRecordRecRule.length; i++) {
            if (allDayRecordRecRule[i].getMode() == 0) {
                continue;
            }
            boolean noOverlap = false;
            // Because start is before end here, the start-before-other-start test follows from the
            // end test, and end-after-other-end follows from start-after-other-end. So slot two's
            // <= against its first neighbour gives the same answer as <.
            switch (i) {
                case 0:
                    if (allDayRecordRecRule[1].getMode() == 0 && allDayRecordRecRule[2].getMode() == 0 && allDayRecordRecRule[3].getMode() == 0) {
                        continue;
                    }
                    // The two lists hold the other active slots' starts and ends in slot order,
                    // built with the same mode filter, so index k of each list belongs to the same
                    // slot. Their size is 1 to 3, because the check just above skips the case with
                    // no other active slot.
                    List<Integer> orderStartTime = getMinStartTime(allDayRecordRecRule, i);
                    List<Integer> orderEndTime = getMaxEndTime(allDayRecordRecRule, i);
                    // The size chooses how many neighbours the slot must clear, and each listed
                    // neighbour has to pass.
                    switch (orderStartTime.size()) {
                        case 1:
                            if (((start_time1 < orderStartTime.get(0)) && (end_time1 < orderStartTime.get(0))) ||
                                    ((start_time1 > orderEndTime.get(0) && (end_time1 > orderEndTime.get(0))))) {
                                noOverlap = true;
                            }
                            break;
                        case 2:
                            if ((((start_time1 < orderStartTime.get(0)) && (end_time1 < orderStartTime.get(0))) ||
                                    ((start_time1 > orderEndTime.get(0) && (end_time1 > orderEndTime.get(0))))) &&
                                            (((start_time1 < orderStartTime.get(1)) && (end_time1 < orderStartTime.get(1))) ||
                                                    ((start_time1 > orderEndTime.get(1)) && (end_time1 > orderEndTime.get(1))))) {
                                noOverlap = true;
                            }
                            break;
                        case 3:
                            if ((((start_time1 < orderStartTime.get(0)) && (end_time1 < orderStartTime.get(0))) ||
                                    ((start_time1 > orderEndTime.get(0) && (end_time1 > orderEndTime.get(0))))) &&
                                            (((start_time1 < orderStartTime.get(1)) && (end_time1 < orderStartTime.get(1))) ||
                                                    ((start_time1 > orderEndTime.get(1)) && (end_time1 > orderEndTime.get(1)))) &&
                                            (((start_time1 < orderStartTime.get(2)) && (end_time1 < orderStartTime.get(2))) ||
                                                    ((start_time1 > orderEndTime.get(2)) && (end_time1 > orderEndTime.get(2))))) {
                                noOverlap = true;
                            }
                            break;

                    }
                    // continue moves on to the next slot. Falling through to break leaves the
                    // switch and reaches return 2.
                    if (noOverlap) {
                        continue;
                    }
                    break;
                case 1:
                    if (allDayRecordRecRule[0].getMode() == 0 && allDayRecordRecRule[2].getMode() == 0 && allDayRecordRecRule[3].getMode() == 0) {
                        continue;
                    }
                    orderStartTime = getMinStartTime(allDayRecordRecRule, i);
                    orderEndTime = getMaxEndTime(allDayRecordRecRule, i);
                    switch (orderStartTime.size()) {
                        case 1:
                            if (((start_time2 <= orderStartTime.get(0)) && (end_time2 < orderStartTime.get(0))) ||
                                    ((start_time2 > orderEndTime.get(0) && (end_time2 > orderEndTime.get(0))))) {
                                noOverlap = true;
                            }
                            break;
                        case 2:
                            if ((((start_time2 <= orderStartTime.get(0)) && (end_time2 < orderStartTime.get(0))) ||
                                    ((start_time2 > orderEndTime.get(0) && (end_time2 > orderEndTime.get(0))))) &&
                                            (((start_time2 < orderStartTime.get(1)) && (end_time2 < orderStartTime.get(1))) ||
                                                    ((start_time2 > orderEndTime.get(1)) && (end_time2 > orderEndTime.get(1))))) {
                                noOverlap = true;
                            }
                            break;
                        case 3:
                            if ((((start_time2 <= orderStartTime.get(0)) && (end_time2 < orderStartTime.get(0))) ||
                                    ((start_time2 > orderEndTime.get(0) && (end_time2 > orderEndTime.get(0))))) &&
                                            (((start_time2 < orderStartTime.get(1)) && (end_time2 < orderStartTime.get(1))) ||
                                                    ((start_time2 > orderEndTime.get(1)) && (end_time2 > orderEndTime.get(1)))) &&
                                            (((start_time2 < orderStartTime.get(2)) && (end_time2 < orderStartTime.get(2))) ||
                                                    ((start_time2 > orderEndTime.get(2)) && (end_time2 > orderEndTime.get(2))))) {
                                noOverlap = true;
                            }
                            break;

                    }
                    if (noOverlap) {
                        continue;
                    }
                    break;

                case 2:
                    if (allDayRecordRecRule[0].getMode() == 0 && allDayRecordRecRule[1].getMode() == 0 && allDayRecordRecRule[3].getMode() == 0) {
                        continue;
                    }
                    orderStartTime = getMinStartTime(allDayRecordRecRule, i);
                    orderEndTime = getMaxEndTime(allDayRecordRecRule, i);
                    switch (orderStartTime.size()) {
                        case 1:
                            if (((start_time3 < orderStartTime.get(0)) && (end_time3 < orderStartTime.get(0))) ||
                                    ((start_time3 > orderEndTime.get(0) && (end_time3 > orderEndTime.get(0))))) {
                                noOverlap = true;
                            }
                            break;
                        case 2:
                            if ((((start_time3 < orderStartTime.get(0)) && (end_time3 < orderStartTime.get(0))) ||
                                    ((start_time3 > orderEndTime.get(0) && (end_time3 > orderEndTime.get(0))))) &&
                                            (((start_time3 < orderStartTime.get(1)) && (end_time3 < orderStartTime.get(1))) ||
                                                    ((start_time3 > orderEndTime.get(1)) && (end_time3 > orderEndTime.get(1))))) {
                                noOverlap = true;
                            }
                            break;
                        case 3:
                            if ((((start_time3 < orderStartTime.get(0)) && (end_time3 < orderStartTime.get(0))) ||
                                    ((start_time3 > orderEndTime.get(0) && (end_time3 > orderEndTime.get(0))))) &&
                                            (((start_time3 < orderStartTime.get(1)) && (end_time3 < orderStartTime.get(1))) ||
                                                    ((start_time3 > orderEndTime.get(1)) && (end_time3 > orderEndTime.get(1)))) &&
                                            (((start_time3 < orderStartTime.get(2)) && (end_time3 < orderStartTime.get(2))) ||
                                                    ((start_time3 > orderEndTime.get(2)) && (end_time3 > orderEndTime.get(2))))) {
                                noOverlap = true;
                            }
                            break;

                    }
                    if (noOverlap) {
                        continue;
                    }
                    break;
                case 3:
                    if (allDayRecordRecRule[0].getMode() == 0 && allDayRecordRecRule[1].getMode() == 0 && allDayRecordRecRule[2].getMode() == 0) {
                        continue;
                    }
                    orderStartTime = getMinStartTime(allDayRecordRecRule, i);
                    orderEndTime = getMaxEndTime(allDayRecordRecRule, i);
                    switch (orderStartTime.size()) {
                        case 1:
                            if (((start_time4 < orderStartTime.get(0)) && (end_time4 < orderStartTime.get(0))) ||
                                    ((start_time4 > orderEndTime.get(0) && (end_time4 > orderEndTime.get(0))))) {
                                noOverlap = true;
                            }
                            break;
                        case 2:
                            if ((((start_time4 < orderStartTime.get(0)) && (end_time4 < orderStartTime.get(0))) ||
                                    ((start_time4 > orderEndTime.get(0) && (end_time4 > orderEndTime.get(0))))) &&
                                            (((start_time4 < orderStartTime.get(1)) && (end_time4 < orderStartTime.get(1))) ||
                                                    ((start_time4 > orderEndTime.get(1)) && (end_time4 > orderEndTime.get(1))))) {
                                noOverlap = true;
                            }
                            break;
                        case 3:
                            if ((((start_time4 < orderStartTime.get(0)) && (end_time4 < orderStartTime.get(0))) ||
                                    ((start_time4 > orderEndTime.get(0) && (end_time4 > orderEndTime.get(0))))) &&
                                            (((start_time4 < orderStartTime.get(1)) && (end_time4 < orderStartTime.get(1))) ||
                                                    ((start_time4 > orderEndTime.get(1)) && (end_time4 > orderEndTime.get(1)))) &&
                                            (((start_time4 < orderStartTime.get(2)) && (end_time4 < orderStartTime.get(2))) ||
                                                    ((start_time4 > orderEndTime.get(2)) && (end_time4 > orderEndTime.get(2))))) {
                                noOverlap = true;
                            }
                            break;

                    }
                    if (noOverlap) {
                        continue;
                    }
                    break;
                // Rules past the fourth are not compared.
                default:
                    continue;
            }

            // Reached only when a comparison above failed, so the first overlapping slot found
            // ends the check.
            return 2;//不能重叠
        }

        return 0;
    }

    /**
     * Collects the end times of the active rules other than num, in slot order. The list is not
     * sorted, and a num outside 0 to 3 gives an empty list.
     */
    private List<Integer> getMaxEndTime(RecRule[] allDayRecordRecRule, int num) {
        int endTime1 = allDayRecordRecRule[0].getEnd_time();
        int endTime2 = allDayRecordRecRule[1].getEnd_time();
        int endTime3 = allDayRecordRecRule[2].getEnd_time();
        int endTime4 = allDayRecordRecRule[3].getEnd_time();
        List<Integer> orderEndTime = new ArrayList<>();
        switch (num) {
            case 0:

                if (allDayRecordRecRule[1].getMode() != 0)
                    orderEndTime.add(endTime2);
                if (allDayRecordRecRule[2].getMode() != 0)
                    orderEndTime.add(endTime3);
                if (allDayRecordRecRule[3].getMode() != 0)
                    orderEndTime.add(endTime4);
                break;
            case 1:

                if (allDayRecordRecRule[0].getMode() != 0)
                    orderEndTime.add(endTime1);
                if (allDayRecordRecRule[2].getMode() != 0)
                    orderEndTime.add(endTime3);
                if (allDayRecordRecRule[3].getMode() != 0)
                    orderEndTime.add(endTime4);

                break;
            case 2:

                if (allDayRecordRecRule[0].getMode() != 0)
                    orderEndTime.add(endTime1);
                if (allDayRecordRecRule[1].getMode() != 0)
                    orderEndTime.add(endTime2);
                if (allDayRecordRecRule[3].getMode() != 0)
                    orderEndTime.add(endTime4);

                break;
            case 3:
                if (allDayRecordRecRule[0].getMode() != 0)
                    orderEndTime.add(endTime1);
                if (allDayRecordRecRule[1].getMode() != 0)
                    orderEndTime.add(endTime2);
                if (allDayRecordRecRule[2].getMode() != 0)
                    orderEndTime.add(endTime3);

                break;
        }
        return orderEndTime;

    }

    /**
     * Uses the same filter and order as getMaxEndTime but collects start times, so the two lists
     * stay paired by index.
     */
    private List<Integer> getMinStartTime(RecRule[] allDayRecordRecRule, int num) {
        int startTime1 = allDayRecordRecRule[0].getStart_time();
        int startTime2 = allDayRecordRecRule[1].getStart_time();
        int startTime3 = allDayRecordRecRule[2].getStart_time();
        int startTime4 = allDayRecordRecRule[3].getStart_time();
        List<Integer> orderStartTime = new ArrayList<>();
        switch (num) {
            case 0:

                if (allDayRecordRecRule[1].getMode() != 0)
                    orderStartTime.add(startTime2);
                if (allDayRecordRecRule[2].getMode() != 0)
                    orderStartTime.add(startTime3);
                if (allDayRecordRecRule[3].getMode() != 0)
                    orderStartTime.add(startTime4);
                break;
            case 1:

                if (allDayRecordRecRule[0].getMode() != 0)
                    orderStartTime.add(startTime1);
                if (allDayRecordRecRule[2].getMode() != 0)
                    orderStartTime.add(startTime3);
                if (allDayRecordRecRule[3].getMode() != 0)
                    orderStartTime.add(startTime4);

                break;
            case 2:
                if (allDayRecordRecRule[0].getMode() != 0)
                    orderStartTime.add(startTime1);
                if (allDayRecordRecRule[1].getMode() != 0)
                    orderStartTime.add(startTime2);
                if (allDayRecordRecRule[3].getMode() != 0)
                    orderStartTime.add(startTime4);

                break;
            case 3:
                if (allDayRecordRecRule[0].getMode() != 0)
                    orderStartTime.add(startTime1);
                if (allDayRecordRecRule[1].getMode() != 0)
                    orderStartTime.add(startTime2);
                if (allDayRecordRecRule[2].getMode() != 0)
                    orderStartTime.add(startTime3);

                break;
        }
        return orderStartTime;

    }

    /**
     * Callbacks this view sends to its host. onClickSave gets the live schedule object, and
     * onClickSaveaAlarmRecord gets 1 for on and 0 for off.
     */
    public interface MfrmRemoteSettingRecordModeConfigurationViewDalegate {
        void onClickDateWeek();

        void onClickCopyTo();

        void onClickStorageTime();

        void onClickBack();

        void onClickSave(ServerTimeRecordEnable servertimerecordEnable);

        void onClickSaveaAlarmRecord(int enable);
    }
}
