/*
 * Runs a timed local-network discovery of devices, lists each new one it finds, and then logs in
 * to the device the user verifies and asks for its activation status. onCreateFunc registers this
 * controller with BusinessController and NetAdminController and posts delayed messages to
 * MyHandler: what 0 after 1 s starts the search and what 2 after 11 s stops it.
 * FindServerNotifyFun filters each discovery callback and posts a what 1 message, so the handler
 * adds new hosts to hostlist and refreshes the view on the handler's thread. onClickVerify starts
 * a login whose events reach MainNotifyFun, keyed by logonFd. A successful login requests the
 * activation config, and the JSON reply in MessageNotify opens either the activation screen or the
 * success screen.
 */
package com.mobile.mainframe.commontools.deviceactivation;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.DeviceActivation;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.NetAdminController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/zalrevio/activation/DMDeviceActivationSearchActivity")
public class MfrmDevActivationAutoSearchController extends
		BaseController implements MfrmDevActivationAutoSearchView.MfrmDeviceAutoSearchDelegate,
		NetAdminController.NetAdminControllerDelegate {

	/**
	 * View that shows progress and the host list; it calls back through
	 * MfrmDeviceAutoSearchDelegate.
	 */
	private MfrmDevActivationAutoSearchView mfrmDevActivationAutoSearchView;
	/**
	 * True between startSearch and stopSearch, so the NetAdmin startup and closeup sequences each
	 * run once per search.
	 */
	private boolean starDeviceSelfDiscoveryService = false;
	private Handler handler;
	/**
	 * Hosts found in the current search, kept unique by address and by product id; the view is
	 * handed this same list through updateSearchList.
	 */
	private List<Host> hostlist;
	private boolean isMultipleChoice;
	/**
	 * Handle of the current login, or -1 when there is none; MainNotifyFun ignores events for any
	 * other fd.
	 */
	private int logonFd = -1;
	/**
	 * Handle of the pending activation-status request, or -1; MessageNotify only acts on replies
	 * that carry this value.
	 */
	private long getActivationStatusFd = -1;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_activation_auto_search_controller);
		mfrmDevActivationAutoSearchView = (MfrmDevActivationAutoSearchView) findViewById(R.id.device_activation_auto_search_view);
		mfrmDevActivationAutoSearchView.setDelegate(this);
		handler = new MyHandler();
		hostlist = new ArrayList<Host>();
        // Both listeners are registered before the search is scheduled, so no login or discovery
        // callback is missed.
        BusinessController.getInstance().setMainNotifyListener(this);
		NetAdminController.GetInstance().setDelegate(this);
		mfrmDevActivationAutoSearchView.loading();
		delayedStartAndStopSearch();
	}

	@Override
	protected void getBundleData() {

	}
    
    
    /**
     * Snapshot of all hosts known to BusinessController, taken again on every resume.
     */
    List<Host> currentHosts;

	@Override
	protected void onResume() {
		super.onResume();
		currentHosts = BusinessController.getInstance().getAllHosts();
		MobclickAgent.onPageStart("\u5c40\u57df\u7f51\u641c\u7d22");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("\u5c40\u57df\u7f51\u641c\u7d22");
		MobclickAgent.onPause(this);
	}

	/**
	 * 方法说明 ：延时启动并停止局域网搜索
	 */
	public void delayedStartAndStopSearch() {
		// 延时启动搜索服务
		Message start = new Message();
		// The stop message at 11000 ms lands 10 s after the start at 1000 ms. Both go through
		// handler, so onDestroy can drop them with removeCallbacksAndMessages.
		start.what = 0;
		handler.sendMessageDelayed(start, 1000);

		// 设置10秒自动停止搜索局域网消息
		Message stop = new Message();
		stop.what = 2;
		handler.sendMessageDelayed(stop, 11000);
	}

	/**
	 * 开启局域网搜索
	 */
	public void startSearch() {
		// The list is cleared even when the service is already running, so a repeated start still
		// empties the old results.
		hostlist.clear();
		if (!starDeviceSelfDiscoveryService) {
			starDeviceSelfDiscoveryService = true;
			// Startup, search mode and notify registration come before NetAdminSeekServers, so
			// results found by the seek reach FindServerNotifyFun.
			NetAdminController.GetInstance().NetAdminStartup();
			NetAdminController.GetInstance().NetAdminStartupSetSearchMode(1);
			NetAdminController.GetInstance().NetAdminSetNotify();
			NetAdminController.GetInstance().NetAdminSeekServers();
		}
	}

	/**
	 * 关闭局域网搜索
	 */
	public void stopSearch() {
		if (starDeviceSelfDiscoveryService) {
			starDeviceSelfDiscoveryService = false;
			NetAdminController.GetInstance().NetAdminCloseup();
		}
	}

	/**
	 * Created on the thread that runs onCreateFunc, so every list change and view update here runs
	 * on that thread's looper.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes: 0 starts the search, 1 adds a found host in obj, and 2 stops the
			// search and shows the end state.
			if (msg.what == 0) {
				startSearch();
			}
			if (msg.what == 1) {
                // The no-data hint is hidden as soon as any discovery message arrives.
                mfrmDevActivationAutoSearchView
                        .setNoData(false);
				Host host =(Host)msg.obj;
				if (hostlist != null && hostlist.size() > 0) {
                    Iterator<Host> iterator = hostlist.iterator();
                    while (iterator.hasNext()) {
                        Host temp = iterator.next();
                        // A host whose product id is already listed ends handleMessage without
                        // adding it or refreshing the list.
                        if (temp.getStrProductId().equals(
                                host.getStrProductId())) {
                            return;
                        }
                    }
                }
				hostlist.add(host);
				mfrmDevActivationAutoSearchView.updateSearchList(hostlist,
						2002);
			}
			if (msg.what == 2) {
				stopSearch();
				mfrmDevActivationAutoSearchView.setSearchStop();
				// The no-data hint is shown only if nothing was found by the time the stop message
				// runs.
				if (hostlist.size() == 0) {
					mfrmDevActivationAutoSearchView.setNoData(true);
				}
			}
		}
	}

	@Override
	public void FindServerNotifyFun(String ip, String strServerName,
									String strMac, String strDNS, String strGateway, int flag, int port,
									int strSubnet, int version, int vefify, int enable, String deviceId,
									String operator, String strVideoInputChans) {
		Host h = new Host();
		// The product id is deviceId with every "ID" removed; for example "ID123" gives "123". A
		// result that is empty drops the device.
		String id = deviceId.replace("ID", "");

		if (TextUtils.isEmpty(id)) {
			return;
		}

		// Only devices reporting version 4 or 12 are listed; all others are ignored.
		if (version != 4 && version != 12) {
			return;
		}

		// The id stays blank until logonByDDNS assigns a random one for the login.
		h.setStrId("");
		h.setAddress(ip);
		h.setiPort(port);
		h.setStrCaption(id);
		h.setStrProductId(id);
		h.setStrOwnerId(AppMacro.APP_DEVICE_ID);
		// Found hosts start as P2P entries; onClickAddNow switches the selected ones to DDNS.
		h.setiConnType(com.mobile.common.macro.Enum.ConnType.P2P.getValue());
		h.setStrDevTypeCaption(com.mobile.common.macro.Enum.ConnType.P2P.getName());

		// Hosts whose address is already in hostlist are dropped before posting, and the handler
		// also checks for a duplicate product id.
		for (int i = 0; i < hostlist.size(); i++) {
			if (ip.equals(hostlist.get(i).getAddress())) {
				return;
			}
		}
		// The host is posted instead of being added here, so hostlist is only changed on the
		// handler's thread.
		Message add = new Message();
		add.obj = h;
		add.what = 1;
		handler.sendMessage(add);
	}

	@Override
	public void onClickDeviceSearchListItem(Host host, int position) {

	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickMultipleChoice() {
		// Leaving multi-choice clears every selection. The flag flips only when the view reports
		// that a list adapter exists.
		if (isMultipleChoice) {
			for (int i = 0; i < hostlist.size(); i++) {
				hostlist.get(i).setSelect(false);
			}
			if (mfrmDevActivationAutoSearchView.setMultipleChoiceView(false)) {
				isMultipleChoice = false;
			}
		} else {
			if (mfrmDevActivationAutoSearchView.setMultipleChoiceView(true)) {
				isMultipleChoice = true;
			}
		}
	}

	@Override
	public void onClickAddNow() {
		MobclickAgent.onEvent(this, "android_multi_add_btn_click", ViewMap.view(MfrmDevActivationAutoSearchController.class));
		List<Host> selectedHosts = new ArrayList<Host>();
		// Each selected host is switched to DDNS. The collected list only decides between the
		// "nothing selected" toast and showing the dialog.
		for (int i = 0; i < hostlist.size(); i++) {
			if (hostlist.get(i).isSelect()) {
				hostlist.get(i).setiConnType(
						com.mobile.common.macro.Enum.ConnType.DDNS.getValue());
				selectedHosts.add(hostlist.get(i));
			}
		}
		if (selectedHosts.size() == 0) {
			T.showShort(
					this,
					getResources()
							.getString(
									R.string.device_auto_search_not_select));
		} else {
			mfrmDevActivationAutoSearchView.showDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/** 如果扫描一直没停止，则需要停止 **/
		if (starDeviceSelfDiscoveryService) {
			stopSearch();
		}
		// Drops any pending start, stop or add message, so none of them runs against the destroyed
		// screen.
		handler.removeCallbacksAndMessages(null);
		if (hostlist.size() > 0) {
			hostlist.clear();
		}

        // Outstanding login and status tasks are stopped, and their handles reset, so their
        // callbacks no longer match.
        if(logonFd != -1){
            BusinessController.getInstance().stopTaskEx(logonFd);
            logonFd = -1;
        }

        if(getActivationStatusFd != - 1){
            BusinessController.getInstance().stopTaskEx(getActivationStatusFd);
            getActivationStatusFd = -1;
        }
	}

	@Override
	public void onClickVerify(Host host, String userName, String pwd) {
		// Stores the entered credentials on the host before logging in; a null host does nothing.
		if(host == null){
			return;
		}
		host.setUsername(userName);
		host.setPassword(pwd);
		mfrmDevActivationAutoSearchView.circleProgressBarView.showProgressBar();
		logonByDDNS(host);
	}

    @Override
    public void MainNotifyFun(int fd, int msgId, String msg, int ext1,
                              Object obj) {

        // Events from logins other than the current one are ignored.
        if(fd != logonFd){
            return;
        }
        switch (msgId) {
            case 3: // 登录成功
                L.i("EVENT_LOGIN_SUCCESS");
                // After login success the same fd is used to request the activation status.
                getDevctivationStatus(fd);
                break;
            case 4: // 登录失败
                // Codes 4, 47 and 48 all log off and switch the dialog to status 2, which the view
                // shows as a verify failure.
                logonOffDevice();
                mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
				mfrmDevActivationAutoSearchView.changeActivationStatus(2);
                L.i("SDKMacro.EVENT_LOGIN_FAILED");
                break;
            case 5: // 连接断开
                // On disconnect the login is released and the dialog is closed instead of showing
                // an error.
                logonOffDevice();
                mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
				mfrmDevActivationAutoSearchView.closeDialog();
                L.i("EVENT_LOGIN_DISCONNECT");
                break;
            case 47:
				logonOffDevice();
				mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
				mfrmDevActivationAutoSearchView.changeActivationStatus(2);
                break;
            case 48:
				logonOffDevice();
				mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
				mfrmDevActivationAutoSearchView.changeActivationStatus(2);
                break;
        }
    }

    private void logonOffDevice() {
		// Logs off at most once per login, because the handle is reset to -1.
		if(logonFd != -1){
			BusinessController.getInstance().sdkLogoffHost(logonFd);
			logonFd = -1;
		}
    }

    private void getDevctivationStatus(int fd) {
        // A handle of -1 means no login exists, so only the progress bar is cleared.
        if (fd == -1) {
			mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
            return;
        }
        // Any earlier status request is stopped, so at most one request is pending and
        // MessageNotify matches only the newest one.
        if (getActivationStatusFd != -1) {
            //stop previous task
            BusinessController.getInstance().stopTaskEx(getActivationStatusFd);
            getActivationStatusFd = -1;
        }
        DeviceActivation deviceActivation = new DeviceActivation();
        // The reply comes back to MessageNotify through messageCallBack; -1 means the request
        // could not be created.
        getActivationStatusFd = BusinessController.getInstance().sdkGetConfigEx(fd, 1, 90, deviceActivation, messageCallBack);
        if (getActivationStatusFd == -1) {
            L.e("devAbilityEnableFd == -1");
            mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
            return;
        }

        long taskId = BusinessController.getInstance().startTask(getActivationStatusFd);
        if (taskId != 0) {
            L.e("getActivationStatusFd startTask failed");
        }
    }

    private void logonByDDNS(Host host) {
        if (host == null) {
            return;
        }
        // A host with a null or empty address is not logged in.
        if (host.getAddress() == null || host.getAddress().equals("")) {
            return;
        }
        LogonHostInfo logonHostInfo = new LogonHostInfo();
		host.setServerPassword("QQQQ");
        logonHostInfo.type = 1;
        logonHostInfo.account_name = host.getServerUsername();
        logonHostInfo.account_passwd = host.getServerPassword();
        // The host's single port is used both as the DNS server port and as the device port.
        logonHostInfo.dns_server_port = host.getiPort();
        logonHostInfo.port = host.getiPort();
        logonHostInfo.nvs_ip = host.getAddress();
        logonHostInfo.username = host.getUsername();
        logonHostInfo.password = host.getPassword();
        // Each attempt gets a new 32-character hex id, a UUID with its dashes removed, which is
        // passed as the host id for the login.
        host.setStrId(UUID.randomUUID().toString().replace("-", ""));
        // Only the handle is stored here; success or failure arrives later in MainNotifyFun,
        // matched by this fd.
        logonFd = BusinessController.getInstance().sdkLogonHostByType(-1,
                host.getStrId(), com.mobile.common.macro.Enum.ConnType.DDNS.getValue(),
                0, logonHostInfo);
    }

	@Override
	public void getDevctivationStatus() {
		// Reached from the dialog's retry mode: requests the status again over the login that
		// already exists.
		mfrmDevActivationAutoSearchView.circleProgressBarView.showProgressBar();
		getDevctivationStatus(logonFd);
	}

	@Override
	public void MessageNotify(long fd, String content, int arg1, int arg2) {
        if(fd == getActivationStatusFd){
			mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
			// An empty reply is shown as status -1, which the view treats as a failed status
			// request with a retry button.
			if(content == null || "".equals(content)){
				mfrmDevActivationAutoSearchView.changeActivationStatus(-1);
				return;
			}

			try {
				JSONObject jsonObject = new JSONObject(content);
				// A missing "ret" throws JSONException and is also shown as status -1.
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					JSONObject contentObj = jsonObject.getJSONObject("content");
					// optInt gives 0 when "activation" is absent, so such a reply goes to the
					// activation screen.
					int activation = contentObj.optInt("activation");
					mfrmDevActivationAutoSearchView.closeDialog();
					if(activation == 1){
						// An activated device is logged off before the success screen opens;
						// otherwise the login stays open for the activation screen.
						logonOffDevice();
						gotoActivationSuccessView();
					}else {
						gotoActivationView();
					}
					// The search is stopped once a status reply has been handled successfully.
					stopSearch();
				}else{
					mfrmDevActivationAutoSearchView.changeActivationStatus(-1);
				}
			} catch (JSONException e) {
				mfrmDevActivationAutoSearchView.changeActivationStatus(-1);
				e.printStackTrace();
			}
		}
	}

	private void gotoActivationView(){
		Intent intent = new Intent(this, MfrmDevActivationActivity.class);
		// The activation screen receives the open login handle and continues over that session.
		intent.putExtra("logonFd", logonFd);
		startActivity(intent);
	}

	private void gotoActivationSuccessView(){
		Intent intent = new Intent(this, DeviceActivationSuccessController.class);
		intent.putExtra("isSuccess", true);
		startActivity(intent);
	}
}
