/*
 * Checks credentials typed for a device against the hosts known to BusinessController. On a match
 * it calls setGestureLock with false and leaves this screen. The from intent extra picks the exit:
 * 2 returns RESULT_OK to the caller, 3 opens the gesture-password lock menu, and anything else
 * opens MainActivity. The view reports back, device-list and login taps through the delegate
 * methods here.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MfrmLoginDeviceController extends BaseController implements MfrmLoginDeviceView.MfrmLoginDeviceViewDelegate{

	private MfrmLoginDeviceView mfrmLoginDeviceView;
	private List<Host> hostlist;
	private int from;
	
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting_login_device_controller);
		mfrmLoginDeviceView=(MfrmLoginDeviceView) findViewById(R.id.setting_login_device_mfrmadddeviceview);
		mfrmLoginDeviceView.setDelegate(this);
		hostlist=new ArrayList<Host>();
		// A missing extra gives 0, which takes the MainActivity route after a successful login.
		from = getIntent().getIntExtra("from", 0x00);
	}

	@Override
	protected void getBundleData() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page name passed to Umeng page tracking; onPause ends tracking under the same name.
		MobclickAgent.onPageStart("设备验证");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设备验证");
		MobclickAgent.onPause(this);
	}
	@Override
	public void MainNotifyFun(int nMsgId, int arg1, String support, int pid, Object user) {

	}

	@Override
	public void onClickBackBtn() {
		finish();
	}


	@Override
	public void onClickShowMyDeviceList() {
		hostlist=BusinessController.getInstance().getAllHosts();
		mfrmLoginDeviceView.updataMyDeviceListView(hostlist);
	}

	@Override
	public void onClickLogin(String HostInfo ,String username,String psw) {
		hostlist=BusinessController.getInstance().getAllHosts();
		
		Host myHost=new Host();
		boolean flag=false;
		// A null or empty host list reports the device as missing without entering the loop.
		if (hostlist==null||hostlist.size()==0) {
			T.showShort(this, getResources().getString(R.string.setting_login_device_not_exist_tip));
			return;
		}
		for (int i = 0; i < hostlist.size(); i++) {
			// A host matches by product id or by its trimmed address plus a colon and the port.
			// For example, a stored address " cam " with port 6000 matches the input "cam:6000".
			if (hostlist.get(i).getStrProductId().equals(HostInfo)||(hostlist.get(i).getAddress().trim()+":"+hostlist.get(i).getiPort()).equals(HostInfo)) {
				Host host=hostlist.get(i);
				// User names match exactly, or case-insensitively when both the typed and stored
				// names equal UIMacro.Username. The password must match exactly.
				if ((username.equals(host.getUsername())||(username.toLowerCase().equals(UIMacro.Username.toLowerCase())&&host.getUsername().toLowerCase().equals(UIMacro.Username.toLowerCase())))&&psw.equals(host.getPassword())) {
					CommonUtil.setGestureLock(this, false);
					if (from == 2) {
						setResult(RESULT_OK);
						finish();
						// Each successful branch returns, so later matching hosts are not checked.
						return;
					} else if (from == 3) {
						Intent intent = new Intent(this, MfrmGesturePasswordLockMenuActivity.class);
						startActivity(intent);
						finish();
						return;
					} else {
						startActivity(new Intent(this, MainActivity.class));
						finish();
						return;
					}
				}else {
					// On wrong credentials the loop goes on, so each further matching host can
					// show its own failure toast, while flag records that the device exists.
					T.showShort(this, getResources().getString(R.string.setting_login_device_login_fail_tip));
				}
				flag=true;
			}
		}
		// Shown only when no host matched by product id or address.
		if (!flag) {
			T.showShort(this, getResources().getString(R.string.setting_login_device_not_exist_tip));
		}
	}
	@Override
	public void MessageNotify(long lUserID, String strContent, int nType, int nOption) {
	}
}
