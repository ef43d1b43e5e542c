/*
 * Adapter that turns a list of Host objects into rows for a ListView, each row showing the host's
 * caption and a play-all icon. getView rebuilds each row's look and click handlers from the host's
 * getIsOnline value. Online rows forward taps to the HostListAdapterDelegate: the caption and row
 * call onMoveDown, and the icon calls onClickPlayAll. Offline rows only show a short "not online"
 * message. upDataView swaps in a new list and makes the ListView redraw, and setDelegate must be
 * called before an online row is tapped.
 */
package com.mobile.device.video;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;

import java.util.List;

public class HostListAdapter extends BaseAdapter {

	/** 点击到哪个 */
	private int listPosition = -1;
	private Context context;
	private List<Host> list = null;

	private Vibrator vibrator = null;
	float innerX = 0;
	float innerY = 0;

	private HostListAdapterDelegate delegate;
	private boolean isLongPress;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param ls
	 */
	public HostListAdapter(Context context, List<Host> ls) {
		this.context = context;
		this.list = ls;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView shows nothing instead of calling into
		// the list.
		if (list == null) {
			L.e("list == null");
			return 0;
		}
		return list.size();

	}

	@Override
	public Object getItem(int position) {
		if (list == null) {
			L.e("list == null");
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it names a different host once the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 获得一行的数据
		final Host host = list.get(position);

		View itemView = null;
		ViewHolder hostHolder = null;
		// Row recycling: a new row gets a new holder, and a recycled row reuses the holder stored
		// in its tag.
		if (convertView == null) {
			itemView = LayoutInflater.from(this.context).inflate(
					R.layout.include_videoplay_dlghostlistview_text, null);
			hostHolder = new ViewHolder();

		} else {
			itemView = convertView;
			hostHolder = (ViewHolder) itemView.getTag();
		}

		// The three child views are looked up again on every bind, even for recycled rows, and the
		// holder is stored back as the tag.
		hostHolder.videoHosttext = (TextView) itemView
				.findViewById(R.id.txt_video_hosttext);
		hostHolder.videoHostRl = (RelativeLayout) itemView
				.findViewById(R.id.rr_video_play_host);
		hostHolder.videoPlayAllImg = (ImageView) itemView
				.findViewById(R.id.img_video_play_all);
		itemView.setTag(hostHolder);

		// Only the value 1 takes the online branch, so 0 or any other value greys the row. Both
		// branches set every listener and colour, so a recycled row never keeps the previous
		// host's handlers.
		if(host.getIsOnline() != 1){
			hostHolder.videoPlayAllImg.setOnClickListener(new UnlineListener());
			hostHolder.videoPlayAllImg.setImageResource(R.drawable.img_video_play_all_unable);
			
			hostHolder.videoHosttext.setOnClickListener(new UnlineListener());
			hostHolder.videoHosttext.setTextColor(this.context.getResources().getColor(R.color.mainframe_videoplay_edittext_font));
			
			hostHolder.videoHostRl.setOnClickListener(new UnlineListener());
			
			
		}else {
			hostHolder.videoHosttext.setTextColor(this.context.getResources().getColor(R.color.black));
			hostHolder.videoHosttext.setOnClickListener(new Ontouch(position));
			hostHolder.videoHostRl.setOnClickListener(new Ontouch(position));
			hostHolder.videoPlayAllImg.setImageResource(R.drawable.img_video_play_all);
			
			// The position is captured, but the list is read at tap time, so the delegate gets
			// whatever host sits at that index then.
			hostHolder.videoPlayAllImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					delegate.onClickPlayAll(list.get(position));
				}
			});
		}
		
		
		// The caption is set only when the position is inside the current list.
		if (list != null && list.size() > position) {
			hostHolder.videoHosttext.setText(list.get(position).getStrCaption());
		}
		

		return itemView;
	}
	
	private class ViewHolder {
		
		/** 主机名称 */
		TextView videoHosttext;
		/** 全部播放按钮 */
		ImageView videoPlayAllImg;
		/** 全部播放按钮的父View */
		RelativeLayout videoHostRl;

	}
	
	/**
	 * Description: 数据变化时。这个方法被调用
	 * 
	 * @param lists
	 */
	public void upDataView(List<Host> lists) {
		// The caller's list reference is kept as given. notifyDataSetChanged makes the ListView
		// call getCount and getView again.
		this.list = lists;
		this.notifyDataSetChanged();
	}

	/**
	 * Holds the row index, and on click passes the host at that index to onMoveDown.
	 */
	public class Ontouch implements View.OnClickListener {
		int position = -1;

		public Ontouch(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			delegate.onMoveDown(list.get(position));
		}

	}
	
	
	/*** 未上线的监听 *****/
	private class UnlineListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Only shows the message; the delegate is not called for offline hosts.
			T.showShort(context, R.string.device_notonline);
		}
		
	}
	
	public interface HostListAdapterDelegate {
		void onMoveDown(Host host);

		void onClickPlayAll(Host host);
	}

	public void setDelegate(HostListAdapterDelegate delegate) {
		this.delegate = delegate;
	}
}
