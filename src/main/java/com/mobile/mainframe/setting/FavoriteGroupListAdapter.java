/*
 * Binds a list of favourite groups to rows of name and channel count. The list is kept by
 * reference, not copied.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.vo.FavouriteGroup;

import java.util.List;

/**
 * The list of favourite groups: each row shows the group's name and how many channels it holds.
 */
public class FavoriteGroupListAdapter extends BaseAdapter {

	private final Context context;
	private List<FavouriteGroup> favouriteGroups;

	public FavoriteGroupListAdapter(Context context, List<FavouriteGroup> favouriteGroups) {
		this.context = context;
		this.favouriteGroups = favouriteGroups;
	}

	public void setFavouriteGroups(List<FavouriteGroup> favouriteGroups) {
		// Only the list reference is replaced here. The caller must call notifyDataSetChanged for
		// the rows to redraw.
		this.favouriteGroups = favouriteGroups;
	}

	public void showFavoriteGroup(List<FavouriteGroup> favouriteGroups) {
		this.favouriteGroups = favouriteGroups;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view draws no rows instead of failing.
		return favouriteGroups == null ? 0 : favouriteGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return favouriteGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id means nothing once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is given. Its text is set again on
			// every call, so reused rows never keep the last group's values.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_favorite_group, parent, false);
		}
		FavouriteGroup favouriteGroup = favouriteGroups.get(position);
		((TextView) convertView.findViewById(R.id.txt_favorite_group_name)).setText(favouriteGroup.getGroupName());
		((TextView) convertView.findViewById(R.id.txt_favorite_group_count)).setText(String.valueOf(favouriteGroup.getChannelCount()));
		return convertView;
	}
}
