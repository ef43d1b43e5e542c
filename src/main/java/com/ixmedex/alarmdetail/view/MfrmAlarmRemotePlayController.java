/*
 * Plays a 40-second window of device recording around one alarm. startPlay needs the host's logon
 * fd, asks the SDK for playback from a chosen offset to 30 s after the alarm, and keeps the
 * returned playFd; a timer then asks the device each second how far it has played and posts that,
 * tagged with the fd, to a main-thread handler that moves the seek bar and stops at the end.
 * Seeking and switching streams both stop the play and start a new one from an offset, and the
 * controls do nothing while playFd is -1.
 */
package com.ixmedex.alarmdetail.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.SDKMacro;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

/**
 * Plays back the recording of one alarm ("alarm") in MfrmAlarmRemotePlayView: from BEFORE_ALARM
 * seconds before the alarm to AFTER_ALARM seconds after it, with pause, step, seek, stream,
 * snapshot, recording and sound; the seek bar follows the playing each second and it stops at the
 * clip's end. Opened from the alarm details.
 */
@Route(path = ARouterInterface.AM_ACTIVITY_REMOTE_PLAY)
public class MfrmAlarmRemotePlayController extends BaseController implements MfrmAlarmRemotePlayView.MfrmAlarmRemotePlayViewDelegate {
    /**
     * With 10 and 30 the clip is 40 s, so TOTAL is 40000 ms and each percent of the seek bar is
     * 400 ms.
     */
    private static final int BEFORE_ALARM = 10;
    private static final int AFTER_ALARM = 30;
    /** the clip's length in ms */
    private static final long TOTAL = (BEFORE_ALARM + AFTER_ALARM) * 1000L;
    private static final int MESS_UPDATE_PLAY_TIME = 0;
    /** the SDK's events: playback connected, play stopped */
    private static final int EVENT_PLAYBACK_CONNECTED = 41;
    private static final int EVENT_PLAY_STOPPED = 14;

