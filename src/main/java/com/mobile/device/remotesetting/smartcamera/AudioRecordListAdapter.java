package com.mobile.device.remotesetting.smartcamera;

import android.content.Context;

import com.mobile.common.po.RecordingAudioEx;

import java.util.List;

/**
 * AudioRecordListAdapter : the app module's list of a device's alarm sounds, the same list as the
 * remote-setting module's (a select mark, the name, and an audition button from the second row on).
 */
public class AudioRecordListAdapter extends com.mobile.remotesetting.remotesetting.smartcamera.AudioRecordListAdapter {

	public AudioRecordListAdapter(Context context, List<RecordingAudioEx> recordingAudioList) {
		super(context, recordingAudioList);
	}
}
