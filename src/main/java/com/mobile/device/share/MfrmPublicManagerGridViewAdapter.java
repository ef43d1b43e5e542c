package com.mobile.device.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.EasyLive.R;
import com.mobile.common.util.DateUtils;

import java.util.ArrayList;

/**
 * The public list's grid: a share's picture, its name and its end time.
 */
public class MfrmPublicManagerGridViewAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<Public> publics;

	public MfrmPublicManagerGridViewAdapter(Context context, ArrayList<Public> publics) {
		this.context = context;
		this.publics = publics;
	}

	/** Takes the new list; the caller refreshes the grid. */
	public void updateList(ArrayList<Public> publics) {
		this.publics = publics;
	}

	@Override
	public int getCount() {
		return publics == null ? 0 : publics.size();
	}

	@Override
	public Object getItem(int position) {
		return publics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_public_manager_grid, parent, false);
		}
		updateView(convertView, position);
		return convertView;
	}

	/** Shows the share at position in a row already on screen (its picture may have been taken since). */
	public void updateView(View view, int position) {
		if (view == null || publics == null || position < 0 || position >= publics.size()) {
			return;
		}
		Public p = publics.get(position);
		((TextView) view.findViewById(R.id.txt_public_item_name)).setText(p.getShareName());
		((TextView) view.findViewById(R.id.txt_public_item_end_time)).setText(
				context.getResources().getString(R.string.share_mine_end_time) + DateUtils.formatTimeStamp(p.getShareEndTime()));
		Glide.with(context).load(p.getImageUrl()).placeholder(R.mipmap.img_channel_default)
				.error(R.mipmap.img_channel_default).into((ImageView) view.findViewById(R.id.img_public_item_picture));
	}
}
