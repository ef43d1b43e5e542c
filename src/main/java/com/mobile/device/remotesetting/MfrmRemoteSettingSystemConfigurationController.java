/*
 * Reads the device clock into an editable field and sends the edited time or the phone's time
 * back. Reboot and factory reset are sent only after a confirm dialog. Each request stores its
 * handle in one of three fields; MessageNotify matches the reply handle against them, clears the
 * match and shows the result. Time text must pass isValidTime before it is sent.
 */
package com.mobile.device.remotesetting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mobile.EasyLive.R;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.ConfigCommonPara;
import com.mobile.common.util.T;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 系统配置：设备时间（读出、修改或取手机时间后保存），重启设备，恢复出厂设置。
 */
public class MfrmRemoteSettingSystemConfigurationController extends HostConfigController implements View.OnClickListener {
	/** 设备时间：写用 11，读用 12（读号 = 写号 + 1） */
	private static final int CONFIG_SET_SYSTEM_TIME = 11;
	private static final int CONFIG_GET_SYSTEM_TIME = 12;
	/** 设备控制：ConfigCommonPara 的 para_type 说明做什么 */
	private static final int CONFIG_SYSTEM_CONTROL = 19;
	private static final int PARA_TYPE_REBOOT = 1;
	private static final int PARA_TYPE_RESTORE = 2;

	private EditText timeEdit;
	private long getTimeFd = -1;
	private long setTimeFd = -1;
	/**
	 * Shared by reboot and restore, so a second command replaces the handle of one still pending.
	 */
	private long controlFd = -1;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remote_setting_system_configuration);
		timeEdit = (EditText) findViewById(R.id.edit_remote_setting_system_time);
		findViewById(R.id.img_remote_setting_system_back).setOnClickListener(this);
		findViewById(R.id.btn_remote_setting_system_phone_time).setOnClickListener(this);
		findViewById(R.id.btn_remote_setting_system_time_save).setOnClickListener(this);
		findViewById(R.id.btn_remote_setting_system_reboot).setOnClickListener(this);
		findViewById(R.id.btn_remote_setting_system_restore).setOnClickListener(this);
		// An empty Client_DVR_TIME is the read template; the fields are filled from the reply.
		getTimeFd = startGetConfig(CONFIG_GET_SYSTEM_TIME, new Client_DVR_TIME(), R.string.rs_get_system_time_failed);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_remote_setting_system_back) {
			finish();
		} else if (id == R.id.btn_remote_setting_system_phone_time) {
			// Locale.US keeps the digits ASCII, so the text matches the pattern isValidTime
			// checks.
			timeEdit.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		} else if (id == R.id.btn_remote_setting_system_time_save) {
			saveTime();
		} else if (id == R.id.btn_remote_setting_system_reboot) {
			confirmControl(R.string.rs_system_reboot_sure, PARA_TYPE_REBOOT);
		} else if (id == R.id.btn_remote_setting_system_restore) {
			confirmControl(R.string.rs_system_restore_sure, PARA_TYPE_RESTORE);
		}
	}

	/** 时间格式 yyyy-MM-dd HH:mm:ss，且每一项都在范围内 */
	private static boolean isValidTime(String text) {
		// Each field after the year may have one or two digits, so a single-digit month or hour
		// passes the pattern.
		if (text == null || !text.trim().matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}")) {
			return false;
		}
		Client_DVR_TIME t = new Client_DVR_TIME(text);
		// Hour, minute and second need no lower bound, since the pattern admits only digits.
		return t.year >= 1970 && t.month >= 1 && t.month <= 12 && t.day >= 1 && t.day <= 31
				&& t.hour <= 23 && t.minute <= 59 && t.second <= 59;
	}

	private void saveTime() {
		String text = timeEdit.getText().toString();
		if (!isValidTime(text)) {
			T.showShort(this, R.string.rs_system_time_invalid);
			return;
		}
		setTimeFd = startSetConfig(CONFIG_SET_SYSTEM_TIME, new Client_DVR_TIME(text), R.string.remote_setting_system_configuration_synchronize_failed);
	}

	private void confirmControl(int titleRes, final int paraType) {
		CommomDialog dialog = new CommomDialog(this, R.style.dialog);
		// The action runs only from the dialog listener, so nothing is sent until the user
		// confirms.
		dialog.show();
		dialog.setTitle(getResources().getString(titleRes));
		dialog.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				sendControl(paraType);
			}
		});
	}

	private void sendControl(int paraType) {
		ConfigCommonPara para = new ConfigCommonPara();
		para.setPara_type(paraType);
		// The same call serves both commands; para_type picks the action and enable is always 1.
		para.setEnable(1);
		controlFd = startSetConfig(CONFIG_SYSTEM_CONTROL, para, R.string.device_remotesetting_save_failed);
	}

	@Override
	public void MessageNotify(long fd, String buf, int msgcode, int errorcode) {
		try {
			// A null buffer counts as a failed reply with ret -1.
			int ret = buf == null ? -1 : new JSONObject(buf).getInt("ret");
			if (fd == getTimeFd) {
				getTimeFd = -1;
				if (ret != 0) {
					T.showShort(this, R.string.rs_get_system_time_failed);
					return;
				}
				// getJSONObject throws when content is missing, which goes to the catch block.
				JSONObject content = new JSONObject(buf).getJSONObject("content");
				Client_DVR_TIME time = new Client_DVR_TIME();
				time.year = content.optInt("year");
				time.month = content.optInt("month");
				time.day = content.optInt("day");
				time.hour = content.optInt("hour");
				time.minute = content.optInt("minute");
				time.second = content.optInt("second");
				// A year of 0, which optInt gives for a missing field, leaves the field's text
				// unchanged.
				if (time.year > 0) {
					timeEdit.setText(time.client_DVR_TIME_To_String());
				}
			} else if (fd == setTimeFd) {
				setTimeFd = -1;
				T.showShort(this, ret == 0 ? R.string.remote_setting_system_configuration_synchronize_successed
						: R.string.remote_setting_system_configuration_synchronize_failed);
			} else if (fd == controlFd) {
				controlFd = -1;
				T.showShort(this, ret == 0 ? R.string.device_remotesetting_save_successed : R.string.device_remotesetting_save_failed);
			}
		} catch (Exception e) {
			// Parse errors in the time read also show the save failure message.
			T.showShort(this, R.string.device_remotesetting_save_failed);
		}
	}
}
