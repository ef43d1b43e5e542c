/*
 * Turns a device host into a shareable QR code image and offers sharing, saving to the gallery and
 * an enlarged view. The host comes from intent extras. A P2P host first needs a device user named
 * from its id: an SDK config task fetches it, and if it is missing a set task creates it, whose
 * success triggers a fresh fetch. Both task replies arrive in MessageNotify, matched by the
 * handles getUserManged and setUserMangefd. Each handle is -1 when no task is pending, and
 * onDestroy stops both. Once built, qrPtah holds the saved image path and qrBitmap the bitmap.
 */
package com.mobile.device.device.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.EasyLive.BuildConfig;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.AppVersionType;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.MakeQrcode;
import com.mobile.common.util.RandomUtil;
import com.mobile.common.util.T;
import com.mobile.common.util.TDShareManager;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.MDlgShareToOtherApplicationView;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares a device as a QR code link. For P2P hosts it finds or creates the device's normal user
 * and encodes that user's name; ALI and P2P-pro hosts encode their id the same way with their own
 * user. DDNS hosts encode address:port directly.
 */
@Route(path = "/sharemodule/sharedevice/SMShowShareDeviceQRCodeController")
public class MfrmQRCodeShareController extends BaseController implements MfrmQRCodeShareView.MfrmQRCodeShareDelegate {
	/**
	 * Read from the Host extra, or looked up by id from the host extra; onCreateFunc uses it at
	 * once, so one of the two extras must be present.
	 */
	private Host host;
	private MfrmQRCodeShareView mfrmQRCodeShareView;
	/**
	 * Set as a side effect of getP2PQRCode and getDDNSQRCode; onClickSaveQrcode saves this bitmap,
	 * not the file at qrPtah.
	 */
	private Bitmap qrBitmap;
	private  TDShareManager tdShareManager;
	/**
	 * File path of the saved QR image; sharing does nothing while it is null or empty.
	 */
	private String qrPtah;
	/**
	 * Handle of the user list fetch task, -1 when none is pending; MessageNotify compares incoming
	 * fds with it.
	 */
	private long getUserManged = -1;//获取设备用户信息
	private List<UserManagementParam> list = new ArrayList<>();

	/**
	 * Handle of the add-user task, -1 when none is pending.
	 */
	private long setUserMangefd = -1;

