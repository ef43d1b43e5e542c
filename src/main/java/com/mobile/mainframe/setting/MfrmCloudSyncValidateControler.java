/*
 * Runs a verification screen that gates a cloud sync of the device list: clearing it, backing it
 * up, or restoring it. It uses a phone or email code, chosen by region. The mode comes from the
 * launching intent and decides the title, which fields show and the operation type sent to the
 * server. getValidateCode checks the inputs, starts a 60-second countdown and launches a code
 * request. onClickSure sends the sync request with the code id that request returned.
 * MessageNotify routes each task callback by its handle, and for a restore it waits for every DDNS
 * host-add task before finishing.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.BindDeviceManager;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.po.CloudHost;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.util.L;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmCloudSyncValidateControler extends BaseController
		implements MfrmCloudSyncValidateView.MfrmCloudSyncValidateDelegate {

	/**
	 * View that calls back into this controller through the delegate set in onCreateFunc; every
	 * screen update goes through it.
	 */
	private MfrmCloudSyncValidateView mfrmCloudSyncValidateView;

	/**
	 * Message code for countdown updates: arg1 holds the seconds left, and 0 puts the button back
	 * to its normal, enabled label.
	 */
	private static final int UPDATE_VALIDATE_CODE = 0;

	/**
	 * Created in onCreateFunc, so messages sent from the timer thread are handled on the thread
	 * that created it.
	 */
	private MyHandler myHandler;

	/**
	 * Besides driving the countdown, a non-null timer makes getValidateCode return at once, so a
	 * second request cannot start while one is counting down.
	 */
	private Timer getValicateCodeTimer;

	/**
	 * Mode read from the "cloudSync" extra: 0 clear, 1 backup, 2 and 3 restore. Only 3 also sets
	 * the success result after a sync response.
	 */
	private int from = 1;

	/**
	 * Seconds left in the countdown; every stop path resets it to 60 for the next request.
	 */
	private int getValicateCodeTime = 60;
	/**
	 * Handle of the code-request task; -1 means none. MessageNotify compares incoming handles
	 * against it.
	 */
	private long getValicateCodeFd = -1;
	/**
	 * Handle of the sync task; -1 means none.
	 */
	private long valicateFd = -1;

	/**
	 * Filled from the "SIdentidyCode" field of a successful code response and passed with the code
	 * in the sync request.
	 */
	private String valicateCodeId;

	/**
	 * Operation type sent to the server; initTitle maps modes 2 and 3 both to 2.
	 */
	private int type = from;

	/**
	 * Local hosts converted for upload; built only in backup mode and serialized to JSON in
	 * onClickSure.
	 */
	private List<CloudHost> hosts;
	/**
	 * First online local host, or the first host if none is online; the password check compares
	 * against it.
	 */
	private Host firstHost;

	private static final int VALIDATE_ERROR = -21;

	/**
	 * Number of DDNS host-add tasks started during a restore whose callbacks have not yet arrived.
	 */
	private int ddnsCount = 0;
	private static int ACTIVITY_RESULT_SUCCESS_SYNC = 12;

	@Override
	protected void onCreateFunc(Bundle arg0) {
		setContentView(R.layout.activity_cloud_sync_validate_controller);
		mfrmCloudSyncValidateView = (MfrmCloudSyncValidateView) findViewById(R.id.view_cloud_sync_validate);
		mfrmCloudSyncValidateView.setDelegate(this);
		myHandler = new MyHandler();
		initTitle();
		if(!AreaUtils.isCN()) {
			mfrmCloudSyncValidateView.showEmailView();
		}
	}

	/**
	 * Page name for the analytics calls in onResume and onPause; an unknown mode gives an empty
	 * name.
	 */
	private String getTitleStr() {
		String title = "";
		switch (from) {
		case 0:
			title = "清空验证";
			break;
		case 1:
			title = "备份验证";
			break;
		case 2:
		case 3:
			title = "还原验证";
			break;
		default:
			break;
		}
		return title;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getTitleStr()); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getTitleStr());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (null != getValicateCodeTimer) {
			getValicateCodeTimer.cancel();
			getValicateCodeTimer = null;
		}
		super.onDestroy();
	}

	/**
	 * Stops the countdown and posts arg1 0, so the button is re-enabled with its normal label.
	 */
	private void stopValicateCodeTimer() {
		if (null != getValicateCodeTimer) {
			getValicateCodeTimer.cancel();
			getValicateCodeTimer = null;
		}
		getValicateCodeTime = 60;
		Message message = new Message();
		message.what = UPDATE_VALIDATE_CODE;
		message.arg1 = 0;
		myHandler.sendMessage(message);
	}
	
	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		if (null == intent) {
			L.e("intent == null");
			return;
		}

		Bundle extras = intent.getExtras();
		if (null == extras) {
			L.e("bundle == null");
			return;
		}
		// Bundle.getInt returns 0 when the key is absent, which selects clear mode.
		from = extras.getInt("cloudSync");
	}

	/**
	 * Sets the title and confirm text by mode; the device password row is shown only for backup.
	 */
	private void initTitle() {
		if (null == mfrmCloudSyncValidateView) {
			L.e("mfrmCloudSyncValidateView == null");
			return;
		}

		String title = getResources().getString(
				R.string.local_setting_cloud_sync_backup_validate);
		String sure = getResources().getString(
				R.string.local_setting_cloud_sync_backup);

		switch (from) {
		case 0:
			title = getResources().getString(
					R.string.local_setting_cloud_sync_clear_validate);
			sure = getResources()
					.getString(R.string.local_setting_cloud_sync_clear);
			mfrmCloudSyncValidateView.showDeviceValidate(false);
			type = 0;
			break;
		case 1:
			title = getResources().getString(
					R.string.local_setting_cloud_sync_backup_validate);
			sure = getResources().getString(
					R.string.local_setting_cloud_sync_backup);
			mfrmCloudSyncValidateView.showDeviceValidate(true);
			type = 1;
			// The list must be built first, because it picks firstHost, which initFirstDeviceName
			// then displays.
			getLocalDeviceList();
			initFirstDeviceName(firstHost);
			break;
		case 2:
		case 3:
			title = getResources().getString(
					R.string.local_setting_cloud_sync_download_validate);
			sure = getResources().getString(
					R.string.local_setting_cloud_sync_download);
			mfrmCloudSyncValidateView.showDeviceValidate(false);
			type = 2;
			break;

		default:
			break;
		}
		mfrmCloudSyncValidateView.initTitleText(title);
		mfrmCloudSyncValidateView.initSureText(sure);
	}

	/**
	 * 获取本地设备列表
	 */
	private void getLocalDeviceList() {
		// Converts each local Host into a CloudHost for upload and picks firstHost along the way.
		List<Host> hostList = LogonController.getInstance().getAllHostList();
		if (null != hostList && hostList.size() > 0) {
			hosts = new ArrayList<>();
			for (Host host : hostList) {
				// A null entry ends the loop; the hosts after it are not converted.
				if (null == host) {
					break;
				}

				if (host.getIsOnline() == 1 && firstHost == null) {
					/* 默认显示设备列表的第一台在线设备信息 */
					firstHost = host;
				}
				CloudHost cloudHost = new CloudHost();
				cloudHost.setConnType(host.getiConnType());
				cloudHost.setDeviceName(host.getStrCaption());
				JSONObject obj = new JSONObject();
				try {
					//给共享ID添加标记，使得云同步服务器可以理解
					if(host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")){
						obj.put("isFromShare", 1);
						cloudHost.setParam(obj.toString());
					}else{
						obj.put("isFromShare", 0);
						cloudHost.setParam(obj.toString());
					}
					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					// If encryption fails, hosts is set to null and the loop stops, so onClickSure
					// then reports an empty backup.
					cloudHost.setPassword(AESUtil.encrypt(host.getPassword()));
				} catch (Exception e) {
					e.printStackTrace();
					L.e("AESUtil wrong");
					hosts = null;
					break;
				}
				cloudHost.setUserName(host.getStrUsername());
				if (host.getiConnType() == Enum.ConnType.P2P.getValue()) {
					cloudHost.setProductId(host.getStrProductId());
				} else if (host.getiConnType() == Enum.ConnType.DDNS.getValue()) {
					cloudHost.setProductId(host.getAddress() + ":"
							+ host.getiPort());
				}
				cloudHost.setSmartIpcType(host.getSmartIpcType());
				hosts.add(cloudHost);
			}
			if (null == firstHost) {
				// No host was online, so the first list entry is used even though it is offline.
				firstHost = hostList.get(0);
			}
		} else {
			L.e("hostList == null");
			return;
		}

	}

	/**
	 * 备份时候显示设备名称
	 */
	private void initFirstDeviceName(Host host) {

		// Shows the host's caption inside the backup prompt string; nothing is shown if the host
		// or view is missing.
		if (null == host || null == mfrmCloudSyncValidateView) {
			L.e("host == null");
			return;
		}
		String deviceName = host.getStrCaption();
		String firstDeviceName = String
				.format(getResources()
						.getString(
								R.string.local_setting_cloud_sync_backup_validate_device_username_start),
						deviceName);
		mfrmCloudSyncValidateView.initFirstDeviceName(firstDeviceName);
	}

	@Override
	public void MessageNotify(long fd, String buf, int msg1, int msg2) {
		// Routes by task handle. Callbacks matching neither stored handle are counted as DDNS add
		// results.
		if (getValicateCodeFd == fd) {
			/* 获取验证码返回成功或失败 */
			analysisValicate(buf);
		} else if (valicateFd == fd) {
			/* 点击获取结果 */
			analysisSure(buf);
		} else {
			/* DDNS 校验结果 */
			ddnsCount--;
			// When the last DDNS callback arrives, it refreshes the host list, restarts the logon
			// loop, reports success and closes with the sync result.
			if (ddnsCount <= 0) {
				/* 关闭转圈圈 */
				mfrmCloudSyncValidateView.circleProgressBarView.hideProgressBar();
				LogonController.getInstance().updateHostList();
				LogonController.getInstance().setThreadLoopType(1);
				LogonController.getInstance().checkNetWorkStatus();
				T.showShort(this, R.string.local_setting_cloud_sync_download_success);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				setResult(ACTIVITY_RESULT_SUCCESS_SYNC, intent);				
				finish();
			}
		}
	}

	/**
	 * Renders countdown messages: a nonzero arg1 shows the seconds-left text with the button
	 * disabled, and 0 restores the default label.
	 */
	private class MyHandler extends Handler {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == UPDATE_VALIDATE_CODE) {
				String str;
				boolean disable = false;
				if (msg.arg1 != 0) {
					str = String
							.format(getResources()
									.getString(
											R.string.local_setting_cloud_sync_get_valicate_code_unable),
									msg.arg1);
					disable = true;
				} else {
					str = getResources().getString(
							R.string.local_setting_cloud_sync_get_valicate_code);
				}
				mfrmCloudSyncValidateView.updateValicateCode(str, disable);
			}
		}

	}

	/**
	 * 点击左边返回
	 */
	@Override
	public void onClickBack() {
		finish();
	}

	/**
	 * 设备密码验证
	 */
	@Override
	public void afterTextChanged(boolean isChanged) {
		// A true argument only resets the icons. A false argument checks the entered password
		// against firstHost and shows a check or error mark.
		if (null == mfrmCloudSyncValidateView) {
			L.e("mfrmCloudSyncValidateView == null");
			return;
		}
		if (isChanged) {
			/* 取消密码框打钩的显示 */
			mfrmCloudSyncValidateView.showDevicePasswordImg(false);
			/* 显示密码框眼睛标识 */
			mfrmCloudSyncValidateView.showDevicePasswordSeeImg(true);
			return;
		}
		String password = mfrmCloudSyncValidateView.getFirstDevicePassword();
		if (null == password || "".equals(password)) {
			mfrmCloudSyncValidateView.showDevicePasswordImg(false);
		} else {
			if (valicateDevicePassword(password)) {
				mfrmCloudSyncValidateView.updateDevicePasswordImg(true);
			} else {
				mfrmCloudSyncValidateView.updateDevicePasswordImg(false);
				T.showShort(this,
						R.string.local_setting_cloud_sync_device_password_error_tip);
			}

			/* 取消密码框眼睛标识 */
			mfrmCloudSyncValidateView.showDevicePasswordSeeImg(false);
		}
	}

	/**
	 * Plain equality with firstHost's stored password; it is false when no host was found.
	 */
	private boolean valicateDevicePassword(String password) {
		if (null == password || "".equals(password)) {
			return false;
		}
		if (null == firstHost) {
			return false;
		}

		if (firstHost.getPassword().equals(password)) {
			return true;
		}
		return false;
	}

	@Override
	public void onClickSure() {
		if (null == mfrmCloudSyncValidateView) {
			L.e("mfrmCloudSyncValidateView == null");
			return;
		}

		// Only emptiness is checked here; the match against firstHost is enforced in
		// getValidateCode before a code can be requested.
		if (from == 1) {
			/* 验证设备密码 */
			String pwd = mfrmCloudSyncValidateView.getFirstDevicePassword();
			if (null == pwd || "".equals(pwd)) {
				T.showShort(this,
						R.string.local_setting_cloud_sync_device_password_null);
				return;
			}
		}

		String account = null;
		/* 验证账号 */
		if (AreaUtils.isCN()) {
			account = mfrmCloudSyncValidateView.getPhoneNum();

			if (null == account || "".equals(account)) {
				T.showShort(this, R.string.local_setting_cloud_sync_phone_null);
				return;
			}

			if (!CheckInput.checkPhoneNum(account)) {
				T.showShort(this,
						R.string.local_setting_cloud_sync_phone_error);
				return;
			}
		}else {
			/* 邮箱验证 */
			account = mfrmCloudSyncValidateView.getEMail();

			if (null == account || "".equals(account)) {
				T.showShort(this, R.string.local_setting_cloud_sync_mail_null);
				return;
			}

			if (!CheckInput.isEmail(account)) {
				T.showShort(this, R.string.local_setting_cloud_sync_mail_error);
				return;
			}
		}

		String valicateCode = mfrmCloudSyncValidateView.getValidateCode();
		if (null == valicateCode || "".equals(valicateCode)) {
			T.showShort(this,
					R.string.local_setting_cloud_sync_valicate_code_null);
			return;
		}

		String strHosts = "";
		// Only backup sends a host list; clear and restore send an empty string.
		if (from == 1) {
			if (null == hosts || hosts.size() <= 0) {
				T.showShort(this, R.string.local_setting_cloud_sync_backup_null);
				return;
			}
			Gson gson = new Gson();
			strHosts = gson.toJson(hosts);
		}

		if (valicateFd != -1) {
			// Stops any earlier sync task, so only the newest handle is routed to analysisSure.
			BusinessController.getInstance().stopTask(valicateFd);
			valicateFd = -1;
		}
		
		try {
			// The JSON is URL-encoded before it is handed to the sync call.
			strHosts = URLEncoder.encode(strHosts, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			L.e("URLEncoder wrong");
			return;
		}

		valicateFd = BusinessController.getInstance()
				.synchronizeHostForEasylive(account, valicateCodeId,
						valicateCode, type, strHosts, messageCallBack);
		// -1 means the task could not be created, and a nonzero value from startTask means it did
		// not start; in both cases no spinner is shown.
		if (valicateFd == -1) {
			L.e("getValicateCodeFd == -1");
			T.showShort(this,
					R.string.local_setting_cloud_sync_get_valicate_code_error);
			return;
		}
		long ret = BusinessController.getInstance().startTask(
				valicateFd);
		if (ret != 0) {
			L.e("!startTask");
			return;
		}
		
		// The spinner stays up until analysisSure hides it, or MessageNotify hides it after the
		// DDNS adds.
		mfrmCloudSyncValidateView.circleProgressBarView.showProgressBar();
	}

	/**
	 * 获取验证码
	 */
	@Override
	public void getValidateCode() {
		// A running countdown means a request is already in flight or was just sent.
		if (null != getValicateCodeTimer) {
			return;
		}

		if (null == mfrmCloudSyncValidateView) {
			L.e("mfrmCloudSyncValidateView == null");
			return;
		}

		if (from == 1) {
			/* 验证设备密码 */
			String pwd = mfrmCloudSyncValidateView.getFirstDevicePassword();
			if (null == pwd || "".equals(pwd)) {
				T.showShort(this,
						R.string.local_setting_cloud_sync_device_password_null);
				return;
			}

			// In backup mode, the code is sent only after the typed password matches firstHost.
			if (!valicateDevicePassword(pwd)) {
				T.showShort(this,
						R.string.local_setting_cloud_sync_device_password_error);
				return;
			}
		}

		String account = null;
		if (AreaUtils.isCN()) {
			/* 验证账号 */
			account = mfrmCloudSyncValidateView.getPhoneNum();

			if (null == account || "".equals(account)) {
				T.showShort(this, R.string.local_setting_cloud_sync_phone_null);
				return;
			}

			if (!CheckInput.checkPhoneNum(account)) {
				T.showShort(this,
						R.string.local_setting_cloud_sync_phone_error);
				return;
			}
		}else {
			/* 验证邮箱 */
			account = mfrmCloudSyncValidateView.getEMail();

			if (null == account || "".equals(account)) {
				T.showShort(this, R.string.local_setting_cloud_sync_mail_null);
				return;
			}

			if (!CheckInput.isEmail(account)) {
				T.showShort(this, R.string.local_setting_cloud_sync_mail_error);
				return;
			}
		}


		// Fires at once and then every 1000 ms, so the first tick posts 59 and the sixtieth posts
		// 0. At 0 the timer cancels itself and resets the count to 60.
		getValicateCodeTimer = new Timer();
		getValicateCodeTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				getValicateCodeTime--;

				Message message = new Message();
				message.what = UPDATE_VALIDATE_CODE;
				message.arg1 = getValicateCodeTime;
				myHandler.sendMessage(message);

				if (getValicateCodeTime == 0) {
					if (null != getValicateCodeTimer) {
						getValicateCodeTimer.cancel();
						getValicateCodeTimer = null;
					}
					getValicateCodeTime = 60;
				}
			}
		}, 0, 1000);

		// Stops any earlier code request, so responses are matched only to the latest one.
		if (getValicateCodeFd != -1) {
			BusinessController.getInstance().stopTask(getValicateCodeFd);
			getValicateCodeFd = -1;
		}
		
		// Phone and email use different request calls with different fixed arguments.
		if(AreaUtils.isCN()){
			getValicateCodeFd = BusinessController
					.getInstance()
					.getIdentifycodeByPhone(account, "中国", 0,
							AppMacro.GET_IDENTIFY_SOFT_TYPE, 2, messageCallBack);
		} else {
			getValicateCodeFd = BusinessController
					.getInstance()
					.getCloudSynIdentifycodeByEmail(account, "英语", 0,
							AppMacro.GET_IDENTIFY_SOFT_TYPE, 0, messageCallBack);
		}
		// On a creation or start failure the countdown is stopped at once, so the user can retry.
		if (getValicateCodeFd == -1) {
			L.e("getValicateCodeFd == -1");
			stopValicateCodeTimer();
			return;
		}
		long ret = BusinessController.getInstance().startTask(
				getValicateCodeFd);
		if (ret != 0) {
			L.e("!startTask");
			stopValicateCodeTimer();
			return;
		}
	}

	/**
	 * Parses the code-request response and stores the code id on success.
	 */
	private void analysisValicate(String buf) {
		if (null == buf) {
			L.e("buf == null");
			return;
		}

		try {
			JSONObject object = new JSONObject(buf);
			int ret = object.getInt("ret");
			// A nonzero ret stops the countdown and re-enables the button; -20 has its own
			// message.
			if (ret != 0) {
				getValicateCodeTime = 60;
				Message message = new Message();
				message.what = UPDATE_VALIDATE_CODE;
				message.arg1 = 0;
				myHandler.sendMessage(message);
				if (null != getValicateCodeTimer) {
					getValicateCodeTimer.cancel();
					getValicateCodeTimer = null;
				}
				if(ret == -20){
					T.showShort(this, R.string.local_setting_cloud_sync_send_message_max);
				} else {
					T.showShort(this,
							R.string.local_setting_cloud_sync_get_valicate_code_wrong);
				}
				
				return;
			}
			
			JSONObject content = object.optJSONObject("content");
			// A success without "content" leaves any earlier code id in place.
			if(null == content){
				L.e("buf == null");
				return;
			}
			
			valicateCodeId = content.optString("SIdentidyCode");
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed response is treated like a failed request: the countdown is reset and
			// the error is shown.
			getValicateCodeTime = 60;
			Message message = new Message();
			message.what = UPDATE_VALIDATE_CODE;
			message.arg1 = 0;
			myHandler.sendMessage(message);
			if (null != getValicateCodeTimer) {
				getValicateCodeTimer.cancel();
				getValicateCodeTimer = null;
			}
			T.showShort(this, R.string.local_setting_cloud_sync_get_valicate_code_wrong);
		}
	}

	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3,
			Object arg4) {

	}

	/**
	 * Handles the sync response. Failures hide the spinner and show a message per operation type,
	 * with -23 getting its own message.
	 */
	private void analysisSure(String buf) {
		if (null == buf) {
			L.e("buf == null");
			return;
		}

		try {
			JSONObject object = new JSONObject(buf);
			int ret = object.getInt("ret");
			if (ret != 0) {
				mfrmCloudSyncValidateView.circleProgressBarView.hideProgressBar();
				if (ret == -23) {
					T.showShort(
							this,
							R.string.local_setting_cloud_sync_get_valicate_code_error);
					return;
				}

				switch (type) {
				case 0:
					T.showShort(this,
							R.string.local_setting_cloud_sync_clear_error);
					break;
				case 1:
					T.showShort(this,
							R.string.local_setting_cloud_sync_backup_error);
					break;
				case 2:
					T.showShort(this,
							R.string.local_setting_cloud_sync_download_error);
					break;

				default:
					break;
				}
				
				return;
			}

			// On success, clear and backup only show a message, while restore passes the response
			// to analysisHost, which may start DDNS tasks.
			if (ret == 0) {
				switch (type) {
				case 0:
					T.showShort(this,
							R.string.local_setting_cloud_sync_clear_success);
					break;
				case 1:
					T.showShort(this,
							R.string.local_setting_cloud_sync_backup_success);
					break;
				case 2:
					analysisHost(object);
					break;

				default:
					break;
				}
			}
			
			// Mode 3 returns the success result code to its caller.
			if(from == 3){
				Intent intent = new Intent();
				setResult(ACTIVITY_RESULT_SUCCESS_SYNC, intent);
			}

			// With no DDNS tasks pending, it finishes here; otherwise MessageNotify finishes once
			// their callbacks arrive.
			if (ddnsCount <= 0) {
				LogonController.getInstance().updateHostList();
				LogonController.getInstance().setThreadLoopType(1);
				LogonController.getInstance().checkNetWorkStatus();
				mfrmCloudSyncValidateView.circleProgressBarView.hideProgressBar();
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds local hosts from the restored "hostList" and adds each one that is not already
	 * present.
	 */
	private void analysisHost(JSONObject object) {
		if (null == object) {
			L.e("buf == null");
			return;
		}

		JSONArray array = object.optJSONObject("content").optJSONArray(
				"hostList");
		if (null == array || array.length() == 0) {
			T.showShort(this, R.string.public_no_data);
			return;
		}

		List<Host> hostList = LogonController.getInstance().getAllHostList();

		for (int i = 0; i < array.length(); i++) {
			Host host = new Host();
			JSONObject obj = array.optJSONObject(i);
			String productId = obj.optString("productId");
			String username = obj.optString("userName");
			String password = obj.optString("password");
			String deviceName = obj.optString("deviceName");
			String param = obj.optString("param");
			try {
				JSONObject jsonParam = new JSONObject(param);
				// isFromShare "1" restores the shared-owner marker, and other values get this
				// app's device id. An unparsable param leaves the owner unset.
				if(jsonParam.optString("isFromShare").equals("1")){//共享
					host.setStrOwnerId("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");
				}else{
					host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
				}
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			int connectType = obj.optInt("connectType");
			int smartIpcType = obj.optInt("smartIpcType");
			host.setUsername(username);
			if (null != password && !"".equals(password)) {
				// A password that cannot be decrypted skips that host with an error message.
				try {
					host.setPassword(AESUtil.decrypt(password));
				} catch (Exception e) {
					e.printStackTrace();
					L.e("AESUtil wrong");
					T.showShort(this, R.string.device_add_failed);
					continue;
				}
			}
			if (connectType == Enum.ConnType.DDNS.getValue()) {
				// A DDNS host gets a new 32-character id (a UUID with its hyphens removed), and
				// its productId is split at the first colon into address and port.
				host.setStrId(UUID.randomUUID().toString().replace("-", ""));
				host.setAddress(productId.substring(0, productId.indexOf(":")));
				host.setiPort(Integer.parseInt(productId.substring(productId
						.indexOf(":") + 1)));
				host.setiSubConnType(Enum.SubConnType.IPDOMAIN.getValue());
				host.setStrDevTypeCaption(Enum.ConnType.DDNS.getName());
			} else if (connectType == Enum.ConnType.P2P.getValue()) {
				host.setStrId(productId);
				host.setStrProductId(productId);
				host.setAddress("");
				host.setStrQrcode(productId);
				host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());
			}
			host.setStrCaption(deviceName);
			host.setiConnType(connectType);
			host.setSmartIpcType(smartIpcType);
			host.setiChannelCount(0);

			// A host with no productId is skipped after it is built.
			if (null == productId || "".equals(productId)) {
				L.e("productId == null");
				continue;
			}

			/* 本地已存在相同设备则跳过 */
			boolean isSame = false;
			// A host counts as already present if its product id matches, or, for DDNS, if its
			// address and port match.
			for (Host mHost : hostList) {
				if (null == mHost) {
					continue;
				}

				if (productId.equals(mHost.getStrProductId())
						|| (connectType == Enum.ConnType.DDNS.getValue()
								&& productId.substring(0,
										productId.indexOf(":")).equals(
										mHost.getAddress()) && Integer
								.parseInt(productId.substring(productId
										.indexOf(":") + 1)) == mHost.getiPort())) {
					isSame = true;
					break;
				}
			}
			if (isSame) {
				continue;

			}

			// P2P hosts are added locally at once. DDNS hosts are added through a task, and each
			// one that starts raises ddnsCount.
			if (connectType == Enum.ConnType.P2P.getValue()) {
				BusinessController.getInstance().addLocalP2PHost(host);
			} else if (connectType == Enum.ConnType.DDNS.getValue()) {
				long fd = BusinessController.getInstance().addDDNSHost(host,
						messageCallBack);
				if (fd == -1) {
					continue;
				}
				long ret = BusinessController.getInstance().startTask(fd);
				if (ret != 0) {
					T.showShort(this, R.string.device_add_failed);
					continue;
				}

				ddnsCount++;
			}
		}
		// Clears the login sync flag on BindDeviceManager after every restore pass.
		BindDeviceManager.getInstance().LOGIN_SYNC_SUCCESS = false;
		// The success message is shown here only when no DDNS add is pending; otherwise
		// MessageNotify shows it.
		if (ddnsCount <= 0) {
			T.showShort(this, R.string.local_setting_cloud_sync_download_success);
		}
	}

}
