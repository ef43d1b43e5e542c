/*
 * Binds a list of network entries to rows that show an IP address, an allow or disabled label and
 * a select toggle button. The adapter is itself the click listener for every toggle. getView
 * stores the row position in the button's tag, and onClick reads it back to flip that entry's
 * select flag in the caller's list and redraw the button at once, without a full refresh.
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
import com.mobile.common.vo.RemoteSettingNetwork;

import java.util.List;

public class RemoteSettingNetworkListViewAdapter extends BaseAdapter implements View.OnClickListener{

	private Context context;
	private List<RemoteSettingNetwork> list;
	/**
	 * Holds the most recently bound row's views. getView overwrites it on every call, so it
	 * carries no state from one row to the next.
	 */
	private ViewHolder viewHolder;

	public RemoteSettingNetworkListViewAdapter(Context context, List<RemoteSettingNetwork> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if (list == null) {
			return 0;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (list == null) {
			return 0;
		}

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (list == null || list.size() <= 0) {
			return null;
		}

		viewHolder = new ViewHolder();

		// The click listener is attached only when a row is first inflated. Recycled rows keep it,
		// and the position tag is refreshed further down on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_remote_setting_network_list, null);

			viewHolder.ipTxt = (TextView) convertView
					.findViewById(R.id.txt_network_ip);
			viewHolder.typeTxt = (TextView) convertView
					.findViewById(R.id.txt_network_type);
			viewHolder.selectImgBtn = (ImageButton) convertView
					.findViewById(R.id.imgbtn_network_select);
			viewHolder.selectImgBtn.setOnClickListener(this);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (list.get(position).isSelect()) {
			viewHolder.selectImgBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_filemanage_selectall_normal));
		} else {
			viewHolder.selectImgBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_listitem_unselected));
		}

		// Type 2 shows the allow label, and any other value shows the disabled label.
		if (list.get(position).getType() == 2) {
			viewHolder.typeTxt.setText(context.getResources().getString(
					R.string.remote_setting_network_configuration_allow));
		} else {
			viewHolder.typeTxt.setText(context.getResources().getString(
					R.string.remote_setting_network_configuration_disabled));
		}

		viewHolder.ipTxt.setText(list.get(position).getIp());
		// Rebinding a recycled button updates this tag, so a click maps to the row that is
		// currently shown.
		viewHolder.selectImgBtn.setTag(position);

		return convertView;
	}


	private class ViewHolder {
		TextView ipTxt;
		TextView typeTxt;
		ImageButton selectImgBtn;
	}

	@Override
	public void onClick(View v) {
		// Flips the entry in place and sets the matching drawable on the tapped button, so the row
		// changes without notifyDataSetChanged and the next getView draws the same state.
		int position = (Integer)v.getTag();
		if (list.get(position).isSelect()) {
			list.get(position).setSelect(false);
			v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_listitem_unselected));
		} else {
			list.get(position).setSelect(true);
			v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_filemanage_selectall_normal));
		}
	}
}
