/*
 * Binds a list of module names to the rows of a drop-down, one text row per name, and reuses the
 * row views that the list hands back.
 */
package com.mobile.mainframe.about;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.EasyLive.R;

import java.util.List;

/**
 * The rows of the functional-module drop-down: one name each.
 */
public class FunctionalModuleAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * This is the caller's list, not a copy, and updataList replaces it as a whole.
	 */
	private List<String> list;

	public FunctionalModuleAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only the list is swapped here; the caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void updataList(List<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no view to reuse; a reused row just has its text
		// set again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fuctional_module, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_fuction_module_name)).setText(list.get(position));
		return convertView;
	}
}
