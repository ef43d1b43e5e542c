/*
 * A screen showing a server upgrade or maintenance notice. getBundleData copies the title, info
 * and status from the intent extras into fields, and onCreateFunc hands the title and info to the
 * view. The confirm button or the back key writes a status flag into the running MainActivity
 * instance, then closes with a fade. Resume and pause report page start and end to the analytics
 * agent.
 */
package com.mobile.mainframe.notify;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.mainframe.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

public class MfrmServerNotifyController  extends BaseController implements  MfrmServerNotifyView.MfrmServerNotifyViewDelegate {
	
	private MfrmServerNotifyView mfrmServerNotifyView;
	private String serverTitle;
	private String serverInfo;
	private int serverStatus;


	
	@Override
	protected void onCreateFunc(android.os.Bundle savedInstanceState) {
		setContentView(R.layout.activity_server_notify_controller);
		mfrmServerNotifyView=(MfrmServerNotifyView)findViewById(R.id.mfrm_server_notfy_view);
		mfrmServerNotifyView.setDelegate(this);
		mfrmServerNotifyView.setServerView(serverTitle,serverInfo);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Heights are compared once the window has focus, when the views have been laid out;
		// earlier they may still read as zero.
		mfrmServerNotifyView.setView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("服务器升级维护推送信息通知界面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("服务器升级维护推送信息通知界面");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras the fields stay null and 0, so the view keeps its layout text and confirm
		// later writes 2.
		if (bundle == null) {
			return;
		}
		serverTitle=bundle.getString("ServerTitle");
		serverInfo=bundle.getString("ServerInfo");
		serverStatus=bundle.getInt("ServerStatus");
	}

	@Override
	public void MainNotifyFun(int index, int act, String text, int type,
			Object sender) {

	}

	@Override
	public void MessageNotify(long who, String parameters, int arg1, int arg2) {
		
	}

	@Override
	public void onClickSure() {
		// Status 1 writes 1; any other value, including a missing status read as 0, writes 2. A
		// null MainActivity instance is skipped.
		if(serverStatus==1){//如果是升级，点击按钮后，更改标志位
			if(MainActivity.getInstanceActivity()!=null){
				MainActivity.getInstanceActivity().serverStatus = 1;//在升级界面点击按钮后标志位为1
			}
		}else{
			if(MainActivity.getInstanceActivity()!=null){
				MainActivity.getInstanceActivity().serverStatus = 2;//在升级界面点击按钮后标志位为2
			}
		}
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like confirm, and returning true stops the default back handling from also
		// running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClickSure();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
