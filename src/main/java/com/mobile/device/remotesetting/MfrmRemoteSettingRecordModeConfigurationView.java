/*
 * A custom Android view that edits a weekly recording schedule held in a ServerTimeRecordEnable:
 * one TaskSchedule per day, each with four RecRule periods made of enable, mode, and start and end
 * times in seconds after midnight. updateRecordMode stores the data and setAllModeDate loads one
 * day into the four rows. Taps on the rows open a 24-hour picker that writes into that day's rule
 * chosen by fromDate, or toggle a period on or off. Save first validates every day with checkTime,
 * and only then hands the object to the delegate's onClickSave. The all-day toggle replaces the
 * whole week with one 00:00–23:59 period per day, or zeroes it, and saves at once; the fail-view
 * methods turn a toggle back.
 */
package com.mobile.device.remotesetting;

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

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.RecRule;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.common.util.L;
import com.mobile.common.util.T;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class MfrmRemoteSettingRecordModeConfigurationView extends BaseView {

	private LinearLayout llRemoteSettingWeek;
	private LinearLayout llRemoteSettingCopy ;
	private LinearLayout llRemoteSettingStorageTime ;
	private LinearLayout llRemoteSettingSave ;
	private LinearLayout llTimerRecording ;
	private LinearLayout llAlarmRecord;
	
	private ImageButton imgbtnRemoteSettingWeek ;
	private ImageButton imgbtnRemoteSettingCopy ;
	private ImageButton imgbtnRemoteSettingStorageTime ;
	private ImageButton imgbtnAlarmEnable ;
	private ImageButton imgbtnAllDayEnable;
	private ImageButton imgbtnTimerSelect;
	
	private TextView txtRemoteSettingRecordModeCopyto ;
	private TextView txtWeek ;
	private TextView txtStorage ;
	private TextView txtDateOneChoseStart ;
	private TextView txtDateOneChoseEnd ;
	private TextView txtDateTwoChoseStart ;
	private TextView txtDateTwoChoseEnd ;
	private TextView txtDateThreeChoseStart ;
	private TextView txtDateThreeChoseEnd ;
	private TextView txtDateFourChoseStart ;
	private TextView txtDateFourChoseEnd ;
	private TextView txtTitle ;
	
	private ImageButton imgbtnOneChoseEnable ;
	private ImageButton imgbtnTwoChoseEnable ;
	private ImageButton imgbtnThreeChoseEnable ;
	private ImageButton imgbtnFourChoseEnable ;
	
	private ImageView imgRemoteSettingBack;
	
	public CircleProgressBarView circleProgressBarView;
	
	/**
	 * These four flags mirror whether periods one to four of the day on screen have mode 1. They
	 * decide whether a time label may open the picker and which way each period toggle flips.
	 */
	private boolean OneChoseEnable = false;
	private boolean TwoChoseEnable = false;
	private boolean ThreeChoseEnable = false;
	private boolean FourChoseEnable = false;
	
	
	/**
	 * Codes used by fromDate and setRecordModeDate. The tens digit picks the period (1 to 4) and
	 * the ones digit picks start (1) or end (2), so 32 means period three's end.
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
	 * Result codes of checkTime, where 0 means the day passed.
	 */
	private final static int SATRT_MUST_LESS_THEN_END = 1;
	private final static int TIME_CAN_NOT_OVERLAP = 2;
	/**
	 * The time slot the next confirmed pick writes to. The click handler sets it just before
	 * showTimePicker, a confirmed pick resets it, and -1 means no slot is selected.
	 */
	private int fromDate = -1;
	/**
	 * Index of the day on screen. It stays -1 until setAllModeDate runs with data, and the period
	 * toggles and picker index task_schedule with it, so using them earlier throws.
	 */
	private int currentWeek = -1;
	ServerTimeRecordEnable servertimeRecordEnable = null;
	/**
	 * Only the slot at currentWeek is written, by setAllModeDate, and it holds that day's
	 * TaskSchedule object from servertimeRecordEnable, so edits made through it change the data
	 * later passed to onClickSave.
	 */
	TaskSchedule[] task_schedule = new TaskSchedule[7];
	
	MfrmRemoteSettingRecordModeConfigurationViewDalegate delegate;
	
	public boolean alarmRecordEnable = false;
	public boolean allDayRecordEnable = false;
	
	/**
	 * Set to true on the Save button path and to false on the all-day toggle path before
	 * onClickSave is called, so the delegate can read which action started the save.
	 */
	public boolean isClickSave = false;

	public MfrmRemoteSettingRecordModeConfigurationView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The findViewById lookups in initViews only find children once this layout has been inflated
	 * into the view.
	 */
	protected void setInflate() {
		LayoutInflater.from(context).inflate(R.layout.activity_remote_setting_record_mode_configuration_view, this);
	}

	/**
	 * Callbacks reach only a delegate, inherited from BaseView, that implements this interface.
	 * onClickSaveaAlarmRecord receives 1 for on and 0 for off.
	 */
	public interface MfrmRemoteSettingRecordModeConfigurationViewDalegate{
		public void onClickDateWeek();
		public void onClickCopyTo();
		public void onClickStorageTime();
		public void onClickSave(ServerTimeRecordEnable servertimeRecordEnable);
		public void onClickBack();
		public void onClickSaveaAlarmRecord(int position);
	}
	
	/**
	 * Stores the schedule, shows the first day name from the string array and the storage time,
	 * then loads day 0 into the rows. A null argument is logged, and the previous state is left as
	 * it was.
	 */
	public void updateRecordMode(ServerTimeRecordEnable servertimeRecordEnable){
		if(servertimeRecordEnable == null){
			L.e("serverTimerRecordEnable == null" );
			return ;
		}
		this.servertimeRecordEnable = servertimeRecordEnable; 
		TaskSchedule[] task_schedule = new TaskSchedule[7];
		for(int i = 0 ;i < this.servertimeRecordEnable.getTime_record().length;i++){
			task_schedule[i]=this.servertimeRecordEnable.getTime_record()[i];
		}
		txtWeek.setText(getResources().getStringArray(R.array.cloud_record_strategy_array)[0]);
		// The storage time is shown as a bare number, with no unit added.
		txtStorage.setText(""+this.servertimeRecordEnable.getStorage_time());
		setAllModeDate(0);
	}
	
	/**
	 * Returns true when every day is one unbroken 00:00–23:59 span. As a side effect it also
	 * replaces the stored schedule with the argument. Each day must have four rules.
	 */
	public boolean isAllDayRecord(ServerTimeRecordEnable servertimeRecordEnable) {
		if(servertimeRecordEnable == null){
			L.e("serverTimerRecordEnable == null" );
			return false;
		}
		this.servertimeRecordEnable = servertimeRecordEnable;
		int allday = 0;
		for(int i = 0 ;i < this.servertimeRecordEnable.getTime_record().length;i++){
			RecRule[] rec_rule = servertimeRecordEnable.getTime_record()[i].getRec_rule();
			int modeCount = 0;
			if(rec_rule[0].getMode() == 1){
				modeCount++;
			}
			if(rec_rule[1].getMode() == 1){
				modeCount++;
			}
			if(rec_rule[2].getMode() == 1){
				modeCount++;
			}
			if(rec_rule[3].getMode() == 1){
				modeCount++;
			}
			// Sums the lengths of all four periods in whole minutes. Cleared periods are 0 to 0
			// and add nothing, so a single period from 0 to 86340 gives 1439.
			int oneday = getTimeDif(rec_rule[0].getStart_time(), rec_rule[0].getEnd_time())+
					     getTimeDif(rec_rule[1].getStart_time(), rec_rule[1].getEnd_time())+
					     getTimeDif(rec_rule[2].getStart_time(), rec_rule[2].getEnd_time())+
					     getTimeDif(rec_rule[3].getStart_time(), rec_rule[3].getEnd_time());
			// Each extra enabled period is allowed one missing minute for the gap between periods.
			// For example, 0–43140 and 43200–86340 give 719 + 719 = 1438, and 1438 + 1 = 1439
			// matches.
			if(modeCount == 1 && oneday == 1439){
				allday++;
			}else if(modeCount == 2 && oneday+1 == 1439){
				allday++;
			}else if(modeCount == 3 && oneday+2 == 1439){
				allday++;
			}else if(modeCount == 4 && oneday+3 == 1439){
				allday++;
			}
		}
		// The count must reach exactly 7, so a schedule with fewer days never returns true.
		if(allday == 7){
			return true;
		}
		return false;
	}
	
	public void setllAlarmRecordView(boolean visibility) {
		if(visibility){
			llAlarmRecord.setVisibility(View.VISIBLE);
		}else{
			llAlarmRecord.setVisibility(View.GONE);
		}	
	}
	
	/**
	 * Whole minutes between two offsets in seconds, truncated by integer division. For example, 0
	 * to 86340 gives 1439 and 0 to 90 gives 1.
	 */
	public int getTimeDif(int start,int end){
		return (end-start)/60;
	}

	/**
	 * Sets the alarm toggle image and flag without calling the delegate, unlike a tap on the
	 * toggle.
	 */
	public void setImgbtnAlarmEnable(boolean visibility) {
		if(visibility){
			imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_on);
			alarmRecordEnable = true;
		}else{
			imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_off);
			alarmRecordEnable = false;
		}	
	}

	public void setTittle(String tittle){
		txtTitle.setText(tittle);
	}

	/**
	 * Shows the day name and loads day flag into the rows. flag must be a valid index into
	 * time_record.
	 */
	public void setWeekTime(String weekTime,int flag){
		txtWeek.setText(weekTime);
		setAllModeDate(flag);
	}

	public void setCopyTo(String week){}

	/**
	 * Gives each listed day its own copy of the current day's periods, so later edits to one day
	 * do not show on the others. Each number must be a valid day index, and setAllModeDate must
	 * have run, otherwise currentWeek is -1.
	 */
	public void setCopyToNum(List<Integer> nums){
		RecRule[] rules = task_schedule[currentWeek].getRec_rule();
		for(int i=0;i<nums.size();i++){
			int num = nums.get(i);
			// Each target day gets a freshly built array of new RecRule objects, so two targets
			// never share rule objects either.
			RecRule[] copy = new RecRule[rules.length];
			for(int j=0;j<rules.length;j++){
				copy[j] = new RecRule();
				copy[j].setEnable(rules[j].getEnable());
				copy[j].setMode(rules[j].getMode());
				copy[j].setStart_time(rules[j].getStart_time());
				copy[j].setEnd_time(rules[j].getEnd_time());
			}
			// Writes straight into servertimeRecordEnable, not into task_schedule, so a target day
			// shows the copied periods the next time setAllModeDate loads it.
			servertimeRecordEnable.getTime_record()[num].setRec_rule(copy);
		}
	}

	/**
	 * Updates both the label and the model. servertimeRecordEnable must already be set, or the
	 * second call fails.
	 */
	public void setStorageTime(int time){
		txtStorage.setText(""+time);
		servertimeRecordEnable.setStorage_time(time);
	}
	
	/**
	 * Fills each row's switch image and flag from the rule's mode, where only mode 1 counts as on,
	 * and fills its labels through timeChange. Without data it returns before currentWeek changes.
	 */
	public void setAllModeDate(int pos){
		if(servertimeRecordEnable == null ){
			return ;
		}
		currentWeek = pos;
		// The day's own TaskSchedule object, not a copy, so the picker and the period toggles
		// later edit it in place.
		task_schedule[currentWeek] = servertimeRecordEnable.getTime_record()[pos];
		if(task_schedule[currentWeek].getRec_rule()[0].getMode() == 1){
			OneChoseEnable = true;
			imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
		}else{
			OneChoseEnable = false;
			imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
		}
		String start = timeChange(task_schedule[currentWeek].getRec_rule()[0].getStart_time());
		txtDateOneChoseStart.setText(start);
		String end = timeChange(task_schedule[currentWeek].getRec_rule()[0].getEnd_time());
		txtDateOneChoseEnd.setText(end);
		if(task_schedule[currentWeek].getRec_rule()[1].getMode() == 1){
			TwoChoseEnable = true;
			imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
		}else{
			TwoChoseEnable = false;
			imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
		}
		String start2 = timeChange(task_schedule[currentWeek].getRec_rule()[1].getStart_time());
		txtDateTwoChoseStart.setText(start2);
		String end2 = timeChange(task_schedule[currentWeek].getRec_rule()[1].getEnd_time());
		txtDateTwoChoseEnd.setText(end2);
		if(task_schedule[currentWeek].getRec_rule()[2].getMode() == 1){
			ThreeChoseEnable = true;
			imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
		}else{
			ThreeChoseEnable = false;
			imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
		}
		String start3 = timeChange(task_schedule[currentWeek].getRec_rule()[2].getStart_time());
		txtDateThreeChoseStart.setText(start3);
		String end3 = timeChange(task_schedule[currentWeek].getRec_rule()[2].getEnd_time());
		txtDateThreeChoseEnd.setText(end3);
		if(task_schedule[currentWeek].getRec_rule()[3].getMode() == 1){
			FourChoseEnable = true;
			imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
		}else{
			FourChoseEnable = false;
			imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
		}
		String start4 = timeChange(task_schedule[currentWeek].getRec_rule()[3].getStart_time());
		txtDateFourChoseStart.setText(start4);
		String end4 = timeChange(task_schedule[currentWeek].getRec_rule()[3].getEnd_time());
		txtDateFourChoseEnd.setText(end4);
	}
	
	/**
	 * Formats seconds after midnight as HH:mm. Using UTC keeps a local zone offset or a
	 * daylight-saving change from shifting the hour. For example, 29100 gives 08:05, 86340 gives
	 * 23:59, and 86400 wraps to 00:00.
	 */
	public String timeChange(int seconds){
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Only the hour and minute are reset, so the current seconds stay. Being under 60, they
		// cannot change the minute when the input is a whole number of minutes, as picker values
		// are.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		long timeInMillis = cal.getTimeInMillis() / 1000  + seconds;
		cal.setTimeInMillis(timeInMillis * 1000);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		String hour_str = "" +(hour);
		String minute_str = "" +(minute);
		// Pads to two digits, so 8 becomes "08".
		if(hour< 10){
			hour_str = "0"+hour_str;
		}
		if(minute < 10){
			minute_str = "0"+minute_str;
		}
		return hour_str+":"+minute_str;
	}

	/**
	 * Only changes the label text for the flag code, and the caller updates the model. Codes not
	 * listed, such as -1, do nothing, and a null date is logged and ignored.
	 */
	public void setRecordModeDate(int flag,String date){
		if(date == null){
			L.e("date == null" );
			return ;
		}
		switch (flag) {
		case ONE_START:
			txtDateOneChoseStart.setText(date);
			break;
		case ONE_END:
			txtDateOneChoseEnd.setText(date);
			break;
		case TWO_START:
			txtDateTwoChoseStart.setText(date);
			break;
		case TWO_END:
			txtDateTwoChoseEnd.setText(date);
			break;
		case THREE_START:
			txtDateThreeChoseStart.setText(date);
			break;
		case THREE_END:
			txtDateThreeChoseEnd.setText(date);
			break;
		case FOUR_START:
			txtDateFourChoseStart.setText(date);
			break;
		case FOUR_END:
			txtDateFourChoseEnd.setText(date);
			break;
		}
		
	}

	/**
	 * Opens a 24-hour time picker. A confirmed choice goes to the slot named by fromDate in the
	 * current day, so fromDate and currentWeek must be set before the call. Cancel only closes the
	 * dialog.
	 */
	private void showTimePicker() {   
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LinearLayout view = (LinearLayout) inflate(context,
				R.layout.include_remote_setting_record_mode_timer_picker, null);
		final TimePicker timePicker = (TimePicker) view
				.findViewById(R.id.time_picker);
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		timePicker.setIs24HourView(true); 
		// Blocking focus on the picker's children keeps its number fields from taking focus, so
		// the soft keyboard does not open.
		timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS); 
		
		builder.setView(view);
		builder.setTitle(getResources().getString(R.string.remote_setting_record_mode_chose_time));
		builder.setPositiveButton(getResources().getString(R.string.public_sure), new DialogInterface.OnClickListener() {  
		    public void onClick(DialogInterface dialog, int whichButton) {  
		    	int hour = timePicker.getCurrentHour();
				int minute = timePicker.getCurrentMinute(); 

				String hour_str = Integer.toString(timePicker.getCurrentHour());
				String minute_str = Integer.toString(timePicker.getCurrentMinute());
				if(hour< 10){
					hour_str = "0"+hour_str;
				}
				if(minute < 10){
					minute_str = "0"+minute_str;
				}
				// Uses the same scale that timeChange reads, so 08:05 becomes 8*3600 + 5*60 =
				// 29100.
				int seconds  = hour * 3600 + minute * 60;
				String timerDate = hour_str + ":" + minute_str;
				// The label and the model are both keyed by the same fromDate, so they always
				// change the same slot.
				setRecordModeDate(fromDate, timerDate);
				switch (fromDate) {
				case ONE_START: 
					task_schedule[currentWeek].getRec_rule()[0].setStart_time(seconds);
					break;
				case ONE_END: 
					task_schedule[currentWeek].getRec_rule()[0].setEnd_time(seconds);
					break;
				case TWO_START: 
					task_schedule[currentWeek].getRec_rule()[1].setStart_time(seconds);
					break;
				case TWO_END: 
					task_schedule[currentWeek].getRec_rule()[1].setEnd_time(seconds);
					break;
				case THREE_START: 
					task_schedule[currentWeek].getRec_rule()[2].setStart_time(seconds);
					break;
				case THREE_END: 
					task_schedule[currentWeek].getRec_rule()[2].setEnd_time(seconds);
					break;
				case FOUR_START: 
					task_schedule[currentWeek].getRec_rule()[3].setStart_time(seconds);
					break;
				case FOUR_END: 
					task_schedule[currentWeek].getRec_rule()[3].setEnd_time(seconds);
					break;
				}
				// Reset so that no slot stays selected after the write.
				fromDate = -1;
		        dialog.cancel();  
		    }  
		}); 
		
		builder.setNegativeButton(getResources().getString(R.string.smart_camera_activate_cancel), new DialogInterface.OnClickListener() {  
		    public void onClick(DialogInterface dialog, int whichButton) {  
		        dialog.cancel();  
		    }  
		}); 
		
		AlertDialog dialog = builder.create();  
		dialog.show(); 
	}
	
	
	/**
	 * Binds the fields to children of the inflated layout. A missing id would leave its field null
	 * and fail later in addListener.
	 */
	protected void initViews() {
		llRemoteSettingWeek = (LinearLayout)findViewById(R.id.ll_remote_setting_record_mode_configration_week);
		llRemoteSettingCopy = (LinearLayout)findViewById(R.id.ll_remote_setting_record_mode_configration_copy);
		llRemoteSettingStorageTime = (LinearLayout)findViewById(R.id.ll_remote_setting_record_mode_configration_storage_time);
		llRemoteSettingSave = (LinearLayout)findViewById(R.id.ll_remote_setting_record_mode_configration_save);
		
		llTimerRecording = (LinearLayout)findViewById(R.id.ll_time_recording);
		llAlarmRecord = (LinearLayout)findViewById(R.id.ll_alarm_record);
		
		imgbtnRemoteSettingWeek = (ImageButton)findViewById(R.id.imgbtn_remote_setting_record_mode_configration_week);
		imgbtnRemoteSettingCopy = (ImageButton)findViewById(R.id.imgbtn_remote_setting_record_mode_configration_copy);
		imgbtnRemoteSettingStorageTime = (ImageButton)findViewById(R.id.imgbtn_remote_setting_record_mode_configration_storage_time);
		
		txtRemoteSettingRecordModeCopyto = (TextView)findViewById(R.id.txt_remote_setting_record_mode_copyto);
		txtWeek = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_week);
		txtStorage = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_storage_time);
		txtDateOneChoseStart = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_start);
		txtDateOneChoseEnd = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_end);
		txtDateTwoChoseStart = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_date_two_chose_start);
		txtDateTwoChoseEnd = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_date_two_chose_end);
		txtDateThreeChoseStart = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_date_three_chose_start);
		txtDateThreeChoseEnd = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_date_three_chose_end);
		txtDateFourChoseStart = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_date_four_chose_start);
		txtDateFourChoseEnd = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_date_four_chose_end);
		txtTitle = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_menu);
		
		imgbtnOneChoseEnable = (ImageButton)findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable);
		imgbtnTwoChoseEnable = (ImageButton)findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_two_chose_end_enable);
		imgbtnThreeChoseEnable = (ImageButton)findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_three_chose_end_enable);
		imgbtnFourChoseEnable = (ImageButton)findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_four_chose_end_enable);
		
		imgbtnAlarmEnable = (ImageButton) findViewById(R.id.imgbtn_alarm_enable);
		imgbtnAllDayEnable = (ImageButton) findViewById(R.id.imgbtn_all_day_enable);
		imgbtnTimerSelect = (ImageButton) findViewById(R.id.imgbtn_time_select);
		imgRemoteSettingBack = (ImageView) findViewById(R.id.img_remote_setting_record_mode_configration_back);
		
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}

	/**
	 * Registers this view as the one listener for every clickable child. onClickListener below
	 * tells the clicks apart by view id.
	 */
	protected void addListener() {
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

	/**
	 * Week, copy, storage and back clicks only forward to the delegate. Save, the time labels and
	 * the toggles first change state in this view.
	 */
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_remote_setting_record_mode_configration_week:
		case R.id.ll_remote_setting_record_mode_configration_week:
			// instanceof is false for null, so without a matching delegate the click is silently
			// dropped.
			if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate){
				((MfrmRemoteSettingRecordModeConfigurationViewDalegate)super.delegate).onClickDateWeek();
			}
			break;
		case R.id.imgbtn_remote_setting_record_mode_configration_copy:
		case R.id.ll_remote_setting_record_mode_configration_copy:
			if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate){
				((MfrmRemoteSettingRecordModeConfigurationViewDalegate)super.delegate).onClickCopyTo();
			}
			break;
		case R.id.imgbtn_remote_setting_record_mode_configration_storage_time:
		case R.id.ll_remote_setting_record_mode_configration_storage_time:
			if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate){
				((MfrmRemoteSettingRecordModeConfigurationViewDalegate)super.delegate).onClickStorageTime();
			}
			break;
			
		case R.id.ll_remote_setting_record_mode_configration_save:
			// Every day is validated first. If any day fails, a toast names it and onClickSave is
			// not called.
			if(!checkAllInputTime()){
				break;
			}
			isClickSave = true;
			if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate){
				((MfrmRemoteSettingRecordModeConfigurationViewDalegate)super.delegate).onClickSave(servertimeRecordEnable);
			}
			break;
			
		case R.id.txt_remote_setting_record_mode_configration_date_one_chose_start:
			// A time label opens the picker only when its period is on. Otherwise a toast asks the
			// user to enable the period first.
			if(OneChoseEnable){
				fromDate=ONE_START;
				showTimePicker();
			}else{
				T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
			}
			break;
			
		case R.id.txt_remote_setting_record_mode_configration_date_one_chose_end:
			if(OneChoseEnable){
				fromDate=ONE_END;
				showTimePicker();
			}else{
				T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
			}
			break;
			
		case R.id.txt_remote_setting_record_mode_configration_date_two_chose_start:
			if(TwoChoseEnable){
				fromDate=TWO_START;
				showTimePicker();
			}else{
				T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
			}
			break;
			
		case R.id.txt_remote_setting_record_mode_configration_date_two_chose_end:
			if(TwoChoseEnable){
				fromDate=TWO_END;
				showTimePicker();
			}else{
				T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
			}
			break;
			
		case R.id.txt_remote_setting_record_mode_configration_date_three_chose_start:
			if(ThreeChoseEnable){
				fromDate=THREE_START;
				showTimePicker();
			}else{
				T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
			}
			break;
			
		case R.id.txt_remote_setting_record_mode_configration_date_three_chose_end:
			if(ThreeChoseEnable){
				fromDate=THREE_END;
				showTimePicker();
			}else{
				T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
			}
			break;
			
		case R.id.txt_remote_setting_record_mode_configration_date_four_chose_start:
			if(FourChoseEnable){
				fromDate=FOUR_START;
				showTimePicker();
			}else{
				T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
			}
			break;
			
		case R.id.txt_remote_setting_record_mode_configration_date_four_chose_end:
			if(FourChoseEnable){
				fromDate=FOUR_END;
				showTimePicker();
			}else{
				T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
			}
			break;
			
		case R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable:
			
			// Turning a period off zeroes its enable, mode and times and resets its labels.
			// Turning it on sets enable and mode to 1 but keeps times of 0 and 0, so the period
			// fails checkTime as start not before end until both times are picked.
			if(OneChoseEnable){
				imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[0].setEnable(0);
				task_schedule[currentWeek].getRec_rule()[0].setMode(0);
				task_schedule[currentWeek].getRec_rule()[0].setStart_time(0);
				task_schedule[currentWeek].getRec_rule()[0].setEnd_time(0);
				txtDateOneChoseStart.setText("00:00");
				txtDateOneChoseEnd.setText("00:00");
				OneChoseEnable = false;
			}else{
				imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[0].setEnable(1);
				task_schedule[currentWeek].getRec_rule()[0].setMode(1);
				OneChoseEnable = true;
			}
			
			break;
			
		case R.id.imgbtn_remote_setting_record_mode_configration_date_two_chose_end_enable:
			
			if(TwoChoseEnable){
				imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[1].setEnable(0);
				task_schedule[currentWeek].getRec_rule()[1].setMode(0);
				task_schedule[currentWeek].getRec_rule()[1].setStart_time(0);
				task_schedule[currentWeek].getRec_rule()[1].setEnd_time(0);
				txtDateTwoChoseStart.setText("00:00");
				txtDateTwoChoseEnd.setText("00:00");
				TwoChoseEnable = false;
			}else{
				imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[1].setEnable(1);
				task_schedule[currentWeek].getRec_rule()[1].setMode(1);
				TwoChoseEnable = true;
			}
			
			break;
			
		case R.id.imgbtn_remote_setting_record_mode_configration_date_three_chose_end_enable:
			
			if(ThreeChoseEnable){
				imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[2].setEnable(0);
				task_schedule[currentWeek].getRec_rule()[2].setMode(0);
				task_schedule[currentWeek].getRec_rule()[2].setStart_time(0);
				task_schedule[currentWeek].getRec_rule()[2].setEnd_time(0);
				txtDateThreeChoseStart.setText("00:00");
				txtDateThreeChoseEnd.setText("00:00");
				ThreeChoseEnable = false;
			}else{
				imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[2].setEnable(1);
				task_schedule[currentWeek].getRec_rule()[2].setMode(1);
				ThreeChoseEnable = true;
			}
			
			break;
			
		case R.id.imgbtn_remote_setting_record_mode_configration_date_four_chose_end_enable:
			
			if(FourChoseEnable){
				imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[3].setEnable(0);
				task_schedule[currentWeek].getRec_rule()[3].setMode(0);
				task_schedule[currentWeek].getRec_rule()[3].setStart_time(0);
				task_schedule[currentWeek].getRec_rule()[3].setEnd_time(0);
				txtDateFourChoseStart.setText("00:00");
				txtDateFourChoseEnd.setText("00:00");
				FourChoseEnable = false;
			}else{
				imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[3].setEnable(1);
				task_schedule[currentWeek].getRec_rule()[3].setMode(1);
				FourChoseEnable = true;
			}
			break;
		// The image and the flag flip at once, and the new state (1 or 0) is sent to the delegate.
		// setAlarmRecordFailView turns the flip back.
		case R.id.imgbtn_alarm_enable:
			if(alarmRecordEnable){
				imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_off);
				alarmRecordEnable = false;
				if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate){
					((MfrmRemoteSettingRecordModeConfigurationViewDalegate)super.delegate).onClickSaveaAlarmRecord(0);
				}
			}else{
				imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_on);
				alarmRecordEnable = true;
				if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate){
					((MfrmRemoteSettingRecordModeConfigurationViewDalegate)super.delegate).onClickSaveaAlarmRecord(1);
				}
			}
			break;
			
		case R.id.imgbtn_all_day_enable:
			// Marks this save as coming from the all-day toggle rather than the Save button.
			isClickSave = false;
			// Turning it off shows the timed editor and Save, zeroes every period and saves the
			// empty week. Turning it on hides them, writes one 00:00–23:59 period per day and
			// saves.
			if(allDayRecordEnable){
				imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_off);
				llTimerRecording.setVisibility(View.VISIBLE);
				setRemoteSettingSaveView(true);
				clearAllDayDate();
				allDayRecordEnable = false;
				if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate){
					((MfrmRemoteSettingRecordModeConfigurationViewDalegate)super.delegate).onClickSave(servertimeRecordEnable);
				}
			}else{
				imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_on);
				llTimerRecording.setVisibility(View.GONE);
				setRemoteSettingSaveView(false);
				// Clearing first leaves periods two to four of every day at zero, so only period
				// one stays enabled.
				clearAllDayDate();
				setAllDayDate();
				allDayRecordEnable = true;
				if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate){
					((MfrmRemoteSettingRecordModeConfigurationViewDalegate)super.delegate).onClickSave(servertimeRecordEnable);
				}
			}
			
			break;
			
		case R.id.img_remote_setting_record_mode_configration_back:
			if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate){
				((MfrmRemoteSettingRecordModeConfigurationViewDalegate)super.delegate).onClickBack();
			}
			break;
		default:
			break;
		}
	}
	
	public void setRemoteSettingSaveView(boolean visibility) {
		if(visibility){
			llRemoteSettingSave.setVisibility(View.VISIBLE);
		}else{
			llRemoteSettingSave.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Inverts the alarm toggle image and flag, the reverse of the change made by the last tap,
	 * without calling the delegate.
	 */
	public void setAlarmRecordFailView() {
		if(alarmRecordEnable){
			imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_off);
			alarmRecordEnable = false;
		}else{
			imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_on);
			alarmRecordEnable = true;
		}
	}
	
	/**
	 * Inverts the all-day toggle together with the visibility of the timed editor and Save. The
	 * schedule values changed by the tap are left as they are.
	 */
	public void setAllDayFailView() {
		if(allDayRecordEnable){
			imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_off);
			allDayRecordEnable = false;
			llTimerRecording.setVisibility(View.VISIBLE);
			setRemoteSettingSaveView(true);
		}else{
			imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_on);
			setRemoteSettingSaveView(false);
			llTimerRecording.setVisibility(View.GONE);
			allDayRecordEnable = true;
		}
	}

	/**
	 * Writes period one of every day as enabled from 0 to 86340. If the data object or its days
	 * are missing, it first creates the object and seven blank days, then reuses each day's rule
	 * array and wraps it in a new TaskSchedule.
	 */
	private void setAllDayDate(){
		TaskSchedule[] tasks = new TaskSchedule[7];
		for(int i = 0;i < tasks.length;i++){
			tasks[i] = new TaskSchedule();
		}
		if(servertimeRecordEnable == null){
			servertimeRecordEnable = new ServerTimeRecordEnable();
		}
		// A null or empty time_record is replaced by the seven blank days.
		if(servertimeRecordEnable.getTime_record() == null || servertimeRecordEnable.getTime_record().length <= 0){
			servertimeRecordEnable.setTime_record(tasks);
		}
		
		for(int i = 0 ;i < servertimeRecordEnable.getTime_record().length;i++){
			TaskSchedule taskSchedule = new TaskSchedule();
			if(servertimeRecordEnable.getTime_record()[i] == null){
				servertimeRecordEnable.getTime_record()[i] = tasks[i];
			}
			RecRule[] rec_rules = servertimeRecordEnable.getTime_record()[i].getRec_rule();
			if(rec_rules == null){
				 // A day without rules gets four new rules, the count that the rows and checkTime
				 // index into.
				 rec_rules = new RecRule[4];
				 for(int j = 0;j < rec_rules.length;j++){
					 rec_rules[j] = new RecRule();
				 }
			}
			rec_rules[0].setEnable(1);
			rec_rules[0].setMode(1);
			rec_rules[0].setStart_time(0);
			// 86340 seconds is 23:59, the end that isAllDayRecord's 1439-minute test expects.
			rec_rules[0].setEnd_time(86340);
			taskSchedule.setRec_rule(rec_rules);
			tasks[i] = taskSchedule;
		}
		servertimeRecordEnable.setTime_record(tasks);
	}
	
	/**
	 * Zeroes enable, mode and times of every rule of every day in place, then resets all rows to
	 * 00:00 and off. It installs new TaskSchedule objects around the same rule arrays. Without
	 * data it returns before touching the UI.
	 */
	private void clearAllDayDate(){
		// The replacement array always has seven entries.
		TaskSchedule[] tasks = new TaskSchedule[7];
		if(servertimeRecordEnable == null ){
			return ;
		}
		
		for(int i = 0 ;i < servertimeRecordEnable.getTime_record().length;i++){
			TaskSchedule taskSchedule = new TaskSchedule();
			RecRule[] rec_rules = servertimeRecordEnable.getTime_record()[i].getRec_rule();
			for(int j = 0;j < rec_rules.length;j++){
				rec_rules[j].setEnable(0);
				rec_rules[j].setMode(0);
				rec_rules[j].setStart_time(0);
				rec_rules[j].setEnd_time(0);
			}
			taskSchedule.setRec_rule(rec_rules);
			tasks[i] = taskSchedule;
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
		servertimeRecordEnable.setTime_record(tasks);
	}

	/**
	 * true shows the timed editor and Save and marks all-day as off, and false does the opposite.
	 * Only the UI and the flag change, with no delegate call and no change to the data.
	 */
	public void setTimerRecordingView(boolean visibility) {
		if(visibility){
			imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_off);
			llTimerRecording.setVisibility(View.VISIBLE);
			setRemoteSettingSaveView(true);
			allDayRecordEnable = false;
		}else{
			imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_on);
			llTimerRecording.setVisibility(View.GONE);
			setRemoteSettingSaveView(false);
			allDayRecordEnable = true;
		}
	}
	
	/**
	 * Checks the days in order and stops at the first that fails. The toast starts with the day's
	 * name from the same string array as the week label, so that array needs an entry for each
	 * day.
	 */
	private boolean checkAllInputTime(){
		String[] timeCheckResult = getResources().getStringArray(R.array.cloud_record_strategy_array);
		for(int i = 0 ;i < servertimeRecordEnable.getTime_record().length;i++){
			int checkResult = checkTime(servertimeRecordEnable.getTime_record()[i].getRec_rule());
			if(checkResult == SATRT_MUST_LESS_THEN_END){
				T.showShort(context, timeCheckResult[i]+getResources().getString(R.string.remote_setting_record_mode_start_must_less_then_end));
				return false;
			}else if(checkResult == TIME_CAN_NOT_OVERLAP){
				T.showShort(context, timeCheckResult[i]+getResources().getString(R.string.remote_setting_record_mode_time_can_not_overlap));
				return false;
			}
		}
		return true;
	}
	
	// Returns 0 when the day's enabled periods are valid, SATRT_MUST_LESS_THEN_END or TIME_CAN_NOT_OVERLAP otherwise
	private int checkTime(RecRule[] recRules){
		// All times are seconds after midnight.
		int oneStart = recRules[0].getStart_time();
		int oneEnd = recRules[0].getEnd_time();
		int twoStart = recRules[1].getStart_time();
		int twoEnd = recRules[1].getEnd_time();
		int threeStart = recRules[2].getStart_time();
		int threeEnd = recRules[2].getEnd_time();
		int fourStart = recRules[3].getStart_time();
		int fourEnd = recRules[3].getEnd_time();
		// A day with no enabled period passes.
		if(recRules[0].getMode() == 0 && recRules[1].getMode() == 0 &&
				recRules[2].getMode() == 0 && recRules[3].getMode() == 0){
			return 0;
		}else if((oneStart >= oneEnd &&recRules[0].getMode()!=0) || (twoStart >= twoEnd &&recRules[1].getMode()!=0) 
				|| (threeStart >= threeEnd &&recRules[2].getMode()!=0) || (fourStart >= fourEnd &&recRules[3].getMode()!=0)){
			return SATRT_MUST_LESS_THEN_END;
		}else{
			// Each enabled period is compared against every other enabled period. Once errorCode
			// is set, it stays set for the rest of the loop.
			int errorCode = 0;
			for(int i = 0; i < recRules.length;i++){
				if(recRules[i].getMode() == 0){
					continue;
				}
				boolean isSameStart = false;
				switch (i) {
				case 0: {
					// A period that is the only one enabled has nothing to overlap, so it passes.
					if(recRules[1].getMode() == 0 && recRules[2].getMode() == 0 &&
							recRules[3].getMode() == 0){
						break;
					}
					// Both lists use the same order and the same mode filter, so entry k of each
					// is the start and the end of the same other period.
					List<Integer> minStartTime =getMinStartTime(recRules, i);
					List<Integer> maxEndtTime =getMaxEndTime(recRules, i);
					if(minStartTime.size() == 1){
						// A period is clear of another when it lies wholly before that period's
						// start or wholly after its end, and isSameStart is true when it is not
						// clear of at least one. For example, 08:00–10:00 against 09:00–11:00
						// gives 28800 < 32400 but 36000 is not < 32400, and 28800 is not > 39600,
						// so they overlap. Because the tests are strict, 08:00–10:00 and
						// 10:00–12:00 are also flagged, since 36000 < 36000 is false.
						isSameStart = !(oneStart < minStartTime.get(0) && oneEnd < minStartTime.get(0)
								|| oneStart > maxEndtTime.get(0) && oneEnd > maxEndtTime.get(0));
					}else if(minStartTime.size() == 2){
						isSameStart = !((oneStart < minStartTime.get(0) && oneEnd < minStartTime.get(0)
								|| oneStart > maxEndtTime.get(0) && oneEnd > maxEndtTime.get(0))
							&& (oneStart < minStartTime.get(1) && oneEnd < minStartTime.get(1)
								|| oneStart > maxEndtTime.get(1) && oneEnd > maxEndtTime.get(1)));
					}else if(minStartTime.size() == 3){
						isSameStart = !((oneStart < minStartTime.get(0) && oneEnd < minStartTime.get(0)
								|| oneStart > maxEndtTime.get(0) && oneEnd > maxEndtTime.get(0))
							&& (oneStart < minStartTime.get(1) && oneEnd < minStartTime.get(1)
								|| oneStart > maxEndtTime.get(1) && oneEnd > maxEndtTime.get(1))
							&& (oneStart < minStartTime.get(2) && oneEnd < minStartTime.get(2)
								|| oneStart > maxEndtTime.get(2) && oneEnd > maxEndtTime.get(2)));
					}else{
						isSameStart = true;
					}
					break;
				}
				case 1: {
					if(recRules[0].getMode() == 0 && recRules[2].getMode() == 0 &&
							recRules[3].getMode() == 0){
						break;
					}
					List<Integer> minStartTime =getMinStartTime(recRules, i);
					List<Integer> maxEndtTime =getMaxEndTime(recRules, i);
					if(minStartTime.size() == 1){
						isSameStart = !(twoStart <= minStartTime.get(0) && twoEnd < minStartTime.get(0)
								|| twoStart > maxEndtTime.get(0) && twoEnd > maxEndtTime.get(0));
					}else if(minStartTime.size() == 2){
						isSameStart = !((twoStart <= minStartTime.get(0) && twoEnd < minStartTime.get(0)
								|| twoStart > maxEndtTime.get(0) && twoEnd > maxEndtTime.get(0))
							&& (twoStart < minStartTime.get(1) && twoEnd < minStartTime.get(1)
								|| twoStart > maxEndtTime.get(1) && twoEnd > maxEndtTime.get(1)));
					}else if(minStartTime.size() == 3){
						isSameStart = !((twoStart <= minStartTime.get(0) && twoEnd < minStartTime.get(0)
								|| twoStart > maxEndtTime.get(0) && twoEnd > maxEndtTime.get(0))
							&& (twoStart < minStartTime.get(1) && twoEnd < minStartTime.get(1)
								|| twoStart > maxEndtTime.get(1) && twoEnd > maxEndtTime.get(1))
							&& (twoStart < minStartTime.get(2) && twoEnd < minStartTime.get(2)
								|| twoStart > maxEndtTime.get(2) && twoEnd > maxEndtTime.get(2)));
					}else{
						isSameStart = true;
					}
					break;
				}
				case 2: {
					if(recRules[0].getMode() == 0 && recRules[1].getMode() == 0 &&
							recRules[3].getMode() == 0){
						break;
					}
					List<Integer> minStartTime =getMinStartTime(recRules, i);
					List<Integer> maxEndtTime =getMaxEndTime(recRules, i);
					if(minStartTime.size() == 1){
						isSameStart = !(threeStart < minStartTime.get(0) && threeEnd < minStartTime.get(0)
								|| threeStart > maxEndtTime.get(0) && threeEnd > maxEndtTime.get(0));
					}else if(minStartTime.size() == 2){
						isSameStart = !((threeStart < minStartTime.get(0) && threeEnd < minStartTime.get(0)
								|| threeStart > maxEndtTime.get(0) && threeEnd > maxEndtTime.get(0))
							&& (threeStart < minStartTime.get(1) && threeEnd < minStartTime.get(1)
								|| threeStart > maxEndtTime.get(1) && threeEnd > maxEndtTime.get(1)));
					}else if(minStartTime.size() == 3){
						isSameStart = !((threeStart < minStartTime.get(0) && threeEnd < minStartTime.get(0)
								|| threeStart > maxEndtTime.get(0) && threeEnd > maxEndtTime.get(0))
							&& (threeStart < minStartTime.get(1) && threeEnd < minStartTime.get(1)
								|| threeStart > maxEndtTime.get(1) && threeEnd > maxEndtTime.get(1))
							&& (threeStart < minStartTime.get(2) && threeEnd < minStartTime.get(2)
								|| threeStart > maxEndtTime.get(2) && threeEnd > maxEndtTime.get(2)));
					}else{
						isSameStart = true;
					}
					break;
				}
				case 3: {
					if(recRules[0].getMode() == 0 && recRules[1].getMode() == 0 &&
							recRules[2].getMode() == 0){
						break;
					}
					List<Integer> minStartTime =getMinStartTime(recRules, i);
					List<Integer> maxEndtTime =getMaxEndTime(recRules, i);
					if(minStartTime.size() == 1){
						isSameStart = !(fourStart < minStartTime.get(0) && fourEnd < minStartTime.get(0)
								|| fourStart > maxEndtTime.get(0) && fourEnd > maxEndtTime.get(0));
					}else if(minStartTime.size() == 2){
						isSameStart = !((fourStart < minStartTime.get(0) && fourEnd < minStartTime.get(0)
								|| fourStart > maxEndtTime.get(0) && fourEnd > maxEndtTime.get(0))
							&& (fourStart < minStartTime.get(1) && fourEnd < minStartTime.get(1)
								|| fourStart > maxEndtTime.get(1) && fourEnd > maxEndtTime.get(1)));
					}else if(minStartTime.size() == 3){
						isSameStart = !((fourStart < minStartTime.get(0) && fourEnd < minStartTime.get(0)
								|| fourStart > maxEndtTime.get(0) && fourEnd > maxEndtTime.get(0))
							&& (fourStart < minStartTime.get(1) && fourEnd < minStartTime.get(1)
								|| fourStart > maxEndtTime.get(1) && fourEnd > maxEndtTime.get(1))
							&& (fourStart < minStartTime.get(2) && fourEnd < minStartTime.get(2)
								|| fourStart > maxEndtTime.get(2) && fourEnd > maxEndtTime.get(2)));
					}else{
						isSameStart = true;
					}
					break;
				}
				default:
					break;
				}
				if(isSameStart){
					errorCode = TIME_CAN_NOT_OVERLAP;
				}
			}
			return errorCode;
			
		}
	}
	
	/**
	 * Collects the end times of the enabled periods other than currentPosition, in index order.
	 * The list is empty when no other period is enabled, and getMinStartTime uses the same order.
	 * recRules must hold at least four rules.
	 */
	private List<Integer> getMaxEndTime(RecRule[] recRules,int currentPosition){
		int oneEnd = recRules[0].getEnd_time();
		int twoEnd = recRules[1].getEnd_time();
		int threeEnd = recRules[2].getEnd_time();
		int fourEnd = recRules[3].getEnd_time();
		List<Integer> cachedList = new ArrayList<Integer>();
		switch (currentPosition) {
		case 0:
			if(recRules[1].getMode() != 0){
				cachedList.add(twoEnd);
			}
			if(recRules[2].getMode() != 0){
				cachedList.add(threeEnd);
			}
			if(recRules[3].getMode() != 0){
				cachedList.add(fourEnd);
			}
			break;
			
		case 1:
			if(recRules[0].getMode() != 0){
				cachedList.add(oneEnd);
			}
			if(recRules[2].getMode() != 0){
				cachedList.add(threeEnd);
			}
			if(recRules[3].getMode() != 0){
				cachedList.add(fourEnd);
			}
			break;
			
		case 2:
			if(recRules[0].getMode() != 0){
				cachedList.add(oneEnd);
			}
			if(recRules[1].getMode() != 0){
				cachedList.add(twoEnd);
			}
			if(recRules[3].getMode() != 0){
				cachedList.add(fourEnd);
			}
			break;
			
		case 3:
			if(recRules[0].getMode() != 0){
				cachedList.add(oneEnd);
			}
			if(recRules[1].getMode() != 0){
				cachedList.add(twoEnd);
			}
			if(recRules[2].getMode() != 0){
				cachedList.add(threeEnd);
			}
			break;

		default:
			break;
		}
		return cachedList;
	}
	
	/**
	 * The start-time counterpart of getMaxEndTime, with the same filter and order, so the two
	 * lists line up index by index.
	 */
	private List<Integer> getMinStartTime(RecRule[] recRules,int currentPosition){
		int oneStart = recRules[0].getStart_time();
		int twoStart = recRules[1].getStart_time();
		int threeStart = recRules[2].getStart_time();
		int fourStart = recRules[3].getStart_time();
		List<Integer> cachedList = new ArrayList<Integer>();
		switch (currentPosition) {
		case 0:
			if(recRules[1].getMode() != 0){
				cachedList.add(twoStart);
			}
			if(recRules[2].getMode() != 0){
				cachedList.add(threeStart);
			}
			if(recRules[3].getMode() != 0){
				cachedList.add(fourStart);
			}
			break;
			
		case 1:
			if(recRules[0].getMode() != 0){
				cachedList.add(oneStart);
			}
			if(recRules[2].getMode() != 0){
				cachedList.add(threeStart);
			}
			if(recRules[3].getMode() != 0){
				cachedList.add(fourStart);
			}
			break;
			
		case 2:
			if(recRules[0].getMode() != 0){
				cachedList.add(oneStart);
			}
			if(recRules[1].getMode() != 0){
				cachedList.add(twoStart);
			}
			if(recRules[3].getMode() != 0){
				cachedList.add(fourStart);
			}
			break;
			
		case 3:
			if(recRules[0].getMode() != 0){
				cachedList.add(oneStart);
			}
			if(recRules[1].getMode() != 0){
				cachedList.add(twoStart);
			}
			if(recRules[2].getMode() != 0){
				cachedList.add(threeStart);
			}
			break;

		default:
			break;
		}
		return cachedList;
	}

	/**
	 * Takes no data through this hook. The schedule arrives through updateRecordMode instead.
	 */
	@Override
	public void initData(Object... os) {}
}
