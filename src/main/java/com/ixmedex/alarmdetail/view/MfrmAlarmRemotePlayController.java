package com.ixmedex.alarmdetail.view;

import android.os.Bundle;
import android.view.SurfaceView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.util.T;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.device.alarm.MfrmAlarmRemotePlayView;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Plays back the recording of one alarm ("alarm") in MfrmAlarmRemotePlayView: from BEFORE_ALARM
 * seconds before the alarm to AFTER_ALARM seconds after it, with pause, snapshot, recording and
 * sound. Opened from the alarm details.
 */
@Route(path = ARouterInterface.AM_ACTIVITY_REMOTE_PLAY)
public class MfrmAlarmRemotePlayController extends BaseController implements MfrmAlarmRemotePlayView.MfrmAlarmRemotePlayViewDelegate {
    private static final int BEFORE_ALARM = 10;
    private static final int AFTER_ALARM = 30;
    /** the SDK's events: playback connected, play stopped */
    private static final int EVENT_PLAYBACK_CONNECTED = 41;
    private static final int EVENT_PLAY_STOPPED = 14;

    private MfrmAlarmRemotePlayView remotePlayView;
    private Alarm alarm;
    private int playFd = -1;
    private boolean isRecording;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            alarm = (Alarm) bundle.getSerializable("alarm");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alarm_remoteplay_controller);
        remotePlayView = (MfrmAlarmRemotePlayView) findViewById(R.id.mfrmAlarmRemotePlayView);
        remotePlayView.setDelegate(this);
        BusinessController.getInstance().setMainNotifyListener(this);
        remotePlayView.initSeekBar((BEFORE_ALARM + AFTER_ALARM) * 1000L);
        startPlay();
    }

    private static Client_DVR_TIME shift(String time, int seconds) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            return new Client_DVR_TIME(format.format(new Date(format.parse(time).getTime() + seconds * 1000L)));
        } catch (Exception e) {
            return new Client_DVR_TIME(time);
        }
    }

    private void startPlay() {
        if (alarm == null || alarm.getDtTime() == null) {
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(alarm.getStrHostId());
        if (logonFd == -1) {
            T.showShort(this, R.string.device_notonline);
            return;
        }
        HardPlayInfo info = new HardPlayInfo();
        info.deviceId = alarm.getStrHostId();
        info.m_iChannel = alarm.getiChannelNum();
        info.m_iAlarmType = alarm.getiAlarmTypeId();
        info.m_iStarttime = shift(alarm.getDtTime(), -BEFORE_ALARM);
        info.m_iStoptime = shift(alarm.getDtTime(), AFTER_ALARM);
        playFd = BusinessController.getInstance().sdkHardplayStart(logonFd, info, remotePlayView.getCurSurfaceView());
        if (playFd == -1) {
            T.showShort(this, R.string.device_alarm_play_fail);
        }
    }

    private void stopPlay() {
        if (playFd != -1) {
            if (isRecording) {
                BusinessController.getInstance().sdkStopRecord(playFd);
                isRecording = false;
            }
            BusinessController.getInstance().sdkRealplayStop(playFd);
            playFd = -1;
        }
    }

    @Override
    public void MainNotifyFun(int fd, int event, String text, int value, Object obj) {
        if (fd != playFd) {
            return;
        }
        if (event == EVENT_PLAYBACK_CONNECTED) {
            remotePlayView.setMiddleRemotePlayView(1);
            remotePlayView.setVideoPlayState(true);
        } else if (event == EVENT_PLAY_STOPPED) {
            remotePlayView.setMiddleRemotePlayView(2);
        }
    }

    @Override
    public void MessageNotify(long fd, String buf, int headType, int msgType) {
    }

    @Override
    public void onMoveUpDestroy(int windowIndex) {
        stopPlay();
    }

    @Override
    public boolean onClickStepping(int windowIndex) {
        return playFd != -1 && BusinessController.getInstance().sdkHardplayControl(playFd, 0, null, 0, null) == 0;
    }

    @Override
    public boolean onClickPlayPause(boolean isRemotePlayEnable, int windowIndex, long curPosition) {
        if (playFd == -1) {
            startPlay();
            return playFd != -1;
        }
        return BusinessController.getInstance().sdkHardplayControl(playFd, isRemotePlayEnable ? 1 : 0, null, 0, null) == 0;
    }

    @Override
    public void onClickRecord(boolean isRecording, int windowIndex) {
        if (playFd == -1) {
            return;
        }
        if (isRecording) {
            String path = AppMacro.RECORDFILE_PATH + alarm.getStrId() + "-" + System.currentTimeMillis() + ".mp4";
            if (BusinessController.getInstance().sdkStartRecord(playFd, path) != 0) {
                T.showShort(this, R.string.device_alarm_record_fail);
                return;
            }
        } else {
            BusinessController.getInstance().sdkStopRecord(playFd);
        }
        this.isRecording = isRecording;
        remotePlayView.setRecordState(isRecording, windowIndex);
    }

    @Override
    public void onClickSound(boolean isSoundOpen, int windowIndex) {
        if (playFd == -1) {
            return;
        }
        int ret = isSoundOpen ? BusinessController.getInstance().sdkRealplayOpenSound(playFd)
                : BusinessController.getInstance().sdkRealplayCloseSound(playFd);
        if (ret == 0) {
            remotePlayView.setSoundViewState(isSoundOpen);
        }
    }

    @Override
    public void onClickSettingStream(int windowIndex, SurfaceView element, int streamType) {
    }

    @Override
    public void onMoveSeekBarChange(int progress, int windowIndex) {
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onClickScreen() {
    }

    @Override
    public void onClickToLand() {
        remotePlayView.toLandView();
    }

    @Override
    public void onClickToPort() {
        remotePlayView.toPortView();
    }

    @Override
    public void onClickCatchPicture(int windowIndex) {
        if (playFd == -1) {
            return;
        }
        String path = AppMacro.IMAGE_PATH + alarm.getStrId() + "-" + System.currentTimeMillis() + ".jpg";
        if (BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0, path) == 0) {
            T.showShort(this, R.string.device_alarm_capture_success);
        } else {
            T.showShort(this, R.string.device_alarm_capture_fail);
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public int getCurrentIndexStreamType(int windowIndex) {
        return 0;
    }

    @Override
    protected void onDestroy() {
        stopPlay();
        super.onDestroy();
    }
}
