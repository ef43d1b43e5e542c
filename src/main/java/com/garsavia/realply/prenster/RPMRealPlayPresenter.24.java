package com.garsavia.realply.prenster;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.LocationConfig;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Presenter for the real-play screen. Each entry point first checks that the view is present, then
 * finds the player, device and host for the selected surface. It returns with a log or a toast at
 * the first missing piece.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    /**
     * endTalkToSmart turns the sound back on after a DDNS talk only while this is true. It starts
     * as true.
     */
    private boolean OPEN_SOUND = true;
    private RPMRealPlayViewContract realPlayView;
    private Host host;
    /**
     * Keyed by channel iNum. It is read when picking the target channel for a gunball host.
     */
    private ConcurrentHashMap<Integer, TDPtzAbilityInfo> mTDPtzAbilityMap;

    @Override
    public void onClickFishEyeBtn(boolean vertical_or_Horizontal) {
        BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn start params: isVer=" + vertical_or_Horizontal);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView currentSufaceView = realPlayView.getCurrentSufaceView();
        if (currentSufaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end currentSufaceView is null");
            BCLLog.e("currentSufaceView == null");
            return;
        }
        // The player comes from the selected image view. The current surface view checked above is
        // used only as a guard at this point.
        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end tdPlayer is null");
            BCLLog.e("tdPlayer == null");
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end tdDevice is null");
            BCLLog.e("tdDevice == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end host is null");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
            return;
        }
        int iDevTypeId = host.getiDevTypeId();
        // Smart cameras do not support the fish-eye view
        if (iDevTypeId == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end getiDevTypeId()=SmartCamera");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
            return;
        }
        if (!player.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end !tdPlayer.getPlayStatus()");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        // An encrypted real-play stream is refused before any stream switch or zoom change.
        if (player.isRealPlayEncrypt()) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support_fish_with_encrypt));
            return;
        }
        // Fish-eye is offered only on ALI connections. Every other connection type gets the
        // not-supported toast.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            if (!realPlayView.isPlayFishEey()) {
                realPlayView.closeZoom();
                // Only stream type 0 goes straight into fish-eye play. Any other stream is first
                // switched to type 0. The fish-eye flag and the saved screen count are set before
                // that switch.
                if (player.getStreamType() != 0) {
                    realPlayView.setPlayFishEey(true);
                    realPlayView.setLastScreenCount();
                    VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
                    if (surfaceView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end surfaceView is null");
                        BCLLog.e("surfaceView == null");
                        return;
                    }
                    setStreamType(surfaceView, 0, 5, null);
                } else {
                    doFishEyeRealPlay();
                }
            }
            // The vertical or horizontal fish-eye view is shown even when fish-eye play was
            // already active. Only the playback start is skipped in that case.
            if (vertical_or_Horizontal) {
                realPlayView.showVerFishEyeView();
            } else {
                realPlayView.showHorFishEyeView();
            }
            // Because of this return, the end log below is written only for hosts that are not on
            // an ALI connection.
            return;
        } else {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
        }
        BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end");
    }

    @Override
    public void get3DPresetCruiseAuthority() {
        BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // If ability info is already available, it sets the buttons directly without querying the
        // device. The P2P check and the device query below run only when it is null.
        TDPtzAbilityInfo tdPtzAbilityInfo = getTDPtzAbilityInfo();
        if (tdPtzAbilityInfo != null) {
            realPlayView.setLastScreenCount();
            int screenCount = realPlayView.getScreenCount();
            int curScreenStyle = realPlayView.getCurScreenStyle();
            if (screenCount > 1) {
                Channel curSelectedChannel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
                if (host != null && host.isGunballProduct() && curSelectedChannel != null) {
                    // iNum is one-based, so this maps the current channel to its zero-based list
                    // position. It stays the target only when no listed channel supports any PTZ
                    // ability.
                    int targetIndex = curSelectedChannel.getiNum() - 1;
                    if (realPlayView.getChannelBeanList() != null && !realPlayView.getChannelBeanList().isEmpty()) {
                        // Select the last channel that supports any PTZ ability
                        for (int i = 0; i < realPlayView.getChannelBeanList().size(); i++) {
                            TDPtzAbilityInfo ptzAbilityInfo = mTDPtzAbilityMap.get(((ChannelBean) realPlayView.getChannelBeanList().get(i)).getiNum());
                            if (realPlayView.isPTZAbilityAllNotSupport(ptzAbilityInfo)) {
                                continue;
                            } else {
                                targetIndex = i;
                            }
                        }
                    }
                    changeSelectedChannel(targetIndex, true);
                }
            }
            // The cached path keeps only the two up-down layout. The query path at 177 also keeps
            // the small-window layout.
            if (!ScreenUtils.isShowTwoUpDownScreen(screenCount, curScreenStyle)) {
                onClickSplitBtn(1);
            }
            realPlayView.setPresetBtnEnable(tdPtzAbilityInfo.isD3(), tdPtzAbilityInfo.isPreset(), tdPtzAbilityInfo.isCruise());
            BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority end getTDPtzAbilityInfo!=null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority end player is null");
            return;
        } else {
            if (!player.getPlayStatus()) {
                BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority end not start playing");
                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority end tdDevice is null");
            return;
        }
        TDDeviceAuth auth = tdDevice.getDeviceAuth();
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority end host is null");
            return;
        }
        // On a P2P connection, a device without new ability retrieval gets all three buttons
        // disabled, with no query.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue() && !auth.isNewAbilityGetEnable()) {
            BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority end getiConnType()=P2P && !isNewAbilityGetEnable()");
            realPlayView.setPresetBtnEnable(false, false, false);
            return;
        }
        realPlayView.setLastScreenCount();
        int screenCount = realPlayView.getScreenCount();
        int curScreenStyle = realPlayView.getCurScreenStyle();
        if (!ScreenUtils.isShowSmallWindowScreen(screenCount, curScreenStyle)
                && !ScreenUtils.isShowTwoUpDownScreen(screenCount, curScreenStyle)) {
            onClickSplitBtn(1);
        }
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (device == null) {
            BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority end device is null");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable start params:channelNum=" + player.getChannelNum());
        device.get3DPresetCruiseEnable(player.getChannelNum(), new TDSDKListener.TDGet3DPresetCruiseAuthorityListener() {
            @Override
            public void onSuccess(int iAuthority, int[] iValues) {
                BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable onSuccess result:ret=" + iAuthority + ",auths=" + iValues);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable onSuccess end realPlayView is null");
                    return;
                }
                boolean thrEnable = false;
                boolean presetEnable = false;
                boolean cruiseEnable = false;
                boolean checkPreset = false;
                boolean checkCruise = false;
                if (iAuthority == 0) {
                    // Index 0: 3D, index 1: preset, index 2: cruise; other values need a further check
                    for (int i = 0; i < iValues.length; i++) {
                        int val = iValues[i];
                        switch (i) {
                            case 0:
                                thrEnable = val == 1;
                                break;
                            case 1:
                                if (val == 0) {
                                    presetEnable = false;
                                } else if (val == 1) {
                                    presetEnable = true;
                                } else {
                                    checkPreset = true;
                                }
                                break;
                            case 2:
                                if (val == 0) {
                                    cruiseEnable = false;
                                } else if (val == 1) {
                                    cruiseEnable = true;
                                } else {
                                    if (val == -1 || val == 2) {
                                        // This relies on index 1 being handled before index 2, so
                                        // presetEnable already holds its final value here. If the
                                        // preset also needs a check, that value is still false.
                                        cruiseEnable = presetEnable;
                                    }
                                    checkCruise = true;
                                }
                                break;
                        }
                    }
                }
                // If either check flag is set, the button states come from
                // checkPreSettingCruiseAuth and are not set here.
                if (checkPreset || checkCruise) {
                    checkPreSettingCruiseAuth(thrEnable, presetEnable, cruiseEnable, checkPreset, checkCruise);
                } else {
                    realPlayView.setPresetBtnEnable(thrEnable, presetEnable, cruiseEnable);
                }
            }

            @Override
            public void onError(int errCode) {
                BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable onError result:" + errCode);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.setPresetBtnEnable(false, false, false);
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority end");
    }

    @Override
    public void startTalkToSmart(VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】", "startTalkToSmart start params: surfaceView=" + surfaceView);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startTalkToSmart end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startTalkToSmart end tdPlayer is null");
            return;
        }
        if (!player.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "startTalkToSmart end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        // Talk is turned on before the host lookup, so it stays on even when the host is missing
        // and the sound is left as it was.
        player.setVoiceTalkStatus(true, false);
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startTalkToSmart end host is null");
            return;
        }
        // This uses the current connection type (getiCurConntype with TDEnumeration), not the
        // configured one that the fish-eye and PTZ paths check. Sound is muted during talk only on
        // DDNS.
        if (host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue()) {
            closeSound(player);
        }
        BCLLog.i("【BCLI-GarsaVia】", "startTalkToSmart end");
    }

    @Override
    public void endTalkToSmart(VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】", "endTalkToSmart start params: surfaceView=" + surfaceView);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "endTalkToSmart end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "endTalkToSmart end tdPlayer is null");
            return;
        }
        if (!player.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "endTalkToSmart end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        // The mirror of startTalkToSmart: talk is turned off before the host lookup. Sound comes
        // back only on DDNS.
        player.setVoiceTalkStatus(false, true);
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "endTalkToSmart end host is null");
            return;
        }
        // 对讲完成，判断之前是否打开了声音，如果打开了，则继续打开声音
        if (host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue() && OPEN_SOUND) {
            openSound(player, false);
        }
        BCLLog.i("【BCLI-GarsaVia】", "endTalkToSmart end");
    }

    @Override
    public void onSmartTalkViewDismiss() {
        BCLLog.i("【BCLI-GarsaVia】", "onSmartTalkViewDismiss start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onSmartTalkViewDismiss end realPlayView is null");
            return;
        }
        Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onSmartTalkViewDismiss end channel is null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null || this.realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onSmartTalkViewDismiss end host is null");
            return;
        }
        // Only a smart camera whose smart IPC type is 1 has its talk button reset. Other hosts
        // keep their button state.
        if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()
                && host.getSmartIpcType() == 1) {
            // 取消点选状态
            BCLLog.i("RPMRealPlayPresenter", "[onSmartTalkViewDismiss]__setTalkBtnState(false)==");
            this.realPlayView.setTalkBtnState(false);
        }
        BCLLog.i("【BCLI-GarsaVia】", "onSmartTalkViewDismiss end");
    }

    @Override
    public void onClickSet3DPoint(VideoSufaceView curSelectedImageView, int cnt, LocationPoint[] points) {
        BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint start params: curSelectedImageView=" + curSelectedImageView + ", pointCount=" + cnt + ", points=" + points);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // When no video is playing anywhere, this returns without a message, unlike the
        // not-playing toasts elsewhere.
        if (!hasPlayVideo()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint end !hasPlayVideo()");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(curSelectedImageView);
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint end tdPlayer is null");
            return;
        }
        LocationConfig locationConfig = new LocationConfig();
        locationConfig.setChnNum(player.getChannelNum());
        locationConfig.setResult(0);
        // cnt is passed on as given. It is not checked against points.length.
        locationConfig.setPointCount(cnt);
        locationConfig.setSites(points);
        BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint->set3DLocation start params: channelNum=" + player.getChannelNum() + ", locationConfig=" + locationConfig);
        // The progress bar shown on onStart is hidden on either success or error, so a failed
        // locate does not leave it visible.
        player.set3DLocation(player.getChannelNum(), locationConfig, new TDSDKListener.TDSet3DCallBack() {
            @Override
            public void onStart() {
                BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint->set3DLocation onStart");
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint->set3DLocation onStart realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.showProgressBar();
            }

            @Override
            public void onSuccess() {
                BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint->set3DLocation onSuccess");
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint->set3DLocation onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.hideProgressBar();
            }

            @Override
            public void onError(int errCode) {
                BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint->set3DLocation onError result:" + errCode);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint->set3DLocation onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.hideProgressBar();
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint end");
    }

}
