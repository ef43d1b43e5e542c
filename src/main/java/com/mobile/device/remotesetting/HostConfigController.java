/*
 * Base for the remote-setting screens of one host. getBundleData takes the Host stored under
 * "Host", and getLogonFd maps it to its current logon handle. startGetConfig and startSetConfig
 * both go through startConfigTask, which builds a get or set task on channel 0 and starts it.
 * Results arrive later in MessageNotify through messageCallBack and are matched by the task handle
 * returned here.
 */
package com.mobile.device.remotesetting;

import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

/**
 * 一台主机的远程设置界面的共同部分：菜单以 "Host" 交来的主机，它的登录句柄，
 * 以及读、写一项配置的任务（结果回到 MessageNotify）。
 */
public abstract class HostConfigController extends BaseController {
	protected Host host;

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		host = (Host) bundle.getSerializable("Host");
	}

	/**
	 * Returns -1 when no Host was passed or when the host has no logon handle for its connection
	 * type.
	 */
	protected int getLogonFd() {
		if (host == null) {
			return -1;
		}
		return LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
	}

	/** 读配置 type 到 config；主机没登录时提示 cannot_set，任务没开始时提示 failRes（0 不提示）；都返回 -1 */
	protected long startGetConfig(int type, Object config, int failRes) {
		return startConfigTask(false, type, config, failRes);
	}

	/** 把 config 写为配置 type；提示和返回同 startGetConfig */
	protected long startSetConfig(int type, Object config, int failRes) {
		return startConfigTask(true, type, config, failRes);
	}

	private long startConfigTask(boolean set, int type, Object config, int failRes) {
		int fd = getLogonFd();
		if (fd == -1) {
			T.showShort(this, R.string.cannot_set);
			return -1;
		}
		long taskFd = set ? BusinessController.getInstance().sdkSetconfigEx(fd, 0, type, config, messageCallBack)
				: BusinessController.getInstance().sdkGetConfigEx(fd, 0, type, config, messageCallBack);
		// A task that was created but failed to start is reported the same way as one that was
		// never created; both return -1.
		if (taskFd == -1 || BusinessController.getInstance().startTask(taskFd) != 0) {
			if (failRes != 0) {
				T.showShort(this, failRes);
			}
			return -1;
		}
		return taskFd;
	}

	@Override
	public void MainNotifyFun(int iNum, int eventId, String strMsg, int userParam, Object pObj) {
	}
}
