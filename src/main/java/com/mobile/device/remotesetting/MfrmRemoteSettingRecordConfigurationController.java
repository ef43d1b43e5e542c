/*
 * Edits the device's weekly record plan and its alarm record switch. onCreateFunc starts both
 * reads. The plan reply is padded by complete, kept in recordPlan and handed to the view, which
 * then calls back here for the day picker, copy-to, storage time and save. Each request handle has
 * its own field so MessageNotify can route the reply. The copy-to and storage-time dialogs do
 * nothing until recordPlan has been loaded.
 */
package com.mobile.device.remotesetting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.google.gson.Gson;
import com.mobile.EasyLive.R;
import com.mobile.common.po.ConfigCommonPara;
import com.mobile.common.po.RecRule;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.common.util.T;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 录像配置：一周七天、每天四个时间段的定时录像计划，保存天数，报警录像开关。
 * 计划写用配置号 31、读用 32（全天录像开关由计划读出）；报警录像开关用 ConfigCommonPara（para_type 8，写用配置号 17、读用 18）。
 */
public class MfrmRemoteSettingRecordConfigurationController extends HostConfigController implements
		MfrmRemoteSettingRecordModeConfigurationView.MfrmRemoteSettingRecordModeConfigurationViewDalegate {
	private static final int CONFIG_SET_RECORD_PLAN = 31;
	private static final int CONFIG_GET_RECORD_PLAN = 32;
	private static final int CONFIG_SET_COMMON_PARA = 17;
	private static final int CONFIG_GET_COMMON_PARA = 18;
	private static final int PARA_TYPE_ALARM_RECORD = 8;
	private static final int DAYS = 7;
	private static final int PERIODS = 4;

	protected MfrmRemoteSettingRecordModeConfigurationView recordModeView;
	/**
	 * Null until the plan read succeeds; after that it holds seven days of four periods each.
	 */
	protected ServerTimeRecordEnable recordPlan;
	/**
	 * Index of the day picked in the day dialog; copy-to leaves this day out.
	 */
	private int currentDay = 0;
	private long getPlanFd = -1;
	private long setPlanFd = -1;
	private long setAlarmRecordFd = -1;
	private long getAlarmRecordFd = -1;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remote_setting_record_configuration);
		recordModeView = (MfrmRemoteSettingRecordModeConfigurationView) findViewById(R.id.remote_setting_record_mode_view);
		recordModeView.setDelegate(this);
		if (host != null) {
			recordModeView.setTittle(host.getStrCaption());
		}
		getPlanFd = startGetConfig(CONFIG_GET_RECORD_PLAN, new ServerTimeRecordEnable(), R.string.rs_get_record_plan_failed);
		ConfigCommonPara para = new ConfigCommonPara();
		para.setPara_type(PARA_TYPE_ALARM_RECORD);
		// The alarm record switch is read through the common parameter call, where para_type
		// selects the parameter.
		getAlarmRecordFd = startGetConfig(CONFIG_GET_COMMON_PARA, para, 0);
	}

	/** 设备没有给出的天和时间段补成关闭的 0:00-0:00 */
	protected static ServerTimeRecordEnable complete(ServerTimeRecordEnable plan) {
		if (plan == null) {
			plan = new ServerTimeRecordEnable();
		}
		TaskSchedule[] days = new TaskSchedule[DAYS];
		for (int d = 0; d < DAYS; d++) {
			// Days past the seventh are dropped; a missing or short time_record leaves the
			// remaining days without a given schedule.
			TaskSchedule given = plan.getTime_record() != null && d < plan.getTime_record().length ? plan.getTime_record()[d] : null;
			RecRule[] rules = new RecRule[PERIODS];
			for (int p = 0; p < PERIODS; p++) {
				RecRule rule = given != null && given.getRec_rule() != null && p < given.getRec_rule().length ? given.getRec_rule()[p] : null;
				// Example: a day given with two rules keeps rules 0 and 1 and gets new RecRule
				// objects for 2 and 3.
				rules[p] = rule != null ? rule : new RecRule();
			}
			// Each day is rebuilt as a new TaskSchedule that carries only its rule array.
			days[d] = new TaskSchedule();
			days[d].setRec_rule(rules);
		}
		// The passed plan is changed in place and returned, so it is the same object unless plan
		// was null.
		plan.setTime_record(days);
		return plan;
	}

	@Override
	public void onClickDateWeek() {
		final String[] days = getResources().getStringArray(R.array.cloud_record_strategy_array);
		new AlertDialog.Builder(this).setItems(days, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				currentDay = which;
				// which is the position in the string array and is used as the day index.
				recordModeView.setWeekTime(days[which], which);
			}
		}).show();
	}

	@Override
	public void onClickCopyTo() {
		if (recordPlan == null) {
			return;
		}
		final String[] days = getResources().getStringArray(R.array.cloud_record_strategy_array);
		// All boxes start unchecked each time the dialog opens.
		final boolean[] checked = new boolean[days.length];
		new AlertDialog.Builder(this).setMultiChoiceItems(days, checked, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				checked[which] = isChecked;
			}
		}).setPositiveButton(R.string.public_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				List<Integer> nums = new ArrayList<Integer>();
				for (int i = 0; i < checked.length; i++) {
					// Example: with day 2 current and days 0, 2 and 3 checked, nums is [0, 3].
					if (checked[i] && i != currentDay) {
						nums.add(i);
					}
				}
				recordModeView.setCopyToNum(nums);
			}
		}).show();
	}

	@Override
	public void onClickStorageTime() {
		if (recordPlan == null) {
			return;
		}
		final EditText daysEdit = new EditText(this);
		daysEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		daysEdit.setText(String.valueOf(recordPlan.getStorage_time()));
		new AlertDialog.Builder(this).setView(daysEdit)
				.setPositiveButton(R.string.public_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = daysEdit.getText().toString();
						// One to three digits, so 0 to 999 days; empty text or "1000" is rejected
						// and the view keeps its value.
						if (!text.matches("\\d{1,3}")) {
							T.showShort(MfrmRemoteSettingRecordConfigurationController.this, R.string.rs_storage_time_invalid);
							return;
						}
						recordModeView.setStorageTime(Integer.parseInt(text));
					}
				}).show();
	}

	@Override
	public void onClickSave(ServerTimeRecordEnable servertimeRecordEnable) {
		// A null plan from the view means there is nothing to send.
		if (servertimeRecordEnable == null) {
			T.showShort(this, R.string.cannot_set);
			return;
		}
		setPlanFd = startSetConfig(CONFIG_SET_RECORD_PLAN, servertimeRecordEnable, R.string.device_remotesetting_save_failed);
	}

	@Override
	public void onClickBack() {
		finish();
	}

	/** @param position 1：打开报警录像 0：关闭 */
	@Override
	public void onClickSaveaAlarmRecord(int position) {
		ConfigCommonPara para = new ConfigCommonPara();
		para.setPara_type(PARA_TYPE_ALARM_RECORD);
		para.setEnable(position);
		setAlarmRecordFd = startSetConfig(CONFIG_SET_COMMON_PARA, para, 0);
		// -1 means the write never started, so the view is set to its failure state at once; a
		// started write is settled in MessageNotify.
		if (setAlarmRecordFd == -1) {
			recordModeView.setAlarmRecordFailView();
		}
	}

	@Override
	public void MessageNotify(long fd, String buf, int msgcode, int errorcode) {
		try {
			// A null buffer counts as a failed reply with ret -1.
			int ret = buf == null ? -1 : new JSONObject(buf).getInt("ret");
			if (fd == getPlanFd) {
				getPlanFd = -1;
				if (ret != 0) {
					T.showShort(this, R.string.rs_get_record_plan_failed);
					return;
				}
				JSONObject content = new JSONObject(buf).optJSONObject("content");
				ServerTimeRecordEnable plan = content == null ? null
						: new Gson().fromJson(content.toString(), ServerTimeRecordEnable.class);
				recordPlan = complete(plan);
				recordModeView.updateRecordMode(recordPlan);
				// The timer recording controls are shown only when the plan is not all-day.
				recordModeView.setTimerRecordingView(!recordModeView.isAllDayRecord(recordPlan));
			} else if (fd == getAlarmRecordFd) {
				getAlarmRecordFd = -1;
				JSONObject content = new JSONObject(buf).optJSONObject("content");
				// A failed read, missing content or any enable value other than 1 all show the
				// switch off.
				recordModeView.setImgbtnAlarmEnable(ret == 0 && content != null && content.optInt("enable") == 1);
			} else if (fd == setPlanFd) {
				setPlanFd = -1;
				T.showShort(this, ret == 0 ? R.string.device_remotesetting_save_successed : R.string.device_remotesetting_save_failed);
			} else if (fd == setAlarmRecordFd) {
				setAlarmRecordFd = -1;
				if (ret != 0) {
					// Only failure changes the view; on success the switch keeps the state the
					// user chose.
					recordModeView.setAlarmRecordFailView();
				}
			}
		} catch (Exception e) {
			// Parse errors in read replies also show the save failure message.
			T.showShort(this, R.string.device_remotesetting_save_failed);
		}
	}
}
