package com.garsavia.realply.prenster;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckSDFormatProvider;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.manager.ManualTimeManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter
        , RealPlayProgressInfo.OnUpdateProgressListener {

    private RPMRealPlayViewContract realPlayView;

    private Context mContext;

    /******************* Ptz ***********************************/
    // 3维定位各种状态
    private int currenntOritation;

    // 点击关机
    private boolean isClickShutDown;

    private List<TDPlayer> playerArr = new ArrayList<>();

    /**
     * Built with the creating thread's Looper, so the presenter must be constructed on such a
     * thread; delayed shutdown messages are dispatched there.
     */
    private Handler updateViewHandler = new Handler(new UpdateViewHandlerCallBack());

    private String deviceId;
    private String groupId;
    private Host host;
    private ConcurrentHashMap<Integer, TDPtzAbilityInfo> mTDPtzAbilityMap;

    public TDPtzAbilityInfo getCurrentRealPlayPtzAbility() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentRealPlayPtzAbility start");
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentRealPlayPtzAbility end realPlayView is null result:null");
            BCLLog.e("realPlayView == null");
            return null;
        }
        TDPtzAbilityInfo mAbility = null;
        if (mTDPtzAbilityMap == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentRealPlayPtzAbility end mTDPtzAbilityMap is null result:null");
            BCLLog.e("mTDPtzAbilityMap == null");
            return null;
        }

        VideoSufaceView videoSufaceView = realPlayView.getCurrentSufaceView();

        if (videoSufaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentRealPlayPtzAbility end currentSufaceView is null result:null");
            BCLLog.e("currentSufaceView == null");
            return null;
        }
        Channel channel = getCurSelectedChannel(videoSufaceView);

        if (null == channel) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentRealPlayPtzAbility end channel is null result:null");
            BCLLog.e("channel == null");
            return null;
        }

        // The map is keyed by channel number (getiNum), not by channel id.
        if (mTDPtzAbilityMap.containsKey(channel.getiNum())) {
            mAbility = mTDPtzAbilityMap.get(channel.getiNum());
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentRealPlayPtzAbility end result:" + mTDPtzAbilityMap.get(channel.getiNum()));
        }

        // 枪球设备多画面时，当前通道的ptz能力全部不支持，则取其他通道的ptz能力
        /**
         * host.isGunballProduct() == true 表示设备是枪球设备
         * getScreenCount() > 1 表示现在显示了至少2个画面
         * isPTZAbilityAllNotSupport(ptzAbilityInfo) 是指当前取到的某个通道ptz能力是不支持所有参数
         */
        if (null != host && host.isGunballProduct() && realPlayView.getScreenCount() > 1
                && realPlayView.isPTZAbilityAllNotSupport(mAbility)) {
            List<Channel> channelList = host.getChannels();
            if (null != channelList && !channelList.isEmpty()) {
                for (Channel ipcChannel : channelList) {
                    if (null != ipcChannel) {
                        if (ipcChannel.getiNum() != channel.getiNum()) {
                            // If no other channel qualifies, the loop leaves mAbility holding the
                            // lookup for the last other channel checked, which may be null, rather
                            // than the selected channel's value.
                            mAbility = mTDPtzAbilityMap.get(ipcChannel.getiNum());
                            if (!realPlayView.isPTZAbilityAllNotSupport(mAbility)) {
                                return mAbility;
                            }
                        }
                    }
                }
            }
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentRealPlayPtzAbility end result:null");
        return mAbility;
    }

    @Override
    public void send3DPointDelayMessage(final VideoSufaceView surfaceView) {
        if (null == surfaceView) {
            BCLLog.e("surfaceView == null");
            return;
        }
        final TDPlayer td = getPlayerWithSufaceView(surfaceView);
        if (null == td) {
            return;
        }
        // Marks the 3D-positioning state before the device is told to enter it.
        currenntOritation = 109;
        td.sendDevice3DPoint(true);
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one. After 2.5 s the position overlay is hidden and 3D point mode is turned off again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (td != null) {
                    hideDevicePosition();
                    td.sendDevice3DPoint(false);
                }
            }
        }, 2500);
    }

    @Override
    public boolean hasPlayVideo() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo start");
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end realPlayView is null result:false");
            BCLLog.e("realPlayView == null");
            return false;
        }
        VideoSufaceView curSelectedImageView = realPlayView.getCurSelectedImageView();
        TDPlayer tdPlayer = getPlayerWithSufaceView(curSelectedImageView);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end tdPlayer is null result:false");
            BCLLog.e("tdPlayer == null");
            return false;
        }
        String deviceId = tdPlayer.getDeviceId();
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end tdDevice is null result:false");
            BCLLog.e("tdDevice == null");
            return false;
        }
        // host may be null here; it is passed on to the block check as is.
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        //视频加密则不允许播放
        if (getCurrentPlayVideoEncrypt(realPlayView.getCurrentSufaceView())) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end isVideoEncrypt result:false");
            return false;
        }

        //镜头遮挡开启，则不允许播放
        if (getVideoBlockOpenStateFromHost(host)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end isOpenVideoBlock result:false");
            return false;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end result:true");
        return tdPlayer.getPlayStatus();
    }

    @Override
    public boolean getVideoPTZAuthority() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority start");
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end realPlayView is null result:false");
            BCLLog.e("realPlayView == null");
            return false;
        }

        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end tdPlayer is null result:false");
            BCLLog.e("tdPlayer == null");
            return false;
        }

        String deviceId = tdPlayer.getDeviceId();

        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end tdDevice is null result:false");
            BCLLog.e("tdDevice == null");
            return false;
        }
        Host curHost = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (curHost == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end host is null result:false");
            BCLLog.e("host == null");
            return false;
        }

        AuMCheckAuthParam videoPtzParam = new AuMCheckAuthParam();
        videoPtzParam.setAuMAuthType(6);
        videoPtzParam.setiChannelNo(tdPlayer.getChannelNum());
        videoPtzParam.setStrHostId(curHost.getStrId());
        AuMCheckAuthParam videoPlayParam = new AuMCheckAuthParam();
        videoPlayParam.setAuMAuthType(1);
        videoPlayParam.setiChannelNo(tdPlayer.getChannelNum());
        videoPlayParam.setStrHostId(curHost.getStrId());
        //1:(视频权限)AT_PREVIEW, 6:(云台权限)AT_PTZ
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult ptzCanResult = null;
        CheckResult playerResult = null;
        // With no provider, or a null result, that check does not block; only an explicit isCan()
        // == false denies.
        if (null != authProvider) {
            ptzCanResult = authProvider.checkAuthWithParam(videoPtzParam, mContext);
            playerResult = authProvider.checkAuthWithParam(videoPlayParam, mContext);
        }

        // 有任一无权限则不允许操作
        if ((ptzCanResult != null && !ptzCanResult.isCan()) ||
                (playerResult != null && !playerResult.isCan())) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end !isCan() result:false");
            return false;
        } else {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end result:true");
            return true;
        }
    }

    @Override
    public boolean isCurrentChannelFishEye() {
        if (null == realPlayView) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        Channel channel = getCurrentSelectScreenChannel();
        // Fish-eye needs a selected channel that supports it and app support for the mode; either
        // alone is not enough.
        boolean isFishEye = null != channel && realPlayView.isAppSupportFishEyeMode() && channel.isSupportFishEye();
        return isFishEye;
    }

    @Override
    public void playAlertAudio() {
        if (null == realPlayView) {
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            return;
        }
        // Alert audio is only sent while the selected player is streaming; otherwise a toast
        // explains why.
        if (!tdPlayer.getPlayStatus()) {
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        Channel channel = getChannelByTDPlayer(tdPlayer);
        if (null == channel) {
            return;
        }
        String strDeviceId = tdPlayer.getDeviceId();
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(strDeviceId);
        if (null == tdEasyDevice) {
            BCLLog.e("tdDevice == null");
            return;
        }
        //获取音频列表
        Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
        if (host != null) {
            // Network video servers get a different audio-list query; a missing host is treated as
            // a non-server device.
            getAudioAlertInfo(channel, host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue());
        } else {
            getAudioAlertInfo(channel, false);
        }
        String alertAudioName = getAudioInfoFromLocal(tdEasyDevice.getDeviceId(), channel.getiNum());
        // With no stored audio name, "custom0" is played.
        if (TextUtils.isEmpty(alertAudioName)) {
            BCLLog.e("alertAudioName == null");
            alertAudioName = "custom0";
        }
        realPlayView.showProgressBar();
        tdEasyDevice.playSpeech(channel.getiNum(), alertAudioName,
                new TDSDKListener.TDPlaySpeechCallBack() {
                    @Override
                    public void onSuccess(int result) {
                        // The callback can arrive after realPlayView has been cleared, so each
                        // result checks it before touching the view.
                        if (null == realPlayView) {
                            return;
                        }
                        realPlayView.hideProgressBar();
                        ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_camera_is_playing_record));
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (null == realPlayView) {
                            return;
                        }
                        realPlayView.hideProgressBar();
                        ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_camera_is_playing_record_fail) + "(" + errorCode + ")");
                    }
                });

    }

    @Override
    public void setDeviceSoftShutSown(final boolean isShutDown) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown start params: isShutDown=" + isShutDown);
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        final Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (null == channel) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown end device is null");
            BCLLog.e("tdDevice == null");
            return;
        }

        realPlayView.showProgressBar();
        realPlayView.setProgressContent(BCLStringUtils.getString(com.garsavia.R.string.dm_device_power_off));
        // Set before the request so isClickShutDown() reports true while it is in flight; both
        // failure paths reset it, and success leaves it set.
        isClickShutDown = true;
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown->setDeviceSoftShutDown start params: isShutDown=" + isShutDown);
        tdDevice.setDeviceSoftShutDown(isShutDown, new TDSDKListener.TDSetShutDownCallBack() {
            @Override
            public void onSuccess(boolean result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown->setDeviceSoftShutDown onSuccess result:" + result);
                // The same guard applies here, since the device answers asynchronously.
                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown->setDeviceSoftShutDown onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                if (result) {
                    if (isShutDown) {
                        if (null != playerArr && playerArr.size() > 0) {
                            // On a confirmed shutdown every player is stopped, not only the one
                            // showing the selected channel, walking from the last entry to the
                            // first.
                            for (int i = playerArr.size() - 1; i >= 0; i--) {
                                TDPlayer player = playerArr.get(i);
                                if (player != null) {
                                    player.stopRealPlay();
                                }
                            }
                        }
                    }
                    Message message = updateViewHandler.obtainMessage();
                    message.what = 6;
                    message.obj = channel.getHostId();
                    // The 20 s delayed message (what 6, obj = host id) is the only follow-up after
                    // a successful call, and the progress bar stays up until then;
                    // removeShutDownMsg cancels it. It is also scheduled when powering on
                    // (isShutDown false).
                    updateViewHandler.sendMessageDelayed(message, 20000);
                } else {
                    isClickShutDown = false;
                    ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_shut_down_failed));
                    realPlayView.hideProgressBar();
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown->setDeviceSoftShutDown onError result:" + errorCode);
                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown->setDeviceSoftShutDown onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                isClickShutDown = false;
                ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_shut_down_failed));
                realPlayView.hideProgressBar();
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown end");
    }

    @Override
    public void showBatteryLevelPromptHint(BatteryLevelChangeEvent batteryLevelChangeEvent) {
        if (null == realPlayView) {
            BCLLog.e("realPlayView == null");
            return;
        }
        if (null == batteryLevelChangeEvent) {
            BCLLog.e("batteryLevelChangeEvent != null");
            return;
        }
        // Events in state 1 are ignored, as are all events while a group is open (groupId not
        // empty).
        if (batteryLevelChangeEvent.getState() == 1) {
            return;
        }
        if (!TextUtils.isEmpty(groupId)) {
            return;
        }
        String deviceSN = batteryLevelChangeEvent.getDeviceSN();
        if (TextUtils.isEmpty(deviceSN)) {
            BCLLog.e("TextUtils.isEmpty(deviceSN)");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) return;
        if (!tdPlayer.getPlayStatus()) return;

        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // Only events for the host behind the selected, playing player count.
        if (!deviceSN.equals(host.getStrId())) return;
        int level = batteryLevelChangeEvent.getLevel();
        boolean isRemindBattery = AppUtils.getBatteryLevelPrompt(mContext, deviceSN);
        // The prompt shows at most once per drop below 20 %. Example: 15 shows it and sets the
        // flag, 12 stays silent, 25 clears the flag, and a later 18 shows it again.
        if (level < 20) {
            if (!isRemindBattery) {
                realPlayView.showBatteryLevelPromptDialog(deviceSN, tdPlayer.getChannelNum());
                AppUtils.setBatteryLevelPrompt(mContext, deviceSN, true);
            }
        } else {
            AppUtils.setBatteryLevelPrompt(mContext, deviceSN, false);
        }
    }

    @Override
    public boolean isSupportSmallScreenUpDown() {
        if (null == host) {
            return false;
        }
        // Hosts connected through DDNS never count as binocular, whatever the data SDK reports.
        boolean isBinocularDevice = (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) && TDDataSDK.getInstance().isBinocularDevice(host);
        return isBinocularDevice;
    }

    @Override
    public boolean isBinocularDevice() {
        if (null == host) {
            return false;
        }
        // Same rule as isSupportSmallScreenUpDown: DDNS connections are excluded.
        boolean isBinocularDevice = (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) && TDDataSDK.getInstance().isBinocularDevice(host);
        return isBinocularDevice;
    }

    @Override
    public void resetPanelToViewFront(VideoSufaceView videoSurfaceView) {
        if (null == videoSurfaceView) {
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(videoSurfaceView);
        if (null == tdPlayer) {
            BCLLog.e("tdPlayer == null");
            return;
        }
        // Passing null first and then the same surface forces the player to rebind to it, even
        // though the surface itself is unchanged.
        tdPlayer.setPlayerWindowsChanged(null);
        tdPlayer.setPlayerWindowsChanged(videoSurfaceView);
    }

    @Override
    public boolean isClickShutDown() {
        return isClickShutDown;
    }

    @Override
    public void setClickShutDown(boolean clickShutDown) {
        isClickShutDown = clickShutDown;
    }

    @Override
    public void removeShutDownMsg() {
        if (null != updateViewHandler) {
            // A null object makes this remove every pending what-6 message, whichever host id it
            // carries.
            updateViewHandler.removeMessages(6, null);
        }
    }

    @Override
    public void deviceWakeupReGetAbility(String deviceId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "deviceWakeupReGetAbility start params: deviceId=" + deviceId);
        initIPCVerPTZ();
        checkIsSupportRealTimePosAbility();
        // After a wake-up every open player re-queries block, fish-eye, group PTZ and definition
        // settings for its channel; channel may be null and is passed on unchanged.
        for (TDPlayer player : playerArr) {
            Channel channel = getChannelByTDPlayer(player);
            getVideoBlockAuthority(deviceId, channel, false, true);
            getFishEyeModeEnable(deviceId, channel, false, true);
            getGroupPtzAbilityInfo(deviceId, channel);
            getDefinitionPara(deviceId, channel, player.getStreamType());
        }
        // Manual time checking needs both a context and the current host.
        if (mContext != null && host != null) {
            // 手动对时校验
            ManualTimeManager.getInstance().checkAndShowManualTime(mContext, host);
        }
        //检测SD卡格式
        CheckSDFormatProvider checkSDFormatProvider = (CheckSDFormatProvider)
                ARouter.getInstance().build("/torreza/checksd/provider/CheckSDFormatProviderImpl").navigation();
        if (checkSDFormatProvider != null) {
            // The host is cleared first so the SD format check runs again for it instead of being
            // skipped as already done.
            checkSDFormatProvider.clearCheckHost(host);
            checkSDFormatProvider.setSDFormatCheck(host);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "deviceWakeupReGetAbility end");
    }

    @Override
    public void onClickScreenStyleBtn(int screenStyle) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        PlayState playState = getLastPlayState(deviceId);
        // Only style 2 sets the click-up/down flag; every other style clears it. The state is
        // saved right away so it persists.
        if (screenStyle == 2) {
            playState.setClickDownUp(true);
        } else {
            playState.setClickDownUp(false);
        }
        SavePlayStatusUtils.saveLastPlayStatusInfo(mContext, playState);
    }
}
