/*
 * Fills a grid of share types. Each cell shows a selected or unselected image from the item's
 * isSelect flag, and a name chosen by the device locale's country. The list can be swapped through
 * updateList, and cells are recycled through a holder stored in each view's tag.
 */
package com.mobile.device.video.mvp.view;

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

import java.util.ArrayList;

public class DialogShareTypeGridViewAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private ArrayList<ShareType> mList = null;

	public DialogShareTypeGridViewAdapter(Context context, ArrayList<ShareType> list) {
		this.mContext = context;
		this.mList = list;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		if (mList == null) {
			return 0;
		}
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		if (mList == null) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (mList == null) {
			return 0;
		}
		return position;
	}

	/**
	 * A null list is ignored and the old one is kept. No notifyDataSetChanged is called here, so
	 * the grid redraws only when the caller asks for it.
	 */
	public void updateList(ArrayList<ShareType> list) {
		if (null == list) {
			return;
		}
		mList = list;
	}

	/**
	 * Stored as the tag of each inflated cell so getView can reuse its image and text without
	 * looking them up again.
	 */
	public class MfrmPublicManagerViewHolder {

		public ImageView ItemImage;
		public TextView ItemText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MfrmPublicManagerViewHolder holder;
		View view = convertView;
		if (view == null) {
			holder = new MfrmPublicManagerViewHolder();
			view = mLayoutInflater.inflate(R.layout.include_type_gridview_item, null);
			holder.ItemImage = (ImageView) view.findViewById(R.id.public_share_type);
			holder.ItemText = (TextView) view.findViewById(R.id.public_share_content);
			view.setTag(holder);
		} else {
			holder = (MfrmPublicManagerViewHolder) view.getTag();
		}
		// 加载数据
		if (mList.get(position).isSelect()) {
			holder.ItemImage.setImageResource(R.drawable.pitch_on);
		} else {
			holder.ItemImage.setImageResource(R.drawable.default_choose);
		}

		// Only the country code CN picks getNameCN. Any other country uses getName and fixes the
		// text width at 85 dp converted to pixels for the current screen density.
		String select = mContext.getResources().getConfiguration().locale.getCountry();
		if (select.equals("CN")) {
			holder.ItemText.setText(mList.get(position).getNameCN());
		} else {
			holder.ItemText.setText(mList.get(position).getName());
			ViewGroup.LayoutParams params = holder.ItemText.getLayoutParams();
			params.width = DensityUtil.dip2px(mContext, 85);
			holder.ItemText.setLayoutParams(params);
		}

		return view;
	}
}
