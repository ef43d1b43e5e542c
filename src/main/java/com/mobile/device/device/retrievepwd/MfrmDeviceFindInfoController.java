/*
 * Activity for the device password recovery screen, acting as delegate of DeviceFindInfoView. On
 * each resume it splits the result string from the launching intent into an encrypted string and
 * contact info and fills the view. Save posts both values to the reset endpoint through
 * NetWorkServer, and this class is also the response listener. The spinner shows in onStart and
 * hides in onFinish, and a zero ret opens DeviceFindSuccessController and closes this screen.
 * Requests carry a static cancel sign that onDestroy cancels.
 */
package com.mobile.device.device.retrievepwd;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
@Route(path = "/minemodule/devicefindpwd/MMDeviceFindPwdActivity")
public class MfrmDeviceFindInfoController extends BaseController implements DeviceFindInfoView.DeviceFindInfoDelege

		,OnResponseListener {

	/**
	 * Request id passed to NetWorkServer; it comes back as what in the listener callbacks, which
	 * do not check it.
	 */
	private static final int FIND_INFO = 1;
	private static Object cancelObject = new Object();
	private DeviceFindInfoView deviceFindInfoView;
	/**
	 * Raw result extra set in getBundleData; stays null when the intent has no extras.
	 */
	private String qresult;


	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_device_find_info_controller);
		deviceFindInfoView = (DeviceFindInfoView) findViewById(R.id.device_find_info_view);
		deviceFindInfoView.setDelegate(this);
		this.messageCallBack = new MessageCallBackController(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("找回密码");
		MobclickAgent.onResume(this);

		String contactInfo = null;
		String encrypted = null;

		// Two formats are accepted: a JSON object with userinfo and key fields, or plain text
		// split at the first colon. For example, ABC123:555 gives encrypted ABC123 and contactInfo
		// 555, while a:b:c gives a and b:c.
		if (isGoodJson(qresult)) {
			try {
				// Text that Gson accepts but that is not an object, such as 12345, throws here;
				// the catch leaves both values null, and initData then changes nothing.
				JSONObject jsonObject = new JSONObject(qresult);
				// optString returns an empty string for a missing key, so an absent field shows as
				// blank rather than being skipped.
				encrypted = jsonObject.optString("userinfo");
				contactInfo = jsonObject.optString("key");
				encrypted = BusinessController.getInstance().buss_decode_base64_to_des_to_src(encrypted);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			if (qresult.contains(":")) {
				encrypted = qresult.substring(0,qresult.indexOf(":"));
				contactInfo = qresult.substring(qresult.indexOf(":")+1,qresult.length());
			}
		}
		deviceFindInfoView.initData(contactInfo,encrypted);
	}

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (null == bundle){
			return;
		}
		qresult = bundle.getString("result");
	}

	/**
	 * Checks only that Gson can parse the text as some JSON value; null or empty text counts as
	 * not JSON.
	 */
	public static boolean isGoodJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return false;
		}
		try {
			new JsonParser().parse(json);
			return true;
		} catch (JsonParseException e) {
			return false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("找回密码");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NetWorkServer.getInstance().cancelBySign(cancelObject);
	}

	@Override
	public void onClickSave(String encryptedString, String contactInfo) {
		String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/resetPasswordForphone";
		NetWorkServer server = NetWorkServer.getInstance();
		final Request<String> request = new StringRequest(url);
		request.setCancelSign(cancelObject);
		request.add("userInfo",contactInfo);
		request.add("seriaNumber",encryptedString);
		server.add(FIND_INFO,request,this);
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onStart(int what) {
		deviceFindInfoView.circleProgressBarView.showProgressBar();
	}

	@Override
	public void onSucceed(int what, Response response) {
		// When the response is not successful nothing is shown here, but onFinish still hides the
		// spinner.
		if (response.isSucceed()){
			String result =  (String) response.get();
			try {
				JSONObject jsonObject = new JSONObject(result);
				// optInt yields 0 when ret is absent, so such a reply takes the success path. Each
				// listed nonzero code picks its own message, and 17 shares the generic failure
				// text with any unknown code.
				int ret = jsonObject.optInt("ret");
				if (ret == 0) {
					Intent intent = new Intent();
					intent.setClass(this,DeviceFindSuccessController.class);
					startActivity(intent);
					finish();
				}else {
					if (ret == -35) {
						T.showShort(this,R.string.device_find_send_email_fail);
					}else if (ret == 17) {
						T.showShort(this,R.string.device_find_send_info_fail);
					}else if (ret == -34){
						T.showShort(this,R.string.device_find_no_match);
					}else if (ret == -36){
						T.showShort(this,R.string.device_find_encrypted_string_fail);
					}else {
						T.showShort(this,R.string.device_find_send_info_fail);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				T.showShort(this,R.string.device_find_send_info_fail);
			}
		}

	}

	@Override
	public void onFailed(int what, Response response) {
		T.showShort(this,R.string.device_find_send_info_fail);
	}

	@Override
	public void onFinish(int what) {
		deviceFindInfoView.circleProgressBarView.hideProgressBar();

	}


	@Override
	public void MainNotifyFun(int msgType, int param1, String param2,
			int param3, Object param4) {

	}

	@Override
	public void MessageNotify(long param1, String param2, int param3,
			int param4) {

	}

}
