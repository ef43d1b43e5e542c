package com.mobile.cloud.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;

import java.util.List;

/**
 * One channel of the cloud channel list (the host, and the channel's position in its channel
 * list): its name and whether the host's cloud drive account records it.
 */
public class MfrmCloudRecordModeConfigurationController extends BaseController {
	private Host host;
	private int position;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cloud_record_mode_controller);
		findViewById(R.id.imgbtn_cloud_record_mode_back).setOnClickListener(v -> finish());
		if (host == null) {
			return;
		}
		List<Channel> channels = host.getChannels();
		if (channels != null && position >= 0 && position < channels.size()) {
			((TextView) findViewById(R.id.txt_cloud_record_channel)).setText(channels.get(position).getStrCaption());
		}
		CloudAccount account = BusinessController.getInstance().getHostCloudInfo(host.getStrId());
		int[] enable = account == null ? null : account.getChannelsEnable();
		boolean on = enable != null && position >= 0 && position < enable.length && enable[position] == 1;
		((TextView) findViewById(R.id.txt_cloud_record_state)).setText(on ? R.string.cloud_record_on : R.string.cloud_record_off);
	}

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		Bundle bundle = intent == null ? null : intent.getExtras();
		if (bundle == null) {
			return;
		}
		host = (Host) bundle.getSerializable("Host");
		position = bundle.getInt("position", -1);
	}

	@Override
	public void MessageNotify(long fp, String buf, int ret, int cmd) {

	}

	@Override
	public void MainNotifyFun(int msgId, int hglManager, String buf, int ret, Object obj) {

	}
}
