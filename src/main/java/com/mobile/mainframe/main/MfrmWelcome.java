package com.mobile.mainframe.main;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.EasyLive.R;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;

/**
 * 文件名：	 MfrmWelcome.java
 * The launcher: shows the welcome page. BaseController and BaseFragmentActivity start it again
 * with the extra "isFromBack" when a screen comes back after the system reclaimed it.
 */
@Route(path = ARouterInterface.LM_ACTIVITY_WELCOME)
public class MfrmWelcome extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
	}
}
