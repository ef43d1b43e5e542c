package com.mobile.remotesetting.remotesetting.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

/**
 * The remote-setting module's screen base, the activity twin of its BaseFragmentController: the
 * message callback exists before getBundleData and onCreateFunc run; device task replies come to
 * MessageNotify, SDK notices to MainNotifyFun (nothing unless overridden).
 */
public abstract class BaseController extends FragmentActivity implements MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener {
	protected MessageCallBackController messageCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageCallBack = new MessageCallBackController(this);
		getBundleData();
		onCreateFunc(savedInstanceState);
	}

	protected abstract void onCreateFunc(Bundle savedInstanceState);

	protected abstract void getBundleData();

	@Override
	public void MainNotifyFun(int MainType, int SubType, String pStrParam, int nInitiator, Object pSomeThing) {
	}
}
