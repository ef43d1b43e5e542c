/*
 * Shows the audio clips stored on one channel of a remote device and lets the user play one on the
 * device or open the recorder for it. The host, channel list and selected channel index come from
 * the launching Intent. onCreateFunc then starts an SDK task that fetches the clip names, and its
 * reply is handled in MessageNotify, which fills the list view. Two task handles, one for the list
 * fetch and one for playback, are kept in fields so each reply can be matched to its request and
 * both tasks stopped when the screen is destroyed.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.Speech;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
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
 * 音频上传列表界面
 *
 */
public class MfrmSpeechListController extends BaseController implements MfrmSpeechListView.MfrmSpeechListViewDelegate{


	/**
	 * Index into channels; every SDK call uses the iNum of the channel at this index, not the
	 * index itself.
	 */
	private int channelPosition;
	/**
	 * Clips from the last successful fetch; row positions reported by the view index into this
	 * list.
	 */
	private List<Speech> list;
	private Host host;
	private MfrmSpeechListView mfrmSpeechListView;
	private List<Channel> channels;
	/**
	 * Handles of the running SDK tasks, -1 when none; MessageNotify compares the incoming fd with
	 * these to tell a list reply from a playback reply.
	 */
	private long getSpeechListfd = -1;
	private long playSpeechfd = -1;

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		host = (Host) intent.getSerializableExtra("host");
		channels = (List<Channel>) intent.getSerializableExtra("channels");
		// The field's current value, 0 on first load, is the fallback when the extra is absent.
		channelPosition = intent.getIntExtra("channelPosition", channelPosition);
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remotesetting_alertball_speechlist_controller);
		mfrmSpeechListView = (MfrmSpeechListView) findViewById(R.id.remotesetting_alertballspeechlist_view);
		mfrmSpeechListView.setDelegate(this);
		
		getSpeechList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("语音上传-语音列表");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("语音上传-语音列表");
		MobclickAgent.onPause(this);
	}

	private void getSpeechList(){
		if(host == null) return;
		// A -1 logon handle means there is no usable login for this host and connection type, so a
		// message is shown and nothing is requested.
		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if( fd == -1 ) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		if(mfrmSpeechListView.circleProgressBarView!=null){
			mfrmSpeechListView.circleProgressBarView.showProgressBar();
		}
		// A fetch still in flight is stopped first, so only one list task is outstanding and a
		// late reply from the old one cannot match getSpeechListfd.
		if(getSpeechListfd != -1){
			BusinessController.getInstance().stopTaskEx(getSpeechListfd);
			getSpeechListfd = -1;
		}
		// Creating the task does not run it; startTask below does, and a nonzero result from it
		// counts as failure, so the spinner is hidden in both failure cases.
		getSpeechListfd = BusinessController.getInstance().sdkGetAudioRecordingListEx(fd,channels.get(channelPosition).getiNum(), messageCallBack);
		if(getSpeechListfd == -1){
			if(mfrmSpeechListView.circleProgressBarView!=null){
				mfrmSpeechListView.circleProgressBarView.hideProgressBar();
			}
			return;
		}
		
		if(BusinessController.getInstance().startTask(getSpeechListfd)!=0){
			if(mfrmSpeechListView.circleProgressBarView!=null){
				mfrmSpeechListView.circleProgressBarView.hideProgressBar();
			}
			L.e("!startTask");
		}
		
	}
	
	@Override
	public void MessageNotify(long fd, String buf, int msgType, int msgParam) {
		try {
			// The spinner is hidden before the reply is checked, so it also goes away on empty,
			// failed or malformed replies.
			if(getSpeechListfd == fd){
				if(mfrmSpeechListView.circleProgressBarView!=null){
					mfrmSpeechListView.circleProgressBarView.hideProgressBar();
				}
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				
				JSONObject json = new JSONObject(buf);
				// The reply is expected as an object with ret and, when ret is 0, a content object
				// holding channel and an audio_name array; e.g. audio_name ["a","b"] yields two
				// Speech entries named a and b, shown in that order.
				if (json.has("ret")) {
					if (json.optInt("ret") == 0) {
						Speech speech = null;
						JSONObject content = json.getJSONObject("content");
						JSONArray array = content.getJSONArray("audio_name");
						speech = new Speech();
						speech.setChannelNum(Integer.valueOf(content.optInt("channel")));
						List<Speech> data = new ArrayList<Speech>();
						for (int i = 0; i < array.length(); i++) {
							speech = new Speech();
							speech.setName((String)(array.opt(i)));
							data.add(speech);
						}
						// The list is replaced as a whole, so a refetch never duplicates entries.
						list = data;
						mfrmSpeechListView.showUpdatelist(list);
					} else {
						// On a nonzero ret, the SDK's last error code is appended to the message
						// in parentheses.
						int erroe = BusinessController.getInstance().getLastErrorCode();
						T.showShort(this,getResources().getString(R.string.get_speech_list_failed)+"("+erroe+")");
					}
	
				}else{
					T.showShort(this, R.string.get_speech_list_failed);
				}
			} else if(playSpeechfd == fd){
				if(mfrmSpeechListView.circleProgressBarView!=null){
					mfrmSpeechListView.circleProgressBarView.hideProgressBar();
				}
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject json = new JSONObject(buf);
				if (json.has("ret")) {
					if (json.optInt("ret") == 0) {
						T.showShort(this, R.string.camera_is_playing_record);
					}else{
						int erroe = BusinessController.getInstance().getLastErrorCode();
						T.showShort(this,getResources().getString(R.string.audioAuditionFail)+"("+erroe+")");
					}
				}else{
					int erroe = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this,getResources().getString(R.string.audioAuditionFail)+"("+erroe+")");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**录音**/
	@Override
	public void onClickRecorder(int position) {
		// The host, channel list, channel index and the clicked clip's name (under the key
		// speechListPosition) are passed only when host and a non-empty channel list are present;
		// otherwise the recorder opens with no extras.
		Intent intent = new Intent(this, MfrmRecorderController.class);
		Bundle bundle = new Bundle();
		if(host != null && channels != null && channels.size() > 0){
			bundle.putSerializable("host", host);
			bundle.putSerializable("channels", (Serializable) channels);
			bundle.putString("speechListPosition", list.get(position).getName());
			bundle.putInt("channelPosition", channelPosition);
			intent.putExtras(bundle);
		}
		this.startActivity(intent);
	}

	/**试听**/
	@Override
	public void onClickPlaySpeech(int position) {
		MobclickAgent.onEvent(this, "android_remote_uploadvoice_playaudio", ViewMap.view(MfrmSpeechListController.class));
		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if( fd == -1 ) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		if(channels == null ) return;
		// As with the list fetch, a previous playback task is stopped first, so replies map only
		// to the latest request.
		if( playSpeechfd != -1 ){
			BusinessController.getInstance().stopTaskEx(playSpeechfd);
			playSpeechfd = -1;
		}
		mfrmSpeechListView.circleProgressBarView.showProgressBar();
		// The clip to play is identified on the device by its name, not by its row position.
		playSpeechfd = BusinessController.getInstance().sdkPlayAudioRecordingEx(fd, channels.get(channelPosition).getiNum(), list.get(position).getName(), messageCallBack);
		if( playSpeechfd == -1 ) {
			if(mfrmSpeechListView.circleProgressBarView!=null){
				mfrmSpeechListView.circleProgressBarView.hideProgressBar();
			}
			return;
		}
		if(BusinessController.getInstance().startTask(playSpeechfd)!=0){
			if(mfrmSpeechListView.circleProgressBarView!=null){
				mfrmSpeechListView.circleProgressBarView.hideProgressBar();
			}
			L.e("!startTask");
		}
	}

	/**
	 * No main notifications are handled on this screen.
	 */
	@Override
	public void MainNotifyFun(int iNum, int eventId, String strMsg, int userParam,
			Object pObj) {
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both tasks are stopped so that neither keeps running after the screen is gone.
		if( getSpeechListfd != -1 ){
			BusinessController.getInstance().stopTaskEx(getSpeechListfd);
			getSpeechListfd = -1;
		}
		if( playSpeechfd != -1 ){
			BusinessController.getInstance().stopTaskEx(playSpeechfd);
			playSpeechfd = -1;
		}
	}
}
