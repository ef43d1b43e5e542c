/*
 * Backs a grid of selectable channels, each shown as a caption with a selection mark that depends
 * on the Channel's own select flag. getView binds each row from the list and attaches a click
 * handler. The handler flips that flag on the shared Channel object, repaints the row in place and
 * then reports the Channel to the delegate. The list is held by reference, so the toggled flags
 * are visible to whoever owns it.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;

import java.util.List;

public class SelectChannelGridViewAdapter extends BaseAdapter implements
		OnClickListener {
	private LayoutInflater layoutInflater;
	private List<Channel> channels;
	private Context context;

	public SelectChannelGridViewAdapter(Context context,
			List<Channel> channels) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.channels = channels;
	}

	/**
	 * A null list is logged and ignored, keeping the previous data; a non-null list only replaces
	 * the reference, so the caller must still trigger a redraw.
	 */
	public void update(List<Channel> newValue) {
		if (newValue == null) {
			L.e("data = null!");
		} else {
			this.channels = newValue;
		}
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid rather than a crash in the framework's count query.
		if (channels == null) {
			L.e("data = null!");
			return 0;
		}
		return channels.size();
	}

	public void setDelegate(SeelctChannelAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Rows are inflated once and then recycled; the Holder stored as the view's tag saves
		// repeated findViewById lookups.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.dlg_select_channel_item, null);
			holder = new Holder();
			holder.llslectChannel = (RelativeLayout) convertView
					.findViewById(R.id.select_channel_item_ll);
			holder.channelSelectImg = (ImageView) convertView
					.findViewById(R.id.select_channel_img);
			holder.channelTxt = (TextView) convertView
					.findViewById(R.id.select_channel_item_txt);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.channelTxt.setText(channels.get(position).getStrCaption());
		// Selected rows get the highlighted colour and a visible mark; unselected rows get the
		// plain colour and the mark removed, which also clears stale state left on a recycled
		// view.
		if (channels.get(position).isSelect()) {
			holder.llslectChannel.setBackground(context.getResources()
					.getDrawable(R.color.alarm_host_selected));
			holder.channelSelectImg.setVisibility(View.VISIBLE);
		} else {
			holder.llslectChannel.setBackground(context
					.getResources()
					.getDrawable(R.color.alarm_select_host_channle));
			holder.channelSelectImg.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind because a recycled view now stands for a new
		// position; h pins the holder for this bind.
		final Holder h = holder;
		holder.llslectChannel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a delegate, clicks do nothing at all, not even toggling the selection.
				if (delegate != null) {
					if (channels.get(position).isSelect()) {
						channels.get(position).setSelect(false);
						h.llslectChannel
								.setBackground(context
										.getResources()
										.getDrawable(
												R.color.alarm_select_host_channle));
						h.channelSelectImg.setVisibility(View.GONE);
					} else {
						channels.get(position).setSelect(true);
						h.llslectChannel.setBackground(context.getResources()
								.getDrawable(R.color.alarm_host_selected));
						h.channelSelectImg.setVisibility(View.VISIBLE);
					}
					// The delegate is told after the flag and the look have changed, so it sees
					// the new state.
					delegate.onClickChannelItem(channels.get(position));
				}
			}
		});
		return convertView;
	}

	private SeelctChannelAdapterDelegate delegate;

	@Override
	public void onClick(View v) {

	}

	/**
	 * Receives the clicked Channel after its selection has been flipped.
	 */
	interface SeelctChannelAdapterDelegate {
		void onClickChannelItem(Channel channel);
	}

	private class Holder {
		TextView channelTxt;
		private RelativeLayout llslectChannel;
		private ImageView channelSelectImg;
	}

}
