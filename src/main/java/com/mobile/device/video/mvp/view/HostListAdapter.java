/*
 * Adapts a list of Host records into rows. Each row has a caption, a row container and a play-all
 * image. Rows whose host reports online value 1 send taps to a HostListAdapterDelegate; every
 * other row shows a short not-online message instead. The caller swaps the data with upDataView,
 * which redraws the list, and must call setDelegate before an online row can be tapped, since
 * those click handlers call the delegate without a check.
 */
package com.mobile.device.video.mvp.view;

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
	private Context context;
	private List<Host> list;
	private HostListAdapterDelegate delegate;
	private boolean isLongPress;
	private Vibrator vibrator =null;
	float innerX=0.0f ;
	float innerY=0.0f;
	private int listPosition=-1;
	public HostListAdapter(Context context, List<Host> channelList) {
		this.context= context;
		this.list = channelList;
	}

	@Override 
	public int getCount(){
		// An adapter built with a null list shows no rows instead of failing.
		if(list==null){
			L.e("list == null");
			return 0;
		}else{
			return list.size();
		}
	}
	
	@Override
	public Object getItem(int position){
		if(list==null){
			L.e("list == null");
			return null;
		}else{
			return list.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs describe slots, not hosts, and change meaning
		// after upDataView.
		return position;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		Host host=list.get(position);
		if(view==null){
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.include_videoplay_dlghostlistview_text, null);
		} else {
			// A recycled row already carries the holder it got on first bind.
			viewHolder = (ViewHolder) view.getTag();
		}
		// The lookups run on every bind, recycled or not, and the holder is re-tagged, so the
		// holder always matches the current view.
		viewHolder.videoHosttext=(TextView) view.findViewById(R.id.txt_video_hosttext);
		viewHolder.videoHostRl=(RelativeLayout) view.findViewById(R.id.rr_video_play_host);
		viewHolder.videoPlayAllImg=(ImageView) view.findViewById(R.id.img_video_play_all);
		view.setTag(viewHolder);
		// Any value other than 1 counts as offline, for example 0 or 2. Both branches set
		// listeners, colour and image, so a recycled row never keeps the other state.
		if(host.getIsOnline() !=  1){
			viewHolder.videoPlayAllImg.setOnClickListener(new UnlineListener());
			viewHolder.videoPlayAllImg.setImageResource(R.drawable.img_video_play_all_unable);
			viewHolder.videoHosttext.setOnClickListener(new UnlineListener());
			viewHolder.videoHosttext.setTextColor(context.getResources().getColor(R.color.mainframe_videoplay_edittext_font));
			viewHolder.videoHostRl.setOnClickListener(new UnlineListener());
		}	
		else{
			viewHolder.videoHosttext.setTextColor(context.getResources().getColor(R.color.black));
			// Ontouch stores the bind-time position and reads the list only when tapped, so it
			// gets whatever host is in that slot at that moment.
			viewHolder.videoHosttext.setOnClickListener(new Ontouch(position));
			viewHolder.videoHostRl.setOnClickListener(new Ontouch(position));
			viewHolder.videoPlayAllImg.setImageResource(R.drawable.img_video_play_all);
			viewHolder.videoPlayAllImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					delegate.onClickPlayAll(list.get(position));
				}
			});
		}	
		if(list!=null){
			// The caption is set only when the position is inside the current list.
			if(list.size()>position){
				viewHolder.videoHosttext.setText(list.get(position).getStrCaption());
			}
		}
		return view;
	}
	
	public void upDataView(List<Host> newList){
		// Keeps the passed list itself, not a copy, and notifyDataSetChanged makes visible rows
		// rebind against it.
		this.list=newList;
		this.notifyDataSetChanged();
	}

	private class UnlineListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			T.showShort(context, R.string.device_notonline);
		}
	}
	/**
	 * A row-tap handler bound to one slot. onClick passes the host at slot n to onMoveDown.
	 */
	public class Ontouch implements View.OnClickListener {
		int n = -1;

		public Ontouch(int n) {
			this.n = n;
		}

		@Override
		public void onClick(View v) {
			delegate.onMoveDown(list.get(n));
		}
	}
	
	private class ViewHolder {
		TextView videoHosttext;
		RelativeLayout videoHostRl;
		ImageView videoPlayAllImg;
	}
	
	/**
	 * onMoveDown gets the host when an online row or its caption is tapped. onClickPlayAll gets it
	 * when an online row's image is tapped.
	 */
	public interface HostListAdapterDelegate {
		void onMoveDown(Host host);
		void onClickPlayAll(Host host);
	}
	
	public void setDelegate(HostListAdapterDelegate delegate) {
		this.delegate = delegate;
	}
}
