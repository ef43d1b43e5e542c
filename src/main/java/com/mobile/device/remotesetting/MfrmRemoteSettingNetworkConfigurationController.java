/*
 * Manages the device's IP filter table. On open it reads the table from the device. The user can
 * add a validated IPv4 entry, marked allow or deny, and delete the selected entries; both change
 * only the local networks list until the save button sends the whole list back. The handle of each
 * request is kept in getFd or setFd, so MessageNotify can tell a read reply from a save reply and
 * clear the handle it matched.
 */
package com.mobile.device.remotesetting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.EasyLive.R;
import com.mobile.common.util.T;
import com.mobile.common.vo.RemoteSettingNetwork;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络配置：设备的IP过滤表（每条一个IP，类型 2 为允许、其它为禁止）。
 * 读出列表，添加一条（IP格式不对的不收），删除选中的，保存到设备。写用配置号 45，读用 46。
 */
public class MfrmRemoteSettingNetworkConfigurationController extends HostConfigController implements View.OnClickListener {
	private static final int CONFIG_SET_IP_FILTER = 45;
	private static final int CONFIG_GET_IP_FILTER = 46;
	private static final int TYPE_ALLOW = 2;
	private static final int TYPE_DISABLED = 1;

	/** 发给设备的IP过滤表 */
	static class IpFilterConfig {
		/**
		 * In save, count is set from the same list that fills the array, so the two always agree.
		 */
		int count;
		RemoteSettingNetwork[] list;
	}

	/**
	 * The one in-memory copy of the table; adds, deletes and reloads all change this list, and the
	 * adapter is rebuilt over it.
	 */
	private final List<RemoteSettingNetwork> networks = new ArrayList<RemoteSettingNetwork>();
	private RemoteSettingNetworkListViewAdapter adapter;
	private ListView networkListView;
	private EditText ipEdit;
	private CheckBox allowCheck;
	/**
	 * Handle of the pending read, -1 when none is pending, so no other reply is taken for the
	 * read.
	 */
	private long getFd = -1;
	private long setFd = -1;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remote_setting_network_configuration);
		networkListView = (ListView) findViewById(R.id.lv_remote_setting_network);
		ipEdit = (EditText) findViewById(R.id.edit_remote_setting_network_ip);
		allowCheck = (CheckBox) findViewById(R.id.cb_remote_setting_network_allow);
		findViewById(R.id.img_remote_setting_network_back).setOnClickListener(this);
		findViewById(R.id.btn_remote_setting_network_add).setOnClickListener(this);
		findViewById(R.id.btn_remote_setting_network_delete).setOnClickListener(this);
		findViewById(R.id.btn_remote_setting_network_save).setOnClickListener(this);
		// The empty list is bound first so the screen is drawn before the device answers.
		refreshList();
		// An empty IpFilterConfig is the read template; the table arrives later in MessageNotify.
		getFd = startGetConfig(CONFIG_GET_IP_FILTER, new IpFilterConfig(), R.string.rs_get_network_failed);
	}

	private void refreshList() {
		// A new adapter over the same list is bound each time, so every add, delete or reload
		// redraws the whole list.
		adapter = new RemoteSettingNetworkListViewAdapter(this, networks);
		networkListView.setAdapter(adapter);
	}

	/** IPv4 点分十进制，每段 0 到 255 */
	private static boolean isValidIp(String ip) {
		// The limit -1 keeps trailing empty parts: "1.2.3.4." splits into five parts and is
		// rejected, where the default split would drop the last empty part and let it pass.
		String[] parts = ip.split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (String part : parts) {
			// Up to three digits and at most 255 per part, so "01" passes but "256", "-1" and an
			// empty part fail.
			if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_remote_setting_network_back) {
			finish();
		} else if (id == R.id.btn_remote_setting_network_add) {
			// Trimmed first so spaces around the address don't fail the check.
			String ip = ipEdit.getText().toString().trim();
			if (!isValidIp(ip)) {
				T.showShort(this, R.string.rs_ip_invalid);
				return;
			}
			RemoteSettingNetwork network = new RemoteSettingNetwork();
			network.setIp(ip);
			network.setType(allowCheck.isChecked() ? TYPE_ALLOW : TYPE_DISABLED);
			networks.add(network);
			ipEdit.setText("");
			refreshList();
		} else if (id == R.id.btn_remote_setting_network_delete) {
			// Removing by index from the end keeps the indices not yet visited valid; going
			// forward would skip the entry after each removed one.
			for (int i = networks.size() - 1; i >= 0; i--) {
				if (networks.get(i).isSelect()) {
					networks.remove(i);
				}
			}
			refreshList();
		} else if (id == R.id.btn_remote_setting_network_save) {
			save();
		}
	}

	private void save() {
		IpFilterConfig config = new IpFilterConfig();
		config.count = networks.size();
		// The array is a snapshot of the list at save time; later edits need another save.
		config.list = networks.toArray(new RemoteSettingNetwork[0]);
		setFd = startSetConfig(CONFIG_SET_IP_FILTER, config, R.string.remote_setting_network_configuration_save_failed);
	}

	@Override
	public void MessageNotify(long fd, String buf, int msgcode, int errorcode) {
		// Taken before the branches reset getFd, so the catch block can still pick the read or the
		// save failure message.
		boolean reading = fd == getFd;
		try {
			if (fd == getFd) {
				getFd = -1;
				JSONObject object = new JSONObject(buf);
				if (object.getInt("ret") != 0) {
					T.showShort(this, R.string.rs_get_network_failed);
					return;
				}
				// A reply without a list gives an empty table, since the loop guard checks list
				// for null.
				JSONArray list = object.getJSONObject("content").optJSONArray("list");
				networks.clear();
				for (int i = 0; list != null && i < list.length(); i++) {
					RemoteSettingNetwork network = new RemoteSettingNetwork();
					network.setIp(list.getJSONObject(i).getString("ip"));
					network.setType(list.getJSONObject(i).getInt("type"));
					networks.add(network);
				}
				refreshList();
			} else if (fd == setFd) {
				setFd = -1;
				T.showShort(this, new JSONObject(buf).getInt("ret") == 0
						? R.string.remote_setting_network_configuration_save_successed
						: R.string.remote_setting_network_configuration_save_failed);
			}
		} catch (Exception e) {
			// Also covers unparsable JSON and missing keys in either reply.
			T.showShort(this, reading ? R.string.rs_get_network_failed : R.string.remote_setting_network_configuration_save_failed);
		}
	}
}
