/*
 * Fills a grid of share types, each cell showing a selected or unselected icon and a name. The
 * name comes from getNameCN when the device locale country is CN and from getName otherwise, in
 * which case the text width is also fixed at 85 dp. updateList swaps the backing list but does not
 * call notifyDataSetChanged, so the grid only redraws when that is called elsewhere.
 */
package com.mobile.device.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.device.share.ShareType;

import java.util.List;

/**
 * Description:分享类型选择Adapter  <br>
 */

public class DialogShareTypeGridViewAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private List<ShareType> mList = null;

	public DialogShareTypeGridViewAdapter(Context context, List<ShareType> list) {
		this.mContext = context;
		this.mList = list;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
		if (this.mList == null) {
			return 0;
		}
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		if (this.mList == null) {
			return null;
		}
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (this.mList == null) {
			return 0;
		}

		return position;
	}

	public void updateList(List<ShareType> list) {
		// A null argument leaves the previous list in place.
		if (list == null) {
			return;
		}
		this.mList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MfrmPublicManagerViewHolder holder;
		View view;
		// New cells are inflated and given a holder; recycled cells reuse the holder stored in
		// their tag.
		if (convertView == null) {
			holder = new MfrmPublicManagerViewHolder();
			view = this.mLayoutInflater
					.inflate(R.layout.include_type_gridview_item, null);
			holder.ItemImage = (ImageView) view
					.findViewById(R.id.public_share_type);
			holder.ItemText = (TextView) view
					.findViewById(R.id.public_share_content);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MfrmPublicManagerViewHolder) convertView.getTag();
		}

		// The icon is set on every bind because a recycled cell may still show another item's
		// selection.
		if (this.mList.get(position).isSelect()) {
			holder.ItemImage
					.setImageResource(R.drawable.share_to_public_type_select);
		} else {
			holder.ItemImage
					.setImageResource(R.drawable.share_to_public_type_unselect);
		}

		// Exact match on the country code "CN"; any other country, or none, takes the non-CN
		// branch.
		if (this.mContext.getResources().getConfiguration().locale
				.getCountry().equals("CN")) {
			holder.ItemText.setText(this.mList.get(position).getNameCN());
		} else {
			holder.ItemText.setText(this.mList.get(position).getName());
			ViewGroup.LayoutParams params = holder.ItemText.getLayoutParams();
			// 85 dp is converted to pixels for the current screen density before being applied.
			params.width = DensityUtil.dip2px(mContext, 85);
			holder.ItemText.setLayoutParams(params);
		}

		return view;
	}

	public class MfrmPublicManagerViewHolder {
		public ImageView ItemImage;
		public TextView ItemText;
	}

}