    private MfrmAlarmRemotePlayView remotePlayView;
    private Alarm alarm;
    /**
     * -1 means nothing is playing; stopPlay resets it, and the controls check it first.
     */
    private int playFd = -1;
    private boolean isRecording;
    /** 0 main stream, 1 sub stream */
    private int streamType;
    /** ms into the clip that the playing has reached */
    private long playedTime;
    /** the seek bar is being dragged: the playing's progress does not move it */
    private boolean dragging;
    private boolean isLand;
    private Timer timer;
    /**
     * Runs on the main thread, so the timer thread never touches views. A tick is applied only if
     * its arg1 fd is still the current playFd, which drops late ticks from a play already stopped,
     * and only while the bar is not being dragged.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESS_UPDATE_PLAY_TIME && msg.arg1 == playFd && !dragging) {
                updatePlayTime((Long) msg.obj);
            }
        }
    };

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
        // Set before startPlay so the connected and stopped events of the new fd reach
        // MainNotifyFun.
        BusinessController.getInstance().setMainNotifyListener(this);
        remotePlayView.initSeekBar(TOTAL);
        // Starts at 0 ms, the point BEFORE_ALARM seconds ahead of the alarm.
        startPlay(0);
    }

    /**
     * Moves a "yyyy-MM-dd HH:mm:ss" time by whole seconds in the default time zone; for example
     * 12:00:00 with -10 gives 11:59:50. Text that cannot be parsed is passed on unshifted.
     */
    private static Client_DVR_TIME shift(String time, int seconds) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            return new Client_DVR_TIME(format.format(new Date(format.parse(time).getTime() + seconds * 1000L)));
        } catch (Exception e) {
            return new Client_DVR_TIME(time);
        }
    }

    /**
     * The same format read as ms since the epoch; unparsable text gives 0.
     */
    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** plays the clip from this many ms into it */
    private void startPlay(long from) {
        if (alarm == null || alarm.getDtTime() == null) {
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(alarm.getStrHostId());
        // No logon fd means the host is not logged on, so nothing is started and playFd is left as
        // it was.
        if (logonFd == -1) {
            T.showShort(this, R.string.device_notonline);
            remotePlayView.updateState(getString(R.string.device_remoteplay_player_unline));
            remotePlayView.setVideoPlayState(false);
            return;
        }
        HardPlayInfo info = new HardPlayInfo();
        info.deviceId = alarm.getStrHostId();
        info.m_iChannel = alarm.getiChannelNum() + 1;
        info.m_iAlarmType = alarm.getiAlarmTypeId();
        info.m_iStreamType = streamType;
        // The start is the offset in whole seconds moved back BEFORE_ALARM from the alarm: from
        // 15000 gives 5 s after it, from 0 gives 10 s before it. The stop is 30 s after the alarm
        // whatever the offset.
        info.m_iStarttime = shift(alarm.getDtTime(), (int) (from / 1000) - BEFORE_ALARM);
        info.m_iStoptime = shift(alarm.getDtTime(), AFTER_ALARM);
        playFd = BusinessController.getInstance().sdkHardplayStart(logonFd, info, remotePlayView.getCurSurfaceView());
        if (playFd == -1) {
            T.showShort(this, R.string.device_alarm_play_fail);
            remotePlayView.updateState(getString(R.string.device_remoteplay_start_playback_failed));
            remotePlayView.setVideoPlayState(false);
            return;
        }
        // The offset becomes the played time only on success, so a failed restart keeps the last
        // value.
        playedTime = from;
        remotePlayView.updateState(getString(R.string.device_remoteplay_loading));
        startUpdateProgressTimer();
    }

    /** each second the time played to is asked of the device and shown on the seek bar */
    private void startUpdateProgressTimer() {
        cancelTimer();
        // Copied so every tick is tagged with the play it was started for, even after playFd
        // changes.
        final int fd = playFd;
        // The clip start in ms, computed once per timer; an unparsable alarm time makes it -10000.
        final long clipStart = millis(alarm.getDtTime()) - BEFORE_ALARM * 1000L;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                int[] outValue = new int[1];
                int ret = BusinessController.getInstance().sdkHardplayControl(fd, SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, outValue);
                // A failed query or a zero time posts nothing for that tick.
                if (ret == -1 || outValue[0] == 0) {
                    return;
                }
                long now = System.currentTimeMillis();
                // The device time is in seconds, shifted by the zone's offset from GMT.
                int shift = (TimeZone.getDefault().getOffset(now) - TimeZone.getTimeZone("GMT0").getOffset(now)) / 1000;
                // Example: in a zone 8 h ahead of GMT the shift is 28800; a device value equal to
                // the alarm's time in seconds plus 28800 lands 10000 ms into the clip.
                handler.obtainMessage(MESS_UPDATE_PLAY_TIME, fd, 0, (outValue[0] - shift) * 1000L - clipStart).sendToTarget();
            }
        }, 1000, 1000);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** the seek bar and time follow the playing; at the clip's end the view pauses it and it stops */
    private void updatePlayTime(long played) {
        // Clamped to 0..TOTAL: -500 shows as 0 and 41000 as 40000, which also ends the play below.
        playedTime = Math.max(0, Math.min(played, TOTAL));
        remotePlayView.updatePlayTime(playedTime, playedTime * 100f / TOTAL, TOTAL);
        if (playedTime >= TOTAL) {
            stopPlay();
        }
    }

    private void stopPlay() {
        cancelTimer();
        if (playFd != -1) {
            // An open recording is closed before the play it reads from is stopped.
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
        // Events of any other fd, including one already stopped, are ignored.
        if (fd != playFd) {
            return;
        }
        if (event == EVENT_PLAYBACK_CONNECTED) {
            remotePlayView.updateState("");
            remotePlayView.setMiddleRemotePlayView(1);
            remotePlayView.setVideoPlayState(true);
            remotePlayView.setStreamView(streamType, true);
        } else if (event == EVENT_PLAY_STOPPED) {
            remotePlayView.updateState(getString(R.string.device_remoteplay_playback_failed));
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
        // Steps only with a live play and a zero result from the SDK; the view's play button is
        // updated only then.
        boolean ok = playFd != -1 && BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_STEP, null, 0, null) == 0;
        if (ok) {
            remotePlayView.onClickStepSetVideoPlayState();
        }
        return ok;
    }

    @Override
    /** the view asks for a pause (true) while it shows the playing, a resume (false) while paused */
    public boolean onClickPlayPause(boolean isRemotePlayEnable, int windowIndex, long curPosition) {
        if (playFd == -1) {
            // With nothing playing, either button starts the clip again from 0; the result tells
            // the view whether that worked.
            startPlay(0);
            return playFd != -1;
        }
        int command = isRemotePlayEnable ? SDKMacro.PLAYER_PAUSE : SDKMacro.PLAYER_RESUME;
        return BusinessController.getInstance().sdkHardplayControl(playFd, command, null, 0, null) == 0;
    }

    @Override
    public void onClickRecord(boolean isRecording, int windowIndex) {
        if (playFd == -1) {
            return;
        }
        // The flag is the state asked for: true starts a new file named by alarm id and the
        // current ms, false stops the open one.
        if (isRecording) {
            String path = AppMacro.RECORDFILE_PATH + alarm.getStrId() + "-" + System.currentTimeMillis() + ".mp4";
            if (BusinessController.getInstance().sdkStartRecord(playFd, path) != 0) {
                T.showShort(this, R.string.device_alarm_record_fail);
                return;
            }
        } else {
            BusinessController.getInstance().sdkStopRecord(playFd);
        }
        // Reached only when starting succeeded or when stopping, so the flag and the view follow
        // the real state.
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
        // Choosing the stream already playing does nothing.
        if (playFd == -1 || this.streamType == streamType) {
            return;
        }
        // The offset is kept and streamType set before startPlay, which reads both, so the new
        // stream resumes where the old one left off.
        long from = playedTime;
        stopPlay();
        this.streamType = streamType;
        remotePlayView.setStreamView(streamType, true);
        startPlay(from);
    }

    /** plays from where the seek bar was let go */
    @Override
    public void onMoveSeekBarChange(int progress, int windowIndex) {
        // Dragging ends here, so ticks of the new play move the bar again; progress 25 restarts at
        // 10000 ms.
        dragging = false;
        stopPlay();
        startPlay(TOTAL * progress / 100);
    }

    @Override
    public void onProgressChanged(int progress) {
        // While dragging, the handler drops ticks and only the time under the finger is shown: 50
        // shows 20000 ms.
        dragging = true;
        remotePlayView.updateTime(TOTAL * progress / 100, progress, TOTAL);
    }

    /** a tap on the video hides or shows the bars of the orientation shown */
    @Override
    public void onClickScreen() {
        if (isLand) {
            remotePlayView.setLandTitleBottomOnShow(!remotePlayView.isLandTitleBottomOnShow());
        } else {
            remotePlayView.setPortTitleBottomOnShow(!remotePlayView.isPortTitleBottomOnShow());
        }
    }

    @Override
    public void onClickToLand() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onClickToPort() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** the screen turned (by the phone or the buttons above): the views of that orientation */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // isLand is set here, not in onClickToLand, so a turn made by the phone also counts for
        // onClickScreen.
        isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLand) {
            remotePlayView.toLandView();
        } else {
            remotePlayView.toPortView();
            // Portrait always opens with its bars shown.
            remotePlayView.setPortTitleBottomOnShow(true);
        }
    }

    @Override
    public void onClickCatchPicture(int windowIndex) {
        if (playFd == -1) {
            return;
        }
        // Named by alarm id and the current ms, so snapshots of one alarm share a name only if
        // taken in the same millisecond.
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
        // -1 tells the view nothing is playing; otherwise the stream last chosen, 0 or 1.
        return playFd == -1 ? -1 : streamType;
    }

    @Override
    protected void onDestroy() {
        // Stops the timer, any recording and the play first, so the timer posts no more ticks once
        // the activity is gone.
        stopPlay();
        super.onDestroy();
    }
}