	@Override
	protected void getBundleData() {
		host = (Host) getIntent().getSerializableExtra("Host");
		if (host == null) {
			// the share screens' route hands on the modules' host: the app's host of that id is shared
			com.mobile.tddatasdk.bean.Host shared = (com.mobile.tddatasdk.bean.Host) getIntent().getSerializableExtra("host");
			host = LogonController.getInstance().getHostById(shared.getStrId());
		}
	}


	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_qrcode_share_controller);
		mfrmQRCodeShareView = (MfrmQRCodeShareView) findViewById(R.id.mfrm_qrcode_share_view);
		mfrmQRCodeShareView.setDelegate(this);
		tdShareManager = new TDShareManager(this);
		LogonController.getInstance().getLogonStatusById(host.getStrId());
		// Only P2P needs the device user query. Other types build the code at once: DDNS by its
		// address, one reached by its id (ALI, P2P-pro) as P2P is, with its own user.
		if (host.getiConnType() == ConnType.P2P.getValue()){
			checkNormalUser();
		}else {
			UserManagementParam own = new UserManagementParam();
			own.setUsername(host.getUsername());
			qrPtah = host.getiConnType() == ConnType.DDNS.getValue() ? getDDNSQRCode(host) : getP2PQRCode(host, own);
			// A null or empty path leaves the view without a code, and sharing then does nothing.
			if (null != qrPtah && !"".equals(qrPtah)) {
				mfrmQRCodeShareView.initData(qrPtah);

			}
		}

	}

	private void checkNormalUser(){
		// An offline device cannot be queried, so the screen closes instead of waiting.
		if (!LogonController.getInstance().getLogonStatus(host.getStrId())) {
			T.showShort(this, R.string.device_notonline);
			finish();
			return ;
		}
		// A repeat call, as after adding the user, first stops the earlier fetch so that only one
		// reply can match getUserManged.
		if (getUserManged != -1) {
			BusinessController.getInstance().stopTask(getUserManged);
			getUserManged = -1;
		}
		UserManagementParam[] userManagementParams ;
		userManagementParams = new UserManagementParam[this.list.size()];
		ConfigUserManagement configInfo = new ConfigUserManagement(3, userManagementParams);

		// Returns a task handle, or -1 when the task cannot be created. The task runs only once
		// startTask returns 0, and its reply reaches MessageNotify through messageCallBack.
		getUserManged = BusinessController.getInstance().sdkGetConfigEx(
				LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType()),
				0, 36, configInfo, messageCallBack);
		if (getUserManged == -1) {
			T.showShort(this, this.getResources().getString(R.string.remote_setting_get_param_failed));
			this.finish();
			return ;
		}
		if (BusinessController.getInstance().startTask(getUserManged) != 0){
			L.e("!startTask");
			T.showShort(this, this.getResources().getString(R.string.remote_setting_get_param_failed));
			this.finish();
		}else {
			// The spinner stays up until MessageNotify handles the reply.
			mfrmQRCodeShareView.getProgress().showProgressBar();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("设备分享");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设备分享");
		MobclickAgent.onPause(this);
	}

	/**
	 * Builds the share link and image for id-based hosts. The JSON holds the encrypted product id,
	 * a caption of the hint string plus the id's last four characters, the user's name, channel
	 * count, smart IPC type and fromShare 1. For example, id ABCD12345678 gives the hint plus
	 * 5678. The JSON is URL-encoded as the qrcode parameter of a download link on the area domain,
	 * using port 7000 and another path for the EasyMobile build type. The image is saved at
	 * QRCODE_IMAGE_PATH plus id plus .bmp, and that path is returned.
	 */
	private String getP2PQRCode(Host host,UserManagementParam param){
		String text = null;
		String path = null;
		try{
			JSONObject jsonObject = new JSONObject();
			//将地址加密
			jsonObject.put("address", AESUtil.encrypt(host.getStrProductId()));
			jsonObject.put("caption",this.getResources().getString(R.string.share_pre_hint) + host.getStrId().substring(host.getStrId().length() - 4));
			jsonObject.put("username", param.getUsername());
			jsonObject.put("channelCount", host.getiChannelCount());
			jsonObject.put("smartIpcType", host.getSmartIpcType());
			jsonObject.put("fromShare", 1);
			String area = checkArea();
			if (BuildConfig.app_version_type == AppVersionType.AppTypeEasyMobile.getValue()) {
				text = "http://" + area + ":7000/wsp2p/rest/download/openEasyMobileApp?";
			}else {
				text = "http://" + area + "/wsp2p/rest/download/openapp?";
			}
			text += "qrcode=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");

			path = AppMacro.QRCODE_IMAGE_PATH + host.getStrId() + ".bmp";
			//生成二维码
		}catch (Exception exception){
			exception.printStackTrace();
		}
		// The full link, not the bare JSON, is encoded into a 300 by 300 bitmap.
		qrBitmap = MakeQrcode.generateQRCode(text, 300, 300);
		MakeQrcode.savePicpath(qrBitmap, path);
		return path;
	}


	/**
	 * Same link and file naming as getP2PQRCode, but the JSON carries the plain address and port
	 * joined by a colon, the host's own caption and username, and no fromShare field.
	 */
	private String getDDNSQRCode(Host host) {
		if (null == host) {
			L.e( "host == null");
			return null;
		}
		String text = null;
		String path = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("address", host.getAddress() + ":" + host.getiPort());
			jsonObject.put("caption", host.getStrCaption());
			jsonObject.put("username", host.getUsername());
			jsonObject.put("channelCount", host.getiChannelCount());
			jsonObject.put("smartIpcType", host.getSmartIpcType());
			String area = checkArea();
			String UTF8 = URLEncoder.encode(jsonObject.toString(), "UTF-8");
			if (BuildConfig.app_version_type == 7) {
				text = "http://" + area + ":7000/wsp2p/rest/download/openEasyMobileApp?";
			}else {
				text = "http://" + area + "/wsp2p/rest/download/openapp?";
			}
			text += "qrcode="+ UTF8;
			path = AppMacro.QRCODE_IMAGE_PATH + host.getStrId() + ".bmp";
		} catch (JSONException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		qrBitmap = MakeQrcode.generateQRCode(text, 300, 300);
		MakeQrcode.savePicpath(qrBitmap, path);
		return path;
	}


	/**
	 * Domain of the configured service area, used as the host of the share link.
	 */
	private String checkArea() {
		return AreaUtils.AREA_CONFIG.getDomain();
	}

	@Override
	public void onClickShare(int type) {
		MobclickAgent.onEvent(this,"android_share_device_click", ViewMap.view(MfrmQRCodeShareController.class));
		// Sharing needs a built image file, so a click made before the code exists is ignored.
		if (null == qrPtah || "".equals(qrPtah)) {
			L.e("null == qrPtah, type > shareType.length - 1");
			return;
		}
		if (AreaUtils.isCN()) {
			MDlgShareToOtherApplicationView view = new MDlgShareToOtherApplicationView(this);
			view.setShareFilePath(qrPtah, false);
			view.show();
		}else {
			if (null == tdShareManager) {
				tdShareManager = new TDShareManager(this);
			}
			tdShareManager.showSystemShareBord(qrPtah,"image/*");
		}

	}


	@Override
	public void onClickBack() {
		this.finish();
	}


 	@Override
	public void onClickSaveQrcode() {
		MobclickAgent.onEvent(this, "save_device_qrcode_click", ViewMap.view(MfrmQRCodeShareController.class));
		if (null == qrBitmap) {
			L.e("qrBitmap == null");
			return;
		}
		saveImageToGallery(this, qrBitmap);
	}

	@Override
	public void MainNotifyFun(int msgType, int param1, String param2, int param3,
			Object param4) {

	}

	@Override
	public void MessageNotify(long fd, String jsonMsg, int headType, int msgType) {

		//获取用户列表
		if ( getUserManged == fd ) {
			try {
				JSONObject jSONObject = new JSONObject(jsonMsg);
				//请求成功
				if (jSONObject.getInt("ret") == 0) {
					JSONArray userInfos = jSONObject.getJSONObject("content").getJSONArray("UserInfo");
					JSONObject userInfo;
					UserManagementParam userInfoBean = null;
					// Looks for the device's own user, named normal plus the last four characters
					// of the host id, so id ABCD12345678 means normal5678. The first match is
					// taken along with its password and auth.
					for (int i = 0; i < userInfos.length(); i++) {
						userInfo = (JSONObject) userInfos.get(i);
						//如果是该设备的普通用户
						if (userInfo.getString("name")
								.equals("normal" + host.getStrId().substring(host.getStrId().length() - 4))) {
							userInfoBean = new UserManagementParam();
							userInfoBean.setUsername(userInfo.getString("name"));
							userInfoBean.setPassword(userInfo.getString("password"));
							userInfoBean.setAuth(userInfo.getInt("auth"));
							break;
						}
					}
					//如果用户列表中没有该设备的普通用户
					//添加普通用户
					if ( userInfoBean == null ) {
						// No such user, so one is created; the reply comes back through the
						// setUserMangefd branch below.
						addNormalUser();
					}
					else {
						mfrmQRCodeShareView.getProgress().hideProgressBar();
						showNormalUserQRCode(userInfoBean);
					}
				} else {
					T.showShort(this, R.string.share_error_failed_get_userinfo);
					this.finish();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				T.showShort(this, R.string.share_error_failed_get_userinfo);
				this.finish();
			}

		} else if ( setUserMangefd == fd ) {
			try {
				mfrmQRCodeShareView.getProgress().hideProgressBar();
				JSONObject jSONObject = new JSONObject(jsonMsg);
				//success
				if (jSONObject.getInt("ret") == 0) {
					// After a successful add the list is fetched again, so the QR code is built
					// from the user as the device now reports it.
					checkNormalUser();

				}else {
					T.showShort(this, R.string.share_add_normal_user_failed);
					this.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				T.showShort(this, R.string.share_add_normal_user_failed);
				this.finish();
			}
		}
	}

	/**
	 * Builds the id-based code for the found user. When an image path comes back, it shows the
	 * code together with that user's details.
	 */
	private void showNormalUserQRCode(UserManagementParam stuUserManagementInfo) {
		//生成二维码
		qrPtah = getP2PQRCode(host, stuUserManagementInfo);
		if (null != qrPtah && !"".equals(qrPtah)) {
			mfrmQRCodeShareView.initData(qrPtah);
			//显示用户与密码
			mfrmQRCodeShareView.showNormalUserText(stuUserManagementInfo);

		}


	}

	/**
	 * Creates the device user with a name from the id's last four characters, a six-character
	 * password from RandomUtil and auth 1, sent by the SDK set call; any failure closes the
	 * screen.
	 */
	private void addNormalUser(){
		if (setUserMangefd != -1) {
			BusinessController.getInstance().stopTask(setUserMangefd);
			setUserMangefd = -1;
		}

		UserManagementParam[] userManagementParams = new UserManagementParam[1];
		UserManagementParam userManagementParam = new UserManagementParam();
		userManagementParam.setUsername("normal" + host.getStrId().substring(host.getStrId().length() - 4));
		userManagementParam.setPassword(RandomUtil.random(6, true, true));
		userManagementParam.setAuth(1);
		userManagementParams[0] = userManagementParam;
		ConfigUserManagement configInfo = new ConfigUserManagement(0, userManagementParams);
		setUserMangefd = BusinessController.getInstance().sdkSetconfigEx(
				LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType()), 0, 35, configInfo,
				messageCallBack);

		// -1 means the set task could not be created.
		if (setUserMangefd == -1) {
			T.showShort(this, R.string.share_add_normal_user_failed);
			this.finish();
			return;
		}
		if (BusinessController.getInstance().startTask(setUserMangefd) != 0){
			L.e("!startTask");
			T.showShort(this, R.string.share_add_normal_user_failed);
			this.finish();
		}else {
			mfrmQRCodeShareView.getProgress().hideProgressBar();
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any fetch or add task still pending and resets its handle.
		if (getUserManged != -1) {
			BusinessController.getInstance().stopTask(getUserManged);
			getUserManged = -1;
		}

		if (setUserMangefd != -1) {
			BusinessController.getInstance().stopTask(setUserMangefd);
			setUserMangefd = -1;
		}

	}

	/**
	 * Writes the bitmap as a quality-100 JPEG into the public DCIM folder, named after the host
	 * caption, then registers it with MediaStore and broadcasts a media scan. It returns silently
	 * when external storage is not mounted, and a write failure shows the save-failed message.
	 * Saving again for the same caption replaces the earlier file.
	 */
	private void saveImageToGallery(Context context, Bitmap bmp) {
		// 首先保存图片
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();

		if (!appDir.exists()) {
			appDir.mkdir();
		}
		String fileName = host.getStrCaption()+".jpg";
		File file = new File(appDir, fileName);
		// try-with-resources closes the stream even when compress or flush throws.
		try (FileOutputStream fos = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (IOException e) {
			T.showShort(this, R.string.device_remotesetting_save_failed);
			e.printStackTrace();
			return;
		}

		// 其次把文件插入到系统图库
		try {
			// A failed gallery insert only prints its stack trace; the success message still
			// shows.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// 最后通知图库更新
		T.showShort(this, R.string.device_remotesetting_save_successed);
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + file.getAbsolutePath())));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes the enlarged QR code and restores the share content; it leaves the
			// screen only when that view is not visible.
			if (mfrmQRCodeShareView.getShowBigQRcodeRl().getVisibility() == View.VISIBLE) {
				mfrmQRCodeShareView.getShowBigQRcodeRl().setVisibility(View.GONE);
				mfrmQRCodeShareView.getShareContentLl().setVisibility(View.VISIBLE);
				return true;
			}else {
				return super.onKeyDown(keyCode, event);
			}
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
