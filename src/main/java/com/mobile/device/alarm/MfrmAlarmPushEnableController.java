/*
 * Lists the user's own hosts that are logged on over P2P, and reads and toggles each host's alarm
 * push setting. On create, one row per eligible host is built with push off, shown, and queried
 * through a config task. `map` ties each task handle to its row, and `sucessCount` counts replies
 * still expected. A tap sends a set task for the opposite state and records its handle, row and
 * value. `MessageNotify` matches each reply by handle, updates the rows from the JSON and
 * refreshes the view. `onDestroy` stops the tasks still held.
 */
package com.mobile.device.alarm;

import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MfrmAlarmPushEnableController extends BaseController implements MfrmAlarmPushEnableView.MfrmAlarmPushEnableViewDelegate {
    
    private MfrmAlarmPushEnableView mfrmAlarmPushEnableView;
    
    private Map<Long,PushEnableInfo> map = new HashMap<Long, PushEnableInfo>();
	/**
	 * The same list instance is handed to the view, so row indexes here match adapter positions
	 * there.
	 */
	private List<PushEnableInfo> list = new ArrayList<PushEnableInfo>();
    
    /**
     * Counts started query tasks awaiting a reply. Each mapped reply lowers it, and the progress
     * circle hides when it reaches 0.
     */
    private int sucessCount = 0;
    /**
     * Handle of the latest set task, or -1 when none. `enable` is the value sent (1 on, 0 off),
     * and `position` is the row it applies to.
     */
    private long setAlarmPushEnablefd = -1;
    private int enable = -1;
    private int position = -1;
    @Override
    protected void onCreateFunc(Bundle arg0) {
        setContentView(R.layout.activity_alarmpushenable_controller);
        mfrmAlarmPushEnableView = (MfrmAlarmPushEnableView) findViewById(R.id.mfrmAlarmPushEnableView);
        mfrmAlarmPushEnableView.setDelegate(this);
        getPushEnableInfo();
        mfrmAlarmPushEnableView.showUpdatelist(list);
        // The queries start after the first `showUpdatelist`, so every row is already on screen as
        // off while replies arrive.
        getAllAlarmHostPushState(list);
    }
    
    private void getAllAlarmHostPushState(List<PushEnableInfo> list){
        if(list == null){
            return;
        }
        for (PushEnableInfo pushEnableInfo : list) {
           getAlarmPushEnable(pushEnableInfo);
        }
    }
    
    private void getAlarmPushEnable(PushEnableInfo pushEnableInfo){
        Host host = pushEnableInfo.getHost();
        if (pushEnableInfo == null || host == null) {
            return;
        }
        // Without a logon handle no query is sent, and the row stays off.
        int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            return;
        }
        ConfigAlarmEnable obj = new ConfigAlarmEnable();
        obj.setType(0);
        // This handle is the key `MessageNotify` uses to find the reply's row.
        long configFd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 2, obj, messageCallBack);
        map.put(configFd, pushEnableInfo);
		if (configFd == -1){
			return;
		}
		
		// A task is counted and shows the progress circle only if it starts (return 0) and the
		// circle exists.
		long startTaskRet = BusinessController.getInstance().startTask(configFd);
		if (startTaskRet == 0) {
		    if(mfrmAlarmPushEnableView.circleProgressBarView != null){
		        sucessCount++;
		        mfrmAlarmPushEnableView.circleProgressBarView.showProgressBar();
		    }
		}
    }
    
    private void getPushEnableInfo(){
        List<Host> allHostList = getAllP2PHosts();
        if(allHostList == null){
            return;
        }
        for (Host host : allHostList) {
            // Skips hosts flagged as shared, hosts whose owner id equals the shared-host marker,
            // and hosts with bind status 2.
            if(host.isShare() ||
                    host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
                    || host.getBindStatus() == 2){
                continue;
            }
            PushEnableInfo pushEnableInfo = new PushEnableInfo();
            pushEnableInfo.setHost(host);
            pushEnableInfo.setPushEnable(false);
            pushEnableInfo.setLight(false);
            list.add(pushEnableInfo);
        }
        
    }
    
    private List<Host> getAllP2PHosts() {
        List<Host> allHostList = LogonController.getInstance().getAllHostList();
        if(allHostList == null){
            return null;
        }
        List<Host> hostList = new ArrayList<Host>();
        for (Host host : allHostList) {
            if (host == null){
                continue;
            }
            
            LogonStatus logoinStatus = LogonController.getInstance().getLogonStatusById(host.getStrId());
            if (logoinStatus == null) {
                continue;
            }
            // Keeps hosts whose connection type is P2P and whose logon status reports a P2P logon.
            // Hosts without a logon status are dropped.
            if (host.getiConnType()==ConnType.P2P.getValue() && logoinStatus.isLogonP2P()) {
                    hostList.add(host);
            }
        }
        return hostList;
    }
    
    @Override
    public void MessageNotify(long userid, String resp, int cmd, int param) {
        try {
            if (map.containsKey(userid)) {
                sucessCount--;
                if (mfrmAlarmPushEnableView.circleProgressBarView != null && sucessCount == 0) {
                    mfrmAlarmPushEnableView.circleProgressBarView.hideProgressBar();
                }
                // A query reply such as `{"ret":0,"content":{"enabled":1}}` turns the row on. Any
                // other `enabled` value turns it off. A `ret` other than 0 leaves the row as it
                // was.
                if (resp != null && !"".equals(resp)) {
                    JSONObject json = new JSONObject(resp);
                    int ret = json.getInt("ret");
                    if (ret == 0) {
                        JSONObject jsonContent = json.getJSONObject("content");
                        int enable = jsonContent.getInt("enabled");
                            // Every row with the replying row's host id is updated.
                            for (PushEnableInfo pushEnableInfo : list) {
                                if(pushEnableInfo.getHost().getStrId().equals(map.get(userid).getHost().getStrId())){
                                    if(enable == 1){
                                        pushEnableInfo.setPushEnable(true);
                                    }else{
                                        pushEnableInfo.setPushEnable(false);
                                    }
                                }
                            }
                        mfrmAlarmPushEnableView.showUpdatelist(list);
                    }
                }
            }else if(userid == setAlarmPushEnablefd){
                if (mfrmAlarmPushEnableView.circleProgressBarView != null) {
                    mfrmAlarmPushEnableView.circleProgressBarView.hideProgressBar();
                }
                if (resp != null && !"".equals(resp)) {
                    JSONObject json = new JSONObject(resp);
                    int ret = json.getInt("ret");
                    if (ret == 0) {
                            // On `ret` 0 the saved row takes the value sent, so enable 1 turns
                            // `list.get(position)` on. A nonzero `ret` instead shows a toast with
                            // the SDK's last error code.
                            if(enable == 1){
                                // position is the row saved by the last set request.
                                list.get(position).setPushEnable(true);
                            }else{
                                list.get(position).setPushEnable(false);
                            }
                        mfrmAlarmPushEnableView.showUpdatelist(list);
                    }else{
                    	int erroCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed) + "("+erroCode+")");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void getBundleData() {
        
    }

    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2,int arg3, Object arg4) {
        
    }

    @Override
    public void onClickBack() {
    	MobclickAgent.onEvent(this,"alarmpushsettingback_btn_click",ViewMap.view(MfrmAlarmPushEnableController.class));
        finish();
    }

	@Override
	public void onClickAlarmPushSwitch(int position) {
		// Without a network only a toast is shown; nothing is sent.
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, getResources().getString(R.string.net_fail));
			return;
		}
		// position is stored once the set request is sent and read again when the set reply arrives.
        if(list.size()<=position){
            return;
        }
        setAlarmPushSwitch(list.get(position));
	}
	
	private void setAlarmPushSwitch(PushEnableInfo pushEnableInfo) {
		Host host = pushEnableInfo.getHost();
        if (pushEnableInfo == null || host == null) {
            return;
        }
        int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
        	T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
		if (mfrmAlarmPushEnableView.circleProgressBarView != null) {
			mfrmAlarmPushEnableView.circleProgressBarView.showProgressBar();
		}
        // A held set task is stopped first, so only the newest request's reply can match
        // `setAlarmPushEnablefd`.
        if(setAlarmPushEnablefd != -1){
        	BusinessController.getInstance().stopTaskEx(setAlarmPushEnablefd);
			setAlarmPushEnablefd = -1;
        }
        // The target is the opposite of the row's state: a row showing on sends 0, and one showing
        // off sends 1.
        position = list.indexOf(pushEnableInfo);
        if(pushEnableInfo.isPushEnable()){
        	enable = 0;
			MobclickAgent.onEvent(this,"android_alarmpushenableclose_btn_click",ViewMap.view(MfrmAlarmPushEnableController.class));
        }else{
        	enable = 1;
			MobclickAgent.onEvent(this,"alarmpushenableopen_btn_click",ViewMap.view(MfrmAlarmPushEnableController.class));
        }
        ConfigAlarmEnable obj = new ConfigAlarmEnable();
        obj.setType(0);
        obj.setEnable(enable);
		// If the task cannot be created or started, no reply will come to hide the progress
		// circle, so it is hidden here.
		setAlarmPushEnablefd = BusinessController.getInstance().sdkSetconfigEx(fd, 0, 1,obj, messageCallBack);
		if(setAlarmPushEnablefd == -1){
			T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
			mfrmAlarmPushEnableView.circleProgressBarView.hideProgressBar();
			return;
		}
        long sdkSetconfigRet =BusinessController.getInstance().startTask(setAlarmPushEnablefd);
		if (sdkSetconfigRet != 0) {
			T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
			mfrmAlarmPushEnableView.circleProgressBarView.hideProgressBar();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page and session tracking, paired with `onPause`.
		MobclickAgent.onPageStart("推送设置");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("推送设置");
		MobclickAgent.onPause(this);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
		// Stops every registered query task and the pending set task.
		for (Long fd : map.keySet()) {
			if ((long)fd != -1) {
				BusinessController.getInstance().stopTaskEx((long) fd);
			}
		}
		if(setAlarmPushEnablefd != -1){
			BusinessController.getInstance().stopTaskEx(setAlarmPushEnablefd);
			setAlarmPushEnablefd = -1;
		}
    }
}
