/*
 * Shows the alert plans as an expandable list under a master switch. Taps edit the AlertPlanItem
 * and GuardModel objects it was given in place, keeping at most one plan and one guard model per
 * plan enabled, so the controller's list holds the edits at save time. Back, save and switch taps
 * go to the delegate. Group taps, child taps and expansion are handled here and ignored while the
 * switch is off. showAlarmGroup has to run before any list tap, since the handlers read the list
 * it stores.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;

import java.util.List;

/**
 * 预案选择视图
 */
public class MfrmAlertPlanSelectView extends BaseView implements
		ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupExpandListener {

	private ExpandableListView expandableListView;
	private AlarmPlanTypeAdapter adapter;
	private List<AlertPlanItem> alertPlanItems = null;
	private ImageView alertPlanSwitchImg,backImg;
	private TextView alertPlanSwitchTxt;
	private boolean isOpenAlerPlanSwitch = false;
	private Button saveBtn;
	private RelativeLayout alertPlanSwitchRl;
	/**
	 * 进度条控件
	 */
	public CircleProgressBarView circleProgressBarView;

	public MfrmAlertPlanSelectView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	@Override
	public void initData(Object... params) {
	}

	@Override
	protected void setInflate() {
		this.view = LayoutInflater.from(context).inflate(
				R.layout.activity_alarmplan_select_view, this);
	}

	@Override
	protected void initViews() {
		//实例化控件
		backImg = (ImageView) findViewById(R.id.img_back);
		alertPlanSwitchTxt = (TextView) findViewById(R.id.txt_alert_plan_switch_state);
		alertPlanSwitchImg = (ImageView) findViewById(R.id.img_alert_plan_switch_state);
		expandableListView = (ExpandableListView) findViewById(R.id.expandablelistview);
		saveBtn = (Button) findViewById(R.id.btn_save);
		alertPlanSwitchRl = (RelativeLayout) findViewById(R.id.rl_alert_plan_switch_state);
		//设置group indicator去掉
		expandableListView.setGroupIndicator(null);
		//设置进度条控件
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}
	
	/**
	 * 设置开关状态
	 * 
	 * @param state
	 */
	public void setAlertPlanSwitchState(boolean state) {
		if (state) {
			alertPlanSwitchImg.setImageResource(R.drawable.turn_on);
		} else {
			alertPlanSwitchImg.setImageResource(R.drawable.turn_off);
		}
	}
	/**
	 * A null list is ignored. The first call creates the adapter and expands the enabled group.
	 * Later calls only refresh the adapter and leave expansion as it is.
	 */
	public void showAlarmGroup(List<AlertPlanItem> list,boolean isOpenAlerPlanSwitch) {
		if(list == null){
			return;
		}
		this.alertPlanItems = list;
		// The switch state is stored before expandGroup runs, so onGroupExpand sees the current
		// value.
		this.isOpenAlerPlanSwitch = isOpenAlerPlanSwitch;
		this.setAlertPlanSwitchState(this.isOpenAlerPlanSwitch);
		if(adapter == null){
			adapter = new AlarmPlanTypeAdapter(context,alertPlanItems,isOpenAlerPlanSwitch);
			expandableListView.setAdapter(adapter);
			for(int i=0;i<alertPlanItems.size();i++){
				if(alertPlanItems.get(i).getPlanEnable() == 1){
					expandableListView.expandGroup(i);
				}
			} 
		}else{
			adapter.updataList(alertPlanItems,isOpenAlerPlanSwitch);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		alertPlanSwitchImg.setOnClickListener(this);
		alertPlanSwitchRl.setOnClickListener(this);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);
		expandableListView.setOnGroupExpandListener(this);
		saveBtn.setOnClickListener(this);
		
	}
	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		//返回
		case R.id.img_back:
			if (this.delegate instanceof MfrmAlarmPlanSelectViewDelegate) {
				((MfrmAlarmPlanSelectViewDelegate) this.delegate).onClickBack();
				return;
			}
			break;
		//保存
		case R.id.btn_save:
			if (this.delegate instanceof MfrmAlarmPlanSelectViewDelegate) {
				((MfrmAlarmPlanSelectViewDelegate) this.delegate).onClickSave();
				return;
			}
			break;
		case R.id.img_alert_plan_switch_state:
		case R.id.rl_alert_plan_switch_state:
			//开关
			if (this.delegate instanceof MfrmAlarmPlanSelectViewDelegate) {
				((MfrmAlarmPlanSelectViewDelegate) this.delegate).onAlertPlanSwitchSetting();
				return;
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
			long id) {
		//预案开关关闭返回
		if(!isOpenAlerPlanSwitch){
			return true;
		}
		//选中一组
		if(alertPlanItems.get(groupPosition).getPlanEnable() == 0){
			alertPlanItems.get(groupPosition).setPlanEnable(1);
		}
		for(int i=0;i<alertPlanItems.size();i++){
			if(alertPlanItems.get(i).getPlanEnable() ==1 && i!=groupPosition){
				alertPlanItems.get(i).setPlanEnable(0);
			}
		}
		if(adapter!=null){
			adapter.updataList(alertPlanItems,isOpenAlerPlanSwitch);
			adapter.notifyDataSetChanged();
		}
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		//开关关闭返回
		if(!isOpenAlerPlanSwitch){
			return true;
		}
		//选中子项，取消其他子项
		List<GuardModel> lGuardModels = alertPlanItems.get(groupPosition).getGuardModels();
		GuardModel guardModel = lGuardModels.get(childPosition);
		if(guardModel.getModelEnable() == 0){
			guardModel.setModelEnable(1);
		}
		for(int i=0;i<lGuardModels.size();i++){
			if(lGuardModels.get(i).getModelEnable()==1 && i!=childPosition){
				lGuardModels.get(i).setModelEnable(0);
			}
		}
		if(adapter !=null){
			adapter.updataList(alertPlanItems,isOpenAlerPlanSwitch);
			adapter.notifyDataSetChanged();
		}
		return false;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		//开关关闭时返回
		if(!isOpenAlerPlanSwitch){
			return;
		}
		//收缩其他组
		for(int i=0;i<alertPlanItems.size();i++){
			if(i!=groupPosition){
				expandableListView.collapseGroup(i);
			}
		}
	}
	
	/**
	 * Implemented by the controller and reached through the delegate set by setDelegate; each
	 * click handler checks the delegate's type before calling it.
	 */
	public interface MfrmAlarmPlanSelectViewDelegate {
		//返回
		void onClickBack();
		//保存
		void onClickSave();
		//开关
		void onAlertPlanSwitchSetting();
	}

}
