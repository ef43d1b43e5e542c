/*
 * Drives a multi-step account flow on one screen: it requests a verification code by phone in the
 * CN area or by email elsewhere, checks the code the user enters, then either registers the
 * account and logs in (from 0) or resets the password (from 1). Each server request is a
 * BusinessController task whose handle is stored in one of four fields. MessageNotify matches a
 * reply's handle against those fields and hands the JSON body to the matching analysis method,
 * which starts the next task. A Timer thread counts the resend button down from 60 and posts each
 * tick to MyHandler, with the counter and timer guarded by the controller's own lock.
 */
package com.mobile.mainframe.userLogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.BindDeviceManager;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.PushUtil;
import com.mobile.common.util.SystemUtil;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.mine.UserDevice;
import com.mobile.mainframe.mine.UserVerifyController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UserGetCodeController extends BaseController implements UserGetCodeView.MfrmRegisterViewDelegate{
	
	private UserGetCodeView userGetCodeView;
	/**
	 * Flow selector from the launching intent: 0 registers, 1 resets the password, and 2 only
	 * changes goToMainView, which then asks the main screen to open its menu; other values get
	 * type -1 in the code request and start no register or reset task.
	 */
	private int from = 0;
	private static final int UPDATE_VALIDATE_CODE = 0;
	/**
	 * Task handle for the code request; -1 means no task, and a pending one is stopped before a
	 * new request or on destroy.
	 */
	private long getValicateFd = -1;
	/**
	 * Task handle for checking the entered code, kept the same way as getValicateFd.
	 */
	private long valicateCodeFd = -1;
	private long savePasswordFd;
	private Timer getValicateCodeTimer;
	/**
	 * Seconds left on the resend countdown; the timer task decrements it and puts it back to 60 on
	 * reaching 0, as resetCountdown also does.
	 */
	private int getValicateCodeTime = 60;
	private String phoneNum;
	/**
	 * Code id from a successful code request; it is sent with the check, register and reset calls,
	 * and valicateCodeIdIsEmpty reports whether it is set yet.
	 */
	private String valicateCodeId;
	/**
	 * Password read from the view, saved into the User after a successful login and passed on to
	 * the verification screen.
	 */
	private String password;
	/**
	 * URL-encoded phone or email used for the login, passed on to the verification screen.
	 */
	private String username;
	private MyHandler myHandler;
	private long loginFd;
	private UserDevice userDevice;
	/**
	 * Request code for launching the verification screen when the login reply is -14.
	 */
	private static final int SAME_USER_VERIFY_REQUEST = 10;	
	/**
	 * True when the launching intent carried isFromBack equal to RegeisterUnlockBridge; a login
	 * then returns RESULT_OK instead of opening the main screen, and the reset-success screen gets
	 * the same extra.
	 */
	private boolean isFromUnlockBridge;
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register_controller);
		userGetCodeView = (UserGetCodeView)findViewById(R.id.activity_register_view);
		userGetCodeView.setDelegate(this);
		userGetCodeView.setTitle(from);
		// The no-argument Handler binds to the looper of the thread creating it, so timer ticks
		// from the Timer thread are handled on this activity's thread.
		myHandler = new MyHandler();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onPageStart("获取验证码");
		 MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("获取验证码");
		 MobclickAgent.onPause(this);
	}
	
	@Override
	protected void getBundleData() {
		Intent intent = this.getIntent();
		if (intent == null) {
			L.e("intent ==null");
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			L.e("bundle ==null");
			return;
		}
		// Bundle.getInt returns 0 when the key is absent, so a missing from means registration.
		from = bundle.getInt("from");
		// Objects.equals keeps a missing isFromBack extra from throwing; it just yields false.
		isFromUnlockBridge = Objects.equals(bundle.getString("isFromBack"),"RegeisterUnlockBridge");
	}
	
	@Override
	public void MainNotifyFun(int cmdType, int paramInt, String paramString,int fd, Object obj) {
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickGetValicateCode(String phoneNum) {
		MobclickAgent.onEvent(this, "register_get_valicate_btn_click", ViewMap.view(UserGetCodeController.class));
		// A non-null timer means a countdown is running, so taps during it send no new request.
		if(getValicateCodeTimer != null)
		{
			return;
		}
		getValicateCodeTimer = new Timer();
		// The task keeps its own timer so that a tick from a cancelled timer, arriving after a
		// reset, sees a different field and does nothing.
		final Timer timer = getValicateCodeTimer;
		getValicateCodeTimer.schedule(new TimerTask(){

			@Override
			public void run() {
				// Same lock as resetCountdown and onDestroy, so the counter and timer field cannot
				// change while a tick is running.
				synchronized (UserGetCodeController.this) {
					if (getValicateCodeTimer != timer) {
						return;
					}
					// schedule with delay 0 and period 1000 fires at once, so the first tick shows
					// 59; the 60th tick reaches 0, stops the timer and restores 60, and the
					// handler turns that 0 into the get-again text.
					getValicateCodeTime--;
					Message messageValidate = new Message();
					messageValidate.what = UPDATE_VALIDATE_CODE;
					messageValidate.arg1 = getValicateCodeTime;
					myHandler.sendMessage(messageValidate);
					if(getValicateCodeTime == 0)
					{
						closeTimer();
						getValicateCodeTime = 60;
					}
				}
			}
			
		}, 0, 1000);
		
	    // An earlier code request that is still pending is stopped so its reply can no longer be
	    // matched.
	    if(getValicateFd != -1)
	    {
	    	BusinessController.getInstance().stopTask(getValicateFd);
	    	getValicateFd = -1;
	    }
	    
	    this.phoneNum = phoneNum;
	    // The type differs by area: from 0 sends 0 by phone but 1 by email, from 1 sends 1 by
	    // phone but 2 by email, and any other from sends -1.
	    if(AreaUtils.isCN())
	    {
	    	int type = -1;
	    	if (from == 0)
	    	{
	    		type = 0;
	    	}
	    	else if (from == 1)
	    	{
	    		type = 1;
	    	}
	    	
	    	getValicateFd = BusinessController.getInstance().getIdentifycodeByPhone(phoneNum,"中国",0, AppMacro.GET_IDENTIFY_SOFT_TYPE ,type,messageCallBack);
	    }
	    else
	    {
			int type = -1;
	    	if (from == 0)
	    	{
	    		type = 1;
	    	}
	    	else if (from == 1)
	    	{
	    		type = 2;
	    	}
	    	getValicateFd = BusinessController.getInstance().getCloudSynIdentifycodeByEmail(phoneNum,"英语",0, AppMacro.GET_IDENTIFY_SOFT_TYPE ,type,messageCallBack);
	    }
	    // The countdown was started before the request, so both failure branches stop it and reset
	    // the button before returning.
	    if(getValicateFd == -1)
	    {
	    	L.e("getValicateFd == -1");
	    	resetCountdown();
	    	userGetCodeView.updateValicateCode(getResources().getString(R.string.login_register_get_code_agin),false);
	    	T.showShort(UserGetCodeController.this, R.string.local_setting_cloud_sync_get_valicate_code_wrong);
	    	return;
	    }
		if(BusinessController.getInstance().startTask(getValicateFd) != 0)
		{
			L.e("!startTask");
			resetCountdown();
			userGetCodeView.updateValicateCode(getResources().getString(R.string.login_register_get_code_agin),false);
			T.showShort(UserGetCodeController.this, R.string.local_setting_cloud_sync_get_valicate_code_wrong);
			return;
		}
	}

	@Override
	public void onClickRegister(String phoneNum,String code) {
		MobclickAgent.onEvent(this, "register_btn_click", ViewMap.view(UserGetCodeController.class));
		// An empty code returns without any message or task.
		if(TextUtils.isEmpty(code))
		{
			L.e("TextUtils.isEmpty(valicateCode)");
			return;
		}
		if(valicateCodeFd != -1)
		{
			BusinessController.getInstance().stopTask(valicateCodeFd);
			valicateCodeFd = -1;
		}
		
		// valicateCodeId is set by analysisValicate; before a successful code request it is still
		// null.
		valicateCodeFd = BusinessController.getInstance().checkIdentityCodeForEasyLive(valicateCodeId,code,phoneNum,messageCallBack);
		if(valicateCodeFd == -1)
		{
			T.showShort(UserGetCodeController.this, R.string.login_register_code_error);
			L.e("valicateCodeFd == -1");
			return;
		}
		if(BusinessController.getInstance().startTask(valicateCodeFd) != 0)
		{
			L.e("!startTask");
			T.showShort(UserGetCodeController.this, R.string.login_register_code_error);
			return;
		}
		// The progress bar is shown only after the task started; MessageNotify hides it when the
		// reply arrives.
		userGetCodeView.circleProgressBarView.showProgressBar();
	}

	@Override
	public void onClickAgreement() {
		MobclickAgent.onEvent(this, "register_agrement_btn_click", ViewMap.view(UserGetCodeController.class));
		Intent intent = new Intent();
		intent.setClass(this, UserAgreementController.class);
		startActivity(intent);
	}

	private class MyHandler extends Handler
	{
		public MyHandler(){}
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
				case UPDATE_VALIDATE_CODE:
					String text;
					boolean isCounting = true;
					// A nonzero tick, for example 42, formats the countdown string with 42 and
					// keeps isCounting true; 0 shows the get-again text with isCounting false.
					if(msg.arg1 != 0)
					{
					    text = String.format(getResources().getString(R.string.register_get_validate_code), msg.arg1);
					}
					else
					{
						text = getResources().getString(R.string.login_register_get_code_agin);
						isCounting = false;
					}
					userGetCodeView.updateValicateCode(text, isCounting);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public boolean valicateCodeIdIsEmpty() {
		if(valicateCodeId == null || valicateCodeId.isEmpty())
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Not synchronized itself; every caller in this class (the timer task, resetCountdown and
	 * onDestroy) holds the controller lock, so cancel and null happen together.
	 */
	private void closeTimer()
	{
		if(getValicateCodeTimer != null)
		{
			getValicateCodeTimer.cancel();
			getValicateCodeTimer = null;
		}
	}

	/**
	 * Stops the countdown, restores 60 and removes ticks already queued, so a late tick cannot
	 * overwrite the button text the caller sets next.
	 */
	private synchronized void resetCountdown()
	{
		closeTimer();
		getValicateCodeTime = 60;
		if (myHandler != null) {
			myHandler.removeMessages(UPDATE_VALIDATE_CODE);
		}
	}
	
	/**
	 * Matches a finished task's handle against each stored handle; a code-request reply returns at
	 * once, while the other three checks run in turn and hide the progress bar before parsing.
	 */
	public void MessageNotify(long paramLong, String buf, int paramInt1,int paramInt2)
	{
		if(getValicateFd == paramLong)
		{
			analysisValicate(buf);
			return;
		}
		
		if(valicateCodeFd == paramLong)
		{
			userGetCodeView.circleProgressBarView.hideProgressBar();
			analysisValicateCode(buf);
		}
		
		if(savePasswordFd == paramLong)
		{
			userGetCodeView.circleProgressBarView.hideProgressBar();
			analysisRegistUser(buf);
		}
		
        if(loginFd == paramLong)
        {
        	userGetCodeView.circleProgressBarView.hideProgressBar();
        	analysisLogin(buf);
        }
	}
	
	/**
	 * Parses the login reply: ret 0 stores the user and goes on, -14 opens the verification
	 * screen, other listed codes show their own message, and anything else shows the generic login
	 * failure; a missing ret counts as -1 and takes the default branch.
	 */
	private void analysisLogin(String buf) {
		if(TextUtils.isEmpty(buf))
		{
			com.mobile.wiget.util.L.e("buf == null");
			return;
		}
		try {
			JSONObject object = new JSONObject(buf);
			int ret = object.optInt("ret",-1);
	        switch (ret)
	        {
	          case 0:
	        	  JSONObject json = object.optJSONObject("content");
	        	  if(json == null)
	        	  {
	        		  com.mobile.wiget.util.L.e("buf == null");
	        		  return;
	        	  }
	        	  String sId = json.optString("SId");
	        	  String email = json.optString("email");
	        	  String loginId = json.optString("loginId");
	        	  String phoneNum = json.optString("phoneNum");
	        	  String userName = json.optString("SCaption");
	        	  User user = new User();
	        	  user.setEmail(email);
	        	  user.setLoginId(loginId);
	        	  user.setPhoneNum(phoneNum);
	        	  user.setStrId(sId);
	        	  user.setUserName(userName);
	        	  // The password comes from the field set in loginUser, not from the reply.
	        	  user.setPassword(password);
	        	  user.setLogout(false);
	        	  LoginUtils.saveUserInfo(this, user);
	        	  //保存登录信息
	        	  CommonUtil.setGestureLock(this, false);
				  BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
				  PushUtil.checkAlarmPush();

	        	  // Unlock-bridge callers get RESULT_OK and this screen closes without touching
	        	  // the main screen or the servers.
	        	  if(isFromUnlockBridge){
	        		  setResult(Activity.RESULT_OK);
	        		  finish();
	        		  return;
	        	  }

	        	  // P2P and SIP sessions are logged off, the user is added to the server and SIP
	        	  // is logged on again, in this order, before the main screen opens.
	        	  LogonController.getInstance().logoffP2PDevice();
	        	  LogonController.getInstance().logoffAllSipServer();
	        	  LogonController.getInstance().addUserToServer();
	        	  LogonController.getInstance().logonAllSipServer();
	        	  goToMainView();
	        	  break;
	          case -11:
	        	  T.showShort(this, R.string.login_error_user_not_exist);
	        	  break;
	          case -12:
	        	  T.showShort(this, R.string.login_error_password);
	        	  break;
		      case -16:
		        T.showShort(this, R.string.login_error_no_perssion);
		        break;
		      case -15:
		        T.showShort(this, R.string.register_code_null);
		        break;
	          case -13:
	        	T.showShort(this, R.string.login_error_user_again);
	            break;
	          case -14://需要验证
		        // The verification screen gets type 1 plus username, password and device details;
		        // its result comes back under SAME_USER_VERIFY_REQUEST.
		        Intent intent = new Intent(UserGetCodeController.this, UserVerifyController.class);
		        Bundle bundle = new Bundle();
		        bundle.putInt("type", 1);
		        bundle.putString("username", username);
		        bundle.putString("password", password);
		        bundle.putSerializable("userDevice", userDevice); 
		        intent.putExtras(bundle);
		        startActivityForResult(intent, SAME_USER_VERIFY_REQUEST);
		        break;
	          default:
	        	 T.showShort(this, R.string.device_detail_login_failed);
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Brings up MainActivity with CLEAR_TOP in both branches and finishes this screen. With no
	 * live instance it starts one with empty alarm extras. With a live instance it clears the same
	 * fields directly, sends the update-user-info message (arg1 open-menu when from is 2) and
	 * resumes video play if that fragment is showing. The message is sent only in the second case.
	 */
	public void goToMainView() {
		Message message = new Message();
		message.what = AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO;
		if (from == 2) {
			message.arg1 = AppMacro.MAINACTIVY_MESSAGE_OPEN_MENU;
		}
		if (MainActivity.getInstanceActivity() == null) {
			Intent intent = new Intent(UserGetCodeController.this,
					MainActivity.class);
			intent.putExtra("uri", "");
			intent.putExtra("alarmId", "");
			intent.putExtra("openType", 0);
			intent.putExtra("alarmTypeId", 0);
			intent.putExtra("hostId", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			MainActivity.getInstanceActivity().setUri("");
			MainActivity.getInstanceActivity().setAlarmId("");
			MainActivity.getInstanceActivity().setAlarmTypeId(0);
			MainActivity.getInstanceActivity().openType = 0;
			MainActivity.getInstanceActivity().setHostId("");
			Intent intent = new Intent(UserGetCodeController.this,
					MainActivity.class);
			MainActivity.getInstanceActivity().getMaictivyHandler()
					.sendMessage(message);
			if (MainActivity.contentFragment instanceof VideoPlayViewController) {
				VideoPlayViewController.getInstance().onResumeEx();
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Handles the register or reset reply: on ret 0 a registration goes straight into loginUser
	 * and a reset opens the success screen; an empty body or non-zero ret shows a from-dependent
	 * message, and a JSON error only prints its stack trace.
	 */
	private void analysisRegistUser(String buf) {

		if(TextUtils.isEmpty(buf))
		{
			L.e("buf == null");
			if(from == 0)
			{
				T.showShort(UserGetCodeController.this, R.string.login_register_error);
			}
			else if(from == 1)
			{
				T.showShort(UserGetCodeController.this, R.string.reset_password_failed);
			}
			return;
		}
		try {  
        	JSONObject object = new JSONObject(buf);  
        	int rtn = object.optInt("ret",-1);
        	if(rtn == 0)
        	{
        		Intent intent = new Intent();
        		if(from == 0)
    			{  
        			loginUser();
    			}
    			else if(from == 1)
    			{
    				intent.setClass(this, UserResetPasswordSucController.class);
					if(isFromUnlockBridge){
						intent.putExtra("isFromBack", "RegeisterUnlockBridge");
					}
					startActivity(intent);
					finish();
    			}
        	}
        	else
        	{
        		if(from == 0)
    			{  
        			T.showShort(UserGetCodeController.this, R.string.login_register_error);
    			}
    			else if(from == 1)
    			{
    				T.showShort(UserGetCodeController.this, R.string.reset_password_failed);
    			}
        	}
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
	}
	
	private void loginUser()
	{
		try {
			phoneNum = URLEncoder.encode(phoneNum,"utf-8");
		} catch (UnsupportedEncodingException e) {
			  e.printStackTrace();
		      com.mobile.wiget.util.L.e("URLEncoder wrong");
		      return;
		}
		
		userDevice = getMineUserDevice();
		if(userDevice == null)
		{
			return;
		}
		
		// A pending login task is stopped before a new one starts.
		if(loginFd != -1)
		{
			BusinessController.getInstance().stopTask(loginFd);
			loginFd = -1;
		}
		String registPassword = userGetCodeView.getRegistUserPassword();
		loginFd = BusinessController.getInstance().loginEx(phoneNum, registPassword, 0, AppMacro.GET_IDENTIFY_SOFT_TYPE ,userDevice.getPhoneUUID(),userDevice.getPhoneName(),userDevice .getPhoneModel(),userDevice .getPhoneSysVersion(),userDevice .getPhoneAppVersion(),userDevice .getPhoneType(),messageCallBack);
		if(loginFd == -1)
		{
			com.mobile.wiget.util.L.e("loginFd == -1");
			T.showShort(this, R.string.device_detail_login_failed);
			return;
		}
		if(BusinessController.getInstance().startTask(loginFd) != 0)
		{
			com.mobile.wiget.util.L.e("!startTask");
			T.showShort(this, R.string.device_detail_login_failed);
			return;
		}
		// password and username are stored only after the task has started, so a failed start
		// leaves the old values in place.
		password = registPassword;
		username = phoneNum;
        userGetCodeView.circleProgressBarView.showProgressBar();
	}
	
	/**
	 * Builds the device description sent with the login and also stores it in userDevice; each
	 * value is set only when non-empty, so a missing one is left unset.
	 */
	private UserDevice getMineUserDevice()
	{
		userDevice = new UserDevice();
	    
	    String ipPhoneUUID = SystemUtil.getIMEINormale(this);
	     
	    String ipPhoneName = SystemUtil.getDeviceCaption();
	     
	    String ipPhoneModel = SystemUtil.getSystemModel();

	    String ipPhoneSysVersion = SystemUtil.getSystemVersion();

		String ipPhoneAppVersion = AppUtils.getVersionName(this);

		if(!TextUtils.isEmpty(ipPhoneUUID))
		{
			userDevice.setPhoneUUID(ipPhoneUUID);
		}
		if(!TextUtils.isEmpty(ipPhoneName))
		{
			userDevice.setPhoneName(ipPhoneName);;
		}
		if(!TextUtils.isEmpty(ipPhoneModel))
		{
			userDevice.setPhoneModel(ipPhoneModel);
		}
		if(!TextUtils.isEmpty(ipPhoneSysVersion))
		{
			userDevice.setPhoneSysVersion(ipPhoneSysVersion);
		}
		if(!TextUtils.isEmpty(ipPhoneAppVersion))
		{
			userDevice.setPhoneAppVersion(ipPhoneAppVersion);
		}
        return userDevice;
	}
	
	/**
	 * Handles the code-request reply: ret 0 with content keeps the countdown running and stores
	 * the code id, while ret 0 without content, any error code and a JSON error all stop the
	 * countdown and reset the button.
	 */
	private void analysisValicate(String buf) {
		if(TextUtils.isEmpty(buf))
		{
			L.e("buf == null");
			return;
		}
		try {  
        	JSONObject object = new JSONObject(buf);  
        	int rtn = object.optInt("ret",-1);
        	if(rtn == 0)
        	{
        		JSONObject json = object.optJSONObject("content");
        		if(json != null)
        		{
        			T.showLong(UserGetCodeController.this, R.string.register_code_have_send);
        			// optString gives an empty string when the key is missing, which
        			// valicateCodeIdIsEmpty treats as no code.
        			valicateCodeId = json.optString("SIdentidyCode");
        		}
        		else
        		{
        			L.e("buf == null");
        			T.showShort(UserGetCodeController.this, R.string.local_setting_cloud_sync_get_valicate_code_wrong);
            		resetCountdown();
           			userGetCodeView.updateValicateCode(getResources().getString(R.string.local_setting_cloud_sync_get_valicate_code), false);
        		}
        	}
        	else
        	{      
        		if(rtn == -20)
        		{
        			T.showShort(UserGetCodeController.this, R.string.local_setting_cloud_sync_send_message_max);
        		}
         	    else if(rtn == -17)
        	    {
        	    	// The message for -17 follows the area, matching the phone or email path used
        	    	// in the request.
        	    	if(AreaUtils.isCN()){
            	    	T.showShort(UserGetCodeController.this, R.string.login_error_user_exist_phone);
        	    	}else{
            	    	T.showShort(UserGetCodeController.this, R.string.login_error_user_exist_email);
        	    	}
        	    }  
        	    else if(rtn == -11)
        	    {
        	    	T.showShort(UserGetCodeController.this, R.string.login_error_user_not_exist);
        	    }
        	    else if( rtn == -37){
        	    	T.showShort(UserGetCodeController.this, R.string.local_setting_cloud_sync_phone_error);
        	    }
        		else
        		{
        			T.showShort(UserGetCodeController.this, R.string.local_setting_cloud_sync_get_valicate_code_wrong);
        		}
        		resetCountdown();
        		userGetCodeView.updateValicateCode(getResources().getString(R.string.login_register_get_code_agin),false);
        	}
		 } catch (JSONException e) {
			 e.printStackTrace();
			 T.showShort(UserGetCodeController.this, R.string.local_setting_cloud_sync_get_valicate_code_wrong);
			 resetCountdown();
			 userGetCodeView.updateValicateCode(getResources().getString(R.string.login_register_get_code_agin),false);
		 }
	}
	
	/**
	 * On ret 0 the entered code is accepted and registUserCount starts the save task; -23, -21 and
	 * any other code each show a code-error message and nothing else happens.
	 */
	private void analysisValicateCode(String buf) {
		if(TextUtils.isEmpty(buf))
		{
			L.e("buf == null");
			return;
		}
		try {  
        	JSONObject object = new JSONObject(buf);  
        	int rtn = object.optInt("ret",-1);
        	if(rtn == 0)
        	{
        		registUserCount();
        	}
        	else
        	{
        		if(rtn == -23)
        		{
        			T.showShort(UserGetCodeController.this, R.string.register_code_error);
        		}
        		else if(rtn == -21)
        		{
        			T.showShort(UserGetCodeController.this, R.string.register_code_null);
        		}
        		else
        		{
        			T.showShort(UserGetCodeController.this, R.string.login_register_code_error);
        		}
        	}
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
	}

	/**
	 * 保存用户密码
	 */
	private void registUserCount() {
		// The password is read from the view again here, so the value sent to the server is what
		// the field holds when the code is accepted.
		password = userGetCodeView.getRegistUserPassword();
		if(savePasswordFd != -1)
		{
			BusinessController.getInstance().stopTask(savePasswordFd);
			savePasswordFd = -1;
		}
		// Registration passes 0 in the CN area and 1 elsewhere, following the phone or email path
		// of the code request; a reset needs only the code id and password.
		if(from == 0)
		{
            if(AreaUtils.isCN())
            {
            	savePasswordFd = BusinessController.getInstance().userRegiste(valicateCodeId,password,0,messageCallBack);
            }
            else
            {
            	savePasswordFd = BusinessController.getInstance().userRegiste(valicateCodeId,password,1,messageCallBack);
            }
		}
		else if(from == 1)
		{
			savePasswordFd = BusinessController.getInstance().resetPassword(valicateCodeId,password,messageCallBack);
		}
		// After the stop step above the handle is -1, so this branch also covers a from other than
		// 0 or 1, for which no task was created and no message is shown.
		if(savePasswordFd == -1)
		{
			L.e("savePasswordFd == -1");
			if(from == 0)
			{
				T.showShort(UserGetCodeController.this, R.string.login_register_error);
			}
			else if(from == 1)
			{
				T.showShort(UserGetCodeController.this, R.string.reset_password_failed);
			}
			return;
		}
		if(BusinessController.getInstance().startTask(savePasswordFd) != 0)
		{
			L.e("!startTask");
			if(from == 0)
			{
				T.showShort(UserGetCodeController.this, R.string.login_register_error);
			}
			else if(from == 1)
			{
				T.showShort(UserGetCodeController.this, R.string.reset_password_failed);
			}
			return;
		}
        userGetCodeView.circleProgressBarView.showProgressBar();
	}

	/**
	 * Stops every pending task so no reply reaches a destroyed screen, then under the lock cancels
	 * the timer and drops queued ticks; with myHandler set to null, a later resetCountdown skips
	 * its message removal.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(getValicateFd != -1)
		{
			BusinessController.getInstance().stopTask(getValicateFd);
			getValicateFd = -1;
		}
		if(valicateCodeFd != -1)
		{
			BusinessController.getInstance().stopTask(valicateCodeFd);
			valicateCodeFd = -1;
		}
		if(savePasswordFd != -1)
		{
			BusinessController.getInstance().stopTask(savePasswordFd);
			savePasswordFd = -1;
		}
		if(loginFd != -1)
		{
			BusinessController.getInstance().stopTask(loginFd);
			loginFd = -1;
		}
		synchronized (this) {
			closeTimer();
			if (myHandler != null) {
				myHandler.removeCallbacksAndMessages(null);
				myHandler = null;
			}
		}
	}

}
