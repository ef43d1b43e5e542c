package com.mobile.cloud.cloud;

import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.device.remotesetting.MfrmRemoteSettingRecordConfigurationController;
import com.mobile.device.remotesetting.MfrmRemoteSettingRecordModeConfigurationView;
import com.mobile.wiget.business.BusinessController;

import java.util.List;

/**
 * One channel of the cloud channel list (the host, and the channel's position in its channel
 * list): the weekly plan by which the host's cloud drive account records it, and its storage days.
 * The screen is the record plan's; the plan is read and saved with the cloud drive, not the device.
 */
public class MfrmCloudRecordModeConfigurationController extends MfrmRemoteSettingRecordConfigurationController {
	private int position;

	@Override
	protected void getBundleData() {
		super.getBundleData();
		Bundle bundle = getIntent().getExtras();
		position = bundle == null ? -1 : bundle.getInt("position", -1);
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		super.onCreateFunc(savedInstanceState);
		List<Channel> channels = host == null ? null : host.getChannels();
		if (channels != null && position >= 0 && position < channels.size()) {
			((MfrmRemoteSettingRecordModeConfigurationView) findViewById(R.id.remote_setting_record_mode_view))
					.setTittle(channels.get(position).getStrCaption());
		}
	}

	@Override
	protected long startGetConfig(int type, Object config, int failRes) {
		if (!(config instanceof ServerTimeRecordEnable) || host == null) {
			return super.startGetConfig(type, config, failRes);
		}
		return startCloudTask(BusinessController.getInstance().getHostCloudRecordPlan(host.getStrId(), position, messageCallBack), failRes);
	}

	@Override
	protected long startSetConfig(int type, Object config, int failRes) {
		if (!(config instanceof ServerTimeRecordEnable) || host == null) {
			return super.startSetConfig(type, config, failRes);
		}
		return startCloudTask(BusinessController.getInstance().setHostCloudRecordPlan(host.getStrId(), position,
				(ServerTimeRecordEnable) config, messageCallBack), failRes);
	}

	private long startCloudTask(long taskFd, int failRes) {
		if (taskFd == -1 || BusinessController.getInstance().startTask(taskFd) != 0) {
			if (failRes != 0) {
				T.showShort(this, failRes);
			}
			return -1;
		}
		return taskFd;
	}
}
