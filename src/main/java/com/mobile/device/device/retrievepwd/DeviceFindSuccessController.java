/*
 * Screen shown after a recovery request succeeds; its only actions are the text and the back
 * image, and each of them finishes the activity, while onResume and onPause report page timing to
 * analytics.
 */
package com.mobile.device.device.retrievepwd;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.NetWorkServer;
import com.umeng.analytics.MobclickAgent;

public class DeviceFindSuccessController extends Activity implements
		OnClickListener {
	/**
	 * Static, so one sign is shared by every instance of this activity; onDestroy cancels whatever
	 * NetWorkServer requests carry it.
	 */
	private static Object cancelObject = new Object();
	private ImageView imgBack;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_find_success_view);
		TextView textView = (TextView) findViewById(R.id.text_device_find_success);
		imgBack = (ImageView) findViewById(R.id.img_device_find_success_back);
		textView.setOnClickListener(this);
		imgBack.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("验证码发送成功");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("验证码发送成功");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NetWorkServer.getInstance().cancelBySign(cancelObject);
	}

	@Override
	public void onClick(View v) {
		// Both clickable views lead to the same finish(), and any other id is ignored.
		switch (v.getId()) {
		case R.id.text_device_find_success:
			finish();
			break;
		case R.id.img_device_find_success_back:
			finish();
			break;
		default:
			break;
		}
	}
}
