/*
 * Turns a list of alert plans into a two-level expandable list: each plan is a group row and each
 * of its guard models is a child row under it. The plan list and the switch flag come from the
 * constructor or from updataList, and both row builders read them when a row is bound. The flag
 * and each item's enable value pick the state icon, and the same icon rule is used for groups and
 * children. Ids are plain positions, and hasStableIds reports them as stable.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AlarmPlanTypeAdapter extends BaseExpandableListAdapter {

	private Context context = null;

	/**
	 * Each plan's getGuardModels() list supplies the children of that group; a null plan list
	 * gives zero groups.
	 */
	private List<AlertPlanItem> alertPlanItems = null;

	/**
	 * When true, enabled plans and models show the selected icon; when false, they show the
	 * unclickable icon.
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
		if (alertPlanItems == null)
			return 0;
		return alertPlanItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A plan whose guard model list is null has zero children, so the list never asks for its
		// child rows.
		if (alertPlanItems == null || alertPlanItems.size() <= 0
				|| alertPlanItems.get(groupPosition).getGuardModels() == null
				|| alertPlanItems.get(groupPosition).getGuardModels().size() < 0)
			return 0;
		return alertPlanItems.get(groupPosition).getGuardModels().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (alertPlanItems == null || alertPlanItems.size() <= 0)
			return null;
		return alertPlanItems.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (alertPlanItems == null
				|| alertPlanItems.size() <= 0
				|| alertPlanItems.get(groupPosition).getGuardModels() == null
				|| alertPlanItems.get(groupPosition).getGuardModels().size() <= 0)
			return null;
		return alertPlanItems.get(groupPosition).getGuardModels().get(
				childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The group id is the position, so an id only names the same plan while the list order is
		// unchanged.
		if (alertPlanItems == null)
			return 0;
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		if (alertPlanItems == null || alertPlanItems.size() <= 0
				|| alertPlanItems.get(groupPosition).getGuardModels() == null)
			return 0;
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Only swaps the references; the caller must call notifyDataSetChanged for the list to redraw
	 * with the new data.
	 */
	public void updataList(List<AlertPlanItem> alertPlanItems,
			boolean isOpenAlerPlanSwitch) {
		this.alertPlanItems = alertPlanItems;
		this.isOpenAlerPlanSwitch = isOpenAlerPlanSwitch;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Logs an analytics event every time a group row is bound, which includes redraws of
		// recycled rows.
		MobclickAgent.onEvent(context, "android_remote_alartplan",
				ViewMap.view(MfrmAlertPlanSelectController.class));
		GroupViewHolder holder = null;

		// The row is inflated once and its child views are cached in a holder kept as the view's
		// tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.rs_group_item, null);
			holder = new GroupViewHolder();
			holder.alertPlanTypeTxt = (TextView) convertView
					.findViewById(R.id.tv_grouptype);

			holder.alertPlanDetailTxt = (TextView) convertView
					.findViewById(R.id.tv_detailnmae);
			holder.stateImg = (ImageView) convertView
					.findViewById(R.id.img_state);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		if (alertPlanItems == null || alertPlanItems.size() <= 0)
			return null;

		if (alertPlanItems.get(groupPosition) == null)
			return null;

		AlertPlanItem item = alertPlanItems.get(groupPosition);
		if (item == null)
			return null;
		// Icon rule: switch on with planEnable 1 gives the selected icon, and switch off with
		// planEnable 1 gives the unclickable icon. Any other value gives the normal icon, so
		// planEnable 0 shows the normal icon whatever the switch is.
		if(isOpenAlerPlanSwitch){
			if (item.getPlanEnable() == 1) {
				holder.stateImg.setImageResource(R.drawable.img_select);
			} else {
				holder.stateImg.setImageResource(R.drawable.img_normal);
			}
		}else{
			if (item.getPlanEnable() == 1) {
				holder.stateImg.setImageResource(R.drawable.img_unclickable);
			} else {
				holder.stateImg.setImageResource(R.drawable.img_normal);
			}
		}

		String type = alertPlanItems.get(groupPosition).getPlanType();
		holder.alertPlanTypeTxt.setText(type);
		String detail = alertPlanItems.get(groupPosition).getPlanDetail();
		// The detail is shown in parentheses, so "Weekdays" becomes "(Weekdays)", and a null
		// detail becomes "(null)" through string concatenation.
		holder.alertPlanDetailTxt.setText("(" + detail + ")");

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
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

		if (alertPlanItems == null || alertPlanItems.size() <= 0)
			return null;
		if (alertPlanItems.get(groupPosition) == null)
			return null;

		AlertPlanItem item = alertPlanItems.get(groupPosition);
		if (item == null)
			return null;
		List<GuardModel> guardModels = item.getGuardModels();

		if (guardModels == null || guardModels.size() <= 0) {
			return null;
		}

		GuardModel guardModel = guardModels.get(childPosition);
		if (guardModel == null)
			return null;

		// Only the first child of a plan shows the model header layout. Other children use
		// INVISIBLE rather than GONE, so the header still takes up its space.
		if (childPosition == 0) {
			holder.alertPlanModelRl.setVisibility(View.VISIBLE);
		} else {
			holder.alertPlanModelRl.setVisibility(View.INVISIBLE);
		}
		
		// Only the last child shows the separator line; with three models, only childPosition 2
		// gets it. Both branches set visibility because a recycled row may carry the other state.
		if ((childPosition == guardModels.size() - 1) ) {
				holder.lineRl.setVisibility(View.VISIBLE);
		} else {
			holder.lineRl.setVisibility(View.GONE);
		}
		
		
		 // Children use the same icon rule as groups, applied to getModelEnable instead of
		 // getPlanEnable.
		 if(isOpenAlerPlanSwitch){
			if (guardModel.getModelEnable() == 1) {
				holder.guardmodelState.setImageResource(R.drawable.img_select);
			} else {
				holder.guardmodelState.setImageResource(R.drawable.img_normal);
			}
		}else{
			if (guardModel.getModelEnable() == 1) {
				holder.guardmodelState.setImageResource(R.drawable.img_unclickable);
			} else {
				holder.guardmodelState.setImageResource(R.drawable.img_normal);
			}
		}
		String modeDesc = alertPlanItems.get(groupPosition).getGuardModels()
				.get(childPosition).getModelDesc();
		holder.guardModelTxt.setText(modeDesc);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the group row's views between bindings.
	 */
	private class GroupViewHolder {
		TextView alertPlanTypeTxt;
		TextView alertPlanDetailTxt;
		ImageView stateImg;
	}

	/**
	 * Caches the child row's views, including the header and separator layouts whose visibility
	 * depends on position.
	 */
	private class ChildViewHolder {
		TextView guardModelTxt;
		ImageView guardmodelState;
		RelativeLayout alertPlanModelRl;
		RelativeLayout lineRl;
	}

}
