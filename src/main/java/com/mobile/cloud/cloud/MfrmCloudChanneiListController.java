/*
 * Shows the channels of the Host passed in the Host extra and opens the record mode configuration
 * screen for a chosen one. getBundleData reads the Host. onCreateFunc sets this controller as the
 * view's delegate and hands the host's channel list to the view. A row tap starts
 * MfrmCloudRecordModeConfigurationController with that Host and the row position.
 */
package com.mobile.cloud.cloud;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MfrmCloudChanneiListController extends BaseController implements
		MfrmCloudChannelListView.MfrmCloudChannelListViewDelegate {

	private MfrmCloudChannelListView channelListView;
	/**
	 * Replaced by the host's own list in getChannelListData, so this initial empty list is not
	 * what the view ends up showing.
	 */
	private List<Channel> list = new ArrayList<Channel>();
	private Host host;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cloud_channellist_controller);
		channelListView = (MfrmCloudChannelListView) findViewById(R.id.cloud_channellist_view);
		channelListView.setDelegate(this);
		getChannelListData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	private void getChannelListData() {
		list = host.getChannels();
		channelListView.showUpdatelist(list);
	}

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle == null || "".equals(bundle)) {
			return;
		}
		host = (Host) bundle.getSerializable("Host");
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void MessageNotify(long fp, String buf, int ret, int cmd) {

	}

	@Override
	public void MainNotifyFun(int msgId, int hglManager,
			String buf, int ret, Object obj) {

	}

	@Override
	public void onClickChannelList(Channel channel, int position) {
		// Only the Host and the tapped row's position go in the extras; the Channel argument is
		// not sent. The screen is started with startActivity, not for a result, so nothing comes
		// back here.
		Intent cloudRecordModeConfigurationInfo = new Intent(this,
				MfrmCloudRecordModeConfigurationController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		bundle.putInt("position", position);
		cloudRecordModeConfigurationInfo.putExtras(bundle);
		startActivity(cloudRecordModeConfigurationInfo);
	}

}
