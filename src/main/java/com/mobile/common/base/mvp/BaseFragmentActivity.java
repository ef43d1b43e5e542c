/*
 * Base for MVP activities that fixes onCreate to one order of subclass hooks, keeps a lazily bound
 * presenter and detaches it on destroy. When the system restores the activity from saved state, it
 * does not rebuild this screen but sends the user back through the welcome screen.
 */
package com.mobile.common.base.mvp;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mobile.common.util.ViewUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.main.MfrmWelcome;

public abstract class BaseFragmentActivity<P extends BaseFragmentPrenster> extends FragmentActivity implements View.OnClickListener, BaseViewContract {
	private P mPresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the fragment base, onCreate never calls the presenter's init; the presenter is
		// built only when getPresenter is first called.
		getBundleData();
		onCreateFunc(savedInstanceState);
		initViews();
		addListener();
	}

	/**
	 * 
	 * <p>Description: 放慢OnCreate 执行动作固定死 不再有子类 表面随意修改 确保不同Actiivty 之间统一风格 及 不同步骤</p>
	 */
	protected abstract void getBundleData();

	protected abstract void onCreateFunc(Bundle savedInstanceState);

	protected abstract void initViews();

	protected abstract void addListener();

	protected abstract void onClickListener(View v);
	


	public abstract P onBindPresenter();

	public P getPresenter() {
		if (mPresenter == null) {
			mPresenter = onBindPresenter();
		}
		return mPresenter;
	}
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skipped when getPresenter was never called, since then no presenter was created.
		if (mPresenter != null) {
			mPresenter.detachView();
		}
	}

	
	
	
	/**
	 * <p>Title: onSaveInstanceState</p>
	 * @param outState
	 * @see android.support.v4.app.FragmentActivity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	
	/**
	 * <p>Title: onRestoreInstanceState</p>
	 * <p>Description: 界面被系统回收后恢复时 重新从欢迎页启动</p>
	 * @param savedInstanceState
	 * @see android.support.v4.app.FragmentActivity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	  super.onRestoreInstanceState(savedInstanceState);
	  Intent intent = new Intent(this,MfrmWelcome.class);
	  // When the main screen is already running, the welcome screen is started in the existing
	  // task with CLEAR_TOP. Otherwise a new task is built from the welcome activity's declared
	  // parent stack, with the welcome screen on top.
	  if(ViewUtils.isLaunchedActivity(BaseFragmentActivity.this, MainActivity.class))
	 {
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	 }
	 else
	 {
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		TaskStackBuilder.create(this).addParentStack(intent.getComponent()).addNextIntent(intent).startActivities();
	 }
	}
	
	
}
