/*
 * Binds a host's channels to item_cloud_channel_list rows, each showing the channel's caption, and
 * forwards a row tap to the delegate with that channel and its position. A null list, at
 * construction or in updataList, becomes an empty one, so getCount and getView always have a list
 * to read. After updataList the caller has to notify the list view itself, because the adapter
 * only swaps its reference.
 */
package com.mobile.cloud.cloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.vo.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a host's channels on the cloud channel list, each by its caption; a tap is handed to
 * the delegate with the row's position.
 */
public class CloudChannelListAdapter extends BaseAdapter {
	private final Context context;
	private List<Channel> list;
	private CloudChannelListAdapterDelegate delegate;

	public CloudChannelListAdapter(Context context, List<Channel> list) {
		this.context = context;
		// Null turns into an empty list, so the list shows no rows instead of failing.
		this.list = list == null ? new ArrayList<Channel>() : list;
	}

	public void setDelegate(CloudChannelListAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public void updataList(List<Channel> list) {
		// Replaces the list without notifying observers.
		this.list = list == null ? new ArrayList<Channel>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; a new one is inflated only when none is given.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cloud_channel_list, parent, false);
		}
		final Channel channel = list.get(position);
		((TextView) convertView.findViewById(R.id.txt_cloud_channel_name)).setText(channel.getStrCaption());
		// The listener is set again on every bind, so a recycled row reports its current channel
		// and position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps made before setDelegate are dropped.
				if (delegate != null) {
					delegate.onClickChannellist(channel, position);
				}
			}
		});
		return convertView;
	}

	public interface CloudChannelListAdapterDelegate {
		void onClickChannellist(Channel channel, int position);
	}
}
