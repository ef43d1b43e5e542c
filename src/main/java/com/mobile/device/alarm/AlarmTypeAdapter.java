/*
 * Shows a single-choice list of alarm types. The selected type is drawn in the button_nomorl_bg
 * color with its check image, and the others are drawn in black without it. Tapping a row marks
 * that type selected and every other unselected on the AlarmType objects, refreshes all rows, then
 * passes the chosen type to the delegate. This happens only while a delegate is set. update swaps
 * the list reference, logs and ignores a null list, and does not refresh.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.po.AlarmType;
import com.mobile.common.util.L;

import java.util.List;

public class AlarmTypeAdapter extends BaseAdapter implements View.OnClickListener{
	private LayoutInflater layoutInflater;
	private Context context;
	private AlarmTypeDelegate delegate;
	private List<AlarmType> alarmTypes;
	public AlarmTypeAdapter(Context context ,List<AlarmType> alarmTypes) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.alarmTypes =  alarmTypes;
	}

	/**
	 * A null list is logged and skipped, so the previous list stays in place.
	 */
	public void update(List<AlarmType> data){
		if(data == null){
			L.e("data = null!");
			return;
		}
		this.alarmTypes = data;
	}
	
	@Override
	public int getCount() {
		// A null list is logged and shown as zero rows.
		if(alarmTypes == null){
			L.e("data = null!");
			return 0;
		}
		return alarmTypes.size();
	}
	
	public void setDelegate(AlarmTypeDelegate delegate){
		this.delegate = delegate;
	}

	@Override
	public Object getItem(int position) {
		return alarmTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.dlg_alarm_type_item, null);
			viewHolder = new Holder();
			viewHolder.rlAlarmType = (RelativeLayout) convertView.findViewById(R.id.alarm_type_rl);
			viewHolder.alarmSelectImg = (ImageView) convertView.findViewById(R.id.img_alarm_type_select);
			viewHolder.alarmType = (TextView) convertView.findViewById(R.id.txt_alarm_type);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (Holder)convertView.getTag();
		}
		
		// The look of each row comes only from the type's isSelect flag, so rebinding after a tap
		// redraws every row correctly.
		if(alarmTypes.get(position).isSelect()){
			viewHolder.alarmType.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
			viewHolder.alarmSelectImg.setVisibility(View.VISIBLE);
		}else{
			viewHolder.alarmType.setTextColor(context.getResources().getColor(R.color.black));
			viewHolder.alarmSelectImg.setVisibility(View.GONE);
		}
		
		viewHolder.alarmType.setText(alarmTypes.get(position).getAlarmType());
		
		final Holder holder = viewHolder;
		// The listener is replaced on each bind so it captures this row's position.
		viewHolder.rlAlarmType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no delegate set a tap does nothing, and the selection stays as it was.
				if(delegate != null){
					// Walks every type so exactly one, the tapped position, ends up selected; for
					// example, tapping position 2 of 4 leaves only index 2 true.
					for(int i = 0 ; i < alarmTypes.size() ; i ++){
						if(i == position){
							//选中
							alarmTypes.get(position).setSelect(true);
							holder.alarmSelectImg.setVisibility(View.VISIBLE);
						}else{
							//取消选中
							alarmTypes.get(i).setSelect(false);
							holder.alarmSelectImg.setVisibility(View.GONE);
						}
					}
					// Refreshes before the delegate call so every row is rebound from the updated
					// flags.
					notifyDataSetChanged();
					delegate.onClickItem(alarmTypes.get(position));
				}
			}
		});
		return convertView;
	}
	
	private class Holder {
		private RelativeLayout rlAlarmType;
		private ImageView  alarmSelectImg;
		private TextView alarmType;
	}
	
	/**
	 * Has an empty body; rows use their own listeners set in getView.
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	public interface AlarmTypeDelegate{
		//点击
		public void onClickItem(AlarmType alarmType);
	}
}
