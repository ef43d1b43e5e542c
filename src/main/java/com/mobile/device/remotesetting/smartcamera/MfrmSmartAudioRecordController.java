package com.mobile.device.remotesetting.smartcamera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mobile.EasyLive.R;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.device.remotesetting.AmrRecordController;

import java.util.List;

/**
 * 录制一段报警提示音（AMR）并以输入的名称加到设备上。名称为空或与已有的重名时不保存。
 * 保存成功后以 resultCode 1 和 "recordAudio" 交回声音管理界面。
 */
public class MfrmSmartAudioRecordController extends AmrRecordController implements View.OnClickListener {
	private static final int RESULT_CODE_AUDIO = 1;

	private Host host;
	private List<RecordingAudioEx> recordingAudioList;
	private EditText nameEdit;
	private long addAudioFd = -1;
	private RecordingAudioEx newAudio;

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		host = (Host) bundle.getSerializable("Host");
		recordingAudioList = (List<RecordingAudioEx>) bundle.getSerializable("recordingAudioList");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_smart_audio_record);
		nameEdit = (EditText) findViewById(R.id.edit_smart_audio_record_name);
		initRecorder((Button) findViewById(R.id.btn_smart_audio_record), "smart_audio_record.amr");
		recordBtn.setOnClickListener(this);
		findViewById(R.id.btn_smart_audio_record_save).setOnClickListener(this);
		findViewById(R.id.img_smart_audio_record_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_smart_audio_record_back) {
			finish();
		} else if (id == R.id.btn_smart_audio_record) {
			toggleRecord();
		} else if (id == R.id.btn_smart_audio_record_save) {
			save();
		}
	}

	private void save() {
		String name = nameEdit.getText().toString().trim();
		if ("".equals(name)) {
			T.showShort(this, R.string.audio_name_isempty);
			return;
		}
		if (recordingAudioList != null) {
			for (RecordingAudioEx audio : recordingAudioList) {
				if (name.equals(audio.getAudioName())) {
					T.showShort(this, R.string.audio_name_issame);
					return;
				}
			}
		}
		if (!hasRecord) {
			T.showShort(this, R.string.rs_record_first);
			return;
		}
		newAudio = new RecordingAudioEx();
		newAudio.setAudioName(name);
		addAudioFd = addRecording(host, newAudio, 0);
	}

	@Override
	public void MessageNotify(long fd, String buf, int msgcode, int errorcode) {
		if (fd != addAudioFd) {
			return;
		}
		addAudioFd = -1;
		if (!isSucceeded(buf)) {
			T.showShort(this, R.string.audioSetToneFail);
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("recordAudio", newAudio);
		setResult(RESULT_CODE_AUDIO, intent);
		finish();
	}
}
