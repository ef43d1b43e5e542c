/*
 * Lists device users with their name, an admin or normal-user label, a modify-password button and
 * a select toggle. Both buttons send clicks to the adapter's onClick, which tells them apart by
 * view id and finds the row from the position stored in each button's tag. Password clicks go to
 * the delegate set by setDelegate. Select clicks flip the user's select flag in the shared list
 * and redraw the button directly. The list can be absent until updataList supplies one, and
 * getCount reports 0 in that case.
 */
package com.mobile.device.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.UserManagementParam;

import java.util.List;

public class RemoteSettingUsersManageAdapter extends BaseAdapter implements
		View.OnClickListener {

	/**修改用户密码的回调*/
	public interface RemoteSettingUsersManageAdapterDelegate {
		/**
		 * Receives the tapped user and, as the second argument, that row's position taken from the
		 * button tag.
		 */
		public void onClickModifyUserPassword(UserManagementParam userParam, int modifyMode);
	}

	private Context context;
	private List<UserManagementParam> list;
	private RemoteSettingUsersManageAdapterDelegate delegate;
	/**
	 * Authority levels compared against getAuth(). Only the admin value 4 is read in this class,
	 * and every other level is labelled as a normal user.
	 */
	private int USER_AUTH_NORMAL = 1, USER_AUTH_SPECLAL = 2, USER_AUTH_SUPER = 3,
			USER_AUTH_ADMIN = 4, USER_AUTH_DEFAULT = 5;

	public RemoteSettingUsersManageAdapter(Context context) {
		this.context = context;
	}

	public RemoteSettingUsersManageAdapter(Context context, List<UserManagementParam> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if (this.list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if (list == null){
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (list == null){
			return 0;
		}
		return position;
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged, so the caller has to call
	 * it for the rows to redraw.
	 */
	public void updataList(List<UserManagementParam> list){
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.activity_remotesetting_usermanage_listitem, null);

			holder = new ViewHolder();
			holder.userManageName = (TextView)convertView.findViewById(R.id.tv_remotesetting_usermanage_name);
			holder.userManageType = (TextView)convertView.findViewById(R.id.tv_remotesetting_usermanage_type);
			holder.userManageModifyPassword = (ImageButton)convertView.findViewById(R.id.btn_remotesetting_usermanage_modify_password);
			holder.userManageSelect = (ImageButton)convertView.findViewById(R.id.btn_remotesetting_usermanage_selete);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.userManageName.setText(list.get(position).getUsername());

		if (list.get(position).getAuth() == USER_AUTH_ADMIN) {
			holder.userManageType.setText(context.getResources().getString(R.string.device_remotesetting_usermanage_admin));
		}else{
			holder.userManageType.setText(context.getResources().getString(R.string.device_remotesetting_usermanage_normaluser));
		}

		// The select toggle is hidden for the two reserved names from UIMacro. The comparison
		// ignores letter case. INVISIBLE keeps the button's space, so these rows stay aligned with
		// the others.
		if (list.get(position).getUsername().toLowerCase().equals(UIMacro.Username.toLowerCase())
				|| list.get(position).getUsername().toLowerCase().equals(UIMacro.Defaultname.toLowerCase()) ) {
			holder.userManageSelect.setVisibility(View.INVISIBLE);
		} else {
			holder.userManageSelect.setVisibility(View.VISIBLE);
		}

		if (list.get(position).isSelect()) {
			holder.userManageSelect.setBackgroundResource(R.drawable.img_filemanage_selectall_normal);
		} else {
			holder.userManageSelect.setBackgroundResource(R.drawable.img_listitem_unselected);
		}

		// Tags and listeners are set on every bind because a recycled row may now show a different
		// user.
		holder.userManageModifyPassword.setTag(position);
		holder.userManageModifyPassword.setOnClickListener(this);

		holder.userManageSelect.setTag(position);
		holder.userManageSelect.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_remotesetting_usermanage_modify_password:
			if (delegate != null) {
				// If no delegate is set, the password click is ignored.
				delegate.onClickModifyUserPassword(list.get((Integer)v.getTag()), (Integer)v.getTag());
			}
			break;

		case R.id.btn_remotesetting_usermanage_selete:
			// The toggle updates both the model flag and the drawable, so the change shows at once
			// and survives later rebinds.
			int position = (Integer)v.getTag();
			if (list.get(position).isSelect()) {
				list.get(position).setSelect(false);
				v.setBackgroundResource(R.drawable.img_listitem_unselected);
			} else {
				list.get(position).setSelect(true);
				v.setBackgroundResource(R.drawable.img_filemanage_selectall_normal);
			}
			break;

		default:
			break;
		}
	}

	public void setDelegate(RemoteSettingUsersManageAdapterDelegate delegate){
		this.delegate = delegate;
	}


	private class ViewHolder {
		TextView   userManageName;
		TextView   userManageType;
		ImageButton userManageModifyPassword;
		ImageButton userManageSelect;

	}

}
