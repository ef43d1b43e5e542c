/*
 * Shows a popup for choosing alarm plans. It holds a parent list of plan descriptions and a child
 * list of the guard modes of one plan. The parent rows are built once at construction.
 * dynamicChildList rebuilds the child rows for a chosen plan index, and setOldAlertDisplay decides
 * which of the two lists is visible. Every row reports clicks through onClick to the registered
 * OnItemClickListener, passing the row view. The caller maps the row back to data through its id,
 * which is the plan index or the guard mode index.
 */
package com.mobile.device.alert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.device.remotesetting.alertball.AlertPlanItem;
import com.mobile.device.remotesetting.alertball.GuardModel;

import java.util.List;

/**
 * 配置订阅报警类型
 *
 */
public class MdlgAlertTypeList extends PopupWindow implements View.OnClickListener {
	private LinearLayout alertKindRootLl;
	private LinearLayout alertKindChildRootLl;
	private View alertListPopView;
	private OnItemClickListener alertListOnClickListener;
	/**布防计划*/
	private List<AlertPlanItem> alertPlanItemList = null;
	/**上下文*/
	private Context context;

	/**
	 * The list is kept for dynamicChildList; the parent rows are inflated right away.
	 */
	public MdlgAlertTypeList(Context context, List<AlertPlanItem> alertPlanItemList) {
		super(context);
		this.context = context;
		if (alertPlanItemList != null) {
			this.alertPlanItemList = alertPlanItemList;
		}
		init(context,alertPlanItemList);
		setPopupWindow();

	}

	/**
	 * Inflates the popup layout and fills the parent list, which must happen before setPopupWindow
	 * uses alertListPopView.
	 */
	private void init(Context context ,List<AlertPlanItem> alertPlanItemList){
		alertListPopView = LayoutInflater.from(context).inflate(R.layout.dlg_alert_typelist, null);
		alertKindRootLl = (LinearLayout) alertListPopView.findViewById(R.id.ll_alert_typelist_root);
		alertKindChildRootLl = (LinearLayout) alertListPopView.findViewById(R.id.ll_alert_childtypelist_root);
		dynamicList(alertPlanItemList);
	}
	/**
	 * 动态添加父布防
	 * 
	 */
	private void dynamicList(List<AlertPlanItem> alertPlanItemList) {
		for (int i = 0; i < alertPlanItemList.size(); i++) {
			// Plans whose detail equals the custom-plan string get no row. Ids keep the original
			// index, so for plans [A, custom, B] the rows get ids 0 and 2.
			if (!context.getResources().getString(R.string.device_videoplay_custom).equals(alertPlanItemList.get(i).getPlanDetail())) {
				LinearLayout linearLayout = new LinearLayout(context);
				TextView textView = new TextView(context);
				textView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				textView.setText(alertPlanItemList.get(i).getPlanDetail());
				textView.setTextColor(context.getResources().getColor(R.color.optiontext_color));
				textView.setTextSize(15);
				linearLayout.addView(textView);
				linearLayout
						.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil
								.dip2px(context, 50)));
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
				linearLayout.setPaddingRelative(10, 0, 0, 0);
				// The row id is the index into alertPlanItemList, which the click listener uses to
				// find the plan.
				linearLayout.setId(i);
				linearLayout.setOnClickListener(this);
				alertKindRootLl.addView(linearLayout);
			}
		}
	}

	/**
	 * 动态添加子布防
	 * 
	 * @param sequence
	 */
	public void dynamicChildList(int sequence) {
		// Clearing first lets repeated calls replace the previous plan's rows instead of stacking
		// them.
		alertKindChildRootLl.removeAllViews();
		if (alertPlanItemList.get(sequence).getGuardModels().size() != 0) {
			for (int k = 0; k < alertPlanItemList.get(sequence).getGuardModels().size(); k++) {
				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout
						.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil
								.dip2px(context, 50)));
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
				linearLayout.setPaddingRelative(10, 0, 0, 0);
				TextView textView = new TextView(context);
				textView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				textView.setText(alertPlanItemList.get(sequence).getGuardModels().get(k).getModelDesc());
				textView.setTextColor(context.getResources().getColor(R.color.optiontext_color));
				textView.setTextSize(15);
				linearLayout.addView(textView);
				// Child row ids restart at 0 for each plan, so they overlap the parent ids; the
				// listener receives both through the same callback.
				linearLayout.setId(k);
				linearLayout.setOnClickListener(this);
				alertKindChildRootLl.addView(linearLayout);
			}
		}
	}

	@SuppressLint("InlinedApi")
	private void setPopupWindow() {
		this.setContentView(alertListPopView);
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		/* 点击列表上方区域时关闭弹出窗口 */
		alertListPopView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Touches are measured against the top of the scroll view inside the popup, so the
				// area above it acts as a close zone.
				int height = alertListPopView.findViewById(R.id.scr_alert_list).getTop();
				int y = (int) event.getY();
				// Only the release of a touch closes the popup, and returning true consumes every
				// touch on the root view.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
	/**
	 * 传入是否为旧版本
	 * 
	 * @param flag
	 *            true:为旧版本，false：否
	 */
	public void setOldAlertDisplay(boolean flag) {
		// True shows only the parent plan list, and false shows only the child guard mode list.
		if (flag) {
			alertKindRootLl.setVisibility(View.VISIBLE);
			alertKindChildRootLl.setVisibility(View.GONE);
		} else {
			alertKindRootLl.setVisibility(View.GONE);
			alertKindChildRootLl.setVisibility(View.VISIBLE);
		}
	}
	public void setOnItemClickListener(
			OnItemClickListener alertListOnClickListener) {
		this.alertListOnClickListener = alertListOnClickListener;
	}

	public interface OnItemClickListener {
		public void setOnItemClick(View v);
	}

	/**
	 * Clicks are dropped when no listener has been set.
	 */
	@Override
	public void onClick(View v) {
		if (alertListOnClickListener != null) {
			alertListOnClickListener.setOnItemClick(v);
		}
	}
}
