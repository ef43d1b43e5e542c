/*
 * Shared base for screens that record an AMR clip and add it to a device. A subclass calls
 * initRecorder once with its button and a cache file name, then calls toggleRecord on each press;
 * recordFd holds -1 while no recording runs. After a stop that returns 0, hasRecord is true and
 * addRecording puts the cached file's path, size and AMR type on the caller's audio object and
 * starts an add-recording task. The device's answer arrives through messageCallBack and can be
 * checked with isSucceeded. onDestroy stops a recording that is still running.
 */
package com.mobile.device.remotesetting;

import android.widget.Button;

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

/**
 * 录一段 AMR 声音并加到设备上的界面的共同部分：录音按钮开始/停止录音，录好的声音以名称发给设备，
 * 界面关闭时停止还在进行的录音。报警计划的语音（MfrmRecorderController）用它。
 */
public abstract class AmrRecordController extends BaseController {
	protected Button recordBtn;
	protected String audioFilePath;
	protected boolean hasRecord = false;
	/**
	 * -1 means no recording is running; any other value is the handle from sdkStartRecordAMR and
	 * must be passed back to stop that recording.
	 */
	private int recordFd = -1;

	/** 录音按钮和录音文件（放在缓存目录下） */
	protected void initRecorder(Button button, String fileName) {
		recordBtn = button;
		audioFilePath = new File(getCacheDir(), fileName).getAbsolutePath();
	}

	/** 没在录就开始录，在录就停下并记下是否录成 */
	protected void toggleRecord() {
		if (recordFd == -1) {
			recordFd = BusinessController.getInstance().sdkStartRecordAMR(AppMacro.AUDIO_RECORD_TYPE_AMR, audioFilePath);
			if (recordFd == -1) {
				T.showShort(this, R.string.rs_record_failed);
				return;
			}
			recordBtn.setText(R.string.rs_record_stop);
		} else {
			int ret = BusinessController.getInstance().sdkStopRecordAMR(recordFd);
			// hasRecord is true only when the stop returns 0. On -1 the handle is kept, so the
			// next press tries the stop again and the button still reads stop.
			hasRecord = ret == 0;
			if (ret == -1) {
				T.showShort(this, R.string.stop_fail);
				return;
			}
			recordFd = -1;
			recordBtn.setText(R.string.rs_record);
		}
	}

	/**
	 * 把录好的声音（audio 带着名称）加到设备的 channel 上。
	 * @return 任务号；主机没登录或任务没开始时提示并返回 -1
	 */
	protected long addRecording(Host host, RecordingAudioEx audio, int channel) {
		// A null host and a host with no logon handle both give -1, so the method returns before
		// the audio object is changed.
		int fd = host == null ? -1 : LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (fd == -1) {
			T.showShort(this, R.string.cannot_set);
			return -1;
		}
		audio.setAudioUrl(audioFilePath);
		audio.setFileSize(new File(audioFilePath).length());
		audio.setRecordingType(AppMacro.AUDIO_RECORD_TYPE_AMR);
		long taskFd = BusinessController.getInstance().sdkManageAudioRecording(fd, AppMacro.MANAGE_ADD_RECORDING, audio, channel, messageCallBack);
		if (taskFd == -1 || BusinessController.getInstance().startTask(taskFd) != 0) {
			T.showShort(this, R.string.audioSetToneFail);
			return -1;
		}
		return taskFd;
	}

	/** 设备的回答是否为成功（ret 0） */
	protected static boolean isSucceeded(String buf) {
		try {
			return buf != null && new JSONObject(buf).getInt("ret") == 0;
		} catch (Exception e) {
			return false;
		}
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
