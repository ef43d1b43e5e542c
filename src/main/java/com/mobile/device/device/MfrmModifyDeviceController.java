/*
 * Edits one saved host and writes it back. getBundleData takes the host and remembers its password
 * before onCreateFunc hands the host to the view. Save only asks the view for a confirmation
 * dialog. Either dialog confirmation then ends in saveHost, which stores the host, refreshes the
 * logon host list, and passes a changed password on to LogonController. Finally it returns the
 * host as the activity result.
 */
package com.mobile.device.device;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

/**
 * Edits one host of the device list (name, address, port, user, password) in
 * MfrmModifyDeviceView and saves it through BusinessController. The list opens it with the host
 * under "Host" and reloads its hosts when it returns.
 */
public class MfrmModifyDeviceController extends BaseController implements MfrmModifyDeviceView.MfrmModifyDeviceViewDelegate {

	private MfrmModifyDeviceView mfrmModifyDeviceView;
	private Host host;
	/**
	 * The password as received, compared in saveHost to detect a change; it stays null when the
	 * bundle had no host.
	 */
	private String oldPassword;
	/**
	 * Request code that tags the result of the advanced-parameter screen.
	 */
	private final static int ADVANCED_PARAMETER_REQUEST_CODE = 15;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_modify_controller);
		mfrmModifyDeviceView = (MfrmModifyDeviceView) findViewById(R.id.device_device_mfrmmodifydeviceview);
		mfrmModifyDeviceView.setDelegate(this);
		mfrmModifyDeviceView.initData(host);
	}

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			L.e("bundle == null");
			return;
		}
		host = (Host) bundle.getSerializable("Host");
		if (host != null) {
			oldPassword = host.getPassword();
		}
	}

	@Override
	public void onClickSaveBtn(Host host) {
		if (host == null) {
			L.e("host == null");
			return;
		}
		// The view's edited host replaces the one from the bundle, so saveHost writes the edits;
		// nothing is stored until a dialog is confirmed.
		this.host = host;
		mfrmModifyDeviceView.showDialog(false);
	}

	@Override
	public void onClickBackBtn() {
		finish();
	}

	@Override
	public void onClickDialogSure(boolean isFlash) {
		saveHost();
	}

	@Override
	public void onClickDialogModifyDeviceSure(String username, String password) {
		// The credentials typed into the dialog overwrite the host's before saving, so the change
		// check in saveHost compares against them.
		host.setUsername(username);
		host.setPassword(password);
		saveHost();
	}

	@Override
	public void onClickCancle() {

	}

	@Override
	public void onClickAdvancedParameter() {
		Intent intent = new Intent(this, MfrmActiveModelAdvancedController.class);
		startActivityForResult(intent, ADVANCED_PARAMETER_REQUEST_CODE);
	}

	private void saveHost() {
		// A non-zero return means the store failed: the screen stays open with a message and
		// neither the host list nor the logon data is touched.
		if (BusinessController.getInstance().modifyLocalP2PHostEx(host) != 0) {
			T.showShort(this, R.string.device_modify_failed);
			return;
		}
		LogonController.getInstance().updateHostList();
		// A null old password counts as changed; e.g. old "abc" and new "abc" skip the call, while
		// new "abd" sends the host id with "abd".
		if (oldPassword == null || !oldPassword.equals(host.getPassword())) {
			LogonController.getInstance().changeLogonHostInfo(host.getStrId(), host.getPassword());
		}
		T.showShort(this, R.string.device_modify_success);
		Intent intent = new Intent();
		// The result carries the saved host under "host", lower case, unlike the "Host" key it
		// arrived under.
		intent.putExtra("host", host);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void MessageNotify(long fd, String strJson, int arg2, int arg3) {

	}

	@Override
	public void MainNotifyFun(int fd, int event, String msg, int bytesRead, Object obj) {

	}
}
