package com.garsavia.realply.prenster;

import android.content.Context;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.common.util.TDLinkIntercomUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.List;

/**
 * Presenter for the live-play screen. It runs the voice-talk start sequence and receives
 * play-progress updates.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    private RPMRealPlayViewContract realPlayView;

    private String TAG;

    private String deviceId;
    private TDEasyDevice tdDevice;
    private Context mContext;
    private boolean isTalking = false;// 是否在进行语音对讲
    /**
     * Checked only before sound is turned on automatically for smart cameras once talk has
     * started.
     */
    private boolean OPEN_SOUND = true;

    /**
     * Entry point for voice talk. Depending on the host's connection and device type, it first
     * runs an ability probe or a talk-parameter step. Every path then ends in the private
     * overload, except the two paths that refuse talk and show a message.
     */
    @Override
    public void startTalkWithType(final VideoSufaceView surfaceView, final boolean isChannelTalk, final boolean isHor){
        BCLLog.i("【BCLI-GarsaVia】","startTalkWithType start params: surfaceView="+surfaceView+", isChannelTalk="+isChannelTalk+", isHor="+isHor);
        final TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) return;
        // A local copy for the synchronous checks. The callbacks below re-read the field instead,
        // because the view can be detached before they run.
        final RPMRealPlayViewContract realPlayView = this.realPlayView;
        if (realPlayView == null) return;
        // Shown before any probe. The private overload hides it once talk succeeds or fails, and
        // the refusal branches hide it themselves.
        realPlayView.showProgressBar();
        final Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end channel is null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end host is null");
            return;
        }
        // DDNS IP or smart cameras: ask the device for its talk ability on this channel before
        // opening talk.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue() && (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() || host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue())) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end easyDevice is null");
                return;
            }
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->getDeviceTalkAbility start params: channelNo="+tdPlayer.getChannelNum());
            easyDevice.getDeviceTalkAbility(tdPlayer.getChannelNum(), new TDSDKListener.TDGetDeviceTalkAbilityListener() {
                @Override
                public void onSuccess(int result, int[] auth) {
                    BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->getDeviceTalkAbility onSuccess result:ret="+result+",auths="+auth);
                    // A non-zero result or an error from the query does not block talk. Only an
                    // explicit refusal in the returned ability does.
                    if (result == 0) {
                        if (RPMRealPlayPresenter.this.realPlayView == null) {
                            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->getDeviceTalkAbility onSuccess realPlayView is null");
                            BCLLog.e("realPlayView == null");
                            return;
                        }

                        if (auth == null || auth.length == 0) {
                            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->getDeviceTalkAbility onSuccess auths is null");
                            RPMRealPlayPresenter.this.startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
                        } else {
                            // A first entry of 2 is the only value that stops talk here. A null or
                            // empty array is treated the same as permission.
                            if (auth[0] == 2) {
                                RPMRealPlayPresenter.this.realPlayView.hideProgressBar();
                                RPMRealPlayPresenter.this.realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getName());
                            } else {
                                RPMRealPlayPresenter.this.startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
                            }
                        }
                    } else {
                        RPMRealPlayPresenter.this.startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
                    }
                }

                @Override
                public void onError(int error) {
                    BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->getDeviceTalkAbility onError result:"+error);
                    RPMRealPlayPresenter.this.startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
                }
            });
            // Talk starts later from the callback, so this branch leaves at once and skips the
            // trailing log.
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end getiConnType=DDNS getiDevTypeId()=IpCamera||SmartCamera");
            // ALI or P2PPRO IP cameras. This branch and the next use the tdDevice and deviceId
            // fields, not the host looked up from the channel.
            return;
        } else if (((host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue())) {
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->getIsSupportSettingTalkParam start params: easyDevice="+tdDevice+", devId="+deviceId+", channelNum="+tdPlayer.getChannelNum());
            TDCommonAbilityManager.getInstance().getIsSupportSettingTalkParam(tdDevice, deviceId, tdPlayer.getChannelNum(), new TDCommonAbilityManager.TDGetAbilityObjectCallBack() {// 设置对讲参数
                @Override
                public void isSupport(boolean isSupport) {
                    BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->getIsSupportSettingTalkParam end result:"+isSupport);
                    if (isSupport) {
                        BCLLog.i("【BCLI-GarsaVia】","getIsSupportSettingTalkParam->setTalkParam start channelNo="+tdPlayer.getChannelNum());
                        // Setting the talk parameters is best effort. Success and error both go on
                        // to start talk.
                        tdDevice.setTalkParam(tdPlayer.getChannelNum(), new TDSDKListener.TDSetTalkParamCallBack() {
                            @Override
                            public void onSuccess(int result) {
                                BCLLog.i("【BCLI-GarsaVia】","getIsSupportSettingTalkParam->setTalkParam onSuccess result:"+result);
                                RPMRealPlayPresenter.this.startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
                            }

                            @Override
                            public void onError(int error) {
                                BCLLog.i("【BCLI-GarsaVia】","getIsSupportSettingTalkParam->setTalkParam onError result:"+error);
                                RPMRealPlayPresenter.this.startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
                            }
                        });
                    } else {
                        RPMRealPlayPresenter.this.startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
                    }
                }
            });
        } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue() && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue() && isChannelTalk) {
            // P2PPRO network video servers with channel talk. Talk is refused outright when the
            // channel does not allow it.
            TDCommonAbilityManager.getInstance().getIsSupportTalkEnableWithChannelNo(tdDevice, tdPlayer.getChannelNum(), new TDCommonAbilityManager.TDGetAbilityObjectCallBack() {
                @Override
                public void isSupport(boolean isSupport) {
                    BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->getIsSupportSettingTalkParam end result:"+isSupport);
                    if (isSupport) {
                        BCLLog.i("【BCLI-GarsaVia】","getIsSupportSettingTalkParam->setTalkParam start channelNo="+tdPlayer.getChannelNum());
                        // Guard before setTalkParam, because this runs later on the callback and
                        // the field may have changed by then.
                        if (tdDevice == null || tdPlayer == null) {
                            BCLLog.e("tdDevice == null || tdPlayer == null");
                            return;
                        }

                        tdDevice.setTalkParam(tdPlayer.getChannelNum(), new TDSDKListener.TDSetTalkParamCallBack() {
                            @Override
                            public void onSuccess(int result) {
                                BCLLog.i("【BCLI-GarsaVia】","getIsSupportSettingTalkParam->setTalkParam onSuccess result:"+result);
                                RPMRealPlayPresenter.this.startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
                            }

                            @Override
                            public void onError(int error) {
                                BCLLog.i("【BCLI-GarsaVia】","getIsSupportSettingTalkParam->setTalkParam onError result:"+error);
                                RPMRealPlayPresenter.this.startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
                            }
                        });
                    } else {
                        if (RPMRealPlayPresenter.this.realPlayView!=null){
                            RPMRealPlayPresenter.this.realPlayView.hideProgressBar();
                        }
                        // Uses a global toast rather than the view, so the message still appears
                        // if the view is gone.
                        ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_channel_videoplay_talkdisable));
                    }
                }
            });
        } else {
            // All other device types start talk right away, with no probe.
            startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
        }

        // For the asynchronous branches, this logs before their callbacks have run.
        BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end");
    }

    /**
     * Opens the talk session on the player and, on success, sets the button, sound and talk
     * status. The host is looked up again from the player's device id.
     */
    private void startTalkWithType(final TDPlayer tdPlayer, final VideoSufaceView surfaceView, final boolean isChannelTalk, final boolean isHor) {
        BCLLog.i("【BCLI-GarsaVia】","startTalkWithType start params: tdPlayer="+tdPlayer+", surfaceView="+surfaceView+", isChannelTalk="+isChannelTalk+", isHor="+isHor);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end tdPlayer is null");
            realPlayView.hideProgressBar();
            return;
        }

        final String deviceId = tdPlayer.getDeviceId();
        final Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end host is null");
            return;
        }

        BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->startVoiceTalk start params: isChannelTalk="+isChannelTalk);
        // Every exit of the callback below on a non-null view hides the progress bar started by
        // the caller.
        tdPlayer.startVoiceTalk(isChannelTalk, new TDSDKListener.TDOpenTalkCallback() {
            @Override
            public void onSuccess() {
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }
                BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->startVoiceTalk onSuccess");
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->startVoiceTalk onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.hideProgressBar();
                // Set only on success, so a failed start leaves the flag unchanged.
                isTalking = true;
                BCLLog.i("RPMRealPlayPresenter", "[startTalkWithType]__setTalkBtnState(true)");
                realPlayView.setTalkBtnState(true);
                RPMRealPlayPresenter.this.putTalkStateInPlayer(tdPlayer);
                // Sound was already on: turn it off during talk, except on ALI or P2PPRO hosts,
                // smart cameras, and smart IPCs reached over DDNS, which keep playing audio.
                if (tdPlayer.getOpenSoundStatus()) {// 开启过声音
                    if (!(host
                            .getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                            || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())
                            && host.getiDevTypeId() != TDEnumeration.DevType.SmartCamera.getValue()
                            && !(host.getSmartIpcType() == 1 && host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue()))
                        RPMRealPlayPresenter.this.closeSound(tdPlayer);
                } else {// 未开启过声音
                    // Sound was off: smart cameras and smart IPCs over DDNS turn it on, provided
                    // OPEN_SOUND allows it.
                    if ((host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera
                            .getValue() || (host.getSmartIpcType() == 1
                            && host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue()))
                            && OPEN_SOUND) {
                        RPMRealPlayPresenter.this.openSound(tdPlayer, false);
                    }
                    // ALI and P2PPRO hosts turn sound on whatever their device type, and
                    // OPEN_SOUND is not consulted here.
                    if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                            || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        RPMRealPlayPresenter.this.openSound(tdPlayer, false);
                    }
                }
                // Plain devices always get setVoiceTalkStatus(true, true). Smart cameras and smart
                // IPCs depend on the stored intercom type.
                if (host.getiDevTypeId() != TDEnumeration.DevType.SmartCamera.getValue() && host.getSmartIpcType() != 1) {
                    tdPlayer.setVoiceTalkStatus(true, true);
                } else {
                    if (TDLinkIntercomUtil.getIntercomType(mContext)) {
                        tdPlayer.setVoiceTalkStatus(true, true);
                    } else {
                        // When the intercom type is false, the separate smart-talk view is shown
                        // for the current orientation, and the first flag passed to the player is
                        // false.
                        realPlayView.showSmartTalkView(isHor);
                        tdPlayer.setVoiceTalkStatus(false, true);
                    }
                }
            }

            @Override
            public void onError(int error) {
                BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->startVoiceTalk onError result:"+error);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->startVoiceTalk onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                realPlayView.hideProgressBar();
                // The player's talk is stopped before the reason is reported, so a failed start
                // does not leave a session open.
                RPMRealPlayPresenter.this.stopVoiceTalk(tdPlayer);
                if (error == TDConstants.TDMessageCode.TD_SDK_DEVICE_OTHERDEVICE_TALK.getValue()) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_other_device_talk));
                } else if (error == TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_TALK.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_TALK.getName());      // 已经在语音对讲了
                } else if (error == TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FULL_SESSION.getValue()) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_talk_already));         // 对讲请求超过最大值
                } else if (error == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getName());              // 设备不支持语音对讲
                } else if (error == TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue() || error == TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_talkdisable));                                  // 没有权限，参数设置没有通道对讲的权限或者没有设备对讲的权限
                } else if (error == TDConstants.TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getName());
                } else if (error == TDConstants.TDDeviceLogonStatus.TDDeviceLogonBusy.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DEVICE_BUSY.getName());
                } else if (error == 3) {
                    // 此错误码不做提示
                } else {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FAILED.getName());                   // 语音对讲请求失败
                }
            }
        });
        BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end");
    }

    /**
     * Variant used together with stream switching. Unlike the private overload, it does not set
     * the talk button state, always passes (true, true) to the player, and shows no message on
     * failure.
     */
    public void startTalkWithSwitchStream(final TDPlayer tdPlayer, final VideoSufaceView surfaceView, final boolean isChannelTalk) {
        BCLLog.i(TAG,"startTalkWithSwitchStream start params: tdPlayer="+tdPlayer+", surfaceView="+surfaceView+", isChannelTalk="+isChannelTalk);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithSwitchStream end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithSwitchStream end tdPlayer is null");
            realPlayView.hideProgressBar();
            return;
        }

        final String deviceId = tdPlayer.getDeviceId();

        final Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithSwitchStream end host is null");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】","startTalkWithSwitchStream->startVoiceTalk start params: isChannelTalk="+isChannelTalk);
        tdPlayer.startVoiceTalk(isChannelTalk, new TDSDKListener.TDOpenTalkCallback() {

            @Override
            public void onSuccess() {
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }
                BCLLog.e(TAG, "startTalkWithSwitchStream success");
                BCLLog.i("【BCLI-GarsaVia】","startTalkWithSwitchStream->startVoiceTalk onSuccess");
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】","startTalkWistartTalkWithSwitchStreamthType->startVoiceTalk onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.hideProgressBar();
                isTalking = true;
                BCLLog.i("RPMRealPlayPresenter", "[startTalkWithType]__setTalkBtnState(true)");
                // Same sound rules as startTalkWithType. Only the smart-intercom branch is left
                // out.
                RPMRealPlayPresenter.this.putTalkStateInPlayer(tdPlayer);
                if (tdPlayer.getOpenSoundStatus()) {// 开启过声音
                    if (!(host
                            .getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                            || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())
                            && host.getiDevTypeId() != TDEnumeration.DevType.SmartCamera.getValue()
                            && !(host.getSmartIpcType() == 1 && host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue()))
                        RPMRealPlayPresenter.this.closeSound(tdPlayer);
                } else {// 未开启过声音
                    if ((host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera
                            .getValue() || (host.getSmartIpcType() == 1
                            && host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue()))
                            && OPEN_SOUND) {
                        RPMRealPlayPresenter.this.openSound(tdPlayer, false);
                    }
                    if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                            || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        RPMRealPlayPresenter.this.openSound(tdPlayer, false);
                    }
                }
                tdPlayer.setVoiceTalkStatus(true, true);
            }

            @Override
            public void onError(int error) {
                BCLLog.e(TAG, "startTalkWithType->startVoiceTalk onError result:"+error);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->startVoiceTalk onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                realPlayView.hideProgressBar();
                // Errors only stop the talk and hide the progress bar. No reason is shown to the
                // user.
                RPMRealPlayPresenter.this.stopVoiceTalk(tdPlayer);

            }
        });
        BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end");
    }

    /**
     * Only the selected index is used. Both lists are ignored, and realPlayView must be attached
     * because it is read without a null check.
     */
    @Override
    public void screenDidSelected(int index, List<VideoSufaceView> allList, List<VideoSufaceView> showList) {
        setPlaysSurfaceBgAndChannelName(true, index, realPlayView.getScreenCount());
    }

}
