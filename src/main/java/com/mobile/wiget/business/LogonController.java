/*
 * Keeps devices logged on over up to two links, a DDNS link and a P2P link through a logged-on SIP
 * server, and records both links per device id in logonStatusMap. A thread started by startUp
 * reads threadLoopType each second to log all devices off, log them all on, or recheck them about
 * every eleven seconds, and it also retries SIP server logons. SDK events reach MainNotifyFun and
 * task replies reach MessageNotify, matched by task handle. These fill in device details, channel
 * rights, captions and versions, and notify screens via Handler messages and local broadcasts. A
 * nested thread downloads alarm pictures one at a time.
 */
package com.mobile.wiget.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.EasyLive.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.po.AdecConfig;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.ChannelAuthority;
import com.mobile.common.po.ChannelCaption;
import com.mobile.common.po.ChannelNum;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.DDNSEnable;
import com.mobile.common.po.DDNSPortNum;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.DeviceVersion;
import com.mobile.common.po.FaceAlarmInfo;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.TurnConfig;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.AblitySplitUtils;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.DeviceAbilityUtils;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.ImageLoader;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.common.util.TurnConfigUtil;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.common.vo.ExternalDeviceInfo;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.vo.SipInfo;
import com.mobile.common.vo.SystemConfig;
import com.mobile.device.alarm.MfrmAlarmDetailController;
import com.mobile.device.alarm.MfrmAlarmManageController;
import com.mobile.device.alarm.facealarm.MfrmFaceAlarmDetailController;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 登陆等管理器，该管理器线程是布尔值启动的而不是调用stop的时候关闭，初始化时调用startUp函数
 */
public class LogonController implements MessageCallBackController.MessageCallBackControllerListener,BusinessController.MainNotifyListener , NetAdminController.NetAdminControllerDelegate  {

	/**登陆线程的次数**/
	private static int loopCount = 0;
	/**
	 * Pass counter for SIP server retries, kept apart from loopCount so SIP servers are retried
	 * whatever state threadLoopType is in; openThread resets it after each retry.
	 */
	private static int sipServerLoopCount = 0;
	private static final int THREAD_LOGON_ALL_SIPSERVER = 10;
	/**多少次之后进行线程检查**/
	private static final int THREAD_LOOP_CHECK_MAX_COUNT = 10;

	private static final int THREAD_LOOP_TIME = 1000;
	/**
	 * Created and started by the constructor, so the download thread exists as soon as the
	 * singleton does; MessageNotify passes picture replies back to it and calls its next method.
	 */
	private DownloadImageTask downloadImageTask;
	/**
	 * Singleton reached through getInstance; the static MyLogonHandler and the download thread
	 * reach the controller only through it.
	 */
	private static LogonController instance;

	/**重新登陆P2P设备**/
	private static final int CONNECT_TYPE_P2P = 0;

	/**
	 * Message code for logonHandler: log the host off and start both of its logons again with its
	 * current TCP choice.
	 */
	private static final int LOGOFF_SWICH_DDNS = 500;

	/**
	 * Posted by analysisSipConfig with a 2 s delay to retry the add-user request; MyLogonHandler
	 * runs startAddUserToServer, which leaves the retry counters unchanged, unlike
	 * addUserToServer.
	 */
	private static final int RE_ADD_USER_TO_SERVER = 1001;

	public boolean wifiChange;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * checkLogonUserAuth reads toast strings through this context, and startUp and
	 * checkHostDirectoryInfo read directory-server settings with it, so setContext is needed
	 * before startUp.
	 */
	private Context context;
	/** 设备列表集合 */
	private CopyOnWriteArrayList<Host> hosts = new CopyOnWriteArrayList<Host>();

	/** 设备登陆状态 */
	private Map<String, LogonStatus> logonStatusMap = new ConcurrentHashMap<String, LogonStatus>();

	/**
	 * Set by openThread; startUp returns at once while it is true, so repeated calls start no
	 * second logon thread.
	 */
	private boolean isOpenThread = false;

	/**
	 * Command read by the logon thread: 3 logs every host off and then idles at 0, 1 waits after a
	 * password change and becomes 2, 2 logs every host on and becomes 4, and 4 is the steady state
	 * with periodic relogon. Other code writes 2 through setThreadLoopType to ask for a full
	 * relogon.
	 */
	private int threadLoopType = 1;

	/**
	 * A product id of exactly this many digits marks a host as P2P-capable in logonByP2PAndDDNS
	 * and changeLogonHostInfo; getAddress uses the same length to recognise a device id given in
	 * place of an address.
	 */
	private int DEV_PRODUCT_ID_LENGTH = 22;

	/**
	 * Passed to every asynchronous SDK task started here; once initMainCallBack has registered
	 * this controller, replies arrive in MessageNotify with the task handle as ret.
	 */
	private MessageCallBackController messageCallBack = new MessageCallBackController();

	/**
	 * Main-screen handler from setHandler. It receives what=100 with the host on logon success,
	 * 200 with a host id whose credentials or sharing changed, 201 with a map of removed hosts,
	 * STOP_VIDEO_PLAY with the host, and 3001. Most senders skip the message while it is null.
	 */
	private Handler handler;

	/**
	 * Created in startUp on the calling thread's Looper. SDK callbacks post relogon and logoff
	 * work here; the senders do not check it for null, so startUp must run before those callbacks
	 * arrive.
	 */
	private Handler logonHandler;

	/** 下载失败的告警 */
	private Map<String, Alarm> faildAlarms = new HashMap<String, Alarm>();

	private static final int CHECK_USERNAME_PASSWORD = 5;

	/**停止视频播放**/
	private static final int STOP_VIDEO_PLAY = 11;

	/**
	 * Set by setModifyPassword after a password change; the logon thread then sleeps 4 s before
	 * its type-1 relogon and clears it.
	 */
	private boolean modifyPassword;

	/**
	 * Whether SIP registration last succeeded, written by the SIP events and by the online-test
	 * reply. MainNotifyFun reads its old value so that loopCount and isCancleFindServer change
	 * only when the state flips.
	 */
	private boolean isSipSuccess = false;

	/**
	 * Handle of the pending share-channel query; getShareChannels stops an older one before
	 * starting the next, and MessageNotify matches replies against it.
	 */
	private long getShareChannelsFd;

	/**
	 * Lets checkedHosts compare list sizes only on its first call; no code here clears it.
	 */
	private boolean isCheckedHosts;

	/***判断是否开启局域网扫描***/
	private boolean isFindServerStart = false;

	/***判断是否主动关闭局域网搜索**/
	private boolean isCancleFindServer = false;

	/**
	 * Handle of the online test started by checkNetWorkStatus; -1 when none is pending.
	 */
	private long getNetWorkStatusFd = -1;

	/**
	 * Handle of the pending delete task; deleteHost stops an older one first, so only the latest
	 * delete reply is recognised.
	 */
	private long deleteHostfd = -1;

	/**
	 * Value of a user's auth field in the device user list that marks an administrator, checked in
	 * the user-list reply.
	 */
	private static int USER_AUTH_ADMIN = 4;
	/**
	 * Set by event 64; the next SIP registration success then requests a full relogon (loop type
	 * 2) and clears it.
	 */
	private boolean isNeedRelogonDevice = false;
	/**
	 * Handle of the TURN configuration request from getTurnConfig; its reply is applied in
	 * MessageNotify.
	 */
	private long getTurnConfigFd = -1;
	/**
	 * Retry limit for the add-user request, counted separately for a failed reply (addUserCount)
	 * and for a reply in which some SIP server reports isAddError (addUserToSipCount). Example:
	 * three failed replies post three retries, and the fourth failure posts none.
	 */
	private static int ADD_USER_COUNT = 3;
	private int addUserCount = 0;
	private int addUserToSipCount = 0;
	/**
	 * Timer and task of the periodic LAN search; both are replaced together and cancelled together
	 * by findServerNotify and stopFindServreNotify.
	 */
	private TimerTask task;
	private Timer timer;
	/***已登陆的sip服务器***/
	private Map<String,SipInfo> logonServerDic = new HashMap<String, SipInfo>();
	/**
	 * Host-info queries issued just before a P2P logon, keyed by task handle; MessageNotify
	 * removes the entry, stops the task and applies any sipServerId found in the reply.
	 */
	private Map<Long, Host> hostInfoFdDic = new HashMap<Long, Host>();

	/**
	 * Configured SIP servers, loaded lazily from BusinessController and reconciled with the
	 * server's list by compareSipInfo; logonAllSipServer logs each one on.
	 */
	private List<SipInfo> sipArray = new ArrayList<SipInfo>();

	/**
	 * Handle of the pending add-user request whose reply analysisSipConfig parses; replaced on
	 * every attempt.
	 */
	private long addUserToServerFd = -1;
	/**
	 * Set on SDK init success (event 65); compareSipInfo logs SIP servers on and off only after it
	 * is set.
	 */
	private boolean sipInitSuccess;
	/**
	 * Directory-server settings used for active-mode devices; loaded in startUp or
	 * checkHostDirectoryInfo and replaced when analysisSipConfig receives different values.
	 */
	private DirectoryServerCfg directoryServerCfg;
	/**
	 * Per host id, handle of the task saving a LAN-discovered address; checkXTModifyFd sets the
	 * entry back to -1 when its reply arrives, and FindServerNotifyFun stops a still-pending one
	 * before starting another.
	 */
	private Map<String,Long> xtModifyFds = new HashMap<String, Long>();
	/**
	 * Tasks saving new directory-server details for active-mode hosts, keyed by handle;
	 * MessageNotify stops and forgets each one when its reply arrives.
	 */
	private Map<Long,Host> modifyActiveModeDic = new HashMap<Long, Host>();
	/**
	 * Delayed SIP registration timer; sipRegiste cancels the previous one, so at most one pending
	 * registration is scheduled.
	 */
	private Timer sipRegisteTimer;
	/**
	 * Handle of the alarm-list request from getAlarmList; its reply starts the picture downloads.
	 */
	private long getAlarmsFd = -1;

	/**
	 * Starting the download thread here means its Looper and handler are created on that thread;
	 * startTask calls made before its run method sets the handler are dropped.
	 */
	public LogonController() {
		super();
		downloadImageTask = new DownloadImageTask();
		downloadImageTask.start();
	}

	public void setModifyPassword(boolean modifyPassword) {
		this.modifyPassword = modifyPassword;
	}

	/**
	 * Registers this controller with the three event sources; until it runs, no SDK events or task
	 * replies reach MainNotifyFun, MessageNotify or FindServerNotifyFun.
	 */
	public void initMainCallBack() {
		messageCallBack.setOnRefreshListenerFromLogonController(this);
		NetAdminController.GetInstance().setLogonControllerDelegate(this);
		BusinessController.getInstance().setMainNotifyListenerFromLogonController(this);
	}

