/*
 * Re-records one speech from the audio list and uploads it to a host's channels. The extras give
 * the host, its channel list, the speech name and the current channel position, and the inherited
 * recorder, set up on the record button, sets hasRecord once something is recorded. An upload goes
 * either to the one channel at channelPosition or, when there are several channels, to each
 * channel the synchronize screen returns. Each upload's fd is kept in uploadFds so its reply can
 * be matched, and the screen closes only when all of them have succeeded.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Intent;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 录音：为音频列表里的一条语音（名称 speechListPosition）重新录制，并上传到所选通道；
 * 主机有多个通道时先在同步界面（MfrmSynchronizeController）选要上传到的通道。
 */
public class MfrmRecorderController extends AmrRecordController implements View.OnClickListener {

	private Host host;
	private List<Channel> channels;
	private String speechName;
	private int channelPosition;
	/**
	 * Fds of uploads still waiting for a reply; MessageNotify removes each one as it answers.
	 */
	private final List<Long> uploadFds = new ArrayList<>();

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
		// The position is checked even when there are several channels, so a bad channelPosition
		// stops both paths.
		if (host == null || channels == null || channelPosition < 0 || channelPosition >= channels.size() || speechName == null) {
			T.showShort(this, R.string.get_speech_list_failed);
			return;
		}
		if (channels.size() > 1) {
			Intent intent = new Intent(this, MfrmSynchronizeController.class);
			intent.putExtra("host", host);
			intent.putExtra("channels", (Serializable) channels);
			intent.putExtra("speechListPosition", speechName);
			startActivityForResult(intent, 1);
			return;
		}
		// subList keeps uploadTo working on one list form; for position 2 it holds only the
		// channel at index 2.
		uploadTo(channels.subList(channelPosition, channelPosition + 1));
	}

	private void uploadTo(List<Channel> targets) {
		for (Channel channel : targets) {
			RecordingAudioEx audio = new RecordingAudioEx();
			audio.setAudioName(speechName);
			// Each channel gets its own RecordingAudioEx named after the speech, and its own fd.
			uploadFds.add(addRecording(host, audio, channel.getiNum()));
		}
	}

	/** 同步界面选好的通道（list） */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the one used in upload; a result code other than 1, or no "list"
		// extra, uploads nothing.
		if (requestCode == 1 && resultCode == 1 && data != null && data.getSerializableExtra("list") != null) {
			uploadTo((List<Channel>) data.getSerializableExtra("list"));
		}
	}

	@Override
	public void MessageNotify(long fd, String buf, int msgcode, int errorcode) {
		// The long fd is boxed to Long, so this removes by value, not by index; replies to other
		// requests stop here.
		if (!uploadFds.remove(fd)) {
			return;
		}
		if (!isSucceeded(buf)) {
			// One failure drops every pending fd, so later replies from the other channels are
			// ignored and only one failure toast shows.
			uploadFds.clear();
			T.showShort(this, R.string.audioSetToneFail);
		} else if (uploadFds.isEmpty()) {
			T.showShort(this, R.string.device_remotesetting_save_successed);
			finish();
		}
	}
}
