package com.mobile.device.device;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

/**
 * Shows one host's details (name, connection type, ID) in MfrmDeviceDetailsView and opens its
 * version screen. The list opens it with the host under "Host".
 */
public class MfrmDeviceDetailsController extends BaseController implements MfrmDeviceDetailsView.MfrmDeviceDetailsDelegate {

	private MfrmDeviceDetailsView mfrmDeviceDetailsView;
	private Host host;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_details_controller);
		mfrmDeviceDetailsView = (MfrmDeviceDetailsView) findViewById(R.id.device_device_mfrmdevicedetailsview);
		mfrmDeviceDetailsView.setDelegate(this);
		mfrmDeviceDetailsView.setHost(host);
		mfrmDeviceDetailsView.setDeviceVersionInfo(false);
		if (host != null && host.getiConnType() == ConnType.DDNS.getValue()) {
			mfrmDeviceDetailsView.setDDNSDisaper();
		}
	}

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			L.e("bundle == null");
			return;
		}
		host = (Host) bundle.getSerializable("Host");
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickDeviceName() {

	}

	@Override
	public void onClickDeviceVersion(boolean is) {
		Intent intent = new Intent(this, MfrmDeviceVersionController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClickAutoTimeImgBtn() {

	}

	@Override
	public void MessageNotify(long fd, String strJson, int arg2, int arg3) {

	}

	@Override
	public void MainNotifyFun(int fd, int event, String msg, int bytesRead, Object obj) {

	}
}