	/**
	 * Moves logoff and relogon work out of SDK callbacks onto the Looper of the thread that called
	 * startUp. Being static, it reaches the controller through getInstance.
	 */
	private static class MyLogonHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Logs the host off through logoffHost, which also tells the main screen to stop
				// its video, then issues fresh logons on both links.
				case LOGOFF_SWICH_DDNS:
					Host host = (Host)msg.obj;
					LogonController.getInstance().logoffHost(host.getStrId());
					LogonController.getInstance().logonByP2PAndDDNS(host,host.getIsUseTcp());
					break;
				// 网络连接变化，重新登陆
				case 52:
					// Posted after a network change or once a secret is confirmed;
					// logoffHostByNetError neither stops video nor marks the host offline, and
					// both links are then logged on again with the host's possibly updated TCP
					// flag.
					host = (Host)msg.obj;
					LogonController.getInstance().logoffHostByNetError(host.getStrId());
					LogonController.getInstance().logonByP2PAndDDNS(host,host.getIsUseTcp());
					break;
				// 密码错误
				case 47:
					// Only the link named in arg1 is logged off and the status stays in the map,
					// so its password-error flag remains readable by getPwdErrorType.
					String hostId = (String)msg.obj;
					int type = msg.arg1;
					LogonController.getInstance().logoffHostByHostId(type,hostId);
					break;
				// 设备被锁定
				case 48:
					// Same handling as a password error; the lock flag set before posting stays in
					// the kept status for getDeviceLockErrorType.
					hostId = (String)msg.obj;
					type = msg.arg1;
					LogonController.getInstance().logoffHostByHostId(type,hostId);
					break;
				case CONNECT_TYPE_P2P:
					// Resets every P2P-type host's connection and logs it on again.
					LogonController.getInstance().restartLogonP2PDevice();
					break;
				case RE_ADD_USER_TO_SERVER:
					LogonController.getInstance().startAddUserToServer();
					break;
			}
		}
	}

	public static LogonController getInstance() {
		// Created on first call; the constructor starts the download thread, so this is also where
		// that thread begins.
		if (instance == null) {
			instance = new LogonController();
		}
		return instance;
	}

	/** 设置主界面的handler */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	
	/** 
	* @Title: setThreadLoopType  
	* @Description: 设置线程循环类型  
	* @param @param threadLoopType     
	* @return void   
	* @throws 
	*/
	public void setThreadLoopType(int threadLoopType) {
		// The logon thread sees the new value on its next pass, within about a second. Example:
		// writing 2 makes the next pass log every host on and switch to 4.
		this.threadLoopType = threadLoopType;
		L.i("this.threadLoopType = " + this.threadLoopType);
	}

	
	/** 
	* @Title: sendMsgVideoPlayToRefreshChannelName  
	* @Description: 设置视频播放界面的最后勾选通道名称 
	* @param     
	* @return void   
	* @throws 
	*/
	public void sendMsgVideoPlayToRefreshChannelName() {
		// Needs setHandler to have been called, since handler is used without a null check; the
		// 3001 message arrives a second later.
		Message msg = new Message();
		msg.what = 3001;
		handler.sendMessageDelayed(msg,1000);

	}

	public void startUp() {
		// The thread flag makes startUp idempotent: handler creation, SIP setup, the host load and
		// the alarm request run only when no logon thread is running yet.
		if (isOpenThread) {
			return;
		}

		if(logonHandler == null) {
			// new Handler() with no Looper argument binds to the calling thread's Looper and
			// throws if that thread has none, so startUp must run on a Looper thread such as the
			// main thread.
			logonHandler = new MyLogonHandler();
		}

		if(directoryServerCfg == null) {
			// Loaded before updateHostList because checkHostDirectoryInfo compares active-mode
			// hosts against it.
			directoryServerCfg = AppUtils.getActiveModeParam(context);
		}

		// Order matters: the add-user reply supplies the SIP server list, updateHostList fills
		// hosts before the thread's first type-1 pass logs them on, and the alarm request starts
		// picture downloads.
		addUserToServer();
		updateHostList();
		getAlarmList();
		openThread();
	}

	private void openThread() {
		isOpenThread = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// One pass per second. Each step changes threadLoopType so a one-off command runs
				// once, while any caller can write the field to trigger it again.
				while (isOpenThread) {
					if (threadLoopType == 3) {
						// Logs off every held host, then idles at 0 until another value is
						// written.
						logoffAllHost();
						threadLoopType = 0;
					}

					if (threadLoopType == 1) {
						// After a password change the device needs time before a relogon, so the
						// thread waits 4 s first and then clears the flag.
						if (modifyPassword) {
							try {
								Thread.sleep(4000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							modifyPassword = false;
						}
						threadLoopType = 2;
					}

					if (threadLoopType == 2) {
						logonAllHost();
						threadLoopType = 4;
					}

					if (threadLoopType == 4) {
						// Post-increment compare: the check fires on the pass when loopCount
						// already reads 10, so with the one-second sleep hosts are relogged and
						// rechecked about every eleven seconds. Event 0 sets loopCount to 10 so
						// the next pass relogs at once.
						if (loopCount++ >= THREAD_LOOP_CHECK_MAX_COUNT) {
							logonAllHost();
							checkedHosts();
							loopCount = 0;
						}
					}

					// Same post-increment counting as loopCount, so SIP servers without a live
					// handle are retried about every eleven seconds in every loop state.
					if(sipServerLoopCount++ >= THREAD_LOGON_ALL_SIPSERVER) {
						logonAllSipServer();
						sipServerLoopCount = 0;
					}

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Returns the live map, not a copy; callers see later logon changes.
	 */
	public Map<String,SipInfo> getLogonServerDic() {
		return logonServerDic;
	}

	private void checkedHosts() {
		// Runs only once, so later changes in list size are picked up by the explicit
		// updateHostList calls rather than here.
		if (isCheckedHosts) {
			return;
		}

		isCheckedHosts = true;
		List<Host> localHosts = BusinessController.getInstance()
				.getLocalAllHosts();
		if (localHosts == null) {
			return;
		}
		// Only the counts are compared; a list of equal size holding different devices is not
		// reloaded here. A mismatch reloads the list and asks for a full relogon.
		if (localHosts.size() != hosts.size()) {
			updateHostList();
			setThreadLoopType(1);
		}
	}
	
	/** 
	* @Title: getAllP2PHostList  
	* @Description: 获得所有P2P类型的设备  
	* @param @return     
	* @return List<Host>   
	* @throws 
	*/
	public List<Host> getAllP2PHostList(){
		// Reads the stored list from BusinessController, not the held copies; returns null when
		// that list is null and an empty list when no host is P2P.
		List<Host> hosts = BusinessController.getInstance().getAllHosts();
		if (hosts == null)
			return null;
		List<Host> p2pHosts = new ArrayList<>();
		for (Host host : hosts) {
			if (host.getiConnType() == Enum.ConnType.P2P.getValue()) 
				p2pHosts.add(host);
		}
		return p2pHosts;
	}
	
	/** 
	* @Title: updateHostList  
	* @Description: 更新设备列表信息  
	* @param     
	* @return void   
	* @throws 
	*/
	public void updateHostList() {
		List<Host> localHosts = BusinessController.getInstance().getAllHosts();
		// Directory details are fixed first so that active-mode hosts carry the current address
		// when the lists are reconciled.
		checkHostDirectoryInfo(localHosts);
		checkHostsInfo(localHosts);
	}
	
	/** 
	* @Title: getSmartHostList  
	* @Description: 获得名称包含该昵称的设备个数  
	* @param @param caption
	* @param @return     
	* @return int   
	* @throws 
	*/
	public int getSmartHostList(String caption) {
		// Counts devices whose caption contains the given text. Example: with one smart camera
		// captioned "Door" (not all digits), caption "Do" yields 1 if CheckInput.HasDigit reports
		// false for "Door"; with zero or several such cameras every host of any type whose caption
		// contains "Do" is counted.
		List<Host> localHosts = BusinessController.getInstance().getAllHosts();
		int count = 0;
		List<Host> list = new ArrayList<Host>();
		for (Host host : localHosts) {
			if (host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
				if (!TextUtils.isDigitsOnly(host.getStrCaption())) {
					list.add(host);
				}
			}
		}

		if (list.size() == 1) {
			if (list.get(0).getStrCaption().contains(caption)) {
				if (!CheckInput.HasDigit(list.get(0).getStrCaption())) {
					count = 1;
				}
			}
		} else {
			for (Host host : localHosts) {
				if (host.getStrCaption().contains(caption)) {
					count++;
				}
			}
		}
		return count;
	}
	
	/** 
	* @Title: getLogonFdByConnType  
	* @Description: 获得指定连接类型的登陆句柄  
	* @param @param hostId
	* @param @param connType
	* @param @return     
	* @return int   
	* @throws 
	*/
	public int getLogonFdByConnType(String hostId,int connType) {
		// Returns the handle for the requested link, or -1 when the host has no status or that
		// link is not up.
		if (hostId == null) {
			L.e("hostId == null");
			return -1;
		}

		LogonStatus logonStatus = logonStatusMap.get(hostId);
		if(logonStatus == null) {
			return -1;
		}

		if (connType == Enum.ConnType.DDNS.getValue()) {
			if(logonStatus.isLogonDDNS())
				return logonStatus.getLogonFdDDNS();
		}

		// For a P2P request the P2P handle wins and the DDNS handle is the fallback. Example: P2P
		// down and DDNS up with handle 7 returns 7; a DDNS request with DDNS down returns -1 even
		// if P2P is up.
		if(connType == Enum.ConnType.P2P.getValue()) {
			if(logonStatus.isLogonP2P())
				return logonStatus.getLogonFdP2P();
			else if(logonStatus.isLogonDDNS())
				return logonStatus.getLogonFdDDNS();
		}

		return -1;
	}

	/** 
	* @Title: checkHostsInfo  
	* @Description: 检验设备信息接口
	* @param @param localHosts     
	* @return void   
	* @throws 
	*/
	private void checkHostsInfo(List<Host> localHosts) {
		// Chooses how to reconcile: merge into a non-empty held list, copy into an empty one, or
		// drop everything when the stored list is empty.
		if (localHosts != null && localHosts.size() > 0) {
			if (hosts != null && hosts.size() > 0) {
				updateHostsInfo(localHosts);
			} else {
				cloneHostsList(localHosts);
			}
		} else {
			// No stored devices: log everything off, clear the held state, and stop the automatic
			// LAN search.
			clearCurHosts();
			NetAdminController.GetInstance().stopAutoSearch();
		}
	}
	
	private void clearCurHosts() {
		// The removed hosts go to the main screen as one id-to-host map (what=201) before the
		// logoffs, so the screen can drop them while their objects are still intact.
		if (hosts != null && hosts.size() > 0) {
			Map<String, Host> deleteHosts = new HashMap<String, Host>();
			for (Host host : hosts) {
				if(host == null) {
					continue;
				}
				deleteHosts.put(host.getStrId(), host);
			}

			Message message = new Message();
			message.what = 201;
			message.obj = deleteHosts;
			if (handler != null) {
				handler.sendMessage(message);
			}

			logoffAllHost();
			hosts.clear();
			logonStatusMap.clear();
		}
	}
	
	/** 
	* @Title: cloneHostsList  
	* @Description: 复制设备信息  
	* @param @param localHosts     
	* @return void   
	* @throws 
	*/
	private void cloneHostsList(List<Host> localHosts) {
		// Copies are held rather than the stored objects. A host whose current connection type is
		// -1 starts with its configured type.
		Host temp;
		for (int i = 0; i < localHosts.size(); i++) {
			temp = new Host();
			cloneHost(temp, localHosts.get(i));
			if(temp.getiCurConntype() == -1) {
				temp.setiCurConntype(temp.getiConnType());
			}
			hosts.add(temp);
		}
	}
	
	/** 
	* @Title: cloneHost  
	* @Description: 把原设备的信息复制到目标设备  
	* @param @param clone
	* @param @param orginal     
	* @return void   
	* @throws 
	*/
	private void cloneHost(Host clone,Host orginal) {
		// Copies stored fields onto a held host while keeping its logon-related state. Channels
		// are rebuilt only when the held host counts none and the stored host counts some.
		if (clone == null || orginal == null) {
			return;
		}

		clone.setStrId(orginal.getStrId());
		clone.setStrCaption(orginal.getStrCaption());
		clone.setStrQrcode(orginal.getStrQrcode());
		clone.setStrDevTypeCaption(orginal.getStrDevTypeCaption());
		clone.setStrProductId(orginal.getStrProductId());
		clone.setStrFuncList(orginal.getStrFuncList());

		// The type id is copied only for smart cameras; other hosts keep their own value, which
		// saveHostInfo or getDDNSType fill in after logon.
		if (orginal.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
			clone.setiDevTypeId(orginal.getiDevTypeId());
		}

		clone.setiAlarmInCount(orginal.getiAlarmInCount());
		clone.setStrAblity(orginal.getStrAblity());
		clone.setPublicStatus(orginal.isPublic());
		clone.setStrOwnerId(orginal.getStrOwnerId());
		clone.setiConnType(orginal.getiConnType());
		clone.setiSubConnType(orginal.getiSubConnType());
		clone.setAddress(orginal.getAddress());
		clone.setServerUsername(orginal.getServerUsername());
		clone.setServerPassword(orginal.getServerPassword());
		clone.setUsername(orginal.getUsername());
		clone.setPassword(orginal.getPassword());
		clone.setiPort(orginal.getiPort());
		clone.setWgVersion(orginal.getWgVersion());
		clone.setNeedUpdate(orginal.isNeedUpdate());
		clone.setVcEnable(orginal.isVcEnable());
		clone.setTalkEnable(orginal.isTalkEnable());
		clone.setSmartIpcType(orginal.getSmartIpcType());
		clone.setShare(orginal.isShare());
		clone.setOwnerCaption(orginal.getOwnerCaption());
		clone.setBindStatus(orginal.getBindStatus());
		clone.setSynchronized(orginal.isSynchronized());

		List<Channel> listtmp = new ArrayList<Channel>();
		Channel channeltmp;
		// The two branches differ only in that the non-DDNS one also keeps each channel's
		// smart-alarm flag.
		if (clone.getiConnType() == Enum.ConnType.DDNS.getValue()
				|| clone.getiCurConntype() == Enum.ConnType.DDNS.getValue()) {
			if (clone.getiChannelCount() == 0
					&& orginal.getiChannelCount() != 0) {

				for (int i = 0; i < orginal.getChannels().size(); i++) {
					channeltmp = new Channel();
					Channel orginalChannel = orginal.getChannels().get(i);
					channeltmp.setStrId(orginalChannel.getStrId());
					channeltmp.setStrCaption(orginalChannel.getStrCaption());
					channeltmp.setStrThumbnailPath(orginalChannel.getStrThumbnailPath());
					channeltmp.setIndex(orginalChannel.getIndex());
					channeltmp.setiNum(orginalChannel.getiNum());

					// Rights come from the clone's existing channel at the same position i, so a
					// rebuild keeps rights already read from the device.
					if (clone.getChannels() != null && clone.getChannels().size() > 0) {
						if(i >= clone.getChannels().size()) {
							continue;
						}
						Channel cloneChannel = clone.getChannels().get(i);
						channeltmp.setRmtVCAuth(cloneChannel.getRmtVCAuth());
						channeltmp.setRmtHardplayAuth(cloneChannel.getRmtHardplayAuth());
						channeltmp.setRmtPtzcontrolAuth(cloneChannel.getRmtPtzcontrolAuth());
						channeltmp.setRmtRealplayAuth(cloneChannel.getRmtRealplayAuth());
						channeltmp.setRmtTalkAuth(cloneChannel.getRmtTalkAuth());
						channeltmp.setRmtFrontTalkAuth(cloneChannel.getRmtFrontTalkAuth());
					}
					listtmp.add(channeltmp);
				}

				clone.setChannels(listtmp);
			}
		} else {
			if (clone.getiChannelCount() == 0
					&& orginal.getiChannelCount() != 0) {
				for (int i = 0; i < orginal.getChannels().size(); i++) {
					channeltmp = new Channel();
					Channel orginalChannel = orginal.getChannels().get(i);
					channeltmp.setStrId(orginalChannel.getStrId());
					channeltmp.setStrCaption(orginalChannel.getStrCaption());
					channeltmp.setStrThumbnailPath(orginalChannel.getStrThumbnailPath());
					channeltmp.setIndex(orginalChannel.getIndex());
					channeltmp.setiNum(orginalChannel.getiNum());

					if (clone.getChannels() != null && clone.getChannels().size() > 0) {
						if(i >= clone.getChannels().size()) {
							continue;
						}
						Channel cloneChannel = clone.getChannels().get(i);
						channeltmp.setRmtVCAuth(cloneChannel.getRmtVCAuth());
						channeltmp.setRmtHardplayAuth(cloneChannel.getRmtHardplayAuth());
						channeltmp.setRmtPtzcontrolAuth(cloneChannel.getRmtPtzcontrolAuth());
						channeltmp.setRmtRealplayAuth(cloneChannel.getRmtRealplayAuth());
						channeltmp.setRmtTalkAuth(cloneChannel.getRmtTalkAuth());
						channeltmp.setRmtFrontTalkAuth(cloneChannel.getRmtFrontTalkAuth());
						channeltmp.setEnableIntelAlarm(cloneChannel.isEnableIntelAlarm());
					}

					listtmp.add(channeltmp);
				}
				clone.setChannels(listtmp);
			}
		}
		// the count is taken once the channels are (a clone with none yet reads 0 above)
		clone.setiChannelCount(orginal.getiChannelCount());

		// External-device infos are replaced only when the stored host has some; otherwise the
		// clone keeps its previous list.
		List<ExternalDeviceInfo> listtmpExtDeviceInfo = new ArrayList<ExternalDeviceInfo>();
		ExternalDeviceInfo externalDeviceInfo;
		if (orginal.getExtDevInfos() != null && orginal.getExtDevInfos().size() > 0) {
			for (int j = 0; j < orginal.getExtDevInfos().size(); j++) {
				externalDeviceInfo = new ExternalDeviceInfo();
				ExternalDeviceInfo originalExtInfo = orginal.getExtDevInfos().get(j);
				externalDeviceInfo.setStrId(originalExtInfo.getStrId());
				externalDeviceInfo.setiNum(originalExtInfo.getiNum());
				externalDeviceInfo.setStrCaption(originalExtInfo.getStrCaption());
				externalDeviceInfo.setIsDefault(originalExtInfo.getIsDefault());
				externalDeviceInfo.setiModel(originalExtInfo.getiModel());
				externalDeviceInfo.setiType(originalExtInfo.getiType());
				listtmpExtDeviceInfo.add(externalDeviceInfo);
			}
			clone.setExtDevInfos(listtmpExtDeviceInfo);
		}
	}

	/** 
	* @title: isCheckActiveModeHost
	* @Description: 主动连接的判断方法
	* @note 	如果两个设备的二维码不为空并且两个设备的二维码相同则视为有效的
	**/
	private boolean isCheckActiveModeHost(Host orginalHost, Host targetHost) {
		// Two hosts are the same active-mode device when both are active mode and share a
		// non-empty QR code, even if their ids differ.
		if(!"".equals(orginalHost.getStrQrcode()) && !"".equals(targetHost.getStrQrcode())) {
			if (orginalHost.getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()
					&& targetHost.getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()) {
				if (orginalHost.getStrQrcode().equals(targetHost.getStrQrcode())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Two hosts are the same DDNS device when both are DDNS type, neither is active mode, and
	 * address and port match.
	 */
	private boolean isCheckDDNSModeHost(Host orginalHost, Host targetHost) {
		if (orginalHost.getiConnType() == Enum.ConnType.DDNS.getValue()
				&& targetHost.getiConnType() == Enum.ConnType.DDNS.getValue()) {
			if (orginalHost.getAddress().equals(targetHost.getAddress()) && orginalHost.getiPort() == targetHost.getiPort()) {
				if (orginalHost.getiSubConnType() != Enum.SubConnType.ACTIVE.getValue()
						&& targetHost.getiSubConnType() != Enum.SubConnType.ACTIVE.getValue()) {
					return true;
				}
			}
		}
		return false;
	}

	/** 
	* @Title: updateHostsInfo  
	* @Description: 更新设备信息  
	* @param @param localHosts     
	* @return void   
	* @throws 
	*/
	private void updateHostsInfo(List<Host> localHosts) {
		// Merges the stored list into the held one in two passes: first it updates or deletes each
		// held host, then it appends stored hosts whose id is not held. Held objects that match
		// keep their logon state.
		List<Host> addHosts = new ArrayList<Host>();
		List<Host> deleteHosts = new ArrayList<Host>();
		Host clone;
		Host local;
		int index;
		index = 0;
		for (Host host : hosts) {
			
			if(host == null) {
				continue;
			}
			index = 1;
			for (int j = 0; j < localHosts.size(); j++) {
				local = localHosts.get(j);

				if(local == null) {
					continue;
				}
				// A held host matches a stored one by equal id, by the active-mode QR rule, or by
				// the DDNS address rule; the first match ends the inner loop.
				if (host.getStrId().equals(local.getStrId())
						|| isCheckActiveModeHost(host, local)
						|| isCheckDDNSModeHost(host,local)) {
					// Same username and password on an unshared host means the held object is
					// updated in place. Otherwise it is deleted and the UI is told (what=200); the
					// second pass then re-adds the stored object, which logs on with the new
					// credentials.
					if(host.getUsername().equals(local.getUsername())
							&& host.getPassword().equals(local.getPassword()) && !host.isShare() && !local.isShare()) {
						clone = host;
						cloneHost(clone, local);
						break;
					} else {
						Message message = new Message();
						message.what = 200;
						message.obj = local.getStrId();
						if (handler != null) {
							handler.sendMessage(message);
						}
						deleteHosts.add(host);
						break;
					}
				}

				// index counts stored hosts compared without a match. Example: held X against
				// stored [A, B] with no match: after A index goes 1 to 2, after B it equals 2, so
				// X is queued for deletion.
				if (index == localHosts.size()) {
					deleteHosts.add(host);
				} else {
					index++;
				}
			}
		}

		// Deletion logs off both links and drops the status; the map goes to the main screen in
		// one what=201 message, sent even when empty.
		Map<String, Host> deleteHosts2Map = new HashMap<String, Host>();
		for (Host host : deleteHosts) {
			if(host == null) {
				continue;
			}
			deleteHosts2Map.put(host.getStrId(), host);
			deleteCurHost(host);
		}

		Message message = new Message();
		message.what = 201;
		message.obj = deleteHosts2Map;
		if (handler != null) {
			handler.sendMessage(message);
		}

		// When every held host was deleted, the else branch is skipped and all stored hosts are
		// appended. Otherwise only stored hosts whose id matches no held host are added, by the
		// same index counting as above.
		if (hosts.size() == 0) {
			addHosts.clear();
		} else {
			for (Host localHost : localHosts) {
				index = 1;
				for (Host mhost : hosts) {
					if (mhost.getStrId().equals(localHost.getStrId())) {
						break;
					}

					if (index == hosts.size()) {
						addHosts.add(localHost);
					} else {
						index++;
					}
				}
			}
			// Appended entries are the objects returned by getAllHosts, not copies as in
			// cloneHostsList.
			localHosts = addHosts;
		}

		for (Host host : localHosts) {
			if(host.getiCurConntype() == -1) {
				host.setiCurConntype(host.getiConnType());
			}
			hosts.add(host);
		}
	}

	/**
	 * Reports the link in use: a DDNS-type host only while DDNS is up, a P2P-type host P2P first
	 * and then DDNS, and -1 in every other case. Example: a P2P-type host with only DDNS up
	 * returns the DDNS value.
	 */
	public int getHostConnectType(String hostId) {
		if(hostId == null || hostId.equals("")) {
			return -1;
		}

		LogonStatus status = logonStatusMap.get(hostId);
		if(status != null) {
			if(status.getHost() != null) {
				if(status.getHost().getiConnType() == Enum.ConnType.DDNS.getValue() && status.isLogonDDNS()) {
					return Enum.ConnType.DDNS.getValue();
				} else if(status.getHost().getiConnType() == Enum.ConnType.P2P.getValue()) {
					if(status.isLogonP2P()) {
						return Enum.ConnType.P2P.getValue();
					} else if(status.isLogonDDNS()) {
						return Enum.ConnType.DDNS.getValue();
					} else {
						return -1;
					}
				}else {
					return -1;
				}
			}else {
				return -1;
			}
		}else {
			return -1;
		}
	}

	/**
	 * Iterates a snapshot of the copy-on-write list, so removing inside the loop is allowed; every
	 * entry with the id is removed.
	 */
	private void deleteCurHost(Host host) {
		for (Host tmpHost : hosts) {
			if (tmpHost.getStrId().equals(host.getStrId())) {
				hosts.remove(tmpHost);
				deleteCurHostStatus(host);
			}
		}
	}

	private void deleteCurHostStatus(Host host) {
		// Logs off both link handles and forgets the status, so a re-added host of the same id
		// starts a fresh logon.
		LogonStatus logonStatus = logonStatusMap.get(host.getStrId());
		if (logonStatus != null) {
			BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdP2P());
			logonStatus.setLogonP2P(false);
			logonStatus.setLogonFdP2P(-1);

			BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdDDNS());
			logonStatus.setLogonDDNS(false);
			logonStatus.setLogonFdDDNS(-1);

			logonStatusMap.remove(host.getStrId());
		}
	}

	/**
	 * True only when a status exists and its overall logon flag, set on the first successful link,
	 * is on.
	 */
	public boolean getLogonStatus(String hostId) {
		if (hostId == null) {
			L.e("hostId == null");
			return false;
		}

		LogonStatus logonStatus = logonStatusMap.get(hostId);
		if (logonStatus != null && logonStatus.isLogon()) {
			return true;
		} else {
			return false;
		}
	}

	public LogonStatus getLogonStatusById(String hostId) {
		if (hostId == null) {
			L.e("hostId == null");
			return null;
		}

		LogonStatus logonStatus = logonStatusMap.get(hostId);
		return logonStatus;
	}

	/**
	 * Returns the handle chosen on logon success (DDNS when up, else P2P), or -1 while the host is
	 * not logged on.
	 */
	public int getLogonFd(String hostId) {
		if (hostId == null) {
			L.e("hostId == null");
			return -1;
		}

		LogonStatus logonStatus = logonStatusMap.get(hostId);
		if (logonStatus != null && logonStatus.isLogon()) {
			return logonStatus.getLogonFd();
		} else {
			return -1;
		}
	}

	/**
	 * Unlike getLogonFd, returns the stored handle even when the host is not logged on; it can
	 * then be -1 or a handle from a link that went down.
	 */
	public int getRestLogonFd(String hostId) {
		if (hostId == null) {
			L.e("hostId == null");
			return -1;
		}

		LogonStatus logonStatus = logonStatusMap.get(hostId);
		if(logonStatus == null) {
			return -1;
		}

		return logonStatus.getLogonFd();
	}

	/**
	 * Collects hosts whose status says logged on and that are still in the held list; a status
	 * without a held host is skipped.
	 */
	public List<Host> getOnlineHostList() {
		List<Host> onlineHostList = new ArrayList<Host>();
		for (String key : logonStatusMap.keySet()) {
			LogonStatus logonStatus = logonStatusMap.get(key);
			if (logonStatus.isLogon()) {
				Host host = getHostById(key);
				if (host != null) {
					onlineHostList.add(host);
				}
			}
		}

		return onlineHostList;
	}

	/**
	 * Returns the live list; callers see and share later changes.
	 */
	public CopyOnWriteArrayList<Host> getAllHostList() {
		return hosts;
	}

	/**
	 * Linear search that skips null entries and null ids; returns null when the list is empty or
	 * nothing matches.
	 */
	public Host getHostById(String hostId) {
		if (hosts == null || hosts.size() == 0) {
			L.e("hosts == null || hosts.size() == 0");
			return null;
		}

		for (int index = 0; index < hosts.size(); index++) {
			if (hosts.get(index) == null || hosts.get(index).getStrId() == null) {
				continue;
			}
			if (hosts.get(index).getStrId().equals(hostId)) {
				return hosts.get(index);
			}
		}
		return null;
	}

	/**
	 * Searches every held host's channels by channel id and returns the first owner found.
	 */
	public Host getHostByChannelId(String channelId) {
		if (hosts == null || hosts.size() == 0) {
			L.e("hosts == null || hosts.size() == 0");
			return null;
		}

		for (Host host : hosts) {
			for (Channel channel : host.getChannels()) {
				if (channel.getStrId().equals(channelId)) {
					return host;
				}
			}
		}

		return null;
	}

	public Channel getChannelByChannelId(String channelId) {
		if (hosts == null || hosts.size() == 0) {
			L.e("hosts == null || hosts.size() == 0");
			return null;
		}

		for (Host host : hosts) {
			for (Channel channel : host.getChannels()) {
				if (channel.getStrId().equals(channelId)) {
					return channel;
				}
			}
		}

		return null;
	}

	/** 
	* @Title: logonAllHost  
	* @Description: 登陆所有设备   
	* @param 设定文件 
	* @return void   
	* @throws 
	*/
	private void logonAllHost() {
		// Called repeatedly by the logon thread; logonByP2PAndDDNS skips links already issued, so
		// repeated passes only retry what has no logon yet.
		L.i("logonAllHost threadLoopType =" + threadLoopType);
		if (hosts == null || hosts.size() == 0) {
			L.e("hosts == null || hosts.size() == 0");
			return;
		}

		if (logonStatusMap == null) {
			L.e("logonInfoMap == null ");
			return;
		}

		for (int index = 0; index < hosts.size(); index++) {
			Host host = hosts.get(index);
			if (host == null)
				continue;
			//登陆P2P与DDNS
			logonByP2PAndDDNS(host,host.getIsUseTcp());
		}

	}

	/**
	 * Logs every held host off on both links and forgets its status, but keeps the hosts in the
	 * list for the next type-2 pass.
	 */
	public void logoffAllHost() {
		if (hosts == null || hosts.size() == 0) {
			L.e("hosts == null || hosts.size() == 0");
			return;
		}
		if (logonStatusMap == null) {
			L.e("logonInfoMap == null ");
			return;
		}

		for (int index = 0; index < hosts.size(); index++) {
			final Host host = hosts.get(index);
			if (host == null)
				continue;
			final String id = host.getStrId();
			if (id == null || "".equals(id)) {
				continue;
			}

			LogonStatus logonStatus = logonStatusMap.get(id);
			if (logonStatus == null) {
				continue;
			}

			// The video view may be on screen, so its stop is posted to the UI thread rather than
			// run on the logon thread.
			if (VideoPlayViewController.getInstance().getActivity() != null) {
				VideoPlayViewController.getInstance().getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						VideoPlayViewController.getInstance().stopVideoPlay(host);
					}
				});
			}
			// Also tells any receiver of the device broadcast to stop video.
			Intent intent = new Intent("com.mobile.device.device");
			Bundle bundle = new Bundle();
			bundle.putInt("stop_video", STOP_VIDEO_PLAY);
			intent.putExtras(bundle);
			LocalBroadcastManager.getInstance(InitApplication.getInstance()).sendBroadcast(intent);
			// 注销P2P类型的登陆
			if (logonStatus.getLogonFdP2P() != -1) {
				BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdP2P());
				logonStatus.setLogonP2P(false);
				logonStatus.setLogonFdP2P(-1);
			}
			// 注销DDNS类型的登陆
			if (logonStatus.getLogonFdDDNS() != -1) {
				BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdDDNS());
				logonStatus.setLogonDDNS(false);
				logonStatus.setLogonFdDDNS(-1);
			}
			logonStatus.setLogon(false);
			logonStatus.setLogonFd(-1);
			// Removing the status clears the per-link "already issued" flags, so the next logon
			// pass tries both links again.
			logonStatusMap.remove(id);
		}

		// With nobody online, the main screen is told that no update marker is needed.
		if(MainActivity.getInstanceActivity() != null) {
			if (MainActivity.getInstanceActivity().getMaictivyHandler() != null)
				MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_N0);
		}
	}

	/**
	 * Builds the channel list of a DDNS device from the channel count the SDK reports.
	 */
	private void getDDNSChannels(int logonFd, Host host) {
		if (host == null) {
			L.e("host == null");
			return;
		}

		ChannelNum channelNum = new ChannelNum();
		BusinessController.getInstance().sdkGetConfig(logonFd, 0, 15, channelNum);
		List<Channel> channels = new ArrayList<Channel>();
		Channel channel = null;
		// Ids are the host id plus the zero-based index, captions "Channel" plus the one-based
		// number. Example: host "H" with 2 channels gives H0 "Channel1" and H1 "Channel2".
		Channel[] newChannels = new Channel[channelNum.num];
		for (int i = 0; i < newChannels.length; i++) {
			channel = new Channel();
			channel.setStrCaption("Channel" + (i + 1));
			channel.setStrId(host.getStrId() + i);
			channel.setiNum(i);
			channel.setIndex(i);
			channel.setStrThumbnailPath(AppMacro.IMAGE_PATH + channel.getStrId() + "-c.jpg");
			channels.add(channel);

			newChannels[i] = channel;
		}

		// The in-memory list is replaced only when the stored channels were saved (return 0),
		// keeping the two in step.
		int ret = BusinessController.getInstance().addChannels(host.getStrId(), newChannels);
		if (0 == ret) {
			host.setChannels(channels);
		}
	}
	
	/** 
	* @Title: setDDNSChannelName  
	* @Description: 设置DDNS类型的通道名称  
	* @param @param logonFd
	* @param @param host     
	* @return void   
	* @throws 
	*/
	private void setDDNSChannelName(final int logonFd,final Host host) {
		// Runs on a one-shot timer 100 ms later so the caption reads happen off the caller's
		// thread; the timer cancels itself when done.
		final Timer channelNameTimer = new Timer();
		channelNameTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (host == null) {
					L.e("host == null");
					channelNameTimer.cancel();
					return;
				}

				List<Channel> channelList = host.getChannels();
				Channel[] newChannels = new Channel[channelList.size()];
				for (int i = 0; i < newChannels.length; i++) {
					Channel channel = channelList.get(i);

					ChannelCaption channelCaption = new ChannelCaption();
					// Each channel's caption is read by its own 1-based number. Captions are
					// decoded as UTF-8 when they look like UTF-8, and otherwise as GB2312.
					int pRet = BusinessController.getInstance().sdkGetConfig(logonFd, channel.getiNum() + 1, 9, channelCaption);
					if (channelCaption.getCaptionByte() != null && pRet == 0) {
						try {
							String strCaption;
							if (CommonUtil.isUTF8(channelCaption.getCaptionByte())) {
								strCaption = new String(channelCaption.getCaptionByte(), "UTF-8").trim();
							} else {
								strCaption = new String(channelCaption.getCaptionByte(), "GB2312").trim();
							}
							// An empty decoded caption leaves the default caption and skips the
							// save for that channel.
							if(strCaption.equals("")) {
								continue;
							}
							channel.setStrCaption(strCaption);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
						channelList.set(i, channel);

						newChannels[i] = channel;
						BusinessController.getInstance().modifyChannelCaption(channel.getStrId(), channel.getStrCaption());
					}
				}
				// Receivers of the type-3 broadcast refresh this host's captions.
				host.setChannels(channelList);

				LocalBroadcastManager.getInstance(InitApplication.getInstance()).sendBroadcast(new Intent("com.mobile.device.device")
						.putExtra("type", 3).putExtra("hostID", host.getStrId()));

				channelNameTimer.cancel();
			}
		},100);

	}
	
	/** 
	* @Title: getChannelAuth  
	* @Description: 获得通道权限   
	* @param @param host
	* @param @param logonFd     
	* @return void   
	* @throws 
	*/
	private void getChannelAuth(final Host host,final int logonFd) {
		// Each call has its own timer, so one host's read never cancels another host's read that
		// is still pending (hosts logged on together each get their channels' rights).
		final Timer getChannelTimer = new Timer();
		getChannelTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					// Ability flags by position: 0 VC rights, 1 talk rights and talkEnable, 2
					// whether per-user channel rights must be read, 3 front talk, 4 one-hole
					// playback, 5 secret type, 6 audio sample-rate query, 7 new protocol and
					// feature-switch query. Positions missing from the list leave their fields
					// unchanged, except the secret type, which then becomes 0.
					List<Channel> channels = host.getChannels();
					int[] abilityList = AblitySplitUtils.getAblity(host.getStrAblity());
					if (abilityList.length > 0) {
						if (abilityList[0] == 1) {
							for (Channel channel : channels) {
								channel.setRmtVCAuth(1);
							}
						} else {
							for (Channel channel : channels) {
								channel.setRmtVCAuth(0);
							}
						}
					}

					if (abilityList.length > 1) {
						if (abilityList[1] == 1) {
							for (Channel channel : channels) {
								channel.setRmtTalkAuth(1);
							}
							host.setTalkEnable(true);
						} else {
							for (Channel channel : channels) {
								channel.setRmtTalkAuth(0);
							}
							host.setTalkEnable(false);
						}
					}
					
					if (abilityList.length > 2) {
						// 获得通道权限
						if (abilityList[2] == 1) {
							// Reads the channel rights of the host's user from the device; arrays
							// are indexed by channel position.
							ChannelAuthority configAuth = new ChannelAuthority();
							configAuth.setUserName(host.getUsername());
							int ret = BusinessController.getInstance()
									.sdkGetConfig(logonFd, 0, 50, configAuth);
							if (ret == 0) {
								int i = 0;
								for (Channel channel : channels) {
									// Stops when the device returned fewer entries than there are
									// channels; the remaining channels keep their previous rights.
									if(configAuth.getRmtRealplayAuth().length <= i) {
										break;
									}
									// An administrator gets full rights whatever the device arrays
									// say.
									if (host.isAdmin()) {
										channel.setRmtRealplayAuth(1);
										channel.setRmtHardplayAuth(1);
										channel.setRmtPtzcontrolAuth(1);
									} else {
										channel.setRmtRealplayAuth(configAuth.getRmtRealplayAuth()[i]);
										channel.setRmtHardplayAuth(configAuth.getRmtHardplayAuth()[i]);
										channel.setRmtPtzcontrolAuth(configAuth.getRmtPtzcontrolAuth()[i]);
									}
									i++;
								}
							} else {
								// When the read fails, or flag 2 is off, every channel gets full
								// realplay, hardplay and PTZ rights.
								for (Channel channel : channels) {
									channel.setRmtRealplayAuth(1);
									channel.setRmtHardplayAuth(1);
									channel.setRmtPtzcontrolAuth(1);
								}
							}
						} else {
							for (Channel channel : channels) {
								channel.setRmtRealplayAuth(1);
								channel.setRmtHardplayAuth(1);
								channel.setRmtPtzcontrolAuth(1);
							}
						}
					}

					if (abilityList.length > 3) {
						if (abilityList[3] == 1) {
							for (Channel channel : channels) {
								channel.setRmtFrontTalkAuth(1);
							}
						} else {
							for (Channel channel : channels) {
								channel.setRmtFrontTalkAuth(0);
							}
						}
					}

					/*****增加一孔能力的支持******/
					if(abilityList.length > 4) {
						if(abilityList[4] == 1) {
							for (Channel channel : channels) {
								channel.setPlaybackOneHoleAuth(1);
							}
						} else {
							for (Channel channel : channels) {
								channel.setPlaybackOneHoleAuth(0);
							}
						}
					}

					/*****判断当前是否启用secret_flag**********/
					if(abilityList.length > 5) {
						if(abilityList[5] == 1) {
							host.setSecretType(1);
						} else {
							host.setSecretType(0);
						}
					} else {
						host.setSecretType(0);
					}
					//对音频频率进行判断
					if(abilityList.length > 6) {
						if(abilityList[6] == 1) {
							// Starts the batched audio-format query, handled in the audio branch
							// of MessageNotify.
							getAudioSampleRate(logonFd,host);
						}
					}

					/*****开启devicelogon_ex的接口能力***/
					if(abilityList.length > 7) {
						if(abilityList[7] == 1) {
							// Marks the newer protocol and asks which device features are switched
							// on; the reply is applied by setDevEnable.
							host.setNewWgProtocol(true);
							LogonStatus status = getLogonStatusById(host.getStrId());
							getHostEnableAbility(status,logonFd);
						}
					}
				} catch (Exception e) {
					L.d("LogonController>>>getChannelAuth>>>Timer>>>Catch" + e.getMessage());
				}

				getChannelTimer.cancel();
			}
		},10);

	}

	/**
	 * Sends one batch of the audio-format query; the reply handler calls it again until all
	 * batches are done.
	 */
	private void getAudioSampleRate(int logonFd,Host host) {
		if(host == null) {
			L.e("host == null");
			return;
		}

		if(logonFd == -1) {
			L.e("logonFd == -1");
			return;
		}

		LogonStatus status = getLogonStatusEx(logonFd);
		long getAudioSampleRatefd = status.getGetAudioSampleRatefd();
		// A still-pending query means this call did not come from the reply handler (which clears
		// the handle first), so the batch counters restart from the first batch.
		if(getAudioSampleRatefd != -1) {
			BusinessController.getInstance().stopTaskEx(getAudioSampleRatefd);
			status.setGetAudioSampleRatefd(-1);
			status.setGetAudioSampleRateCounts(0);
			status.setGetAudioSampleRateCurCounts(0);
		}

		// 每次最多查询32个通道
		if(status.getGetAudioSampleRateCurCounts() == 0) {
			// Number of batches of 32 channels, rounded up. Example: 40 channels gives 40 / 32 = 1
			// with remainder 8, so 2 batches.
			int channelSize = host.getiChannelCount();
			int deltaChannel = channelSize / 32;
			deltaChannel = channelSize % 32 > 0? deltaChannel + 1:deltaChannel ;
			status.setGetAudioSampleRateCounts(deltaChannel);
		}

		// Example with 40 channels: the first batch starts at channel 0 with count 40; the second,
		// with one batch done, starts at 31 with count 40 - 32 = 8.
		int channelNumbers = host.getChannels().size() - (32 * status.getGetAudioSampleRateCurCounts());
		int chnNo =  status.getGetAudioSampleRateCurCounts()* 32> 0? 32 * status.getGetAudioSampleRateCurCounts()- 1:0;
		AdecConfig adecConfig = new AdecConfig();
		adecConfig.setChnStart(chnNo);
		adecConfig.setChnNum(channelNumbers);
		long lpRet = BusinessController.getInstance().sdkGetConfigEx(logonFd, chnNo, 64, adecConfig, messageCallBack);
		// On a failed request or start the counters reset, so the next call begins again from
		// batch one.
		if(lpRet == -1) {
			L.e("getAudioSampleRatefd == -1");
			status.setGetAudioSampleRateCounts(0);
			status.setGetAudioSampleRateCurCounts(0);
			return;
		}

		if(BusinessController.getInstance().startTask(lpRet) != 0) {
			L.e("BusinessController.getInstance().startTask(getAudioSampleRatefd) != 0");
			status.setGetAudioSampleRateCounts(0);
			status.setGetAudioSampleRateCurCounts(0);
			return;
		}
		// The batch counter advances only after the task has started.
		status.setGetAudioSampleRatefd(lpRet);
		status.setGetAudioSampleRateCurCounts(status.getGetAudioSampleRateCurCounts() + 1);
	}

	/**
	 * Reads captions for a P2P device: one call for the first 32 channels, then one call per
	 * channel numbered 32 or higher; runs on a one-shot timer 100 ms later.
	 */
	private void setP2PChannelName(final int logonFd,final Host host) {
		final Timer task = new Timer();
		task.schedule(new TimerTask() {
			@Override
			public void run() {
				if(host == null) {
					L.e("host == null");
					task.cancel();
					return;
				}

				List<Channel> channels = host.getChannels();
				if(channels == null || channels.size() == 0) {
					task.cancel();
					return;
				}

				int[] result = new int[1];
				int[] recv_chn_count = new int[1];
				ChannelCaption[] channelCaption = new ChannelCaption[32];
				for(int i = 0;i < channelCaption.length;i++) {
					channelCaption[i] = new ChannelCaption();
				}

				// The batch result array is indexed by channel number, not by position in the
				// host's list.
				int ret = BusinessController.getInstance().sdkGetChannelConfig(logonFd, 0,result,recv_chn_count, channelCaption);
				if(ret == 0){
					for(int i = 0;i < channels.size() && i < 32;i++) {
						Channel channel = channels.get(i);
						// Channels numbered 32 or higher are outside the batch array and are read
						// in the loop below.
						if(channel.getiNum() >= 32)
							continue;
						if(channelCaption[channel.getiNum()] != null &&
								channelCaption[channel.getiNum()].getCaptionByte() != null) {
							// Batch captions are decoded with the platform default charset; a
							// missing entry falls back to "Channel" plus the one-based number.
							channel.setStrCaption(new String(channelCaption[channel.getiNum()].getCaptionByte()));
						}else {
							channel.setStrCaption("Channel" + (channel.getiNum() + 1));
						}
						BusinessController.getInstance().modifyChannelCaption(channel.getStrId(), channel.getStrCaption());
					}
				}

				// Per-channel reads decode as UTF-8 and keep the old caption when the read fails.
				for(Channel channel:channels) {
					if(channel == null)
						continue;
					if(channel.getiNum() < 32)
						continue;
					
					ChannelCaption channelCaptionItem = new ChannelCaption();
					ret = BusinessController.getInstance().sdkGetConfig(logonFd, channel.getiNum() + 1, 9,  channelCaptionItem);

					if(channelCaptionItem.getCaptionByte() != null && ret == 0){
						try {
							channel.setStrCaption(new String(channelCaptionItem.getCaptionByte(),"UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						BusinessController.getInstance().modifyChannelCaption(channel.getStrId(), channel.getStrCaption());
					}
				}

				LocalBroadcastManager.getInstance(InitApplication.getInstance()).sendBroadcast(new Intent("com.mobile.device.device")
						.putExtra("type", 3).putExtra("hostID", host.getStrId()));
				task.cancel();
			}
		},100);

	}

	/**
	 * Issues at most one logon per link per host; the HasLogon flags mark links already issued so
	 * the periodic passes do not repeat them. Success or failure arrives later in MainNotifyFun as
	 * an event for the returned handle.
	 */
	private void logonByP2PAndDDNS(Host host,int tcp_enable) {
		if (host == null) {
			return;
		}

		LogonHostInfo logonInfo = null;
		String strHostId = host.getStrId();
		if (strHostId == null || "".equals(strHostId)) {
			return;
		}
		
		LogonStatus logonStatus = logonStatusMap.get(strHostId);
		//判断是否登陆中心
		if(host.getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()) {
			// Active-mode devices log on through the directory server under "ID" plus their QR
			// code, using the DDNS link slot.
			if(logonStatus == null || !logonStatus.isDDNSHasLogon()) {
				//开始主动登陆模式的登陆
				LogonHostInfo activeModeInfo = new LogonHostInfo();

				DirectoryServerCfg dsCfg = AppUtils.getActiveModeParam(InitApplication.getInstance());
				activeModeInfo.proxy_ip = dsCfg.getDirectoryServerIp();
				activeModeInfo.port = dsCfg.getDirectoryServerPort();
				activeModeInfo.account_name = dsCfg.getDirectoryServerUsername();
				activeModeInfo.account_passwd = dsCfg.getDirectoryServerPassword();
				activeModeInfo.nvs_ip = dsCfg.getDirectoryServerIp();

				activeModeInfo.username = host.getUsername();
				activeModeInfo.password = host.getPassword();
				activeModeInfo.type = 6;
				int logonFd = BusinessController.getInstance().sdkLogonHostByType(-1,
						"ID" + host.getStrQrcode(), Enum.ConnType.DDNS.getValue(), 0, activeModeInfo);

				if(logonFd != -1) {
					if(logonStatus == null)
						logonStatus = new LogonStatus();
					logonStatus.setLogonFdDDNS(logonFd);
					logonStatus.setDDNSDeviceLock(false);
					logonStatus.setDDNSPwdError(false);
					logonStatus.setHost(host);
					logonStatus.setDDNSHasLogon(true);
					logonStatusMap.put(strHostId, logonStatus);
				}


			}
			// Active-mode hosts stop here and never get a P2P logon.
			return;
		}else {
			if (host.getAddress() != null && !host.getAddress().equals("")) {
				// A DDNS logon is issued only for hosts with an address and only once per status
				// entry.
				if (logonStatus == null || !logonStatus.isDDNSHasLogon()) {
					host.setServerPassword("QQQQ");
					logonInfo = new LogonHostInfo();
					logonInfo.type = 1;
					logonInfo.account_name = host.getServerUsername();
					logonInfo.account_passwd = host.getServerPassword();
					logonInfo.dns_server_port = host.getiPort();
					logonInfo.port = host.getiPort();
					logonInfo.nvs_ip = getAddress(host);
					logonInfo.username = host.getUsername();
					logonInfo.password = host.getPassword();
					int logonFd = BusinessController.getInstance().sdkLogonHostByType(-1,
							host.getStrId(), Enum.ConnType.DDNS.getValue(), 0, logonInfo);
					// The status entry is created or updated only when the SDK returns a handle; a
					// failed call leaves nothing, so the next pass retries.
					if (logonFd != -1) {
						if (logonStatus == null)
							logonStatus = new LogonStatus();
						logonStatus.setLogonFdDDNS(logonFd);
						logonStatus.setDDNSDeviceLock(false);
						logonStatus.setDDNSPwdError(false);
						logonStatus.setHost(host);
						logonStatus.setDDNSHasLogon(true);
						logonStatusMap.put(strHostId, logonStatus);
					}
				}
			}
		}

		// P2P is tried only for product ids of exactly DEV_PRODUCT_ID_LENGTH digits.
		if (host.getStrProductId() != null &&
				TextUtils.isDigitsOnly(host.getStrProductId()) &&
				host.getStrProductId().length() == DEV_PRODUCT_ID_LENGTH) {

			// Without any logged-on SIP server a P2P logon cannot be routed, so the call ends; the
			// next pass tries again.
			if(logonServerDic == null || logonServerDic.size() == 0) {
				L.e("_logonServerDic == nil || _logonServerDic.count == 0");
				return;
			}

			if(host.getServerId() == null || host.getServerId().equals("")) {
				// A host without a server id is given the one HashMap yields first; that order is
				// not defined, so with several servers the choice is arbitrary.
				List<SipInfo> logonServerlist = new ArrayList<SipInfo>();
				logonServerlist.addAll(logonServerDic.values());
				if(logonServerlist.size() > 0) {
					SipInfo sipInfo = logonServerlist.get(0);
					host.setServerId(sipInfo.getStrServerId());
				}
			}

			SipInfo logonServer = logonServerDic.get(host.getServerId());
			// Proceeds only when the chosen server registered successfully (state 1, set by
			// setSipServerState on event 0).
			if(logonServer != null && logonServer.getLogonState() == 1) {
				if (logonStatus == null || !logonStatus.isP2PHasLogon()) {
					// Asks for the device's SIP server id before logon; if the reply names a
					// different server, MessageNotify logs the host off and requests a relogon
					// through that server.
					getP2PHostInfoBeforeLogin(host);
					// When the DDNS branch already built logonInfo, the same object is reused with
					// the P2P fields overwritten.
					if (logonInfo == null)
						logonInfo = new LogonHostInfo();
					logonInfo.type = host.getiSubConnType();
					logonInfo.username = host.getUsername();
					logonInfo.password = host.getPassword();

					if(DeviceAbilityUtils.whetherNeedMd5(InitApplication.getInstance().getApplicationContext(),host.getStrProductId())) {
						logonInfo.hasSecret = 1;
					} else {
						logonInfo.hasSecret = 0;
					}

					logonInfo.tcp_enable = tcp_enable;
					logonInfo.relay_enable = 0;
					String productId = host.getStrProductId();
					if (productId == null || "".equals(productId)) {
						return;
					}

					L.i("logonByP2P sdkLogonHostByType productId=" + productId);
					int logonFd;
					// The SDK connection type depends on the smart IPC type: 0 for type 1,
					// otherwise 5.
					if(host.getSmartIpcType() == 1) {
						logonFd = BusinessController.getInstance().sdkLogonHostByType(logonServer.getServerFd(),
								productId, 0, 0, logonInfo);
					}else {
						logonFd = BusinessController.getInstance().sdkLogonHostByType(logonServer.getServerFd(),
								productId, 5, 0, logonInfo);
					}

					if (logonFd != -1) {
						if (logonStatus == null)
							logonStatus = new LogonStatus();
						logonStatus.setLogonFdP2P(logonFd);
						logonStatus.setPwdError(false);
						logonStatus.setP2PDeviceLock(false);
						logonStatus.setHost(host);
						logonStatus.setP2PHasLogon(true);
						logonStatusMap.put(strHostId, logonStatus);
					}
				} else {
					// The P2P link was issued already; if it is up but host details never arrived,
					// ask for them again.
					if(logonStatus.isLogonP2P() && !logonStatus.isGetHostInfoSucess()) {
						getP2PHostInfo(host,logonStatus.getLogonFd());
					}
				}
			}
		}
	}
	
	/**
	 * Single-handle P2P logon: the handle goes into logonFd rather than the P2P slot, and nothing
	 * is sent when the host already has a status entry.
	 */
	private void logonByP2P(Host host,int tcp_enable) {
		if (host == null) {
			return;
		}

		if(logonServerDic == null || logonServerDic.size() == 0) {
			L.e("_logonServerDic == nil || _logonServerDic.count == 0");
			return;
		}

		if(host.getServerId() == null || host.getServerId().equals("")) {
			List<SipInfo> logonServerlist = new ArrayList<SipInfo>();
			logonServerlist.addAll(logonServerDic.values());
			if(logonServerlist.size() > 0) {
				SipInfo sipInfo = logonServerlist.get(0);
				host.setServerId(sipInfo.getStrServerId());
			}
			getP2PHostInfoBeforeLogin(host);
		}

		SipInfo logonServer = logonServerDic.get(host.getServerId());
		if(logonServer == null || logonServer.getLogonState() != 1) {
			return;
		}
		LogonHostInfo logonInfo = new LogonHostInfo();
		logonInfo.type = host.getiSubConnType();
		logonInfo.username = host.getUsername();
		logonInfo.password = host.getPassword();
		String hostId = host.getStrId();
		if (hostId == null || "".equals(hostId)) {
			return;
		}
		if(DeviceAbilityUtils.whetherNeedMd5(InitApplication.getInstance().getApplicationContext(),host.getStrProductId())) {
			logonInfo.hasSecret = 1;
		} else {
			logonInfo.hasSecret = 0;
		}
		logonInfo.relay_enable = 0;
		logonInfo.tcp_enable = tcp_enable;

		String productId = host.getStrProductId();
		if (productId == null || "".equals(productId)) {
			return;
		}

		LogonStatus logonStatus = logonStatusMap.get(hostId);
		if (logonStatus == null) {
			L.i("logonByP2P sdkLogonHostByType productId=" + productId);
			int logonFd;
			if(host.getSmartIpcType() == 1) {
				logonFd = BusinessController.getInstance().sdkLogonHostByType(logonServer.getServerFd(),
						productId, 0, 0, logonInfo);
			}else {
				logonFd = BusinessController.getInstance().sdkLogonHostByType(logonServer.getServerFd(),
						productId, 5, 0, logonInfo);
			}
			if (logonFd != -1) {
				logonStatus = new LogonStatus();
				logonStatus.setLogonFd(logonFd);
				logonStatus.setPwdError(false);
				logonStatus.setP2PDeviceLock(false);
				logonStatus.setHost(host);
				logonStatusMap.put(hostId, logonStatus);
			}
		} else {
			if(logonStatus.isLogon() && !logonStatus.isGetHostInfoSucess()) {
				getP2PHostInfo(host,logonStatus.getLogonFd());
			}
		}

		if (logonStatus != null) {
			L.d("p2p LogonStstus hostId=" + hostId + " isLogon=" + logonStatus.isLogon() + " logonFd=" + logonStatus.getLogonFd()
					+ " chSize=" + host.getChannels().size());
		} else {
			L.d("p2p LogonStstus hostId=" + hostId + ", logon failed");
		}
	}

	/**
	 * Cancels any pending registration and schedules a new one 200 ms later; isSipSuccess stays
	 * false until a registration event or the online test says otherwise.
	 */
	public void sipRegiste() {
		isSipSuccess = false;
		if(sipRegisteTimer != null) {
			sipRegisteTimer.cancel();
			sipRegisteTimer = null;
		}

		sipRegisteTimer = new Timer();
		sipRegisteTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				L.d("sipRegiste ret : " + BusinessController.getInstance().userRegisteEx());
			}
		},200);
	}
	
	/**
	 * An address of exactly DEV_PRODUCT_ID_LENGTH digits with no dot is a device id, resolved to
	 * an IP by BusinessController; any other address is returned unchanged.
	 */
	private String getAddress(Host host) {
		String address = host.getAddress();
		if (TextUtils.isDigitsOnly(address) && !address.contains(".") 
				&& address.length() == DEV_PRODUCT_ID_LENGTH) {
			address = BusinessController.getInstance().getIpByHostId(address);
		}

		return address;
	}

	/**
	 * Returns the host's TCP flag, or -1 when the host has no status.
	 */
	public int getWhetherUseTcpByHostId(String hostId) {
		if (hostId == null) {
			L.e("hostId == null");
			return -1;
		}

		if (logonStatusMap == null) {
			L.e("logonStatusMap == null");
			return -1;
		}

		LogonStatus logonStatus = logonStatusMap.get(hostId);
		if (logonStatus == null) {
			L.e("logonStatus == null");
			return -1;
		}

		return logonStatus.getHost().getIsUseTcp();
	}

	/**
	 * Single-handle DDNS logon that stores the handle in logonFd; skipped for hosts without an
	 * address or already holding a status.
	 */
	private void logonByDDNS(Host host) {
		if (host == null) {
			return;
		}

		if (host.getAddress() == null || host.getAddress().equals("")) {
			return;
		}

		LogonHostInfo info = new LogonHostInfo();
		info.type = host.getiSubConnType();
		info.account_name = host.getServerUsername();
		info.account_passwd = host.getServerPassword();
		info.dns_server_port = host.getiPort();
		info.port = host.getiPort();
		info.nvs_ip = getAddress(host);
		info.username = host.getUsername();
		info.password = host.getPassword();
		String hostId = host.getStrId();
		if (hostId == null || "".equals(hostId)) {
			return;
		}

		LogonStatus logonStatus = logonStatusMap.get(hostId);
		if (logonStatus == null) {
			int logonFd = BusinessController.getInstance().sdkLogonHostByType(-1, host.getStrId(), Enum.ConnType.DDNS.getValue(), 0, info);
			if (logonFd != -1) {
				logonStatus = new LogonStatus();
				logonStatus.setLogonFd(logonFd);
				logonStatus.setDDNSDeviceLock(false);
				logonStatus.setPwdError(false);
				logonStatus.setHost(host);
				logonStatusMap.put(hostId, logonStatus);
			}
		}
	}

	/**
	 * Finds the status whose P2P or DDNS handle equals logonFd by a linear search; returns null
	 * for -1 or when no status matches.
	 */
	private LogonStatus getLogonStatusEx(int logonFd) {
		if (logonFd == -1) {
			L.e("logonFd == -1");
			return null;
		}

		LogonStatus status = null;
		for (String key : logonStatusMap.keySet()) {
			LogonStatus temp = logonStatusMap.get(key);
			if (logonFd == temp.getLogonFdP2P()
					|| logonFd == temp.getLogonFdDDNS()) {
				status = temp;
				break;
			}
		}

		return status;
	}
	
	/**
	 * Logs both links off, tells the main screen to stop this host's video, marks the host offline
	 * (0) and removes its status.
	 */
	public void logoffHost(String hostId) {
		if (hostId == null || "".equals(hostId)) {
			L.e("hostId == null");
			return;
		}

		if (logonStatusMap == null || logonStatusMap.size() == 0) {
			return;
		}

		LogonStatus logonStatus = logonStatusMap.get(hostId);
		if (logonStatus == null) {
			return;
		}

		Host host = logonStatus.getHost();
		Message message = new Message();
		message.what = STOP_VIDEO_PLAY;
		message.obj = host;
		if (handler != null) {
			handler.sendMessage(message);
		}

		// 注销P2P类型的登陆
		if (logonStatus.getLogonFdP2P() != -1) {
			BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdP2P());
			logonStatus.setLogonP2P(false);
			logonStatus.setLogonFdP2P(-1);
		}
		// 注销DDNS类型的登陆
		if (logonStatus.getLogonFdDDNS() != -1) {
			BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdDDNS());
			logonStatus.setLogonDDNS(false);
			logonStatus.setLogonFdDDNS(-1);
		}

		// Removal also clears the per-link "already issued" flags, so the next pass logs the host
		// on afresh.
		if(!logonStatus.isLogonDDNS() && !logonStatus.isLogonP2P()) {
			logonStatus.setLogon(false);
			logonStatus.setLogonFd(-1);
			logonStatus.getHost().setIsOnline(0);
			logonStatusMap.remove(hostId);
		}
	}
	
	/** 
	* @Title: logoffHostByNetError  
	* @Description: 处理断网后的逻辑  
	* @param @param hostId     
	* @return void   
	* @throws 
	*/
	public void logoffHostByNetError(String hostId) {
		// Like logoffHost, but without the stop-video message and without changing the host's
		// online value, because a relogon follows at once.
		if (hostId == null || "".equals(hostId)) {
			L.e("hostId == null");
			return;
		}

		if (logonStatusMap == null || logonStatusMap.size() == 0) {
			return;
		}

		LogonStatus logonStatus = logonStatusMap.get(hostId);
		if (logonStatus == null) {
			return;
		}

		if (logonStatus.getLogonFdP2P() != -1) {
			BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdP2P());
			logonStatus.setLogonP2P(false);
			logonStatus.setLogonFdP2P(-1);
		}
		// 注销DDNS类型的登陆
		if (logonStatus.getLogonFdDDNS() != -1) {
			BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdDDNS());
			logonStatus.setLogonDDNS(false);
			logonStatus.setLogonFdDDNS(-1);
		}

		if(!logonStatus.isLogonDDNS() && !logonStatus.isLogonP2P()) {
			logonStatus.setLogon(false);
			logonStatus.setLogonFd(-1);
			logonStatusMap.remove(hostId);
		}
	}
	
	/**
	 * Logs off only the link named by type and keeps the status entry, so its error flags stay
	 * readable and its HasLogon flags keep the periodic passes from retrying that link.
	 */
	private void logoffHostByHostId(int type,String hostId) {
		if (hostId == null || "".equals(hostId)) {
			L.e("hostId == null");
			return;
		}

		if (logonStatusMap == null || logonStatusMap.size() == 0) {
			return;
		}

		LogonStatus logonStatus = logonStatusMap.get(hostId);
		if (logonStatus == null) {
			return;
		}

		Host host = logonStatus.getHost();
		Message message = new Message();
		message.what = STOP_VIDEO_PLAY;
		message.obj = host;
		if (handler != null) {
			handler.sendMessage(message);
		}

		// 注销P2P类型的登陆
		if (logonStatus.getLogonFdP2P() != -1 && type == Enum.ConnType.P2P.getValue()) {
			BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdP2P());
			logonStatus.setLogonP2P(false);
			logonStatus.setLogonFdP2P(-1);
		}
		// 注销DDNS类型的登陆
		else if (logonStatus.getLogonFdDDNS() != -1 && type == Enum.ConnType.DDNS.getValue()) {
			BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdDDNS());
			logonStatus.setLogonDDNS(false);
			logonStatus.setLogonFdDDNS(-1);
		}

		if(!logonStatus.isLogonDDNS() && !logonStatus.isLogonP2P()) {
			logonStatus.setLogon(false);
			logonStatus.setLogonFd(-1);
		}

		// With DDNS still up after a P2P password error, the P2P link is marked as not issued, so
		// the next pass retries P2P.
		if(type == Enum.ConnType.P2P.getValue() && logonStatus.isLogonDDNS() &&
				logonStatus.isPwdError()) {
			logonStatus.setP2PHasLogon(false);
		}
	}
	
	/** 
	* @Title: getP2PHostInfo  
	* @Description: 获得设备信息  
	* @param @param host
	* @param @param logonFd     
	* @return void   
	* @throws 
	*/
	private void getP2PHostInfo(Host host,int logonFd) {
		// Replaces any pending host-info query for this status; the reply is handled by the
		// getHostInfoFd branch of MessageNotify, which calls saveHostInfo.
		LogonStatus status = getLogonStatusEx(logonFd);
		if(status == null) {
			L.e("logonStatus == null");
			return;
		}

		long getHostInfoFd = status.getGetHostInfoFd();
		if(getHostInfoFd != -1) {
			BusinessController.getInstance().stopTaskEx(getHostInfoFd);
		}

		String productId = host.getStrProductId();
		getHostInfoFd = BusinessController.getInstance().getHostinfo(productId,messageCallBack);
		if(getHostInfoFd == -1) {
			return;
		}

		if(BusinessController.getInstance().startTask(getHostInfoFd) != 0) {
			return;
		}
		status.setGetHostInfoFd(getHostInfoFd);
	}
	
	/** 
	* @Title: getP2PHostInfoAfterPwdError  
	* @Description: 密码错误之后取得设备的secret
	* @param @param status
	* @param @param host     
	* @return void   
	* @throws 
	*/
	private void getP2PHostInfoAfterPwdError(LogonStatus status,Host host) {
		// Uses the separate host-ability slot so the reply is read as a secret check (ability
		// position 5) instead of a full host-info update.
		if(host == null) {
			L.e("host == null");
			return;
		}
		if(status == null) {
			L.e("logonStatus == null");
			return;
		}

		long getHostAbilityFd = status.getGetHostAbilityFd();
		if(getHostAbilityFd != -1) {
			BusinessController.getInstance().stopTask(getHostAbilityFd);
		}

		String productId = host.getStrProductId();
		getHostAbilityFd = BusinessController.getInstance().getHostinfo(productId,messageCallBack);
		if(getHostAbilityFd == -1) {
			return;
		}

		if(BusinessController.getInstance().startTask(getHostAbilityFd) != 0) {
			return;
		}

		status.setGetHostAbilityFd(getHostAbilityFd);
	}

	/**
	 * Applies a host-info reply to the host whose status owns the task handle ret and returns that
	 * status; returns null when nothing matches.
	 */
	private LogonStatus saveHostInfo(JSONObject jsonObject,long ret) {
		if(jsonObject == null) {
			return null;
		}
		Host host = null;
		LogonStatus status = null;
		for(String hostId:logonStatusMap.keySet()) {
			status = logonStatusMap.get(hostId);
			if(status == null) {
				return null;
			}
			if(ret == status.getGetHostInfoFd()) {
				host = status.getHost();
				break;
			}
		}

		if(host == null) {
			return null;
		}

		try {
			// getInt and getString throw on a missing key, which skips everything after it,
			// including the channel rebuild.
			host.setiDevTypeId(jsonObject.getInt("devTypeId"));
			host.setStrKernelVersion(jsonObject.getString("kernelVersion"));
			host.setWgVersion(jsonObject.getString("wgVersion"));
			host.setiAlarmInCount(jsonObject.getInt("alarmInCount"));
			host.setStrAblity(jsonObject.getString("ability"));
			host.sdFormatEnable = jsonObject.optInt("sdFormatEnable");
			host.setDevPMValue(jsonObject.getInt("devPMValue"));
			host.setStrIeVersion(jsonObject.getString("ieVersion"));
			host.setIeType(jsonObject.getInt("ieType"));
			host.setStrUIVersion(jsonObject.getString("uiVersion"));
			host.setUiType(jsonObject.getInt("uiType"));
			host.setWgType(jsonObject.getInt("wgType"));
			String sipServerId = jsonObject.optString("sipServerId");
			// A non-empty server id that differs from the stored one moves the host to that SIP
			// server: log off and request a relogon pass.
			if(!"".equals(sipServerId)) {
				if(host.getServerId() != null && !"".equals(host.getServerId())) {
					if(!sipServerId.equals(host.getServerId())) {
						host.setServerId(sipServerId);
						logoffHost(host.getStrId());
						setThreadLoopType(2);
					}
				}
				host.setServerId(sipServerId);
			}

			if(BusinessController.getInstance().modifyLocalP2PHostEx(host) != 0) {
				L.e("modifyLocalP2PHost === failed");
			}

			// Shared hosts keep their channel list, which the share-channel reply manages.
			// Otherwise an unchanged channel count only refreshes rights.
			if(!host.isShare()) {
				int channelCounts = jsonObject.getInt("channelCount");
				if(host.getChannels().size() == channelCounts) {
					getChannelAuth(host,status.getLogonFdP2P());
					return status;
				}

				host.setiChannelCount(channelCounts);
				List<Channel> newChannels = new ArrayList<Channel>();
				Channel[] channels = new Channel[host.getiChannelCount()];

				for (int i = 0; i < host.getiChannelCount(); i++) {

					Channel channel = new Channel();
					// P2P channel ids use the product id plus the zero-based index, unlike DDNS
					// ids, which use the host id. Example: product id P with 3 channels gives P0,
					// P1, P2.
					channel.setStrId(host.getStrProductId() + i);
					channel.setStrCaption("Channel" + (i + 1));
					channel.setiNum(i);
					channel.setIndex(i);
					newChannels.add(channel);
					channels[i] = channel;
				}

				if (newChannels.size() == 0) {
					// A count of 0 returns null without reading rights, so the caller then skips
					// the version check for this reply.
					return null;
				}

				int ret1 = BusinessController.getInstance().addChannels(host.getStrId(), channels);
				if (ret1 == 0) {
					host.setChannels(newChannels);
				}
			}

			getChannelAuth(host,status.getLogonFdP2P());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Asks the device which features are switched on; the reply's id_list and value_list go to
	 * setDevEnable pair by pair.
	 */
	private void getHostEnableAbility(LogonStatus status,int logonFd) {
		if(status == null) {
			L.e("getHostRecordAbility ---- logonStatus == null");
			return;
		}

		if(logonFd < 0) {
			return;
		}

		DeviceAbility deviceAbility = new DeviceAbility();
		deviceAbility.setChnNum(0);
		// 录像、通道告警联动、一孔、智能告警
		int[] array = new int[]{1, 10, 11, 19};
		deviceAbility.setCount(array.length);
		deviceAbility.setId_list(array);

		// Only one feature query per status is kept; an older one is stopped first.
		if(status.getGetDevAbilityEnableFd() != -1){
			BusinessController.getInstance().stopTaskEx(status.getGetDevAbilityEnableFd());
			status.setGetDevAbilityEnableFd(-1);
		}

		long lpRet = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 68, deviceAbility,messageCallBack);
		if(lpRet == -1){
			status.setGetDevAbilityEnableFd(lpRet);
			return;
		}

		if(BusinessController.getInstance().startTask(lpRet) != 0) {
			status.setGetDevAbilityEnableFd(-1);
			return;
		}
		status.setGetDevAbilityEnableFd(lpRet);
	}
	
	/** 
	* @Title: getDDNSPortAlarmNum  
	* @Description: 获得告警端口的个数   
	* @param @param logonFd
	* @param @param host     
	* @return void   
	* @throws 
	*/
	private void getDDNSPortAlarmNum(int logonFd,Host host) {
		DDNSPortNum ddnsPortNum = new DDNSPortNum();
		if (BusinessController.getInstance().sdkGetConfig(logonFd, 0, 49, ddnsPortNum) == 0) {
			host.setiAlarmInCount(ddnsPortNum.getPortNum());
		}
	}

	/**
	 * Single entry point for SDK events, keyed by event number; logonFd is the link handle or SIP
	 * server handle the event concerns, and arg1 carries event-specific text such as logon JSON or
	 * a failure code.
	 */
	@Override
	public void MainNotifyFun(int logonFd, int event, String arg1, int arg2, Object obj) {
		Host host;
		LogonStatus logonStatus;
		switch (event) {
		case 3: // EVENT_LOGIN_SUCCESS
			L.i("EVENT_LOGIN_SUCCESS");
			logonStatus = getLogonStatusEx(logonFd);
			if (logonStatus == null) {
				L.e("logonStatus == null");
				return;
			}

			host = logonStatus.getHost();
			if(host == null) {
				L.e("host == null");
				return;
			}

			// DDNS wins whenever both links are up. Example: P2P succeeds while DDNS is already
			// up, so the current type becomes DDNS and logonFd the DDNS handle; with DDNS down,
			// P2P and its own handle are used.
			if (logonStatus.getLogonFdP2P() == logonFd) {
				logonStatus.setLogonP2P(true);

				if(logonStatus.isLogonDDNS()) {
					host.setiCurConntype(Enum.ConnType.DDNS.getValue());
					logonStatus.setLogonFd(logonStatus.getLogonFdDDNS());
				} else {
					host.setiCurConntype(Enum.ConnType.P2P.getValue());
					logonStatus.setLogonFd(logonFd);
				}
			} else if (logonStatus.getLogonFdDDNS() == logonFd) {
				logonStatus.setLogonDDNS(true);

				if(logonStatus.isLogonP2P()) {
					host.setiCurConntype(Enum.ConnType.DDNS.getValue());
					logonStatus.setLogonFd(logonStatus.getLogonFdDDNS());
				} else {
					host.setiCurConntype(Enum.ConnType.DDNS.getValue());
					logonStatus.setLogonFd(logonFd);
				}
			}
			//对固件类型进行检查
			checkIsAllNewVersion();

			// The username "admin" in any case counts as administrator; any other user's rights
			// are read from the device's user list.
			if (host.getStrUsername().toLowerCase().equals("admin")) {
				host.setAdmin(true);
			} else {
				checkLogonUserAuth(logonStatus);
			}


			if (logonFd == logonStatus.getLogonFdDDNS()) {
				// The DDNS path fetches channels only when the host has none, then the alarm-input
				// count, captions and rights, and reads the device type from the logon JSON in
				// arg1.
				int fd = logonStatus.getLogonFd();
				if ((host.getChannels() == null	|| host.getChannels().size() == 0) && fd != -1) {
					getDDNSChannels(fd,host);
				}
				getDDNSPortAlarmNum(logonFd,host);
				setDDNSChannelName(fd,host);
				// DDNS hosts get a fixed ability string here, so getChannelAuth uses it instead of
				// the device-reported one.
				host.setStrAblity("1:1:1:1");
				getChannelAuth(host,fd);

				getDDNSType(host,arg1);
			} else if (logonFd == logonStatus.getLogonFdP2P()) {
				// For P2P, rights are set now only if channels exist; the host-info reply may
				// rebuild the channels and set rights again.
				if(host.getChannels().size() > 0)
					getChannelAuth(host,logonFd);

				getP2PHostInfo(host,logonFd);
			}

			logonStatus.setLogon(true);

			// After a connection switch a host now on P2P drops its stored address.
			if(host.getiCurConntype() == Enum.ConnType.P2P.getValue() && host.isConnectionChange()) {
				host.setAddress("");
			}

			if(host.isConnectionChange()) {
				host.setConnectionChange(false);
			}

			if(host.isFirstTcpLogonSuccess()) {
				host.setFirstTcpLogonSuccess(false);
			}

			// Tells the main screen this host logged on (what=100).
			Message message = new Message();
			message.what = 100;
			message.obj = host;
			if (handler != null) {
				handler.sendMessage(message);
			}


			logonStatus.getHost().setIsOnline(1);
			logonStatus.setDDNSPwdError(false);
			logonStatus.setPwdError(false);
			logonStatus.setP2PDeviceLock(false);
			logonStatus.setDDNSDeviceLock(false);

			// A smart camera coming online may allow the LAN search to stop.
			checkWhetherCloseFindServer(logonStatus.getHost(),true);
			break;
		case 52: // 网络连接变化，判断是否改用TCP登陆
			logonStatus = getLogonStatusEx(logonFd);
			if(logonStatus != null) {
				host = logonStatus.getHost();
				if(host == null || host.getIsUseTcp() == 1) {
					break;
				}
				// Ability position 8 means the device supports switching to TCP. Example: three
				// network-change events while on UDP raise the try count to 1, 2, 3; at 3 the host
				// switches to TCP and the count resets to 0. Without that ability the host stays
				// on UDP.
				int[] list = DeviceAbilityUtils.getAbility(host.getStrAblity());
				if(list.length >= 9 && list[8] == 1) {
					if(host.getIsUseTcp() != 1) {
						int oldCount = host.getTryUdpTimes();
						oldCount++;
						host.setTryUdpTimes(oldCount);
						if(host.getTryUdpTimes() >= 3) {
							host.setIsUseTcp(1);
							host.setTryUdpTimes(0);
							host.setFirstTcpLogonSuccess(true);
						}
					}
				}else {
					host.setIsUseTcp(0);
				}

				message = new Message();
				message.what = 52;
				message.obj = host;
				// Every network-change event on a non-TCP host posts a quiet logoff and relogon.
				logonHandler.sendMessage(message);
			}
			break;
		case 5: // EVENT_LOGIN_DISCONNECT
			L.i("EVENT_LOGIN_DISCONNECT");
			logonStatus = getLogonStatusEx(logonFd);
			if (logonStatus != null) {
				// Only the link that dropped is cleared; with the other link still up the host
				// stays online.
				if (logonFd == logonStatus.getLogonFdP2P()) {
					logonStatus.setLogonP2P(false);
				} else if (logonFd == logonStatus.getLogonFdDDNS()) {
					logonStatus.setLogonDDNS(false);
				}

				if(!logonStatus.isLogonP2P() && !logonStatus.isLogonDDNS()) {
					// Both links down: online value 2, the main screen and broadcast receivers are
					// told to stop video.
					logonStatus.getHost().setIsOnline(2);

					logonStatus.setLogon(false);

					Message msg = new Message();
					msg.what = STOP_VIDEO_PLAY;
					msg.obj = logonStatus.getHost();
					if(handler != null) {
						handler.sendMessage(msg);
					}

					Intent intent = new Intent("com.mobile.device.device");
					Bundle bundle = new Bundle();
					bundle.putInt("stop_video", STOP_VIDEO_PLAY);
					intent.putExtras(bundle);
					LocalBroadcastManager.getInstance(InitApplication.getInstance()).sendBroadcast(intent);
				}

				checkWhetherCloseFindServer(logonStatus.getHost(),false);
			}

			checkIsAllNewVersion();
			break;
		case 4: // EVENT_LOGIN_FAILED
			L.i("SDKMacro.EVENT_LOGIN_FAILED");
			logonStatus = getLogonStatusEx(logonFd);
			if (logonStatus != null) {

				// Per-link flags are cleared here only for P2P-type hosts; DDNS-type hosts have
				// theirs cleared by the failure-reason reply.
				if(logonStatus.getHost().getiConnType() == Enum.ConnType.P2P.getValue()) {
					if(logonFd == logonStatus.getLogonFdDDNS()) {
						logonStatus.setLogonDDNS(false);
					}else if(logonFd == logonStatus.getLogonFdP2P()) {
						logonStatus.setLogonP2P(false);
					}
				}


				if(!logonStatus.isLogonP2P() && !logonStatus.isLogonDDNS()) {
					logonStatus.setLogon(false);

					// The failure code in arg1 sets the online value: "486" or "406" give 3,
					// anything else, or no code, gives 2.
					if (arg1 == null || "".equals(arg1)) {
						logonStatus.getHost().setIsOnline(2);
					} else {
						// 连接数已满
						if("486".equals(arg1) || "406".equals(arg1)) {
							logonStatus.getHost().setIsOnline(3);
						} else {
							logonStatus.getHost().setIsOnline(2);
						}
					}

					Message msg = new Message();
					msg.what = STOP_VIDEO_PLAY;
					msg.obj = logonStatus.getHost();
					if (handler != null) {
						handler.sendMessage(msg);
					}
				}

				// For a DDNS link the reason is read from the device; the reply is handled in the
				// failure-reason branch of MessageNotify.
				if (logonStatus.getHost().getiConnType() == Enum.ConnType.DDNS.getValue() || logonStatus.getLogonFdDDNS() == logonFd) {
					if(logonStatus.getHost() == null) {
						return;
					}

					int fd = logonStatus.getLogonFdDDNS();
					if (fd == -1)
						return;
					if (logonStatus.getGetLoginFailedReasonfd() != -1) {
						BusinessController.getInstance().stopTask(logonStatus.getGetLoginFailedReasonfd());
						logonStatus.setGetLoginFailedReasonfd(-1);
					}

					DDNSEnable ddnsEnable = new DDNSEnable();
					long lpRet = BusinessController.getInstance().sdkGetConfigEx(fd, 0,
							59, ddnsEnable,messageCallBack);
					logonStatus.setGetLoginFailedReasonfd(lpRet);
					// The task handle is stored even when it is -1; the DDNS link is then simply
					// marked down.
					if (lpRet == -1) {
						logonStatus.setLogonDDNS(false);
						L.e("getLoginFailedReasonfd == -1");
						break;
					}

					if(BusinessController.getInstance().startTask(lpRet) != 0) {
						logonStatus.setLogonDDNS(false);
						break;
					}
				}
				checkWhetherCloseFindServer(logonStatus.getHost(),false);
			}
			break;
		case 47: // 密码错误
			logonStatus = getLogonStatusEx(logonFd);
			if(logonStatus != null) {
				host = logonStatus.getHost();
				if(host == null) {
					L.e("host == null");
					return;
				}
				// Secret types 0 and 1 mean the password is wrong. Any other type triggers a fresh
				// host-info query whose ability reply decides between a wrong password and a retry
				// with a secret.
				if(host.getSecretType() == 0 || host.getSecretType() == 1) {
					logonStatus.setPwdError(true);
					logonStatus.setLogonP2P(false);
				} else {
					getP2PHostInfoAfterPwdError(logonStatus,host);
				}
				Message msg = Message.obtain();
				msg.what = 47;
				msg.obj = logonStatus.getHost().getStrId();
				msg.arg1 = Enum.ConnType.P2P.getValue();
				// The handler then logs off only the P2P link, keeping the status and its flags.
				logonHandler.sendMessage(msg);
			}

			break;
		case 48: // 设备被锁定
			logonStatus = getLogonStatusEx(logonFd);
			if(logonStatus != null) {
				// Marks the P2P link locked and down; the handler then logs off that link only.
				logonStatus.setP2PDeviceLock(true);
				logonStatus.setLogonP2P(false);
				Message msg = Message.obtain();
				msg.what = 48;
				msg.obj = logonStatus.getHost().getStrId();
				msg.arg1 = Enum.ConnType.P2P.getValue();
				logonHandler.sendMessage(msg);
			}
			break;

		case 64:
				// The relogon waits for the next SIP registration success, which reads this flag.
				isNeedRelogonDevice = true;
			break;
		case 0: // EVENT_SIP_REG_SUCCESS
			L.i("EVENT_SIP_REG_SUCCESS");
			// On a failure-to-success transition, loopCount = 10 makes the next type-4 pass relog
			// every host, and the LAN search is told not to start.
			if(!isSipSuccess) {
				loopCount = 10;
				isCancleFindServer = true;
			}
			// Marks every SIP server entry sharing this handle as registered (1), which lets
			// logonByP2PAndDDNS issue P2P logons through it.
			setSipServerState(true,logonFd);
			isSipSuccess = true;

			/*******启动HMS和小米push******/
			if(AppMacro.tokenId == null || "".equals(AppMacro.tokenId)) {
				InitApplication.getInstance().initHMSAndXianmiPush();
			}

			/**重新登陆设备**/
			if(isNeedRelogonDevice) {
				setThreadLoopType(2);
				isNeedRelogonDevice = false;
			}
			break;
		case 1: // EVENT_SIP_REG_FAILED
		case 2:
			L.i("EVENT_SIP_REG_FAILED");
			// On a success-to-failure transition the LAN search may start again; the matching
			// servers are marked failed (-1).
			if(isSipSuccess) {
				isCancleFindServer = false;
			}
			setSipServerState(false,logonFd);

			isSipSuccess = false;
			break;
		case 65: // sdk初始化成功
			// Once the SDK is ready, SIP servers can be logged on; the configured list is loaded
			// first if empty.
			sipInitSuccess = true;
			if(sipArray == null || sipArray.size() == 0) {
				sipArray = BusinessController.getInstance().getSipListCfg();
			}
			logonAllSipServer();
			break;
		case 66: // 网络变化
			// After a network change every P2P link is dropped, SIP server connections are
			// rebuilt, and all hosts are logged on again.
			LogonController.getInstance().logoffP2PDevice();
			LogonController.getInstance().logoffAllSipServer();
			LogonController.getInstance().logonAllSipServer();
			setThreadLoopType(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Resets each P2P-type host to its P2P connection, flags the switch so the success handler
	 * clears the address, and logs it off and on again.
	 */
	private void restartLogonP2PDevice() {
		for (Host host : hosts) {
			if (host.getiConnType() != Enum.ConnType.P2P.getValue()) {
				continue;
			}
			host.setiCurConntype(Enum.ConnType.P2P.getValue());
			host.setiSubConnType(Enum.ConnType.P2P.getValue());
			host.setConnectionChange(true);

			logoffHost(host.getStrId());
			logonByP2PAndDDNS(host,host.getIsUseTcp());
		}
	}

	/**
	 * Asks the device for its user list; the reply branch in MessageNotify sets the host's admin
	 * flag from the matching user's auth value.
	 */
	private void checkLogonUserAuth(LogonStatus status) {
		if(status == null) {
			T.showShort(InitApplication.getInstance(),context.getResources().getString(R.string.device_detail_cannotSet));
			return;
		}

		long getUserListFd = status.getGetUserListFd();
		if(getUserListFd != -1) {
			BusinessController.getInstance().stopTask(getUserListFd);
		}

		UserManagementParam[] list = new UserManagementParam[0];
		ConfigUserManagement configUserManagement = new ConfigUserManagement(3,list);
		// Uses the handle chosen on logon success, so it runs only after the success handler has
		// set logonFd.
		getUserListFd = BusinessController.getInstance().sdkGetConfigEx(status.getLogonFd(),0,36,configUserManagement,messageCallBack);
		if(getUserListFd == -1) {
			T.showShort(InitApplication.getInstance(),context.getResources().getString(R.string.remote_setting_get_param_failed));
			return;
		}

		if(BusinessController.getInstance().startTask(getUserListFd) != 0) {
			L.e("!startTask");
			T.showShort(InitApplication.getInstance(),context.getResources().getString(R.string.remote_setting_get_param_failed));
		}
		status.setGetUserListFd(getUserListFd);
	}

	/**
	 * Pushes a new password into the live logon handles without logging off: the DDNS handle when
	 * the host has an address, the P2P handle when the product id qualifies, with the same type
	 * mapping as logon.
	 */
	public void changeLogonHostInfo(String hostId, String password) {
		LogonStatus logonStatus = getLogonStatusById(hostId);
		if (logonStatus == null) {
			return;
		}

		Host host = logonStatus.getHost();
		if (host.getAddress() != null && !host.getAddress().equals("")) {
			LogonHostInfo info = new LogonHostInfo();
			info.type = 1;
			info.account_name = host.getServerUsername();
			info.account_passwd = host.getServerPassword();
			info.dns_server_port = host.getiPort();
			info.port = host.getiPort();
			info.nvs_ip = getAddress(host);
			info.username = host.getUsername();
			info.password = password;
			BusinessController.getInstance().changeLogonHostInfo(logonStatus.getLogonFdDDNS(), 0,
					Enum.ConnType.DDNS.getValue(), info);
		}

		if (host.getStrProductId() != null
				&& TextUtils.isDigitsOnly(host.getStrProductId())
				&& host.getStrProductId().length() == DEV_PRODUCT_ID_LENGTH) {

			LogonHostInfo info = new LogonHostInfo();
			info.type = host.getiSubConnType();
			info.username = host.getUsername();
			info.password = password;

			if(DeviceAbilityUtils.whetherNeedMd5(InitApplication.getInstance().getApplicationContext(),host.getStrProductId())) {
				info.hasSecret = 1;
			} else {
				info.hasSecret = 0;
			}

			info.tcp_enable = host.getIsUseTcp();
			info.relay_enable = 0;
			int s = 5;
			if(host.getSmartIpcType() == 1) {
				s = 0;
			}
			BusinessController.getInstance().changeLogonHostInfo(logonStatus.getLogonFdP2P(), 0,s, info);
		}
	}
	
	/** 
	* @Title: stopFindServreNotify  
	* @Description: 关闭局域网搜索   
	* @param 设定文件 
	* @return void   
	* @throws 
	*/
	private void stopFindServreNotify() {
		// Closes the LAN search only if it was started here, and drops the search timer.
		if(isFindServerStart) {
			NetAdminController.GetInstance().NetAdminCloseup();
			isFindServerStart = false;
		}

		if(timer != null) {
			timer.cancel();
			timer = null;
			task = null;
		}
	}

	/**
	 * LAN search and the online test run only on Wi-Fi.
	 */
	private boolean isOpenSearch() {
		Context appContext = InitApplication.getInstance().getApplicationContext();
		if(appContext == null) {
			return false;
		}

		return NetUtils.isWifi(appContext);
	}
	/** 
	* @Title: findServerNotify  
	* @Description: 开始局域网搜索 
	* @param 设定文件 
	* @return void   
	* @throws 
	*/
	private void findServerNotify() {
		// Starts the LAN search once; a running search, or one suppressed after SIP success,
		// returns at once.
		if(isFindServerStart || isCancleFindServer) {
			return;
		}

		isFindServerStart = true;
		if(timer != null) {
			timer.cancel();
			timer = null;
			task = null;
		}
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// Each round clears every host's found flag before searching, so hosts not found
				// again stay unmarked.
				for (Host host:hosts) {
					host.setFind(false);
				}
				NetAdminController.GetInstance().NetAdminStartup();
				NetAdminController.GetInstance().NetAdminStartupSetSearchMode(1);
				NetAdminController.GetInstance().NetAdminSetNotify();
				NetAdminController.GetInstance().NetAdminSeekServers();
			}
		};
		// First round at once, then every 30 s until stopFindServreNotify cancels the timer.
		timer.schedule(task,0,30 * 1000);
	}

	/**
	 * Tells the main screen to show the update marker when any online host is not on its latest
	 * version; with no online hosts, or all current, it gets the other message.
	 */
	private void checkIsAllNewVersion() {
		List<Host> onlineHostList = getOnlineHostList();
		if(onlineHostList == null || onlineHostList.size() == 0) {
			if(MainActivity.getInstanceActivity() != null) {
				if(MainActivity.getInstanceActivity().getMaictivyHandler() != null)
					MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_N0);
			}
			return;
		}

		boolean isNewVersion = true;
		for(int i = 0;i < onlineHostList.size();i++){
			Host host = onlineHostList.get(i);
			if(!host.isLatestVersion()) {
				isNewVersion = false;
				break;
			}
		}

		if(!isNewVersion) {
			if(MainActivity.getInstanceActivity() != null) {
				if(MainActivity.getInstanceActivity().getMaictivyHandler() != null)
					MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_YES);
			}
		}else {
			if(MainActivity.getInstanceActivity() != null) {
				if (MainActivity.getInstanceActivity().getMaictivyHandler() != null)
					MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_N0);
			}
		}
	}
	
	/** 
	* @Title: getDDNSType  
	* @Description: 获得DDNS设备的类型   
	* @param @param host
	* @param @param logonJson     
	* @return void   
	* @throws 
	*/
	private void getDDNSType(Host host,String logonJson) {
		// Reads only the keys present in the logon JSON; a missing key leaves the host's value
		// unchanged, and bad JSON is logged and ignored.
		if (logonJson != null) {
			try {
				JSONObject jsonObject = new JSONObject(logonJson);
				if (jsonObject.has("product_type")) {
					int type = jsonObject.getInt("product_type");
					host.setiDevTypeId(type);
				}
				if (jsonObject.has("light_enable")) {
					host.setLightEnable(jsonObject.getInt("light_enable"));
				}
				if (jsonObject.has("kernel_version")) {
					host.setStrKernelVersion(jsonObject.getString("kernel_version"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Routes each task reply by its handle ret. Several branches return at once, while the share,
	 * delete, TURN and add-user branches fall through to the host-info, active-mode, address-save
	 * and per-status checks below.
	 */
	@Override
	public void MessageNotify(long ret, String buf,int arg1,int arg2 ) {
		// 下载告警图片的逻辑
		if (ret == downloadImageTask.downloadFd) {
			// Reply to the current picture download. Every path that does not return early ends
			// with next(), so a failure or exception still moves the queue on.
			try {
				if (buf == null || buf.equals("")) {
					Log.e("MessageNotify", "buf == null || buf.equals('')");
					return;
				}
				JSONObject jsonObject = new JSONObject(buf);
				if (jsonObject.getInt("ret") == 0) {
					JSONObject jsonAlarmObject = jsonObject.getJSONObject("content");
					String pic_path = jsonAlarmObject.getString("pic_path");
					//人脸告警记录大图路径
					if(downloadImageTask.getLastAlarm().getiAlarmTypeId() == 15) {
						downloadImageTask.getLastAlarm().getFaceAlarmInfo().setBigFileName(pic_path);
					}
					String md5_num = jsonAlarmObject.optString("md5_num");
					// With a checksum in the reply, the file is accepted only when its MD5
					// matches; without one it is accepted as is.
					if(!"".equals(md5_num)) {
						String serMd5Num = FileUtils.getFileMD5(new File(pic_path));
						if(md5_num.equals(serMd5Num)) {
							if(downloadImageTask != null && downloadImageTask.getView() != null) {
								downloadImageTask.getView().refreshAlarm(downloadImageTask.getLastAlarm());
							}

							if(downloadImageTask != null && downloadImageTask.getAlarmDetailView() != null) {
								downloadImageTask.getAlarmDetailView().reflashPic(downloadImageTask.getLastAlarm());
							}

							downloadImageTask.next();
							return;
						}else {
							// A mismatched file is dropped from the image cache and disk and
							// recorded as failed so next() skips it.
							ImageLoader.getInstance().removeBitmap(pic_path);
							FileUtils.deleteFiles(pic_path);
							faildAlarms.put(downloadImageTask.getLastAlarm().getStrId(), downloadImageTask.getLastAlarm());
						}
					}else {
						if(downloadImageTask != null && downloadImageTask.getView() != null) {
							downloadImageTask.getView().refreshAlarm(downloadImageTask.getLastAlarm());
						}

						if(downloadImageTask != null && downloadImageTask.getAlarmDetailView() != null) {
							downloadImageTask.getAlarmDetailView().reflashPic(downloadImageTask.getLastAlarm());
						}

						downloadImageTask.next();
						return;
					}
				} else {
					faildAlarms.put(downloadImageTask.getLastAlarm().getStrId(), downloadImageTask.getLastAlarm());
					Log.d("MessageNotify", "faild");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			downloadImageTask.next();
			return;
		} else if(ret == getNetWorkStatusFd) {
			// Online-test reply: only ret 0 counts as SIP success; an empty reply or bad JSON
			// counts as failure.
			if(buf == null || buf.equals("")) {
				isSipSuccess = false;
				return;
			}

			try {
				JSONObject jsonObject = new JSONObject(buf);
				if (jsonObject.getInt("ret") == 0) {
					isSipSuccess = true;
				} else {
					isSipSuccess = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				isSipSuccess = false;
			}
			return;
		} else if(ret == getAlarmsFd) {
			try {
				if (buf == null || buf.equals("")) {
					Log.e("MessageNotify", "buf == null || buf.equals('')");
					return;
				}
				JSONObject jsonObject = new JSONObject(buf);
				// Parses the alarm list and hands it to the download thread, which replaces its
				// queue and clears earlier failures.
				if (jsonObject.getInt("ret") == 0) {
					List<Alarm> temp = analyzeJsonToAlarms(buf);
					//下载告警图片
					downloadImageTask.startTask(temp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}  else if (ret == getShareChannelsFd) {
			try {
				if (buf == null || buf.equals("")) {
					Log.e("MessageNotify", "buf == null || buf.equals('')");
					return;
				}
				JSONObject jsonObject = new JSONObject(buf);
				if (jsonObject.getInt("ret") == 0) {
					Host changeHost = analyzeJsonToShare(buf);
					// A share reply without channels means the share was withdrawn: the user is
					// told and the device is deleted. Otherwise the channel list is diffed and
					// updated.
					if (changeHost.getChannels() != null && changeHost.getChannels().size() != 0) {
						updataChannelListByShare(changeHost);
					} else {
						Host host = getHostById(changeHost.getStrId());
						T.showShort(InitApplication.getInstance()
								, host.getStrCaption() + InitApplication.getInstance().getString(R.string.device_share_canceled));
						deleteHost(host.getStrId());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (ret == deleteHostfd) {
			try {
				if (buf == null || buf.equals("")) {
					Log.e("MessageNotify", "buf == null || buf.equals('')");
					return;
				}
				JSONObject jsonObject = new JSONObject(buf);
				// After a successful delete the host list is reconciled and receivers are told to
				// refresh (type 2).
				if (jsonObject.getInt("ret") == 0) {
					getInstance().updateHostList();
					LocalBroadcastManager.getInstance(InitApplication.getInstance()).sendBroadcast(new Intent("com.mobile.device.device")
							.putExtra("type", 2).putExtra("isNeedRefresh", true));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(getTurnConfigFd == ret) {
			if(buf == null || "".equals(buf))
				return;
			try {
				JSONObject jsonObject = new JSONObject(buf);
				// A good reply is applied to the SDK and saved locally; a non-zero ret falls back
				// to the saved copy.
				if(jsonObject.getInt("ret") == 0) {
					if(jsonObject.has("content")) {
						JSONObject content = (JSONObject) jsonObject.get("content");
						TurnConfig turnConfig = new TurnConfig();
						turnConfig.setTurn_ip(content.optString("ip"));
						turnConfig.setUsrname(content.optString("usrname"));
						turnConfig.setPasswd(content.optString("passwd"));
						turnConfig.setRealm(content.optString("realm"));
						turnConfig.setTurn_port(content.optInt("port"));
						turnConfig.setTls_port(content.optInt("tls_port"));
						long pRet = BusinessController.getInstance().setTurnConfig(turnConfig);
						if(pRet == -1) {
							L.e("setTurnConfig = -1");
						}
						saveTurnConfigInfoToLocal(turnConfig);
					}
				}else {
					failedToSetTurnConfig();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(ret == addUserToServerFd) {
			if(buf == null || "".equals(buf))
				return;
			// The add-user reply carries the SIP and directory-server configuration.
			analysisSipConfig(buf);

		}
		// Host-info reply for a query sent before logon: stop the task, and when it names a SIP
		// server, move the host there and request a relogon.
		Host host = hostInfoFdDic.get(ret);
		if (host != null) {
			hostInfoFdDic.remove(ret);
			BusinessController.getInstance().stopTaskEx(ret);
			if(buf == null || "".equals(buf))
				return;
			try {
				JSONObject jsonObject = new JSONObject(buf);
				if(jsonObject.getInt("ret") != 0)
					return;
				if(jsonObject.has("content")) {
					JSONObject content = (JSONObject) jsonObject.get("content");
					String sipServerId = content.optString("sipServerId");
					if(sipServerId != null && !"".equals(sipServerId)) {
						if(host.getServerId() != null && !host.getServerId().equals(sipServerId)) {
							logoffHost(host.getStrId());
						}
						host.setServerId(sipServerId);
						setThreadLoopType(2);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// A reply to an active-mode address save only needs its task stopped.
		if(modifyActiveModeDic.get(ret) != null) {
			modifyActiveModeDic.remove(ret);
			BusinessController.getInstance().stopTaskEx(ret);
			return;
		}

		//检测修改设备地址的任务
		checkXTModifyFd(ret);

		// The remaining replies belong to tasks stored in a host's status; the first status whose
		// handle matches handles the reply.
		for (String id : logonStatusMap.keySet()) {
			LogonStatus temp = logonStatusMap.get(id);
			if(temp == null) {
				continue;
			}
			if (ret == temp.getGetHostInfoFd()) {
				if(buf == null || "".equals(buf)) {
					L.e("buf == null ");
					return;
				}
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(buf);
					if (jsonObject.getInt("ret") == 0) {
						JSONObject content = jsonObject.getJSONObject("content");
						content.getString("ability");
						// The ability string is saved by product id before the host fields are
						// applied.
						if (content.getString("ability") != null) {
							DeviceAbilityUtils.saveDeviceAbility(InitApplication.getInstance().getApplicationContext(), temp.getHost().getStrProductId(), content.getString("ability"));
						}
						LogonStatus logonStatusEx = saveHostInfo(content,ret);
						// The firmware update check runs only outside the CN area and only when
						// saveHostInfo returned a status.
						if(!AreaUtils.isCN()){
							getNewVersion(logonStatusEx);
						}
						temp.setGetHostInfoSucess(true);
						// Firmware dated on or after this build date reports its channel captions,
						// so they are read now.
						if (isP2PNewVersion(temp.getHost(), "20161215")) {
							setP2PChannelName(temp.getLogonFd(), temp.getHost());
						}
					}
				} catch (JSONException e) {
					L.e("JSONException e error ");
					e.printStackTrace();
				}
				return;
			}else if (ret == temp.getLatestVersionfd()) {
				if(buf == null || "".equals(buf)) {
					L.e("buf == null ");
					return;
				}
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(buf);
					if (jsonObject.getInt("ret") == 0) {
						JSONObject content = jsonObject.getJSONObject("content");
						analysisVersion(content,temp);
					}
				} catch (JSONException e) {
					L.e("JSONException e error ");
					e.printStackTrace();
				}
				return;
			}else if(ret == temp.getGetLoginFailedReasonfd()) {
				if(buf == null || "".equals(buf)) {
					L.e("buf == null ");
					return;
				}

				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(buf);
					if (jsonObject.getInt("ret") == 0) {
						JSONObject contentObject = jsonObject.getJSONObject("content");
						// Failure reasons: 2 is a wrong password and 4 a locked device, each
						// posted to logonHandler for a DDNS-only logoff; 0, 1 and 3 just mark DDNS
						// down.
						int reason = contentObject.optInt("login_failed_reason");
						switch(reason) {
							case 0 :
								temp.setLogonDDNS(false);
								break;
							case 1 :
								temp.setLogonDDNS(false);
								break;
							// 密码错误
							case 2 :
								temp.setDDNSPwdError(true);
								temp.setLogonDDNS(false);
								Message message = Message.obtain();
								message.what = 47;
								message.obj = temp.getHost().getStrId();
								message.arg1 = Enum.ConnType.DDNS.getValue();
								logonHandler.sendMessage(message);
								break;
							case 3 :
								temp.setLogonDDNS(false);
								break;
							// 设备被锁定
							case 4 :
								temp.setDDNSDeviceLock(true);
								temp.setLogonDDNS(false);
								message = Message.obtain();
								message.what = 48;
								message.obj = temp.getHost().getStrId();
								message.arg1 = Enum.ConnType.DDNS.getValue();
								logonHandler.sendMessage(message);
								break;
							default:
								break;
						}

					}
				} catch (JSONException e) {
					L.e("JSONException e error ");
					e.printStackTrace();
				}
				return;
			} else if(ret == temp.getGetHostAbilityFd()) {
				if(buf == null || "".equals(buf)) {
					L.e("buf == null ");
					return;
				}
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(buf);
					if (jsonObject.getInt("ret") == 0) {
						JSONObject jsonObjectContent = jsonObject.getJSONObject("content");
						if(jsonObjectContent != null) {
							if(jsonObjectContent.getString("ability") != null) {
								DeviceAbilityUtils.saveDeviceAbility(getContext(),temp.getHost().getStrProductId(),jsonObjectContent.getString("ability"));
								int[] list = DeviceAbilityUtils.getAbility(jsonObjectContent.getString("ability"));
								// Ability position 5 set means the device uses a secret: switch
								// the host to secret type 1 and post a quiet relogon. Otherwise,
								// or with no ability, the password really is wrong.
								if (list.length >= 6 && list[5] == 1) {
									temp.getHost().setSecretType(1);
									Message msg = new Message();
									msg.what = 52;
									msg.obj = temp.getHost();
									logonHandler.sendMessage(msg);
								}else {
									LogonStatus status = getLogonStatusById(temp.getHost().getStrId());
									status.setLogon(false);
									status.setLogonP2P(false);
									status.setPwdError(true);
									temp.getHost().setSecretType(0);
								}
							}else {
								LogonStatus status = getLogonStatusById(temp.getHost().getStrId());
								status.setLogon(false);
								status.setLogonP2P(false);
								status.setPwdError(true);
								temp.getHost().setSecretType(0);
							}
						}else {
							LogonStatus status = getLogonStatusById(temp.getHost().getStrId());
							status.setLogon(false);
							status.setLogonP2P(false);
							status.setPwdError(true);
							temp.getHost().setSecretType(0);
						}
					}
				}catch (JSONException e) {
					L.e("JSONException e error ");
					e.printStackTrace();
				}
				return;
			}else if (ret == temp.getGetAudioSampleRatefd()) {
				if(buf == null || "".equals(buf)) {
					L.e("buf == null ");
					return;
				}
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(buf);
					if (jsonObject.getInt("ret") == 0) {
						JSONObject jsonObjectContent = jsonObject.getJSONObject("content");
						JSONArray array = jsonObjectContent.getJSONArray("audiolist");
						for(int i = 0;i < array.length();i++) {
							JSONObject values = (JSONObject) array.get(i);
							int chn_no = values.getInt("ch_no");
							// The first entry with channel number 0 holds the device-wide format;
							// when it is the only entry it is also written to channel 0.
							if(chn_no == 0 && i == 0) {
								temp.getHost().setBit_per_sample(values.getInt("bits_per_sample"));
								temp.getHost().setChannelAudioSample(values.getInt("achannels"));
								temp.getHost().setSamples_per_sec(values.getInt("samples_per_sec"));
								if(array.length() == 1) {
									temp.getHost().getChannels().get(chn_no).setBit_per_sample(values.getInt("bits_per_sample"));
									temp.getHost().getChannels().get(chn_no).setChannelAudioSample(values.getInt("achannels"));
									temp.getHost().getChannels().get(chn_no).setSamples_per_sec(values.getInt("samples_per_sec"));
								}
								continue;
							}
							Channel channel = null;
							for (Channel channel1 : temp.getHost().getChannels()) {
								if (channel1 == null) {
									continue;
								}

								// Other entries use one-based channel numbers. Example: entries
								// for ch_no 0, 1 and 2 set the host format, then channels with
								// iNum 0 and 1.
								if (channel1.getiNum() == chn_no - 1) {
									channel = channel1;
									break;
								}
							}

							if(channel != null) {
								channel.setBit_per_sample(values.getInt("bits_per_sample"));
								channel.setChannelAudioSample(values.getInt("achannels"));
								channel.setSamples_per_sec(values.getInt("samples_per_sec"));
							}
						}
					} else {
						temp.setGetAudioSampleRateCurCounts(0);
						temp.setGetAudioSampleRateCounts(0);
						return;
					}
				}catch (JSONException e) {
					L.e("JSONException e error ");
					e.printStackTrace();
					temp.setGetAudioSampleRateCurCounts(0);
					temp.setGetAudioSampleRateCounts(0);
					return;
				}
				// When every batch is done the counters reset; otherwise the finished task is
				// stopped, its handle cleared (so the counters survive) and the next batch is
				// sent.
				if(temp.getGetAudioSampleRateCurCounts() == temp.getGetAudioSampleRateCounts()) {
					temp.setGetAudioSampleRateCurCounts(0);
					temp.setGetAudioSampleRateCounts(0);
				}else {
					BusinessController.getInstance().stopTaskEx(ret);
					temp.setGetAudioSampleRatefd(-1);
					getAudioSampleRate(temp.getLogonFd(),temp.getHost());
				}
			}else if (ret == temp.getGetDevAbilityEnableFd()) {
				if(buf == null || "".equals(buf)) {
					L.e("buf == null ");
					return;
				}
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(buf);
					if (jsonObject.getInt("ret") == 0) {
						JSONObject jsonObjectContent = jsonObject.getJSONObject("content");
						JSONArray jsonArrayValue = jsonObjectContent.getJSONArray("value_list");
						JSONArray jsonArrayId = jsonObjectContent.getJSONArray("id_list");
						for (int i = 0; i < jsonArrayValue.length(); i++) {
							// Values are paired with ids by position; optInt gives 0 for a missing
							// value.
							setDevEnable(jsonArrayId.getInt(i),jsonArrayValue.optInt(i),temp.getHost());
						}
					}
				}catch (JSONException e) {
					L.e("JSONException e error ");
					e.printStackTrace();
					return;
				}
			}else if (ret == temp.getGetChannelIntelAlarmFd()) {
				if(buf == null || "".equals(buf)) {
					L.e("getGetChannelIntelAlarmFd buf == null");
					return;
				}
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(buf);
					if (jsonObject.getInt("ret") == 0) {
						JSONObject jsonObjectContent = jsonObject.getJSONObject("content");
						JSONArray jsonArrayContent = jsonObjectContent.getJSONArray("state");
							host = temp.getHost();
							if (host == null) {
								L.e("getGetChannelIntelAlarmFd host == null");
								return;
							}
							//进行遍历设置
							for(int i = 0;i < host.getChannels().size();i++) {
								Channel channel = host.getChannels().get(i);
								if(channel != null) {
									if(channel.getiNum() < jsonArrayContent.length()) {
										channel.setEnableIntelAlarm((Integer) jsonArrayContent.get(channel.getiNum()) == 1);
									}
								}
							}
					}
				} catch (JSONException e) {
					L.e("JSONException e error ");
					e.printStackTrace();
					return;
				}
			}else if(ret == temp.getGetUserListFd()) {
				if(buf == null || "".equals(buf)) {
					L.e("getGetUserListFd buf == null");
					return;
				}
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(buf);
					if (jsonObject.getInt("ret") == 0) {
						List<UserManagementParam> params = new ArrayList<UserManagementParam>();
						JSONObject jsonObjectContent = jsonObject.getJSONObject("content");
						JSONArray jsonArrayContent = jsonObjectContent.getJSONArray("UserInfo");
						for (int i = 0; i < jsonArrayContent.length(); i++) {
							UserManagementParam param = new UserManagementParam();
							JSONObject values = (JSONObject) jsonArrayContent.get(i);
							param.setUsername(values.getString("name"));
							param.setPassword(values.getString("password"));
							param.setAuth(values.getInt("auth"));
							params.add(param);
						}

						// The host's user is found by case-insensitive name; only auth
						// USER_AUTH_ADMIN makes it administrator.
						for(UserManagementParam param:params) {
							if(param == null)
								continue;
							if(param.getUsername().toLowerCase().equals(temp.getHost().getStrUsername().toLowerCase())) {
								if(param.getAuth() == USER_AUTH_ADMIN) {
									temp.getHost().setAdmin(true);
								}else {
									temp.getHost().setAdmin(false);
								}
								break;
							}
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Stops the address-save task whose handle matches and marks its host's entry -1, so
	 * FindServerNotifyFun has nothing to stop next time.
	 */
	private void checkXTModifyFd(long ret) {
		String hostId = null;
		long fd = -1;
		for (Map.Entry<String, Long> entry : xtModifyFds.entrySet()) {
			fd = entry.getValue();
			hostId = entry.getKey();
			if(ret == fd) {
				BusinessController.getInstance().stopTaskEx(fd);
				xtModifyFds.put(hostId,(long)-1);
				break;
			}
		}
	}
	
	/** 
	* @Title: deleteHost  
	* @Description: 删除设备的接口   
	* @param @param hostId     
	* @return void   
	* @throws 
	*/
	private void deleteHost(String hostId) {

		// Logs the device off before the delete; the reply then reconciles the host list.
		logoffHost(hostId);

		if (deleteHostfd != -1) {
			BusinessController.getInstance().stopTaskEx(deleteHostfd);
			deleteHostfd = -1;
		}
		deleteHostfd = BusinessController.getInstance().deleteHost(hostId,messageCallBack);
		if (deleteHostfd == -1) {
			return;
		}

		BusinessController.getInstance().startTask(deleteHostfd);
	}

	/** 
	* @Title: updataChannelListByShare  
	* @Description: 更新分享设备的通道列表 
	* @param @param changeHost     
	* @return void   
	* @throws 
	*/
	private void updataChannelListByShare(Host changeHost) {
		// Diffs held channels against the shared list by channel number, using the select flag as
		// a temporary mark. Example: held 0, 1 against shared 0, 2 gives removed [1] and added
		// [2].
		Host host = getHostById(changeHost.getStrId());
		List<Channel> removeChannel = new ArrayList<Channel>();
		List<Channel> addChannel = new ArrayList<Channel>();
		Channel channel = null, tempChannel = null;
		boolean isExist;
		for (int i = 0; i < host.getChannels().size();) {
			channel = host.getChannels().get(i);
			isExist = false;
			for (int j = 0; j < changeHost.getChannels().size();) {
				tempChannel = changeHost.getChannels().get(j);
				if (channel.getiNum() == tempChannel.getiNum()) {
					tempChannel.setSelect(true);
					isExist = true;
					break;
				}
				j++;
			}
			if (!isExist) {
				removeChannel.add(channel);
			}
			i++;
		}

		for (int i = 0; i < changeHost.getChannels().size();) {
			channel = changeHost.getChannels().get(i);
			if (!channel.isSelect()) {
				addChannel.add(channel);
			} else {
				channel.setSelect(false);
			}
			i++;
		}

		// Nothing changed: no toast, save or broadcast.
		if(addChannel.size() == 0 && removeChannel.size() == 0){
			return;
		}

		T.showShort(InitApplication.getInstance()
				, InitApplication.getInstance().getString(R.string.device_remoteplay_device) + changeHost.getStrId()
						+ InitApplication.getInstance().getString(R.string.device_status_is_update));
		
		for (int i = 0; i < changeHost.getChannels().size(); i++) {
			changeHost.getChannels().get(i).setHost(host);
		}

		Channel[] channes = changeHost.getChannels().toArray(new Channel[changeHost.getChannels().size()]);
		// The shared list replaces the held one only if it was saved (return 0); captions and
		// rights are then refreshed for it.
		int ret = BusinessController.getInstance().addChannels(changeHost.getStrId(), channes);
		if (ret == 0) {
			host.setChannels(changeHost.getChannels());
		}
		LogonStatus logonStatus = logonStatusMap.get(host.getStrId());

		if (isP2PNewVersion(logonStatus.getHost(), "20161215")) {
			setP2PChannelName(logonStatus.getLogonFd(), logonStatus.getHost());
		}

		getChannelAuth(logonStatus.getHost(),logonStatus.getLogonFd());
		// Receivers get the removed and added channels and the host id in a type-1 broadcast.
		Intent intent = new Intent("com.mobile.device.device");
		intent.putExtra("type", 1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("deleteChannel", (Serializable) removeChannel);
		bundle.putSerializable("addChannel", (Serializable) addChannel);
		bundle.putString("hostId", changeHost.getStrId());
		intent.putExtras(bundle);
		LocalBroadcastManager.getInstance(InitApplication.getInstance()).sendBroadcast(intent);
	}

	/** 
	* @Title: analyzeJsonToShare  
	* @Description: 解析分享设备的json数据  
	* @param @param result
	* @param @return     
	* @return Host   
	* @throws 
	*/
	private Host analyzeJsonToShare(String result) {
		// Channel ids are the host id plus the channel number. Example: host "H" with [0, 2] gives
		// H0 "Channel1" and H2 "Channel3". On a JSON error the host is returned with what was
		// parsed so far.
		Host host = new Host();
		JSONObject jsonObject = null;
		JSONArray jsonArray;
		if (result == null) {
			return null;
		}
		try {
			jsonObject = new JSONObject(result);
			jsonObject = jsonObject.getJSONObject("content");
			host.setStrId(jsonObject.getString("hostId"));
			jsonArray = jsonObject.getJSONArray("channels");
			List<Channel> channels = new ArrayList<Channel>();
			Channel channel;
			int num;
			for (int i = 0; i < jsonArray.length(); i++) {
				num = jsonArray.optInt(i);
				channel = new Channel();
				channel.setStrId(host.getStrId() + num);
				channel.setStrCaption("Channel" + (num + 1));
				channel.setiNum(num);
				channel.setIndex(num);
				channel.setiNum(num);
				channel.setStatus(1);
				channels.add(channel);
			}
			host.setChannels(channels);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return host;
	}
	
	/** 
	* @Title: setDevEnable  
	* @Description: 设置返回通道的开关值  
	* @param @param id
	* @param @param value
	* @param @param host     
	* @return void   
	* @throws 
	*/
	private void setDevEnable(int id,int value,Host host) {
		// Applies one feature switch by id: 1 recording (IP cameras only), 10 channel alarm
		// linkage, 19 smart alarm, 11 one-hole; other ids are ignored.
		switch(id) {
			// 录像
			case 1: {
				if(host.getiDevTypeId() == Enum.DevType.IpCamera.getValue()){
						if (value == 1) {
							host.setRecordEnable(true);
						} else {
							host.setRecordEnable(false);
						}
				}
				break;
			}
			
			// 通道告警联动
			case 10:{
					if (value == 1) {
						host.setChannelAlarmTypeEnable(true);
					} else {
						host.setChannelAlarmTypeEnable(false);
					}
				break;
			}
			
			// 智能告警
			case 19:{
					// 0 and -1 both mean off. When on, an IP camera marks its first channel, while
					// other devices ask for per-channel states.
					if(value == 0 || value == -1) {
						host.setIntelAlarmEnable(false);
					}else {
						host.setIntelAlarmEnable(true);
						if(host.getiDevTypeId() == Enum.DevType.IpCamera.getValue()) {
							if(host.getChannels().size() > 0) {
								host.getChannels().get(0).setEnableIntelAlarm(true);
							}
						}else {
							getHostChannelIntelAlarm(host.getStrId());
						}
					}
				break;
			}
			
			// 一孔
			case 11:{
					if(value == 1) {
						host.setOneHoleEnable(true);
					}else {
						host.setOneHoleEnable(false);
					}
					break;
			}
		}
	}
	
	/** 
	* @Title: getHostChannelIntelAlarm  
	* @Description: 获得是否支持通道的智能检测  
	* @param @param hostId     
	* @return void   
	* @throws 
	*/
	private void getHostChannelIntelAlarm(String hostId) {
		// Replaces any pending per-channel smart-alarm query; the reply branch sets each channel's
		// flag by channel number.
		LogonStatus logonStatus = logonStatusMap.get(hostId);
		if(logonStatus == null) {
			L.e("getHostChannelIntelAlarm logonStatus == null");
			return;
		}
		long getChannelIntelAlarmFd = logonStatus.getGetChannelIntelAlarmFd();
		if(getChannelIntelAlarmFd != -1) {
			BusinessController.getInstance().stopTaskEx(getChannelIntelAlarmFd);
		}
		Host host = logonStatus.getHost();
		if(host == null){
			L.e("getHostChannelIntelAlarm host == null");
			return;
		}
		CommonSwitch uSwitch = new CommonSwitch();
		uSwitch.setChnNum(0);
		uSwitch.setCount(host.getiChannelCount());
		uSwitch.setCmd(5);

		getChannelIntelAlarmFd = BusinessController.getInstance().sdkGetConfigEx(logonStatus.getLogonFd(),0,70,uSwitch,messageCallBack);
		if(getChannelIntelAlarmFd == -1) {
			return;
		}
		if(BusinessController.getInstance().startTask(getChannelIntelAlarmFd) != 0) {
			L.e("getHostChannelIntelAlarm start task failed");
			return;
		}
		logonStatus.setGetChannelIntelAlarmFd(getChannelIntelAlarmFd);
	}
	
	/** 
	* @Title: getPwdErrorType  
	* @Description: 获得当前设备是否是密码错误信息  
	* @param @param hostId
	* @param @return     
	* @return boolean   
	* @throws 
	*/
	public boolean getPwdErrorType(String hostId) {
		// A password error counts only while neither link is up; with one link working the host is
		// not reported as failing.
		if (hostId == null) {
			L.e("hostId == null");
			return false;
		}

		LogonStatus logonStatus = logonStatusMap.get(hostId);
		if(logonStatus == null) {
			return false;
		}

		if(!logonStatus.isLogonP2P() && !logonStatus.isLogonDDNS()) {
			if(logonStatus.isDDNSPwdError() || logonStatus.isPwdError()) {
				return true;
			}
		}
		return false;
	}
	
	/** 
	* @Title: getDeviceLockErrorType  
	* @Description: 获得当前设备是否被锁机  
	* @param @param hostId
	* @param @return     
	* @return boolean   
	* @throws 
	*/
	public boolean getDeviceLockErrorType(String hostId) {
		// As with password errors, a lock is reported only while neither link is up.
		if (hostId == null) {
			L.e("hostId == null");
			return false;
		}

		LogonStatus logonStatus = logonStatusMap.get(hostId);
		if(logonStatus == null) {
			return false;
		}

		if(!logonStatus.isLogonP2P() && !logonStatus.isLogonDDNS()) {
			if(logonStatus.isDDNSDeviceLock() || logonStatus.isP2PDeviceLock()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * update 1 marks the host outdated and tells the main screen at once; any other value marks it
	 * current. A missing key changes nothing.
	 */
	private void analysisVersion(JSONObject content,LogonStatus logonStatus) {
		if(content == null)
			return;
		try {
			if(content.has("update")) {
				int update = content.getInt("update");
				if(update == 1) {
					logonStatus.getHost().setLatestVersion(false);
					if(MainActivity.getInstanceActivity() != null) {
						if (MainActivity.getInstanceActivity().getMaictivyHandler() != null)
							MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_YES);
					}
				}else {
					logonStatus.getHost().setLatestVersion(true);
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/** 
	* @Title: getNewVersion  
	* @Description: 获得最新的版本信息  
	* @param @param logonStatus     
	* @return void   
	* @throws 
	*/
	private void getNewVersion(LogonStatus logonStatus) {
		// Replaces any pending version check with one built from the host's reported firmware
		// versions.
		if (logonStatus == null) {
			return;
		}

		if (logonStatus.getLatestVersionfd() != -1) {
			BusinessController.getInstance().stopTask(logonStatus.getLatestVersionfd());
			logonStatus.setLatestVersionfd(-1);
		}

		DeviceVersion deviceVersion = new DeviceVersion();
		Host host = logonStatus.getHost();
		long fd = BusinessController.getInstance().haveNewVersion(host.getDevPMValue(),
				host.getStrKernelVersion(),host.getIeType(),host.getStrIeVersion(),host.getWgType(),
				host.getWgVersion(),host.getUiType(),host.getStrUIVersion(),messageCallBack);
		logonStatus.setLatestVersionfd(fd);
		if(fd == -1)
			return;

		if(BusinessController.getInstance().startTask(fd) != 0) {
			L.e("!startTask");
		}
	}

	/**
	 * Compares the last 8 characters of the host's version, read as yyyyMMdd, with compareVersion;
	 * an empty version counts as 20160101. Example: a version ending 20170301 against 20161215
	 * gives true.
	 */
	private boolean isP2PNewVersion(Host host,String compareVersion) {
		String version = "20160101";
		String buildVersion = host.getWgVersion();
		if(buildVersion != null && !"".equals(buildVersion)){
			version = buildVersion.substring(buildVersion.length() - 8,buildVersion.length());
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		try {
			long compareTime = dateFormat.parse(version).getTime()
					- dateFormat.parse(compareVersion).getTime();
			if(compareTime >= 0) {
				return true;
			}
		}catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns the host's online value (1 online, 2 disconnected or failed, 3 connections full, 0
	 * after logoff), 2 for an empty id, and 0 when no status exists.
	 */
	public int getLogonConnectState(String hostId) {
		if(hostId == null || "".equals(hostId)) {
			return 2;
		}

		LogonStatus logonStatus = getLogonStatusById(hostId);
		if(logonStatus != null) {
			if(logonStatus.getHost() != null) {
				return logonStatus.getHost().getIsOnline();
			}else {
				return 0;
			}
		}else {
			return 0;
		}
	}

	/**
	 * Returns the host's current connection type, or -1 for an empty id or a missing status.
	 */
	public int getHostICurConnect(String hostId) {
		if(hostId == null || "".equals(hostId)) {
			return -1;
		}

		LogonStatus logonStatus = getLogonStatusById(hostId);
		if(logonStatus != null) {
			if(logonStatus.getHost() != null) {
				return logonStatus.getHost().getiCurConntype();
			}else {
				return -1;
			}
		}else {
			return -1;
		}
	}

	/** 
	* @Title: analyzeJsonToAlarms  
	* @Description: 解析告警json数据  
	* @param @param result
	* @param @return     
	* @return List<Alarm>   
	* @throws 
	*/
	private List<Alarm> analyzeJsonToAlarms(String result) {
		// Builds alarms from the content array; entries that are not objects are skipped.
		List<Alarm> alarms = new ArrayList<Alarm>();
		JSONObject jsonObject = null;
		JSONArray jsonArray;
		if (result == null) {
			return alarms;
		}
		try {
			jsonObject = new JSONObject(result);
			jsonArray = jsonObject.getJSONArray("content");
			JSONObject obj;
			Alarm alarmTemp;
			int index = 0;
			for (int i = 0; i < jsonArray.length(); i++) {
				obj = jsonArray.optJSONObject(i);
				if (obj == null) {
					continue;
				}
				alarmTemp = new Alarm();
				// These keys are read with getX, so a missing key ends parsing and the alarms
				// parsed before it are returned.
				index = obj.getInt("alarmStatus");
				alarmTemp.setiAlarmStatus(index);
				alarmTemp.setStrId(obj.getString("sid"));
				alarmTemp.setId(obj.getString("id"));
				alarmTemp.setStrHostId(obj.getString("hostId"));
				alarmTemp.setiHaveRead(obj.getInt("haveRead"));
				alarmTemp.setStrAlarmType(obj.getString("alarmType"));
				alarmTemp.setiAlarmTypeId(obj.getInt("alarmTypeId"));
				alarmTemp.setStrDescription(obj.getString("description"));
				alarmTemp.setiChannelNum(obj.getInt("channel"));
				alarmTemp.setRetryTime(obj.getInt("retryTime"));
				alarmTemp.setDtTime(obj.getString("dtTime"));
				alarmTemp.setChannelCaption(obj.getString("channelCaption"));
				alarmTemp.setChannelId(obj.getString("channelId"));
				alarmTemp.setHostCaption(obj.getString("hostCaption"));
				// Picture paths derive from the alarm id, which is how DownloadImageTask.isExist
				// finds files already downloaded.
				alarmTemp.setStrImage(AppMacro.IMAGE_PATH + alarmTemp.getStrId() + "-a.jpg");

				String str = obj.optString("param");
				alarmTemp.getArrayLinkSnap().clear();
				alarmTemp.getArrayLinkVideo().clear();
				if (str != null && !"".equals(str)) {
					alarmTemp.setStrParam(str);
				}

				JSONObject o = obj.optJSONObject("faceAlarmInfo");
				//判断算法类型是人脸识别
				if(o!=null && alarmTemp.getiAlarmTypeId() == 15){
					FaceAlarmInfo faceAlarmInfo = new FaceAlarmInfo();
					faceAlarmInfo.setBaseLibName(o.optString("baseLibName"));
					faceAlarmInfo.setBigFileName(o.optString("bigFileName"));
					faceAlarmInfo.setBirthdayEnd(o.optString("birthdayEnd"));
					faceAlarmInfo.setBirthdayStart(o.optString("birthdayStart"));
					faceAlarmInfo.setCertificateType(o.optInt("certificateType"));
					faceAlarmInfo.setChnName(o.optString("chnName"));
					faceAlarmInfo.setDsp(o.optInt("dsp"));
					faceAlarmInfo.setFaceAlarmTime(o.optString("faceAlarmTime"));
					faceAlarmInfo.setFaceAlarmType(o.optInt("faceAlarmType"));
					faceAlarmInfo.setFaceAttr(o.optString("faceAttr"));
					faceAlarmInfo.setFaceAttrSize(o.optInt("faceAttrSize"));
					faceAlarmInfo.setFaceFileSize(o.optInt("faceFileSize"));
					faceAlarmInfo.setFaceId(o.optString("faceId"));
					faceAlarmInfo.setFaceUuid(o.optString("faceUuid"));
					faceAlarmInfo.setLenth(o.optInt("lenth"));
					faceAlarmInfo.setLibId(o.optString("libId"));
					faceAlarmInfo.setLibUuid(o.optString("libUuid"));
					faceAlarmInfo.setLibVersion(o.optString("libVersion"));
					faceAlarmInfo.setLicenseNum(o.optString("licenseNum"));
					faceAlarmInfo.setName(o.optString("name"));
					faceAlarmInfo.setNation(o.optInt("nation"));
					faceAlarmInfo.setPicName(o.optString("picName"));
					faceAlarmInfo.setBaseFileName(o.optString("baseFileName"));
					faceAlarmInfo.setPlace(o.optInt("place"));
					faceAlarmInfo.setReserved(o.optString("reserved"));
					faceAlarmInfo.setSId(o.optString("sId"));
					faceAlarmInfo.setSex(o.optInt("sex"));
					faceAlarmInfo.setSimilar(o.optInt("similar"));
					faceAlarmInfo.setSmlFileName(o.optString("smlFileName"));
					faceAlarmInfo.setStrDesc(o.optString("strDesc"));
					faceAlarmInfo.setStrName(o.optString("strName"));
					faceAlarmInfo.setStrReserved(o.optString("strReserved"));
					faceAlarmInfo.setSmallStrImg(AppMacro.IMAGE_PATH + alarmTemp.getStrId() + "-small.jpg");
					faceAlarmInfo.setBigStrImg(AppMacro.IMAGE_PATH + alarmTemp.getStrId() + "-big.jpg");
					faceAlarmInfo.setBaseStrImg(AppMacro.IMAGE_PATH + alarmTemp.getStrId() + "-base.jpg");
					alarmTemp.setFaceAlarmInfo(faceAlarmInfo);
				}
				alarms.add(alarmTemp);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return alarms;
	}
	
	/** 
	* @Title: getAlarmList  
	* @Description: 获得告警信息  
	* @param     
	* @return void   
	* @throws 
	*/
	private void getAlarmList() {
		// Requests alarms for every stored host; nothing is sent with no hosts, and the reply goes
		// to MessageNotify under getAlarmsFd.
		List<Host> hostList = BusinessController.getInstance().getAllHosts();
		if(hostList == null || hostList.size() < 1){
			return;
		}
		getAlarmsFd = BusinessController.getInstance().getAlarmInfoByHostList(hostList, -1, null, 0, 20
				, "", "", messageCallBack);

		if (getAlarmsFd == -1) {
			return;
		}

		if (BusinessController.getInstance().startTask(getAlarmsFd) != 0) {
			return;
		}
	}

	public DownloadImageTask getDownloadImageTask() {
		return downloadImageTask;
	}

	/**
	 * Stops any pending test before starting a new one, so only the latest reply is matched.
	 */
	public void checkNetWorkStatus() {
		/********************不是wifi网络的时候不开启检测***********************************/
		if(!isOpenSearch()){
			return;
		}
		if(getNetWorkStatusFd != -1) {
			BusinessController.getInstance().stopTaskEx(getNetWorkStatusFd);
			getNetWorkStatusFd = -1;
		}

		getNetWorkStatusFd = BusinessController.getInstance().testOnline(messageCallBack);
		if(getNetWorkStatusFd == -1) {
			return;
		}

		BusinessController.getInstance().startTask(getNetWorkStatusFd);
	}

	/**
	 * Only shared hosts have a share channel list; an older pending query is stopped first.
	 */
	public void getShareChannels(String hostId) {
		if (TextUtils.isEmpty(hostId))
			return;
		Host host = getHostById(hostId);
		if (host == null)
			return;
		if (!host.isShare())
			return;
		if (getShareChannelsFd != -1) {
			BusinessController.getInstance().stopTask(getShareChannelsFd);
		}
		getShareChannelsFd = BusinessController.getInstance().getShareChannelList(hostId,messageCallBack);
		if (getShareChannelsFd == -1) {
			return;
		}

		BusinessController.getInstance().startTask(getShareChannelsFd);
	}

	@Override
	public void FindServerNotifyFun(String strIp, String strDeviceMac, String strDeviceSn, String strNetmask,
			String strGateway, int iHttpPort, int iSdkPort,
			int DHCPenable, int iDeviceType, int iAIsCnt, int iVIsCnt,
			String strDevice, String strInfo, String strReserved) {
		// LAN discovery callback: the "ID" text is removed from the device string to get the
		// device id.
		long pRet;
		strDevice = strDevice.replace("ID","");
		if(TextUtils.isEmpty(strDevice)) {
			return;
		}

		// Only device types 0x04 and 0x0c are handled.
		if(iDeviceType == 0x04 || iDeviceType == 0x0c) {
			Host host = needReLoginHost(strDevice,strIp,iSdkPort);
			if(host == null) {
				return;
			}
			pRet = -1;
			// A still-pending address save for this host is stopped before the new one starts.
			if(xtModifyFds.containsKey(host.getStrId())) {
				pRet = xtModifyFds.get(host.getStrId());
			}

			if(pRet != -1) {
				BusinessController.getInstance().stopTask(pRet);
			}

			pRet = BusinessController.getInstance().modifyLocalP2PHost(host,messageCallBack);
			if(pRet == -1) {
				return;
			}

			if(BusinessController.getInstance().startTask(pRet) != 0) {
				return;
			}

			xtModifyFds.put(host.getStrId(),pRet);

			// The host is logged off and a relogon pass uses the newly found address.
			logoffHost(strDevice);
			setThreadLoopType(2);
		}
	}

	/**
	 * Returns the host only for an offline smart camera whose product id is the discovered id and
	 * whose address or port differs. Example: same IP but a new port returns the host with its
	 * address unchanged; a new IP is stored first.
	 */
	private Host needReLoginHost(String strDevice,String strIp,int iSdkPort) {
		Host host = getHostById(strDevice);
		if(host == null) {
			return null;
		}

		if(strDevice.equals(host.getStrProductId())) {
			if(host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
				if(host.getIsOnline() == 1) {
					return null;
				}else {
					if(host.getAddress().equals(strIp)) {
						if(host.getiPort() == iSdkPort) {
							return null;
						}
						host.setAddress(strIp);
						return host;
					}else {
						host.setAddress(strIp);
						return host;
					}
				}
			}
		}
		return null;
	}
	
	/** 
	* @Title: checkWhetherCloseFindServer  
	* @Description: 根据智能设备的在线情况开启或关闭局域网搜索 
	* @param @param host
	* @param @param isOnline     
	* @return void   
	* @throws 
	*/
	private void checkWhetherCloseFindServer(Host host,boolean isOnline) {
		// Only smart cameras affect the LAN search; hosts of other types return at once, and a
		// null host is treated like a smart camera.
		if(host != null){
			if(host.getiDevTypeId() != Enum.DevType.SmartCamera.getValue()) {
				return;
			}
		}

		if(!isOpenSearch()) {
			NetAdminController.GetInstance().stopAutoSearch();
			return;
		}

		if(!isOnline) {
			NetAdminController.GetInstance().startAutoSearch();
			return;
		}

		// This flag ends up true when some smart camera is not online, which keeps the search
		// running; it stops only when all are online.
		boolean isAllOnline = false;
		for(Host tempHost:hosts) {
			if(tempHost.getiDevTypeId() == Enum.DevType.SmartCamera.getValue() &&
					tempHost.getIsOnline() != 1) {
				isAllOnline = true;
				break;
			}
		}

		if(!isAllOnline) {
			NetAdminController.GetInstance().stopAutoSearch();
		}else {
			NetAdminController.GetInstance().startAutoSearch();
		}
	}

	/**
	 * On failure to request or start, the locally saved TURN settings are applied instead.
	 */
	public void getTurnConfig() {
		getTurnConfigFd = BusinessController.getInstance().getTurnConfig(messageCallBack);
		if(getTurnConfigFd == -1) {
			failedToSetTurnConfig();
			return;
		}

		if(BusinessController.getInstance().startTask(getTurnConfigFd) != 0) {
			failedToSetTurnConfig();
		}
	}
	
	/** 
	* @Title: saveTurnConfigInfoToLocal  
	* @Description: 把turn服务器的信息本地化接口  
	* @param @param cfg     
	* @return void   
	* @throws 
	*/
	private void saveTurnConfigInfoToLocal(TurnConfig cfg) {
		TurnConfigUtil.saveTurnConfigInfoToLocal(InitApplication.getInstance(), "turn_config_info", cfg);
	}

	private void failedToSetTurnConfig() {
		// Applies the last saved TURN settings; does nothing when none were saved.
		TurnConfig cfg = (TurnConfig) TurnConfigUtil.getTurnConfigInfoFromLocal(InitApplication.getInstance(),"turn_config_info");
		if(cfg == null) {
			return;
		}

		long pRet = BusinessController.getInstance().setTurnConfig(cfg);
		if(pRet == -1) {
			L.e("setTurnConfig = -1");
		}
	}

	/**
	 * Parses the add-user reply: local area SIP and TLS settings, directory-server settings and
	 * the SIP server list; failures are retried up to ADD_USER_COUNT times.
	 */
	private void analysisSipConfig(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if(jsonObject.getInt("ret") == 0) {
				// A good reply sets the failure counter to its limit, so failed replies after this
				// post no more retries.
				addUserCount = ADD_USER_COUNT;
				if(jsonObject.has("content")) {
					JSONObject content = (JSONObject) jsonObject.get("content");
					String directoryServerIp = content.optString("directoryServerIp");
					int directoryServerPort = content.optInt("directoryServerPort");
					String directoryServerUsername = content.optString("directoryServerUsername");
					String directoryServerPassword = content.optString("directoryServerPassword");

					String strSipIp = content.optString("sipServerIp");
					String strStunIp = content.optString("stunServerIp");
					// The local area SIP info is saved only when both SIP and STUN addresses are
					// present.
					if(!"".equals(strSipIp) && !"".equals(strStunIp)) {
						SipInfo sipInfo = new SipInfo();
						sipInfo.setStrSipIp(content.optString("sipServerIp"));
						sipInfo.setSipPort(content.optInt("sipServerPort"));
						sipInfo.setStrStunIp(content.optString("stunServerIp"));
						sipInfo.setStunPort(content.optInt("stunServerPort"));
						BusinessControllerEx.getInstance().updateLocalAreaSipInfo(sipInfo);
					}

					if(content.has("tlsEnable")) {
						int enable = content.optInt("tlsEnable");
						// A changed TLS setting is saved and pushed to the SIP stack.
						if(AreaUtils.getLocalTLSConfig(context) != enable){
							AreaUtils.saveLocalTLSConfig(context,enable);
							BusinessControllerEx.getInstance().resetPjsipTlsConfig(enable);
						}
					}

					// Any change in the directory server's address, port or credentials is saved,
					// and every active-mode device is logged off and given the new details.
					if(directoryServerCfg == null
						|| !directoryServerIp.equals(directoryServerCfg.getDirectoryServerIp())
						|| directoryServerPort != directoryServerCfg.getDirectoryServerPort()
						|| !directoryServerUsername.equals(directoryServerCfg.getDirectoryServerUsername())
						|| !directoryServerPassword.equals(directoryServerCfg.getDirectoryServerPassword())) {
						if(directoryServerCfg == null)
							directoryServerCfg = new DirectoryServerCfg();
						directoryServerCfg.setDirectoryServerIp(directoryServerIp);
						directoryServerCfg.setDirectoryServerPort(directoryServerPort);
						directoryServerCfg.setDirectoryServerUsername(directoryServerUsername);
						directoryServerCfg.setDirectoryServerPassword(directoryServerPassword);
						BusinessController.getInstance().updateDirectoryServerInfo(directoryServerCfg);
						logoffAllActiveModeDevice();
					}

					boolean isNeedAddUser = false;
					// A server list is reconciled as is; without one, the single server described
					// in content is treated as a one-entry list.
					if(content.has("sipServerList")) {
						JSONArray jsonArray = (JSONArray) content.get("sipServerList");
						List<SipInfo> sipInfos = new ArrayList<SipInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject sipInfoJSONObject = (JSONObject) jsonArray.get(i);
							SipInfo sipInfo = new SipInfo();

							sipInfo.setStrServerId(sipInfoJSONObject.optString("sId"));
							sipInfo.setStrSipIp(sipInfoJSONObject.optString("sipIp"));
							sipInfo.setSipPort(sipInfoJSONObject.optInt("sipPort"));
							sipInfo.setStrStunIp(sipInfoJSONObject.optString("stunIp"));
							sipInfo.setStunPort(sipInfoJSONObject.optInt("stunPort"));
							sipInfo.setStrUserName("");
							sipInfo.setStrPwd("");
							sipInfos.add(sipInfo);
							if(sipInfoJSONObject.optInt("isAddError") == 1) {
								isNeedAddUser = true;
							}
						}

						compareSipInfo(sipInfos);
					}else {
						List<SipInfo> sipInfos = new ArrayList<SipInfo>();
						SipInfo sipInfo = new SipInfo();
						sipInfo.setStrServerId(content.optString("SId"));
						sipInfo.setStrSipIp(content.optString("sipServerIp"));
						sipInfo.setSipPort(content.optInt("sipServerPort"));
						sipInfo.setStrStunIp(content.optString("stunServerIp"));
						sipInfo.setStunPort(content.optInt("stunServerPort"));
						sipInfos.add(sipInfo);
						compareSipInfo(sipInfos);
					}

					// If any server reports isAddError, the add-user request is repeated after 2
					// s, at most ADD_USER_COUNT times.
					if(isNeedAddUser && addUserToSipCount < ADD_USER_COUNT) {
						addUserToSipCount++;
						Message message = new Message();
						message.what = RE_ADD_USER_TO_SERVER;
						logonHandler.sendMessageDelayed(message,2000);
					}
				}
			}else {
				// A failed reply retries after 2 s while fewer than ADD_USER_COUNT failures have
				// been retried.
				if(addUserCount < ADD_USER_COUNT) {
					addUserCount ++;
					Message message = new Message();
					message.what = RE_ADD_USER_TO_SERVER;
					logonHandler.sendMessageDelayed(message,2000);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/** 
	* @Title: compareSipInfo  
	* @Description: 对比sip服务器信息,并作出相应的登陆逻辑操作
	* @param @param sipInfos     
	* @return void   
	* @throws 
	*/
	private void compareSipInfo(List<SipInfo> sipInfos) {
		// Reconciles sipArray with the server's list in three steps: servers gone, servers
		// changed, servers new; then requests a relogon and updates sipArray.
		List<SipInfo> addList = new ArrayList<SipInfo>();
		List<SipInfo> deleteList = new ArrayList<SipInfo>();

		if(sipArray == null || sipArray.size() == 0) {
			sipArray = BusinessController.getInstance().getSipListCfg();
		}

		boolean isExist = false;
		long pRet = -1;
		for(SipInfo localSipInfo:sipArray) {
			isExist = false;
			for(SipInfo sipInfo:sipInfos) {
				if(localSipInfo.getStrServerId().equals(sipInfo.getStrServerId())) {
					isExist = true;
					break;
				}
			}

			// A server that is gone: its hosts are logged off and their server id cleared, and its
			// configuration is deleted.
			if(!isExist) {
				for(Host host:hosts) {
					if(host == null)
						continue;

					if(host.getServerId() != null && host.getServerId().equals(localSipInfo.getStrServerId())) {
						logoffHost(host.getStrId());
						host.setServerId("");
						pRet = BusinessController.getInstance().updateLocalP2pHostServerid(host);
						if(pRet != 0) {
							L.e("buss_update_local_p2p_host_serverid --- fail");
						}
					}
				}

				BusinessControllerEx.getInstance().deleteLocalSipServerInfo(localSipInfo);
				if(sipInitSuccess) {
					// Entries sharing the removed server's handle under another id are reset and
					// dropped, since logging off that handle ends their connection too.
					Iterator<SipInfo> iterator = logonServerDic.values().iterator();
					SipInfo otherLogonSipInfo;
					while (iterator.hasNext()) {
						otherLogonSipInfo = iterator.next();
						if(otherLogonSipInfo == null) {
							continue;
						}
						if(otherLogonSipInfo.getServerFd() != -1) {
							if(otherLogonSipInfo.getServerFd() == localSipInfo.getServerFd() &&
								!otherLogonSipInfo.getStrServerId().equals(localSipInfo.getStrServerId())) {
								otherLogonSipInfo.setServerFd(-1);
								otherLogonSipInfo.setLogonState(0);
								iterator.remove();
							}
						}
					}

					// The server's own entry is reset and dropped only when the SDK confirms the
					// logoff.
					if(BusinessControllerEx.getInstance().sdkLogoffSipServer(localSipInfo.getServerFd())) {
						localSipInfo.setServerFd(-1);
						localSipInfo.setLogonState(0);
						logonServerDic.remove(localSipInfo.getStrServerId());
					}
				}
				deleteList.add(localSipInfo);
			}
		}

		for(SipInfo sipInfo:sipInfos) {
			isExist = false;

			for(SipInfo localSipInfo:sipArray) {
				if(sipInfo.getStrServerId().equals(localSipInfo.getStrServerId())) {
					isExist = true;
					// A server whose SIP or STUN address or port changed is updated, logged off
					// and logged on again, reusing a live connection to the same SIP address and
					// port when one exists.
					if(!sipInfo.getStrSipIp().equals(localSipInfo.getStrSipIp())
						|| sipInfo.getSipPort() != localSipInfo.getSipPort()
						|| !sipInfo.getStrStunIp().equals(localSipInfo.getStrStunIp())
						|| sipInfo.getStunPort() != localSipInfo.getStunPort()) {
						BusinessControllerEx.getInstance().updateSipInfo(sipInfo);
						if(sipInitSuccess) {
							Iterator<SipInfo> iterator = logonServerDic.values().iterator();
							SipInfo otherLogonSipInfo;
							while (iterator.hasNext()) {
								otherLogonSipInfo = iterator.next();
								if(otherLogonSipInfo == null) {
									continue;
								}
								if(otherLogonSipInfo.getServerFd() != -1) {
									if(otherLogonSipInfo.getServerFd() == localSipInfo.getServerFd() &&
											!otherLogonSipInfo.getStrServerId().equals(localSipInfo.getStrServerId())) {
										otherLogonSipInfo.setServerFd(-1);
										otherLogonSipInfo.setLogonState(0);
										iterator.remove();
									}
								}
							}

							if(BusinessControllerEx.getInstance().sdkLogoffSipServer(localSipInfo.getServerFd())) {
								localSipInfo.setServerFd(-1);
								localSipInfo.setLogonState(0);
								logonServerDic.remove(localSipInfo.getStrServerId());
								boolean isExistLogin = checkExistLoginServer(sipInfo);
								if(isExistLogin) {
									logonServerDic.put(sipInfo.getStrServerId(),sipInfo);
								}else {
									int logonFd = BusinessControllerEx.getInstance().sdkLoginSipServer(sipInfo);
									if(logonFd != -1) {
										sipInfo.setServerFd(logonFd);
										logonServerDic.put(sipInfo.getStrServerId(),sipInfo);
									}
								}
							}
						}
					}
					break;
				}
			}

			// A new server is saved and, once the SDK is ready, logged on or attached to an
			// existing connection with the same address and port.
			if(!isExist) {
				BusinessControllerEx.getInstance().addLocalSipServerInfo(sipInfo);
				addList.add(sipInfo);
				if(sipInitSuccess) {
					boolean isExistLogin = checkExistLoginServer(sipInfo);
					if(isExistLogin) {
						logonServerDic.put(sipInfo.getStrServerId(),sipInfo);
					}else {
						int logonFd = BusinessControllerEx.getInstance().sdkLoginSipServer(sipInfo);
						if(logonFd != -1) {
							sipInfo.setServerFd(logonFd);
							logonServerDic.put(sipInfo.getStrServerId(),sipInfo);
						}
					}
				}
			}
		}

		// Hosts are relogged in every case, since their server may have changed.
		setThreadLoopType(2);
		sipArray.addAll(addList);
		sipArray.removeAll(deleteList);
	}
	
	/** 
	* @Title: checkExistLoginServer  
	* @Description: 检查是否有相同的SIP连接服务器 
	* @param @param sipInfo
	* @param @return     
	* @return boolean   
	* @throws 
	*/
	private boolean checkExistLoginServer(SipInfo sipInfo) {
		// Looks for a logged-on entry with the same SIP address and port; when found, its live
		// handle is copied into sipInfo so both share one connection.
		boolean isExist = false;
		for(SipInfo otherLogonSipInfo:logonServerDic.values()) {
			if(otherLogonSipInfo == null) {
				continue;
			}
			if(sipInfo.getStrSipIp().equals(otherLogonSipInfo.getStrSipIp()) &&
				sipInfo.getSipPort() == otherLogonSipInfo.getSipPort()) {
				isExist = true;
				if(otherLogonSipInfo.getServerFd() != -1) {
					sipInfo.setServerFd(otherLogonSipInfo.getServerFd());
				}
				break;
			}
		}
		return isExist;
	}

	/**
	 * Resets both retry counters before a fresh add-user request; the timed retries call
	 * startAddUserToServer directly so the counters keep their values.
	 */
	public void addUserToServer() {
		addUserToSipCount = 0;
		addUserCount = 0;
		startAddUserToServer();
	}

	/**
	 * Only one add-user request is kept; an older one is stopped first.
	 */
	private void startAddUserToServer() {
		if(addUserToServerFd != -1) {
			BusinessController.getInstance().stopTaskEx(addUserToServerFd);
			addUserToServerFd = -1;
		}

		addUserToServerFd = BusinessController.getInstance().addUserToServer(messageCallBack);
		if(addUserToServerFd == -1) {
			return;
		}

		if(BusinessController.getInstance().startTask(addUserToServerFd) != 0) {
			L.e("addUserToServerFd != 0");
			return;
		}
	}
	
	/** 
	* @Title: logoffP2PDevice  
	* @Description: 注销P2P设备的登陆 
	* @param     
	* @return void   
	* @throws 
	*/
	public void logoffP2PDevice() {
		// Logs off every P2P-type host and resets its connection types to P2P, ready for the
		// relogon that follows.
		for (Host host : hosts) {
			if (host.getiConnType() != Enum.ConnType.P2P.getValue()) {
				continue;
			}
			host.setiCurConntype(Enum.ConnType.P2P.getValue());
			host.setiSubConnType(Enum.ConnType.P2P.getValue());
			logoffHost(host.getStrId());
		}
	}
	
	/** 
	* @Title: setSipServerState  
	* @Description: 设置SIP服务器的状态  
	* @param @param isOnline
	* @param @param ret     
	* @return void   
	* @throws 
	*/
	private void setSipServerState(boolean isOnline,int ret) {
		// Sets the state of every entry sharing handle ret, because several server ids can share
		// one connection.
		Iterator<SipInfo> iterator = logonServerDic.values().iterator();
		SipInfo sipInfo;
		while (iterator.hasNext()) {
			sipInfo = iterator.next();
			if(sipInfo.getServerFd() == ret) {
				sipInfo.setLogonState(isOnline?1:-1);
			}
		}
	}

	/** 
	 * @Title: logonAllSipServer  
	 * @Description: 登陆所有的sip服务器接口   
	 * @param 设定文件 
	 * @return void   
	 * @throws 
	 */
	public void logonAllSipServer() {
		// For each configured server without an entry, attach it to an existing connection with
		// the same address and port or log it on; an entry whose handle is -1 is logged on again
		// unless a matching live connection is found.
		if (sipArray == null) {
			return;
		}
		for (SipInfo sipInfo:sipArray) {
			String key = sipInfo.getStrServerId();
			SipInfo logoned = logonServerDic.get(key);
			if(logoned == null) {
				//如果没有找到之前的登陆关系，重新去登陆sip服务器
				if(checkExistLoginServer(sipInfo) && sipInfo.getServerFd() != -1) {
					logonServerDic.put(sipInfo.getStrServerId(),sipInfo);
				}else {
					int serverFd = BusinessControllerEx.getInstance().sdkLoginSipServer(sipInfo);
					if(serverFd != -1) {
						sipInfo.setServerFd(serverFd);
						logonServerDic.put(sipInfo.getStrServerId(),sipInfo);
					}
				}
			}else {
				//如果可以找到，并且没有登陆之前的有效server_fd,则重新登陆
				if(logoned.getServerFd() == -1 && !checkExistLoginServer(logoned)) {
					int serverFd = BusinessControllerEx.getInstance().sdkLoginSipServer(logoned);
					if(serverFd != -1) {
						logoned.setServerFd(serverFd);
					}
				}
			}
		}
	}
	
	/**
	 * Linear search of the configured servers; returns null when the id is unknown.
	 */
	public SipInfo getSipInfoWithServerId(String strServerId) {
		for(SipInfo sip:sipArray) {
			if(sip.getStrServerId().equals(strServerId)) {
				return sip;
			}
		}

		return null;
	}
	
	/**
	 * Keeps one entry per handle in the map keyed by handle text. Example: servers A and B share
	 * handle 7: A is stored under "7"; for B the lookup finds "7", so B is reset to -1 and state 0
	 * and handle 7 is logged off only once.
	 */
	private void checkSameServerFd(Map<String, SipInfo> logonServerdDic, SipInfo sipInfo) {
		for(String key:logonServerdDic.keySet()) {
			if(key == null || "".equals(key))
				continue;
			SipInfo cacheSipInfo = logonServerdDic.get(String.valueOf(sipInfo.getServerFd()));
			if(cacheSipInfo == null) {
				logonServerdDic.put(String.valueOf(sipInfo.getServerFd()),sipInfo);
				break;
			}
			if(sipInfo.getServerFd() == cacheSipInfo.getServerFd())
			{
				sipInfo.setServerFd(-1);
				sipInfo.setLogonState(0);
				break;
			}
		}
	}
	
	/** 
	* @Title: logoffAllActiveModeDevice  
	* @Description: 注销所有的主动连接的设备  
	* @param 设定文件 
	* @return void   
	* @throws 
	*/
	private void logoffAllActiveModeDevice() {
		// Logs off active-mode devices, then rewrites their directory-server details; the relogon
		// pass logs them on through the new server.
		for(Host host:hosts) {
			if(host.getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()) {
				logoffHost(host.getStrId());
			}
		}
		checkHostDirectoryInfo(hosts);
	}
	
	/** 
	* @Title: checkHostDirectoryInfo  
	* @Description: 目录服务器信息变化时，更新主动连接设备的地址等信息
	* @param @param localHosts     
	* @return void   
	* @throws 
	*/
	private void checkHostDirectoryInfo(List<Host> localHosts) {
		// Checks the current directory settings and needs a non-empty IP, username and password;
		// otherwise nothing is changed.
		if(localHosts == null || localHosts.size() == 0) {
			return;
		}

        if(directoryServerCfg == null){
            directoryServerCfg = AppUtils.getActiveModeParam(context);
        }
		
		if("".equals(directoryServerCfg.getDirectoryServerIp())) {
			L.e("strlen(directory_cfg.directory_server_ip) <= 0");
			return;
		}

		if("".equals(directoryServerCfg.getDirectoryServerUsername())) {
			L.e("strlen(directory_cfg.directory_server_username) <= 0");
			return;
		}

		if("".equals(directoryServerCfg.getDirectoryServerPassword())) {
			L.e("strlen(directory_cfg.directory_server_password) <= 0");
			return;
		}
		
		for(Host host:hosts) {
			if(host.getiSubConnType() != Enum.SubConnType.ACTIVE.getValue()) {
				continue;
			}

			// Hosts that already match the settings are left alone.
			if(directoryServerCfg.getDirectoryServerIp().equals(host.getStrAddress())
				&& host.getiPort() == directoryServerCfg.getDirectoryServerPort()
				&& directoryServerCfg.getDirectoryServerUsername().equals(host.getStrServerUsername())
				&& directoryServerCfg.getDirectoryServerPassword().equals(host.getStrServerPassword())) {
				continue;
			}
			host.setStrAddress(directoryServerCfg.getDirectoryServerIp());
			host.setiPort(directoryServerCfg.getDirectoryServerPort());
			host.setStrServerUsername(directoryServerCfg.getDirectoryServerUsername());
			host.setStrServerPassword(directoryServerCfg.getDirectoryServerPassword());
			long pRet = BusinessControllerEx.getInstance().sdkAddModifyLocalDDNSHost(host,true,messageCallBack);
			// A failed save request ends the loop, so later active-mode hosts keep their old
			// details until the next call.
			if(pRet == -1) {
				return;
			}

			if(BusinessController.getInstance().startTask(pRet) != 0) {
				L.e("BusinessController getInstance] startTask:ddnsModifyFd] failed");
			}
			modifyActiveModeDic.put(pRet,host);
		}
	}
	
	/** 
	* @Title: logoffSipServer  
	* @Description: 注销SIPServer   
	* @param @param dicServerFd     
	* @return void   
	* @throws 
	*/
	private void logoffSipServer(Map<String,SipInfo> dicServerFd) {
		// Logs off each handle in the map and resets its entry.
		for(SipInfo i:dicServerFd.values()) {
			if(i == null) {
				continue;
			}
			BusinessControllerEx.getInstance().sdkLogoffSipServer(i.getServerFd());
			i.setServerFd(-1);
			i.setLogonState(0);

		}
	}
	
	/** 
	* @Title: logoffAllSipServer  
	* @Description: 登出所有的SipServer   
	* @param 设定文件 
	* @return void   
	* @throws 
	*/
	public void logoffAllSipServer() {
		// Collects live entries into a map keyed by handle, so a connection shared by several
		// server ids is logged off only once, then empties the logged-on map.
		Map<String,SipInfo> dicServerId = new HashMap<String, SipInfo>();
		for(SipInfo sipInfo:logonServerDic.values()) {
			if(sipInfo == null) {
				continue;
			}
			if(sipInfo.getStrServerId() == null || "".equals(sipInfo.getStrServerId())) {
				continue;
			}
			if(sipInfo.getServerFd() == -1) {
				continue;
			}

			if(dicServerId.size() == 0) {
				dicServerId.put(String.valueOf(sipInfo.getServerFd()),sipInfo);
			}else {
				checkSameServerFd(dicServerId,sipInfo);
			}
		}
		logoffSipServer(dicServerId);
		logonServerDic.clear();
	}
	
	/**
	 * Records the query under its task handle; the reply branch in MessageNotify may move the host
	 * to another SIP server.
	 */
	private void getP2PHostInfoBeforeLogin(Host host) {
		String productId = host.getStrProductId();
		long getHostInfoFd = BusinessController.getInstance().getHostinfo(productId,messageCallBack);
		if(getHostInfoFd == -1) {
			return;
		}

		if(BusinessController.getInstance().startTask(getHostInfoFd) != 0) {
			return;
		}
		hostInfoFdDic.put(getHostInfoFd,host);
	}

	/** 告警图片下载线程 */
	public class DownloadImageTask extends Thread {
		private MfrmAlarmDetailController alarmDetailController;
		private MfrmFaceAlarmDetailController faceAlarmDetailController;
		private Handler handler;
		private Alarm lastAlarm;
		private MfrmAlarmManageController view;
		private List<Alarm> tempAlarms = new ArrayList<Alarm>();
		/**
		 * Handle of the single picture download in progress; MessageNotify compares replies with
		 * it, and next and download stop an older one before starting another.
		 */
		private long downloadFd = -1;

		/**
		 * Runs a Looper on this thread; the handler below exists only after this point, so earlier
		 * startTask and cancelTask calls are dropped.
		 */
		@Override
		public void run() {
			super.run();
			Looper.prepare();
			handler = new InnerHandler();
			Looper.loop();
		}

		public MfrmAlarmManageController getView() {
			return view;
		}

		public void setView(MfrmAlarmManageController view) {
			this.view = view;
		}

		private MfrmAlarmDetailController getAlarmDetailView() {
			return alarmDetailController;
		}

		public void setAlarmDetailView(MfrmAlarmDetailController alarmDetailController) {
			this.alarmDetailController = alarmDetailController;
		}

		private MfrmFaceAlarmDetailController getFaceAlarmDetailView() {
			return faceAlarmDetailController;
		}

		public void setFaceAlarmDetailView(MfrmFaceAlarmDetailController faceAlarmDetailController) {
			this.faceAlarmDetailController = faceAlarmDetailController;
		}

		private Alarm getLastAlarm() {
			return lastAlarm;
		}

		/**
		 * Clears recorded failures and stops the current download; alarms already queued stay but
		 * no further download starts.
		 */
		public void cancelTask() {
			if (handler != null) {
				handler.sendEmptyMessage(11);
			}
		}

		/**
		 * Queues a new batch on the download thread, which replaces the queue and clears earlier
		 * failures.
		 */
		public void startTask(List<Alarm> alarms) {
			if (handler != null) {
				Message message = Message.obtain();
				message.what = 12;
				message.obj = alarms;
				handler.sendMessage(message);
			}
		}

		/** 下载下一张本地不存在且未失败过的告警图片 */
		void next() {
			// Stops any current download, then starts the first alarm in the queue with no picture
			// on disk and no recorded failure. When download() returns early without recording a
			// failure, no reply follows and the chain stops until the next startTask.
			if (downloadFd != -1) {
				BusinessController.getInstance().stopTask(downloadFd);
				downloadFd = -1;
			}
			for (Alarm alarm : tempAlarms) {
				if (!isExist(alarm) && faildAlarms.get(alarm.getStrId()) == null) {
					lastAlarm = alarm;
					download(alarm);
					break;
				}
			}
		}

		/**
		 * Face alarms (type 15) check the big picture path, others the alarm picture path,
		 * matching the save paths used in download.
		 */
		private boolean isExist(Alarm alarm) {
			String path;
			if (alarm.getiAlarmTypeId() == 15) {
				path = AppMacro.IMAGE_PATH + alarm.getStrId() + "-big.jpg";
			} else {
				path = AppMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg";
			}
			File file = new File(path);
			return file.exists() && file.isFile();
		}

		private void download(Alarm alarm) {
			// Downloads only from a host that is held, logged on with a valid handle, online (1)
			// and recording-enabled.
			Host host = getHostById(alarm.getStrHostId());
			if (host == null) {
				return;
			}
			if (getLogonStatusById(host.getStrId()) == null) {
				L.e("DownloadImageTask  logonStatus == null");
				return;
			}
			if (getLogonFd(host.getStrId()) == -1) {
				L.e("DownloadImageTask  logonFd == -1");
				return;
			}
			if (host.getIsOnline() != 1) {
				L.e("DownloadImageTask host not online");
				return;
			}
			if (!host.isRecordEnable()) {
				return;
			}
			if (downloadFd != -1) {
				BusinessController.getInstance().stopTaskEx(downloadFd);
				downloadFd = -1;
			}
			if (alarm.getDtTime() == null) {
				// No alarm time means no picture can be located, so the alarm is marked failed.
				faildAlarms.put(alarm.getStrId(), alarm);
				return;
			}

			Client_DVR_TIME time = new Client_DVR_TIME(alarm.getDtTime());
			String fileName = "";
			String savePath;
			if (alarm.getiAlarmTypeId() == 15) {
				fileName = alarm.getFaceAlarmInfo().getBigFileName();
				savePath = AppMacro.IMAGE_PATH + alarm.getStrId() + "-big.jpg";
			} else {
				savePath = AppMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg";
			}

			int useTcp = LogonController.getInstance().getWhetherUseTcpByHostId(alarm.getStrHostId());
			// 联动抓图时高16位为告警通道，低16位为抓图通道
			int channel;
			// For a linked-snapshot alarm (type 5), the high 16 bits hold the one-based alarm
			// channel and the low 16 bits the one-based snapshot channel. Example: alarm channel 2
			// and snapshot channel 0 give (3 << 16) | 1 = 196609.
			if (alarm.getiAlarmTypeId() == 5 && alarm.getArrayLinkSnap().size() > 0) {
				channel = ((alarm.getiChannelNum() + 1) << 16) | (alarm.getArrayLinkSnap().get(0).intValue() + 1);
			} else {
				channel = alarm.getiChannelNum() + 1;
			}

			// The reply comes back through MessageNotify under downloadFd; a failed request or
			// start marks the alarm failed.
			downloadFd = BusinessController.getInstance().sdkGetPicture(savePath, fileName, alarm.getStrHostId(), channel,
					alarm.getiAlarmTypeId(), time, 20, useTcp == 1 ? 1 : 0, messageCallBack);
			if (downloadFd == -1) {
				faildAlarms.put(alarm.getStrId(), alarm);
				return;
			}

			if (BusinessController.getInstance().startTask(downloadFd) != 0) {
				faildAlarms.put(alarm.getStrId(), alarm);
			}
		}

		/**
		 * Runs on the download thread's Looper: 11 cancels, 12 starts a batch.
		 */
		private class InnerHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					// 取消下载
					case 11:
						faildAlarms.clear();
						if (downloadFd != -1) {
							BusinessController.getInstance().stopTask(downloadFd);
							downloadFd = -1;
						}
						break;
					// 开始下载
					case 12:
						List<Alarm> alarms = (List<Alarm>) msg.obj;
						SystemConfig systemConfig = BusinessController.getInstance().getSystemConfig();
						// When picture download is switched off in the system settings, the batch
						// is ignored.
						if (systemConfig != null && systemConfig.getDownload_picture() == 0) {
							return;
						}
						tempAlarms = alarms;
						faildAlarms.clear();
						next();
						break;
					default:
						break;
				}
			}
		}
	}
}
