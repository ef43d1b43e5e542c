package com.mobile.device.remotesetting.smartcamera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * 录制一段报警提示音（AMR）并以输入的名称加到设备上。名称为空或与已有的重名时不保存。
 * 保存成功后以 resultCode 1 和 "recordAudio" 交回声音管理界面。
 */
public class MfrmSmartAudioRecordController extends BaseController implements View.OnClickListener {
	private static final int RESULT_CODE_AUDIO = 1;

	private Host host;
	private List<RecordingAudioEx> recordingAudioList;
	private EditText nameEdit;
	private Button recordBtn;
	private String audioFilePath;
	private int recordFd = -1;
	private boolean hasRecord = false;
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
		recordBtn = (Button) findViewById(R.id.btn_smart_audio_record);
		recordBtn.setOnClickListener(this);
		findViewById(R.id.btn_smart_audio_record_save).setOnClickListener(this);
		findViewById(R.id.img_smart_audio_record_back).setOnClickListener(this);
		audioFilePath = new File(getCacheDir(), "smart_audio_record.amr").getAbsolutePath();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_smart_audio_record_back) {
			finish();
		} else if (id == R.id.btn_smart_audio_record) {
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
		int fd = host == null ? -1 : LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (fd == -1) {
			T.showShort(this, R.string.cannot_set);
			return;
		}
		newAudio = new RecordingAudioEx();
		newAudio.setAudioName(name);
		newAudio.setAudioUrl(audioFilePath);
		newAudio.setFileSize(new File(audioFilePath).length());
		newAudio.setRecordingType(AppMacro.AUDIO_RECORD_TYPE_AMR);
		addAudioFd = BusinessController.getInstance().sdkManageAudioRecording(fd, AppMacro.MANAGE_ADD_RECORDING, newAudio, 0, messageCallBack);
		if (addAudioFd == -1 || BusinessController.getInstance().startTask(addAudioFd) != 0) {
			T.showShort(this, R.string.audioSetToneFail);
		}
	}

	@Override
	public void MessageNotify(long fd, String buf, int msgcode, int errorcode) {
		if (fd != addAudioFd) {
			return;
		}
		addAudioFd = -1;
		try {
			if (buf == null || new JSONObject(buf).getInt("ret") != 0) {
				T.showShort(this, R.string.audioSetToneFail);
				return;
			}
		} catch (Exception e) {
			T.showShort(this, R.string.audioSetToneFail);
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("recordAudio", newAudio);
		setResult(RESULT_CODE_AUDIO, intent);
		finish();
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
