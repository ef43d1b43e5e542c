/*
 * Lists hosts, each with a chosen mark. Tapping a row flips that host's choose flag, redraws the
 * list and hands the whole list to the delegate, which picks out the chosen hosts.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices of the advanced search, each chosen or not by a tap; the list goes back to the
 * delegate after each change.
 */
public class MfrmAdvSearchAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * setList sets this to the caller's list; the Host objects are shared, so taps change the
	 * caller's hosts too.
	 */
	private List<Host> list = new ArrayList<Host>();
	private MfrmAdvSearchAdapterDelegate delegate;

	public MfrmAdvSearchAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<Host> list) {
		this.list = list;
	}

	public void setDelegate(MfrmAdvSearchAdapterDelegate delegate) {
		this.delegate = delegate;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_filemanage_advsearch_host, parent, false);
		}
		final Host host = list.get(position);
		((TextView) convertView.findViewById(R.id.txt_advsearch_host_name)).setText(host.getStrCaption());
		((ImageView) convertView.findViewById(R.id.img_advsearch_host_choose)).setImageResource(
				host.isChoose() ? R.drawable.device_select_choice : R.drawable.device_select_choice_no);
		// Set on every bind, because a reused row would otherwise keep the host of its old
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				host.setChoose(!host.isChoose());
				// Redraws so the tapped row's mark shows its new state.
				notifyDataSetChanged();
				if (delegate != null) {
					// Sent after every tap, with all hosts, not only the chosen ones.
					delegate.getHostInfo(list);
				}
			}
		});
		return convertView;
	}

	public interface MfrmAdvSearchAdapterDelegate {
		void getHostInfo(List<Host> hosts);
	}
}
