/*
 * Backs a grid of host captions, highlighting each host whose own select flag is set. Unlike a
 * toggling list, a click here changes nothing itself: it only passes the row position to the
 * delegate. That delegate must update the Host flags and refresh the grid for the highlight to
 * move.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

import java.util.List;

public class SelectHostGridViewAdapter extends BaseAdapter implements
		OnClickListener {
	private LayoutInflater layoutInflater;
	private List<Host> hosts;
	private Context context;

	public SelectHostGridViewAdapter(Context context, List<Host> hosts) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.hosts = hosts;
	}

	/**
	 * A null list is skipped silently and the old hosts are kept.
	 */
	public void update(List<Host> newValue) {
		if (newValue == null) {
			return;
		} else {
			this.hosts = newValue;
		}
	}

	@Override
	public int getCount() {
		if (hosts == null) {
			L.e("data = null!");
			return 0;
		}
		return hosts.size();
	}

	public void setDelegate(SelectHostAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public Object getItem(int position) {
		return hosts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflate on first use, otherwise reuse the Holder cached in the view tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.dlg_select_host_item,
					null);
			holder = new Holder();
			holder.llSelectHost = (LinearLayout) convertView
					.findViewById(R.id.select_host_item_ll);
			holder.selectHostTxt = (TextView) convertView
					.findViewById(R.id.select_host_item_txt);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.selectHostTxt.setText(hosts.get(position).getStrCaption());
		// Both branches set a background, so a recycled row never keeps the previous host's
		// highlight.
		if (hosts.get(position).isSelect()) {
			holder.llSelectHost.setBackground(context.getResources()
					.getDrawable(R.drawable.alarm_select_host_press_bg));
		} else {
			holder.llSelectHost.setBackground(context.getResources().getDrawable(R.drawable.alarm_select_host_bg));
		}
		// The click handler is rebound on every bind so a recycled row reports its current
		// position.
		holder.llSelectHost.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (delegate != null) {
					delegate.onClickHostItem(position);
				}
			}
		});
		return convertView;
	}

	private SelectHostAdapterDelegate delegate;

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Gets only the clicked index; the listener must map it back to its own host list.
	 */
	interface SelectHostAdapterDelegate {
		public void onClickHostItem(int position);
	}

	/**
	 * Caches the two views each row needs.
	 */
	private class Holder {
		TextView selectHostTxt;
		private LinearLayout llSelectHost;
	}

}
