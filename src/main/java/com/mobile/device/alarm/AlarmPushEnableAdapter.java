/*
 * Shows one row per PushEnableInfo with the host caption and an on or off switch image taken from
 * isPushEnable. Tapping the switch does not change its state here; it only sends the row position
 * to the delegate, and the image changes when rows are bound again. updataList swaps the list
 * reference without notifyDataSetChanged, so the caller must refresh. A null list gives zero rows.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLive.R;

import java.util.List;

public class AlarmPushEnableAdapter extends BaseAdapter implements View.OnClickListener {

	private List<PushEnableInfo> list;
	private Context context;
	private AlarmPushEnableAdapterDelegate delegate;

	public AlarmPushEnableAdapter(Context context, List<PushEnableInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null while the list is null; otherwise the item at that position.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0 : position;
	}

	//手动更新
	public void updataList(List<PushEnableInfo> list){
		this.list = list;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.alarm_push_enable_item, null);
			holder = new ViewHolder();
			holder.alarmHostCaption = (TextView) convertView.findViewById(R.id.txt_alarm_host_caption);
			holder.alarmPushSwitch = (ImageView) convertView.findViewById(R.id.img_alarm_push_switch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// getCount returns 0 for a null list, so rows are bound only when a list exists.
		PushEnableInfo pushEnableInfo = list.get(position);
		holder.alarmHostCaption.setText(pushEnableInfo.getHost().getStrCaption());
		setAlarmPushSwitchState(pushEnableInfo.isPushEnable(), holder.alarmPushSwitch);
		// The position is stored as the switch's tag on every bind because recycled views move
		// between positions; onClick reads it back as an Integer.
		holder.alarmPushSwitch.setTag(position);
		holder.alarmPushSwitch.setOnClickListener(this);
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// Only the switch id is handled, and a tap with no delegate set does nothing.
		switch (v.getId()) {
		case R.id.img_alarm_push_switch:
			if(delegate != null){
				int position = (Integer)v.getTag();
				delegate.onClickAlarmPushSwitch(position);
			}
			break;
		}
	}
	
	/**
	 * 设置推送开关图片的状态
	 * @param isEnabel
	 */
	private void setAlarmPushSwitchState(boolean isEnabel , ImageView img){
		if(isEnabel){
			img.setImageResource(R.drawable.turn_on);
		}else{
			img.setImageResource(R.drawable.turn_off);
		}
	}

	public void setDelegate(AlarmPushEnableAdapterDelegate delegate) {
		this.delegate = delegate;
	}
	
	private class ViewHolder {
		private TextView alarmHostCaption;
		private ImageView alarmPushSwitch;
	}

	public interface AlarmPushEnableAdapterDelegate {
		/**
		 * 点击报警启动关闭开关
		 * @param i 
		 */
		public void onClickAlarmPushSwitch(int i);

	}

}
