package com.mobile.device.remotesetting.alertball;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.remotesetting.AmrRecordController;

import java.util.List;

/**
 * 录音：为音频列表里的一条语音（名称 speechListPosition）重新录制，并上传到所选通道。
 */
public class MfrmRecorderController extends AmrRecordController implements View.OnClickListener {

	private Host host;
	private List<Channel> channels;
	private String speechName;
	private int channelPosition;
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
		initRecorder((Button) findViewById(R.id.btn_recorder_record), "speech_record.amr");
		recordBtn.setOnClickListener(this);
		findViewById(R.id.btn_recorder_upload).setOnClickListener(this);
		findViewById(R.id.img_recorder_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_recorder_back) {
			finish();
		} else if (id == R.id.btn_recorder_record) {
			toggleRecord();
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
		RecordingAudioEx audio = new RecordingAudioEx();
		audio.setAudioName(speechName);
		uploadFd = addRecording(host, audio, channels.get(channelPosition).getiNum());
	}

	@Override
	public void MessageNotify(long fd, String buf, int msgcode, int errorcode) {
		if (fd != uploadFd) {
			return;
		}
		uploadFd = -1;
		if (isSucceeded(buf)) {
			T.showShort(this, R.string.device_remotesetting_save_successed);
			finish();
			return;
		}
		T.showShort(this, R.string.audioSetToneFail);
	}
}
