/*
 * Runs a timed LAN discovery through the NetAdminController singleton and lists the devices it
 * finds in MfrmDeviceAutoSearchView. MyHandler drives the run: a delayed message starts discovery,
 * FindServerNotifyFun turns each reply into a P2P Host and posts it back, and a later message
 * stops discovery and shows the empty state if nothing was found. The activity is both the view's
 * delegate and the discovery delegate, and it clears the discovery delegate in onDestroy. hostlist
 * is the shared state: the view shows it, taps toggle selection on its items, and the returned
 * result is built from them.
 */
package com.mobile.device.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.NetAdminController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Searches the LAN for about 10 seconds (as the activation search does) and lists the devices
 * found. A tap hands one device back to the add screen (result FromType, "SelectHost"); in
 * multiple choice the selected devices, with the user and password asked for once, go back
 * together (result 2005, "SelectHosts").
 */
public class MfrmDeviceAutoSearchController extends BaseController implements
		MfrmDeviceAutoSearchView.MfrmDeviceAutoSearchDelegate, NetAdminController.NetAdminControllerDelegate {

	/**
	 * Result code of the multiple-choice return; a single tap returns addFromType instead.
	 */
	private final static int RESULT_SELECT_HOSTS = 2005;

	private MfrmDeviceAutoSearchView mfrmDeviceAutoSearchView;
	/**
	 * True between startup and closeup, so a repeated start or stop call does nothing.
	 */
	private boolean starDeviceSelfDiscoveryService = false;
	private Handler handler;
	private final List<Host> hostlist = new ArrayList<Host>();
	private boolean isMultipleChoice;
	/**
	 * Used as the result code of a single tap; after getBundleData it is 2001, 2006 or 2002.
	 */
	private int addFromType;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_auto_search_controller);
		mfrmDeviceAutoSearchView = (MfrmDeviceAutoSearchView) findViewById(R.id.device_device_mfrmdeviceautosearchview);
		mfrmDeviceAutoSearchView.setDelegate(this);
		handler = new MyHandler();
		// Registering before the first start message lets the search replies reach this activity.
		NetAdminController.GetInstance().setDelegate(this);
		mfrmDeviceAutoSearchView.loading();
		// Discovery starts after 1 s and stops at 11 s.
		handler.sendEmptyMessageDelayed(0, 1000);
		handler.sendEmptyMessageDelayed(2, 11000);
	}

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			addFromType = bundle.getInt("FromType");
		}
		// Any other value, including a missing extra read as 0, becomes 2002.
		if (addFromType != 2001 && addFromType != 2006) {
			addFromType = 2002;
		}
	}

	private void startSearch() {
		// Each start clears the results of any earlier run.
		hostlist.clear();
		if (!starDeviceSelfDiscoveryService) {
			starDeviceSelfDiscoveryService = true;
			// Startup, search mode, notify and seek run in this order, and only on the first
			// start.
			NetAdminController.GetInstance().NetAdminStartup();
			NetAdminController.GetInstance().NetAdminStartupSetSearchMode(1);
			NetAdminController.GetInstance().NetAdminSetNotify();
			NetAdminController.GetInstance().NetAdminSeekServers();
		}
	}

	private void stopSearch() {
		if (starDeviceSelfDiscoveryService) {
			starDeviceSelfDiscoveryService = false;
			NetAdminController.GetInstance().NetAdminCloseup();
		}
	}

	/** Message 0 starts discovery, 1 lists the host in msg.obj, 2 stops discovery. */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				startSearch();
			} else if (msg.what == 1) {
				// The no-data state is cleared even for a duplicate, which is then ignored.
				mfrmDeviceAutoSearchView.setNoData(false);
				Host host = (Host) msg.obj;
				// Devices are deduplicated by product id, so repeated replies from one device add
				// nothing.
				for (Host temp : hostlist) {
					if (temp.getStrProductId().equals(host.getStrProductId())) {
						return;
					}
				}
				hostlist.add(host);
				mfrmDeviceAutoSearchView.updateSearchList(hostlist, addFromType);
			} else if (msg.what == 2) {
				stopSearch();
				mfrmDeviceAutoSearchView.setSearchStop();
				// The empty state shows only when the whole run found nothing.
				if (hostlist.size() == 0) {
					mfrmDeviceAutoSearchView.setNoData(true);
				}
			}
		}
	}

	@Override
	public void FindServerNotifyFun(String IpAddr, String NewNetMask, String NewGateAddr, String NewDNS, String MacAddr,
									int iHttpPort, int iSdkPort, int DHCPenable, int iDeviceType, int iAIsCnt,
									int iVIsCnt, String DeviceId, String DeviceNane, String DeviceType) {
		// Every "ID" in the reported id is removed, so "ID123" becomes "123"; replies without an
		// id or an address are dropped.
		String id = DeviceId == null ? "" : DeviceId.replace("ID", "");
		if (TextUtils.isEmpty(id) || TextUtils.isEmpty(IpAddr)) {
			return;
		}
		Host h = new Host();
		h.setStrId(id);
		h.setAddress(IpAddr);
		h.setStrAddress(IpAddr);
		// The SDK port becomes the host port, and onClickBtnSure keeps it together with the
		// address.
		h.setiPort(iSdkPort);
		// The caption falls back to the id when the device reports no name.
		h.setStrCaption(TextUtils.isEmpty(DeviceNane) ? id : DeviceNane);
		h.setStrProductId(id);
		h.setStrQrcode(id);
		h.setStrOwnerId(AppMacro.APP_DEVICE_ID);
		h.setiChannelCount(iVIsCnt);
		h.setiConnType(ConnType.P2P.getValue());
		h.setStrDevTypeCaption(ConnType.P2P.getName());
		// Posted rather than applied here, so hostlist and the view change on the handler's thread
		// whatever thread this notify arrives on.
		handler.sendMessage(handler.obtainMessage(1, h));
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickAddNow() {
		List<Host> selected = getSelectedHosts();
		if (selected.size() == 0) {
			T.showShort(this, R.string.device_auto_search_not_select);
		} else {
			// The credentials dialog opens only when at least one device is selected.
			mfrmDeviceAutoSearchView.showDialog();
		}
	}

	private List<Host> getSelectedHosts() {
		List<Host> selected = new ArrayList<Host>();
		for (Host host : hostlist) {
			if (host.isSelect()) {
				selected.add(host);
			}
		}
		return selected;
	}

	@Override
	public void onClickMultipleChoice() {
		// Leaving multiple choice clears every selection first; the flag follows the view only
		// when setMultipleChoiceView returns true.
		if (isMultipleChoice) {
			for (Host host : hostlist) {
				host.setSelect(false);
			}
			if (mfrmDeviceAutoSearchView.setMultipleChoiceView(false)) {
				isMultipleChoice = false;
			}
		} else if (mfrmDeviceAutoSearchView.setMultipleChoiceView(true)) {
			isMultipleChoice = true;
		}
	}

	@Override
	public void onClickDeviceSearchListItem(Host host, int position) {
		// In multiple choice a tap toggles the item and the activity stays open.
		if (isMultipleChoice) {
			host.setSelect(!host.isSelect());
			mfrmDeviceAutoSearchView.updateSelectIndex();
			return;
		}
		Intent intent = new Intent();
		// A single tap returns the host as it was discovered, still a P2P host keyed by its device
		// id.
		intent.putExtra("SelectHost", host);
		setResult(addFromType, intent);
		finish();
	}

	/** The selected devices are added by their address (DDNS), with the typed user and password. */
	@Override
	public void onClickBtnSure(String userName, String pwd) {
		List<Host> selected = getSelectedHosts();
		for (Host host : selected) {
			// Each selected host is changed in place into a DDNS host with a new 32-character id,
			// keeping the discovered address and SDK port.
			host.setStrId(UUID.randomUUID().toString().replace("-", ""));
			host.setiConnType(ConnType.DDNS.getValue());
			host.setiSubConnType(SubConnType.IPDOMAIN.getValue());
			host.setStrDevTypeCaption(ConnType.DDNS.getName());
			host.setUsername(userName);
			host.setPassword(pwd);
		}
		mfrmDeviceAutoSearchView.closeDialog();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The list is an ArrayList, which is Serializable, so this cast holds.
		bundle.putSerializable("SelectHosts", (Serializable) selected);
		intent.putExtras(bundle);
		setResult(RESULT_SELECT_HOSTS, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopSearch();
		// Dropping pending messages keeps a delayed start message from reopening discovery after
		// the activity is gone.
		handler.removeCallbacksAndMessages(null);
		NetAdminController.GetInstance().setDelegate(null);
	}

	@Override
	public void MessageNotify(long fd, String strJson, int arg2, int arg3) {

	}

	@Override
	public void MainNotifyFun(int fd, int event, String msg, int bytesRead, Object obj) {

	}
}
