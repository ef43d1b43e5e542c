package com.mobile.remotesetting.remotesetting.smartcamera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.RecordingAudioEx;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.util.CheckInput;
import com.mobile.remotesetting.remotesetting.util.MaxLimitTextWatcher;
import com.mobile.remotesetting.remotesetting.util.T;

import java.util.List;

/**
 * Screen that records a sound: the record button starts and stops a recording (the time runs
 * beside it), the audition button plays the last recording, and once a recording stops a dialog
 * asks for its name (not empty, not one of the device's sounds) and saves it.
 */
public class RsMfrmSmartAudioRecordView extends BaseView {

	private ImageView backImg;
	private TextView timeTxt;
	private Button recordBtn;
	private Button auditionBtn;
	private Button saveBtn;
	public RsCircleProgressBarView rsCircleProgressBarView;

	/** The device's sounds (RecordingAudioEx) or their names, for the duplicate check. */
	private List<?> recordingAudioList;
	private boolean isRecording;
	private boolean isAuditioning;
	private AlertDialog nameDialog;
	private EditText nameEdit;
	private CommomDialog exitDialog;

	public interface MfrmSmartAudioRecordViewDelegate {
		void onClickBack();

		void onClickExit();

		void onClickStartRecord();

		void onClickStopRecord();

		void onClickStartAudition();

		void onClickStopAudition();

		void onClickSave(String audioName);

		void setInitTimeFlag();
	}

	public RsMfrmSmartAudioRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.rs_activity_smartcamera_recorder_view, this);
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_record_back);
		timeTxt = (TextView) findViewById(R.id.txt_record_time);
		recordBtn = (Button) findViewById(R.id.btn_record);
		auditionBtn = (Button) findViewById(R.id.btn_record_audition);
		saveBtn = (Button) findViewById(R.id.btn_record_save);
		rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		recordBtn.setOnClickListener(this);
		auditionBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	/** @param objects [0] the device's sounds, checked against the name typed */
	@Override
	public void initData(Object... objects) {
		if (objects != null && objects.length > 0 && objects[0] instanceof List) {
			recordingAudioList = (List<?>) objects[0];
		}
		setAuditionStatus(false);
		saveBtn.setEnabled(false);
	}

	@Override
	protected void onClickListener(View v) {
		if (!(delegate instanceof MfrmSmartAudioRecordViewDelegate)) {
			return;
		}
		MfrmSmartAudioRecordViewDelegate d = (MfrmSmartAudioRecordViewDelegate) delegate;
		int id = v.getId();
		if (id == R.id.img_record_back) {
			d.onClickBack();
		} else if (id == R.id.btn_record) {
			if (isRecording) {
				d.onClickStopRecord();
			} else {
				d.setInitTimeFlag();
				d.onClickStartRecord();
			}
		} else if (id == R.id.btn_record_audition) {
			if (isAuditioning) {
				d.onClickStopAudition();
			} else {
				d.onClickStartAudition();
			}
		} else if (id == R.id.btn_record_save) {
			showDialog();
		}
	}

	public void updateTimeView(String time) {
		timeTxt.setText(time);
	}

	/** Recording or not: the record button offers the other step; audition and save wait for a stop. */
	public void setRecorderState(boolean recording) {
		isRecording = recording;
		recordBtn.setText(recording ? R.string.rs_record_stop : R.string.rs_record);
		auditionBtn.setEnabled(!recording && auditionBtn.isEnabled());
		saveBtn.setEnabled(!recording && saveBtn.isEnabled());
	}

	/** Whether the audition button can be used (it shows the start of an audition then). */
	public void setAuditionStatus(boolean enabled) {
		auditionBtn.setEnabled(enabled);
		if (enabled) {
			auditionBtn.setText(R.string.rs_audition);
		}
	}

	/** What the audition button shows: stop while playing, play otherwise. */
	public void setAuditionState(boolean playing) {
		auditionBtn.setText(playing ? R.string.rs_audition_stop : R.string.rs_audition);
	}

	/** Whether a sound is playing, so the audition button's next press stops it. */
	public void setAuditionFlag(boolean playing) {
		isAuditioning = playing;
		auditionBtn.setText(playing ? R.string.rs_audition_stop : R.string.rs_audition);
	}

	/** Asked when leaving while recording: leaving ends the screen. */
	public void showExitTipDialog() {
		exitDialog = new CommomDialog(context, R.style.dialog);
		exitDialog.show();
		exitDialog.setTitle(getResources().getString(R.string.rs_record_exit_tip));
		exitDialog.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				if (delegate instanceof MfrmSmartAudioRecordViewDelegate) {
					((MfrmSmartAudioRecordViewDelegate) delegate).onClickExit();
				}
			}
		});
	}

	/** A recording has stopped: it can be auditioned, and its name is asked to save it. */
	public void showDialog() {
		setAuditionStatus(true);
		saveBtn.setEnabled(true);
		View layout = View.inflate(context, R.layout.dlg_remotesetting_audio_rename_view, null);
		nameDialog = new AlertDialog.Builder(getContext()).create();
		nameDialog.show();
		nameDialog.getWindow().setContentView(layout);
		nameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		nameEdit = (EditText) layout.findViewById(R.id.edit_recodeaudio_newname);
		nameEdit.addTextChangedListener(new MaxLimitTextWatcher(nameEdit, 18));
		nameEdit.setFilters(new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				return CheckInput.checkInput(source.toString()) ? null : "";
			}
		}});
		layout.findViewById(R.id.img_clean).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nameEdit.setText("");
			}
		});
		layout.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nameDialog.dismiss();
			}
		});
		layout.findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEdit.getText().toString().trim();
				if ("".equals(name)) {
					T.showShort(context, R.string.audio_name_isempty);
					return;
				}
				if (recordingAudioList != null) {
					for (Object audio : recordingAudioList) {
						String used = audio instanceof RecordingAudioEx ? ((RecordingAudioEx) audio).getAudioName() : String.valueOf(audio);
						if (name.equals(used)) {
							T.showShort(context, R.string.audio_name_issame);
							return;
						}
					}
				}
				nameDialog.dismiss();
				if (delegate instanceof MfrmSmartAudioRecordViewDelegate) {
					((MfrmSmartAudioRecordViewDelegate) delegate).onClickSave(name);
				}
			}
		});
	}

	public void hiddenDialog() {
		if (nameDialog != null && nameDialog.isShowing()) {
			nameDialog.dismiss();
		}
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
	}
}
