/*
 * Shows one Host taken from the bundle and runs a single asynchronous version check for it.
 * checkVersion builds the current DeviceVersion from the host's fields, shows the kernel version
 * and starts a haveNewVersion task, keeping its fd in newVersionFd. MessageNotify matches the
 * reply to that fd, parses it into latestVersion and hasNewVersion and updates the view.
 * onClickDeviceVersion reads those two fields to choose between a toast and the version screen,
 * and onDestroy stops the task if its reply has not come yet.
 */
package com.mobile.device.device;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.DeviceVersion;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;

import org.json.JSONObject;

/**
 * Shows one host's details (name, connection type, ID, version) in MfrmDeviceDetailsView, asks
 * the SDK whether a newer version exists (as LogonController does) and, when one does, opens the
 * version screen with the host, its current version and the newer one. The list opens it with the
 * host under "Host".
 */
public class MfrmDeviceDetailsController extends BaseController implements MfrmDeviceDetailsView.MfrmDeviceDetailsDelegate {

	private MfrmDeviceDetailsView mfrmDeviceDetailsView;
	private Host host;
	private DeviceVersion curVersion;
	private DeviceVersion latestVersion;
	private boolean hasNewVersion;
	/**
	 * -1 means no check is running; it is reset to -1 when the reply arrives or when the task
	 * cannot start.
	 */
	private long newVersionFd = -1;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_details_controller);
		mfrmDeviceDetailsView = (MfrmDeviceDetailsView) findViewById(R.id.device_device_mfrmdevicedetailsview);
		mfrmDeviceDetailsView.setDelegate(this);
		// host is null when no bundle came, and checkVersion then does nothing.
		mfrmDeviceDetailsView.setHost(host);
		mfrmDeviceDetailsView.setDeviceVersionInfo(false);
		if (host != null && host.getiConnType() == ConnType.DDNS.getValue()) {
			mfrmDeviceDetailsView.setDDNSDisaper();
		}
		checkVersion();
	}

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			L.e("bundle == null");
			return;
		}
		host = (Host) bundle.getSerializable("Host");
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickDeviceName() {

	}

	/** The device's own version, shown, and the SDK's check for a newer one of its type. */
	private void checkVersion() {
		if (host == null) {
			return;
		}
		// Gson fills DeviceVersion by matching these property names, so a renamed key leaves the
		// matching field unset.
		JsonObject cur = new JsonObject();
		cur.addProperty("dev_type", host.getDevPMValue());
		cur.addProperty("version", host.getStrKernelVersion());
		cur.addProperty("ieType", host.getIeType());
		cur.addProperty("ieVersion", host.getStrIeVersion());
		cur.addProperty("wgType", host.getWgType());
		cur.addProperty("wgVersion", host.getWgVersion());
		cur.addProperty("uiType", host.getUiType());
		cur.addProperty("uiVersion", host.getStrUIVersion());
		curVersion = new Gson().fromJson(cur, DeviceVersion.class);
		mfrmDeviceDetailsView.setDeviceInfo(host.getStrKernelVersion());
		newVersionFd = BusinessController.getInstance().haveNewVersion(host.getDevPMValue(),
				host.getStrKernelVersion(), host.getIeType(), host.getStrIeVersion(), host.getWgType(),
				host.getWgVersion(), host.getUiType(), host.getStrUIVersion(), messageCallBack);
		// A task that cannot start is stopped and its fd cleared, so MessageNotify ignores any
		// reply and onDestroy has nothing left to stop.
		if (newVersionFd != -1 && BusinessController.getInstance().startTask(newVersionFd) != 0) {
			L.e("!startTask");
			BusinessController.getInstance().stopTask(newVersionFd);
			newVersionFd = -1;
		}
	}

	@Override
	public void onDestroy() {
		// Stops a check that is still waiting for its reply.
		if (newVersionFd != -1) {
			BusinessController.getInstance().stopTask(newVersionFd);
			newVersionFd = -1;
		}
		super.onDestroy();
	}

	@Override
	public void onClickDeviceVersion(boolean is) {
		// A failed or missing reply leaves latestVersion null, and an answer of update 0 leaves
		// hasNewVersion false; either case gives the latest-version toast.
		if (latestVersion == null || !hasNewVersion) {
			T.showShort(this, R.string.device_latest_version);
			return;
		}
		Intent intent = new Intent(this, MfrmDeviceVersionController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		bundle.putSerializable("curVersion", curVersion);
		bundle.putSerializable("latestVersion", latestVersion);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClickAutoTimeImgBtn() {

	}

	/** The answer of the version check: {"ret":0,"content":{"update":1,"version":...}}. */
	@Override
	public void MessageNotify(long fd, String strJson, int arg2, int arg3) {
		if (fd != newVersionFd || strJson == null || "".equals(strJson)) {
			return;
		}
		// Cleared before parsing, so neither a later reply with this fd nor onDestroy treats the
		// task as still running.
		newVersionFd = -1;
		try {
			JSONObject json = new JSONObject(strJson);
			JSONObject content = json.optJSONObject("content");
			// A missing or non-numeric ret throws and is caught below, leaving the earlier version
			// state unchanged.
			if (json.getInt("ret") != 0 || content == null) {
				return;
			}
			hasNewVersion = content.optInt("update") == 1;
			// The key is removed before Gson parses the content; the flag is stored through
			// setUpdate instead, so update 1 gives true.
			content.remove("update");
			latestVersion = new Gson().fromJson(content.toString(), DeviceVersion.class);
			latestVersion.setUpdate(hasNewVersion);
			if (hasNewVersion) {
				mfrmDeviceDetailsView.setDeviceUpdateTrue();
			} else {
				mfrmDeviceDetailsView.setDeviceUpdateFalse();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void MainNotifyFun(int fd, int event, String msg, int bytesRead, Object obj) {

	}
}
