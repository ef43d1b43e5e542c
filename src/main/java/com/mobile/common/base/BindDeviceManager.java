/*
 * Runs the device sync and cloud-account bind task and reacts to its reply.
 * synchronizedAndBindDevice stops any previous task, starts a new one through BusinessController
 * and remembers whether a login started it. MessageNotify ignores replies from other tasks and
 * hides the delegate's dialog. On ret 0 it reloads the host list, broadcasts a device-page
 * refresh, sets the loop type and saves the sync time. A failed sync after login clears
 * LOGIN_SYNC_SUCCESS, and while it stays false each new sync start shows the delegate's dialog.
 */
package com.mobile.common.base;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.mobile.common.util.SyncDeviceUtils;
import com.mobile.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;
import com.mobile.wiget.util.L;

import org.json.JSONObject;

public class BindDeviceManager implements MessageCallBackController.MessageCallBackControllerListener {
	/**
	 * Handle of the running sync task, or -1 when there is none; replies are matched against it.
	 */
	private long synchronizedAndBindDeviceFd = -1;
	public boolean LOGIN_SYNC_SUCCESS = true;
	public BindDeviceManagerDelegete deviceManagerDelegete;
	private MessageCallBackController messageCallBack;
	private boolean isLogin;
	private static BindDeviceManager uniqueInstance = null;
	public static BindDeviceManager getInstance(){
		if (uniqueInstance == null) {
			uniqueInstance = new BindDeviceManager();
		}
		return uniqueInstance;
	}

	public interface BindDeviceManagerDelegete {
		void showDialog();
		void hiddenDialog();
	}
	/**
	 * 同步设备 关联云账号
	 */
	public void synchronizedAndBindDevice(boolean aIsLogin) {
		if(messageCallBack == null){
			messageCallBack = new MessageCallBackController(this);
		}

		// 停止上一次的同步任务
		if(-1 != synchronizedAndBindDeviceFd){
			BusinessController.getInstance().stopTask(synchronizedAndBindDeviceFd);
			synchronizedAndBindDeviceFd = -1;
		}

		synchronizedAndBindDeviceFd = BusinessController.getInstance().synchronizedAndBindDevice(messageCallBack);
		if (synchronizedAndBindDeviceFd == -1) {
			L.e("synchronizedAndBindDeviceFd == -1");
			return;
		}
		if (BusinessController.getInstance().startTask(synchronizedAndBindDeviceFd) != 0) {
			L.e("!startTask");
			return;
		}
		// isLogin is set only after the task has started, so a failed start keeps the previous
		// value.
		isLogin = aIsLogin;
		if(LOGIN_SYNC_SUCCESS == false && deviceManagerDelegete != null){
			deviceManagerDelegete.showDialog();
		}
	}

	public void setDelegete(BindDeviceManagerDelegete delegete){
		deviceManagerDelegete = delegete;
	}


	@Override
	public void MessageNotify(long msgFd, String jsonMsg, int headType, int msgType) {
		if (synchronizedAndBindDeviceFd != msgFd) {// 其他任务返回
			return;
		}
		if(deviceManagerDelegete != null){
			deviceManagerDelegete.hiddenDialog();
		}
		JSONObject obj = null;
		try {
			if (jsonMsg == null || jsonMsg.equals("")) {
				Log.e("MessageNotify", "buf == null || buf.equals('')");
				return;
			}
			obj = new JSONObject(jsonMsg);
			// For example, {"ret":0} takes the success path and any other ret takes the failure
			// path. A missing ret key throws and is caught below.
			if (0 == obj.getInt("ret")) {// 同步成功
                // 工具函数，更新本地保存设备列表
                LogonController.getInstance().updateHostList();

                // 发送广播通知设备页面更新
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
                Intent intent = new Intent("com.mobile.device.device");
                intent.putExtra("isNeedRefresh",true);
                intent.putExtra("isLogin",isLogin);
                broadcastManager.sendBroadcast(intent);

				LogonController.getInstance().setThreadLoopType(1);
				// 需要本地保存上次同步的时间Pref
				SyncDeviceUtils.saveSyncTime(InitApplication.getInstance());
			} else {// 同步失败
				if (isLogin) {
					LOGIN_SYNC_SUCCESS = false;
				}
			}
			// Cleared after every parsed reply, so a login flag applies to one result only.
			isLogin = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
