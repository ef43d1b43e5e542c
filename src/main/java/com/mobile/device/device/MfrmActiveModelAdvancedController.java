/*
 * An Activity that hosts MfrmActiveModelAdvancedView for editing the active-mode directory server
 * settings. Each onResume loads the stored DirectoryServerCfg through AppUtils into the view. Save
 * stores the object the view hands back and closes the screen, while back just closes it. It also
 * reports page start and end and the save event to Umeng analytics.
 */
package com.mobile.device.device;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.AppUtils;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.common.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmActiveModelAdvancedController extends BaseController implements MfrmActiveModelAdvancedView.MfrmActiveModelAdvancedViewDelegate{

	private MfrmActiveModelAdvancedView mfrmActiveModelAdvancedView;
	
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_active_mode_advanced_controller);
		mfrmActiveModelAdvancedView = (MfrmActiveModelAdvancedView)super.findViewById(R.id.device_device_activemodeladvancedview);
		mfrmActiveModelAdvancedView.setDelegate(this);
	}

	/**
	 * Returns true only for non-blank text that parses as a JSON object containing an "address"
	 * key; for example "{}" and "[1]" both give false.
	 */
	private boolean isShareJson(String jsonstr) {
		if (jsonstr == null || "".equals(jsonstr.trim())) {
			return false;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonstr);
			if (!jsonObject.has("address")) {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("主动模式高级参数");
		MobclickAgent.onResume(this);
		// Reloading on every resume replaces the field contents, so unsaved edits are lost when
		// the screen returns from the background.
		DirectoryServerCfg activeModeParam = AppUtils.getActiveModeParam(this);
		mfrmActiveModelAdvancedView.setActiveModeParam(activeModeParam);
		mfrmActiveModelAdvancedView.updateView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("主动模式高级参数");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void getBundleData() {
		// No extras are read; the method only returns.
		if(super.getIntent().getExtras()==null) return;
	}

	@Override
	public void onClickBackBtn() {
		finish();
	}

	@Override
	public void onClickSaveBtn(DirectoryServerCfg activeModeParam) {
		MobclickAgent.onEvent(this, "android_save_btn_click",ViewMap.view(MfrmActiveModelAdvancedController.class));
		AppUtils.saveActiveModeParam(this, activeModeParam);
		finish();
	}

	@Override
	public void MessageNotify(long userId, String mes, int what, int arg1) {
	}

	@Override
	public void MainNotifyFun(int id, int what, String mes, int arg1,
			Object object) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The hardware back key goes through the same path as the on-screen back button, so both
		// end in finish.
		case KeyEvent.KEYCODE_BACK:
			this.onClickBackBtn();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
