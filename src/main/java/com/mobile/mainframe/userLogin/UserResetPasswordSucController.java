/*
 * Confirms that a password reset finished. Any click handled here just finishes the screen.
 * onResume and onPause report the page start and end to Umeng analytics under the same page name.
 */
package com.mobile.mainframe.userLogin;

import android.os.Bundle;
import android.view.View;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.umeng.analytics.MobclickAgent;

/**
 * @description: 重置密码成功界面：告知新密码已设置，返回登录界面（找回密码由登录界面打开，它仍在下面）
 */
public class UserResetPasswordSucController extends BaseController implements View.OnClickListener {

	@Override
	protected void getBundleData() {
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reset_password_suc_controller);
		findViewById(R.id.txt_reset_password_go_login).setOnClickListener(this);
		findViewById(R.id.img_reset_password_back).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one in onPause for the analytics to pair the start with the
		// end.
		MobclickAgent.onPageStart("重置密码成功");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("重置密码成功");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// The go-login text and the back icon both land here, and no result is set.
		finish();
	}

	@Override
	public void MessageNotify(long fd, String buf, int headType, int msgType) {
	}

	@Override
	public void MainNotifyFun(int lParam, int lParam1, String sValue, int lParam2, Object org) {
	}
}
