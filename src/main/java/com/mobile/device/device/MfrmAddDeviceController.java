/*
 * Runs the screen for adding one device by ID, IP address or domain, optionally prefilled from a
 * scanned code or a shared JSON string. onCreateFunc relies on data, addFromType, isOpenApp and
 * isFormVideoPlay already being filled by getBundleData; it parses data into the view and settles
 * addFromType, which setAddEditView then uses to configure the form. Save and preview clicks
 * reject IDs already in the host list, then devInfoSave either adds the host synchronously or
 * starts a background task whose handle is kept in addP2PFd or addDDNSFd. MessageNotify matches
 * callbacks against those handles to hide the progress bar and report the outcome, and onDestroy
 * stops any task still pending.
 */
package com.mobile.device.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmAddDeviceController extends BaseController implements
		MfrmAddDeviceView.MfrmAddDeviceViewDelegate {

	private MfrmAddDeviceView mfrmAddDeviceView;

	/**
	 * Raw string from the "Code" extra; when null, onCreateFunc leaves the form empty and keeps
	 * whatever FromType was passed in.
	 */
	private String data;// 二维码数据
	/**
	 * Selects the form layout in setAddEditView: 2001 and 2006 hide the port, 2003 hides auto
	 * search, and any other value leaves the view as laid out.
	 */
	private int addFromType;
	/**
	 * From the "isOpen" extra; when true, leaving the screen restarts or resets MainActivity
	 * instead of only finishing.
	 */
	private Boolean isOpenApp;
	/** 标识是否是通过预览跳的添加界面 */
	private boolean isFromPriviewBtn = false;

	/* 关于添加设备标志 */
	private final static int ACTIVITY_RESULT_SUCCESS = 10;
	/**
	 * Result codes sent back through setResult; this one shares the value 10 with
	 * ACTIVITY_RESULT_SUCCESS, so a child's success result is passed straight on.
	 */
	private final static int BACK_FROM_SYNC_SUCCESS = 10;
	private final static int BACK_FROM_CLICK_SAVE = 20;
	private final static int BACK_FROM_CLICK_PREVIEW = 30;
	/**
	 * Used for the auto search, sync and advanced screens alike; onActivityResult tells their
	 * results apart by resultCode only.
	 */
	private final static int SYNC_JUMP_REQUEST_CODE = 15;
	/**
	 * Codes returned by addLocalP2PHost and in the "ret" field of the DDNS callback.
	 */
	private final static int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;
	private final static int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
	private final static int ACTIVE_RET_OPERATE_DEVICE_IP_EXIST = -31;
	private final static int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;
	/**
	 * Last host submitted for saving or preview; jumpToDeviceListView returns it under the "host"
	 * extra.
	 */
	private Host host;

	/** 标识是不是从视频播放界面跳的添加界面 */
	private boolean isFormVideoPlay = false;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_device_add_controller);
		mfrmAddDeviceView = (MfrmAddDeviceView) findViewById(R.id.device_device_mfrmadddeviceview);
		mfrmAddDeviceView.setDelegate(this);
		isFromPriviewBtn = false;
		if (data != null) {
			// A numeric string of at least 22 characters is taken as a device ID; its channel
			// count comes from the native QR lookup.
			if (checkIELength(data)) {
				addFromType = 2001;
				mfrmAddDeviceView.setID(data);
				channelCount = getChannelCountQRcode(data);
			} else if (isShareJson(data)) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					mfrmAddDeviceView.hideAutoSearch(true);
					String strAddress = jsonObject.getString("address");
					// Every space becomes '+' before the fromShare check, so both the decrypted
					// and the plain path see the substituted text.
					strAddress = strAddress.replace(" ", "+");
					if (jsonObject.has("fromShare")
							&& jsonObject.getInt("fromShare") == 1)
						strAddress = AESUtil.decrypt(strAddress);

					// An address that passes checkDeviceId is treated as an ID without a port;
					// anything else is split as host[:port].
					if (CheckInput.checkDeviceId(strAddress)) {

						addFromType = 2001;
						mfrmAddDeviceView.setText4Share(
								strAddress,
								-1,
								jsonObject.getString("caption"),
								jsonObject.getString("username"),
								jsonObject.optInt("smartIpcType"));
						mfrmAddDeviceView.hidePortAndImg(true);
					} else {
						int port = 3000;
						String[] strs = strAddress.split(":");
						// A 22-digit first part is typed 2003 rather than 2002, even though it
						// contains no letters.
						if (strs[0] != null && TextUtils.isDigitsOnly(strs[0])
								&& (strs[0].length() == 22)) {
							addFromType = 2003;
						} else if (CheckInput.CheckIP(strs[0])) {
							addFromType = 2002;
						} else {
							addFromType = 2003;
						}
						if (strs[0] != null && strs.length > 1) {
							try {
								port = Integer.parseInt(strs[1]);
							} catch (Exception e) {
								port = 3000;
							}
						}
						mfrmAddDeviceView.hidePortAndImg(false);
						mfrmAddDeviceView.setText(strs[0], port,
								jsonObject.getString("caption"),
								jsonObject.getString("username"), jsonObject
										.optInt("smartIpcType"));
					}
					// getInt throws when "channelCount" is missing; the catch below then keeps the
					// fields already set and channelCount stays 0.
					channelCount = jsonObject.getInt("channelCount");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Runs after parsing so the layout follows the type just derived, or the FromType extra
		// when nothing was parsed.
		setAddEditView();
		checkSyncState();
	}

	/**
	 * True only for a non-blank string of at least 22 characters that MfrmZxingQRCode.isNumeric
	 * accepts.
	 */
	private boolean checkIELength(String data) {
		if (data == null || "".equals(data.trim()))
			return false;
		if (data.length() < 22)
			return false;
		return MfrmZxingQRCode.isNumeric(data);
	}

	/**
	 * Accepts any parseable JSON object that has an "address" key; non-JSON input returns false
	 * after logging.
	 */
	private boolean isShareJson(String data) {
		if (data == null || "".equals(data.trim()))
			return false;
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.has("address"))// 判断是否包含address字段
			{
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加设备");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加设备");
		MobclickAgent.onPause(this);
	}

	/**
	 * @Description: 根据addFromType，动态配置界面，显示端口选填、高级参数或者自动搜索
	 */
	private void setAddEditView() {
		// Unlisted values, including 0 when no FromType extra was given, skip the switch but are
		// still passed to setFromType.
		switch (addFromType) {
		case 2001:
			mfrmAddDeviceView.hidePortAndImg(true);
			mfrmAddDeviceView.hideAutoSearch(false);
			mfrmAddDeviceView.setIDorIPorDDNSText(getResources().getString(
					R.string.device_add_enter_id));
			break;
		case 2002:
			mfrmAddDeviceView.hidePortAndImg(false);
			mfrmAddDeviceView.hideAutoSearch(false);
			mfrmAddDeviceView.setIDorIPorDDNSText(getResources().getString(
					R.string.device_add_enter_ip));
			break;
		case 2003:
			mfrmAddDeviceView.hidePortAndImg(false);
			mfrmAddDeviceView.hideAutoSearch(true);
			mfrmAddDeviceView.setIDorIPorDDNSText(getResources().getString(
					R.string.device_add_enter_domain));
			break;
		case 2006:
			mfrmAddDeviceView.hidePortAndImg(true);
			mfrmAddDeviceView.hideAutoSearch(false);
			mfrmAddDeviceView.setIDorIPorDDNSText(getResources().getString(
					R.string.device_add_enter_id));
			mfrmAddDeviceView.showAdvancedParameter(false);
			break;
		default:
			break;
		}
		mfrmAddDeviceView.setFromType(addFromType);
	}

	/**
	 * @Description:检查同步是否自动打开
	 */
	private void checkSyncState() {
		// MainActivity may not exist when this screen was opened directly, in which case the sync
		// button keeps its default state.
		if (MainActivity.getInstanceActivity() == null) {
			return;
		}
		mfrmAddDeviceView.setSyncBtnState(MainActivity.getInstanceActivity()
				.isSyncEasyCloud());
	}

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null)
			return;
		data = bundle.getString("Code");
		isFormVideoPlay = bundle.getBoolean("isFormVideoPlay");
		addFromType = bundle.getInt("FromType");
		isOpenApp = bundle.getBoolean("isOpen");
	}

	@Override
	public void onClickBackBtn() {
		// Opened from outside the main screen: launch MainActivity if none exists, otherwise reset
		// its openType to 0 before finishing.
		if (isOpenApp) {
			if (MainActivity.getInstanceActivity() == null) {
				startActivity(new Intent(this, MainActivity.class));
			} else {
				MainActivity.getInstanceActivity().openType = 0;
			}
		}
		finish();
	}

	@Override
	public void onClickAutoSearch() {
		MobclickAgent.onEvent(this, "android_search_btn_click", ViewMap
				.view(MfrmAddDeviceController.class));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("FromType", addFromType);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmDeviceAutoSearchController.class);
		// The chosen device comes back through onActivityResult with a resultCode such as 2001,
		// 2002 or 2005.
		startActivityForResult(intent, SYNC_JUMP_REQUEST_CODE);
	}

	@Override
	public void onClickSaveBtn(Host host) {

		// 去看看设备是否重复
		MobclickAgent.onEvent(this, "android_save_btn_click", ViewMap
				.view(MfrmAddDeviceController.class));
		// Duplicates are found by comparing getStrId with every existing host; a null host list
		// aborts the save with no message.
		List<Host> hostList = BusinessController.getInstance().getAllHosts();
		if (hostList == null) {
			return;
		} else {
			for (Host h : hostList) {
				if (h.getStrId().equals(host.getStrId())) {
					T.showShort(this, R.string.device_is_already_exist);
					return;
				}
			}
		}

		// An empty ID is rejected after the duplicate scan, with only a log line.
		if (host == null || "".equals(host.getStrId())) {
			L.e("host == null");
			return;
		}
		this.host = host;
		isFromPriviewBtn = false;
		// Attaches the channel count derived from the scanned or shared data, 0 when none was
		// parsed.
		this.host.setiChannelCount(channelCount);
		String caption= this.host.getStrCaption();
		// Doubles single quotes the way SQL string literals escape them, e.g. "Bob's cam" becomes
		// "Bob''s cam".
		caption = caption.replace("'", "''");
		this.host.setStrCaption(caption);
		devInfoSave();
	}

	private int channelCount = 0;
	/**
	 * A value of -1 means no task is running; MessageNotify compares callback fds against these
	 * handles.
	 */
	private long addDDNSFd = -1;
	private long addP2PFd = -1;

	@SuppressWarnings("null")
	private void devInfoSave() {
		// For P2P, a nonzero islogin() or the shared-owner marker adds the host locally and
		// synchronously; otherwise an asynchronous bind task is started.
		if (host.getiConnType() == ConnType.P2P.getValue()) {
			if (BusinessController.getInstance().islogin() != 0
					|| "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED"
							.equals(host.getStrOwnerId())) {
				// The QR code field is filled from the product ID before the local add.
				host.setStrQrcode(host.getStrProductId());
				int ret = BusinessController.getInstance()
						.addLocalP2PHost(host);
				if (ret == 0) {
					mfrmAddDeviceView.showHintDialog();
				} else {
					if (ret == ACTIVE_RET_OPERATE_ADD_EXIST) {
						T.showShort(mfrmAddDeviceView.getContext(),
								R.string.device_name_is_already_exist);
					} else if (ret == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
						T.showShort(mfrmAddDeviceView.getContext(),
								R.string.device_name_is_already_exist);
					} else {
						T.showShort(mfrmAddDeviceView.getContext(),
								R.string.device_add_failed);
					}
				}

			} else {
				// A previous task is stopped and its handle replaced, so a late callback carrying
				// the old fd no longer matches and is ignored.
				if (addP2PFd != -1) {
					BusinessController.getInstance().stopTask(addP2PFd);
					addP2PFd = -1;
				}
				// The progress bar is hidden when MessageNotify receives the callback for
				// addP2PFd, or here when the task cannot be created or started.
				mfrmAddDeviceView.circleProgressBarView.showProgressBar();
				addP2PFd = BusinessController.getInstance().addHostById(host,
						messageCallBack);
				if (addP2PFd == -1) {
					mfrmAddDeviceView.circleProgressBarView.hideProgressBar();
					T.showShort(mfrmAddDeviceView.getContext(),
							R.string.device_add_failed);
				} else {
					// A nonzero result from startTask is a failure; the callback will not come, so
					// the progress bar is hidden here.
					long taskRet = BusinessController.getInstance()
							.startTask(addP2PFd);
					if (taskRet != 0) {
						mfrmAddDeviceView.circleProgressBarView.hideProgressBar();
						T.showShort(mfrmAddDeviceView.getContext(),
								R.string.device_add_failed);
					}
				}
			}
		} else if (host.getiConnType() == ConnType.DDNS.getValue()) {
			if (addDDNSFd != -1) {
				BusinessController.getInstance().stopTask(addDDNSFd);
				addDDNSFd = -1;
			}
			mfrmAddDeviceView.circleProgressBarView.showProgressBar();
			addDDNSFd = BusinessController.getInstance().addDDNSHost(host,
					messageCallBack);
			if (addDDNSFd == -1) {
				mfrmAddDeviceView.circleProgressBarView.hideProgressBar();
				T.showShort(mfrmAddDeviceView.getContext(),
						R.string.device_add_failed);
			} else {
				long taskRet = BusinessController.getInstance().startTask(
						addDDNSFd);
				if (taskRet != 0) {
					mfrmAddDeviceView.circleProgressBarView.hideProgressBar();
					T.showShort(mfrmAddDeviceView.getContext(),
							R.string.device_add_failed);
				}
			}
		}
	}

	@Override
	public void onClickPreViewBtn(Host host) {
		MobclickAgent.onEvent(this, "android_preview_btn_click", ViewMap
				.view(MfrmAddDeviceController.class));
		// 去看看设备是否重复
		List<Host> hostList = BusinessController.getInstance().getAllHosts();
		for (Host h : hostList) {
			if (h.getStrId().equals(host.getStrId())) {
				T.showShort(
						MfrmAddDeviceController.this,
						R.string.device_is_already_exist);
				return;
			}
		}
		// Set before devInfoSave so that jumpToDeviceListView later takes the preview route.
		isFromPriviewBtn = true;
		if (host == null) {
			L.e("host == null");
		} else {
			this.host = host;
			this.host.setiChannelCount(channelCount);
			String caption= this.host.getStrCaption();
			caption = caption.replace("'", "''");
			this.host.setStrCaption(caption);
			devInfoSave();
		}
	}

	@Override
	public void onClickSync() {
		Intent intent = new Intent();
		intent.setClass(this, MfrmDeviceSyncController.class);
		startActivityForResult(intent, SYNC_JUMP_REQUEST_CODE);
	}

	@Override
	public void jumpToDeviceListView() {
		Intent intentr = new Intent();
		intentr.putExtra("host", host);
		// When opened from video playback, both buttons return BACK_FROM_CLICK_PREVIEW.
		if (isFormVideoPlay) {
			setResult(BACK_FROM_CLICK_PREVIEW, intentr);
		} else {
			if (isFromPriviewBtn) {
				isFromPriviewBtn = false;
				if (isOpenApp) {
					LogonController.getInstance().updateHostList();
					Intent intent = new Intent(this, MainActivity.class);
					if (MainActivity.getInstanceActivity() != null) {
						MainActivity.getInstanceActivity().openType = 0;
					}
					// 1为视频播放
					MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
					VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, host);
					LogonController.getInstance().setThreadLoopType(1);
					startActivity(intent);
					finish();
					return;
				}
				setResult(BACK_FROM_CLICK_PREVIEW, intentr);
			} else {
				if (isOpenApp) {
					LogonController.getInstance().updateHostList();
					if (MainActivity.getInstanceActivity() != null) {
						MainActivity.getInstanceActivity().openType = 0;
					}
					MainActivity.getInstanceActivity();
					// Value 10 marks the save route, which also triggers a network status check
					// before MainActivity starts.
					MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
					Intent intent = new Intent(this, MainActivity.class);
					LogonController.getInstance().setThreadLoopType(1);
					LogonController.getInstance().checkNetWorkStatus();
					startActivity(intent);
					finish();
					return;
				}
				setResult(BACK_FROM_CLICK_SAVE, intentr);
			}
		}
		// Reached only when isOpenApp is false or the caller was video playback, after the result
		// has been set.
		finish();
	}

	@Override
	public void onClickAdvancedParameter() {
		MobclickAgent.onEvent(this, "android_search_btn_click", ViewMap
				.view(MfrmAddDeviceController.class));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("FromType", addFromType);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmActiveModelAdvancedController.class);
		startActivityForResult(intent, SYNC_JUMP_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 2001, 2002 and 2006 prefill the form from "SelectHost"; 2005 carries a batch
		// under "SelectHosts".
		Host info = null;
		if (data != null) {
			info = (Host) data.getSerializableExtra("SelectHost");
			switch (resultCode) {
			case 2001:
				mfrmAddDeviceView.setText(info.getStrProductId(), -1,
						info.getStrCaption(), info.getUsername(),
						info.getSmartIpcType());
				break;
			case 2002:
				// For an IP result the address also fills the caption field.
				mfrmAddDeviceView.setText(info.getStrAddress(), info.getiPort(),
						info.getStrAddress(), info.getUsername(),
						info.getSmartIpcType());
				break;
			case 2005:
				List<Host> hosts = (List<Host>) data
						.getSerializableExtra("SelectHosts");
				if (hosts != null) {
					// P2P hosts have their address cleared before the batch is forwarded.
					for (Host host : hosts) {
						if (host.getiConnType() == ConnType.P2P.getValue()) {
							host.setAddress("");
						}
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("SelectHosts", (Serializable) hosts);
					intent.putExtras(bundle);
					// The batch is passed unchanged in kind to this screen's caller, which adds
					// the hosts itself.
					setResult(2005, intent);
					finish();
				}
				break;
			case 2006:
				mfrmAddDeviceView.setText(info.getStrProductId(), -1,
						info.getStrCaption(), info.getUsername(),
						info.getSmartIpcType());
				break;
			default:
				break;
			}
		}
		// 如果其它界面传递来的数据有返回成功，那么关闭当前界面
		if (resultCode == ACTIVITY_RESULT_SUCCESS) {
			setResult(BACK_FROM_SYNC_SUCCESS);
			finish();
		} else if (resultCode == RESULT_OK) {
			// RESULT_OK carries a scanned string: JSON fills address, port 3000 and names, while
			// anything else is taken as a raw ID.
			String result = data.getStringExtra("Code");
			try {
				JSONObject jsonObject = new JSONObject(result);
				String strAddress = jsonObject.getString("address");
				mfrmAddDeviceView.setText(strAddress, 3000,
						jsonObject.getString("caption"),
						jsonObject.getString("username"),
						jsonObject.optInt("smartIpcType"));
				// optInt yields 0 when "channelCount" is absent, unlike the getInt used in
				// onCreateFunc.
				channelCount = jsonObject.optInt("channelCount");
			} catch (JSONException e1) {
				mfrmAddDeviceView.setID(result);
				channelCount = getChannelCountQRcode(result);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// onClickBackBtn already finishes the activity; the super call still runs afterwards.
			onClickBackBtn();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks the native layer to describe the code and reads "channel_count"; returns 0 when the
	 * reply is null or lacks the field.
	 */
	public int getChannelCountQRcode(String data) {
		int channelCount = 0;
		String strJson = BusinessJNIAPI.GetInstance()
				.buss_get_host_info_by_qrcode(data);
		if (strJson == null) {
			L.e("strJson == null");
			return channelCount;
		}
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			channelCount = jsonObject.getInt("channel_count");
		} catch (JSONException e) {
		}
		return channelCount;
	}

	@Override
	public void MessageNotify(long fd, String strJson, int arg2, int arg3) {
		try {
			// Only callbacks whose fd equals a current handle are handled; all others fall through
			// silently.
			if (fd == addDDNSFd) {
				mfrmAddDeviceView.circleProgressBarView.hideProgressBar();
				JSONObject json = new JSONObject(strJson);
				int ret = json.getInt("ret");
				if (ret == 0) {
					mfrmAddDeviceView.showHintDialog();
				} else if (ret == ACTIVE_RET_OPERATE_DEVICE_IP_EXIST) {
					T.showShort(mfrmAddDeviceView.getContext(),
							R.string.device_is_already_exist);
				} else if (ret == ACTIVE_RET_OPERATE_ADD_EXIST
						|| ret == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
					T.showShort(mfrmAddDeviceView.getContext(),
							R.string.device_name_is_already_exist);
				} else {
					T.showShort(mfrmAddDeviceView.getContext(),
							R.string.device_add_failed);
				}
			} else if (fd == addP2PFd) {
				mfrmAddDeviceView.circleProgressBarView.hideProgressBar();
				JSONObject json = new JSONObject(strJson);
				int ret = json.getInt("ret");
				// 如果返回成功
				if (ret == 0) {
					mfrmAddDeviceView.showHintDialog();
				} else if (ret == -10) {// 已经添加过
					JSONObject jsonContent = json.getJSONObject("content");
					String caption = jsonContent.optString("ownerCaption");
					if (TextUtils.isEmpty(caption)) {
						T.showShort(mfrmAddDeviceView.getContext(),
								R.string.device_notaddtwice);
					} else {
						String str = getResources().getString(
								R.string.device_notaddtwice_one)
								+ caption
								+ getResources().getString(
								R.string.device_notaddtwice_two)
								+ getResources().getString(
								R.string.device_notaddtwice_three);
						mfrmAddDeviceView.setBindTipTxt(str);
					}
				} else if (ret == -22) {// 未经官方注册
					T.showShort(mfrmAddDeviceView.getContext(),
							R.string.device_notregister);
				} else {
					T.showShort(mfrmAddDeviceView.getContext(),
							R.string.device_add_failed);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			T.showShort(MfrmAddDeviceController.this,
					R.string.device_add_failed);
		}
	}

	@Override
	public void MainNotifyFun(int fd, int event, String msg, int bytesRead,
			Object obj) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both handles are stopped with stopTaskEx on teardown and reset to -1.
		if (addDDNSFd != -1) {
			BusinessController.getInstance().stopTaskEx(addDDNSFd);
			addDDNSFd = -1;
		}

		if (addP2PFd != -1) {
			BusinessController.getInstance().stopTaskEx(addP2PFd);
			addP2PFd = -1;
		}
	}

}
