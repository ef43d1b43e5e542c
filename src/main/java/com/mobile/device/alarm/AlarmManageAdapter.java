/*
 * Backs a list of alarms, drawing one row per alarm with its picture, type text, time, source
 * description and an unread dot, plus a checkbox while selection mode is on. setData replaces the
 * alarms and addData appends them. Both rebuild a host-id-to-host map from the list given to
 * setHostList and precompute each alarm's description, so hosts must be set first to be found.
 * showDeleteSelect and hideDeleteSelect switch selection mode and reset every alarm's isSelect
 * flag. In that mode a row tap flips its alarm's flag between 0 and 1, then tells the delegate
 * whether all alarms and whether any alarm are selected.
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
import com.mobile.common.po.Alarm;
import com.mobile.common.util.ImageLoader;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmManageAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Reassigned to the alarm of the row being bound on every getView call.
	 */
	private Alarm alarm;
	private AlarmManagerAdapterDelegate delegate;
	/**
	 * True while selection mode is shown; getView reads it to show the checkboxes and to make rows
	 * clickable.
	 */
	private boolean isShowDelSelect;
	/**
	 * The adapter's own list: setData clears and refills it, addData appends to it, and getList
	 * hands out this same object.
	 */
	private List<Alarm> alarmsList = new ArrayList<>();
	// key is host id,Value as host
	private Map<String, Host> hostsMap = new HashMap<>();
	/**
	 * Read only when setData or addData rebuild hostsMap, so a later setHostList takes effect at
	 * the next of those calls.
	 */
	private List<Host> hostList;

	public AlarmManageAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public void setDelegate(AlarmManagerAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public void setHostList(List<Host> hosts) {
		this.hostList = hosts;
	}

	@Override
	public int getCount() {
		return alarmsList.size();
	}

	@Override
	public Object getItem(int position) {
		return alarmsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AlarmHolderChild holder;
		if (convertView == null) {
			holder = new AlarmHolderChild();
			// The holder is stored as the view's tag so a recycled row skips the findViewById
			// lookups.
			convertView = layoutInflater.inflate(R.layout.activity_alarm_list, null);
			holder.rl_alarm_list = (RelativeLayout) convertView.findViewById(R.id.rl_alarm_list);
			holder.img_picture = (ImageView) convertView.findViewById(R.id.img_picture);
			holder.txt_alarmtype = (TextView) convertView.findViewById(R.id.txt_alarmtype);
			holder.txt_alarmdate = (TextView) convertView.findViewById(R.id.txt_alarmdate);
			holder.txt_alarmsource = (TextView) convertView.findViewById(R.id.txt_alarmsource);
			holder.img_redpoint = (ImageView) convertView.findViewById(R.id.img_redpoint);
			holder.img_alarm_child_read = (ImageView) convertView.findViewById(R.id.img_alarm_child_read);
			holder.alarm_line_img = (ImageView) convertView.findViewById(R.id.alarm_line);
			holder.rl_alarm_child_read = (RelativeLayout) convertView.findViewById(R.id.rl_alarm_child_read);
			convertView.setTag(holder);
		} else {
			holder = (AlarmHolderChild) convertView.getTag();
		}
		// Only the last row hides its divider; other rows set it visible again because a recycled
		// view may have had it hidden.
		if (position == alarmsList.size() - 1) {
			holder.alarm_line_img.setVisibility(View.GONE);
		} else {
			holder.alarm_line_img.setVisibility(View.VISIBLE);
		}
		alarm = alarmsList.get(position);
		// 点击编辑,展示多选框
			if (this.isShowDelSelect) {
				holder.rl_alarm_child_read.setVisibility(View.VISIBLE);
				holder.img_alarm_child_read.setVisibility(View.VISIBLE);
			} else {
				holder.rl_alarm_child_read.setVisibility(View.GONE);
				holder.img_alarm_child_read.setVisibility(View.GONE);
			}
			String imgURL = "";
			// Type 15 takes the big image from its face alarm info, or an empty URL when that info
			// is null; every other type uses the alarm's own image.
			if (alarm.getiAlarmTypeId() == 15) //人脸检测
				if (alarmsList.get(position).getFaceAlarmInfo() != null)
					imgURL = alarmsList.get(position).getFaceAlarmInfo().getBigStrImg();
				else
					imgURL = "";
			else
				imgURL = alarmsList.get(position).getStrImage();
			// A failing load is caught and printed so the rest of the row is still bound; the
			// default drawable is passed as the placeholder.
			try {
				ImageLoader.getInstance().loadImage(imgURL, context, R.drawable.img_list_default, holder.img_picture);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Type 4 is named from its subtype id and parameter, type 15 from the face alarm type,
			// and any other type from its type id.
			if (alarm.getiAlarmTypeId() == 4) {
				holder.txt_alarmtype.setText(""+ AlarmTypeUtils.getAlarmSubTypeName(context,alarm.getAlarmSubTypeId(),alarm.getAlarmSubParam()));
			} else if (alarm.getiAlarmTypeId() == 15) {
				if (alarm.getFaceAlarmInfo() != null)
					holder.txt_alarmtype.setText(""+AlarmTypeUtils.getAlarmTypeNVR(context,alarm.getFaceAlarmInfo().getFaceAlarmType()));
				else
					holder.txt_alarmtype.setText("");
			} else {
				holder.txt_alarmtype.setText(""+AlarmTypeUtils.getAlarmTypeName(context,alarm.getiAlarmTypeId()));
			}
			holder.txt_alarmdate.setText("" + alarm.getDtTime());
		// The description was computed in setData or addData, not here.
		holder.txt_alarmsource.setText(alarm.getMontageAlarmDescription());
			// An iHaveRead of 0 shows the red unread dot.
			if (alarm.getiHaveRead() == 0) {
				holder.img_redpoint.setVisibility(View.VISIBLE);
			} else {
				holder.img_redpoint.setVisibility(View.GONE);
			}
			// A new CheckTag is made on each bind with this row's position and its isSelect state,
			// and the row's click handler reads it back from the view.
			if (alarm.getIsSelect() == 1) {
				holder.img_alarm_child_read.setBackgroundResource(R.drawable.device_select_choice);
				holder.rl_alarm_list.setTag(new CheckTag(position, true));
			} else {
				holder.img_alarm_child_read.setBackgroundResource(R.drawable.device_select_choice_no);
				holder.rl_alarm_list.setTag(new CheckTag(position, false));
			}
			// The listener is set again on each bind so it always uses this row's holder; outside
			// selection mode rows are not clickable.
			if (isShowDelSelect) {
				holder.rl_alarm_list.setClickable(true);
				final AlarmHolderChild tags = holder;
				holder.rl_alarm_list.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckTag tag = (CheckTag) v.getTag();
						if (tag.isCheck) {
							tags.img_alarm_child_read.setBackgroundResource(R.drawable.device_select_choice_no);
							tag.isCheck = false;
						} else {
							tags.img_alarm_child_read.setBackgroundResource(R.drawable.device_select_choice);
							tag.isCheck = true;
						}
						// The new state is written to the alarm at the tag's position, then both
						// the all-selected and any-selected checks report to the delegate.
						alarmsList.get(tag.id).setIsSelect(tag.isCheck ? 1 : 0);
						checkIsAllSelect();
						checkIsSelectAnyone();
					}
				});
			} else {
				holder.rl_alarm_list.setClickable(false);
			}
			return convertView;
		}

		/**
		 * isSelectAll receives whether every alarm is selected, and checkIsSelectAnyone whether at
		 * least one is.
		 */
		public interface AlarmManagerAdapterDelegate {
			public void signItem(int position, String hostId, boolean isCheck);

			public void isSelectAll(boolean allSelect);
			public void checkIsSelectAnyone(boolean isselect);
		}

		private class CheckTag {
			private int id;
			private boolean isCheck = false;

			public CheckTag(int id, boolean isCheck) {
				this.id = id;
				this.isCheck = isCheck;
			}
		}

		/**
		 * Returns the live list, so changes to it, including isSelect flags, appear after
		 * notifyDataSetChanged.
		 */
		public List<Alarm> getList() {
			return alarmsList;
		}

		public boolean getSelectState() {
			return isShowDelSelect;
		}

		/**
		 * Clearing every flag before the refresh makes each selection session start with nothing
		 * selected.
		 */
		public void showDeleteSelect() {
			isShowDelSelect = true;
			clearHostSelectStatus();
			this.notifyDataSetChanged();
		}

		public void hideDeleteSelect() {
			isShowDelSelect = false;
			clearHostSelectStatus();
			this.notifyDataSetChanged();
		}

		/**
		 * Sets isSelect to 0 on every alarm without calling the delegate.
		 */
		private void clearHostSelectStatus() {
		if (alarmsList == null && alarmsList.size() <= 0) {
				return;
			}
			for (Alarm alarm : alarmsList) {
				alarm.setIsSelect(0);
			}
		}

		private class AlarmHolderChild {
			private RelativeLayout rl_alarm_list;
			private ImageView img_picture;
			private TextView txt_alarmtype, txt_alarmdate, txt_alarmsource;
			private ImageView img_redpoint;
			private ImageView img_alarm_child_read;
			private ImageView alarm_line_img;
			private RelativeLayout rl_alarm_child_read;
		}

		/**
		 * Appends to the list, but rebuilds the host map and recomputes descriptions for every
		 * alarm, including ones added earlier. Hosts with a null or empty id are kept out
		 * of the map. Neither this nor setData calls notifyDataSetChanged.
		 */
		public void addData(List<Alarm> datas) {
			hostsMap.clear();
			if (hostList != null) {
				for (Host host : hostList) {
					if (host.getStrId() != null && !"".equals(host.getStrId())) {
						hostsMap.put(host.getStrId(), host);
					}
				}
			}
			this.alarmsList.addAll(datas);
			for (Alarm alarm : alarmsList) {
				// An alarm whose host id is not in the map passes a null host to
				// montageAlarmDescription.
				alarm.setMontageAlarmDescription(AlarmTypeUtils.montageAlarmDescription(context, alarm, hostsMap.get(alarm.getStrHostId())));
			}
		}

		/**
		 * Sets every flag to 1 or 0 and refreshes the rows, but does not call the delegate.
		 */
		public void isSelectAll(boolean isAll) {
			if (alarmsList == null && alarmsList.size() <= 0)
				return;
			for (Alarm alarm : alarmsList) {
				if (isAll == true) {
					alarm.setIsSelect(1);
				} else {
					alarm.setIsSelect(0);
				}
			}
			notifyDataSetChanged();
		}

		public void setData(List<Alarm> alarms) {
			hostsMap.clear();
			if (hostList != null) {
				for (Host host : hostList) {
					if (host.getStrId() != null && !"".equals(host.getStrId())) {
						hostsMap.put(host.getStrId(), host);
					}
				}
			}
			this.alarmsList.clear();
			// The alarms are copied into the adapter's own list, so later changes to the caller's
			// list are not seen.
			alarmsList.addAll(alarms);
			for (Alarm alarm : alarmsList) {
				alarm.setMontageAlarmDescription(AlarmTypeUtils.montageAlarmDescription(context, alarm, hostsMap.get(alarm.getStrHostId())));
			}
		}

		/**
		 * Expects the clicked view's tag to be a CheckTag; it flips that tag, sets the clicked
		 * view's own background, and updates the alarm as a row tap does.
		 */
		@Override
		public void onClick(View v) {
			CheckTag tag = (CheckTag) v.getTag();
			if (tag.isCheck) {
				v.setBackgroundResource(R.drawable.device_select_choice_no);
				tag.isCheck = false;
			} else {
				v.setBackgroundResource(R.drawable.device_select_choice);
				tag.isCheck = true;
			}
			alarmsList.get(tag.id).setIsSelect(tag.isCheck ? 1 : 0);
			checkIsAllSelect();
			checkIsSelectAnyone();
		}
		
		/**
		 * Returns after the first alarm with isSelect 1 and reports true; with no such alarm, or
		 * no alarms at all, it reports false.
		 */
		public void checkIsSelectAnyone(){
			if (alarmsList == null && alarmsList.size() <= 0) {
				return;
			}
			for(Alarm alarm : alarmsList){
				if(alarm.getIsSelect() == 1){
					if (delegate != null) {
						delegate.checkIsSelectAnyone(true);
					}
					return;
				}
			}
			if (delegate != null) {
				delegate.checkIsSelectAnyone(false);
			}
		}
		
		/**
		 * Stops at the first alarm with isSelect 0. For flags 1, 1, 0 it reports false, and with
		 * no alarms the loop never runs, so it reports true.
		 */
		public void checkIsAllSelect() {
			if (alarmsList == null && alarmsList.size() <= 0) {
				return;
			}
			// 遍历所有项，如果都是选中状态则设置全选标记为选中
			boolean allSelect = true;
			for (Alarm alarm : alarmsList) {
				if (alarm.getIsSelect() == 0) {
					allSelect = false;
					break;
				}
			}
			if (delegate != null) {
				delegate.isSelectAll(allSelect);
			}
		}
	}
