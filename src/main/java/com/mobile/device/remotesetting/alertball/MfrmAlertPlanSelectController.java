/*
 * Drives the alert plan screen for one channel of a host. On create it asks BusinessController for
 * that channel's alert configuration, and MessageNotify matches the reply by its request handle,
 * turns the JSON into AlertPlanItem rows and hands them to MfrmAlertPlanSelectView. The view calls
 * back here for back, switch toggle and save. Save rebuilds an AlertConfig from the edited rows
 * plus the raw arrays kept from the fetch, then uploads it. On a zero ret it returns the channel
 * position and switch state to the caller and finishes. Save goes ahead only after a fetch has
 * filled the rows.
 */
package com.mobile.device.remotesetting.alertball;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.AlertConfig;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预案管理控制器
 * 
 * <p>
 * 负责所有UI逻辑处理，接收处理来自各地的点击事件
 */
public class MfrmAlertPlanSelectController extends BaseController implements
		MfrmAlertPlanSelectView.MfrmAlarmPlanSelectViewDelegate {

	//MfrmAlertPlanSelectView对象
	private MfrmAlertPlanSelectView mfrmAlertPlanSelectView;
	//主机实体对象
	private Host host = null;
	//预案列表集合
	private List<AlertPlanItem> alertPlanItems = null;
	//开关标识
	private boolean isOpenAlerPlanSwitch = false;
	//请求编号
	private long getAlertPlanDetailfd = -1;
	//设置请求编号
	private long setAlertPlanStatefd = -1;
	//选中预案下标、预案数量
	private int select_index,alertCount;
	//通道列表
	private List<Channel> channels = null;
	//通道下标
	private int position = 0;
	//设备返回的预案类型、守卫模式、开关列表
	private JSONArray alertPlanTypesArray = null;
	/**
	 * Raw "model_type" array from the fetch; only its length is sent back, while the per-row
	 * values are rebuilt from the edited guard models.
	 */
	private JSONArray guardModelsArray  = null;
	/**
	 * Raw "setenable" array from the fetch, sent back unchanged on save.
	 */
	private JSONArray setenableArray =null;
	  //定义常量
	  private final int PLAN_TYPE_ONE = 0x00;
	  /**
	   * These constants serve two roles: in getAlertPlanList's first switch they are row indexes
	   * that pick a type label, and in the second they are plan codes read from plan_list.
	   */
	  private final int PLAN_TYPE_TWO = 0x01;
	  private final int PLAN_TYPE_THREE = 0x02;
	  private final int PLAN_TYPE_FOUR = 0x03;
	  private final int PLAN_TYPE_FIVE = 0x04;
	  private final int PLAN_TYPE_SIX = 0x05;
	  private final int PLAN_TYPE_SEVEN = 0x06;
	  /**
	   * Code 7 is the only plan code whose row gets selectable guard model children.
	   */
	  private final int PLAN_TYPE_CHILD_LIST = 0x07;
	  /**
	   * model_type values, which are also the index of the enabled child: 0 enables the first
	   * child and 1 enables the second.
	   */
	  private final int SELECT_MODEL_ONE = 0x00;
	  private final int SELECT_MODEL_TWO = 0x01;
	
	/**
	 * With no extras, host and channels stay null and getAlertPlanState returns without a request.
	 */
	@Override
	protected void getBundleData() {
		// 获取上一个页面的数据
		Bundle data = this.getIntent().getExtras();
		if (null == data) {
			return;
		}
		//接收主机
		host = (Host) data.getSerializable("host");
		//接收通道list
		channels = (List<Channel>) data.getSerializable("channels");
		//接收position
		position = data.getInt("channelPosition");

	}

	/**
	 * The view has to be bound and its delegate set before the fetch, because the fetch shows its
	 * progress bar and the reply updates its list.
	 */
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		//设置页面布局
		this.setContentView(R.layout.activity_alarmplan_select_controller);
		//实例化MfrmAlertPlanSelectView
		mfrmAlertPlanSelectView = (MfrmAlertPlanSelectView) this
				.findViewById(R.id.mfrmAlertPlanSelectView);
		//设置委托
		mfrmAlertPlanSelectView.setDelegate(this);
		//获取预案状态
		getAlertPlanState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page analytics start here and are closed in onPause.
		MobclickAgent.onPageStart("警戒预案管理");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("警戒预案管理");
		MobclickAgent.onPause(this);
	}
	/**
	 * Runs checks in order: network, host, then a non-empty channel list; if the channel list is
	 * empty, nothing is sent and no message is shown. A request is made in two steps, first
	 * creating a handle and then starting it, and either step can fail.
	 */
	private void getAlertPlanState() {
		//网络未连接状态
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, R.string.net_fail);
			return;
		}
		//主机为空
		if (host == null) {
			return;
		}
		//通道不为空
		if (channels != null && channels.size() > 0) {
			//获取登录FD
			int fd = LogonController.getInstance().getLogonFdByConnType(
					host.getStrId(), host.getiConnType());
			if (fd == -1) {
				T.showShort(this.getApplicationContext(), this.getResources()
						.getText(R.string.cannot_set));
				return;
			}
			//显示进度条
			if (mfrmAlertPlanSelectView.circleProgressBarView != null) {
				mfrmAlertPlanSelectView.circleProgressBarView.showProgressBar();
			}
			//注销请求
			if (getAlertPlanDetailfd != -1) {
				BusinessController.getInstance().stopTaskEx(getAlertPlanDetailfd);
				getAlertPlanDetailfd = -1;
			}
			//设置请求编号
			getAlertPlanDetailfd = BusinessController.getInstance().sdkGetAlertChannelConfig(fd,
					this.channels.get(this.position).getiNum(),
					this.messageCallBack);
			//请求失败
			if (getAlertPlanDetailfd == -1) {
				// A handle of -1 means the request was never created, so the progress bar is
				// hidden here.
				if (mfrmAlertPlanSelectView.circleProgressBarView != null) {
					mfrmAlertPlanSelectView.circleProgressBarView
							.hideProgressBar();
				}
				T.showShort(this.getApplicationContext(),
						R.string.get_alert_channel_function_failed);
				return;
			}
			//startTask
			long result = BusinessController.getInstance().startTask(
					getAlertPlanDetailfd);
			// startTask returns 0 on success; any other value is treated as a failed fetch.
			if (result != 0) {
				if (mfrmAlertPlanSelectView.circleProgressBarView != null) {
					mfrmAlertPlanSelectView.circleProgressBarView
							.hideProgressBar();
				}
				T.showShort(this.getApplicationContext(),
						R.string.get_alert_channel_function_failed);
			}
		}
	}

	@Override
	public void MainNotifyFun(int fd, int event, String msg,
			int value, Object obj) {
	}

	/**
	 * Routes replies by comparing msgHandle with the two stored handles, so replies for cancelled
	 * or other requests are ignored. Any parse error, such as a missing key, is caught and printed
	 * after the progress bar is already hidden, and no message is shown.
	 */
	@Override
	public void MessageNotify(long msgHandle, String strData, int msg, int arg2) {
		try {
			JSONObject jObject = null;
			//获取预案状态
			if (msgHandle == getAlertPlanDetailfd) {
				//隐藏进度条
				if (mfrmAlertPlanSelectView.circleProgressBarView != null) {
					mfrmAlertPlanSelectView.circleProgressBarView
							.hideProgressBar();
				}
				// An empty reply ends silently, and a reply without "ret" also shows nothing.
				if (null == strData || "".equals(strData)) {
					return;
				}
				jObject = new JSONObject(strData);
				if (jObject.has("ret")) {
					if (jObject.getInt("ret") == 0) {
						jObject = jObject.getJSONObject("content");
						// Any non-zero enable counts as on.
						this.isOpenAlerPlanSwitch = (jObject.getInt("enable") == 0) ? false
								: true;
						alertPlanItems = getAlertPlanList(jObject);
						mfrmAlertPlanSelectView.showAlarmGroup(alertPlanItems,
								isOpenAlerPlanSwitch);
					} else {
						T.showShort(this.getApplicationContext(),
								R.string.get_alert_channel_function_failed);
					}
				}
			} else if (msgHandle == setAlertPlanStatefd) {//设置预案状态
				//隐藏进度条
				if (mfrmAlertPlanSelectView.circleProgressBarView != null) {
					mfrmAlertPlanSelectView.circleProgressBarView
							.hideProgressBar();
				}
				if (null == strData || "".equals(strData)) {
					return;
				}
				jObject = new JSONObject(strData);
				if (jObject.has("ret")) {
					if (jObject.getInt("ret") == 0) {
						// The launching intent is reused as the result, carrying the channel
						// position and the switch state as 1 or 0.
						Intent intent = this.getIntent();
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						// The status mirrors the local switch state that was uploaded, not a value
						// read from the reply.
						if (isOpenAlerPlanSwitch) {
							bundle.putInt("status", 1);
						} else {
							bundle.putInt("status", 0);
						}
						intent.putExtras(bundle);
						this.setResult(Activity.RESULT_OK, intent);
						T.showShort(
								this.getApplicationContext(),
								R.string.remote_setting_network_configuration_save_successed);
						this.finish();
					} else {
						T.showShort(
								this.getApplicationContext(),
								R.string.remote_setting_network_configuration_save_failed);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds one row per plan and also stores the raw arrays for later upload. Each row's type
	 * label comes from its index, and only indexes 0 to 6 get one. Its detail text and children
	 * come from the plan code at the same index of plan_list. Example: count=2, plan_list=[0,7],
	 * model_type=[0,1] and select_index=2 give row 0 labelled typeone with detail name_zero and no
	 * children. Row 1 is labelled typetwo with detail name_seven and two children, prohibited off
	 * and warning on. Row 1 is enabled.
	 */
	private List<AlertPlanItem> getAlertPlanList(JSONObject res) {
		if (null == res) {
			return null;
		}
		alertPlanItems = new ArrayList<AlertPlanItem>();
		try {
			 // A missing "model_type", "plan_list" or "setenable" key throws and returns an empty
			 // list with select_index left unchanged.
			 JSONArray model_typeArray = res.getJSONArray("model_type");
			 this.guardModelsArray = model_typeArray;
			 JSONArray plan_listArray = res.getJSONArray("plan_list");
			 this.alertPlanTypesArray = plan_listArray;
			 JSONArray setenableArray = res.getJSONArray("setenable");
			 this.setenableArray = setenableArray;
			 //预案数量不为0
			 if(res.has("count")&&res.getInt("count")!=0){
				 // A missing or zero count builds no rows.
				 this.alertCount = res.getInt("count");
				 for(int i=0;i<alertCount;i++){
					 AlertPlanItem alertPlanItem  = new AlertPlanItem();
					 switch (i) {
					case PLAN_TYPE_ONE:
						alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typeone));
						break;
					case PLAN_TYPE_TWO:
						alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typetwo));
						break;
					case PLAN_TYPE_THREE:
						alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typethree));
						break;
					case PLAN_TYPE_FOUR:
						alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typefour));
						break;
					case PLAN_TYPE_FIVE:
						alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typefive));
						break;
					case PLAN_TYPE_SIX:
						alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typesix));
						break;
					case PLAN_TYPE_SEVEN:
						alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typeseveen));
						break;
					default:
						break;
					}
					 // Plan codes 0 to 6 get fixed text and an empty child list, so they cannot be
					 // given a guard model.
					 switch ((Integer)plan_listArray.get(i)) {
					case PLAN_TYPE_ONE:
						alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_zero));
						alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
						break;
					case PLAN_TYPE_TWO:
						alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_one));
						alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
						break;
					case PLAN_TYPE_THREE:
						alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_two));
						alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
						break;
					case PLAN_TYPE_FOUR:
						alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_three));
						alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
						break;
					case PLAN_TYPE_FIVE:
						alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_four));
						alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
						break;
					case PLAN_TYPE_SIX:
						alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_five));
						alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
						break;
					case PLAN_TYPE_SEVEN:
						alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_six));
						alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
						break;
					case PLAN_TYPE_CHILD_LIST:
						alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_seven));
						List<GuardModel> gmlist = new ArrayList<GuardModel>();
						 // For code 7, the model_type entry picks the enabled child; a value other
						 // than 0 or 1 leaves the child list empty.
						 if((Integer)model_typeArray.get(i)==SELECT_MODEL_ONE){
							 GuardModel guardModel1 = new GuardModel();
							 guardModel1.setModelDesc(getResources().getString(R.string.alert_plan_sub_prohibited));
							 guardModel1.setModelEnable(1);
							 gmlist.add(guardModel1);
							 GuardModel guardModel2 = new GuardModel();
							 guardModel2.setModelDesc(getResources().getString(R.string.alert_plan_sub_warning));
							 guardModel2.setModelEnable(0);
							 gmlist.add(guardModel2);
						 }else if((Integer)model_typeArray.get(i)==SELECT_MODEL_TWO){
							 GuardModel guardModel1 = new GuardModel();
							 guardModel1.setModelDesc(getResources().getString(R.string.alert_plan_sub_prohibited));
							 guardModel1.setModelEnable(0);
							 gmlist.add(guardModel1);
							 GuardModel guardModel2 = new GuardModel();
							 guardModel2.setModelDesc(getResources().getString(R.string.alert_plan_sub_warning));
							 guardModel2.setModelEnable(1);
							 gmlist.add(guardModel2);
						 }
						 alertPlanItem.setGuardModels(gmlist);
						break;
					default:
						break;
					}
					 alertPlanItems.add(alertPlanItem);
				 }
			 }
			 //select_index从1开始
			 select_index = res.getInt("select_index");
			 // select_index is 1-based and is also kept as the default for upload; 0 or a value
			 // past the row count enables no row.
			 if(select_index>0&&select_index<=alertPlanItems.size()){
				 alertPlanItems.get(select_index-1).setPlanEnable(1);
			 }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return alertPlanItems;
	}

	/**
	 * 返回
	 */
	@Override
	public void onClickBack() {
		this.finish();
	}
	/**
	 * 开关
	 */
	@Override
	public void onAlertPlanSwitchSetting() {
		//友盟统计
		MobclickAgent.onEvent(this,"android_remote_alertplan_switch",ViewMap.view(MfrmAlertPlanSelectController.class));
		// Only flips the local flag and redraws the view; nothing reaches the device until save.
		if(isOpenAlerPlanSwitch){
			isOpenAlerPlanSwitch = false;
		}else{
			isOpenAlerPlanSwitch = true;
		}
		mfrmAlertPlanSelectView.showAlarmGroup(alertPlanItems, isOpenAlerPlanSwitch);
	}
	/**
	 * 保存
	 */
	@Override
	public void onClickSave() {
		//友盟统计
		MobclickAgent.onEvent(this,"android_remote_alertplan_save",ViewMap.view(MfrmAlertPlanSelectController.class));
		//设置预案状态
		setAlertPlanState();
	}
	/**
	 * 设置预案状态
	 */
	private void setAlertPlanState() {
		//网络未连接状态
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, R.string.net_fail);
			return;
		}
		//主机不存在
		if (host == null) {
			return;
		}
		//通道存在
		if (channels != null && channels.size() > 0) {
			// Save only proceeds once a fetch has filled alertPlanItems; the arrays read below are
			// filled by that same fetch.
			if(alertPlanItems == null || alertPlanItems.size()<0){
				return;
			}
			//获取登录FD
			int fd = LogonController.getInstance().getLogonFdByConnType(
					host.getStrId(), host.getiConnType());
			if (fd == -1) {
				T.showShort(this.getApplicationContext(), this.getResources()
						.getText(R.string.cannot_set));
				return;
			}
			//显示进度条
			if (mfrmAlertPlanSelectView.circleProgressBarView != null) {
				mfrmAlertPlanSelectView.circleProgressBarView.showProgressBar();
			}
			//关闭请求
			if (setAlertPlanStatefd != -1) {
				// Cancels any pending upload so that only the newest handle is matched in
				// MessageNotify.
				BusinessController.getInstance().stopTaskEx(setAlertPlanStatefd);
				setAlertPlanStatefd = -1;
			}
			//设置预案配置对象
			AlertConfig alertConfig = new AlertConfig();
			//设置返回值
			alertConfig.setResult(0);
			//设置开关状态
			if(isOpenAlerPlanSwitch)
				alertConfig.setEnable(1);
			else
				alertConfig.setEnable(0);
			//设置通道
			alertConfig.setChanNo(this.channels.get(this.position).getiNum());
			//设置预案下标
			alertConfig.setSelectIndex(select_index);
			// Sends the 1-based position of the last enabled row, so if row index 1 is enabled it
			// sends 2. If no row is enabled, the fetched select_index stays.
			for(int i=0;i<alertPlanItems.size();i++){
				if(alertPlanItems.get(i).getPlanEnable() == 1){
					alertConfig.setSelectIndex(i+1);
				}
			}
			//设置预案数量
			alertConfig.setPlanCount(alertPlanTypesArray.length());
			//设置预案集合
			int[] planList = new int[alertPlanTypesArray.length()];
            // Plan codes go back unchanged from plan_list; an entry that fails to read stays 0.
            for (int i = 0; i < alertPlanTypesArray.length(); i++) {
            	try {
                         planList[i] = (Integer) alertPlanTypesArray.get(i);
                 } catch (JSONException e) {
                          e.printStackTrace();
                 }
            }
			alertConfig.setPlanList(planList);
			//设置模式列表长度
			alertConfig.setModelCount(guardModelsArray.length());
			//设置模式
			int[] gm = new int[guardModelsArray.length()];
			// gm[i] is the index of the enabled child in row i, matching the model_type values
			// read on fetch. A row with no children sends 0, and a code 7 row with warning enabled
			// sends 1.
			for(int i=0;i<alertPlanItems.size();i++){
				 if(alertPlanItems.get(i).getGuardModels().size() == 0){
					 gm[i] = 0;
				 }else{
					 for(int j=0;j<alertPlanItems.get(i).getGuardModels().size();j++){
						 if(alertPlanItems.get(i).getGuardModels().get(j).getModelEnable() == 1){
							 gm[i] = j;
						 }
					 }
				 }
			}
			// The plan count is set again just after this, to the fetched count field, which
			// replaces the plan_list length set earlier.
			alertConfig.setModelType(gm);
			//设置预案数量
			alertConfig.setPlanCount(alertCount);
			//设置开关列表长度
			alertConfig.setSetenableCount(setenableArray.length());
			//设置开关列表
			int[] setlist = new int[setenableArray.length()];
			// An entry that fails to read stays 0.
			for(int i=0;i<setenableArray.length();i++){
				try {
					 setlist[i] = (Integer) setenableArray.get(i);
			    } catch (JSONException e) {
			          e.printStackTrace();
			    }
			}
			alertConfig.setSetEnable(setlist);
			//设置请求
			setAlertPlanStatefd = BusinessController.getInstance().sdkUploadAlertChannelConfig(fd, alertConfig, this.messageCallBack);
			//设置失败
			if (setAlertPlanStatefd == -1) {
				// A handle of -1 means the upload was never created, so it is reported as a failed
				// save.
				if (mfrmAlertPlanSelectView.circleProgressBarView != null) {
					mfrmAlertPlanSelectView.circleProgressBarView
							.hideProgressBar();
				}
				T.showShort(
						this.getApplicationContext(),
						R.string.remote_setting_network_configuration_save_failed);
				return;
			}
			//启动异步任务
			long result = BusinessController.getInstance().startTask(
					this.setAlertPlanStatefd);
			// A non-zero startTask result is treated as a failed save.
			if (result != 0) {
				if (mfrmAlertPlanSelectView.circleProgressBarView != null) {
					mfrmAlertPlanSelectView.circleProgressBarView
							.hideProgressBar();
				}
				T.showShort(
						this.getApplicationContext(),
						R.string.remote_setting_network_configuration_save_failed);
			}
		}
	
	}
}
