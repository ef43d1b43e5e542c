/*
 * Lists a host's disks and formats one on request. Both steps go through the host's logon fd: each
 * request gets a task fd from BusinessController and is started, and its reply arrives in
 * MessageNotify, which tells the two kinds apart by comparing the fd with getDiskFd and
 * formatDiskFd. The disk list is parsed into diskInfos, the same list the adapter shows, and a
 * successful format reads the list again. A format starts from the adapter's delegate call and
 * runs only after the user confirms a dialog.
 */
package com.mobile.device.remotesetting.smartcamera;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.DiskConfig;
import com.mobile.common.po.DiskInfo;
import com.mobile.common.po.FormatDiskConfig;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储卡：读出设备的磁盘列表（配置号 58），确认后格式化一块磁盘（配置号 57），
 * 格式化成功后重新读列表。
 */
public class MfrmSmartDiskController extends BaseController implements SmartDiskListAdapter.SmartDiskAdapterDelegate, View.OnClickListener {
	private static final int CONFIG_GET_DISK = 58;
	private static final int CONFIG_FORMAT_DISK = 57;

	private Host host;
	/**
	 * Shared with the adapter, so clearing and refilling it here changes what the list shows.
	 */
	private final List<DiskInfo> diskInfos = new ArrayList<DiskInfo>();
	private SmartDiskListAdapter adapter;
	private TextView noDiskTxt;
	/**
	 * -1 means no request of that kind is waiting; a reply is matched only while its fd is kept
	 * here.
	 */
	private long getDiskFd = -1;
	private long formatDiskFd = -1;
	/**
	 * The row being formatted, kept so that a failed reply can put its state back.
	 */
	private int curPosition = -1;

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		host = (Host) bundle.getSerializable("Host");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_smart_disk_controller);
		noDiskTxt = (TextView) findViewById(R.id.txt_smart_disk_none);
		findViewById(R.id.img_smart_disk_back).setOnClickListener(this);
		adapter = new SmartDiskListAdapter(this, diskInfos);
		adapter.setDelegate(this);
		((ListView) findViewById(R.id.lv_smart_disk)).setAdapter(adapter);
		getDiskInfo();
	}

	private int getLogonFd() {
		if (host == null) {
			return -1;
		}
		// Also -1 when no host came in the extras.
		return LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
	}

	private void getDiskInfo() {
		int fd = getLogonFd();
		if (fd == -1) {
			T.showShort(this, R.string.cannot_set);
			return;
		}
		getDiskFd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, CONFIG_GET_DISK, new DiskConfig(), messageCallBack);
		// A request counts as failed when no task fd comes back or the task does not start; in
		// either case no reply is expected.
		if (getDiskFd == -1 || BusinessController.getInstance().startTask(getDiskFd) != 0) {
			T.showShort(this, R.string.rs_get_disk_failed);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_smart_disk_back) {
			finish();
		}
	}

	@Override
	public void onClickFormtDisk(final DiskInfo diskInfo, final int position) {
		CommomDialog dialog = new CommomDialog(this, R.style.dialog);
		// The dialog is shown before its title is set; the listener runs only from its ok button,
		// so cancel leaves the disk untouched.
		dialog.show();
		dialog.setTitle(getResources().getString(R.string.rs_format_disk_sure));
		dialog.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				formatDisk(diskInfo, position);
			}
		});
	}

	private void formatDisk(DiskInfo diskInfo, int position) {
		int fd = getLogonFd();
		if (fd == -1) {
			T.showShort(this, R.string.cannot_set);
			return;
		}
		// Set before the request because the reply carries only an fd, and the row must be found
		// from it.
		curPosition = position;
		FormatDiskConfig config = new FormatDiskConfig();
		config.setDiskno(diskInfo.getDisk_id());
		config.setDiskType(diskInfo.getDisk_type());
		formatDiskFd = BusinessController.getInstance().sdkSetconfigEx(fd, 0, CONFIG_FORMAT_DISK, config, messageCallBack);
		if (formatDiskFd == -1 || BusinessController.getInstance().startTask(formatDiskFd) != 0) {
			T.showShort(this, R.string.rs_format_disk_failed);
			return;
		}
		// The row's state changes to 4 only once the task has started, and notifyDataSetChanged
		// redraws it.
		diskInfo.setFormatstate(4);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void MessageNotify(long fd, String buf, int msgcode, int errorcode) {
		try {
			// A null buffer counts as a failure, ret -1, for either request.
			int ret = buf == null ? -1 : new JSONObject(buf).getInt("ret");
			if (fd == getDiskFd) {
				// Cleared first, so a repeated reply with the same fd is not parsed again.
				getDiskFd = -1;
				if (ret != 0) {
					T.showShort(this, R.string.rs_get_disk_failed);
					return;
				}
				JSONObject content = new JSONObject(buf).getJSONObject("content");
				JSONArray array = content.optJSONArray("disk_info");
				diskInfos.clear();
				// Stops at the smaller of diskcnt and the array length: diskcnt 3 with two entries
				// gives two disks, and a missing diskcnt gives none.
				for (int i = 0; array != null && i < content.optInt("diskcnt") && i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					DiskInfo diskInfo = new DiskInfo();
					diskInfo.setDisk_id(item.optInt("disk_id"));
					diskInfo.setDisk_type(item.optInt("disk_type"));
					diskInfo.setDiskname(item.optString("diskname"));
					diskInfo.setDisksize(item.optInt("disk_size"));
					diskInfo.setDiskfree(item.optInt("disk_free"));
					diskInfo.setDiskused(item.optInt("disk_used"));
					diskInfo.setFormatstate(item.optInt("formatstate"));
					diskInfos.add(diskInfo);
				}
				noDiskTxt.setVisibility(diskInfos.isEmpty() ? View.VISIBLE : View.GONE);
				adapter.updateDsikList(diskInfos);
				adapter.notifyDataSetChanged();
			} else if (fd == formatDiskFd) {
				formatDiskFd = -1;
				if (ret != 0) {
					if (curPosition >= 0 && curPosition < diskInfos.size()) {
						// State 0 replaces the 4 set in formatDisk; the bounds check covers a list
						// that was refilled in between.
						diskInfos.get(curPosition).setFormatstate(0);
						adapter.notifyDataSetChanged();
					}
					T.showShort(this, R.string.rs_format_disk_failed);
					return;
				}
				// On success the reread list brings the disk's new state from the device.
				getDiskInfo();
			}
		} catch (Exception e) {
			// Any parsing error, for either reply, shows the read failure message.
			T.showShort(this, R.string.rs_get_disk_failed);
		}
	}

	/**
	 * Not used by this screen; its replies come only through MessageNotify.
	 */
	@Override
	public void MainNotifyFun(int iNum, int eventId, String strMsg, int userParam, Object pObj) {
	}
}
