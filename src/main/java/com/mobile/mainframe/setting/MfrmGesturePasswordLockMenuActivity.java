package com.mobile.mainframe.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.CommonUtil;

/**
 * The gesture lock menu: turns the app's gesture lock on or off. It opens from the general
 * settings, and after the account or a device login proved the user when the gesture was lost.
 */
public class MfrmGesturePasswordLockMenuActivity extends BaseController implements View.OnClickListener {

	private ImageButton gestureLockImgBtn;

	@Override
	protected void getBundleData() {
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_gesture_password_lock_menu);
		gestureLockImgBtn = (ImageButton) findViewById(R.id.imgbtn_gesture_lock);
		ImageView backImg = (ImageView) findViewById(R.id.img_gesture_lock_back);
		gestureLockImgBtn.setOnClickListener(this);
		backImg.setOnClickListener(this);
		setGestureLockState(CommonUtil.getGestureLock(this));
	}

	private void setGestureLockState(boolean enable) {
		gestureLockImgBtn.setBackgroundResource(enable ? R.drawable.turn_on : R.drawable.turn_off);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgbtn_gesture_lock) {
			boolean enable = !CommonUtil.getGestureLock(this);
			CommonUtil.setGestureLock(this, enable);
			setGestureLockState(enable);
		} else if (v.getId() == R.id.img_gesture_lock_back) {
			finish();
		}
	}

	@Override
	public void MainNotifyFun(int nMsgId, int arg1, String support, int pid, Object user) {
	}

	@Override
	public void MessageNotify(long lUserID, String strContent, int nType, int nOption) {
	}
}
