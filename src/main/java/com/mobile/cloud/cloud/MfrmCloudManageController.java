/*
 * Shows and saves the cloud account linked to one device host. The Host comes from the intent.
 * onCreateFunc loads that host's stored CloudAccount from BusinessController, or starts a blank
 * one tagged with the host id, and the view displays it. Adding a cloud runs
 * MfrmCloudAddController for a result whose username and type update the account. Save starts a
 * setHostCloudInfo task whose id MessageNotify later matches to decide whether to close the screen
 * or report failure.
 */
package com.mobile.cloud.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class MfrmCloudManageController extends BaseController implements MfrmCloudManageView.MfrmCloudManageViewDelegate {

	private Host host = null;
	private MfrmCloudManageView mfrmCloudView;
	/**
	 * Id of the pending save task, or -1 when there is none; MessageNotify acts only on responses
	 * carrying this id.
	 */
	private long setHostCloudInfofd = -1;
	private CloudAccount cloudInfo;

	/**
	 * Request codes for onActivityResult; onClickCloud uses CLOUD.
	 */
	private static final int CLOUD = 0;
	private static final int FINISH = 2;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cloud_controller);
		mfrmCloudView = (MfrmCloudManageView) findViewById(R.id.device_cloud_cloudview);
		mfrmCloudView.setDelegate(this);
		cloudInfo = BusinessController.getInstance().getHostCloudInfo(host.getStrId());
		if (null == cloudInfo) {
			cloudInfo = new CloudAccount();
			cloudInfo.setHostId(host.getStrId());
		}
		initDeviceCloudState(cloudInfo);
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

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		if (intent == null) {
			L.e("intent == null");
			return;
		}
		host = (Host) intent.getSerializableExtra("Host");
	}

	@Override
	public void MessageNotify(long fp, String buf, int ret, int cmd) {
		try {
			if (null == buf || "".equals(buf)) {
				L.e("MessageNotify buf == null");
				return;
			}
			
			// Responses from other tasks arrive through this same callback and are ignored. A
			// reply whose ret is 0 closes the screen, and any other ret shows the save-failed
			// toast. A missing ret key or malformed JSON lands in the catch.
			if (setHostCloudInfofd == fp) {
				JSONObject obj = new JSONObject(buf);
				if (obj.getInt("ret") == 0) {
					onClickBack();
				} else {
					T.showShort(this, getResources().getString(R.string.cloud_account_management_save_failed));
					L.e("setHostCloudInfo ret !=0");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initDeviceCloudState(CloudAccount cloudInfo) {
		if (null == cloudInfo) {
			return;
		}
		mfrmCloudView.initDeviceCloudState(cloudInfo);
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void MainNotifyFun(int msgId, int hglManager, String buf, int ret, Object obj) {

	}

	@Override
	public void onClickCloud() {
		Intent mfrmCloudAddController = new Intent();
		mfrmCloudAddController.setClass(this, MfrmCloudAddController.class);
		startActivityForResult(mfrmCloudAddController, CLOUD);
	}
	
	@Override
	public void onClickCloundChannel(){
		Intent mfrmCloudChannelListController = new Intent();
		Bundle bundle=new Bundle();
		bundle.putSerializable("Host", host);
		mfrmCloudChannelListController.putExtras(bundle);
		mfrmCloudChannelListController.setClass(this,
				MfrmCloudChanneiListController.class);
		startActivity(mfrmCloudChannelListController);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled add screen returns no Intent, and neither does an empty code from the web
		// view, so both stop here; resultCode itself is not checked.
		if (null == data) {
			L.e("data == null");
			return;
		}
		switch (requestCode) {
		case CLOUD:
			Bundle bundle = data.getExtras();
			// Both username and code must be present. Only username and type are copied into
			// cloudInfo, so the code serves here just as a presence check.
			if (TextUtils.isEmpty(bundle.getString("username"))) {
				return;
			}
			if (TextUtils.isEmpty(bundle.getString("code"))) {
				return;
			}
			cloudInfo.setUsername(bundle.getString("username"));
			cloudInfo.setCloudType(bundle.getInt("type"));
			mfrmCloudView.initDeviceCloudState(cloudInfo);
			break;
		case FINISH:
			finish();
			break;
		}
	}

	@Override
	public void onClickSave() {
		if (null == host) {
			return;
		}
		if (null == cloudInfo) {
			return;
		}
		// Stopping and clearing an earlier task first means a late reply from it can no longer
		// match setHostCloudInfofd.
		if (setHostCloudInfofd != -1) {
			BusinessController.getInstance().stopTask(setHostCloudInfofd);
			setHostCloudInfofd = -1;
		}
		// Only cloudInfo's cloud id is sent along with the host id, and a return of -1 means no
		// task was created.
		setHostCloudInfofd = BusinessController.getInstance().setHostCloudInfo(host.getStrId(), cloudInfo.getCloudId(), messageCallBack);
		if (setHostCloudInfofd == -1) {
			T.showShort(this, getResources().getString(R.string.cloud_account_management_save_failed));
			return;
		}
		// A nonzero start result is logged and shown, and the task is stopped and its id cleared.
		if (BusinessController.getInstance().startTask(setHostCloudInfofd) != 0) {
			L.e("startTask ! 0");
			BusinessController.getInstance().stopTask(setHostCloudInfofd);
			setHostCloudInfofd = -1;
			T.showShort(this, getResources().getString(R.string.cloud_account_management_save_failed));
			return;
		}
	}

}
