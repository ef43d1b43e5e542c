/*
 * Searches the network for devices through the native NetAdmin layer on a repeating timer and
 * forwards each result to two optional delegates. startAutoSearch starts a timer that fires at
 * once and then every 20 seconds. Each run starts the layer, sets search mode 1, registers the
 * shared instance for notifications and seeks servers. stopAutoSearch cancels the timer and closes
 * the layer, but only if a search was started.
 */
package com.mobile.wiget.business;

import com.mobile.jni.NetAdminJNIAPI;

import java.util.Timer;
import java.util.TimerTask;

public class NetAdminController {

	private Timer timer;
	private boolean isStartSearch;

	private NetAdminControllerDelegate delegate;
	private NetAdminControllerDelegate logonControllerDelegate;
	private static NetAdminController instance = null;

	/**
	 * Creates the shared instance lazily on first call. NetAdminSetNotify registers this stored
	 * instance.
	 */
	public static NetAdminController GetInstance() {
		if (instance == null) {
			instance = new NetAdminController();
		}

		return instance;
	}

	public int NetAdminStartup() {
		return NetAdminJNIAPI.GetInstance().NetAdmin_Startup();
	}

	public int NetAdminStartupSetSearchMode(int searchMode) {
		return NetAdminJNIAPI.GetInstance().NetAdmin_Startup_Set_SearchMode(searchMode);
	}

	public int NetAdminCloseup() {
		return NetAdminJNIAPI.GetInstance().NetAdmin_Closeup();
	}

	public int NetAdminSetNotify() {
		return NetAdminJNIAPI.GetInstance().NetAdmin_SetNotify(instance);
	}

	public int NetAdminSeekServers() {
		return NetAdminJNIAPI.GetInstance().NetAdmin_SeekServers();
	}

	public int NetAdminChangeIP(String DeviceId, String NewIPAddr, String NewNetMask, String NewGateAddr, String NewDNS) {
		return NetAdminJNIAPI.GetInstance().NetAdmin_ChangeIP(DeviceId, NewIPAddr, NewNetMask, NewGateAddr, NewDNS);
	}

	/**
	 * 功能描述: 搜索设备回调函数
	 */
	void FindServerNotifyFun(String IpAddr, String NewNetMask, String NewGateAddr, String NewDNS, String MacAddr, int VideoInputCount, int AlarmOutputCount,
			int AlarmInputCount, int HttpPort, int TcpPort, int UdpPort, String DeviceId, String DeviceNane, String DeviceType) {
		if (delegate != null) {
			delegate.FindServerNotifyFun(IpAddr, NewNetMask, NewGateAddr, NewDNS, MacAddr, VideoInputCount, AlarmOutputCount, AlarmInputCount, HttpPort, TcpPort,
					UdpPort, DeviceId, DeviceNane, DeviceType);
		}
		if (logonControllerDelegate != null) {
			logonControllerDelegate.FindServerNotifyFun(IpAddr, NewNetMask, NewGateAddr, NewDNS, MacAddr, VideoInputCount, AlarmOutputCount, AlarmInputCount,
					HttpPort, TcpPort, UdpPort, DeviceId, DeviceNane, DeviceType);
		}
	}

	public void setDelegate(NetAdminControllerDelegate delegate) {
		this.delegate = delegate;
	}

	public void setLogonControllerDelegate(NetAdminControllerDelegate logonControllerDelegate) {
		this.logonControllerDelegate = logonControllerDelegate;
	}

	public synchronized void stopAutoSearch() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Closeup runs only after a start, so calling stop twice does not close the layer twice.
		if (isStartSearch) {
			NetAdminCloseup();
		}
		isStartSearch = false;
	}

	public synchronized void startAutoSearch() {
		// A second start while the timer runs keeps the existing timer, so searches never overlap.
		if (timer == null) {
			startAutoFindTimer();
		}
		isStartSearch = true;
	}

	private void startAutoFindTimer() {
		timer = new Timer();
		final Timer owner = timer;
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				synchronized (NetAdminController.this) {
					// A task from a cancelled timer can already be waiting on the lock. Comparing
					// against its own timer stops it from searching after a stop or restart.
					if (timer == owner) {
						startAutoFindServer();
					}
				}
			}
		};
		// Delay 0 searches immediately, then repeats every 20000 ms.
		timer.schedule(task, 0, 20000);
	}

	private void startAutoFindServer() {
		NetAdminStartup();
		NetAdminStartupSetSearchMode(1);
		NetAdminSetNotify();
		NetAdminSeekServers();
	}

	public interface NetAdminControllerDelegate {

		/**
		 * 方法名：FindServerNotifyFun() 方法描述：搜索设备回调函数
		 */
		void FindServerNotifyFun(String IpAddr, String NewNetMask, String NewGateAddr, String NewDNS, String MacAddr, int VideoInputCount, int AlarmOutputCount,
				int AlarmInputCount, int HttpPort, int TcpPort, int UdpPort, String DeviceId, String DeviceNane, String DeviceType);

	}
}
