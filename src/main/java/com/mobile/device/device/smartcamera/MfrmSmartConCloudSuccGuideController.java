/*
 * Runs the setup-guide step that searches for a smart camera once it has reached the cloud. It
 * starts a local search through BusinessController and, when searchType is 1, also polls a web
 * service for the camera tied to this phone's uuid. Local results arrive in MessageCallBack on the
 * search handle kept in qrCodefd. They fill smartIpclst and post MSG_CHANGE_SUCESS to the shared
 * handler, which updates the view. A found camera stops the search, cancels requests signed with
 * cancelObject and opens MfrmSmartSearchDevGuideController with the list. An empty or unreadable
 * result, or the timer ending with nothing found, opens searchFailStep() instead. Back and cancel
 * ask for confirmation and then return to MainActivity.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.EasyLive.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.SmartIpcInfo;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.WifiUtils;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *配置向导-连接小天成功
 */
public class MfrmSmartConCloudSuccGuideController extends Activity implements MfrmSmartConCloudSuccGuide.MfrmSmartConCloudSuccGuideDelegate
		,OnResponseListener<String>{
	private MfrmSmartConCloudSuccGuide cloudSuccguid;
	private ScrollBarView scrollBarView;
	/**
	 * Handle of the running local search, or -1 when none is running. Every path that stops the
	 * search resets it to -1, so stopSearchSmartIPC is not called twice for one handle.
	 */
	private int qrCodefd = -1;

	private String wlanUserName,wlanPassWord;
	/**
	 * 0 runs only the local search and 1 also polls the web service. It is read from the intent
	 * extras, so it stays 0 when there are none.
	 */
	private Integer searchType = 0;
	private ArrayList<SmartIpcInfo> smartIpclst;
	private int fromTag;
	private String barCode;

	private String ip;
	private final int CANCEL = 1;
	private final int FINISH = 2;
	/**
	 * Starts at CANCEL and becomes FINISH (2) once a camera is found, which changes what
	 * onClickCancle does.
	 */
	private int buttonStatus = 1;
	private String localMacAddress;
	/**
	 * Number of found cameras shown in the found-device text by MyHandler.
	 */
	private int num ;
	private String uuid;

	// handler的消息
	private final int MSG_CHANGE_SUCESS = 3;
	private final int CONNECTION_PT_SUCCESS = 4;
	private final int MSG_GET_SMART_CAMERA = 5;

	/**
	 * Static, so all instances share it. onDestroy clears its queue and sets it to null, and
	 * onFinish checks for null before scheduling another poll.
	 */
	public static MyHandler handler;

	private RequestQueue queue;
	private static final int GET_SMART_INFO = 10;
	/**
	 * Cancel sign set on every web request, so cancelBySign drops all pending polls at once.
	 */
	private Object cancelObject = new Object();
	/**
	 * Set once the web service returns a qrCode. While it stays false, each finished request
	 * schedules another poll 2000 ms later.
	 */
	private boolean isFind;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			StatusBarUtil.setStatusBarColor(this,0);//设置状态栏颜色
			StatusBarUtil.StatusBarLightMode(this);//修改状态栏样式
		}
		setContentView(R.layout.activity_cloud_successguide_controller);
		cloudSuccguid = (MfrmSmartConCloudSuccGuide)findViewById(R.id.smartConCloudSuccGuideMfrm);
		cloudSuccguid.setDelegate(this);
		//屏幕长亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		                     WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Order matters here. initVaraible creates scrollBarView and handler, which the search
		// callback uses. getBundleData supplies the credentials, barCode and searchType that
		// connectionCamera passes to the search.
		initVaraible();
		getBundleData();
		queue = NoHttp.newRequestQueue();
		connectionCamera();
		// Only the first poll starts here; onFinish chains the later ones through
		// MSG_GET_SMART_CAMERA.
		if (searchType == 1){
			isFind = false;
			getSmartCameraInfo(uuid);
		}
	}

	public MfrmSmartConCloudSuccGuideController() {
		super();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("配置向导-连接小天成功"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}

	private void initVaraible(){
		scrollBarView = new ScrollBarView(new MessageCallBack());
		smartIpclst = new ArrayList<>();
		handler = new MyHandler();
	}

	private void getBundleData(){
		Bundle mBundle=getIntent().getExtras();
		if(mBundle == null){
			return;
		}

		wlanUserName = mBundle.getString("wlanUser");
		wlanPassWord = mBundle.getString("wlanPassword");
		searchType = mBundle.getInt("searchType");
		localMacAddress = mBundle.getString("localMacAddress");
		fromTag = mBundle.getInt("from");
		barCode = mBundle.getString("barCode");
		ip = mBundle.getString("ip");
		uuid = mBundle.getString("uuid");
	}

	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {

		/**
		 * Results from any handle other than qrCodefd are ignored. An empty message means the
		 * search ended without a device, so the search is stopped and the failure screen opens
		 * with type 0.
		 */
		@Override
		public void MessageNotify(long fd, String jsonMessage, int dataType,
								  int result) {
			try {
				if (qrCodefd == fd) {
					SmartIpcInfo smartIpcInfo;
					if (jsonMessage == null || jsonMessage.equals("")) {
						if (qrCodefd != -1) {
							BusinessController
									.getInstance()
									.stopSearchSmartIPC(qrCodefd);
							qrCodefd = -1;
						}
						Bundle mBundle = new Bundle();
						mBundle.putInt("type", 0);
						mBundle.putInt("searchType", searchType);
						mBundle.putInt("from", fromTag);
						mBundle.putString("barCode", barCode);
						Intent intent = new Intent(
								MfrmSmartConCloudSuccGuideController.this,
								searchFailStep());
						intent.putExtras(mBundle);
						startActivity(intent);
						finish();
						return;
					}
					JSONObject mJsonObject = new JSONObject(jsonMessage);
					// Duplicate qrcodes are skipped. When a barCode was given, only a device
					// reporting the same barcode is accepted, and a device without one is
					// rejected. Example: barCode "A1" and message barcode "B2" returns early and
					// adds nothing.
					if (searchType == 0) {
						if (smartIpclst != null) {
							for (int i = 0; i < smartIpclst.size(); i++) {
								if (smartIpclst.get(i).getQrcode()
										.equals(mJsonObject
												.getString("qrcode"))) {
									Log.d("smartIpclst", smartIpclst.size()+"");
									return;
								}
							}
						}
						if (mJsonObject.has("barcode")) {
							String strBarcode = mJsonObject
									.getString("barcode");
							if (barCode != null && !barCode.equals("") && !barCode.equals(strBarcode)) {
								return;
							}
						}else{
							if (barCode != null && !barCode.equals("")) {
								return;
							}
						}

						smartIpcInfo = new SmartIpcInfo();
						smartIpcInfo.setPort(mJsonObject.getInt("port"));
						smartIpcInfo.setIp(mJsonObject.getString("ip"));
						smartIpcInfo.setQrcode(mJsonObject
								.getString("qrcode"));
						smartIpcInfo.setFd(-1);
						smartIpcInfo.setStatus(-1);
						smartIpclst.add(smartIpcInfo);
						num = smartIpclst.size();
						buttonStatus = 2;

						BusinessController.getInstance()
								.searchFinishedResponse(smartIpcInfo);

						Message mMessage = new Message();
						mMessage.what = MSG_CHANGE_SUCESS;
						handler.sendMessage(mMessage);

						// With a barCode set, the one wanted device has been found, so the screen
						// moves on without waiting for the user.
						if (barCode != null && !barCode.equals("")){
							onClickDone();
						}
					}else	if (searchType == 1){
						if (smartIpclst.size() == 0) {
							smartIpcInfo = new SmartIpcInfo();
							smartIpcInfo.setPort(mJsonObject.getInt("port"));
							smartIpcInfo.setIp(mJsonObject.getString("ip"));
							smartIpcInfo.setQrcode(mJsonObject
									.getString("qrcode"));
							smartIpcInfo.setFd(-1);
							smartIpcInfo.setStatus(-1);
							smartIpclst.add(smartIpcInfo);
						}
						num = smartIpclst.size();
						if (num>0) {
							queue.cancelBySign(cancelObject);
							buttonStatus = 2;
							Message mMessage = new Message();
							mMessage.what = MSG_CHANGE_SUCESS;
							handler.sendMessage(mMessage);
							onTime();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (qrCodefd != -1) {
					BusinessController.getInstance().stopSearchSmartIPC(
							qrCodefd);
					qrCodefd = -1;
				}
				Bundle mBundle = new Bundle();
				mBundle.putInt("type", 0);
				mBundle.putInt("searchType", searchType);
				mBundle.putInt("from", fromTag);
				mBundle.putString("barCode", barCode);
				Intent intent = new Intent(
						MfrmSmartConCloudSuccGuideController.this,
						searchFailStep());
				intent.putExtras(mBundle);
				startActivity(intent);
				finish();
			}
		}
	}

	private void connectionCamera(){
		WifiUtils mWifiUtils = new WifiUtils(this);
		String localIP = mWifiUtils.getIPString();
		// A null barCode becomes "", which MessageNotify treats as no barcode filter.
		if (barCode==null){
			barCode = "";
		}
		qrCodefd = BusinessController.getInstance()
				.startSearchSmartIPCByDeviceCodeEx(searchType, wlanUserName,
						wlanPassWord, barCode, localMacAddress, localIP, scrollBarView);
	}

    @Override
	public void onSucceed(int what, Response<String> response) {
		if (!response.isSucceed()) {
			return;
		}
		String result = response.get();
		try {
			JSONObject mJsonObject = new JSONObject(result);
			int ret = mJsonObject.optInt("ret");
			if (ret != 0){
				return;
			}
			JSONObject jsonObject = mJsonObject.optJSONObject("content");
			if (jsonObject == null){
				return;
			}

			SmartIpcInfo smartIpcInfo;
			if (!jsonObject.has("qrCode") || jsonObject.optString("qrCode").equals("")){
				return;
			}
			isFind = true;
			if (qrCodefd!=-1){
				BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
				qrCodefd = -1;
			}
			if (scrollBarView != null) {
				scrollBarView.setOnRefreshListener(null);
			}
			// If a local result already filled the list, nothing opens here, but isFind still
			// stops further polling.
			if (smartIpclst.size() == 0){
				smartIpcInfo = new SmartIpcInfo();
				smartIpcInfo.setIp(jsonObject.optString("devAddress"));
				smartIpcInfo.setQrcode(jsonObject.optString("qrCode"));
				smartIpcInfo.setPort(jsonObject.optInt("port"));
				smartIpcInfo.setFd(-1);
				smartIpcInfo.setStatus(-1);
				smartIpclst.add(smartIpcInfo);
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putSerializable(MfrmSmartSearchDevGuideController.LIST,
						smartIpclst);
				mBundle.putString("wlanUser", wlanUserName);
				mBundle.putString("wlanpassword", wlanPassWord);
				if (searchType != null) {
					mBundle.putInt("searchType", searchType);
				}
				mBundle.putInt("from", fromTag);
				intent.putExtras(mBundle);
				intent.setClass(this,
						MfrmSmartSearchDevGuideController.class);
				startActivity(intent);
				finish();
			}



		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailed(int what, Response<String> response) {

	}

	@Override
	public void onStart(int what) {

	}

	@Override
	public void onFinish(int what) {
		if (!isFind && handler != null){
			handler.sendEmptyMessageDelayed(MSG_GET_SMART_CAMERA,2000);
		}
	}

	@Override
	public void onClickCancle() {
		// With FINISH the button acts as done and opens the device list. With CANCEL it asks for
		// confirmation before stopping the search and going to the main screen.
		if(buttonStatus == FINISH){
        	cloudSuccguid.roundProgressBar.setStop(true);
			onClickDone();
        }else if(buttonStatus == CANCEL){
			final CommomDialog mCommomDialog = new CommomDialog(this, R.style.dialog);
			mCommomDialog.show();
			mCommomDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
			mCommomDialog.setListener(new CommomDialog.OnCloseListener(){
				@Override
				public void onClick(Dialog dialog) {
					dialog.dismiss();
					cloudSuccguid.roundProgressBar.setStop(true);
					if (qrCodefd != -1) {
						BusinessController.getInstance().stopSearchSmartIPC(
								qrCodefd);
						qrCodefd = -1;
					}
					activitySkipToMain(fromTag);
				}
			});
        }
	}

	/** the screen that says no camera was found, of this guide */
	protected Class<?> searchFailStep() {
		return MfrmSmartSearchDevFailGuideController.class;
	}

	/**
	 * 定时器到时间,跳转到下一个页面
	 */
	@Override
	public void onTime() {
		Intent intent = new Intent();
        queue.cancelBySign(cancelObject);
		// Moves on only while the search is live and at least one device was found. Otherwise it
		// opens the failure screen with type 1, while an empty search result uses type 0.
		if (qrCodefd >= 0 && smartIpclst != null && smartIpclst.size() > 0) {
			if (qrCodefd != -1) {
				BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
				qrCodefd = -1;
			}
			cloudSuccguid.roundProgressBar.setStop(true);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(MfrmSmartSearchDevGuideController.LIST,
					smartIpclst);
			mBundle.putString("wlanUser", wlanUserName);
			mBundle.putString("wlanpassword", wlanPassWord);
			if (searchType != null) {
				mBundle.putInt("searchType", searchType);
			}
			mBundle.putInt("from", fromTag);
			intent.putExtras(mBundle);
			intent.setClass(this,
					MfrmSmartSearchDevGuideController.class);
			startActivity(intent);
			finish();
		} else {
			if (qrCodefd != -1) {
				BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
				qrCodefd = -1;
			}
        	cloudSuccguid.roundProgressBar.setStop(true);
        	Bundle mBundle = new Bundle();
			mBundle.putInt("type", 1);
			mBundle.putInt("from",fromTag);
			mBundle.putString("barCode", barCode);
        	if (searchType != null) {
				mBundle.putInt("searchType", searchType);
			}
			intent.putExtras(mBundle);
			intent.setClass(this, searchFailStep());
			startActivity(intent);
			finish();
        }
	}
	
	/**
	 * 点击完成按钮,跳转
	 */
	@Override
	public void onClickDone() {
		if (qrCodefd != -1) {
			BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
			qrCodefd = -1;
		}
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(MfrmSmartSearchDevGuideController.LIST,smartIpclst);
		mBundle.putString("wlanUser", wlanUserName);
		mBundle.putString("wlanpassword", wlanPassWord);
		mBundle.putInt("from",fromTag);
		mBundle.putString("barCode",barCode);
		intent.putExtras(mBundle);
		intent.setClass(this, MfrmSmartSearchDevGuideController.class);
		startActivity(intent);
		finish();
	}

	public class MyHandler extends  Handler {

		@Override
		public void handleMessage(Message message) {
			switch (message.what){
				// Joins the part of the resource string before its first "%", the count and the
				// device word. Example: num 2 gives "<prefix> 2 <device>". The button is also
				// relabelled as finish.
				case MSG_CHANGE_SUCESS:
					String str = getResources().getString(R.string.smart_camera_findout_dev);
					String []arrayStr = str.split("%");
					cloudSuccguid.setSmartFindDeviceTxt(arrayStr[0]+" "+num+" "
							+getResources().getString(R.string.device));
					cloudSuccguid.setSmartFindDeviceRlTxt(getResources().getString(R.string.smart_camera_btn_finish));

					break;
				case CONNECTION_PT_SUCCESS:
					cloudSuccguid.setTryConnectionText(getResources().getString(R.string.smart_camera_try_connect_device));
					break;
				// The delayed poll scheduled by onFinish.
				case MSG_GET_SMART_CAMERA:
					getSmartCameraInfo(uuid);
					break;
			}
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("配置向导-连接小天成功");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens a confirmation dialog instead of closing. Returning true consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final CommomDialog mCommomDialog = new CommomDialog(this,R.style.dialog);
			mCommomDialog.show();
			mCommomDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
			mCommomDialog.setListener(new CommomDialog.OnCloseListener() {
				@Override
				public void onClick(Dialog dialog) {
					dialog.dismiss();
					if (qrCodefd != -1) {
						BusinessController.getInstance().stopSearchSmartIPC(
								qrCodefd);
						qrCodefd = -1;
					}
					cloudSuccguid.roundProgressBar.setStop(true);
					activitySkipToMain(fromTag);
				}
			});
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Releases what this screen started: the search, pending web requests, the scroll view's
		// handler and listener, and queued messages. It also ends every per-device task whose fd
		// is not -1. Nulling handler stops a late onFinish from scheduling another poll.
		super.onDestroy();
		if (qrCodefd != -1) {
			BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
			qrCodefd = -1;
		}
        queue.cancelBySign(cancelObject);
		scrollBarView.cancelHandler();
		if (scrollBarView != null) {
			scrollBarView.setOnRefreshListener(null);
		}
		handler.removeCallbacksAndMessages(null);
		handler = null;
		SmartIpcInfo smartIpcInfoTemp = null;
		for (int i = 0; i < smartIpclst.size(); i++) {
			smartIpcInfoTemp = smartIpclst.get(i);
			if (-1 != smartIpcInfoTemp.getFd()) {
				BusinessController.getInstance().stopTaskEx(smartIpcInfoTemp.getFd());
				smartIpcInfoTemp.setFd(-1);
			}
		}
	}

	private void activitySkipToMain(int from){
		Intent intent = new Intent(MfrmSmartConCloudSuccGuideController.this, MainActivity.class);
		// A from value of 1 sets MainActivity.SWITCH_FROM_TO_VIDEOPLAY to 1, and any other value
		// sets it to 10, before MainActivity starts.
		if (from == 1) {
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
		} else {
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
		}
		startActivity(intent);
		finish();
	}

	private void getSmartCameraInfo(String uuid){
		// Fills in a default base URL when the configured one is empty. The field is static, so
		// later users of AppMacro see the default too.
		if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
			AppMacro.WEB_SERVICE_URL = "http://p2p.cloud.example:7000";
		}
		Request<String> request = NoHttp.createStringRequest(AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/device/getSmartCameraHost");
		request.setCancelSign(cancelObject);
		request.add("phoneId",uuid);
		// Replies come back to onSucceed and onFinish of this activity under GET_SMART_INFO.
		queue.add(GET_SMART_INFO,request,this);

	}

}
