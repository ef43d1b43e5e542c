package com.mobile.remotesetting.remotesetting.base;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.common.vo.Host;

/**
 * What the remote-setting screens ask of the app module, reached through ARouter at
 * "/app/ARouterInterfaceManager": the hosts' logons and the app's paths and type.
 */
public interface ARouterInterface extends IProvider {

	/** The logon handle of the host for the connection type, or -1 when it is not logged on. */
	int getLogonFdByConnType(String hostId, int conType);

	Host getHostById(String id);

	int getHostConnectType(String id);

	boolean isNewWgProtocol(String id);

	void logoffHost(String hostId);

	/** Reloads the host list, sets the logon loop's type and has live view refresh channel names. */
	void updateHostListAndVideoPlayView(int threadLoopType);

	void changeLogonHostInfo(String hostId, String psd);

	String getRecordFilePath();

	String getFaceFilePath();

	int getAppType();
}
