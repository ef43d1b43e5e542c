/*
 * Base activity for screens that receive business-layer messages. onCreate builds a
 * MessageCallBackController for this activity, reads intent data through getBundleData, then hands
 * over to the subclass in onCreateFunc. A static isActive flag, shared by all subclasses, tracks
 * whether the app is in the foreground: onStop clears it when no app process is foreground, and
 * the next onResume sets it again and changes LogonController's loop type. Any business task whose
 * handle a subclass stores in bussFd is stopped on destroy, and restoring from saved state sends
 * the user back to the welcome screen.
 */
package com.mobile.common.base;

import android.app.ActivityManager;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mobile.common.util.L;
import com.mobile.common.util.ViewUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.main.MfrmWelcome;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;

import java.util.List;

/**
 * 文件名：	 BaseController.java
 */
public abstract class BaseController extends FragmentActivity implements MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener{
	protected MessageCallBackController messageCallBack;
	private static boolean isActive = false;
	/**
	 * Handle of the business task owned by this screen; -1 means none, and onDestroy stops the
	 * task and resets the handle.
	 */
	public int bussFd = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageCallBack = new MessageCallBackController(this);
		// getBundleData runs before onCreateFunc, so subclasses can use intent extras while
		// building their views.
		getBundleData();
		onCreateFunc(savedInstanceState);
	}

	protected abstract void onCreateFunc(Bundle savedInstanceState);
	protected abstract void getBundleData();
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁后，停止当前的业务任务
		if(-1 != bussFd){
			BusinessController.getInstance().stopTask(bussFd);
			bussFd = -1;
		}
	}

	// 该变量只简单监听，当前进程的页面是否在前台
	@Override
	protected void onStop() {
		super.onStop();
		if (!isAppOnForeground()) {
			L.d("isActive false");
			isActive = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!isActive){
			L.d("isActive true");
			isActive = true;
			// 切换回前台，修改轮询类型
			LogonController.getInstance().setThreadLoopType(2);
		}
	}

    /**
	判断app是否运行在前台
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 返回包名
		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}

		// Counts only the process whose name exactly equals the package name and whose importance
		// is IMPORTANCE_FOREGROUND; no match gives false.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			super.onSaveInstanceState(outState);
		}
	}

	/**
	 * 从保存状态恢复时，重新启动欢迎页面，并标记为从后台恢复
	 * @param savedInstanceState	保存状态的Bundle数据
	 */
	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		Intent i = new Intent(BaseController.this, MfrmWelcome.class);
		// 1、FLAG_ACTIVITY_NEW_TASK 如果该进程不存在，则新建一个Task Stack运行该Activity，
		// 如果该进程存在，则找到该Task运行该Activity，如果已经存在则执行该Activity onNewIntent函数。
		// 2、FLAG_ACTIVITY_CLEAR_TOP 如果运行A1->A2->A3，这时发送Intent A1，
		// 结果不是A1，A2，A3，A1， 而是变成A1，（A2，A3都finish了）。
		i.putExtra("isFromBack", true);
		// When MainActivity was neither launched nor has a live instance, the welcome page starts
		// in a new task with its manifest parent chain rebuilt beneath it. Otherwise CLEAR_TOP
		// finishes the activities above an existing welcome page.
		if (!ViewUtils.isLaunchedActivity(BaseController.this, MainActivity.class)
				&& MainActivity.getInstanceActivity() == null) {
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 创建返回栈：addParentStack会往栈中插入从root开始直到parent的所有parent
			TaskStackBuilder stackBulider = TaskStackBuilder.create(BaseController.this).addParentStack(i.getComponent()).addNextIntent(i);
			stackBulider.startActivities();
		} else {
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}
}
