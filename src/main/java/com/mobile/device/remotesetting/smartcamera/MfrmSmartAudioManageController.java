/*
 * Activity screen that lists the tones stored on a device for an alarm sound link and lets the
 * user preview, add, delete, rename and pick one. Every device operation follows one pattern: look
 * up the login handle, show the progress bar, stop any earlier task of the same kind, create a
 * task bound to messageCallBack, then start it, where a handle of -1 or a nonzero start result
 * counts as failure. Replies arrive in MessageNotify, which routes them by comparing the reply
 * handle with the five task handle fields. recordingAudioList always begins with a locally built
 * "no tone" entry at index 0, followed by the device's tones.
 */
package com.mobile.device.remotesetting.smartcamera;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.ConfigAlarmLink;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartAudioRecordController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理联动设置为声音时的声音列表
 */
public class MfrmSmartAudioManageController extends BaseController implements MfrmSmartAudioManageView.MfrmSmartAudioManageViewDelegate {

	/**
	 * Device passed in under the "Host" extra; its id and connection type select the login handle
	 * for every request.
	 */
	private Host host = null;

	/**
	 * Cap on list size, counting the "no tone" entry, so at most 7 device tones can exist before
	 * adding is refused.
	 */
	private static final int MAX_AUDIO_LIST_COUNT = 8;
	/**
	 * Filled only by parseAudioRecordList; index 0 is the synthetic "no tone" entry that
	 * onClickSave treats specially.
	 */
	private List<RecordingAudioEx> recordingAudioList = null;

	private MfrmSmartAudioManageView mfrmSmartAudioManageView;

	/**
	 * Each task handle below is -1 when no task of that kind is outstanding, and MessageNotify
	 * matches replies against these values.
	 */
	private long audioRecordingfd = -1;

	private long audioAuditionfd = -1;

	private long audioSavefd = -1;
	private long audioDeletefd = -1;

	/**
	 * Positions are recorded when a delete or rename is requested and read back when the device
	 * replies.
	 */
	private int selectDeletePosition = -1;
	/**
	 * Besides identifying rename replies, a value other than -1 tells onClickBack that a rename
	 * was issued, so it returns the current tone as a result.
	 */
	private long changeAudioNamefd = -1;
	private int selectRenamePosition = -1;

	/**
	 * Entry most recently passed to onClickSave; it is returned to the caller when the device
	 * confirms the save.
	 */
	private RecordingAudioEx recordingAudio = null;
	/**
	 * Name of the tone currently configured, from the "audioName" extra; it decides which list
	 * entry is marked selected.
	 */
	private String currentAudioName;


