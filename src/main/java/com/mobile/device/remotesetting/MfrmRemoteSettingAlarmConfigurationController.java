/*
 * Channel alarm settings screen. It gives the shared enable-list base alarm type 1 and its title,
 * plus one row per host channel named by the channel caption; a host with no channel list gives
 * zero rows.
 */
package com.mobile.device.remotesetting;

import com.mobile.EasyLive.R;

/**
 * 通道报警配置：每个通道一个报警开关。
 */
public class MfrmRemoteSettingAlarmConfigurationController extends RemoteSettingAlarmEnableListController {
	/** ConfigAlarmEnable 里通道报警的种类 */
	private static final int ALARM_TYPE_CHANNEL = 1;

	@Override
	protected int getAlarmType() {
		return ALARM_TYPE_CHANNEL;
	}

	@Override
	protected int getTitleRes() {
		return R.string.rs_menu_alarm_configuration;
	}

	@Override
	protected int getItemCount() {
		return host.getChannels() == null ? 0 : host.getChannels().size();
	}

	@Override
	protected String getItemName(int index) {
		return host.getChannels().get(index).getStrCaption();
	}
}
