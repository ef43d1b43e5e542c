/*
 * Declares the presenter operations behind a live-view screen. These cover per-surface playback,
 * talk, recording and capture, PTZ, presets and cruise, fish-eye and wiper control, split-screen
 * layout, favorites, sharing and cloud order queries. It only adds abstract methods to
 * ImpBasePresenter and holds no state. Most calls target one panel through a VideoSufaceView,
 * while others key on a device id, a channel number or a group id.
 */
package com.garsavia.realply.contract;

import android.content.Context;

import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;

import java.util.List;

public interface RPMRealPlayPresenter extends ImpBasePresenter {
    void capturePresetPicture(VideoSufaceView videoPanel, int order, int viewIndex);

    void initWithDeviceId(String deviceId);

    void initWithGroupId(String groupId);

    List<Channel> getChannelListWithDeviceId(String deviceId);

    boolean isAdminAuthChange(Host mCurHost);

    void setAdminAuthChangeState(Host mCurHost, boolean oldIsAdmin);

    boolean isShareDevice(String deviceId);

    void vp_onClickSwitchSD(VideoSufaceView videoSufaceView);

    void resetPanelToViewFront(VideoSufaceView videoSufaceView);

    void getCloudRecordOrderInfo(String deviceId, String groupId, List<ChannelBean> checkedChannelList);

    void isRemoteVideoSurface(VideoSufaceView videoPanelInRemoteList, boolean isRemote);

    void getCloudOrderInfo();

    void getFishEyeModeEnable(String deviceId, Channel mCurChannel, boolean modelCanChangeToMain, boolean enable);

    void removeShutDownMsg();

    TDPtzAbilityInfo getCurrentGroupRealPlayPtzAbility();

    boolean checkIsShareNoPTZPermission();

    /**
     * Reads and writes the definition for one surface; getDefinitionParaList returns a list of
     * definitions for the same kind of surface argument.
     */
    CGIDefinition.DefinitionPara getCurrentDefinitionPara(VideoSufaceView videoSufaceView);

    void setCurrentDefinitionPara(VideoSufaceView videoSufaceView, CGIDefinition.DefinitionPara definitionPara);

    void deviceWakeupReGetAbility(String deviceId);

    void selectedPanelChanged(VideoSufaceView mSelectPanel, VideoSufaceView panel);

    void getVideoBlockAuthority(String deviceId, Channel mCurChannel, boolean modelCanChangeToMain, boolean enable);

    boolean offVideoBlockIsOpenPTZ();

    void onClickVideoBlock(VideoSufaceView videoSufaceView, boolean isOpen);

    void startTalkToSmart(VideoSufaceView videoSufaceView);

    void retryStartPlay(VideoSufaceView videoSufaceView);

    void endTalkToSmart(VideoSufaceView videoSufaceView);

    void controlPreset(VideoSufaceView videoPanel, int command, int presetId, boolean isSet);

    void videoDecrypt(String deviceId);

    void getWiperEnable();

    void getFocusEnable();

    void stopAllRealPlay();

    void stopTalk(VideoSufaceView videoSufaceView);

    String getChannelStrId(String deviceId, boolean isFishEye);

    void stopFishEyeRealPlay();

    void onClickStartWiper();

    void onClickStopWiper();

    PlayState getLastPlayState(String deviceId);

    void cellDidSelected(int curIndex);

    /**
     * Both arguments are panel indexes: the cell at fromIndex is moved to toIndex.
     */
    void cellDidMovedFromIndex(int fromIndex, int toIndex);

    /**
     * Receives the panel count together with the local and remote panel lists; screenDidSlip takes
     * the same three arguments.
     */
    void screenDidSelected(int panelCount, List<VideoSufaceView> videoPanelInLocalList, List<VideoSufaceView> videoPanelInRemoteList);

    void screenDidSlip(int panelCount, List<VideoSufaceView> videoPanelInLocalList, List<VideoSufaceView> videoPanelInRemoteList);

    void startOrStopTalk(VideoSufaceView videoPanel, boolean isTalk);

    /**
     * If wired to an RPMSplitView delegate, count is 1, 2, 4, 9 or 16 and type is 0, 1 or 2, and
     * the type call arrives before the count of 2.
     */
    void onClickSplitBtn(int count);

    void onClickScreenStyleBtn(int type);

    void cm_cellPlayBackClicked(String deviceId, int channelNo);

    void setmContext(Context context);

    void onClickPTZBtn(boolean isShow);

    void getPTZPathResetAuthority();

    void registDevStatusBroadcast();

    void unregisterReceiver();

    boolean getVideoPTZAuthority();

    void onClickPlayback();

    void setDeviceSoftShutSown(boolean deviceSoftShutSown);

    void setClosePtzPopMark(boolean ptzpopClosed);

    void playAlertAudio();

    /**
     * Recording targets a TDPlayer, while capture and talk target a VideoSufaceView;
     * getPlayerWithHostIdAndChannelNo resolves a player from a device id and a channel number.
     */
    void startRecordWithType(TDPlayer currentPlayer);

