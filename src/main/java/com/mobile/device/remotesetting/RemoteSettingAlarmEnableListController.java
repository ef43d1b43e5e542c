/*
 * Builds one CheckBox for each item the subclass supplies and starts one read task per item. Read
 * handles map to the item index; write handles map to a signed channel number. MessageNotify uses
 * these maps to find the box a reply belongs to and, for writes, the state to set. Tasks still
 * pending in either map are stopped when the screen is destroyed.
 */
package com.mobile.device.remotesetting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 报警开关列表（通道报警、IO报警共用）：每一项一个开关，打开界面时逐项读设备，
 * 点击开关就把新值写到设备，写成功后开关才变。读用配置号 2，写用配置号 1，
 * 与远程配置菜单的报警推送开关相同；ConfigAlarmEnable 的 type 区分报警种类，
 * 通道号区分是哪一项（从 1 开始）。
 */
public abstract class RemoteSettingAlarmEnableListController extends BaseController implements View.OnClickListener {
	private static final int CONFIG_GET_ALARM_ENABLE = 2;
	private static final int CONFIG_SET_ALARM_ENABLE = 1;

	protected Host host;
	/**
	 * Stays null without a host; the maps then stay empty, so onClick and MessageNotify only meet
	 * indexes of boxes that exist.
	 */
	private CheckBox[] switches;
	/**
	 * Task handle to 0-based switch index; each entry is removed when its reply arrives.
	 */
	private final Map<Long, Integer> readFds = new HashMap<Long, Integer>();
	/**
	 * Task handle to channel number, positive to turn on and negative to turn off.
	 */
	private final Map<Long, Integer> writeFds = new HashMap<Long, Integer>();

	/** ConfigAlarmEnable 的报警种类 */
	protected abstract int getAlarmType();

	protected abstract int getTitleRes();

	/** 开关的个数 */
	protected abstract int getItemCount();

	protected abstract String getItemName(int index);

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		host = (Host) bundle.getSerializable("Host");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remote_setting_alarm_enable_list);
		((TextView) findViewById(R.id.txt_remote_setting_alarm_title)).setText(getTitleRes());
		ImageView backImg = (ImageView) findViewById(R.id.img_remote_setting_alarm_back);
		backImg.setOnClickListener(this);
		LinearLayout listLl = (LinearLayout) findViewById(R.id.ll_remote_setting_alarm_list);
		// Without a host there is no logon to use, so the list stays empty and only back works.
		if (host == null) {
			return;
		}
		switches = new CheckBox[getItemCount()];
		for (int i = 0; i < switches.length; i++) {
			CheckBox checkBox = new CheckBox(this);
			checkBox.setText(getItemName(i));
			checkBox.setMinHeight(getResources().getDimensionPixelSize(R.dimen.rs_row_height));
			// The tag is the 0-based index; onClick reads it back to find the channel.
			checkBox.setTag(i);
			checkBox.setOnClickListener(this);
			listLl.addView(checkBox);
			switches[i] = checkBox;
			readEnable(i);
		}
	}

	private int getLogonFd() {
		// No null check here: each caller runs only after onCreateFunc found a host.
		return LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
	}

	private void readEnable(int index) {
		int fd = getLogonFd();
		if (fd == -1) {
			T.showShort(this, R.string.cannot_set);
			return;
		}
		ConfigAlarmEnable config = new ConfigAlarmEnable();
		config.setType(getAlarmType());
		// Channels start at 1, so switch 0 uses channel 1.
		long taskFd = BusinessController.getInstance().sdkGetConfigEx(fd, index + 1, CONFIG_GET_ALARM_ENABLE, config, messageCallBack);
		if (taskFd == -1 || BusinessController.getInstance().startTask(taskFd) != 0) {
			T.showShort(this, R.string.get_new_alert_enable_function_failed);
			return;
		}
		// Only a started task is recorded; after a failed start the box keeps its unchecked start
		// state.
		readFds.put(taskFd, index);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_remote_setting_alarm_back) {
			finish();
			return;
		}
		// Every other view that reaches here is a switch with an Integer tag.
		int index = (Integer) v.getTag();
		boolean wanted = ((CheckBox) v).isChecked();
		// 开关先回到原状态，设置成功后再改
		((CheckBox) v).setChecked(!wanted);
		int fd = getLogonFd();
		if (fd == -1) {
			T.showShort(this, R.string.cannot_set);
			return;
		}
		ConfigAlarmEnable config = new ConfigAlarmEnable();
		config.setType(getAlarmType());
		config.setEnable(wanted ? 1 : 0);
		long taskFd = BusinessController.getInstance().sdkSetconfigEx(fd, index + 1, CONFIG_SET_ALARM_ENABLE, config, messageCallBack);
		// On a failed start the box stays reverted, at its old state.
		if (taskFd == -1 || BusinessController.getInstance().startTask(taskFd) != 0) {
			T.showShort(this, R.string.device_remotesetting_save_failed);
			return;
		}
		// One is added before the sign so index 0 can carry it: turning switch 0 off is stored as
		// -1, and the reply then unchecks switches[0].
		writeFds.put(taskFd, wanted ? index + 1 : -(index + 1));
	}

	@Override
	public void MessageNotify(long fd, String buf, int msgcode, int errorcode) {
		try {
			if (readFds.containsKey(fd)) {
				int index = readFds.remove(fd);
				JSONObject object = new JSONObject(buf);
				if (object.getInt("ret") != 0) {
					T.showShort(this, R.string.get_new_alert_enable_function_failed);
					return;
				}
				JSONObject content = object.getJSONObject("content");
				// Replies may use "enabled" or "enable"; "enabled" wins when present, and a
				// missing key reads as 0.
				int enable = content.has("enabled") ? content.getInt("enabled") : content.optInt("enable");
				switches[index].setChecked(enable == 1);
			} else if (writeFds.containsKey(fd)) {
				int signedIndex = writeFds.remove(fd);
				if (new JSONObject(buf).getInt("ret") != 0) {
					T.showShort(this, R.string.device_remotesetting_save_failed);
					return;
				}
				// Math.abs(-1) - 1 gives back index 0, and the sign gives the state.
				switches[Math.abs(signedIndex) - 1].setChecked(signedIndex > 0);
			}
		} catch (Exception e) {
			T.showShort(this, R.string.device_remotesetting_save_failed);
		}
	}

	@Override
	public void MainNotifyFun(int iNum, int eventId, String strMsg, int userParam, Object pObj) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tasks whose replies have not arrived are still in the maps, and they are stopped here.
		for (Long fd : readFds.keySet()) {
			BusinessController.getInstance().stopTaskEx(fd);
		}
		for (Long fd : writeFds.keySet()) {
			BusinessController.getInstance().stopTaskEx(fd);
		}
	}
}
