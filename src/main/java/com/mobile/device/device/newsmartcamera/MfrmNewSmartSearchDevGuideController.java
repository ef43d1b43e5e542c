/*
 * Activity for one step of adding a smart camera over P2P. On create it plays a connect-success
 * sound and reads the device info, host, search type and entry tag from the intent extras. When
 * the user confirms connecting, it names the host, then either restarts an SDK task that modifies
 * the existing local P2P host or adds a new host and goes straight to the password-change screen.
 * The modify task's result comes back through MessageNotify, matched by message id against
 * modifyP2PFd, and success also leads to the password screen. Cancelling asks for confirmation,
 * saves the host locally and returns to MainActivity; onDestroy stops any task handles still held.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.SmartIpcInfo;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.NetWorkIPUtil;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.device.device.smartcamera.ActivateDialog;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmNewSmartSearchDevGuideController extends Activity implements MfrmNewSmartSearchDevGuide.MfrmSmartFindDevGuideDelegate, MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener, ActivateDialog.OnCloseListener{
	/**
	 * Value of "ret" in the modify-task JSON that MessageNotify treats as success.
	 */
	private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;

	/**
	 * 操作结果：设备已经存在
	 */
	private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;

	/**
	 * 操作结果：名称已经存在
	 */
	private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;

	/** 修改密码请求码 */
	private static final int MODIFY_PASSWORD = 10;

	/**
	 * View inflated from the layout; it calls back into this activity as its delegate and is told
	 * to show or hide the progress indicator.
	 */
	private MfrmNewSmartSearchDevGuide smartFindDevGuide = null;
	private String TAG = "MfrmSmartFindDevGuideController";
	/**
	 * Caption picked in onClickConnectionCamera, including any numeric suffix; MessageNotify and
	 * modifyHostCaption later copy it into LogonController's cached host.
	 */
	private String caption ;
	private SmartIpcInfo smartIpcInfo = null;
	/**
	 * Extras key under which the SmartIpcInfo arrives.
	 */
	public static String LIST = "LIST";
	private int searchType = 0;
	private Host host;
	private String barCode;
	/**消息回调**/
	private MessageCallBackController messageCallBack = new MessageCallBackController();
	/**
	 * Dialog built by showToastDialog; every dismiss path in DialogOnClickListener sets it back to
	 * null.
	 */
	private AlertDialog alertDialog;
	/** 其他页面跳转过来tag */
    private int fromTag;
    /**
     * Wi-Fi IP read when activating; it must equal connectIp or activation is refused.
     */
    private String currentIp;
	private String password;
	/** 已登录列表 */
	private Map<String, LogonStatus> logonStatusMap = new HashMap<String, LogonStatus>();
	MediaPlayer mediaAudioPlayer = null;
	/**
	 * Wi-Fi IP recorded when the user chose to connect.
	 */
	private String connectIp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this comes first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// From KitKat on, the layout draws under a transparent status bar with dark status icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// 设置状态栏颜色
			StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
			// 状态栏浅色模式
			StatusBarUtil.StatusBarLightMode(this);
		}

		setContentView(R.layout.activity_new_smart_finddev_guid_controller);
		smartFindDevGuide = (MfrmNewSmartSearchDevGuide) findViewById(R.id.smartFindDevMfrm);
		smartFindDevGuide.setDelegate(this);
		// Rebuilt with this activity, which implements its listener interface, so task results
		// reach MessageNotify.
		messageCallBack = new MessageCallBackController(this);
		releasePlayer();
		// MediaPlayer.create returns null if the sound cannot be prepared; playXiaotianSound
		// checks for that.
		mediaAudioPlayer = MediaPlayer.create(this,R.raw.connect_success);
		playXiaotianSound();
		getBundleData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers for BusinessController's main notifications only while visible; onPause clears
		// the registration.
		BusinessController.getInstance().setMainNotifyListener(this);
		MobclickAgent.onPageStart("配置向导-按提示音连接小天设备");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Released on pause, before the next screen registers, so that screen keeps the SDK's
		// notifications.
		BusinessController.getInstance().setMainNotifyListener(null);
		MobclickAgent.onPageEnd("配置向导-按提示音连接小天设备");
		MobclickAgent.onPause(this);
	}

	/**
	 * Starts the sound only when a player exists and is not already playing.
	 */
	private void playXiaotianSound(){
		if (mediaAudioPlayer!=null&&!mediaAudioPlayer.isPlaying()){
			mediaAudioPlayer.start();
		}
	}

	/**
	 * Stops and releases the player, then nulls the field so later calls do nothing.
	 */
	private void releasePlayer() {
		if (mediaAudioPlayer != null) {
			mediaAudioPlayer.stop();
			mediaAudioPlayer.release();
			mediaAudioPlayer = null;
		}
	}
	
	/**
	 * 接收数据
	 */
	private void getBundleData(){
		// Without extras every field read here keeps its default.
		Bundle bundle = getIntent().getExtras();
		if(bundle == null){
			L.e(TAG,"bundle == null");
			return;
		}
		smartIpcInfo = (SmartIpcInfo) bundle.getSerializable(LIST);
		fromTag = bundle.getInt("from");
		// searchType is only overwritten when the key is present.
		if (bundle.get("searchType")!=null){
			searchType = bundle.getInt("searchType");
		}
		barCode = bundle.getString("barCode");
		host = (Host) bundle.getSerializable("host");
	}

	/**
	 * Handle of the modify-host task, -1 when none; a running one is stopped before a new one
	 * starts, and MessageNotify only handles messages with this id.
	 */
	private long modifyP2PFd = -1;
	private long modifyP2PCancelFd = -1;
	
	@Override
	public void onClickConnectionCamera(String caption) {//连接设备
			// A Wi-Fi IP is required; it is kept in connectIp so activation can check the phone is
			// still on the same network.
			connectIp = NetWorkIPUtil.getIp(this);
			if(connectIp == null || connectIp.equals("")){
				T.showShort(this, getResources().getString(R.string.device_wifi_disconnect));
				return;
			}else{
				// A positive index from LogonController is appended to the caption, e.g. "Cam"
				// with index 2 becomes "Cam2"; zero or below keeps the caption unchanged.
				int smartHostIndex =  LogonController.getInstance().getSmartHostList(caption);
				if(smartHostIndex>0){
					this.caption = caption+smartHostIndex;
					this.host.setStrCaption(caption+smartHostIndex);
				}else{
					this.caption = caption;
					this.host.setStrCaption(caption);
				}
			}

		host.setiConnType(ConnType.P2P.getValue());
			boolean bIsExist = false;
			// A host with the same id already stored is modified through a task; otherwise a new
			// host is added below.
			List<Host> hostList = BusinessController.getInstance().getAllHosts();
			for (Host h : hostList) {
				if (h.getStrId().equals(host.getStrId())) {
					bIsExist = true;
					if (modifyP2PFd != -1) {
						BusinessController.getInstance().stopTask(modifyP2PFd);
						modifyP2PFd = -1;
					}
					modifyP2PFd = BusinessController.getInstance().modifyLocalP2PHost(host, messageCallBack);
					if (modifyP2PFd == -1) {
						T.showShort(this, R.string.device_modify_failed);
					} else {
						// A non-zero start result counts as failure; on success the progress is
						// shown until MessageNotify reports.
						if (BusinessController.getInstance().startTask(modifyP2PFd) != 0)
						{
							T.showShort(this, R.string.device_modify_failed);
						}
						else
						{
							smartFindDevGuide.showCircleProgress();
						}
					}
					break;
				}
			}
			if (bIsExist == false) {
				// -30 means the name is taken and -32 that the device exists; any other return is
				// taken as added and moves on to the password screen at once.
				int iRet = BusinessController.getInstance().addLocalP2PHost(host);
				if (iRet == ACTIVE_RET_OPERATE_ADD_EXIST) {
					T.showShort(this, R.string.device_name_is_already_exist);
					return;
				} else if (iRet == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
					T.showShort(this, R.string.device_is_already_exist);
					return;
				}else {
					onClickModifyPWD();//新添加的设备进入到修改密码流程
				}
			} 
	}

	private void showToastDialog() {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.alert_dialog_new_smart_modify_device, null);
		
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// setContentView and setLayout come after show(), once the dialog's window is created, so
		// the custom layout and fixed 280x326 dp size are applied.
		dialog.show();
		dialog.setContentView(layout);

		TextView txt_modify_pwd = (TextView) layout.findViewById(R.id.txt_modify_pwd);
		txt_modify_pwd.setOnClickListener(new DialogOnClickListener(dialog));
		TextView txt_cancel = (TextView) layout.findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new DialogOnClickListener(dialog));
		ImageView img_modify_pwd_close = (ImageView) layout.findViewById(R.id.img_modify_pwd_close);
		img_modify_pwd_close.setOnClickListener(new DialogOnClickListener(dialog));
		//手动设置宽高
		int width = DensityUtil.dip2px(this, 280);
		int hight = DensityUtil.dip2px(this, 326);
		dialog.getWindow().setLayout(width, hight);
		//点击空白区域不会消失
		dialog.setCanceledOnTouchOutside(false);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for this dialog.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog = dialog;
	}

	/**
	 * One listener serves all three buttons; it dismisses through the alertDialog field, not the
	 * dialog it was given.
	 */
	private class DialogOnClickListener implements View.OnClickListener {
		private AlertDialog dialog;

		private DialogOnClickListener(AlertDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_modify_pwd:// 修改密码
				alertDialog.dismiss();
				alertDialog = null;
				onClickModifyPWD();
				break;
			case R.id.txt_cancel:// 取消
				alertDialog.dismiss();
				alertDialog = null;
				dialogCancel();
				break;
			case R.id.img_modify_pwd_close:// 左上角关闭弹出框
				alertDialog.dismiss();
				alertDialog = null;
				break;
			}
		}
	}

	private void onClickModifyPWD() {
		// Hands the entry tag, both IPs, the host and the device info to the password screen and
		// finishes this one; currentIp is still null if activation never ran.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("from", fromTag);
		bundle.putString("currentIp", currentIp);
		bundle.putString("connectIp", connectIp);
		bundle.putSerializable("host", host);
		bundle.putSerializable("smartIpcInfo",smartIpcInfo);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmNewSmarModifyPwdViewController.class);//跳转到智能设备修改密码界面
		startActivity(intent);
		finish();
	}

	@Override
	public void onClickActivateDevice(Dialog dialog,String password) {//点击激活设备
		// An empty password stops activation before any network check.
		if(password == null || "".equals(password)){
			L.e("password == null");
			return ;
		}
		currentIp = NetWorkIPUtil.getIp(this);
		if(currentIp == null || currentIp.equals("")){
			T.showShort(this, getResources().getString(R.string.confirm_in_the_same_Wifi));
			return;
		}else {
			// The phone must still have the IP it had when connecting; any change is shown as not
			// being on the same Wi-Fi.
			if(!currentIp.equals(connectIp)){
				T.showShort(this, getResources().getString(R.string.confirm_in_the_same_Wifi));
				return;
			}
		}
		this.password = password ;
		// Builds a one-entry user config for "admin" carrying the new password, with deal 2 marked
		// as modify.
		ConfigUserManagement configUserManagement = new ConfigUserManagement();
		configUserManagement.deal = 2;//修改
		UserManagementParam userParam = new UserManagementParam();
		userParam.username = "admin";
		userParam.password = password;
		userParam.auth = 4;
		configUserManagement.userManagementParamArray = new UserManagementParam[1];
		configUserManagement.userManagementParamArray[0] = userParam;

		String deviceIdCode = null;
		// Only an all-digit QR code yields a lookup key; otherwise the map is queried with null
		// and no logon is found.
		if (TextUtils.isDigitsOnly(smartIpcInfo.getQrcode())) {
			deviceIdCode = smartIpcInfo.getQrcode().substring(0, 22);
		}

		LogonStatus logonStatus = logonStatusMap.get(deviceIdCode);
		if(logonStatus == null || !logonStatus.isLogon()){
			T.showShort(this, getResources().getString(R.string.device_remotesetting_usersmanage_moify_password_fail));
			return ;
		}
		// Any earlier password-change task for this device is stopped first so only one runs.
		if (logonStatus.getChangePasswordFd() != -1) {
			BusinessController.getInstance().stopTaskEx(
					logonStatus.getChangePasswordFd());
			logonStatus.setChangePasswordFd(-1);
		}
		long ChangePasswordFd = BusinessController.getInstance()
				.sdkSetconfigEx(logonStatus.getLogonFd(), 0,
						35, configUserManagement, messageCallBack);
		// The handle is stored on the logon status even when it is -1, which also marks that no
		// task is running.
		logonStatus.setChangePasswordFd(ChangePasswordFd);
		if(ChangePasswordFd == -1){
			T.showShort(this, getResources().getString(R.string.device_remotesetting_usersmanage_moify_password_fail));
			return ;
		}else{
			long modifyDeviceResult = BusinessController.getInstance().startTask(logonStatus.getChangePasswordFd());
			if(modifyDeviceResult != 0){
				T.showShort(this, getResources().getString(R.string.device_remotesetting_usersmanage_moify_password_fail));
			}else{
				smartFindDevGuide.showCircleProgress();
			}
		}
	}

	/**
	 * Reapplies the caption and restarts the modify task; LogonController's cached host is renamed
	 * only when the task was created and started.
	 */
	private void modifyHostCaption(){
		if(caption == null || "".equals(caption) || host == null){
			return ;
		}
		host.setStrCaption(caption);
		if (modifyP2PFd != -1) {
			BusinessController.getInstance().stopTask(modifyP2PFd);
			modifyP2PFd = -1;
		}
		modifyP2PFd = BusinessController.getInstance().modifyLocalP2PHost(host, messageCallBack);
		if (modifyP2PFd == -1) {
			T.showShort(this, R.string.device_modify_failed);
			return ;
		} else {
			if (BusinessController.getInstance().startTask(modifyP2PFd) != 0)
			{
				T.showShort(this, R.string.device_modify_failed);
				return ;
			}
		}
		if(LogonController.getInstance().getHostById(host.getStrId())!=null){
			LogonController.getInstance().getHostById(host.getStrId()).setStrCaption(caption);
		}
	}

	private void dialogCancel() {
		// Returns to MainActivity on its video-play view with this host on a single screen,
		// clearing activities above it.
		Intent intent = new Intent(this, MainActivity.class);
		MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
		VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, host);
		VideoPlayViewController.getInstance().setScreenNum(1);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	@Override
	public void hiddenDiallog() {
		// Same route as dialogCancel, but also dismisses the alert dialog if one is open.
		Intent intent = new Intent(this,MainActivity.class);
		MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
		VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1,host);
		VideoPlayViewController.getInstance().setScreenNum(1);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		finish();
	}

	private boolean pingIpAddress(String ipAddress) { // ping...
		try{                        
			// Sends one ping with a 2-second deadline; only exit status 0 gives true, and any
			// exception gives false.
			Process process = Runtime.getRuntime().exec( "/system/bin/ping -c 1 -w 2 "+ipAddress);
			int status = process.waitFor();    
			if (status == 0) {                 
				return true;                
			} else {                        
				return false;        
			}                
		} catch (IOException e) {        
			e.printStackTrace();        
		} catch (InterruptedException e) {        
			e.printStackTrace();        
		}                        
		return false;        
	}        

	/**
	 * Stores the host locally without toasts or progress; its modify-task handle is a local
	 * variable, not modifyP2PFd, so MessageNotify ignores its result.
	 */
	private void devInfoSaveByModify(Host host) {

		if (host == null) {
			return;
		}

		boolean bIsExist = false;
		host.setiConnType(ConnType.P2P.getValue());

		List<Host> hostList = BusinessController.getInstance().getAllHosts();

		for (Host h : hostList) {
			if (h.getStrId().equals(host.getStrId())) {
				bIsExist = true;
				long nResult;
				nResult = BusinessController.getInstance().modifyLocalP2PHost(
						host, messageCallBack);
				if (nResult == -1) {
					return;
				} else {
					long nSR = BusinessController.getInstance().startTask(
							nResult);
					int nStatus = 0;
					if (nSR < 0) {
						nStatus = -1;
					} else if (nSR == 0) {
						nStatus = 0;
					} else {
						nStatus = 1;
					}
				}
				break;
			}
		}

		// Hosts not yet in the list are added, and the add result is not checked.
		if (bIsExist == false) {
			BusinessController.getInstance().addLocalP2PHost(host);
		}
	}

	@Override
	public void onClickCancle() {
		CommomDialog commomDialog = new CommomDialog(this, R.style.dialog);
		commomDialog.show();
		commomDialog.setTitle(getResources().getString(R.string.smart_camera_alert_false_config));
		commomDialog.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				if(caption==null || caption.equals("")){
					caption = getResources().getString(R.string.new_smart_default_name);
				}
				int smartHostIndex =  LogonController.getInstance().getSmartHostList(caption);
				if(smartHostIndex>0){
					host.setStrCaption(caption+smartHostIndex);
				}else{
					host.setStrCaption(caption);
				}
				// 本地存储
				devInfoSaveByModify(host);
				activitySkipToMain(fromTag);
		}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releasePlayer();
		// Stops the task whose handle came with the device info, then the modify task, and marks
		// both as -1.
		if(smartIpcInfo != null && -1 != smartIpcInfo.getFd()){
			BusinessController.getInstance().stopTaskEx(smartIpcInfo.getFd());
			smartIpcInfo.setFd(-1);
		}
		
		if (modifyP2PFd != -1) {
			BusinessController.getInstance().stopTask(modifyP2PFd);
			modifyP2PFd = -1;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed and routed to the cancel confirmation instead of closing the
			// screen.
			onClickCancle();
			return true ;
		case KeyEvent.KEYCODE_HOME:
			return false ;
		}
		return false ;
	}
	@Override
	public void MainNotifyFun(int MainType, int SubType, String StrParam,
							  int ExtraParam, Object list) {
	}

	private void activitySkipToMain(int fromTag){
		Intent intent = new Intent(this, MainActivity.class);
		// fromTag 1 sets MainActivity's switch to 1; any other value sets 10.
		if(fromTag == 1){
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
		}else{
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void MessageNotify(long msgID, String StrParam, int type, int arg1) {
		try {
			// Only results of the current modify task are handled; the progress is hidden before
			// the payload is checked.
			if (modifyP2PFd == msgID) {
				smartFindDevGuide.hideProgressBar();
				if(TextUtils.isEmpty(StrParam)){
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject json = new JSONObject(StrParam);
				// optInt returns 0 when "ret" is absent, so such a payload counts as success.
				int iParam = json.optInt("ret");
				if (iParam == ACTIVE_RET_OPERATE_ADD_SUCCESS) {// 修改成功
					if(LogonController.getInstance().getHostById(host.getStrId())!=null){
						LogonController.getInstance().getHostById(host.getStrId()).setStrCaption(caption);
					}

					onClickModifyPWD();//修改成功后，跳转到修改密码

				} else if (iParam == ACTIVE_RET_OPERATE_ADD_EXIST){
					T.showShort(this,R.string.device_videoplay_favoritecolection_group_name_is_existed);
				} else if (iParam == -31){
					T.showShort(this,R.string.device_is_already_exist);
				} else {
					// Unknown codes are appended to the default hint, e.g. ret -5 shows the hint
					// followed by "-5".
					T.showShort(this, getResources().getString(R.string.device_error_default_hint)+iParam);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the password request code is handled; an OK result with no extras or an empty
		// "password" falls back to the cancel confirmation.
		if(requestCode == MODIFY_PASSWORD){
			switch (resultCode) {
			case RESULT_OK:
				Bundle mbundle = data.getExtras();
				if(mbundle == null){
					onClickCancle();
					return ;
				}
				String password = mbundle.getString("password");//返回的密码
				if("".equals(password)){
					onClickCancle();
				}
				break;
			}
		}
	}
}
