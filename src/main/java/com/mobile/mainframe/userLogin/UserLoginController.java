/*
 * Drives the account login screen. It fills UserLoginView from the stored user and the launching
 * intent's extras, then sends a login task through BusinessController. On a successful reply it
 * saves the user, rebinds devices and push, re-registers with the servers and opens or updates
 * MainActivity. The integer `from`, read from the extras on every resume, decides whether the skip
 * button shows, how back behaves, and whether a login for the already-stored account is checked
 * locally against its saved password. loginFd ties the outgoing task to its reply in
 * MessageNotify, and the task is stopped before a new one starts and on destroy.
 */
package com.mobile.mainframe.userLogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.BindDeviceManager;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.PushUtil;
import com.mobile.common.util.SystemUtil;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.mine.UserDevice;
import com.mobile.mainframe.mine.UserVerifyController;
import com.mobile.mainframe.setting.MfrmGesturePasswordLockMenuActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.util.L;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginController extends BaseController implements UserLoginView.MfrmLoginViewDelegate {
	/**
	 * Window in milliseconds for a second back press to exit. For example, presses at 10000 and
	 * 11500 ms exit the app, while presses at 10000 and 12500 ms only show the quit prompt again.
	 */
	private final static long DOUBLE_CLICK_TIME_DELAY = 2000;
	private UserLoginView userLoginView;
	/**
	 * Handle of the pending login task, or -1 when there is none. MessageNotify ignores any reply
	 * whose fd differs, so only the latest task's reply is handled.
	 */
	private long loginFd = -1;
	private String username;
	private String password;
	private UserDevice userDevice;
	private User user;
	/**
	 * Defaults to 1 until onResume reads it from the extras. onResume tests the value left by the
	 * previous resume (-1) before overwriting it.
	 */
	private int from = 1;
	/**
	 * Time of the last back press that showed the quit prompt. It starts at 0, so the first press
	 * always prompts.
	 */
	private long lastCall_ACTION_BACT_Time = 0;
	private String uri;
	private String hostId;
	private String registerInfo;
	private String alarmId;
	private int alarmTypeId;
	private int openType;
	/**
	 * Result code that onActivityResult matches. The request code is not checked there.
	 */
	private final static int SAME_USER_VERIFY_RESULT = 11;
	private final static int SAME_USER_VERIFY_REQUEST = 10;
	/**
	 * True when the isFromBack extra equals the unlock-bridge marker. A successful login then
	 * returns RESULT_OK to the caller instead of opening the main screen, and the flag is passed
	 * on to the forgot-password screen.
	 */
	private boolean isFromUnlockBridge;

	@Override
	protected void getBundleData() {

	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_controller);
		userLoginView = (UserLoginView) findViewById(R.id.activity_login_view);
		userLoginView.setDelegate(this);
	}

	/**
	 * Builds a new UserDevice and also stores it in the userDevice field. Only non-empty system
	 * values are set, so an empty one keeps whatever default UserDevice has.
	 */
	private UserDevice getMineUserDevice() {
		userDevice = new UserDevice();
		String phoneUUID = SystemUtil.getIMEINormale(this);
		String phoneName = SystemUtil.getDeviceCaption();
		String phoneModel = SystemUtil.getSystemModel();
		String phoneSysVersion = SystemUtil.getSystemVersion();
		String phoneAppVersion = AppUtils.getVersionName(this);
		if (!TextUtils.isEmpty(phoneUUID)) {
			userDevice.setPhoneUUID(phoneUUID);
		}
		if (!TextUtils.isEmpty(phoneName)) {
			userDevice.setPhoneName(phoneName);
		}
		if (!TextUtils.isEmpty(phoneModel)) {
			userDevice.setPhoneModel(phoneModel);
		}
		if (!TextUtils.isEmpty(phoneSysVersion)) {
			userDevice.setPhoneSysVersion(phoneSysVersion);
		}
		if (!TextUtils.isEmpty(phoneAppVersion)) {
			userDevice.setPhoneAppVersion(phoneAppVersion);
		}
		return userDevice;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("登录");
		MobclickAgent.onResume(this);
		// A previous resume in mode -1 clears the password field before the new extras are read.
		if (from == -1) {
			userLoginView.clearPassword();
		}
		Intent intent = getIntent();
		if (intent == null) {
			L.e("intent == null");
			return;
		}

		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			L.e("bundle == null");
			return;
		}

		// Objects.equals also returns false when the extra is missing, so no null check is needed.
		isFromUnlockBridge = Objects.equals(bundle.getString("isFromBack"), "RegeisterUnlockBridge");
		// getInt returns 0 when "from" is absent, and 0 falls into the last else branch below.
		from = bundle.getInt("from");
		hostId = bundle.getString("hostId");
		userLoginView.initData(from);

		user = LoginUtils.getUserInfo(this);
		userLoginView.initHint();
		// Only mode 1 shows the skip button and captures the uri and alarm extras that
		// goToMainView, onClickSkip and onActivityResult later forward to MainActivity.
		if (from == 1) {
			userLoginView.showSkip(true);
			if (null != user) {
				if (AreaUtils.isCN()) {
					userLoginView.initValues(user.getPhoneNum());
				} else {
					userLoginView.initValues(user.getEmail());
				}
			}
			uri = bundle.getString("uri");
			alarmId = bundle.getString("alarmId");
			alarmTypeId = bundle.getInt("alarmTypeId");
			openType = bundle.getInt("openType");
		} else if (from == 3 || from == 2 || from == 6) {
			userLoginView.showSkip(false);
			if (null != user) {
				if (AreaUtils.isCN()) {
					userLoginView.initValues(user.getPhoneNum());
				} else {
					userLoginView.initValues(user.getEmail());
				}
			}
		} else if (from == 4 || from == 5) {
			userLoginView.showSkip(false);
			if (null != user) {
				if (AreaUtils.isCN()) {
					userLoginView.initValues(user.getPhoneNum());
				} else {
					userLoginView.initValues(user.getEmail());
				}
			}

			// Of the two modes, only mode 5 calls setUserNameEnable.
			if (from == 5) {
				userLoginView.setUserNameEnable();
			}
		} else if (from == -1) {
			registerInfo = bundle.getString("registerInfo");
			if (!TextUtils.isEmpty(registerInfo)) {
				userLoginView.initValues(registerInfo);
			}
		} else {
			userLoginView.showSkip(false);
			if (!TextUtils.isEmpty(registerInfo)) {
				userLoginView.initValues(registerInfo);
			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// onResume reads getIntent(). Without setIntent, a re-delivered activity would keep using
		// the old extras.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("登录");
		MobclickAgent.onPause(this);
	}

	@Override
	public void MainNotifyFun(int fd, int error, String buf, int len,
			Object obj) {

	}

	@Override
	public void onClickBack() {
		// Asks MainActivity, if it exists, to refresh user info, adding the open-menu flag in mode
		// 2. The app is then shut down.
		Message message = new Message();
		message.what = AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO;
		if (from == 2) {
			message.arg1 = AppMacro.MAINACTIVY_MESSAGE_OPEN_MENU;
		}
		if (MainActivity.getInstanceActivity() != null) {
			MainActivity.getInstanceActivity().getMaictivyHandler()
					.sendMessage(message);
		}
		InitApplication.getInstance().removeALLActivity();
		// ExitApp defers killProcess by 500 ms on a Timer thread, so this method returns and the
		// exit animation below is still applied.
		ExitApp();
		overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Modes 2 to 6 exit straight away through onClickBack. Modes 1, -1 and 0 need a double
			// press within DOUBLE_CLICK_TIME_DELAY.
			if (from == 2 || from == 3 || from == 6 || from == 5 || from == 4) {
				onClickBack();
			} else {
				// Auto-repeat events from a held key return false without counting as a press.
				if (event.getRepeatCount() == 0) {
					long currentTime = System.currentTimeMillis();
					if (currentTime - lastCall_ACTION_BACT_Time <= DOUBLE_CLICK_TIME_DELAY) {
						InitApplication.getInstance().removeALLActivity();
						ExitApp();
						return false;
					} else {
						T.showShort(this, getResources().getString(
								R.string.mainframe_whethertoquit));
						lastCall_ACTION_BACT_Time = System.currentTimeMillis();
					}
					return true;
				} else {
					return false;
				}
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	private void ExitApp() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			}
		}, 500);
	}

	@Override
	public void onClickForgetPassword() {
		// Opens the code screen with from=1 and passes the unlock-bridge marker along.
		MobclickAgent.onEvent(this, "login_forget_password_btn_click", ViewMap.view(UserLoginController.class));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("from", 1);
		if (isFromUnlockBridge) {
			bundle.putString("isFromBack", "RegeisterUnlockBridge");
		}
		intent.putExtras(bundle);
		intent.setClass(UserLoginController.this, UserGetCodeController.class);
		startActivity(intent);
	}

	@Override
	public void onClickLogin(String username, String password) {
		MobclickAgent.onEvent(this, "login_btn_click", ViewMap.view(UserLoginController.class));
		// In modes 4 and 5 with a stored, not logged-out user, typing that same account is checked
		// locally against the saved password and no request is sent. Typing a different account
		// logs out the old one and falls through to a network login.
		if (from == 5 || from == 4) {
			if (user != null && !user.isLogout()) {
				if (user.getPhoneNum().equals(username) || user.getEmail().equals(username)) {
					// For example, if the stored phone is 138 and the user types 138 with the
					// saved password, the gesture lock is turned off. Mode 5 then opens the
					// gesture menu and finishes with RESULT_OK, and mode 4 finishes or goes to the
					// main view.
					if (user.getPassword().equals(password)) {
						CommonUtil.setGestureLock(this, false);
                        if (from == 5) {
                            startActivity(new Intent(this, MfrmGesturePasswordLockMenuActivity.class));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            if (isFromUnlockBridge) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                goToMainView();
                            }
                        }
					} else {
						T.showShort(this, R.string.login_error_password);
					}
					return;
				} else if (!user.getPhoneNum().equals(username) && !user.getEmail().equals(username)){
					//其他账号之间切换，走下面继续执行
					loginOut();
					afterLoginOut();
				}
			}
		} else {
			// In the other modes, an islogin() result of 0 logs out and resets the old account
			// before the new login is sent.
			if (BusinessController.getInstance().islogin() == 0) {
				loginOut();
				afterLoginOut();
			}
		}

		String usernameE = username;
		try {
			usernameE = URLEncoder.encode(username, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			L.e("URLEncoder wrong");
			return;
		}
		userDevice = getMineUserDevice();
		if (null == userDevice) {
			return;
		}

		// Stops any earlier login task so that a late reply from it can no longer match loginFd.
		if (loginFd != -1){
			BusinessController.getInstance().stopTask(loginFd);
			loginFd = -1;
		}

		loginFd = BusinessController.getInstance().loginEx(usernameE, password, 0,
				AppMacro.GET_IDENTIFY_SOFT_TYPE,userDevice.getPhoneUUID(),
				userDevice.getPhoneName(), userDevice.getPhoneModel(),
				userDevice.getPhoneSysVersion(), userDevice.getPhoneAppVersion(),
				userDevice.getPhoneType(), messageCallBack);
		if (loginFd == -1) {
			L.e("loginFd == -1");
			T.showShort(this, R.string.device_detail_login_failed);
			return;
		}
		// A non-zero startTask result means the task did not start. The toast is shown, but
		// loginFd keeps the created handle until the next login or onDestroy stops it.
		if (BusinessController
				.getInstance().startTask(loginFd) != 0) {
			L.e("!startTask");
			T.showShort(this, R.string.device_detail_login_failed);
			return;
		}
		// Credentials are kept only after the task starts. analysisLogin saves this.password, and
		// the -14 path forwards both values.
		this.password = password;
		this.username = usernameE;
		// The progress bar is hidden again in MessageNotify when the matching reply arrives.
		userLoginView.circleProgressBarView.showProgressBar();
	}

	@Override
	public void onClickRegister() {
		MobclickAgent.onEvent(this, "login_register_btn_click", ViewMap.view(UserLoginController.class));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("from", 0);
		// Register from modes 4 and 5 also passes type 4 to the code screen.
		if (from == 5 || from == 4) {
			bundle.putInt("type", 4);
		}
		intent.putExtras(bundle);
		intent.setClass(UserLoginController.this, UserGetCodeController.class);
		startActivity(intent);
	}

	/**
	 * 登出旧账号
	 */
	private boolean loginOut() {
		// Returns true as soon as the logout task handle is not -1. The caller does not wait for
		// the logout to finish.
		int logoutFd = BusinessControllerEx.getInstance().logoutEx();
		if (logoutFd == -1) {
			L.e("logoutFd == -1");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 登出旧账号成功后
	 */
	private void afterLoginOut() {
		// The stored account is kept but its password is blanked and it is marked logged out, so
		// later resumes still prefill it.
		if (user == null) {
			user = LoginUtils.getUserInfo(this);
		}
		if (user != null) {
			user.setPassword("");
			user.setLogout(true);
			LoginUtils.saveUserInfo(this, user);
		}

		// Refreshes the host list, sets the thread loop type to 1, resumes the video view if it is
		// showing, and unregisters alarm push.
		LogonController.getInstance().updateHostList();
		LogonController.getInstance().setThreadLoopType(1);
		if (MainActivity.contentFragment instanceof VideoPlayViewController) {
			VideoPlayViewController.getInstance().onResumeEx();
		}
		PushUtil.unRegistAlarmPush();
	}

	/**
	 * Sends the user-info update with the open-menu flag in mode 2. If MainActivity does not exist
	 * yet, it is started with the alarm extras. Otherwise the same values are written into the
	 * live instance, the message is posted, and it is brought to the front with CLEAR_TOP before
	 * this screen finishes.
	 */
	public void goToMainView() {
		Message message = new Message();
		message.what = AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO;
		if (from == 2) {
			message.arg1 = AppMacro.MAINACTIVY_MESSAGE_OPEN_MENU;
		}
		if (MainActivity.getInstanceActivity() == null) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("uri", uri);
			intent.putExtra("alarmId", alarmId);
			intent.putExtra("openType", openType);
			intent.putExtra("alarmTypeId", alarmTypeId);
			intent.putExtra("hostId", hostId);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			MainActivity.getInstanceActivity().setUri(uri);
			MainActivity.getInstanceActivity().setAlarmId(alarmId);
			MainActivity.getInstanceActivity().setAlarmTypeId(alarmTypeId);
			MainActivity.getInstanceActivity().openType = openType;
			MainActivity.getInstanceActivity().setHostId(hostId);
			Intent intent = new Intent(this, MainActivity.class);
			MainActivity.getInstanceActivity().getMaictivyHandler()
					.sendMessage(message);
			// Resumes the video view when it is MainActivity's current content.
			if (MainActivity.contentFragment instanceof VideoPlayViewController) {
				VideoPlayViewController.getInstance().onResumeEx();
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onClickSkip() {
		MobclickAgent.onEvent(this, "login_skip_btn_click", ViewMap.view(UserLoginController.class));
		if (MainActivity.getInstanceActivity() == null) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("uri", uri);
			intent.putExtra("alarmId", alarmId);
			intent.putExtra("openType", openType);
			intent.putExtra("alarmTypeId", alarmTypeId);
			intent.putExtra("hostId", hostId);
			startActivity(intent);
			finish();
		} else {
			MainActivity.getInstanceActivity().setUri(uri);
			MainActivity.getInstanceActivity().setAlarmId(alarmId);
			MainActivity.getInstanceActivity().setAlarmTypeId(alarmTypeId);
			MainActivity.getInstanceActivity().openType = openType;
			MainActivity.getInstanceActivity().setHostId(hostId);
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void MessageNotify(long fd, String buf, int dwUserData, int len) {
		// Replies for other task handles are ignored, so the progress bar stays visible for them.
		if (loginFd == fd) {
			userLoginView.circleProgressBarView.hideProgressBar();
			analysisLogin(buf);
		}
	}

	private void analysisLogin(String buf) {
		if (TextUtils.isEmpty(buf)) {
			L.e("buf == null");
			return;
		}
		try {
			JSONObject object = new JSONObject(buf);
			// A missing "ret" becomes -1, which no branch matches, so the generic login-failed
			// toast is shown.
			int ret = object.optInt("ret", -1);
			if (ret == 0) {
				JSONObject content = object.optJSONObject("content");
				if (content == null) {
					L.e("buf == null");
					return;
				}
				String SId = content.optString("SId");
				String email = content.optString("email");
				String loginId = content.optString("loginId");
				String phoneNum = content.optString("phoneNum");
				String SCaption = content.optString("SCaption");
				// The saved user takes its fields from the reply content and its password from the
				// one typed, and is marked not logged out.
				User user = new User();
				user.setEmail(email);
				user.setLoginId(loginId);
				user.setPhoneNum(phoneNum);
				user.setStrId(SId);
				user.setUserName(SCaption);
				user.setPassword(password);
				user.setLogout(false);
				LoginUtils.saveUserInfo(this, user);

				//关闭手势密码
				CommonUtil.setGestureLock(this,false);

				BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
				PushUtil.checkAlarmPush();
				// The unlock-bridge caller gets RESULT_OK before any server re-registration or
				// navigation happens.
				if (isFromUnlockBridge) {
				    setResult(RESULT_OK);
				    finish();
				    return;
                }
				// Logs off P2P devices and all SIP servers, adds the user to the server, then logs
				// back on to all SIP servers before showing the main view.
				LogonController.getInstance().logoffP2PDevice();
				LogonController.getInstance().logoffAllSipServer();
				LogonController.getInstance().addUserToServer();
				LogonController.getInstance().logonAllSipServer();
				goToMainView();
			} else if (ret == -11) {
				T.showShort(this, R.string.login_error_user_not_exist);
			} else if (ret == -12) {
				T.showShort(this, R.string.login_error_password);
			} else if (ret == -16) {
				T.showShort(this, R.string.login_error_no_perssion);
			} else if (ret == -15) {
				T.showShort(this, R.string.register_code_null);
			} else if (ret == -13) {
				T.showShort(this, R.string.login_error_user_again);
			}

			else if (ret == -14) {
				Intent intent = new Intent(this,
						UserVerifyController.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				bundle.putString("username", username);
				bundle.putString("password", password);
				bundle.putSerializable("userDevice", userDevice);
				intent.putExtras(bundle);
				startActivityForResult(intent, SAME_USER_VERIFY_REQUEST);
			} else {
				T.showShort(this, R.string.device_detail_login_failed);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code of 11 is handled, whatever the request code. This path rebinds devices
		// and push and then navigates as goToMainView does, but it saves no user here.
		if (resultCode == SAME_USER_VERIFY_RESULT) {
            BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
            PushUtil.checkAlarmPush();
			if (MainActivity.getInstanceActivity() == null) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("uri", uri);
				intent.putExtra("alarmId", alarmId);
				intent.putExtra("openType", openType);
				intent.putExtra("alarmTypeId", alarmTypeId);
				intent.putExtra("hostId", hostId);
				startActivity(intent);
				finish();
			} else {
				Message message = new Message();
				message.what = AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO;
				if (from == 2) {
					message.arg1 = AppMacro.MAINACTIVY_MESSAGE_OPEN_MENU;
				}
				MainActivity.getInstanceActivity().setUri(uri);
				MainActivity.getInstanceActivity().setAlarmId(alarmId);
				MainActivity.getInstanceActivity().setAlarmTypeId(alarmTypeId);
				MainActivity.getInstanceActivity().openType = openType;
				MainActivity.getInstanceActivity().setHostId(hostId);
				Intent intent = new Intent(this, MainActivity.class);
				MainActivity.getInstanceActivity().getMaictivyHandler()
						.sendMessage(message);
				if (MainActivity.contentFragment instanceof VideoPlayViewController) {
					VideoPlayViewController.getInstance().onResumeEx();
				}
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops an unfinished login task so that its reply is not handled after this screen is
		// destroyed.
		if (loginFd != -1){
			BusinessController.getInstance().stopTask(loginFd);
			loginFd = -1;
		}
	}
}
