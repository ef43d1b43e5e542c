package com.dradatro.newplayback.presenter;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.manager.PBMNewPlaybackModelManager;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Presenter for the playback screen. It drives the progress timer, time-zone correction of the
 * player clock, stopping and destroying players, and screenshots across one or more playback
 * windows.
 */
public class PBMNewPlaybackPresenter implements PlaybackNewContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider,
        WeakNetworkStatisticalHandler.VideoPlayErrorProvider,PBMNewPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate,DownloadImageManager.DownloadDelegate {
    private Context mContext;

    private PlaybackNewContract.PlaybackView mView;

    private Handler sHandler;

    private PBMNewPlaybackModelManager playbackModelManager;
    private String deviceId;

    /**
     * Speed steps by index; index 4 holds rate 1, which defaultVideoRateIndex points to and
     * stopPlayback restores.
     */
    private int[] playRateArray = {-16, -8, -4, -2, 1, 2, 4, 8, 16};
    private int defaultVideoRateIndex = 4;

    private TDHardPlayFile currentPlayFile;

    private Disposable disposable;

    private Host mHost;
    private Calendar syncCalendar;
    private boolean isSyncPlaying;
    private int mCurrentDecoderType;
    /**
     * One progress tick for one player. It reads the player's clock in epoch seconds, shifts it
     * into the zone used for display, and passes it on. Only the tick with isIgnoreOtherPlayTime
     * set moves the shared sync time and the view.
     */
    private void onUpdateProgressTimer(String playerId,boolean isIgnoreOtherPlayTime){
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer playerWithPlayerId = playbackModelManager.getPlayerWithPlayerId(playerId);
        int[] outValue = new int[1];
        if (playerWithPlayerId != null) {
            int playVideoRateIndex = getVideoRateWithChannelNum(playerWithPlayerId.getChannelNum());
            // With Ali 4x full playback at rate 4 the frame time is read directly; every other
            // case asks updateHardPlay, and a result of -1 or 0 drops this tick.
            if (playerWithPlayerId.isSupportAliPlayback4Full() && playRateArray != null && playRateArray.length > playVideoRateIndex &&
                    playRateArray[playVideoRateIndex] == 4) {
                outValue[0] = playerWithPlayerId.getPlayFrameTime();
            } else {
                int ret = playerWithPlayerId.updateHardPlay(outValue);
                if (ret == -1 || outValue[0] == 0) {
                    BCLLog.e("startUpdateProgressTimer error ret = " + ret + " outValue=" + outValue[0]);
                    return;
                }
            }
            // 假如是云录像，那就要加时区
            if (mHost != null && mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()
                    && getPlayBackType(playerWithPlayerId.getChannelNum()) ==
                    com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {

                int time = outValue[0];

                BCLLog.d("onUpdateProgressTimertime:" + time + "-----outValue[0]:" + outValue[0] + "==timezoneDiff======");

                Calendar calendar = Calendar.getInstance();
                Date date = new Date();
                // Multiply as long: seconds times 1000 in int overflows past about 2.1 million
                // seconds.
                date.setTime(time * 1000L);
                calendar.setTime(date);
                // With no easy device for deviceId the tick ends without updating anything.
                if (TDEasySDK.getInstance().getEasyDevice(deviceId) == null){
                    return;
                }
                updatePlayTime(calendar, TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true), playerWithPlayerId, isIgnoreOtherPlayTime);
                return;
            }
            Date dateNow = new Date();
            TimeZone currentTimeZone = TimeZone.getDefault();
            if (mHost != null && (mHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()
                    || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())) {
                // Stays 0 (UTC) unless the device or custom zone mode names a zone.
                int currentRawOffset = 0;
                PlayBackTimeZoomInfo playBackTimeZoomInfo = TimeZomeUtil.getCurrentTimeZone(mContext, deviceId);
                if (playBackTimeZoomInfo != null && playBackTimeZoomInfo.getType() == 2) {// 设备时区模式
                    if (!TextUtils.isEmpty(playBackTimeZoomInfo.getDeviceTimeZone()))
                        currentRawOffset = TimeZone.getTimeZone(playBackTimeZoomInfo.getDeviceTimeZone()).getRawOffset();
                } else if (playBackTimeZoomInfo != null && playBackTimeZoomInfo.getType() == 3 && !TextUtils.isEmpty(playBackTimeZoomInfo.getCustomTimeZone())) {// 自定义时区模式
                    currentRawOffset = TimeZone.getTimeZone(playBackTimeZoomInfo.getCustomTimeZone()).getRawOffset();
                }
                // 当设备时区和系统时区不一样时，假如设备夏令时生效，时区应该修正为实际时区
                Calendar currentOrigCalendar = Calendar.getInstance();
                // currentRawOffset is in milliseconds, so it is turned into seconds before
                // subtracting. For a +8h zone, 28,800,000 ms gives 28,800 s, and the clock is
                // moved back by that before the daylight-saving lookup.
                currentOrigCalendar.setTimeInMillis(((outValue[0]) - currentRawOffset / 1000) * 1000L);
                // 设备时区
                TimeZoneDayLightBean timeZoneDayLightBean1 = TimeZomeUtil.getPlayBackTimeZone(deviceId, currentOrigCalendar,true);
                if (timeZoneDayLightBean1 != null) {
                    currentTimeZone = TimeZone.getTimeZone(timeZoneDayLightBean1.getTimeZone());
                }
            }
            // Offset of the chosen zone at the present moment, in seconds, less the GMT offset of
            // 0. For UTC+8 this is 28,800, so a clock of 1,700,028,800 becomes 1,700,000,000.
            int timezoneDiff = (currentTimeZone.getOffset(dateNow.getTime()) - TimeZone.getTimeZone("GMT0").getOffset(dateNow.getTime())) / 1000;

            int time = outValue[0] - timezoneDiff;

            BCLLog.d("onUpdateProgressTimertime:" + time + "-----outValue[0]:" + outValue[0] + "==timezoneDiff======" + timezoneDiff);

            Calendar calendar = Calendar.getInstance();
            Date date = new Date();
            date.setTime(time * 1000L);
            calendar.setTime(date);
            // Same guard as the cloud branch: no easy device, no update.
            if (TDEasySDK.getInstance().getEasyDevice(deviceId) == null){
                return;
            }
            updatePlayTime(calendar, TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true), playerWithPlayerId, isIgnoreOtherPlayTime);
        }
    }


    public void cancelUpdateTimer() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * A null zone bean drops the update. The calendar takes the bean's zone before it is stored as
     * the channel start time.
     */
    private void updatePlayTime(Calendar calendar, TimeZoneDayLightBean currentInfo, TDPlayer player, boolean isIgnoreOtherPlayTime){
        if (currentInfo == null) {
            BCLLog.e("timeZoneDayLightBean == null");
            return;
        }
        calendar.setTimeZone(TimeZone.getTimeZone(currentInfo.getTimeZone()));
        playbackModelManager.setStartTime(player.getChannelNum(), calendar);
        BCLLog.d("tyd---test-onUpdateProgressTimer----" + player.getChannelNum() + "-----" +
                TimeUtils.millis2String(calendar.getTimeInMillis()));
        // Other players only record their start time; the view and syncCalendar follow just the
        // leading player.
        if (isIgnoreOtherPlayTime) {
            syncCalendar = calendar;
            if (mView != null) {
                mView.updatePlayTime(calendar);
                // The seek bar check touches the view and file selection, so it is posted to the
                // UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isSeekBarPlayComPlete(player.getChannelNum(), calendar);
                    }
                });
            }
        }
    }

    /**
     *  判斷hardFile是否播放完成
     * */
    private void isSeekBarPlayComPlete(int playerChannelNo,Calendar targetCalendar){
        // Keeps the seek bar inside the current file. When the time leaves the file's start to
        // stop range, the next file is looked up instead.
        if (currentPlayFile != null) {
            long startPlayFileTime = currentPlayFile.getCalendarStartTime().getTime().getTime();
            long endPlayFileTime = currentPlayFile.getCalendarStopTime().getTime().getTime();
            long targetTime = targetCalendar.getTime().getTime();
            if (!(targetTime >= startPlayFileTime && targetTime <= endPlayFileTime)) {
                findNextPlayFile(playerChannelNo,targetCalendar);
                return;
            }
            // Seconds from file start. A file starting at 10:00:00 and a time of 10:02:05 give
            // 125.
            int curValue = (int) (targetTime / 1000 - startPlayFileTime / 1000);
            BCLLog.d("isSeekBarPlayComPlete:"+ TimeUtils.millis2String(targetCalendar.getTimeInMillis())+",curValue:"+curValue);
            if (curValue >= 0) {
                mView.updateHorCurPlayTime(targetCalendar);
                mView.setCurSeekBarValue(curValue);
            }
        } else {
            if (playbackModelManager == null) return;
            // With no current file, the file covering this time is picked and marked selected. The
            // seek bar is not moved on this tick.
            currentPlayFile = playbackModelManager.getHaldFileByPlayTime(playerChannelNo,targetCalendar);
            setFileSelectState();
        }
    }

    /**
     * 停止指定播放器的回放
     *
     * @param player     当前点击的player
     */
    private void stopPlaybackWithPlayer(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // Order matters: the timeline is cleared and the player stopped and destroyed before
        // currentPlayFile is reset and the manager drops the player.
        clearTimeShaftFileList(player.getChannelNum());
        onPlayerStopPlayback(player);
        onPlayerDestroy(player);

        currentPlayFile = null;
        if (playbackModelManager != null) {
            playbackModelManager.destroyPlayer(player);
        }
    }

    /**
     * 停止所有窗口的回放
     *
     */
    @Override
    public void stopPlayback() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        BCLLog.i("stopPlayback");
        // The timer subscription is disposed before any player is torn down.
        cancelUpdateTimer();
        List<TDPlayer> playerArray = playbackModelManager.getPlayerArray();
        if (playerArray == null)
            return;

        List<Channel> channelList = playbackModelManager.channelList;
        if (channelList != null) {
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                if (channel != null) {
                    mView.updateChannelPlayState(channel.getiNum(), false);
                    mView.updateChannelSelectedState(channel.getiNum(), false);
                }
            }
        }

        for (TDPlayer player : playerArray) {
            if (player == null) {
                BCLLog.e("player == null");
                return;
            }
            defaultCloseVideoSound(player);
            onPlayerStopPlayback(player);
            onPlayerDestroy(player);
            // Each window returns to rate index 4 and play state 0, ready for the next start.
            setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
            setPlayVideoStateWithChannelNum(player.getChannelNum(), 0);
        }
        playerArray.clear();

        mView.closeZoom();
        mView.setMenuBtnState(false);
        mView.clearTimeLineView();
    }

    /**
     * 播放停止
     */
    private void onPlayerStopPlayback(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        stopPlayerPlay(player);
        mView.updateChannelPlayState(player.getChannelNum(), false);
        mView.updateChannelSelectedState(player.getChannelNum(), false);

    }

    /**
     * 停止正在播放
     */
    private void stopPlayerPlay(TDPlayer player) {
        // Stops one player without touching the others. For DDNS NetVideoServer hosts the player
        // is swapped rather than stopped outright.
        if (player == null) {
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        if (mView == null) {
            return;
        }
        mView.closeZoom();
        player.closeSound();
        if (player.getRecordStatus()) {
            stopRecord((VideoSufaceView) player.getSurfaceView(), false);
        }

        FrameLayout frameLayout = player.getFrameLayout();
        if (frameLayout != null) {
            mView.setPlayState((VideoSufaceView) frameLayout, 0, "");
        }
        if (checkIsCurrentPlayer(player.getPlayerId()))
            mView.dismissPlaySeekBar();
        BCLLog.a("[stopPlayerPlay]Only stop player related player:" + player);

        Host ddnsDeviceHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (ddnsDeviceHost != null && ddnsDeviceHost.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() &&
                ddnsDeviceHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
            //DDNS 设备：暂停后延迟销毁旧播放器，并在原窗口创建新播放器
            player.pausePlayback();
            // The old player is paused, its download stopped, the window set to state 1 and the
            // player removed from the manager at once. Its full stop and destroy wait 5 seconds on
            // the main thread.
            player.stopDownloadPlayback();
            mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 1, "");
            playbackModelManager.destroyPlayer(player);

            // This subscription is not kept, so cancelUpdateTimer does not cancel the delayed
            // destroy.
            Observable.timer(5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            player.stopPlayback();
                            player.initWithFatherView(null);
                            //销毁播放器
                            TDEasySDK.getInstance().destroyPlayer(player);
                        }
                    })
                    .subscribe();

            // A new player for the same channel and stream type takes over the old window straight
            // away, with the same handler.
            FrameLayout fatherView = player.getSurfaceView();
            TDPlayer playerNew = playbackModelManager.createPlayer(player.getChannelNum(), player.getStreamType());
            if (null != playerNew) {
                playerNew.initWithFatherView(fatherView);
                playerNew.setHandler(sHandler);
            }
        } else {
            player.stopPlayback();
        }

        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(false);
        }
        BCLLog.a("Playback==================Playback ended==================");
    }

    /**
     * 播放停止后
     */
    private void onPlayerDestroy(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        playbackModelManager.clearPlaybackFiles(player.getChannelNum());
        // Skipped for DDNS NetVideoServer hosts, whose player is destroyed by the delayed task in
        // stopPlayerPlay. It is also skipped when no host is found for deviceId.
        Host ddnsDeviceHost = TDDataSDK.getInstance().getHostById(deviceId);
        //DDNS设备暂不在此销毁播放器
        if (ddnsDeviceHost != null && !(ddnsDeviceHost.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() &&
                ddnsDeviceHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue())) {
            TDEasySDK.getInstance().destroyPlayer(player);
        }
    }

    /**
     * 截图 单个窗口/多个窗口
     */
    @Override
    public void catchPicture(VideoSufaceView surfaceView) {
        BCLLog.a("[catchPicture]-Click the capture button");
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showGetPicturePermissionDialog(surfaceView);
    }

    /**
     * 根据预览的类型来实现截图操作
     */
    @Override
    public void startCaptureWithType(VideoSufaceView surfaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        // Hardware decoding (type 0) cannot capture except over an ALI connection.
        if (mCurrentDecoderType == 0 && mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            BCLLog.a("[catchPicture]" + BCLStringUtils.getString(R.string.pbm_rm_tip_decode_hard_no_support));
            ToastUtils.showShort(BCLStringUtils.getString(R.string.cs_video_hw_decoder_capture_picture));
            return;
        }
        int pictureCount = getScreenShotsNumber();
        if (pictureCount == 0) return;
        SystemConfig config = TDDataSDK.getInstance().getSystemConfig();
        if (config == null) return;
        List<VideoSufaceView> views;
        // Full-screen capture mode or sync playback captures every selected window; otherwise only
        // the tapped window.
        if (config.split_snap == 1 || isSyncPlaying) {//全屏截图或同步回放
            views = mView.getCurSelectedImageViews();
        } else {//表示分屏截图
            views = new ArrayList<>();
            views.add(surfaceView);
        }
        if (views == null || views.isEmpty()) {
            BCLLog.e("catchPicture:mView.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }
        boolean mIsSupportCapture = false;
        int hardNoSupportCount = 0;
        int noPlayBackCount = 0;
        boolean mIsCameraNoAuth = false;
        for (int i = 0; i < views.size(); i++) {
            // n is 1 in full-screen mode, else the configured count. singlePlayback is true only
            // for one window with one shot.
            int n = config.split_snap == 1 ? 1 : pictureCount;
            int catchPictureResult = 0;
            // Each window is captured pictureCount times. Only the last result decides that
            // window's outcome.
            for (int m = 0; m < pictureCount; m++) {
                // 同一窗口连续截图，仅第一次传 true
                catchPictureResult = catchRealPictureBySurfaceView(views.get(i),views.size() == 1 && n == 1,m == 0);
            }
            if (catchPictureResult == 2) {// 是否支持截图
                hardNoSupportCount++;
            } else if (catchPictureResult == 3) {
                mIsCameraNoAuth = true;
            } else if (catchPictureResult == 1) {// 是否正在播放
                noPlayBackCount++;
            } else if (catchPictureResult == 0) {
                mIsSupportCapture = true;
            }
        }

        // Sound and vibration follow if at least one window captured.
        if (mIsSupportCapture) {// 播放声音+震动
            playCatchPictureSound();
            FileUtils.setVibrator(mView.getContext());
        }
        // A missing permission takes priority over the other tips. Those appear only when every
        // capture failed for the same reason.
        if (mIsCameraNoAuth) {
            mView.showToast(BCLStringUtils.getString(R.string.cl_no_capture_permision));
        } else if (isSyncPlaying) {
            if (noPlayBackCount == views.size()) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            } else if(hardNoSupportCount == views.size()){
                mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_tip_decode_hard_no_support));
            }
        } else {
            if (noPlayBackCount == pictureCount) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            } else if (hardNoSupportCount == pictureCount) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_tip_decode_hard_no_support));
            }
        }
    }

    /**
     * 获取截图数量
     */
    private int getScreenShotsNumber() {
        if (mView == null) {
            return 0;
        }
        SystemConfig config = TDDataSDK.getInstance().getSystemConfig();
        if (config == null) {
            BCLLog.e("systemConfig == null");
            return 0;
        }
        int splitCount = config.split_snap == 1 ? mView.getScreenCount() : config.getScreenshots_number();
        return splitCount;
    }

    /**
     * 根据surfaceView 来实现截图操作
     *
     * @param singlePlayback 是否为单个窗口单张截图
     * @param isAuthDialogShow 是否为该窗口的第一次截图
     */
    private int catchRealPictureBySurfaceView(VideoSufaceView surfaceView,boolean singlePlayback,boolean isAuthDialogShow) {
        // Result codes: 0 captured, 1 no player, no host or not playing, 2 hardware decoding
        // without ALI, 3 no capture permission.
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return 1;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return 1;
        }
        if (!player.getPlayBackStatus()) {
            BCLLog.e("catchRealPictureBySurfaceView:getPlayBackStatus:false");
            return 1;
        }
        if (player.getDecoderType() == 0 && mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            BCLLog.a("[catchPicture]-One-screen capture hard decoding does not support capture and electronic amplification");
            return 2;
        }
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (!checkVideoCaptureAuth(player.getDeviceId(), player.getChannelNum())) {
            return 3;
        }
        catchRealPicture(player, channel, singlePlayback,isAuthDialogShow);
        return 0;
    }

    /**
     * 单独处理录像截图鉴权
     */
    private boolean checkVideoCaptureAuth(String deviceId, int channelNum) {
        if (mView == null) {
            return false;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        checkAuthParam.setAuMAuthType(4);
        checkAuthParam.setiChannelNo(channelNum);
        checkAuthParam.setStrHostId(deviceId);
        // If the auth service cannot be resolved, checkResult stays null and capture is refused.
        AuMAuthProvider authService = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (authService != null) {
            checkResult = authService.checkAuthWithParam(checkAuthParam, mView.getContext());
        }
        if (checkResult == null) {
            BCLLog.e("checkVideoCaptureAuth:checkResult == null");
            return false;
        }
        if (!checkResult.isCan()) {
            BCLLog.a("[catchPicture]-No permission to capture:" + checkResult.getMessage());
            return false;
        }
       return true;
    }

    /**
     * 截图声音
     */
    private void playCatchPictureSound() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        AudioManager audioManager = (AudioManager) mView.getContext().getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        MediaPlayer mediaPlayer = MediaPlayer.create(mView.getContext(), R.raw.pm_zhuatu);
        // The sound plays only when the system stream volume is above 0.
        if (mediaPlayer != null && currentVolume > 0) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(0);
            } else {
                mediaPlayer.start();
            }
        }
    }
}
