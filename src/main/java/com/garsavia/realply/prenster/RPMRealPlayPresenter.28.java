package com.garsavia.realply.prenster;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.RecordSingleThreadExecutor;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Presenter for the live-play screen. It holds PTZ ability results per host and channel, and
 * derives PTZ button visibility from device type, permissions and channel auth. Most methods stop
 * early, with a log line, when the view is null.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    private RPMRealPlayViewContract realPlayView;

    private Context mContext;
    // 设备能力集合
    private ConcurrentHashMap<String,TDPtzAbilityInfo> ptzAbilityMap;
    private TDEasyDevice tdDevice;
    private DeviceStatueBroadcast deviceStatueBroadcast;
    /**
     * 组ID
     */
    private String groupId;

    /**
     * 当前设备信息
     */
    private Host host;

    @Override
    public void isSupportRealTimePosAbility() {
        BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        final TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility end tdPlayer is null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (easyDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility end device is null");
            return;
        }
        // 低功耗状态下不查询
        if (easyDevice.getDeviceWorkState() == 1) {
            BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility end WORK_STATE_LOW_POWER");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility->device.isSupportRealTimePosAbility params: channelNo=" + tdPlayer.getChannelNum());
        // This is asynchronous. The result is written to the player captured above, even if the
        // selected view changes before the callback fires.
        easyDevice.isSupportRealTimePosAbility(tdPlayer.getChannelNum(), new TDSDKListener.TDGetSupportRealTimePosCallBack() {
            @Override
            public void onSuccess(boolean isSupport) {
                BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility->device.isSupportRealTimePosAbility onSuccess result:" + isSupport);
                tdPlayer.setSupportRealTimePosAbility(isSupport);
            }

            @Override
            public void onError(int i, String s) {
                BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility->device.isSupportRealTimePosAbility onError result:errorCode=" + i + ",errorMes=" + s);
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility end");
    }

    @Override
    public void hideDevicePosition() {
        BCLLog.i("【BCLI-GarsaVia】", "hideDevicePosition start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "hideDevicePosition end realPlayView is null");
            return;
        }
        // 双目IPC在对应分屏样式下，隐藏所有选中画面的位置信息
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                && TDDataSDK.getInstance().isBinocularDevice(host) && realPlayView.getScreenStyle() == 2) {
            List<VideoSufaceView> videoSufaceViews = realPlayView.getCurSelectedImageViews();
            if (videoSufaceViews == null) {
                return;
            }
            for (int i = 0; i < videoSufaceViews.size(); i++) {
                VideoSufaceView videoSufaceView = videoSufaceViews.get(i);
                if (videoSufaceView != null) {
                    // Hiding goes through the same position callback path, with (-1, -1) as the
                    // position.
                    dealTDDevicePositionCallback(videoSufaceView, 100, new TDPtzPosInfo(-1, -1));
                }
            }
        } else {
            dealTDDevicePositionCallback(realPlayView.getCurrentSufaceView(), 100, new TDPtzPosInfo(-1, -1));
        }
        BCLLog.i("【BCLI-GarsaVia】", "hideDevicePosition end");
    }

    /**
     * A null ability is ignored completely. Otherwise the view receives it before the auth check,
     * which may then hide PTZ again.
     */
    private void setTDPtzAbilityInfo(final String strHostId, final int iChannelNo, TDPtzAbilityInfo tdPtzAbilityInfo) {
        if (tdPtzAbilityInfo != null) {
            BCLLog.i("setTDPtzAbilityInfo:" + GsonUtils.toJson(tdPtzAbilityInfo));
            if (realPlayView != null) {
                realPlayView.setTDPtzAbilityInfo(tdPtzAbilityInfo);
            }
            //ptz权限
            checkAuthPTZ(strHostId, iChannelNo, tdPtzAbilityInfo);
        }
    }

    @Override
    public void onDeviceEncrypt(DeviceIsEncryptMessage deviceIsEncryptMessage) {
        if (deviceIsEncryptMessage == null) {
            BCLLog.e("deviceIsEncryptMessage == null");
            return;
        }
        // The player is found by the message's host id and channel number. A message with no
        // matching player still calls videoIsEncrypted.
        videoIsEncrypted(getPlayerWithHostIdAndChannelNo(deviceIsEncryptMessage.getHostId(), deviceIsEncryptMessage.getiNum()));
    }

    public void checkAuthPTZ(String strHostId, int channelNum, TDPtzAbilityInfo tdPtzAbilityInfo) {
        BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ start params: hostId=" + strHostId + ", channelNum=" + channelNum + ", abilityInfo=" + tdPtzAbilityInfo);
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end realPlayView is null");
            return;
        }
        if (TextUtils.isEmpty(strHostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(strHostId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end host is null");
            BCLLog.e("host == null");
            return;
        }
        // Smart cameras return here before any auth check, so their PTZ visibility is not changed
        // by this method.
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end getiDevTypeId=SmartCamera");
            return;
        }
        // Two checks with the same host and channel, differing only in auth type. Both must pass
        // below.
        AuMCheckAuthParam checkAuthWithPTZ = new AuMCheckAuthParam();
        checkAuthWithPTZ.setAuMAuthType(6);
        checkAuthWithPTZ.setiChannelNo(channelNum);
        checkAuthWithPTZ.setStrHostId(host.getStrId());
        AuMCheckAuthParam checkAuthWithPTZPresent = new AuMCheckAuthParam();
        checkAuthWithPTZPresent.setAuMAuthType(1);
        checkAuthWithPTZPresent.setiChannelNo(channelNum);
        checkAuthWithPTZPresent.setStrHostId(host.getStrId());

        // The auth service is looked up by route path. If it resolves to null, neither check is
        // run.
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        CheckResult checkResultPreView = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(checkAuthWithPTZ, mContext);
            checkResultPreView = authProvider.checkAuthWithParam(checkAuthWithPTZPresent, mContext);
        }

        // PTZ is hidden if either check denies. A null result, including when no provider was
        // found, counts as allowed. So with no provider, both checks pass.
        if (!(checkResult == null ? true : checkResult.isCan()) || !(checkResultPreView == null ? true : checkResultPreView.isCan())) {
            realPlayView.setPTZVisibility(false, tdPtzAbilityInfo, false);
            realPlayView.showVerPtzBtn(false);
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end !checkResult.isCan() || !checkResultPreView.isCan()");
            return;
        }
        final Channel channel = getCurrentSelectScreenChannel();
        // Fish-eye skipping needs both the app's fish-eye mode and channel support. With either
        // missing, the channel goes on to the auth check.
        if (channel != null && realPlayView.isAppSupportFishEyeMode() && channel.isSupportFishEye()) {
            //鱼眼通道不处理
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end channel.isSupportFishEye()");
            return;
        }
        // When channel auths are not loaded yet, a refresh is only requested and not awaited. The
        // method returns without changing PTZ visibility.
        List<TDChannelAuth> tdChannelAuths = tdDevice.getChannelAuths();
        if (tdChannelAuths == null) {
            final TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (tdEasyDevice != null) {
                //这里刷新一下
                tdEasyDevice.getChannelAuth();
            }
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end tdEasyDevice is null");
            return;
        }
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end channel is null");
            BCLLog.e("channel == null");
            return;
        }

        // Only entries whose channel number matches the selected channel count. With no match, or
        // without PTZ auth, visibility is left as it was, not hidden. If several entries match,
        // the last one decides.
        for (TDChannelAuth tdChannelAuth : tdChannelAuths) {
            if (tdChannelAuth == null) {
                continue;
            }
            if (tdChannelAuth.getiNum() != channel.getiNum()) {
                continue;
            }
            boolean ptzAuth = tdChannelAuth.getRmtPtzcontrolAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue();
            if (ptzAuth) {
                boolean isAllAbilityNotSupport = realPlayView.isPTZAbilityAllNotSupport(tdPtzAbilityInfo);
                realPlayView.setPTZVisibility(!isAllAbilityNotSupport, tdPtzAbilityInfo, false);
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end");

    }

    @Override
    public TDPtzAbilityInfo getTDPtzAbilityInfo() {
        // A non-empty group id selects the cached group map. Otherwise the ability comes from the
        // current single-device play.
        if (!TextUtils.isEmpty(groupId)) {
            return getCurrentGroupRealPlayPtzAbility();
        } else {
            return getCurrentRealPlayPtzAbility();
        }
    }

    @Override
    public void reCheckIpcPTZAbility() {
        initIPCVerPTZ();
    }

    @Override
    public void unregisterDevicceReceiver() {
        // The field is cleared after unregistering, so a second call does nothing.
        // unregisterReceiver throws if the receiver is not registered, and that is caught here.
        try {
            if (deviceStatueBroadcast != null && mContext != null) {
                mContext.unregisterReceiver(deviceStatueBroadcast);
                deviceStatueBroadcast = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The hint flag is set on the shared executor before the record task is queued, so the task
     * sees this call's setting.
     */
    private void saveRecorderAlbum(String fileName, String destPath, boolean showHint, String hintContent) {
        RecordSingleThreadExecutor.getInstance().isShowVideoSaveHint(showHint);
        RecordSingleThreadExecutor.getInstance().saveRecordRunnable(fileName, destPath, hintContent);
    }

    private void savePictureAlbum(String scaleImagePath, String dstPath) {
        AlbumDownloadUtil.getInstance().savePictureAlbum(mContext, scaleImagePath, dstPath);
    }

    @Override
    public void getPTZAutoOpenAbility() {
        BCLLog.i("【BCLI-GarsaVia】", "getPTZAutoOpenAbility start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZAutoOpenAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (mContext == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZAutoOpenAbility end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        //必须全屏打开，必须是有ptz权限
        if (!realPlayView.isFullScreen()) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZAutoOpenAbility end !realPlayView.isFullScreen()");
            return;
        }

        // The argument true is passed to the permission check. The method stops here without PTZ
        // permission.
        if (!hasPTZAuth(true)) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZAutoOpenAbility end !hasPTZAuth(true)");
            return;
        }
        TDPtzAbilityInfo tdPtzAbilityInfo = getTDPtzAbilityInfo();
        if (tdPtzAbilityInfo != null) {
            get3DPresetCruiseAuthority();
        } else {
            get3DPresetCruiseAuthority();
            getPTZPathResetAuthority();
            getFocusEnable();
            getWiperEnable();
        }
        BCLLog.i("【BCLI-GarsaVia】", "getPTZAutoOpenAbility end");
    }

    @Override
    public void isRemoteVideoSurface(VideoSufaceView videoSufaceView, boolean hideVideo) {
        // A null view is ignored. A view without a player is skipped silently.
        if (videoSufaceView == null) return;
        TDPlayer tdPlayer = getPlayerWithSufaceView(videoSufaceView);
        if (tdPlayer != null) {
            tdPlayer.removeOrAddVideoSurface(hideVideo);
        }
    }

    /**
     * 获取组设备的PTZ能力
     *
     * @param hostId
     * @param channel
     */
    private void getGroupPtzAbilityInfo(final String hostId, final Channel channel) {
        BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo start params: hostId=" + hostId + ", channel=" + channel);
        if (TextUtils.isEmpty(groupId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end groupId is null");
            return;
        }
        if (TextUtils.isEmpty(hostId) || channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end channel is null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end host is null");
            return;
        }

        // Only IP cameras connected through ALI or P2PPRO go on. Every other device ends here, and
        // the map keeps no entry for it.
        if (!(host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()))) {
            // P2P设备和阿里设备
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end");
            return;
        }

        if (host.getChannels() == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end allChannels is null");
            return;
        }

        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end easyDevice is null");
            return;
        }

        // Low-power devices are not queried, so their channels stay absent from the map.
        if (easyDevice.getDeviceWorkState() == 1){
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end WORK_STATE_LOW_POWER");
            return;

        }
        BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->isSupportGetAllPTZAbility start params: channelNo="+ channel.getiNum());
        // This is a two-step asynchronous lookup: a support query, then the fetch. The map gets an
        // entry only when support is reported. On error, nothing is stored and no button changes.
        easyDevice.isSupportGetAllPTZAbility(channel.getiNum(), new TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack() {
            @Override
            public void onSuccess(boolean is) {
                BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->isSupportGetAllPTZAbility onSuccess result:" + is);
                if (is) {
                    getGroupPTZAbility(easyDevice, channel.getiNum());
                }
            }

            @Override
            public void onError(int i, String s) {
                BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->isSupportGetAllPTZAbility onError result:errorCode="+ i + ",errorMes=" + s);
            }
        });

        BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end");

    }

    private void getGroupPTZAbility(TDEasyDevice tdEasyDevice, final int channelNum) {
        BCLLog.i("【BCLI-GarsaVia】", "getGroupPTZAbility start params: device=" + tdEasyDevice + ", channelNum=" +channelNum);
        // Negative channel numbers are rejected before any device call.
        if (tdEasyDevice == null || channelNum < 0) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPTZAbility end device == null || channelNum < 0");
            BCLLog.e("getAllPTZAbility:device == null || channelNum < 0");
            return;
        }

        final String hostId = tdEasyDevice.getDeviceId();
        BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility start params: channelNo="+ channelNum);
        tdEasyDevice.getAllPTZAbility(channelNum, new TDSDKListener.TDGetAllPTZAbilityCallBack() {
            @Override
            public void onSuccess(TDPtzAbilityInfo tdPtzAbilityInfo) {
                BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess result:" + tdPtzAbilityInfo);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess realPlayView is null");
                    return;
                }
                if (ptzAbilityMap != null) {
                    // The entry for this host and channel is overwritten on each successful fetch.
                    // The horizontal button is shown first and hidden again only in the
                    // all-unsupported case below.
                    ptzAbilityMap.put(hostId +String.valueOf(channelNum), tdPtzAbilityInfo);
                    boolean isAllNotSupport = realPlayView.isPTZAbilityAllNotSupport(tdPtzAbilityInfo);
                    realPlayView.setHorPTZBtnVisibility(true);
                    //能力全不支持且为当前选中画面时隐藏PTZ按钮
                    if (isAllNotSupport) {
                        if (realPlayView == null) {
                            return;
                        }
                        VideoSufaceView currentSurfaceView = realPlayView.getCurrentSufaceView();
                        if (currentSurfaceView == null) {
                            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess currentSurfaceView is null");
                            return;
                        }
                        Channel channel = getCurSelectedChannel(currentSurfaceView);
                        if (channel == null) {
                            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess channel is null");
                            return;
                        }
                        // The view may have moved to another screen while the request ran. Buttons
                        // are hidden only if this result still belongs to the selected screen.
                        if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                            realPlayView.hideVerPTZBtn();
                            realPlayView.setHorPTZBtnVisibility(false);
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onError result:errorCode" + i + ",errorMes=" + s);
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end");
    }

    @Override
    public TDPtzAbilityInfo getCurrentGroupRealPlayPtzAbility() {
        BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return null;
        }
        if (ptzAbilityMap == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end ptzAbilityMap is null");
            BCLLog.e("ptzAbilityMap == null");
            return null;
        }
        VideoSufaceView currentSurfaceView = realPlayView.getCurrentSufaceView();
        if (currentSurfaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end currentSufaceView is null");
            BCLLog.e("currentSufaceView == null");
            return null;
        }
        Channel channel = getCurSelectedChannel(currentSurfaceView);
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end channel is null");
            BCLLog.e("channel == null");
            return null;
        }
        final String hostId = channel.getHostId();

        // A channel with no cached entry returns null, the same as a failed lookup. Callers cannot
        // tell "not fetched yet" from "not supported".
        TDPtzAbilityInfo tdPtzAbilityInfo = null;
        if (ptzAbilityMap.containsKey(hostId +String.valueOf(channel.getiNum()))) {
            tdPtzAbilityInfo = ptzAbilityMap.get(hostId +String.valueOf(channel.getiNum()));
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end result:"+String.valueOf(tdPtzAbilityInfo));
            return tdPtzAbilityInfo;
        }
        BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end  result:null");
        return null;
    }
}
