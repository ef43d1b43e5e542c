/*
 * Shows a list of channels and handles taps and a multi-select mode for them. fromFlag picks the
 * behaviour. With 0, rows show status and select buttons, and a long press enters selection mode
 * when there is more than one channel. With 1, getView sets only the name and the click listener,
 * and a tap outside selection mode is passed to the delegate. In selection mode, taps toggle each
 * Channel's select flag and report through the delegate whether every channel is selected. Those
 * flags are stored on the Channel objects the caller handed in.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.remotesetting.R;

import java.util.List;

public class AlertPlanChannelAdapter extends BaseAdapter implements View.OnClickListener,View.OnLongClickListener{
	
	private Context context;
	private List<Channel> channels;
	
	/**
	 * Stays -1 when built with the one-argument constructor, and onClick ignores clicks unless the
	 * value is 0 or 1.
	 */
	private int fromFlag = -1;

	// 当前是否显示hannelSelect按钮
	private boolean isShowChannelSelect = false;

	/**
	 * Set through setDelegate; it receives channel taps, changes to the all-selected state and
	 * entry into selection mode.
	 */
	private AlertPlanChannelAdapterDelegate delegate;
	
	public AlertPlanChannelAdapter(Context context){
		this.context = context;
	}
	
	public AlertPlanChannelAdapter(Context context ,List<Channel> channels,int fromFlag){
		this.context = context;
		this.channels = channels;
		this.fromFlag = fromFlag;
	}

	@Override
	public int getCount() {
		if(channels == null){
			return 0;
		}
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		if(channels == null){
			return null;
		}
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		if(channels == null){
			return 0;
		}
		return position;
	}
	
	/**
	 * Replaces the list without notifying; the caller must refresh the view.
	 */
	public void updataList(List<Channel> channels){
		this.channels = channels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.rs_alert_plan_channel_item, null);
			holder = new ViewHolder();
			holder.alertPlanChannelitemRl =  (RelativeLayout)convertView.findViewById(R.id.rl_alert_plan_channelitem);
			holder.alertPlanChanneNameTxt = (TextView)convertView.findViewById(R.id.txt_alert_plan_channelname);
			holder.alertPlanChannelItemSelectImgBtn = (ImageButton)convertView.findViewById(R.id.img_channel_select);
			holder.alertPlanChannelItemJumpImgBtn = (ImageButton)convertView.findViewById(R.id.img_channel_jump);
			holder.alertPlanChannelItemStatusImgBtn = (ImageButton)convertView.findViewById(R.id.img_channel_alert_plan_status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.alertPlanChanneNameTxt.setText(channels.get(position).getStrCaption());
		// The position is stored as a tag so the click handlers can find the channel. It is set
		// again on every bind because rows are recycled.
		holder.alertPlanChannelitemRl.setTag(position);
		holder.alertPlanChannelitemRl.setOnClickListener(this);
		if(fromFlag == 0){
			// The long press and the status icon are enabled only when there is more than one
			// channel.
			if(channels.size() > 1){
				holder.alertPlanChannelitemRl.setOnLongClickListener(this);
				holder.alertPlanChannelItemStatusImgBtn.setVisibility(View.VISIBLE);
			}
			holder.alertPlanChannelItemJumpImgBtn.setVisibility(View.GONE);
			if (isShowChannelSelect) {
				holder.alertPlanChannelItemSelectImgBtn.setVisibility(View.VISIBLE);
			} else {
				holder.alertPlanChannelItemSelectImgBtn.setVisibility(View.GONE);
			}
			
			if (channels.get(position).isSelect()) {
				holder.alertPlanChannelItemSelectImgBtn.setBackgroundResource(R.drawable.img_channel_select);
			} else {
				holder.alertPlanChannelItemSelectImgBtn.setBackgroundResource(R.drawable.img_channel_normal);
			}
			// A status value of 1 shows the open icon, and any other value shows the closed icon.
			if(channels.get(position).getAlertPlanStatus() == 1){
				holder.alertPlanChannelItemStatusImgBtn.setBackgroundResource(R.drawable.alert_plan_status_open);
			}else{
				holder.alertPlanChannelItemStatusImgBtn.setBackgroundResource(R.drawable.alert_plan_status_close);
			}
			holder.alertPlanChannelItemSelectImgBtn.setTag(position);
			holder.alertPlanChannelItemSelectImgBtn.setOnClickListener(this);
		}
		return convertView;
	}

	@Override
	public boolean onLongClick(View v) {
		// The first long press turns on selection mode, redraws every row with select buttons and
		// tells the delegate. While the mode is on, later long presses change nothing. Every path
		// returns false, so the long press is not consumed.
		if (v.getId() == R.id.rl_alert_plan_channelitem) {
			if (isShowChannelSelect) {
				return false;
			}
			isShowChannelSelect = true;
			notifyDataSetChanged();
			if (delegate != null) {
				delegate.isShowChannelSelectView(isShowChannelSelect);
			}
		}
		return false;
	}
	

	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_alert_plan_channelitem || id == R.id.img_channel_select) {
			if (fromFlag == 0 || fromFlag == 1) {
				// Reads the position that getView stored as the tag on both the row and its select
				// button.
				int position = (Integer) v.getTag();
				if (isShowChannelSelect) {
					// Flips that channel's flag, so a selected channel becomes unselected and an
					// unselected one becomes selected. The all-selected state is then checked
					// again.
					if (channels.get(position).isSelect()) {
						channels.get(position).setSelect(false);
					} else {
						channels.get(position).setSelect(true);
					}
					checkAllChannelSelect();
					this.notifyDataSetChanged();
				} else {
					// Outside selection mode, only fromFlag 1 forwards the tap; with fromFlag 0
					// the tap does nothing.
					if(delegate != null && fromFlag != 0){
						delegate.onClickChannel(channels.get(position), position);
					}
				}
			}
		}
	}

	static class ViewHolder {
		RelativeLayout alertPlanChannelitemRl;
		TextView alertPlanChanneNameTxt;
		ImageButton alertPlanChannelItemSelectImgBtn;
		ImageButton alertPlanChannelItemJumpImgBtn;
		ImageButton alertPlanChannelItemStatusImgBtn;
	}
	
	// 检测 是否全选
		private void checkAllChannelSelect() {
			// Counts the selected channels and compares the count with the list size. With 3
			// channels and 2 selected, the delegate gets false, and a third selection makes it
			// true.
			int selectChannelCount = 0;
			for (Channel channelItem : channels) {
				if (channelItem.isSelect()) {
					selectChannelCount++;
				}
			}
			if (selectChannelCount == channels.size()) {
				delegate.changeCheckAllStatus(true);
			} else {
				delegate.changeCheckAllStatus(false);
			}
		}
	
	/**
	 * Clears every flag and leaves selection mode, which hides the select buttons on the redraw.
	 */
	public void cancelChannelSelect() {
		for (Channel channelItem : channels) {
			channelItem.setSelect(false);
		}
		isShowChannelSelect = false;
		notifyDataSetChanged();
	}

	/**
	 * Selects every channel without leaving selection mode and without calling
	 * changeCheckAllStatus.
	 */
	public void channelSelectAll() {
		for (Channel channelItem : channels) {
			channelItem.setSelect(true);
		}
		notifyDataSetChanged();
	}

	public void channelSelectNone() {
		for (Channel channelItem : channels) {
			channelItem.setSelect(false);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns true as soon as one channel is selected; an empty list gives false.
	 */
	public boolean isHaveSlectChannel() {
		for (Channel channelItem : channels) {
			if (channelItem.isSelect()) {
				return true;
			}
		}
		return false;
	}

	public void setDelegate(AlertPlanChannelAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public interface AlertPlanChannelAdapterDelegate {
		void onClickChannel(Channel channel , int position);
		
		void changeCheckAllStatus(boolean isAllSelected);
		
		void isShowChannelSelectView(boolean isShowChannelSelectView);
		
	}
}
