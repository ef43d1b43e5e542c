/*
 * Supplies the rows for the synchronize panel, one per Channel, each showing the channel's caption
 * and a selected or unselected image.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.vo.Channel;

import java.util.List;

/**
 * 同步到布防通道的列表的适配器
 *
 */
public class SyncChannelsAdapter extends BaseAdapter {

	private Context context;
	private List<Channel> channels;

	public SyncChannelsAdapter(Context context, List<Channel> list) {
		this.context = context;
		this.channels = list;
	}

	@Override
	public int getCount() {
		// A null list yields no rows, so the list stays empty until data is set.
		return channels == null ? 0 : channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels == null ? null : channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item id.
		return channels == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Rows are inflated once and reused. The holder saves the child lookups, and every reuse
		// rewrites both caption and image so no earlier row's state remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sync_channels_item, null);
			holder = new ViewHolder();
			holder.channelNameTxt = (TextView) convertView.findViewById(R.id.txt_channel_name);
			holder.channelSelectStateImg = (ImageView) convertView.findViewById(R.id.btn_channel_select_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.channelNameTxt.setText(channels.get(position).getStrCaption());
		if(channels.get(position).isSelect()){
			holder.channelSelectStateImg.setImageResource(R.drawable.img_channel_select);
		} else {
			holder.channelSelectStateImg.setImageResource(R.drawable.img_channel_normal);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView channelNameTxt;
		ImageView channelSelectStateImg;
	}

	/**
	 * Only replaces the list; callers must call notifyDataSetChanged for the rows to redraw, as
	 * MfrmSynchronizeView does.
	 */
	public void updataList(List<Channel> list_) {
		this.channels = list_;
	}
}
