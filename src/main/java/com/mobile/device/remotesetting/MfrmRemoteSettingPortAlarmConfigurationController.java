/*
 * Supplies the IO alarm inputs to the shared alarm switch list: one switch per alarm input of the
 * host, labelled from 1 and read and written with alarm type 2.
 */
package com.mobile.device.remotesetting;

import com.mobile.EasyLive.R;

/**
 * IO报警配置：设备的每个报警输入一个开关。
 */
public class MfrmRemoteSettingPortAlarmConfigurationController extends RemoteSettingAlarmEnableListController {
	/** ConfigAlarmEnable 里IO报警的种类 */
	private static final int ALARM_TYPE_PORT = 2;

	@Override
	protected int getAlarmType() {
		return ALARM_TYPE_PORT;
	}

	@Override
	protected int getTitleRes() {
		return R.string.rs_menu_port_alarm_configuration;
	}

	@Override
	protected int getItemCount() {
		// A negative input count gives no switches.
		return Math.max(host.getiAlarmInCount(), 0);
	}

	@Override
	protected String getItemName(int index) {
		return getResources().getString(R.string.rs_port_alarm_input, index + 1);
	}
}
