/*
 * Lets the user choose which of the device's channels a clip should be synchronized to, and hands
 * that choice back to the calling screen. The channel list from the Intent is given to the view by
 * reference, so the view's row taps change the same Channel objects that onClickSync later reads.
 * Confirming returns the selected channels as a result and closes the screen. Cancelling or
 * pressing back closes it without setting a result.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 同步到对应的通道的控制层
 *
 */
public class MfrmSynchronizeController extends BaseController implements MfrmSynchronizeView.MfrmSynchronizeViewDelegate{

	private List<Channel> list = null;//所有通道
	private int synchronizeFd = -1;
	private Host host = null;
	private MfrmSynchronizeView mfrmSynchronizeView;
	private String recordingAudioName = null;
	private String ftp_url = null;
	private String ftp_username = null;
	private String ftp_password = null;
	private boolean hasPackaged = false;
	/**
	 * Result code used both for the selected-channels result and for the success reply in
	 * MessageNotify.
	 */
	private final int RESULT_CODE = 1;

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		// With no extras, every field keeps its null or false default, and onCreateFunc then shows
		// no list.
		if(bundle == null) return;
		host = (Host) bundle.getSerializable("host");
		recordingAudioName = bundle.getString("speechListPosition");
		list = (List<Channel>) bundle.getSerializable("channels");
		ftp_url = bundle.getString("ftp_url");
		ftp_username = bundle.getString("ftp_username");
		ftp_password = bundle.getString("ftp_password");
		hasPackaged = bundle.getBoolean("hasPackaged");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_synchronize_controller);
		mfrmSynchronizeView = (MfrmSynchronizeView) findViewById(R.id.mfrmSynchronizeView);
		mfrmSynchronizeView.setDelegate(this);
		if(list != null && list.size() >= 0){
			mfrmSynchronizeView.showUpdatelist(list);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("语音上传-同步");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("语音上传-同步");
		MobclickAgent.onPause(this);
	}

	@Override
	public void MessageNotify(long fd, String strMsg, int headType, int msgType) {
		try {
			// Only replies for the synchronize task are handled. A ret of 0 shows success, sets
			// RESULT_CODE with an empty Intent and closes the screen; any other ret only shows a
			// failure message.
			if(fd == synchronizeFd){
				if(mfrmSynchronizeView.circleProgressBarView!=null){
					mfrmSynchronizeView.circleProgressBarView.hideProgressBar();
				}
				if(strMsg == null || "".equals(strMsg)) return;
				JSONObject json = new JSONObject(strMsg);
				if(json.has("ret")){
					if(json.getInt("ret") == 0){
						T.showShort(this, R.string.remote_setting_system_configuration_synchronize_successed);
						setResult(RESULT_CODE,new Intent());
						finish();
					} else {
						T.showShort(getApplicationContext(), R.string.remote_setting_system_configuration_synchronize_failed);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void MainNotifyFun(int iNum, int eventId, String strMsg,
			int userParam, Object pObj) {
	}
	
	/**
	 * 同步按钮
	 * */
	@Override
	public void onClickSync() {
		// Selected channels are collected in list order into a new list; it holds the same Channel
		// objects as list.
		if( list == null || list.size() <= 0 ) return;
		ArrayList<Channel> channels = new ArrayList<Channel>();
		for( Channel channel : list ) {
			if( channel.isSelect() ) {
				channels.add(channel);
			}
		}
		SyncToDevice(channels);
	}
	
	/** 把选中的通道返回给上一界面 */
	private void SyncToDevice(ArrayList<Channel> channels ){
		if(channels == null || channels.size() < 0 ) return;
		if(host == null) return;// 没有选中要同步的设备
		// An empty selection keeps the screen open with a prompt, so the caller never receives an
		// empty result.
		if(channels.size() == 0){
			T.showShort(this, R.string.record_select_channels_to_synchronize);
		} else {
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			// The caller reads the selected channels from the extra named list.
			bundle.putSerializable("list", channels);
			data.putExtras(bundle);
			setResult(RESULT_CODE, data);
			MfrmSynchronizeController.this.finish();
		}
	}

	@Override
	public void onClickCancel() {
		MfrmSynchronizeController.this.finish();
	}
	
	@Override
	public void onClickSelectAll() {
		if(list != null && list.size() > 0){
			int number = 0;
			for(Channel obj : list){
				if(obj.isSelect()){
					++number;
				}
			}
			
			// Example: with 4 channels of which 2 are selected, number is 2, so all 4 become
			// selected and the label switches to its check-none text; a second tap, with 4 of 4
			// selected, clears them all.
			if(number == list.size()){//全选
				mfrmSynchronizeView.setText(false);
				for(Channel obj : list){
					obj.setSelect(false);
				}
			} else {//未全选
				mfrmSynchronizeView.setText(true);
				for(Channel obj : list){
					obj.setSelect(true);
				}
			}
			mfrmSynchronizeView.showUpdatelist(list);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen through onClickCancel and is still passed on to the default key
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onClickCancel();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( synchronizeFd != -1 ){
			BusinessController.getInstance().stopTaskEx(synchronizeFd);
			synchronizeFd = -1;
		}
	}
}
