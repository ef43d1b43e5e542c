/*
 * Shows one alarm's details and lets the user download its picture, flip its alarm switch, or open
 * live view or playback of its channel. onCreateFunc either shows the Alarm passed in at once, or
 * asks for it by id and waits for the answer. All server answers come back through MessageNotify,
 * which tells them apart by task handle: the switch first, then getAlarmFd for the alarm, then
 * downloadFd for the picture. Each handle is -1 while no task of its kind is pending, and
 * onDestroy stops any pending ones and unhooks the activity from the shared download task.
 */
package com.mobile.device.alarm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.json.JSONObject;

/**
 * Details of one alarm: its picture (downloaded on a tap when it is not on the phone yet), type,
 * time, device, channel and description; from here its recording is played back or the channel
 * is watched live. Opened from the alarm list with the Alarm ("alarm", fromType 1) or from a push
 * with the alarm's id ("id", fromType 2), which is then asked for.
 */
public class MfrmAlarmDetailController extends BaseController implements MfrmAlarmDetailView.MfrmAlarmDetailViewDelegate {
    private MfrmAlarmDetailView mfrmAlarmDetailView;
    private Alarm alarm;
    private String alarmId;
    private int fromType;
    /**
     * Handle of the pending request for the alarm by id, or -1 when there is none; MessageNotify
     * matches answers against it.
     */
    private long getAlarmFd = -1;
    /**
     * Handle of the pending picture download, or -1 when there is none; onClickDownAlarmPicture
     * ignores taps while it is set.
     */
    private long downloadFd = -1;
    /**
     * Reads and writes the alarm's enable state; MessageNotify offers every answer to it before
     * checking the other handles.
     */
    private final AlarmDetailHelper.AlarmEnableSwitch alarmEnable = new AlarmDetailHelper.AlarmEnableSwitch();

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // Any extra may be absent, and then alarm and alarmId stay null; onCreateFunc checks alarm
        // first and then the id.
        alarm = (Alarm) bundle.getSerializable("alarm");
        alarmId = bundle.getString("id");
        fromType = bundle.getInt("fromType");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alarmdetail_controller);
        mfrmAlarmDetailView = (MfrmAlarmDetailView) findViewById(R.id.mfrmAlarmDetailView);
        mfrmAlarmDetailView.setDelegate(this);
        // The switch stays hidden until MessageNotify gets the device's state.
        mfrmAlarmDetailView.setAlarmEnableImgVisibility(false);
        // Lets the shared download task reach reflashPic; onDestroy sets it back to null.
        LogonController.getInstance().getDownloadImageTask().setAlarmDetailView(this);
        // A passed Alarm is shown at once; otherwise a non-empty id is asked for; with neither,
        // the screen stays empty.
        if (alarm != null) {
            showAlarm();
        } else if (alarmId != null && !"".equals(alarmId)) {
            getAlarmFd = AlarmDetailHelper.askAlarm(this, alarmId, messageCallBack);
            // If the request could not be made, no spinner is shown and the screen keeps no data.
            if (getAlarmFd == -1) {
                return;
            }
            mfrmAlarmDetailView.alarmCircleView.showProgressBar();
        }
    }

    private String getPicturePath() {
        // Dereferences alarm, so callers need it set. For an alarm whose sid is x this gives
        // IMAGE_PATH + "x-a.jpg", the same name the list screen gives its alarms.
        return AppMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg";
    }

    /** the alarm's picture when it is on the phone, else null */
    private Bitmap getPicture() {
        return AlarmDetailHelper.getPicture(getPicturePath());
    }

    private void showAlarm() {
        Bitmap bitmap = getPicture();
        // With no local file, the default image is shown and false tells the view that the real
        // picture is missing.
        if (bitmap == null) {
            mfrmAlarmDetailView.initData(alarm, BitmapFactory.decodeResource(getResources(), R.drawable.img_defult_2), false);
        } else {
            mfrmAlarmDetailView.initData(alarm, bitmap, true);
        }
        // The switch state is asked for only after an alarm is known, because the request needs
        // it.
        alarmEnable.read(alarm, messageCallBack);
    }

    /** LogonController downloaded the picture of this alarm */
    public void reflashPic(Alarm downloaded) {
        // Calls for another alarm, or from before this alarm is known, are ignored.
        if (alarm == null || downloaded == null || !alarm.getStrId().equals(downloaded.getStrId())) {
            return;
        }
        Bitmap bitmap = getPicture();
        // If the file still cannot be read, the current image stays.
        if (bitmap != null) {
            mfrmAlarmDetailView.showAlarmPic(bitmap, true);
        }
    }

    @Override
    public void MessageNotify(long fd, String buf, int headType, int msgType) {
        try {
            // Any result other than -1 is taken as the switch state, with 1 meaning on; -1 passes
            // the answer on to the other handles.
            int enable = alarmEnable.onAnswer(this, fd, buf);
            if (enable != -1) {
                mfrmAlarmDetailView.setAlarmEnableStateImg(enable == 1);
                mfrmAlarmDetailView.setAlarmEnableImgVisibility(true);
            } else if (fd == getAlarmFd) {
                // Cleared before parsing, so a failed or malformed answer still leaves nothing
                // pending; parse errors end in the catch.
                getAlarmFd = -1;
                mfrmAlarmDetailView.alarmCircleView.hideProgressBar();
                JSONObject json = new JSONObject(buf);
                if (json.getInt("ret") != 0) {
                    T.showShort(this, R.string.device_alarm_getList_fail);
                    return;
                }
                JSONObject obj = json.getJSONObject("content");
                // alarmStatus, alarmType and the picture path are set on top of what readAlarm
                // fills, so showAlarm finds the same file the list would use.
                alarm = AlarmDetailHelper.readAlarm(obj);
                alarm.setiAlarmStatus(obj.optInt("alarmStatus"));
                alarm.setStrAlarmType(obj.optString("alarmType"));
                alarm.setStrImage(getPicturePath());
                showAlarm();
            } else if (fd == downloadFd) {
                downloadFd = -1;
                mfrmAlarmDetailView.showProgress(false);
                JSONObject json = new JSONObject(buf);
                // Success counts only if the file can now be decoded; a bad ret and an unreadable
                // file show the same error text.
                Bitmap bitmap = json.getInt("ret") == 0 ? getPicture() : null;
                if (bitmap == null) {
                    mfrmAlarmDetailView.setDownPicErrorTxt(getString(R.string.device_alarm_download_fail));
                    return;
                }
                // Clears any error text left by an earlier failed download.
                mfrmAlarmDetailView.setDownPicErrorTxt(null);
                mfrmAlarmDetailView.showAlarmPic(bitmap, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void MainNotifyFun(int eventType, int param0, String param1, int param2, Object obj) {
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickVidioPlay() {
        AlarmDetailHelper.openLive(this, alarm);
    }

    @Override
    public void onClickRemotePlay() {
        AlarmDetailHelper.openPlayback(this, alarm);
    }

    @Override
    public void onClickDownAlarmPicture() {
        // Needs a known alarm that has a time; a tap while a download is pending is ignored, so at
        // most one download runs.
        if (alarm == null || alarm.getDtTime() == null || downloadFd != -1) {
            return;
        }
        // The empty string is the server file name; the face screen passes a real name only for
        // its panorama.
        downloadFd = AlarmDetailHelper.downloadPicture(alarm, getPicturePath(), "", messageCallBack);
        // -1 means the download could not start, so the error shows at once and no spinner
        // appears.
        if (downloadFd == -1) {
            mfrmAlarmDetailView.setDownPicErrorTxt(getString(R.string.device_alarm_download_fail));
            return;
        }
        mfrmAlarmDetailView.showProgress(true);
    }

    /** the switch shows once the device has answered its state; a tap writes the other */
    @Override
    public void changeNormalAlarmEnable() {
        // The normal and port switches both go through the same toggle of the one alarmEnable.
        alarmEnable.toggle(this, alarm, messageCallBack);
    }

    @Override
    public void changePortAlarmEnable() {
        alarmEnable.toggle(this, alarm, messageCallBack);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unhooks first so the download task keeps no reference to this activity, then stops the
        // switch and any pending request.
        LogonController.getInstance().getDownloadImageTask().setAlarmDetailView(null);
        alarmEnable.stop();
        if (getAlarmFd != -1) {
            BusinessController.getInstance().stopTask(getAlarmFd);
            getAlarmFd = -1;
        }
        if (downloadFd != -1) {
            BusinessController.getInstance().stopTask(downloadFd);
            downloadFd = -1;
        }
    }
}
