/*
 * Shows one face alarm with up to three pictures and lets the user download a missing one, view
 * one large, flip the alarm switch, or open live view and playback. A file type from 1 to 3 picks
 * both the local file suffix and the view slot that shows the picture; a faceAlarmType of 2
 * selects the compare layout with pictures on the left and right. Downloads of different types can
 * run at the same time, and downloads maps each pending handle to its type so MessageNotify can
 * clear the right spinner and redraw the right picture. onDestroy stops the switch, the alarm
 * request and every pending download.
 */
package com.mobile.device.alarm.facealarm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.util.T;
import com.mobile.device.alarm.AlarmDetailHelper;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Details of one face alarm (type 15): its pictures (1 the captured face, 2 the panorama, 3 the
 * control picture of the face library), each downloaded on a tap when it is not on the phone yet
 * and shown large on a tap when it is, and its recording or live view. Opened from the alarm list
 * with the Alarm ("alarm") or from a push with the alarm's id ("id", fromType 2).
 */
public class MfrmFaceAlarmDetailController extends BaseController implements MfrmFaceAlarmDetailView.MfrmFaceAlarmDetailViewDelegate {
    private MfrmFaceAlarmDetailView faceAlarmDetailView;
    private Alarm alarm;
    private String alarmId;
    /**
     * Handle of the pending request for the alarm by id, or -1 when there is none.
     */
    private long getAlarmFd = -1;
    /** download task -> the file type it fetches */
    private final Map<Long, Integer> downloads = new HashMap<>();
    /**
     * MessageNotify offers every answer to the switch before checking the other handles.
     */
    private final AlarmDetailHelper.AlarmEnableSwitch alarmEnable = new AlarmDetailHelper.AlarmEnableSwitch();

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        alarm = (Alarm) bundle.getSerializable("alarm");
        alarmId = bundle.getString("id");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_face_alarmdetail_controller);
        faceAlarmDetailView = (MfrmFaceAlarmDetailView) findViewById(R.id.mfrmFaceAlarmDetailView);
        faceAlarmDetailView.setDelegate(this);
        faceAlarmDetailView.setAlarmEnableImgVisibility(false);
        // Lets the shared download task reach reflashPic; onDestroy sets it back to null.
        LogonController.getInstance().getDownloadImageTask().setFaceAlarmDetailView(this);
        // A passed Alarm is shown at once; otherwise a non-empty id is asked for; with neither,
        // the screen stays empty.
        if (alarm != null) {
            showAlarm();
        } else if (alarmId != null && !"".equals(alarmId)) {
            getAlarmFd = AlarmDetailHelper.askAlarm(this, alarmId, messageCallBack);
            if (getAlarmFd == -1) {
                return;
            }
            faceAlarmDetailView.faceAlarmCircleView.showProgressBar();
        }
    }

    private String getPicturePath(int fileType) {
        // Type 1 gives "-small.jpg", type 2 gives "-big.jpg" and any other type gives "-base.jpg";
        // for example, type 3 of sid x is IMAGE_PATH + "x-base.jpg". This needs alarm set.
        String suffix = fileType == 1 ? "-small.jpg" : fileType == 2 ? "-big.jpg" : "-base.jpg";
        return AppMacro.IMAGE_PATH + alarm.getStrId() + suffix;
    }

    private Bitmap getPicture(int fileType) {
        return AlarmDetailHelper.getPicture(getPicturePath(fileType));
    }

    private void showPicture(int fileType) {
        Bitmap bitmap = getPicture(fileType);
        boolean have = bitmap != null;
        // A missing file is drawn as the default image, and have tells the view whether the
        // picture is real or the placeholder.
        if (!have) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_defult_2);
        }
        // faceAlarmType 2 selects the compare layout; missing face info counts as not compare.
        boolean compare = alarm.getFaceAlarmInfo() != null && alarm.getFaceAlarmInfo().getFaceAlarmType() == 2;
        if (fileType == 1) {
            if (compare) {
                faceAlarmDetailView.showCompareAlarmPicLeft(bitmap, have);
            } else {
                faceAlarmDetailView.showOtherAlarmPic(bitmap, have);
            }
        } else if (fileType == 2) {
            // The panorama slot gets no bitmap here, only the layout index (1 for compare, 0
            // otherwise) and whether the file is present.
            faceAlarmDetailView.setFullImageView(compare ? 1 : 0, have);
        } else if (compare) {
            faceAlarmDetailView.showCompareAlarmPicRight(bitmap, have);
        }
    }

    private void showAlarm() {
        faceAlarmDetailView.initData(alarm);
        // Each of the three types is drawn once, from its local file or the placeholder.
        for (int fileType = 1; fileType <= 3; fileType++) {
            showPicture(fileType);
        }
        alarmEnable.read(alarm, messageCallBack);
    }

    /** LogonController downloaded the panorama of this alarm */
    public void reflashPic(Alarm downloaded) {
        if (alarm != null && downloaded != null && alarm.getStrId().equals(downloaded.getStrId())) {
            showPicture(2);
        }
    }

    private void showProgress(int fileType, boolean show) {
        // Uses the same compare test as showPicture, so each spinner sits over the slot its
        // picture goes to.
        boolean compare = alarm.getFaceAlarmInfo() != null && alarm.getFaceAlarmInfo().getFaceAlarmType() == 2;
        if (fileType == 1) {
            if (compare) {
                faceAlarmDetailView.showCatchProgressAlarmProgress(show);
            } else {
                faceAlarmDetailView.showotherAlarmProgress(show);
            }
        } else if (fileType == 2) {
            faceAlarmDetailView.showPanoramaAlarmProgress(compare ? 1 : 0, show);
        } else {
            faceAlarmDetailView.showControlProgressAlarmProgress(show);
        }
    }

    @Override
    public void MessageNotify(long fd, String buf, int headType, int msgType) {
        try {
            // Any result other than -1 is taken as the switch state, with 1 meaning on; -1 passes
            // the answer on to the other handles.
            int enable = alarmEnable.onAnswer(this, fd, buf);
            if (enable != -1) {
                faceAlarmDetailView.setAlarmEnableStateImg(enable == 1);
                faceAlarmDetailView.setAlarmEnableImgVisibility(true);
            } else if (fd == getAlarmFd) {
                getAlarmFd = -1;
                faceAlarmDetailView.faceAlarmCircleView.hideProgressBar();
                JSONObject json = new JSONObject(buf);
                if (json.getInt("ret") != 0) {
                    T.showShort(this, R.string.device_alarm_getList_fail);
                    return;
                }
                JSONObject obj = json.getJSONObject("content");
                alarm = AlarmDetailHelper.readAlarm(obj);
                // The face info is read from the answer as well, so the compare layout and the
                // panorama's server file name are known.
                AlarmDetailHelper.readFaceAlarmInfo(alarm, obj);
                showAlarm();
            } else if (downloads.containsKey(fd)) {
                // The entry is removed before parsing, so even a failed answer frees that type for
                // another tap.
                int fileType = downloads.remove(fd);
                showProgress(fileType, false);
                JSONObject json = new JSONObject(buf);
                // On success the picture is drawn again from its file; if the file still cannot be
                // read, showPicture falls back to the placeholder.
                if (json.getInt("ret") != 0) {
                    T.showShort(this, R.string.device_alarm_download_fail);
                    return;
                }
                showPicture(fileType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void MainNotifyFun(int eventType, int param0, String param1, int param2, Object obj) {
    }

    @Override
    public void onClickPreviewBigPic(int type) {
        if (alarm == null) {
            return;
        }
        // Only a picture already on the phone opens large; a tap on a missing one does nothing
        // here.
        Bitmap bitmap = getPicture(type);
        if (bitmap != null) {
            faceAlarmDetailView.showBigPic(new BitmapDrawable(getResources(), bitmap), true);
        }
    }

    @Override
    public void onClickReDownLoad(int fileType) {
        // Needs a known alarm that has a time; a tap on a type whose download is pending is
        // ignored, while other types can still start.
        if (alarm == null || alarm.getDtTime() == null || downloads.containsValue(fileType)) {
            return;
        }
        // Only the panorama uses a server file name from the face info, and a null name becomes
        // empty.
        String fileName = fileType == 2 && alarm.getFaceAlarmInfo() != null ? alarm.getFaceAlarmInfo().getBigFileName() : "";
        long fd = AlarmDetailHelper.downloadPicture(alarm, getPicturePath(fileType), fileName == null ? "" : fileName, messageCallBack);
        if (fd == -1) {
            T.showShort(this, R.string.device_alarm_download_fail);
            return;
        }
        // Stored before the spinner shows, so MessageNotify can find the type and hide that
        // spinner when the answer comes.
        downloads.put(fd, fileType);
        showProgress(fileType, true);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onCLickRealPlay() {
        AlarmDetailHelper.openLive(this, alarm);
    }

    @Override
    public void onCLickPalyBack() {
        AlarmDetailHelper.openPlayback(this, alarm);
    }

    /** the switch shows once the device has answered its state; a tap writes the other */
    @Override
    public void changeNormalAlarmEnable(boolean isOn) {
        alarmEnable.toggle(this, alarm, messageCallBack);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unhooks from the download task first, then stops the switch, the alarm request and every
        // pending download.
        LogonController.getInstance().getDownloadImageTask().setFaceAlarmDetailView(null);
        alarmEnable.stop();
        if (getAlarmFd != -1) {
            BusinessController.getInstance().stopTask(getAlarmFd);
        }
        for (long fd : downloads.keySet()) {
            BusinessController.getInstance().stopTask(fd);
        }
        downloads.clear();
    }
}
