/*
 * Shows the host list from LogonController and routes the list's actions to other screens or to
 * BusinessController tasks. Deletion works as a queue: deleteHosts feeds deleteNextHost one host
 * at a time, and MessageNotify advances or drops the queue according to each task's ret. Results
 * from screens opened with DEVICE_LIST_REQUEST_CODE refresh the list and may start playback or add
 * hosts, and the add tasks are tracked in addHostFds. The broadcast receiver, the
 * BindDeviceManager delegate and any running delete task are released in onDestroyView.
 */
package com.mobile.device.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.EasyLive.R;
import com.mobile.cloud.cloud.MfrmCloudManageController;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.base.BindDeviceManager;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list of the home screen (MainActivity switches to it). It lists LogonController's
 * hosts in MfrmDeviceManagerView, opens the add, edit, details, sync, share and remote setting
 * screens, deletes hosts through BusinessController, and refreshes on the
 * "com.mobile.device.device" broadcast that the sync and the logon code send.
 */
public class MfrmDeviceManageController extends BaseFragmentController implements
		MfrmDeviceManagerView.MfrmDeviceManagerViewDelege, BindDeviceManager.BindDeviceManagerDelegete {

	/**
	 * The share and remote setting screens are started by name, so that this fragment (which
	 * MainActivity needs) does not wait for those screens to build.
	 */
	private final static String QRCODE_SHARE_CONTROLLER = "com.mobile.device.device.share.MfrmQRCodeShareController";
	private final static String REMOTE_SETTING_CONTROLLER = "com.mobile.device.remotesetting.MfrmRemoteSettingMenuController";
	/** Request code of the screens opened from the list; their result codes tell what happened. */
	private final static int DEVICE_LIST_REQUEST_CODE = 15;
	/** Result codes of MfrmAddDeviceController and MfrmDeviceSyncController. */
	private final static int BACK_FROM_SYNC_SUCCESS = 10;
	private final static int BACK_FROM_CLICK_SAVE = 20;
	private final static int BACK_FROM_CLICK_PREVIEW = 30;
	/**
	 * Same value that the auto search returns with its "SelectHosts" list.
	 */
	private final static int BACK_FROM_SELECT_HOSTS = 2005;

	private MfrmDeviceManagerView mfrmDeviceManagerView;
	/**
	 * -1 when no delete task is running.
	 */
	private long deleteHostFd = -1;
	/** Hosts still to delete, one task at a time; the head is the one deleteHostFd runs for. */
	private final List<Host> deleteHosts = new ArrayList<Host>();
	/** Tasks adding the devices that the LAN search handed back by their address. */
	private final List<Long> addHostFds = new ArrayList<Long>();
	private BroadcastReceiver deviceListReceiver;
	/**
	 * Kept so that a tip set before the view exists is applied in onCreateViewFunc.
	 */
	private boolean networkTipVisible;

	@Override
	protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_device_manage_controller, null);
		mfrmDeviceManagerView = (MfrmDeviceManagerView) view.findViewById(R.id.device_device_mfrmdevicemanagerview);
		mfrmDeviceManagerView.setDelegate(this);
		BindDeviceManager.getInstance().setDelegete(this);
		// The SDK list is read into LogonController before the view receives it.
		LogonController.getInstance().updateHostList();
		mfrmDeviceManagerView.setDeviceListData(LogonController.getInstance().getAllHostList());
		mfrmDeviceManagerView.setRefreshEnable(true);
		mfrmDeviceManagerView.setNetworkTipVisibility(networkTipVisible);
		registerDeviceListReceiver();
		return view;
	}

	@Override
	protected void getBundleData() {

	}

	private void registerDeviceListReceiver() {
		deviceListReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Refreshes on either signal; other broadcasts on this action are ignored.
				if (intent.getBooleanExtra("isNeedRefresh", false) || intent.getIntExtra("type", 0) == 3) {
					refreshDeviceList();
					mfrmDeviceManagerView.stopRefreshLayout();
				}
			}
		};
		// Unregistered in onDestroyView; until then the receiver refreshes this fragment's view.
		LocalBroadcastManager.getInstance(InitApplication.getInstance())
				.registerReceiver(deviceListReceiver, new IntentFilter("com.mobile.device.device"));
	}

	/** Reads the hosts again from the SDK into LogonController's list and shows it. */
	public void refreshDeviceList() {
		LogonController.getInstance().updateHostList();
		// The view is null before it is created; in that case only LogonController's list is
		// refreshed.
		if (mfrmDeviceManagerView != null) {
			mfrmDeviceManagerView.updateList(LogonController.getInstance().getAllHostList());
		}
	}

	/** MainActivity calls this when the network goes down (true) or comes back (false). */
	public void setNetworkTipVisibility(boolean visible) {
		networkTipVisible = visible;
		if (mfrmDeviceManagerView != null) {
			mfrmDeviceManagerView.setNetworkTipVisibility(visible);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshDeviceList();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mfrmDeviceManagerView != null) {
			mfrmDeviceManagerView.cleanTimer();
			mfrmDeviceManagerView.hideMoreOptions();
		}
		if (deviceListReceiver != null) {
			LocalBroadcastManager.getInstance(InitApplication.getInstance()).unregisterReceiver(deviceListReceiver);
			deviceListReceiver = null;
		}
		// Clears the delegate only if this fragment still holds it, so a newer holder is not cut
		// off.
		if (BindDeviceManager.getInstance().deviceManagerDelegete == this) {
			BindDeviceManager.getInstance().setDelegete(null);
		}
		// A pending delete is stopped, and the rest of the queue is left undone.
		if (deleteHostFd != -1) {
			BusinessController.getInstance().stopTaskEx(deleteHostFd);
			deleteHostFd = -1;
		}
	}

	@Override
	public void onClickDeviceClound(Host curHost) {
		mfrmDeviceManagerView.hideMoreOptions();
		if (curHost == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), MfrmCloudManageController.class);
		intent.putExtra("Host", curHost);
		startActivity(intent);
	}

	@Override
	public void onClickDeviceErcodeImage() {

	}

	@Override
	public void onClickDeleteDevice(int position, Host host) {
		if (host == null) {
			L.e("host == null");
			return;
		}
		List<Host> hosts = new ArrayList<Host>();
		hosts.add(host);
		deleteHosts(hosts);
	}

	@Override
	public void onClickDelMoreDevice(List<Host> hosts) {
		deleteHosts(hosts);
	}

	private void deleteHosts(List<Host> hosts) {
		if (hosts == null || hosts.size() <= 0) {
			return;
		}
		// The hosts are copied into the queue, so a new delete request replaces any queue still
		// pending.
		deleteHosts.clear();
		deleteHosts.addAll(hosts);
		mfrmDeviceManagerView.circleProgressBarView.showProgressBar();
		deleteNextHost();
	}

	/** Starts the delete of the head of deleteHosts; when none is left, ends the selection. */
	private void deleteNextHost() {
		if (deleteHosts.isEmpty()) {
			mfrmDeviceManagerView.circleProgressBarView.hideProgressBar();
			mfrmDeviceManagerView.hideDelSelectDevice();
			mfrmDeviceManagerView.setRefreshEnable(true);
			refreshDeviceList();
			return;
		}
		Host host = deleteHosts.get(0);
		// The host is logged off before its delete task starts.
		LogonController.getInstance().logoffHost(host.getStrId());
		// At most one delete task runs at a time; any earlier one is stopped first.
		if (deleteHostFd != -1) {
			BusinessController.getInstance().stopTaskEx(deleteHostFd);
			deleteHostFd = -1;
		}
		deleteHostFd = BusinessController.getInstance().deleteHost(host.getStrId(), messageCallBack);
		// If the task cannot be created or started, the queue is dropped, and the recursive call
		// finds it empty and closes the progress bar and the selection.
		if (deleteHostFd == -1 || BusinessController.getInstance().startTask(deleteHostFd) != 0) {
			deleteHostFd = -1;
			deleteHosts.clear();
			T.showShort(context, R.string.device_delete_failed);
			deleteNextHost();
		}
	}

	@Override
	public void MessageNotify(long fd, String strJson, int arg2, int arg3) {
		// fd is a long, so it is boxed and remove(Object) is called; an int here would call
		// remove(int) by index instead. Each finished add task refreshes the list.
		if (addHostFds.remove(fd)) {
			refreshDeviceList();
			return;
		}
		// Replies for any other task are ignored.
		if (fd != deleteHostFd || fd == -1) {
			return;
		}
		deleteHostFd = -1;
		int ret = -1;
		try {
			// A null or malformed reply throws and leaves ret at -1, which counts as a failure.
			ret = new JSONObject(strJson).getInt("ret");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example with three hosts: if the second delete fails, the first stays deleted, the queue
		// is cleared and the third is never tried.
		if (ret == 0) {
			if (!deleteHosts.isEmpty()) {
				deleteHosts.remove(0);
			}
		} else {
			deleteHosts.clear();
			T.showShort(context, R.string.device_delete_failed);
		}
		deleteNextHost();
	}

	@Override
	public void onClickDeviceEdit(Host host) {
		if (host == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), MfrmModifyDeviceController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		startActivityForResult(intent, DEVICE_LIST_REQUEST_CODE);
	}

	@Override
	public void onClickAddDevice() {
		Intent intent = new Intent(getActivity(), MfrmAddDeviceController.class);
		Bundle bundle = new Bundle();
		bundle.putInt("FromType", 2001);
		bundle.putBoolean("isFormVideoPlay", false);
		intent.putExtras(bundle);
		startActivityForResult(intent, DEVICE_LIST_REQUEST_CODE);
	}

	@Override
	public void onMoveDownRefresh() {
		// Sync and bind run first. When islogin() is not 0 the list refreshes at once; otherwise
		// the spinner is left for the broadcast receiver or hiddenDialog to stop.
		BindDeviceManager.getInstance().synchronizedAndBindDevice(false);
		if (BusinessController.getInstance().islogin() != 0) {
			refreshDeviceList();
			mfrmDeviceManagerView.stopRefreshLayout();
		}
	}

	@Override
	public void hideDelSelectDevice() {

	}

	@Override
	public void onClickDelDeviceSelect() {
		mfrmDeviceManagerView.showDelSelectDevice();
	}

	@Override
	public void onClickShareQRCode(Host curHost) {
		if (curHost == null) {
			return;
		}
		Intent intent = new Intent().setClassName(getActivity(), QRCODE_SHARE_CONTROLLER);
		intent.putExtra("Host", curHost);
		startActivity(intent);
	}

	@Override
	public void onClickCloudSyncDevice() {
		Intent intent = new Intent(getActivity(), MfrmDeviceSyncController.class);
		startActivityForResult(intent, DEVICE_LIST_REQUEST_CODE);
	}

	@Override
	public void onClickDeviceInfo(Host curHost) {
		mfrmDeviceManagerView.hideMoreOptions();
		if (curHost == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), MfrmDeviceDetailsController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", curHost);
		intent.putExtras(bundle);
		startActivityForResult(intent, DEVICE_LIST_REQUEST_CODE);
	}

	@Override
	public void onClickTipDetail() {
		startActivity(new Intent(getActivity(), MfrmNetworkTipDetailController.class));
	}

	@Override
	public void onClickPlayVideo(Host curHost) {
		mfrmDeviceManagerView.hideMoreOptions();
		if (curHost == null) {
			return;
		}
		playHost(curHost);
	}

	/** Opens the live view of the host on the home screen, as the add screen's preview does. */
	private void playHost(Host host) {
		// The host is handed to the video controller, and MainActivity switches to it when its
		// instance exists.
		VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, host);
		if (MainActivity.getInstanceActivity() != null) {
			MainActivity.getInstanceActivity().switchContent(VideoPlayViewController.getInstance());
		}
	}

	@Override
	public void onClickRemoteSetting(Host curHost) {
		mfrmDeviceManagerView.hideMoreOptions();
		if (curHost == null) {
			return;
		}
		Intent intent = new Intent().setClassName(getActivity(), REMOTE_SETTING_CONTROLLER);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", curHost);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != DEVICE_LIST_REQUEST_CODE) {
			return;
		}
		// Every result from these screens refreshes the list; other result codes, such as save or
		// sync success, get nothing more.
		LogonController.getInstance().updateHostList();
		LogonController.getInstance().checkNetWorkStatus();
		refreshDeviceList();
		if (resultCode == BACK_FROM_CLICK_PREVIEW && data != null) {
			Host host = (Host) data.getSerializableExtra("host");
			if (host != null) {
				// LogonController's copy of the newly added host is preferred, with the returned
				// host as the fallback.
				Host added = LogonController.getInstance().getHostById(host.getStrId());
				playHost(added != null ? added : host);
			}
		} else if (resultCode == BACK_FROM_SELECT_HOSTS && data != null) {
			@SuppressWarnings("unchecked")
			List<Host> hosts = (List<Host>) data.getSerializableExtra("SelectHosts");
			if (hosts != null) {
				for (Host host : hosts) {
					// DDNS hosts are added by an SDK task, and the list refreshes again as each
					// task reports; other hosts are added locally at once.
					if (host.getiConnType() == ConnType.DDNS.getValue()) {
						long fd = BusinessController.getInstance().addDDNSHost(host, messageCallBack);
						// A task that fails to start is not tracked, so no refresh waits on it.
						if (fd != -1 && BusinessController.getInstance().startTask(fd) == 0) {
							addHostFds.add(fd);
						}
					} else {
						BusinessController.getInstance().addLocalP2PHost(host);
					}
				}
				refreshDeviceList();
			}
		}
	}

	@Override
	public void showDialog() {
		if (mfrmDeviceManagerView != null) {
			mfrmDeviceManagerView.circleProgressBarView.showProgressBar();
		}
	}

	@Override
	public void hiddenDialog() {
		if (mfrmDeviceManagerView != null) {
			mfrmDeviceManagerView.circleProgressBarView.hideProgressBar();
			// Also ends a pull-to-refresh that onMoveDownRefresh left running.
			mfrmDeviceManagerView.stopRefreshLayout();
		}
	}
}
