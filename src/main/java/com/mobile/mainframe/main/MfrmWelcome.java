package com.mobile.mainframe.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.EasyLive.R;
import com.mobile.common.po.User;
import com.mobile.common.util.LoginUtils;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.mainframe.userLogin.UserLoginController;

/**
 * 文件名：	 MfrmWelcome.java
 * The launcher: shows the welcome page, then goes on to the area choice when no area has been
 * chosen yet (it leads to the home), to the home (MainActivity) when a user is saved and not
 * logged out, else to the login (from 1, which offers to skip). The extras that it
 * was started with (a scanned uri, or the alarm of a push: alarmId, alarmTypeId, hostId,
 * openType) go on with it. BaseController and BaseFragmentActivity start it again with the extra
 * "isFromBack" when a screen comes back after the system reclaimed it.
 */
@Route(path = ARouterInterface.LM_ACTIVITY_WELCOME)
public class MfrmWelcome extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		User user = LoginUtils.getUserInfo(this);
		Intent intent = new Intent();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (AreaUtils.getLastSelectAreaConfig(this) == null) {
			// no area chosen yet: the service addresses come from it, so it is chosen first
			intent.setClass(this, MfrmAreaSelectController.class);
		} else if (user == null || user.isLogout() || TextUtils.isEmpty(user.getStrId())) {
			intent.setClass(this, UserLoginController.class);
			intent.putExtra("from", 1);
		} else {
			intent.setClass(this, MainActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
