/*
 * Lists the device's users and lets the operator change one user's password or delete the selected
 * users. Reads and writes use the logon handle of the host passed in the intent. Reads send the
 * get deal with an empty array; writes carry a deal code and the affected users. After each
 * successful write the list is read again, so the screen shows the device's list after every
 * change. Handles of the pending read and write are kept so MessageNotify can route the replies.
 */
package com.mobile.device.remotesetting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户管理：读出设备的用户列表，修改一个用户的密码（密码强度检查不通过的不保存），
 * 删除选中的用户。读用配置号 36（deal 3），写用配置号 35。
 */
public class MfrmRemoteSettingUsersManageController extends BaseController implements
		RemoteSettingUsersManageAdapter.RemoteSettingUsersManageAdapterDelegate, View.OnClickListener {
	private static final int CONFIG_SET_USER = 35;
	private static final int CONFIG_GET_USER = 36;
	private static final int DEAL_ADD = 0;
	private static final int DEAL_DELETE = 1;
	private static final int DEAL_MODIFY = 2;
	private static final int DEAL_GET = 3;

	/**
	 * Null when the intent has no extras; every read and write then stops with the cannot-set
	 * message.
	 */
	private Host host;
	/**
	 * Filled only from a read reply; delete sends the entries whose isSelect is true.
	 */
	private final List<UserManagementParam> users = new ArrayList<UserManagementParam>();
	private RemoteSettingUsersManageAdapter adapter;
	private long getUsersFd = -1;
	private long setUsersFd = -1;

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
		setContentView(R.layout.activity_remote_setting_users_manage);
		findViewById(R.id.img_remote_setting_users_back).setOnClickListener(this);
		findViewById(R.id.btn_remote_setting_users_delete).setOnClickListener(this);
		adapter = new RemoteSettingUsersManageAdapter(this, users);
		adapter.setDelegate(this);
		((ListView) findViewById(R.id.lv_remote_setting_users)).setAdapter(adapter);
		getUsers();
	}

	private int getLogonFd() {
		if (host == null) {
			// Without a host this returns -1, the same value the callers treat as no logon.
			return -1;
		}
		return LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
	}

	private void getUsers() {
		int fd = getLogonFd();
		if (fd == -1) {
			T.showShort(this, R.string.cannot_set);
			return;
		}
		// Channel 0 and an empty user array: the deal code alone asks for the list.
		ConfigUserManagement config = new ConfigUserManagement(DEAL_GET, new UserManagementParam[0]);
		getUsersFd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, CONFIG_GET_USER, config, messageCallBack);
		if (getUsersFd == -1 || BusinessController.getInstance().startTask(getUsersFd) != 0) {
			T.showShort(this, R.string.rs_get_users_failed);
		}
	}

	private void setUsers(int deal, UserManagementParam[] params) {
		int fd = getLogonFd();
		if (fd == -1) {
			T.showShort(this, R.string.cannot_set);
			return;
		}
		// Only one write is tracked, so a second write before the reply replaces setUsersFd and
		// the earlier reply no longer matches in MessageNotify.
		setUsersFd = BusinessController.getInstance().sdkSetconfigEx(fd, 0, CONFIG_SET_USER, new ConfigUserManagement(deal, params), messageCallBack);
		if (setUsersFd == -1 || BusinessController.getInstance().startTask(setUsersFd) != 0) {
			T.showShort(this, R.string.device_remotesetting_save_failed);
		}
	}

	@Override
	public void onClickModifyUserPassword(final UserManagementParam userParam, int modifyMode) {
		final EditText passwordEdit = new EditText(this);
		// Password variation masks the typed characters.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.setHint(R.string.rs_new_password);
		new AlertDialog.Builder(this)
				.setTitle(userParam.getUsername())
				.setView(passwordEdit)
				.setNegativeButton(R.string.smart_camera_activate_cancel, null)
				.setPositiveButton(R.string.public_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is passed as typed; modifyPassword does the strength check.
						modifyPassword(userParam, passwordEdit.getText().toString());
					}
				}).show();
	}

	/** 密码强度检查：3001、3002 和 0（长度超出）都不允许保存 */
	void modifyPassword(UserManagementParam userParam, String password) {
		int strength = new CheckPasswordStrength().checkPassword(password);
		if (strength == 3001 || strength == 3002 || strength == 0) {
			T.showShort(this, R.string.rs_password_not_allow);
			return;
		}
		// A new param carries only the name, the new password and the existing auth, so no other
		// field of the listed user is sent.
		UserManagementParam param = new UserManagementParam();
		param.setUsername(userParam.getUsername());
		param.setPassword(password);
		param.setAuth(userParam.getAuth());
		setUsers(DEAL_MODIFY, new UserManagementParam[]{param});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_remote_setting_users_back) {
			finish();
		} else if (v.getId() == R.id.btn_remote_setting_users_delete) {
			// Nothing is removed locally; the list changes only when the reload after a successful
			// delete arrives.
			List<UserManagementParam> selected = new ArrayList<UserManagementParam>();
			for (UserManagementParam user : users) {
				if (user.isSelect()) {
					selected.add(user);
				}
			}
			if (selected.isEmpty()) {
				T.showShort(this, R.string.rs_select_user_first);
				return;
			}
			setUsers(DEAL_DELETE, selected.toArray(new UserManagementParam[0]));
		}
	}

	@Override
	public void MessageNotify(long fd, String buf, int msgcode, int errorcode) {
		try {
			if (fd == getUsersFd) {
				getUsersFd = -1;
				JSONObject object = new JSONObject(buf);
				if (object.getInt("ret") != 0) {
					T.showShort(this, R.string.rs_get_users_failed);
					return;
				}
				// getJSONArray throws when UserInfo is missing, and the catch block shows the read
				// failure.
				JSONArray userInfos = object.getJSONObject("content").getJSONArray("UserInfo");
				users.clear();
				for (int i = 0; i < userInfos.length(); i++) {
					JSONObject userInfo = userInfos.getJSONObject(i);
					UserManagementParam user = new UserManagementParam();
					user.setUsername(userInfo.getString("name"));
					// optString gives an empty string when the device sends no password.
					user.setPassword(userInfo.optString("password"));
					user.setAuth(userInfo.getInt("auth"));
					users.add(user);
				}
				// The adapter is handed the same list object it was built with.
				adapter.updataList(users);
				adapter.notifyDataSetChanged();
			} else if (fd == setUsersFd) {
				setUsersFd = -1;
				if (new JSONObject(buf).getInt("ret") != 0) {
					T.showShort(this, R.string.device_remotesetting_save_failed);
					return;
				}
				T.showShort(this, R.string.device_remotesetting_save_successed);
				// Reload so the list shows the result of the change.
				getUsers();
			}
		} catch (Exception e) {
			// Parse errors in write replies also show the read failure message.
			T.showShort(this, R.string.rs_get_users_failed);
		}
	}

	@Override
	public void MainNotifyFun(int iNum, int eventId, String strMsg, int userParam, Object pObj) {
	}
}