    void startCaptureWithType(VideoSufaceView videoPanel);

    void getPTZPathReset();

    /**
     * isNeedShowToastHint decides whether a hint toast is shown, as isShowToast does for
     * startTalk.
     */
    void startTalkWithType(VideoSufaceView videoPanel, boolean isTalk,boolean isNeedShowToastHint);

    boolean checkIsCanShowShare(Host object);

    void jumpShare(String deviceId);

    void setClickShutDown(boolean isClickShutDown);

    void isSupportRealTimePosAbility();

    void onSmartTalkViewDismiss();

    void stopRealPlayProgress(VideoSufaceView videoSufaceView);

    void stopTimer();

    void onClickFishEyeBtn(boolean modelCanChangeToMain);

    void changePlaceType(FishEyeSDKMacro.FishEyePlaceType displayMode, FishEyeSDKMacro.FishEyeShowType showType);

    void hideRealPlayProgress(VideoSufaceView videoSufaceView);

    void adjustShareAuth();

    void getPTZPresetListWithDeviceId(String deviceId);

    void send3DPointDelayMessage(VideoSufaceView videoSufaceView);

    void onClickSet3DPoint(VideoSufaceView videoPanel, int index, LocationPoint[] locations);

    void showBatteryLevelPromptHint(BatteryLevelChangeEvent event);

    void onDeviceEncrypt(DeviceIsEncryptMessage msg);

    void getFavoriteGroupList(String deviceId, int channelNo, String groupId);

    void addChannelToFavorite(String deviceId, int channelNo, GroupInfo groupInfo);

    void updateChannelToFavorite(String deviceId, int channelNo, GroupInfo groupInfo);

    void controlZoom(VideoSufaceView videoPanel,int value);

    void controlPTZ(VideoSufaceView videoPanel,int value);

    void controlCruise(VideoSufaceView videoPanel,int oritation,int position,boolean isSetCruise);

    void onClickSetting(String deviceId);

    void hideDevicePosition();

    void noNetwork();

    /**
     * Carries the stream type, a buffer frame count and the chosen definition for one panel.
     */
    void setStreamType(VideoSufaceView videoPanel,int streamType,int bufferFrameCount, CGIDefinition.DefinitionPara definitionSelect);

    void setStreamVolume();

    void prepareForStartRealPlay();

    void startRealPlay(boolean isFromFullScreen);

    void get3DPresetCruiseAuthority();

    void connectWifi();

    void checkIsSupportRealTimePosAbility();

    void unregisterDevicceReceiver();

    void deletePreset(int index);

    void reCheckIpcPTZAbility();

    void createAPPlay();

    boolean isBinocularDevice();

    void openOrCloseSound(VideoSufaceView videoSufaceView);

    void startOrStopRecord(VideoSufaceView videoSufaceView);

    boolean isCurrentChannelFishEye();

    void catchPicture(VideoSufaceView videoSufaceView);

    void onClickWindowStyle(VideoSufaceView videoSufaceView);

    void doubleClickPanel(VideoPanel videoPanel);

    /**
     * If the result is fed to RPMSplitView.setLimitSplitChannelSize, 1 leaves only the one-panel
     * button, 2 adds the two-panel styles, 3 or 4 adds four, 5 to 9 adds nine, and any other value
     * shows every button.
     */
    int getLimitSplitChannelSize(String deviceId, boolean isNeedCheckSD);

    /**
     * The boolean fits RPMSplitView.setSupportScreenUpDown, which shows the up-down button on true
     * and hides it on false.
     */
    boolean isSupportSmallScreenUpDown();

    TDPtzAbilityInfo getTDPtzAbilityInfo();

    void openChannelAndVideoGuide();

    void getPTZAutoOpenAbility();

    boolean isClickShutDown();

    boolean isAdminDevice(String deviceId);

    /*
     * 检测设备上是否可选择双码流
     */
    boolean isSupportTwoSDStream(Host cHost);

    /*
     * 获取播放器
     */
    TDPlayer getPlayerWithHostIdAndChannelNo(String deviceId, int channelNo);

    List<CGIDefinition.DefinitionPara> getDefinitionParaList(VideoSufaceView videoSufaceView);

    //判断当前播放对象是否加密
    boolean getCurrentPlayVideoEncrypt(VideoSufaceView mSelectPanel);

    Channel getCurSelectedChannel(VideoSufaceView videoSufaceView);

    boolean isChannelEmpty();

    boolean isCurrentSurfacePlaying();

    boolean isShowRealPlayLoading();

    void startTalk(VideoSufaceView videoSufaceView, boolean isShowToast);

    boolean hasPlayVideo();

    boolean isMoreLocalUpDownScreen(boolean isAll);

    boolean getTalkStatus(VideoSufaceView videoSufaceView);

    boolean hasGestureGuide();
}
