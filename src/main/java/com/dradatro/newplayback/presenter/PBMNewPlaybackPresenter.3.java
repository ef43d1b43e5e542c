package com.dradatro.newplayback.presenter;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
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
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * This is the playback presenter. It receives callbacks from the model manager and the download
 * managers and turns player events into view states.
 */
public class PBMNewPlaybackPresenter implements PlaybackNewContract.PlaybackPresenter, WeakNetworkStatisticalHandler
        .NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMNewPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager
        .PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {
    private PlaybackNewContract.PlaybackView mView;
    private PBMNewPlaybackModelManager playbackModelManager;
    private Context mContext;
    //可播放的倍速数组
    private int[] playRateArray = {-16, -8, -4, -2, 1, 2, 4, 8, 16};
    //是否打开了声音
    private boolean isOpenSound = true;
    //接收设备视频播放状态的map
    private HashMap<Integer, Integer> playVideoStateMap;
    //同步回放的标识
    private boolean isSyncPlaying;
    //当前播放的录像文件
    private TDHardPlayFile currentPlayFile;
    private TimerTask autoTask;
    private Timer autoTimer;
    private int autoNum;
    private String strSSID;
    private String strAPPwd;
    private String deviceId;
    private boolean isConnectWifi;
    private Host mHost;
    private WifiSupportUtil.CallBack callBackWifi;
    //观察者容器
    private CompositeDisposable mCompositeDisposable;
    private int fullBandWidthCount;

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 设置播放状态
     *
     * @param playerId      播放器Id
     * @param iState        播放状态
     * @param strPlayResult 播放状态描述
     */
    private void setPlayState(String playerId, int iState, String strPlayResult) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        FrameLayout layout = player.getFrameLayout();
        if (layout == null) {
            BCLLog.e("frameLayout == null");
            return;
        }
        // The frame layout must be a VideoSufaceView, or this cast throws.
        mView.setPlayState((VideoSufaceView) layout, iState, strPlayResult);
    }

    /**
     * 通过播放器Id重新播放
     *
     * @param playerId 播放器Id
     */
    private void rePlayBack(String playerId) {
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        int channelNum = player.getChannelNum();
        FrameLayout frameLayout = player.getSurfaceView();
        if (frameLayout == null) {
            BCLLog.e("Replay：surfaceView == null");
            return;
        }
        // The replay reuses the player's channel, surface and stream type.
        startPlaybackWithSufaceView(channelNum, (VideoSufaceView) frameLayout, player.getStreamType());
    }

    /**
     * 设置可以回放的状态
     *
     * @param playerId 播放器Id
     */
    private void playbackSeekReady(String playerId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player ==null");
            return;
        }
        VideoSufaceView surfaceView = mView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }
        // Windows are matched by view id. The player's frame layout must have the same id as the
        // selected surface.
        boolean isCurSelected = player.getFrameLayout().getId() == surfaceView.getId();
        boolean isReplay = false;
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (isCurSelected) {
            // A window in the encrypted state keeps its seek bar hidden and does not show
            // recording state.
            if (mView.getPlayState(surfaceView) == TDConstants.TDMessageCode
                    .TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                //加密视频不需要显示录像状态
                isReplay = true;
            }
            // && binds tighter than ||, so an ALI host always enables the video and menu buttons,
            // while a P2PPRO host does so only when the window is not showing the encrypted state.
            if (host != null && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                    || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()
                    && !isReplay)) {
                mView.setVideoPlayState(true);
                mView.setMenuBtnState(true);
            }
            if (isReplay) {
                mView.dismissPlaySeekBar();
            } else {
                mView.showPlaySeekBar();
                setFileSelectState();
            }
        }
        if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            // ALI hosts set state 2 on the surface here instead of waiting for the first frame.
            mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 2, "");
        }
        startUpdateProgressTimer(3);
    }

    /**
     * 设置进度条的总长度和选中的录像文件
     */
    private void setFileSelectState() {
        if (currentPlayFile != null) {
            // Both ends are converted to epoch milliseconds to set the seek bar range.
            long startTime = currentPlayFile.getCalendarStartTime().getTime().getTime();
            long stopTime = currentPlayFile.getCalendarStopTime().getTime().getTime();
            mView.setSeekBarTotalLength(startTime, stopTime);
            mView.setSelectdGridFile(currentPlayFile.getStrStartTime(), currentPlayFile.getStrStopTime());
        }
    }

    /**
     * 判断播放器是否为当前选中的窗口
     *
     * @param playerId 播放器Id
     */
    private boolean checkIsCurrentPlayer(String playerId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player ==null");
            return false;
        }
        VideoSufaceView surfaceView = mView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return false;
        }
        return player.getFrameLayout().getId() == surfaceView.getId();
    }

    public void setPlayVideoStateWithChannelNum(int channelNum, int playVideoStateWithChannelNum) {
        if (playVideoStateMap == null) {
            return;
        }
        // A later state for the same channel replaces the earlier one.
        playVideoStateMap.put(channelNum, playVideoStateWithChannelNum);
        BCLLog.a("[setPlayVideoStateWithChannelNum]Playback Status Collection playVideoStateMap:" + playVideoStateMap);
    }

    public int getPlayVideoStateWithChannelNum(int channelNum) {
        if (playVideoStateMap == null) {
            // Both an uninitialised map and an unknown channel read as state 0.
            return 0;
        }
        Integer state = playVideoStateMap.get(channelNum);
        if (state == null) {
            return 0;
        }
        return state;
    }

    /**
     * 设置回放第一帧显示成功
     *
     * @param playerId 播放器Id
     */
    private void playbackFirstFrame(final String playerId) {
        final TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player ==null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // A decoded first frame resets fullBandWidthCount.
        fullBandWidthCount = 0;
        mView.updateChannelPlayState(player.getChannelNum(), true);
        mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 2, "");
        //如果用户点击的这个surfaceView
        VideoSufaceView surfaceView = mView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }
        boolean result = player.getFrameLayout().getId() == surfaceView.getId();
        if (result) {
            mView.setMenuBtnState(true);
            // Cloud playback leaves the video-play button state alone here. It is handled after
            // the delay below.
            if (getPlayBackType(player.getChannelNum())
                    != com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
                mView.setVideoPlayState(true);
            }
        }
        //如果为同步回放，则需要加入到同步播放控制组
        if (isSyncPlaying) {
            // All synchronised players join control group 0.
            player.addSyncPlaybackIntoGroup(0);
        }
        //按设置决定是否默认静音
        defaultCloseVideoSound(player);
        //延迟设置声音和播放速度
        Disposable disposable = Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // mView is checked again because the view may have been detached during
                        // the 300 ms delay.
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        // Only the selected window gets audio focus and the user's sound setting.
                        // Every other window is muted.
                        if (checkIsCurrentPlayer(player.getPlayerId())) {
                            startUpdateProgressTimer(0);
                            if (isOpenSound) {
                                player.audioFocus();
                            }
                            resetSound(player, isOpenSound);
                            mView.setStreamTypeBtnState(player.getStreamType());
                        } else {
                            resetSound(player, false);
                        }
                        if (getPlayBackType(player.getChannelNum())
                                == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
                            //获取到这个通道原来的播放速度
                            int iIndex = getVideoRateWithChannelNum(player.getChannelNum());
                            // Any index of 9 or more falls back to 4, which is rate 1 in
                            // playRateArray (normal speed).
                            if (iIndex >= playRateArray.length) {
                                iIndex = 4;
                            }
                            int rate = playRateArray[iIndex];
                            // Reverse rates are passed as their magnitude. For example, -8 becomes
                            // 8.
                            if (rate < 0) {
                                rate = -rate;
                            }
                            int result = player.playBackFastForward(rate);
                            if (result == 0) {
                                // Index 4 is normal speed, so only that case shows the pause
                                // button. Every other rate shows the play button.
                                if (iIndex != 4) {
                                    mView.showPlayBtn();
                                } else {
                                    mView.showPlayPausBtn();
                                }
                            }
                            // The index is written back, so an out-of-range value is stored as 4
                            // from here on.
                            setVideoRateWithChannelNum(player.getChannelNum(), iIndex);
                        }
                    }
                });
        mCompositeDisposable.add(disposable);
        // State 1 marks the channel as playing once its first frame is shown.
        setPlayVideoStateWithChannelNum(player.getChannelNum(), 1);
        if (mView != null) {
            mView.showPlaySeekBar();
            setFileSelectState();
        }
    }

    /**
     * 获取当前播放的录像信息
     *
     * @return 返回当前播放的录像文件
     */
    public TDHardPlayFile getCurPlayFile() {
        return currentPlayFile;
    }

    /**
     * 设置默认静音
     *
     * @param player 通道对应的播放器
     */
    private void defaultCloseVideoSound(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        if (mContext != null) {
            // mContext only gates this step. The sound preference is read through the application
            // context.
            Context context = InitApplication.getInstance().getContext();
            isOpenSound = CommonUtil.isVideoSoundPlay(context);
            if (!isOpenSound) {
                player.setPlayerDefaultMute(true);
                // If closeSound fails, the button still goes to muted when the player reports that
                // its sound is already off.
                int result = player.closeSound();
                if (result == 0) {
                    mView.setSoundBtnState(false);
                } else {
                    //最后获取声音状态
                    boolean openingPlaySound = player.getOpenSoundStatus();
                    if (!openingPlaySound) {
                        mView.setSoundBtnState(false);
                    }
                }
            }
        }
    }

    /**
     * 重播
     */
    private void rePlayBackAll() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // The old playback is stopped before all playback starts again.
        stopPlayback();
        startPlayback();
    }

    /**
     * 回放的时候视频是加密的
     *
     * @param playerId 播放器Id
     */
    private void videoIsEncrypted(final String playerId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        final TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            return;
        }
        final Calendar startTime = playbackModelManager.getStartTime(player.getChannelNum());
        if (startTime == null) {
            BCLLog.e("mStartTime == null");
            return;
        }
        mView.updatePlayTime(startTime);
        //获取当前通道
        final Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        String strId = channel.getStrId();
        if (strId == null) {
            return;
        }
        // Type 2 looks up the stored video password by channel id. An empty result means no
        // password is known yet.
        String password = TDDataSDK.getInstance().getVideoDecryptWithType(2, strId);
        FrameLayout layout = player.getFrameLayout();
        if (TextUtils.isEmpty(password)) {
            if (layout != null) {
                mView.setPlayState((VideoSufaceView) layout, TDConstants.TDMessageCode
                        .TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), BCLStringUtils.getString(R.string
                        .pbm_device_encrpt));
            }
            //设置加密的桌面也需要显示时间
            String hostId = channel.getHostId();
            if (TextUtils.isEmpty(hostId)) {
                BCLLog.e("TextUtils.isEmpty(hostId)");
                return;
            }
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            if (host == null) {
                return;
            }
            VideoSufaceView surfaceView = mView.getCurSelectedImageView();
            if (surfaceView == null) {
                BCLLog.e("surfaceView == null");
                return;
            }
            // Only the selected window hides its seek bar. Background windows keep their controls
            // as they are.
            boolean isCurSlected = player.getFrameLayout().getId() == surfaceView.getId();
            if (isCurSlected) {
                mView.dismissPlaySeekBar();
            }
            // Cloud recordings on ALI or P2PPRO hosts show the start time of the recording file,
            // not the channel's start time.
            if ((host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                    || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())
                    && channel.getStorageType() == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
                TDHardPlayFile file = playbackModelManager.getHaldFile(channel.getiNum());
                if (file == null) {
                    return;
                }
                if (isCurSlected) {
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTimeInMillis(TimeUtils.string2Millis(file.getStrStartTime()));
                    mView.updatePlayTime(startCalendar);
                }
            }
        } else {
            //按照时间进行解密
            final Calendar stop = Calendar.getInstance();
            stop.add(Calendar.HOUR_OF_DAY, 1);
            final String finalPassword = password;
            // By-file decryption works on whole days. The window runs from midnight of the start
            // day to the next midnight, and offTime is the start's distance from that midnight.
            // For example, a start of 14:30:00 gives offTime = 52,200,000 ms. Milliseconds are
            // left unset on both calendars, so they carry the start's millisecond part and it
            // cancels out of the offset.
            if (isPlayBackByFileEnable(deviceId, finalPassword)) {
                Calendar startDayTimeCalendar = Calendar.getInstance();
                startDayTimeCalendar.setTime(startTime.getTime());
                startDayTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
                startDayTimeCalendar.set(Calendar.MINUTE, 0);
                startDayTimeCalendar.set(Calendar.SECOND, 0);
                // This replaces the now-plus-one-hour stop set above, so the by-file branch always
                // ends at the next midnight.
                stop.setTime(startTime.getTime());
                stop.add(Calendar.DAY_OF_MONTH, 1);
                stop.set(Calendar.HOUR_OF_DAY, 0);
                stop.set(Calendar.MINUTE, 0);
                stop.set(Calendar.SECOND, 0);
                //按整天的文件解密,开始时间相对当天零点的偏移
                long offTime = startTime.getTimeInMillis() - startDayTimeCalendar.getTimeInMillis();
                player.playBackVideoDecryptByFile(startDayTimeCalendar, stop, offTime, finalPassword);
            } else {
                if (isShouldReCreatePlay(finalPassword)) {
                    // The new decrypted playback starts only from the release callback, so it
                    // never begins while the old playback is still being released.
                    player.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                        @Override
                        public void onSuccess() {
                            player.playBackVideoDecrypt(startTime, stop, finalPassword);
                        }
                    });
                } else {
                    player.playBackVideoDecrypt(startTime, stop, finalPassword);
                }
            }
            if (layout != null) {
                mView.setPlayState((VideoSufaceView) layout, 1, "");
            }
        }
    }

    /**
     * 自动重连接Wi-Fi
     */
    private void startAutoTimer() {
        // The flag and counter are reset on every start, so a new round of reconnecting gets the
        // full number of ticks.
        isConnectWifi = false;
        autoNum = 0;
        if (autoTask == null) {
            autoTask = new TimerTask() {
                @Override
                public void run() {
                    autoConnectWifi();
                }
            };
        }
        if (autoTimer == null) {
            autoTimer = new Timer();
        }
        // The first run is immediate and the next ones follow every 2000 ms on the Timer's own
        // thread, not the main thread.
        autoTimer.schedule(autoTask, 0, 2000);
    }

    /**
     * 自动Wifi连接
     */
    private void autoConnectWifi() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        boolean result = WifiSupportUtil.isEffective(strSSID, mView.getContext());
        // isConnectWifi limits the connect request to one per timer start. The remaining ticks
        // only count towards the limit.
        if ((result || WifiSupportUtil.isExsits(strSSID, mView.getContext()) != null) && !isConnectWifi) {
            isConnectWifi = true;
            WifiSupportUtil.connectWifiApByNameAndPwd(mView.getContext(), strSSID, strAPPwd, callBackWifi);
        }
        autoNum++;
        BCLLog.e("tag", "autoConnectWifi:Automatic connection wifi mode ");
        // Ticks fire at 0, 2, 4 … s, so the 11th tick, about 20 s after start, makes autoNum 11
        // and reports failure.
        if (autoNum > 10) {
            //重连Wi-Fi失败，并直接退出
            connectAPFailed();
        }
    }

    /**
     * 把网络绑定到Wifi后以DDNS方式重新创建设备
     */
    private void loginDDNSHost() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // The network is bound to Wi-Fi first, so the DDNS device that is recreated next connects
        // over the access point.
        WifiSupportUtil.bindWIFIToNetwork(mView.getContext());
        // An AP sub-connection type is sent as IPDOMAIN when the device is recreated as DDNS.
        // Every other type is passed as it is.
        int type = mHost.getiSubConnType();
        if (mHost.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            type = com.mobile.basesdk.config.Enum.SubConnType.IPDOMAIN.getValue();
        }
        TDEasySDK.getInstance().createEasyDevice(mHost.getStrId(), TDEnumeration.ConnType.DDNS.getValue(),
                TDDevConnInfo.getDDNSDeviceInfo(mHost.getStrAddress(), mHost.getiPort(), mHost.getUsername(),
                        mHost.getPassword(), type));
    }

    /**
     * 清除定时器
     */
    private void stopAutoTimer() {
        // A cancelled Timer cannot schedule again, and a TimerTask cannot be scheduled twice. Both
        // are nulled so startAutoTimer builds new ones.
        if (autoTask != null) {
            autoTask.cancel();
            autoTask = null;
        }
        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }
    }

    /**
     * Wifi连接失败
     */
    private void connectAPFailed() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showToast(BCLStringUtils.getString(R.string.pbm_connect_wifi_ap_failed));
        mView.goBack();
    }

    /**
     * 视频密码解密失败
     *
     * @param playerId 播放器Id
     */
    private void videoDecryptFailed(String playerId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            return;
        }
        mView.showToast(BCLStringUtils.getString(R.string.pbm_video_encrypt_failed));
        FrameLayout layout = player.getFrameLayout();
        if (layout != null) {
            mView.setPlayState((VideoSufaceView) layout, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT
                    .getValue(), BCLStringUtils.getString(R.string.pbm_device_encrpt));
            mView.dismissPlaySeekBar();
        }
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        //清除之前存储的密码
        TDDataSDK.getInstance().setVideoDecryptWithType(2, channel.getStrId(), "");
    }
}
