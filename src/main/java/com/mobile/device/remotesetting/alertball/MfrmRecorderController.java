package com.mobile.device.remotesetting.alertball;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * 录音：为音频列表里的一条语音（名称 speechListPosition）重新录制，并上传到所选通道。
 */
public class MfrmRecorderController extends BaseController implements View.OnClickListener {

	private Host host;
	private List<Channel> channels;
	private String speechName;
	private int channelPosition;
	private Button recordBtn;
	private String audioFilePath;
	private int recordFd = -1;
	private boolean hasRecord = false;
	private long uploadFd = -1;

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		host = (Host) bundle.getSerializable("host");
		channels = (List<Channel>) bundle.getSerializable("channels");
		speechName = bundle.getString("speechListPosition");
		channelPosition = bundle.getInt("channelPosition");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remotesetting_recorder);
		((TextView) findViewById(R.id.txt_recorder_speech_name)).setText(speechName);
		recordBtn = (Button) findViewById(R.id.btn_recorder_record);
		recordBtn.setOnClickListener(this);
		findViewById(R.id.btn_recorder_upload).setOnClickListener(this);
		findViewById(R.id.img_recorder_back).setOnClickListener(this);
		audioFilePath = new File(getCacheDir(), "speech_record.amr").getAbsolutePath();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_recorder_back) {
			finish();
		} else if (id == R.id.btn_recorder_record) {
			if (recordFd == -1) {
				recordFd = BusinessController.getInstance().sdkStartRecordAMR(AppMacro.AUDIO_RECORD_TYPE_AMR, audioFilePath);
				if (recordFd == -1) {
					T.showShort(this, R.string.rs_record_failed);
					return;
				}
				recordBtn.setText(R.string.rs_record_stop);
			} else {
				hasRecord = BusinessController.getInstance().sdkStopRecordAMR(recordFd) == 0;
				recordFd = -1;
				recordBtn.setText(R.string.rs_record);
			}
		} else if (id == R.id.btn_recorder_upload) {
			upload();
		}
	}

	private void upload() {
		if (!hasRecord) {
			T.showShort(this, R.string.rs_record_first);
			return;
		}
		if (host == null || channels == null || channelPosition < 0 || channelPosition >= channels.size() || speechName == null) {
			T.showShort(this, R.string.get_speech_list_failed);
			return;
		}
		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (fd == -1) {
			T.showShort(this, R.string.cannot_set);
			return;
		}
		RecordingAudioEx audio = new RecordingAudioEx();
		audio.setAudioName(speechName);
		audio.setAudioUrl(audioFilePath);
		audio.setFileSize(new File(audioFilePath).length());
		audio.setRecordingType(AppMacro.AUDIO_RECORD_TYPE_AMR);
		uploadFd = BusinessController.getInstance().sdkManageAudioRecording(fd, AppMacro.MANAGE_ADD_RECORDING, audio,
				channels.get(channelPosition).getiNum(), messageCallBack);
		if (uploadFd == -1 || BusinessController.getInstance().startTask(uploadFd) != 0) {
			T.showShort(this, R.string.audioSetToneFail);
		}
	}

	@Override
	public void MessageNotify(long fd, String buf, int msgcode, int errorcode) {
		if (fd != uploadFd) {
			return;
		}
		uploadFd = -1;
		try {
			if (buf != null && new JSONObject(buf).getInt("ret") == 0) {
				T.showShort(this, R.string.device_remotesetting_save_successed);
				finish();
				return;
			}
		} catch (Exception e) {
			// 下面提示失败
		}
		T.showShort(this, R.string.audioSetToneFail);
	}

	@Override
	public void MainNotifyFun(int iNum, int eventId, String strMsg, int userParam, Object pObj) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (recordFd != -1) {
			BusinessController.getInstance().sdkStopRecordAMR(recordFd);
			recordFd = -1;
		}
	}
}
