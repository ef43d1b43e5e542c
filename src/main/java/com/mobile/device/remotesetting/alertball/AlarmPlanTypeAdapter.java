/*
 * Drives an expandable list of alert plans. Each group is a plan showing its type, its detail in
 * parentheses and an enabled icon. Each child is one of that plan's guard models, showing its
 * description and an enabled icon. A single switch flag, set at construction or by updataList,
 * decides how enabled items look: with the switch on they show a selected icon, with it off an
 * unclickable icon, while disabled items show the normal icon either way. Null or empty data gives
 * zero groups or children, and the view methods then return null instead of a row.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AlarmPlanTypeAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<AlertPlanItem> alertPlanItems = null;
	/**
	 * Mirrors the outer alert-plan switch. It changes only the icons, not which rows appear.
	 */
	private boolean isOpenAlerPlanSwitch = false; 

	public AlarmPlanTypeAdapter(Context context,
			List<AlertPlanItem> alertPlanItems, boolean isOpenAlerPlanSwitch) {
		this.context = context;
		this.alertPlanItems = alertPlanItems;
		this.isOpenAlerPlanSwitch = isOpenAlerPlanSwitch;
	}

	@Override
	public int getGroupCount() {
		if (alertPlanItems == null) {
			return 0;
		}
		return alertPlanItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Takes a group's child count from its guard model list, and a null list counts as zero.
		if ((alertPlanItems == null) || (alertPlanItems.size() <= 0)
				|| (alertPlanItems.get(groupPosition).getGuardModels() == null)
				|| ((alertPlanItems.get(groupPosition).getGuardModels().size() < 0))) {
			return 0;
		}
		return alertPlanItems.get(groupPosition).getGuardModels().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		if ((alertPlanItems == null) || (alertPlanItems.size() <= 0)) {
			return null;
		}
		return alertPlanItems.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if ((alertPlanItems == null) || (alertPlanItems.size() <= 0)
				|| (alertPlanItems.get(groupPosition).getGuardModels() == null)
				|| ((alertPlanItems.get(groupPosition).getGuardModels().size() <= 0))) {
			return null;
		}
		return alertPlanItems.get(groupPosition).getGuardModels()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		if (alertPlanItems == null) {
			return 0;
		}
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are the child position alone, so they repeat across groups. hasStableIds
		// returns true with these position-based ids.
		if ((alertPlanItems == null) || (alertPlanItems.size() <= 0)
				|| (alertPlanItems.get(groupPosition).getGuardModels() == null)) {
			return 0;
		}
		return childPosition;
	}

	/**
	 * Swaps the data and the switch state together without a refresh, so the caller has to call
	 * notifyDataSetChanged afterwards.
	 */
	public void updataList(List<AlertPlanItem> alertPlanItems, boolean isOpenAlerPlanSwitch) {
		this.alertPlanItems = alertPlanItems;
		this.isOpenAlerPlanSwitch = isOpenAlerPlanSwitch;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		 // Reports an analytics event through MobclickAgent each time a group row is bound, which
		 // includes rebinding on scroll or expand.
		 MobclickAgent.onEvent(context, "android_remote_alartplan", ViewMap.view(MfrmAlertPlanSelectController.class));
		
		GroupViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.group_item, null);

			holder = new GroupViewHolder();
			holder.alertPlanTypeTxt = (TextView) convertView
					.findViewById(R.id.tv_grouptype);
			holder.alertPlanDetailTxt = (TextView) convertView
					.findViewById(R.id.tv_detailnmae);
			holder.stateImg = (ImageView)convertView.findViewById(R.id.img_state);
			convertView.setTag(holder);

		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		if ((alertPlanItems == null) || (alertPlanItems.size() <= 0)) {
			return null;
		}

		if (alertPlanItems.get(groupPosition) == null) {
			return null;
		}

		AlertPlanItem item = alertPlanItems.get(groupPosition);
		if (item == null) {
			return null;
		}

		// Example: planEnable 1 gives img_select with the switch on and img_unclickable with it
		// off. planEnable 0 gives img_normal in both cases.
		if (isOpenAlerPlanSwitch) {
			if (item.getPlanEnable() == 1) {
				holder.stateImg.setImageResource(R.drawable.img_select);
			} else {
				holder.stateImg.setImageResource(R.drawable.img_normal);
			}
		} else {
			if (item.getPlanEnable() == 1) {
				holder.stateImg.setImageResource(R.drawable.img_unclickable);
			} else {
				holder.stateImg.setImageResource(R.drawable.img_normal);
			}
		}

		String alarmPlanType = alertPlanItems.get(groupPosition).getPlanType();
		holder.alertPlanTypeTxt.setText(alarmPlanType);

		String planDetailName = alertPlanItems.get(groupPosition)
				.getPlanDetail();
		// The detail is wrapped in parentheses, so a detail of X shows as (X).
		holder.alertPlanDetailTxt.setText("(" + planDetailName + ")");

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.child_item, null);

			holder = new ChildViewHolder();
			holder.guardModelTxt = (TextView) convertView
					.findViewById(R.id.tv_childnmae);
			holder.guardmodelState = (ImageView) convertView
					.findViewById(R.id.img_child_guardmodel_state);
			holder.alertPlanModelRl = (RelativeLayout) convertView
					.findViewById(R.id.rl_alert_plan_model);
			holder.lineRl = (RelativeLayout) convertView
					.findViewById(R.id.rl_line);
			convertView.setTag(holder);

		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		if ((alertPlanItems == null) || (alertPlanItems.size() <= 0)) {
			return null;
		}

		if (alertPlanItems.get(groupPosition) == null) {
			return null;
		}

		AlertPlanItem item = alertPlanItems.get(groupPosition);
		if (item == null) {
			return null;
		}

		List<GuardModel> guardModels = item.getGuardModels();
		if ((guardModels == null) || (guardModels.size() <= 0)) {
			return null;
		}
		
		GuardModel model = guardModels.get(childPosition);
		if (model == null) {
			return null;
		}
		
		// Only the first child shows the model heading block, and INVISIBLE keeps every child row
		// the same height. For a plan with three models, child 0 shows the heading, child 2 shows
		// the closing line, and child 1 shows neither.
		if (childPosition == 0) {
			holder.alertPlanModelRl.setVisibility(View.VISIBLE);
		} else {
			holder.alertPlanModelRl.setVisibility(View.INVISIBLE);
		}

		// The divider appears only under the last child of a group. GONE removes its space from
		// the other rows.
		if(childPosition == (guardModels.size()-1)){
			holder.lineRl.setVisibility(View.VISIBLE);
		}else {
			holder.lineRl.setVisibility(View.GONE);	
		}

		// Applies the same icon rule as the group rows, using the model's own enable flag.
		if (isOpenAlerPlanSwitch) {
			if (model.getModelEnable() == 1) {
				holder.guardmodelState.setImageResource(R.drawable.img_select);
			} else {
				holder.guardmodelState.setImageResource(R.drawable.img_normal);
			}
		} else {
			if (model.getModelEnable() == 1) {
				holder.guardmodelState.setImageResource(R.drawable.img_unclickable);
			} else {
				holder.guardmodelState.setImageResource(R.drawable.img_normal);
			}
		}

		String guardModelTxt = alertPlanItems.get(groupPosition).getGuardModels()
				.get(childPosition).getModelDesc();
		holder.guardModelTxt.setText(guardModelTxt);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holders are cached in each row's tag, so recycled group and child rows skip findViewById.
	 */
	private class GroupViewHolder {
		TextView alertPlanTypeTxt;
		TextView alertPlanDetailTxt;
		ImageView stateImg;
	}

	private class ChildViewHolder {
		TextView guardModelTxt;
		ImageView guardmodelState;
		RelativeLayout alertPlanModelRl;
		RelativeLayout lineRl;
	}
}
