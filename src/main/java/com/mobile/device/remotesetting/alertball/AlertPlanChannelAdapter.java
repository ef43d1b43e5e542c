/*
 * Shows alert-plan channels in a list whose behaviour depends on fromFlag. With fromFlag 0, a long
 * press on a row (when there is more than one channel) enters a selection mode in which taps
 * toggle each channel's select flag. The delegate is told when the mode opens and whether every
 * channel is now selected, and outside that mode taps do nothing. With fromFlag 1, taps go to the
 * delegate's onClickChannel, and any other value ignores taps. cancelChannelSelect,
 * channelSelectAll and channelSelectNone let the host drive the same shared selection state.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.vo.Channel;

import java.util.List;

public class AlertPlanChannelAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

	public interface AlertPlanChannelAdapterDelegate {
		public void onClickChannel(Channel channel, int position);
		public void isShowChannelSelectView(boolean isShowChannelSelect);
		public void changeCheckAllStatus(boolean isAllSelected);
	}

	private Context context;
	/**
	 * True while selection mode is on. Only a long press sets it, and only cancelChannelSelect
	 * clears it.
	 */
	private boolean isShowChannelSelect = false;
	private List<Channel> channels;
	private AlertPlanChannelAdapterDelegate delegate;
	/**
	 * Either 0, 1 or the default -1 from the single-argument constructor. onClick shows how each
	 * value treats taps.
	 */
	private int fromFlag = -1;

	public AlertPlanChannelAdapter(Context context) {
		this.context = context;
	}


	public AlertPlanChannelAdapter(Context context, List<Channel> channels, int fromFlag) {
		this.context = context;
		this.channels = channels;
		this.fromFlag = fromFlag;
	}

	@Override
	public int getCount() {
		if (this.channels == null) {
			return 0;
		}
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		if (this.channels == null){
			return null;
		}
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (this.channels == null){
			return 0;
		}
		return position;
	}

	/**
	 * Replaces the list without a refresh, so the caller has to call notifyDataSetChanged.
	 */
	public void updataList(List<Channel> list){
		this.channels = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.alert_plan_channel_item, null);

			holder = new ViewHolder();
			holder.alertPlanChannelitemRl = (RelativeLayout)convertView.findViewById(R.id.rl_alert_plan_channelitem);
			holder.alertPlanChanneNameTxt = (TextView)convertView.findViewById(R.id.txt_alert_plan_channelname);
			holder.alertPlanChannelItemSelectImgBtn = (ImageButton)convertView.findViewById(R.id.img_channel_select);
			holder.alertPlanChannelItemJumpImgBtn = (ImageButton)convertView.findViewById(R.id.img_channel_jump);
			holder.alertPlanChannelItemStatusImgBtn = (ImageButton)convertView.findViewById(R.id.img_channel_alert_plan_status);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.alertPlanChanneNameTxt.setText(channels.get(position).getStrCaption());

		// Each row carries its position, so onClick and onLongClick can find its channel.
		holder.alertPlanChannelitemRl.setTag(position);
		holder.alertPlanChannelitemRl.setOnClickListener(this);

		if (fromFlag == 0) {

			// Long press and the plan status icon are enabled only when there is more than one
			// channel. With one channel, neither is set here.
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

			// Status 1 shows the open icon, and any other value shows the closed icon.
			if (channels.get(position).getAlertPlanStatus() == 1) {
				holder.alertPlanChannelItemStatusImgBtn.setBackgroundResource(R.drawable.alert_plan_status_open);
			} else {
				holder.alertPlanChannelItemStatusImgBtn.setBackgroundResource(R.drawable.alert_plan_status_close);
			}

			holder.alertPlanChannelItemSelectImgBtn.setTag(position);
			holder.alertPlanChannelItemSelectImgBtn.setOnClickListener(this);
		}

		return convertView;
	}

	@Override
	public boolean onLongClick(View v) {

		switch (v.getId()) {
		case R.id.rl_alert_plan_channelitem:
			// A long press while already selecting is ignored.
			if(isShowChannelSelect){
				return false;
			}

			isShowChannelSelect = true;
			notifyDataSetChanged();

			if (delegate != null) {
				delegate.isShowChannelSelectView(isShowChannelSelect);
			}
			break;
		default:
			break;
		}

		// Returning false leaves the long press unconsumed, so the row's click handler can still
		// run when the press is released.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This case has no break. After its flag check it falls through into the row case, so the
		// select button and the row share the toggle logic below.
		case R.id.img_channel_select:
			if ((fromFlag != 0)
					&& (fromFlag != 1)) {
				return;
			}
		case R.id.rl_alert_plan_channelitem:
			if ((fromFlag != 0)
					&& (fromFlag != 1)) {
				return;
			}

			int position = (Integer)v.getTag();
			// In selection mode a tap flips that channel's flag, reports the all-selected state
			// and redraws the rows. For example, selecting the last unselected of three channels
			// reports true, and deselecting one reports false.
			if (isShowChannelSelect) {
				if (channels.get(position).isSelect()) {
					channels.get(position).setSelect(false);
				} else {
					channels.get(position).setSelect(true);
				}

				checkAllChannelSelect();

				notifyDataSetChanged();
			} else {
				if (delegate != null) {
					// Outside selection mode, only fromFlag 1 reaches the delegate.
					if (fromFlag == 0) {
						return;
					}
					delegate.onClickChannel(channels.get(position), position);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Counts the selected channels and compares the count with the list size. It calls the
	 * delegate directly, so setDelegate is expected to have been called before selection mode is
	 * used.
	 */
	private void checkAllChannelSelect() {

		int selectChannelNum = 0;
		for (Channel channel : channels) {
			if (channel.isSelect() == true) {
				selectChannelNum++;
			}
		}

		if (selectChannelNum == channels.size()) {
			delegate.changeCheckAllStatus(true);
		} else {
			delegate.changeCheckAllStatus(false);
		}
	}

	/**
	 * Clears every flag and leaves selection mode, so the select buttons hide on the next redraw.
	 */
	public void cancelChannelSelect() {
		for (Channel channel : channels) {
			channel.setSelect(false);
		}

		isShowChannelSelect = false;

		notifyDataSetChanged();
	}

	/**
	 * Selects every channel but leaves the mode flag unchanged. Unlike a tap, it does not report
	 * the all-selected state to the delegate.
	 */
	public void channelSelectAll() {
		for (Channel channel : channels) {
			channel.setSelect(true);
		}

		notifyDataSetChanged();
	}

	public void channelSelectNone() {
		for (Channel channel : channels) {
			channel.setSelect(false);
		}

		notifyDataSetChanged();
	}

	/**
	 * Stops at the first selected channel. An empty list gives false.
	 */
	public boolean isHaveSlectChannel() {
		for (Channel channel : channels) {
			if (channel.isSelect() == true) {
				return true;
			}
		}

		return false;
	}

	public void setDelegate(AlertPlanChannelAdapterDelegate delegate){
		this.delegate = delegate;
	}

	static class ViewHolder{
		RelativeLayout alertPlanChannelitemRl;
		TextView alertPlanChanneNameTxt;
		ImageButton alertPlanChannelItemSelectImgBtn;
		ImageButton alertPlanChannelItemJumpImgBtn;
		ImageButton alertPlanChannelItemStatusImgBtn;
	}
}
