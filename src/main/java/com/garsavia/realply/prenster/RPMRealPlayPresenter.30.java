package com.garsavia.realply.prenster;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realply.common.util.CloudOrderUtils;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.statisticmodule.manager.StatisticManager;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {

    private Context mContext;
    private RPMRealPlayViewContract realPlayView;
    private String groupId;
    private String deviceId;
    private AudioManager audioManager;
    private Host host;
    private ConcurrentHashMap<String, List<CGIDefinition.DefinitionPara>> definitionParaListMap;

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public boolean isMoreLocalUpDownScreen(boolean hasRace) {
        // Without a device id there is no saved play state to consult.
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        PlayState lastPlayState = getLastPlayState(deviceId);
        if (lastPlayState == null) {
            BCLLog.e("lastPlayState == null");
            return false;
        }

        // Two up/down screens are decided from the last saved play state of this device, not from
        // the live layout.
        if (ScreenUtils.isShowTwoUpDownScreen(lastPlayState.getGroupCount(), lastPlayState.getScreenStyle(mContext, isMoreForceUpDown(hasRace), TextUtils.isEmpty(groupId)))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasGestureGuide() {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return false;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            return false;
        }
        // This local host belongs to the player's own device and shadows the field. The answer
        // follows the selected view, not the presenter's host.
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            return false;
        }
        boolean channelEncrypt = getCurrentPlayVideoEncrypt(surfaceView);
        boolean isVideoBlockOpen = getVideoBlockOpenStateFromHost(host);
        boolean connTypeDDNS = host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue();

        // Any one of an encrypted channel, an open video block or a DDNS connection suppresses the
        // guide.
        if (channelEncrypt || isVideoBlockOpen || connTypeDDNS) {
            return false;
        }

        return true;
    }

    /**
     * Forced up/down screen for the current orientation of the view.
     *
     * @return true if the "more" panel forces the up/down screen
     */
    private boolean isMoreForceUpDown() {
        if (realPlayView == null) {
            return false;
        }
        // The view's landscape flag is passed as hasRace, so in landscape this is always false.
        return isMoreForceUpDown(realPlayView.isHor());
    }

    /**
     * The screen style is supported only for binocular devices in real-time play.
     *
     * @return true if the screen style is supported
     */
    private boolean isSupportScreenStyle() {
        if (host == null) {
            return false;
        }
        // Both conditions must hold, and a missing host counts as unsupported.
        boolean isbinocular = TDDataSDK.getInstance().isBinocularDevice(host);
        boolean isRealTime = TextUtils.isEmpty(groupId);
        if (isbinocular && isRealTime) {
            return true;
        }
        return false;
    }

    /**
     * Force up/down screen only in real-time play, in portrait style, with the "more" panel clicked.
     *
     * @return true if the style forces the up/down screen
     */
    private boolean isMoreForceUpDown(boolean hasRace) {
        if (realPlayView == null) {
            return false;
        }
        // Forcing needs the more panel open, no race, and real-time play, which means an empty
        // groupId.
        return realPlayView.isOnClickMore() && !hasRace && TextUtils.isEmpty(groupId);
    }

    @Override
    public boolean offVideoBlockIsOpenPTZ() {
        // PTZ with the video block off applies only to real-time play.
        if (!TextUtils.isEmpty(groupId)) {
            return false;
        }
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        // Only a single-screen layout qualifies. Any split layout returns false before a player is
        // looked up.
        if (realPlayView.getScreenCount() != 1) {
            return false;
        }

        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            BCLLog.e("tdPlayer == null");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        if (host.getChannels() == null) {
            BCLLog.e("host == null");
            return false;
        }

        boolean isBinocular = TDDataSDK.getInstance().isBinocularDevice(host);
        // A shared host that sees fewer channels than the device reports cannot use PTZ. For
        // example, a share of 2 of 4 channels gives 2 != 4.
        boolean isShareWithoutAllChannels = host.isShare() && host.getChannels().size() != host.getiChannelCount();
        return !isBinocular && !isShareWithoutAllChannels;
    }

    @Override
    public void vp_onClickSwitchSD(VideoSufaceView surfaceView) {
        // The event is counted even when there is no view or player and no switch happens.
        StatisticManager.getInstance().onEvent(mContext, "realplay_WeakNetChangeSD");
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            return;
        }

        CGIDefinition.DefinitionPara definitionPara = new CGIDefinition.DefinitionPara();
        definitionPara.setLevelId(0);
        // The view's stream-type handler performs the switch with level 0. The prompt on this
        // surface is dismissed only after that.
        realPlayView.st_onClickStreamTypeBtn(1, 5, definitionPara);
        realPlayView.dismissSwitchSDView(surfaceView);

    }

    @Override
    public void setStreamVolume() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamVolume start");
        if (audioManager == null) {
            // The AudioManager is fetched once and reused, so mContext must be set before the
            // first call.
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        // Music volume is touched only while audio is in communication mode. In any other mode the
        // user's music level is left as it is.
        if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamVolume end getMode() != AudioManager.MODE_IN_COMMUNICATION");
            return;
        }
        int mCurrentMusicVolume;

        // Map the voice-call volume onto the music stream's scale
        int mVoiceMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int mMusicMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int mCurrentVoiceVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        // Integer arithmetic rescales the voice-call level onto the music range and truncates
        // toward zero. With voice 3 of max 5 and music max 15 the result is 3 * 15 / 5 = 9. With
        // voice 2 of max 7 it is 30 / 7 = 4.
        mCurrentMusicVolume = mCurrentVoiceVolume * mMusicMaxVolume / mVoiceMaxVolume;
        BCLLog.e("TAG", "currentVolume=" + mCurrentMusicVolume + "mMusicMaxVolume=" + mMusicMaxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentMusicVolume, Integer.MIN_VALUE);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamVolume end");
    }

    @Override
    public boolean checkIsShareNoPTZPermission() {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        // Without PTZ ability info there is nothing to restrict, so the auth check is skipped.
        if (getTDPtzAbilityInfo() == null) {
            return false;
        }
        if (!TextUtils.isEmpty(groupId)) {
            return false;
        }
        if (host == null || !host.isShare()) {
            return false;
        }
        VideoSufaceView view = realPlayView.getCurrentSufaceView();
        if (view == null) {
            return false;
        }
        Channel channel = getCurSelectedChannel(view);
        if (channel == null) {
            return false;
        }
        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        checkAuthParam.setAuMAuthType(6);
        checkAuthParam.setiChannelNo(channel.getiNum());
        checkAuthParam.setStrHostId(host.getStrId());
        AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl")
                .navigation();
        CheckResult checkResult = null;
        if (null != provider) {
            checkResult = provider.checkAuthWithParam(checkAuthParam, mContext);
        }
        // True only when a provider exists and explicitly denies. A missing provider or a null
        // result is treated as not denied.
        if (checkResult != null && !checkResult.isCan()) {
            return true;
        }
        return false;
    }

    @Override
    public void getCloudOrderInfo() {
        if (host != null) {
            List<HostPayState.ChannelPayState> cloudOrders = CloudOrderUtils.getInstance().getHostCloudOrder(host.getStrId());
            // A null or empty order list leaves the view's current cloud info untouched.
            if (cloudOrders == null || cloudOrders.isEmpty()) {
                return;
            }
            if (realPlayView != null) {
                realPlayView.updateCloudInfoList(cloudOrders);
            }
        }
    }

    @Override
    public boolean isCurrentSurfacePlaying() {
        if (realPlayView == null) {
            return false;
        }
        // The selected view, not the current surface, decides the playing state.
        VideoSufaceView surfaceView = realPlayView.getCurSelectedImageView();
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            return false;
        }
        return tdPlayer.getPlayStatus();
    }

    @Override
    public void deletePreset(final int presetId) {
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "deletePreset end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();

        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "deletePreset end channel is null");
            BCLLog.e("channel == null");
            return;
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
        // When no device is found, nothing happens: no progress bar is shown and no callback ever
        // reports back.
        if (tdEasyDevice != null) {
            // The progress bar is shown before the request and hidden in both callbacks.
            realPlayView.showProgressBar();
            tdEasyDevice.deletePreset(channel.getiNum(), presetId, new TDSDKListener.TDDeletePTZPresetCallback() {
                @Override
                public void onSuccess() {
                    // The view may be gone by the time the callback fires. In that case the result
                    // is dropped and the progress bar is not hidden.
                    if (realPlayView == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "deletePreset onSuccess realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    realPlayView.onDeletePresetSuccess(true, presetId);
                    realPlayView.hideProgressBar();
                }

                @Override
                public void onError(int i) {
                    if (realPlayView == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "deletePreset onSuccess realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    // A failure reports preset 0 rather than the preset that was requested.
                    realPlayView.onDeletePresetSuccess(false, 0);
                    realPlayView.hideProgressBar();
                }
            });
        }
    }

    /**
     * Maps a channel status to display text. Online gives an empty string and free gives the free
     * text. Every other status is described by its sub-status, falling back to the generic offline
     * text.
     */
    private String getChannelOffLineSubStartDescribe(int statusType, int subStatusType) {

        BCLLog.e("getChannelOffLineSubStartDescribe", "============getChannelOffLineSubStartDescribe==========");
        if (statusType == SDKMacro.TDChannelStatusType.TDChanneOnLine.getType()) {
            return "";
        } else if (statusType == SDKMacro.TDChannelStatusType.TDChanneFree.getType()) {
            BCLLog.e("getChannelOffLineSubStartDescribe", "============TDChanneFree");
            return getEntry(R.string.rpm_video_channel_free);
        } else {
            BCLLog.e("getChannelOffLineSubStartDescribe", "============NotOnline");

            if (subStatusType == SDKMacro.TDChannelSubStatusType.TDChanneSubNameOrPasswordErr.getType()) {
                return getEntry(R.string.rpm_video_name_pass_err);
            } else if (subStatusType == SDKMacro.TDChannelSubStatusType.TDChanneSubIPBlocked.getType()) {
                return getEntry(R.string.rpm_video_ip_blocked);
            } else if (subStatusType == SDKMacro.TDChannelSubStatusType.TDChanneSubAccountLocked.getType()) {
                return getEntry(R.string.rpm_video_account_locked);
            } else if (subStatusType == SDKMacro.TDChannelSubStatusType.TDChanneSubNetErr.getType()) {
                return getEntry(R.string.rpm_video_network_err);
            } else {
                return getEntry(R.string.rpm_device_videoplay_player_unline);
            }
        }
    }

    @Override
    public List<CGIDefinition.DefinitionPara> getDefinitionParaList(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            return Collections.emptyList();
        }
        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            return Collections.emptyList();
        }

        // The key is host id, "_" and channel number, for example "abc_3". An unknown key returns
        // null, not the empty list returned for a missing view or channel, so callers must handle
        // both.
        return definitionParaListMap.get(channel.getHostId() + "_" + channel.getiNum());
    }

    @Override
    public CGIDefinition.DefinitionPara getCurrentDefinitionPara(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            return null;
        }
        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            return null;
        }

        return RPMLocalConfigUtil.getCurrentSelectDefinitionPara(channel.getHostId(), channel.getiNum(), groupId);
    }

    @Override
    public void setCurrentDefinitionPara(VideoSufaceView surfaceView, CGIDefinition.DefinitionPara definitionPara) {
        if (surfaceView == null) {
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            return;
        }
        // The definition is saved before the null and -1 check below. A null or -1 parameter is
        // therefore still stored, and only the level update is skipped.
        RPMLocalConfigUtil.setCurrentDefinitionPara(tdPlayer.getDeviceId(), tdPlayer.getChannelNum(), groupId, definitionPara);

        if (definitionPara == null || definitionPara.getLevelId() == -1) {
            return;
        }
        RPMLocalConfigUtil.setCurrentSelectLevel(tdPlayer.getDeviceId(), tdPlayer.getChannelNum(), definitionPara.getLevelId(), groupId);
    }


}
