package com.garsavia.realply.prenster;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.RealPlayStageInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Presenter for live view. It maps view pages and cells to channels, starts playback, and gates
 * PTZ access.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    private RPMRealPlayViewContract realPlayView;
    private Context mContext;
    private Host host;
    private int localVideoStream;
    private int localufferFrameCount;
    private String groupId;
    private List<Channel> channelList = new ArrayList();
    private boolean isClickShutDown;
    private int currenntOritation;
    /**
     * Messages are handled by RealPlayHandelerCallBack on the thread that created this presenter.
     */
    private Handler realPlayHandler = new Handler(new RPMRealPlayPresenter.RealPlayHandelerCallBack());

    @Override
    public void screenDidSlip(int newOration, List<VideoSufaceView> oldImageViews, List<VideoSufaceView> newImageViews) {
        BCLLog.i("【BCLI-GarsaVia】", "screenDidSlip start params: oritation=" + newOration + ", oldImageViews=" + oldImageViews + ", newImageViews=" + newImageViews);
        if (this.realPlayHandler != null) {
            // A null object matches every message, so this drops all pending messages with code 1
            // queued before the slide, and none of them fire against the new page.
            this.realPlayHandler.removeMessages(1, null);
        }

        if (this.realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "screenDidSlip end realPlayView is null");
            BCLLog.e("realPlayView == null");
        } else {
            List<Channel> channels = this.getChannelNosWithGroupIndex(newOration, this.realPlayView.getScreenCount());
            // An empty page starts nothing. The "no channel" dialog is shown only for ALI
            // connections.
            if (channels != null && channels.size() != 0) {
                this.startPlayChannelsWithGroupIndex(newOration, this.realPlayView.getScreenCount(), this.getStreamType(this.realPlayView.getScreenCount()));
                VideoSufaceView videoSufaceView = this.realPlayView.getCurSelectedImageView();
                if (videoSufaceView != null) {
                    // The channel index is global across pages: page times screens per page plus
                    // the cell index. For example, page 2 with 4 screens and cell 1 gives channel
                    // 9. It reads getCurOration from the view, not newOration.
                    this.changeWindowStyleAndVideoBlockState(this.getChannelWithIndex(this.realPlayView.getCurOration() * this.realPlayView.getScreenCount() + videoSufaceView.getCurIndex()));
                }

                BCLLog.i("【BCLI-GarsaVia】", "screenDidSlip end");
            } else {
                // The host may be null before a device is bound, so it is checked before reading
                // the connection type.
                if (this.host != null && this.host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                    this.showNotGetChannelDialog();
                }

                BCLLog.i("【BCLI-GarsaVia】", "screenDidSlip end channels is empty");
            }

        }
    }

    /**
     * The search is linear, and both channel number and host id must match. TextUtils.equals
     * treats two null ids as equal. With duplicates the first match wins, and it returns null on
     * an empty list or no match.
     */
    public Channel getChannelWithHostIdAndChannelNum(String strHostId, int channelNum) {
        if (this.channelList != null && this.channelList.size() > 0) {
            for (int i = 0; i < this.channelList.size(); ++i) {
                Channel channel = (Channel) this.channelList.get(i);
                if (channelNum == channel.getiNum() && TextUtils.equals(strHostId, channel.getHostId())) {
                    return channel;
                }
            }
        }

        return null;
    }

    private void captureThumbnailImg(TDPlayer player, boolean isSlide, boolean isPlatformScreen) {
        BCLLog.i("【BCLI-GarsaVia】", "captureThumbnailImg start params: player=" + player + ", isStart=" + isSlide + ", isThumb=" + isPlatformScreen);
        if (player == null) {
            BCLLog.e("player == null");
        } else {
            Channel channel = this.getChannelByTDPlayer(player);
            if (channel == null) {
                BCLLog.e("channel == null");
            } else {
                // A sliding capture lets the callee pick the file name. Otherwise the name is
                // built from the host and channel ids.
                if (isSlide) {
                    this.catchRealPictureWithChannel(player, channel, false, false, isPlatformScreen);
                } else {
                    this.catchRealPictureWithChannel(player, channel, false, false, this.getChannelPictureName(channel.getHostId(), channel.getStrId()), isPlatformScreen);
                }

                BCLLog.i("【BCLI-GarsaVia】", "captureThumbnailImg end");
            }
        }
    }


    /**
     * A player maps to a channel by its device id and channel number, so channels with equal pairs
     * are indistinguishable.
     */
    private Channel getChannelByTDPlayer(TDPlayer player) {
        if (player == null) {
            return null;
        } else {
            Channel channel = null;
            channel = this.getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
            return channel;
        }
    }

    @Override
    public void updateLoadingProgress(String strId, int iCn, int progress) {
        // Progress for a channel with no player is only logged. The view receives the value as a
        // string.
        TDPlayer player = this.getPlayerWithHostIdAndChannelNo(strId, iCn);
        if (player == null) {
            BCLLog.e("updateLoadingProgress:player == null");
        } else {
            if (this.realPlayView != null) {
                this.realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getSurfaceView(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue(), progress + "");
            }

        }
    }

    private void getSoftShutDownState(String strId) {
        BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState start params: hostId=" + strId);
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(strId);
        if (device == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState end device is null");
            BCLLog.e("tdDevice == null");
        } else {
            BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState start");
            device.getSoftShutDownState(new TDSDKListener.TDGetOnLineStateCallBack() {
                @Override
                public void onSuccess(int online) {
                    BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState onSuccess result:" + online);
                    // The callback can arrive after the view is detached, so the view is checked
                    // again here.
                    if (RPMRealPlayPresenter.this.realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState onSuccess realPlayView is null");
                    } else {
                        // The click flag is cleared in both callbacks, but only while a view is
                        // still attached.
                        RPMRealPlayPresenter.this.isClickShutDown = false;
                        // Only a state of 2 is treated as a completed shutdown and returns to the
                        // list. Any other value is reported as a failure.
                        if (online == 2) {
                            RPMRealPlayPresenter.this.realPlayView.shutDownSuccessToList(strId);
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_shut_down_failed));
                            RPMRealPlayPresenter.this.realPlayView.hideProgressBar();
                        }

                    }
                }

                @Override
                public void onError(int error) {
                    BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState onError result:" + error);
                    if (RPMRealPlayPresenter.this.realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState onError realPlayView is null");
                    } else {
                        RPMRealPlayPresenter.this.isClickShutDown = false;
                        ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_shut_down_failed));
                        RPMRealPlayPresenter.this.realPlayView.hideProgressBar();
                    }
                }
            });
        }
    }

    private void dealTDDevicePosition(TDPlayer player, Message msg) {
        BCLLog.i("【BCLI-GarsaVia】", "dealTDDevicePosition start params: player=" + player + ", msg=" + msg);
        if (player != null && msg != null) {
            TDPtzPosInfo position = null;

            try {
                // A missing key or wrong type throws inside the try and leaves position null, so
                // nothing is drawn.
                position = (TDPtzPosInfo) msg.getData().get("position");
                BCLLog.d("onPTZControl:dealTDDevicePosition:" + GsonUtils.toJson(position));
            } catch (Exception e) {
                BCLLog.i("【BCLI-GarsaVia】", "dealTDDevicePosition exception:" + e.getMessage());
                BCLLog.e("dealTDDevicePosition---" + e.getMessage());
            }

            // Position updates are dropped while the player is not playing.
            if (!player.getPlayStatus()) {
                BCLLog.i("【BCLI-GarsaVia】", "dealTDDevicePosition end !player.getPlayStatus()");
            } else {
                if (position != null) {
                    VideoSufaceView sufaceView = (VideoSufaceView) player.getSurfaceView();
                    if (sufaceView != null) {
                        // The current orientation is passed so the callback can place the position
                        // for the layout in use.
                        this.dealTDDevicePositionCallback(sufaceView, this.currenntOritation, position);
                    }
                }

                BCLLog.i("【BCLI-GarsaVia】", "dealTDDevicePosition end");
            }
        } else {
            BCLLog.i("【BCLI-GarsaVia】", "dealTDDevicePosition end player == null || msg == null");
        }
    }

    private void setNewStageInfo(TDPlayer player, Message msg) {
        BCLLog.i("【BCLI-GarsaVia】", "setNewStageInfo start params: player=" + player + ", msg=" + msg);
        RealPlayStageInfo info = null;

        // A null message or player throws inside the try. The stage info is applied only if it was
        // read before the throw.
        try {
            info = (RealPlayStageInfo) msg.getData().get("StageInfo");
            BCLLog.e("setNewStageInfo---id:" + player.getDeviceId() + "cn:" + player.getChannelNum() + "----:playerId:" + player.getPlayerId() + "----" + GsonUtils.toJson(info));
        } catch (Exception e) {
            BCLLog.i("【BCLI-GarsaVia】", "setNewStageInfo exception:" + e.getMessage());
            BCLLog.e("setNewStageInfo---" + e.getMessage());
        }

        if (info != null) {
            this.dealNewStageInfo(player, info);
        }

        BCLLog.i("【BCLI-GarsaVia】", "setNewStageInfo end");
    }

    private void dealNewStageInfo(TDPlayer player, RealPlayStageInfo info) {
        // The player is null-checked here because setNewStageInfo can reach this with a null
        // player.
        if (player != null && info != null) {
            player.updateNewStageInfo(info);
        }
    }


    private String getEntry(int tableId) {
        return BCLStringUtils.getString(tableId);
    }

    /**
     * Rules for choosing the stream. The local setting applies to a group or a NetVideoServer only
     * at one screen, and to an IpCamera at any screen count.
     */
    private int getStreamType(int screenCount) {
        if (!TextUtils.isEmpty(this.groupId) && screenCount == 1) {
            return this.localVideoStream;
        } else if (this.host != null && this.host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && screenCount == 1) {
            return this.localVideoStream;
        } else if (this.host != null && this.host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            return this.localVideoStream;
        } else {
            // This is the fallback when no branch above applies. It returns 0 only when the
            // one-screen flag (default 1) is 1 and a single screen is shown. For example, flag 1
            // with 1 screen gives 0, and any multi-screen layout gives 1.
            return RPMLocalConfigUtil.getDefaultOneScreenStreamFlagInfo(this.mContext, 1) == 1 && screenCount == 1 ? 0 : 1;
        }
    }

    /**
     * This follows the same rules as getStreamType, except that every other case uses a fixed 5
     * frames.
     */
    private int getVideoBufferedFrame(int screenCount) {
        if (!TextUtils.isEmpty(this.groupId) && screenCount == 1) {
            return this.localufferFrameCount;
        } else if (this.host != null && this.host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && screenCount == 1) {
            return this.localufferFrameCount;
        } else {
            return this.host != null && this.host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() ? this.localufferFrameCount : 5;
        }
    }

    /**
     * The checks run in order and stop at the first failure, so a device with no host never
     * reaches the authority check. The toasts for "not playing" and "no authority" appear only
     * when showTips is false.
     */
    public boolean hasPTZAuth(Boolean showTips) {
        BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth start params: isAutoOpenPTZ=" + showTips);
        if (this.realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end realPlayView is null result:false");
            return false;
        } else {
            VideoSufaceView selectImageView = this.realPlayView.getCurrentSufaceView();
            if (selectImageView == null) {
                BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end currentSufaceView is null result:false");
                return false;
            } else {
                TDPlayer tdPlayer = this.getPlayerWithSufaceView(this.realPlayView.getCurSelectedImageView());
                if (tdPlayer == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end tdPlayer is null result:false");
                    return false;
                } else {
                    TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
                    if (tdDevice == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end tdDevice is null result:false");
                        return false;
                    } else {
                        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
                        if (host == null) {
                            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end host is null result:false");
                            this.realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_not_support));
                            return false;
                        } else if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
                            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end SmartCamera result:false");
                            this.realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_not_support));
                            return false;
                        } else if (this.getCurrentPlayVideoEncrypt(selectImageView)) {
                            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end isVideoEncrypt result:false");
                            return false;
                        } else if (this.getVideoBlockOpenStateFromHost(host)) {
                            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end isOpenVideoBlock result:false");
                            return false;
                        } else if (!tdPlayer.getPlayStatus()) {
                            if (!showTips) {
                                this.realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
                            }

                            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end !tdPlayer.getPlayStatus() result:false");
                            return false;
                        } else {
                            Channel channel = this.getCurrentSelectScreenChannel();
                            if (channel != null && this.realPlayView.isAppSupportFishEyeMode() && channel.isSupportFishEye()) {
                                // With showTips true, the fish-eye toast is skipped while fish-eye
                                // playback is already active. With showTips false, it is always
                                // shown.
                                if (showTips) {
                                    if (!this.realPlayView.isPlayFishEey()) {
                                        this.realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_no_support_ptz));
                                    }
                                } else {
                                    this.realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_no_support_ptz));
                                }

                                BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end fishEye result:false");
                                return false;
                            } else {
                                AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
                                checkAuthParam.setAuMAuthType(6);
                                checkAuthParam.setiChannelNo(tdPlayer.getChannelNum());
                                checkAuthParam.setStrHostId(host.getStrId());
                                // The auth service is looked up by route path at each call and may
                                // be absent.
                                AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                                CheckResult checkResult = null;
                                if (provider != null) {
                                    checkResult = provider.checkAuthWithParam(checkAuthParam, this.mContext);
                                }

                                // A missing auth provider or a null result counts as allowed. Only
                                // an explicit negative result blocks PTZ.
                                if (checkResult != null && !checkResult.isCan()) {
                                    if (!showTips) {
                                        ToastUtils.showShort(checkResult.getMessage());
                                    }

                                    BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end !checkResult.isCan() result:false");
                                    return false;
                                } else {
                                    BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end result:true");
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示和隐藏云台
     */
    @Override
    public void onClickPTZBtn(boolean isVertical) {
        BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn start params: isVer=" + isVertical);
        if (this.realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn end realPlayView is null");
        } else {
            // In landscape the zoom is closed first. If a landscape PTZ panel was open, closing it
            // is the whole action, so the button toggles.
            if (!isVertical) {
                this.realPlayView.closeZoom();
                if (this.realPlayView.closeShowingHorPtz()) {
                    BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn end isShowing");
                    return;
                }
            }

            // In portrait with the two up-down screen layout, PTZ is refused when twice the width
            // exceeds the height plus the action bar. For example, width 1080, height 2000 and
            // action bar 150 give 2160 > 2150, so it is refused.
            if (isVertical && ScreenUtils.isShowTwoUpDownScreen(this.realPlayView.getScreenCount(), this.realPlayView.getCurScreenStyle()) && ScreenUtils.getScreenWidth(this.mContext) * 2 > ScreenUtils.getScreenHeight(this.mContext) + BarUtils.getActionBarHeight()) {
                ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_mode_not_support_ptz));
                BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn end phone does not support");
            } else {
                // Passing false lets hasPTZAuth show its own toasts for this user action.
                if (!this.hasPTZAuth(false)) {
                    BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn end !hasPTZAuth");
                    return;
                } else if (this.getTDPtzAbilityInfo() != null) {
                    this.get3DPresetCruiseAuthority();
                } else {
                    this.get3DPresetCruiseAuthority();
                    this.getPTZPathResetAuthority();
                    this.getFocusEnable();
                    this.getWiperEnable();
                }

                TDPlayer tdPlayer = this.getPlayerWithSufaceView(this.realPlayView.getCurSelectedImageView());
                if (tdPlayer == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn end tdPlayer is null");
                } else {
                    TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
                    Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
                    if (host == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn end host is null");
                    } else if (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                        if (tdDevice != null) {
                            List<TDChannelAuth> channelAuths = tdDevice.getChannelAuths();
                            TDEasyDevice deviceAuth;
                            // Channel authorities are not loaded yet. They are requested and the
                            // user is told to wait, so PTZ opens only on a later tap.
                            if (channelAuths == null) {
                                deviceAuth = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                                if (deviceAuth != null) {
                                    deviceAuth.getChannelAuth();
                                }

                                // The toast is shown even when the device lookup for the refresh
                                // returns null.
                                this.realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_channel_authority_getting_auth));
                                BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn end channelAuths is null");
                                return;
                            } else {
                                Channel channel = this.getCurrentSelectScreenChannel();
                                if (channel != null) {
                                    Iterator<TDChannelAuth> iterator = channelAuths.iterator();

                                    // There is no break, so every entry with a matching channel
                                    // number acts. Values other than the three listed are ignored.
                                    while (iterator.hasNext()) {
                                        TDChannelAuth channelAuth = iterator.next();
                                        if (channelAuth.getiNum() == channel.getiNum()) {
                                            if (channelAuth.getRmtPtzcontrolAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()) {
                                                this.realPlayView.closeZoom();
                                                if (isVertical) {
                                                    this.realPlayView.showVerPTZView();
                                                } else {
                                                    this.realPlayView.showHorPTZView();
                                                }
                                            } else if (channelAuth.getRmtPtzcontrolAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNoAuth.getValue()) {
                                                this.realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_channel_PTZ_authority_no));
                                            } else if (channelAuth.getRmtPtzcontrolAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                                                this.realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_channel_authority_getting_auth));
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn end");
                    } else {
                        this.realPlayView.closeZoom();
                        if (isVertical) {
                            this.realPlayView.showVerPTZView();
                        } else {
                            this.realPlayView.showHorPTZView();
                        }

                        BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn end getiConnType is ALI||P2PPRO");
                    }
                }
            }
        }
    }
}
