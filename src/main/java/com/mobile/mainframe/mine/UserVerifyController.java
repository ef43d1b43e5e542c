/*
 * Checks a code sent to the account and then logs in again with the username and password it was
 * given. Tapping for a code starts a request and a 60-second countdown. The answer sets codeSent
 * and the code id, and tapping sure sends that id with the typed code. If the server accepts the
 * code, login runs, and a good login saves the user and gives result 11. Each request's handle is
 * kept in its own field, so MessageNotify can tell which request an answer belongs to.
 */
package com.mobile.mainframe.mine;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.T;
import com.mobile.wiget.business.BusinessController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies the account holder with a code sent to the account, when the server asks for it at
 * login ("type" 1) or before an authorisation is cancelled (2). After the code is checked, the
 * login is made again and the caller gets result 11.
 */
public class UserVerifyController extends BaseController implements UserVerifyView.UserVerifyViewDelegate {

	private static final int VERIFY_SUCCESS_RESULT = 11;
	private UserVerifyView userVerifyView;
	/**
	 * Stays 1 when the starting intent has no extras or no "type".
	 */
	private int type = 1;
	private String username;
	private String password;
	private UserDevice userDevice;
	private String valicateCodeId;
	private boolean codeSent;
	/**
	 * Each of these handles is -1 until its request is made. A request that is made again stops
	 * the one before it, so an old answer never matches the field.
	 */
	private long getValicateFd = -1;
	private long valicateCodeFd = -1;
	private long loginFd = -1;
	private CountDownTimer countDownTimer;

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		type = bundle.getInt("type", 1);
		// the login hands on the account URL-encoded, as it sent it
		username = Uri.decode(bundle.getString("username"));
		password = bundle.getString("password");
		Object device = bundle.getSerializable("userDevice");
		if (device instanceof UserDevice) {
			userDevice = (UserDevice) device;
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_verify_controller);
		userVerifyView = (UserVerifyView) findViewById(R.id.activity_user_verify_view);
		userVerifyView.setDelegate(this);
		userVerifyView.setTitle(username, type);
	}

	@Override
	public void onClickGetValicateCode(String account) {
		if (getValicateFd != -1) {
			BusinessController.getInstance().stopTask(getValicateFd);
		}
		// An account with "@" gets its code by email, and any other account gets it by phone.
		if (account.contains("@")) {
			getValicateFd = BusinessController.getInstance().getCloudSynIdentifycodeByEmail(account, "", 0, AppMacro.GET_IDENTIFY_SOFT_TYPE, 3, messageCallBack);
		} else {
			getValicateFd = BusinessController.getInstance().getIdentifycodeByPhone(account, "", 0, AppMacro.GET_IDENTIFY_SOFT_TYPE, 3, messageCallBack);
		}
		// The countdown only starts once the task has really started, and the code entry is shown
		// anyway.
		if (getValicateFd == -1 || BusinessController.getInstance().startTask(getValicateFd) != 0) {
			L.e("get valicate code not started");
			userVerifyView.showRegisterDetail(true);
			return;
		}
		startCountDown();
	}

	private void startCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// The countdown runs 60000 ms and ticks each 1000 ms. For example, 45300 ms left shows
		// "45s". When it finishes, the button reads as "get code again" and is enabled.
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				userVerifyView.updateValicateCode(millisUntilFinished / 1000 + "s", true);
			}

			@Override
			public void onFinish() {
				userVerifyView.updateValicateCode(getString(R.string.login_register_get_code_agin), false);
			}
		};
		countDownTimer.start();
	}

	@Override
	public boolean valicateCodeIdIsEmpty() {
		// The view asks this before sending. It is true until a code request has come back with
		// ret 0.
		return !codeSent;
	}

	@Override
	public void onClickSure(String valicateCode) {
		if (valicateCodeFd != -1) {
			BusinessController.getInstance().stopTask(valicateCodeFd);
		}
		// Sends the code id kept from the last good code request; it is "" when the answer had no
		// content.
		valicateCodeFd = BusinessController.getInstance().checkIdentityCodeForEasyLive(valicateCodeId, valicateCode, username, messageCallBack);
		if (valicateCodeFd == -1 || BusinessController.getInstance().startTask(valicateCodeFd) != 0) {
			T.showShort(this, R.string.login_register_code_error);
			return;
		}
		userVerifyView.verifyCircleProgressBarView.showProgressBar();
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void MessageNotify(long fd, String buf, int headType, int msgType) {
		// Answers are told apart by their task handle alone. An answer whose handle matches none
		// of the three is dropped.
		if (fd == getValicateFd) {
			analysisValicate(buf);
		} else if (fd == valicateCodeFd) {
			userVerifyView.verifyCircleProgressBarView.hideProgressBar();
			if (retOf(buf) == 0) {
				login();
			} else {
				T.showShort(this, R.string.login_register_code_error);
			}
		} else if (fd == loginFd) {
			userVerifyView.verifyCircleProgressBarView.hideProgressBar();
			analysisLogin(buf);
		}
	}

	/**
	 * Gives the "ret" value, or -1 when it is missing, when the text is not JSON, or when buf is
	 * null.
	 */
	private static int retOf(String buf) {
		try {
			return new JSONObject(buf).optInt("ret", -1);
		} catch (JSONException | NullPointerException e) {
			return -1;
		}
	}

	private void analysisValicate(String buf) {
		if (retOf(buf) != 0) {
			// On a failed request the countdown is cancelled and the button is reset at once, so a
			// new code can be asked for right away.
			codeSent = false;
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			T.showShort(this, R.string.local_setting_cloud_sync_get_valicate_code_wrong);
			userVerifyView.updateValicateCode(getString(R.string.login_register_get_code_agin), false);
			userVerifyView.showRegisterDetail(true);
			return;
		}
		codeSent = true;
		try {
			JSONObject content = new JSONObject(buf).optJSONObject("content");
			valicateCodeId = content == null ? "" : content.optString("SIdentidyCode");
		} catch (JSONException e) {
			valicateCodeId = "";
		}
		userVerifyView.showRegisterDetail(true);
		T.showLong(this, R.string.register_code_have_send);
	}

	private void login() {
		// Uses a new UserDevice when none came in the bundle, so the login call always has a
		// device to read from.
		UserDevice device = userDevice == null ? new UserDevice() : userDevice;
		loginFd = BusinessController.getInstance().loginEx(username, password, 0, AppMacro.GET_IDENTIFY_SOFT_TYPE, device.getPhoneUUID(),
				device.getPhoneName(), device.getPhoneModel(), device.getPhoneSysVersion(), device.getPhoneAppVersion(), device.getPhoneType(),
				messageCallBack);
		if (loginFd == -1 || BusinessController.getInstance().startTask(loginFd) != 0) {
			T.showShort(this, R.string.device_detail_login_failed);
			return;
		}
		userVerifyView.verifyCircleProgressBarView.showProgressBar();
	}

	private void analysisLogin(String buf) {
		try {
			JSONObject object = new JSONObject(buf);
			JSONObject content = object.optJSONObject("content");
			if (object.optInt("ret", -1) != 0 || content == null) {
				T.showShort(this, R.string.device_detail_login_failed);
				return;
			}
			User user = new User();
			user.setEmail(content.optString("email"));
			user.setLoginId(content.optString("loginId"));
			user.setPhoneNum(content.optString("phoneNum"));
			user.setStrId(content.optString("SId"));
			user.setUserName(content.optString("SCaption"));
			user.setPassword(password);
			// The user is saved as logged in, the gesture lock is turned off, and only then does
			// the caller get result 11 and this page close.
			user.setLogout(false);
			LoginUtils.saveUserInfo(this, user);
			CommonUtil.setGestureLock(this, false);
			setResult(VERIFY_SUCCESS_RESULT);
			finish();
		} catch (JSONException | NullPointerException e) {
			T.showShort(this, R.string.device_detail_login_failed);
		}
	}

	@Override
	public void MainNotifyFun(int nMsgId, int arg1, String support, int pid, Object user) {
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the timer from writing to the view after the activity is gone.
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
}