	/**
	 * With no extras both fields stay unset.
	 */
	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null)
			return;
		host = (Host) bundle.getSerializable("Host");
		currentAudioName=bundle.getString("audioName");
	}
	
	/**
	 * Set when the device confirms deletion of the tone named currentAudioName; onClickBack then
	 * saves "no tone" instead of closing at once.
	 */
	private boolean isDelete=false;

	/**
	 * The list must exist before getSmartAudios, because parseAudioRecordList returns false on a
	 * null list.
	 */
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_smartaudio_manage_controller);
		mfrmSmartAudioManageView = (MfrmSmartAudioManageView) findViewById(R.id.remotesetting_smartaudio_manage_view);
		mfrmSmartAudioManageView.setDelegate(this);
		recordingAudioList = new ArrayList<RecordingAudioEx>();
		getSmartAudios();
	}
	

	/**
	 * Page tracking is started here and ended in onPause under the same page name string so the
	 * two calls pair up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("远程配置-报警联动声音设置-选择提示音"); 
	    MobclickAgent.onResume(this); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("远程配置-报警联动声音设置-选择提示音"); 
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取声音列表
	 */
	private void getSmartAudios() {

		// Without a login handle nothing can be fetched, so the screen leaves immediately through
		// onClickBack.
		int loginfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),host.getiConnType());
		if (loginfd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			onClickBack();
			return;
		}
		if (mfrmSmartAudioManageView.circleProgressBarView != null) {
			mfrmSmartAudioManageView.circleProgressBarView.showProgressBar();
		}
		// Stopping the earlier fetch leaves only the newest handle able to match a reply; this
		// matters when onActivityResult refetches.
		if (audioRecordingfd != -1) {
			BusinessController.getInstance().stopTaskEx(audioRecordingfd);
			audioRecordingfd = -1;
		}
		// The list arrives later in MessageNotify as JSON, not as a return value here.
		audioRecordingfd = BusinessController.getInstance().sdkGetAudioRecordingList(
				loginfd, messageCallBack);
		if (audioRecordingfd == -1) {
			T.showShort(getApplicationContext(), R.string.audioGetFail);
			mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
			onClickBack();
			return;
		}
		// A nonzero result from startTask means the task did not start, so the screen reports
		// failure and goes back.
		long taskid = BusinessController.getInstance().startTask(audioRecordingfd);
		if (taskid != 0) {
			mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.audioGetFail);
			onClickBack();
		}
	}



	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3,
			Object arg4) {
	}

	/**
	 * 点击返回按钮
	 */
	@Override
	public void onClickBack() {
		
		// After the current tone was deleted, the device is told to use the "no tone" entry at
		// index 0; the page closes only when that save reply returns ret 0, in MessageNotify.
		if (isDelete) {
			if (recordingAudioList != null && recordingAudioList.size() >= 0)
				onClickSave(recordingAudioList.get(0), 0);
		}else {
			// A rename may have changed the current tone's name, so the entry still matching
			// currentAudioName is sent back with result code 2 before finishing.
			if (changeAudioNamefd != -1) {
				for (RecordingAudioEx recordingAudio : recordingAudioList) {
					if (recordingAudio!=null&&recordingAudio.getAudioName().equals(currentAudioName)) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("recordingAudio", recordingAudio);
						intent.putExtras(bundle);
						setResult(2, intent);
						break;
					}
				}
				
			}
			finish();
		}
	}

	/**
	 * 点击录音提示音
	 * @param recordingAudioEx
	 */
	@Override
	public void onClickAudition(RecordingAudioEx recordingAudioEx) {
		// Asks the device to play a stored tone by name; only a failure reply is surfaced to the
		// user.
		int loginfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),host.getiConnType());
		if (loginfd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		
		if (mfrmSmartAudioManageView.circleProgressBarView != null) {
			mfrmSmartAudioManageView.circleProgressBarView.showProgressBar();
		}
		// The null check on the entry comes after the progress bar is shown and any earlier
		// preview task is stopped.
		if (audioAuditionfd != -1) {
			BusinessController.getInstance().stopTaskEx(audioAuditionfd);
			audioAuditionfd = -1;
		}
		if(recordingAudioEx == null)return;
		audioAuditionfd = BusinessController.getInstance().sdkPlayAudioRecording(
				loginfd, recordingAudioEx.getAudioName(), messageCallBack);
		if (audioAuditionfd == -1) {
			T.showShort(getApplicationContext(), R.string.audioAuditionFail);
			mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
			return;
		}
		long taskid = BusinessController.getInstance().startTask(audioAuditionfd);
		if (taskid != 0) {
			mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.audioAuditionFail);
		}
	}

	
	/**
	 * 点击保存，设置提示音
	 * @param recordingAudio
	 * @param selectItem
	 */
	@Override
	public void onClickSave(RecordingAudioEx recordingAudio,int selectItem) {
		// Builds an alarm link config for the chosen tone and sends it to the device; the screen
		// closes with the result only after the device replies ret 0.
		MobclickAgent.onEvent(this, "android_remote_click_save_audio", ViewMap.view(MfrmSmartAudioManageController.class));
		int loginfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),host.getiConnType());
		if (loginfd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		
		if(recordingAudio == null)return;
		
		this.recordingAudio = recordingAudio;
		if (mfrmSmartAudioManageView.circleProgressBarView != null) {
			mfrmSmartAudioManageView.circleProgressBarView.showProgressBar();
		}
		if (audioSavefd != -1) {
			BusinessController.getInstance().stopTaskEx(audioSavefd);
			audioSavefd = -1;
		}
		// Alarm link type, alarm type and the sdkSetconfigEx arguments are fixed values passed
		// through unchanged.
		ConfigAlarmLink tempAlarmConfigLink = new ConfigAlarmLink();
		tempAlarmConfigLink.setAlarm_link_type(4);
		//报警
		tempAlarmConfigLink.setAlarm_type(1);
		// Index 0 is the "no tone" entry: for example, choosing it sends link_enable 0 and edev_id
		// 0, while choosing index 2 sends link_enable 1 and that entry's audio id.
		if(selectItem == 0){
			tempAlarmConfigLink.setLink_enable(0);
			tempAlarmConfigLink.setEdev_id(0);
		}else {
			//打开开关时，edev_id设置为声音的id，设置为无提示音时edev_id为0
			tempAlarmConfigLink.setLink_enable(1);
			tempAlarmConfigLink.setEdev_id(recordingAudio.getAudioId());
		}
	
		// The recording name is read from the list at selectItem, while the id comes from the
		// entry argument, so callers pass matching pairs.
		tempAlarmConfigLink.setRecording_name(recordingAudioList.get(selectItem).getAudioName());
		audioSavefd = BusinessController.getInstance().sdkSetconfigEx(loginfd,
				1, 20, tempAlarmConfigLink, messageCallBack);
		if (audioSavefd == -1) {
			T.showShort(getApplicationContext(), R.string.audioSetToneFail);
			mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
			return;
		}
		long taskid = BusinessController.getInstance().startTask(audioSavefd);
		if (taskid != 0) {
			mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.audioSetToneFail);
		}
	}

	
	/**
	 * 点击添加录音提示音
	 */
	@Override
	public void onClickAdd() {
		if (recordingAudioList == null) {
			return;
		}

		// For example, with "no tone" plus 7 recorded tones the size is 8, so the recording screen
		// is not opened.
		if (recordingAudioList.size() >= MAX_AUDIO_LIST_COUNT) {
			T.showShort(this, getResources().getString(R.string.audioToneTooMany));
			return;
		}

		// The recording screen receives the current list and host; its result comes back through
		// onActivityResult with request code 0.
		Intent intent = new Intent(this, RsMfrmSmartAudioRecordController.class);				
		Bundle bundle = new Bundle();
		bundle.putSerializable("recordingAudioList", (Serializable)recordingAudioList);
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		this.startActivityForResult(intent, 0);
	}
	
	/**
	 * 点击删除录音提示音
	 * @param audioName
	 * @param position
	 */
	@Override
	public void onClickDelete(String audioName, int position) {
		// Sends a delete by tone name; the list entry is removed only when the device replies ret
		// 0.
		int loginfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),host.getiConnType());
		if (loginfd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		
		if (audioName == null || "".equals(audioName)) {
			return;
		}
		if (recordingAudioList == null || recordingAudioList.size() < position) {
			return;
		}
		// Stored so the reply handler knows which entry to remove.
		selectDeletePosition = position;
		if (mfrmSmartAudioManageView.circleProgressBarView != null) {
			mfrmSmartAudioManageView.circleProgressBarView.showProgressBar();
		}
		if (audioDeletefd != -1) {
			BusinessController.getInstance().stopTaskEx(audioDeletefd);
			audioDeletefd = -1;
		}
		audioDeletefd = BusinessController.getInstance().sdkDeleteAudioRecording(loginfd, audioName,
				messageCallBack);
		if (audioDeletefd == -1) {
			T.showShort(getApplicationContext(), R.string.audioDeleteFail);
			mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
			return;
		}
		long taskid = BusinessController.getInstance().startTask(audioDeletefd);
		if (taskid != 0) {
			mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.audioDeleteFail);
		}
		
	}

	
	/**
	 * 重命名
	 * @param recordingAudio
	 * @param position
	 */
	@Override
	public void onClickConfirm(RecordingAudioEx recordingAudio,int position) {
		MobclickAgent.onEvent(this, "android_remote_click_rename_save", ViewMap.view(MfrmSmartAudioManageController.class));
		// Sends the entry to the device through sdkManageAudioRecording; the name shown changes
		// only after the reply, as handled in MessageNotify.
		int loginfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),host.getiConnType());
		if (loginfd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		if (recordingAudioList == null || recordingAudioList.size() < position) {
			return;
		}
		// Stored so the reply handler applies the entry's new name at this position.
		this.selectRenamePosition = position;
		if (mfrmSmartAudioManageView.circleProgressBarView != null) {
			mfrmSmartAudioManageView.circleProgressBarView.showProgressBar();
		}
		if (changeAudioNamefd != -1) {
			BusinessController.getInstance().stopTaskEx(changeAudioNamefd);
			changeAudioNamefd = -1;
		}
		// The operation code 4 and the trailing 0 are passed through unchanged.
		changeAudioNamefd = BusinessController.getInstance().sdkManageAudioRecording(loginfd, 4, recordingAudio, 0, messageCallBack);
		if (changeAudioNamefd == -1) {
			T.showShort(getApplicationContext(), R.string.audio_rename_fail);
			mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
			return;
		}
		long taskid = BusinessController.getInstance().startTask(changeAudioNamefd);
		if (taskid != 0) {
			mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.audio_rename_fail);
		}
	}
	
	/**
	 * 方法回调
	 */
	@Override
	public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {
		// Every branch hides the progress bar before checking the payload, so an empty reply still
		// clears the spinner. A JSON error or other exception is caught and printed, leaving the
		// list and page unchanged.
		try {
			if (arg0 == audioRecordingfd) {
				if (mfrmSmartAudioManageView.circleProgressBarView != null) {
					mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
				}
				if (null == arg1 || "".equals(arg1))
					return;
				// A false result means the list holds at most the "no tone" entry and the records
				// parsed before the error, and the screen goes back.
				boolean result = parseAudioRecordList(arg1);
				if (!result) {
					T.showShort(getApplicationContext(), R.string.audioGetFail);
					onClickBack();
				} else {
					// Marks the currently configured tone by exact name match against the trimmed
					// currentAudioName.
					for (RecordingAudioEx recordingAudioEx : recordingAudioList) {
						if (currentAudioName.toString().trim().equals(recordingAudioEx.getAudioName())) {
							recordingAudioEx.setSelect(true);
						}
					}
					mfrmSmartAudioManageView.showUpdatelist(recordingAudioList);
				}
			} else if (audioAuditionfd == arg0) {
				
				if (mfrmSmartAudioManageView.circleProgressBarView != null) {
					mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
				}
				
				if (null == arg1 || "".equals(arg1)) return;

				// Preview replies carry a "ret" field, and only a nonzero value is reported.
				JSONObject audioAuditionObject = new JSONObject(arg1);
				int audioAuditionSetFlag = audioAuditionObject.getInt("ret");
				if (audioAuditionSetFlag != 0) {
					T.showShort(getApplicationContext(), R.string.audioAuditionFail);
				}

			} else if (audioSavefd == arg0) {
				
				if (mfrmSmartAudioManageView.circleProgressBarView != null) {
					mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
				}
				
				if (null == arg1 || "".equals(arg1)) return;
				
				JSONObject audioSaveObject = new JSONObject(arg1);
				int audioSetFlag = audioSaveObject.getInt("ret");
				// On ret 0 the saved entry is returned with result code 2 and the page closes;
				// otherwise the SDK's last error code is appended to the failure message.
				if (audioSetFlag == 0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("recordingAudio", recordingAudio);
					intent.putExtras(bundle);
					setResult(2, intent);
					finish();
				} else {
					int ret = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), this.getResources().getString(R.string.audioSetToneFail) + "("+ret+")");
				}
			}else if (arg0 == audioDeletefd) {
				
				if (mfrmSmartAudioManageView.circleProgressBarView != null) {
					mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
				}
				
				if (arg1 == null || "".equals(arg1)) return;
				
				JSONObject audioDeleteObject = new JSONObject(arg1);
				int audioDeleteFlag = audioDeleteObject.getInt("ret");
				// For example, with list [none, A, B], currentAudioName A and position 1, ret 0
				// sets isDelete, marks "no tone" selected and removes A, leaving [none, B].
				if (audioDeleteFlag == 0) {
					if (currentAudioName.equals(recordingAudioList.get(selectDeletePosition).getAudioName())) {
						isDelete=true;
						recordingAudioList.get(0).setSelect(true);
					}
					recordingAudioList.remove(selectDeletePosition);
					mfrmSmartAudioManageView.showUpdatelist(recordingAudioList);
				}else {
					T.showShort(getApplicationContext(), R.string.audioDeleteFail);
				}
				
			}else if (changeAudioNamefd == arg0) {
				
				if (mfrmSmartAudioManageView.circleProgressBarView != null) {
					mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
				}
				
				if (arg1 == null || "".equals(arg1)) return;
				
				JSONObject changeNameObject = new JSONObject(arg1);
				int changeNameFlag = changeNameObject.getInt("ret");
				// Any ret other than 0 leaves every name unchanged and shows a failure message.
				if (changeNameFlag == 0) {
					if (recordingAudioList == null)
						return;
					
					// The new name is applied to the list only after the device returns ret 0.
					// currentAudioName follows it when the current tone is the entry renamed.
					RecordingAudioEx recording = recordingAudioList.get(selectRenamePosition);
					if (recording.getAudioName() != null && recording.getAudioName().equals(currentAudioName))
						currentAudioName=recording.getNewName();
					recording.setAudioName(recording.getNewName());
					mfrmSmartAudioManageView.showUpdatelist(recordingAudioList);
					
				}else {
					T.showShort(getApplicationContext(), R.string.audio_rename_fail);
				}
			}
			
		} catch (Exception e) {
			// Exceptions are only printed; the callback never rethrows.
			e.printStackTrace();
		}
	}
	
	/**
	 * 返回时刷新列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 carrying a non-null "recordAudio" extra triggers a refetch; the
		// request code is not checked.
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) return;

		Bundle bundle = data.getExtras();
		if (bundle == null) return;
		
		if (resultCode == 1) {
			RecordingAudioEx recordingAudioEx = (RecordingAudioEx) bundle.getSerializable("recordAudio");
			if (recordingAudioEx == null) return;
			//刷新列表
			getSmartAudios();
		}
	}
	
	/**
	 * 方法回调 获取声音列表 将声音列表存入列表中
	 * 
	 * @param content
	 * @return
	 */
	public boolean parseAudioRecordList(String content) {
		// Rebuilds the list from the device's JSON reply: content.records, where each record gives
		// audio_name, recording_type and an optional audio_id. The "no tone" entry is added first,
		// so index 0 stays reserved even when the array is empty.
		if (content == null)
			return false;
		if (recordingAudioList == null)
			return false;
		// Clearing comes first, so a refetch replaces the whole list rather than appending to it.
		recordingAudioList.clear();
		// The synthetic entry has recording type 0, a name from resources and no audio id of its
		// own.
		RecordingAudioEx noeTone = new RecordingAudioEx();
		noeTone.setRecordingType(0);
		noeTone.setAudioName(getResources().getString(R.string.audioRecordNoeTone));
		recordingAudioList.add(noeTone);

		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONObject contentObject = null;
			contentObject = jsonObject.getJSONObject("content");

			if (contentObject == null) {
				return false;
			}

			JSONArray jsonarray = contentObject.getJSONArray("records");

			if (jsonarray == null) {
				return false;
			}

			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject valJsonObject = jsonarray.getJSONObject(i);

				if (jsonObject == null) {
					return false;
				}

				RecordingAudioEx recordingAudioEx = new RecordingAudioEx();
				recordingAudioEx.setAudioName(valJsonObject.getString("audio_name"));
				recordingAudioEx.setRecordingType(valJsonObject.getInt("recording_type"));
				// optInt yields 0 when audio_id is absent, while missing audio_name or
				// recording_type throws and aborts the parse.
				recordingAudioEx.setAudioId(valJsonObject.optInt("audio_id"));
				recordingAudioList.add(recordingAudioEx);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 关闭页面时停止任务
	 */
	@Override
	protected void onDestroy() {
		// Stops each outstanding task and resets its handle to -1 so that no further reply matches
		// after the screen is gone.
		super.onDestroy();

		if (audioRecordingfd != -1) {
			BusinessController.getInstance().stopTaskEx(audioRecordingfd);
			audioRecordingfd = -1;
		}
		if (audioAuditionfd != -1) {
			BusinessController.getInstance().stopTaskEx(audioAuditionfd);
			audioAuditionfd = -1;
		}
		if (audioSavefd != -1) {
			BusinessController.getInstance().stopTaskEx(audioSavefd);
			audioSavefd = -1;
		}
		if (audioDeletefd != -1) {
			BusinessController.getInstance().stopTaskEx(audioDeletefd);
			audioDeletefd = -1;
		}
		if (changeAudioNamefd != -1) {
			BusinessController.getInstance().stopTaskEx(changeAudioNamefd);
			changeAudioNamefd = -1;
		}
	}	
	
}
