package com.dradatro.newplayback.presenter;
import android.content.Context;
import android.text.TextUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.RecordSingleThreadExecutor;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.manager.PBMNewPlaybackModelManager;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PBMNewPlaybackPresenter implements PlaybackNewContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMNewPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    private PlaybackNewContract.PlaybackView mView;
    private PBMNewPlaybackModelManager playbackModelManager;
    private boolean isSyncPlaying;
    private String deviceId;
    private Context mContext;
    /**
     * Counts failed fish-eye ability queries in a row, across all hosts handled by this presenter.
     * It is reset only when the retries give up.
     */
    public int fishEyeEnableFailTimes;

    /**
     * Time zone support needs the config value exactly 1. A missing config or function status
     * counts as unsupported.
     */
    private boolean isSupportTimeZone () {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo ();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus ();
            if (functionStatus != null) {
                int supportDeviceZone = functionStatus.getSupportDeviceZone ();
                return supportDeviceZone == 1;
            }
        }
        return false;
    }

    /**
     * The host is resolved from the id of the selected window's player, not from the channel, so a
     * window without a player gives null.
     */
    public Host getCurSelectedHost () {
        if (mView == null) {
            BCLLog.e ("mView == null");
            return null;
        }

        if (playbackModelManager == null) {
            BCLLog.e ("playbackModelManager == null");
            return null;
        }

        VideoSufaceView sufaceView = mView.getCurSelectedImageView ();
        if (sufaceView == null) {
            BCLLog.e ("sufaceView == null");
            return null;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView (sufaceView);
        if (player == null) {
            BCLLog.e ("player == null");
            return null;
        }
        String hostId = player.getDeviceId ();
        if (TextUtils.isEmpty (hostId)) {
            BCLLog.e ("TextUtils.isEmpty(deviceId)");
            return null;
        }
        return TDDataSDK.getInstance ().getHostById (hostId);
    }

    public Channel getCurSelectedChannel () {
        if (mView == null) {
            BCLLog.e ("mView == null");
            return null;
        }

        if (playbackModelManager == null) {
            BCLLog.e ("playbackModelManager == null");
            return null;
        }

        VideoSufaceView sufaceView = mView.getCurSelectedImageView ();
        if (sufaceView == null) {
            BCLLog.e ("sufaceView == null");
            return null;
        }

        int curSelectedCNum = getCurSelectedChannelNum (sufaceView);
        return playbackModelManager.getChannelWithChannelNum (curSelectedCNum);
    }

    /**
     * Returns -1 when any precondition fails, otherwise the fish-eye SDK's start result for the
     * selected window's player.
     */
    private int startFishEyeRealPlay () {
        if (mView == null) {
            BCLLog.e ("mView == null");
            return -1;
        }

        if (playbackModelManager == null) {
            BCLLog.e ("playbackModelManager == null");
            return -1;
        }

        Channel channel = getCurSelectedChannel ();
        if (channel == null) {
            BCLLog.e ("channel == null");
            return -1;
        }

        String hostId = channel.getHostId ();
        if (TextUtils.isEmpty (hostId)) {
            BCLLog.e ("hostId == null");
            return -1;
        }

        VideoSufaceView sufaceView = mView.getCurSelectedImageView ();
        if (sufaceView == null) {
            BCLLog.e ("hostId == null");
            return -1;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView (sufaceView);
        if (player == null) {
            BCLLog.e ("player == null");
            return -1;
        }

        // Stored place and show types are reused only when both are set. If either is null, both
        // fall back to ceiling placement with the fish display.
        if (FishEyePlayerManage.getInstance ().getPlaceType () != null && FishEyePlayerManage.getInstance ().getShowType () != null) {
            FishEyePlayerManage.getInstance ().createVideoView (sufaceView, FishEyePlayerManage.getInstance ().getPlaceType (), FishEyePlayerManage.getInstance ().getShowType (), null);
        } else {
            FishEyePlayerManage.getInstance ().createVideoView (sufaceView, FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING, FishEyeSDKMacro.FishEyeShowType.TYPE_FISH, null);
        }

        return FishEyePlayerManage.getInstance ().startRealPlay (player.getPlayerId ());
    }

    public void stopFishEyeRealPlay (boolean isChangeModelState) {
        if (mView == null) {
            BCLLog.e ("mView == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e ("playbackModelManager == null");
            return;
        }

        Channel channel = getCurSelectedChannel ();
        if (channel == null) {
            BCLLog.e ("channel == null");
            return;
        }

        String hostId = channel.getHostId ();
        if (TextUtils.isEmpty (hostId)) {
            BCLLog.e ("hostId == null");
            return;
        }

        VideoSufaceView sufaceView = mView.getCurSelectedImageView ();
        if (sufaceView == null) {
            BCLLog.e ("hostId == null");
            return;
        }


        TDPlayer player = playbackModelManager.getPlayerWithSufaceView (sufaceView);
        if (player == null) {
            BCLLog.e ("player == null");
            return;
        }

        // With false, the model keeps its fish-eye flag, so only the rendering stops.
        if (isChangeModelState) {
            playbackModelManager.setPlayFishEey (false);
        }

        // The SDK stops before the UI is restored. The window style then reads the flag, which may
        // have just been cleared. Finally the player is pointed back at its own surface.
        FishEyePlayerManage.getInstance ().stopRealPlay (player.getPlayerId ());
        setSpliteMenuState ();
        mView.setPanelInterceptTouch (false);
        mView.hideFishEyeView ();
        mView.setFishEyeWindowStyle (isPlayFishEey ());
        player.setBackWindowsChanged (sufaceView);
        BCLLog.e ("startFishEyeRealPlay " + player.getSurfaceView ().getId ());
    }

    public boolean isPlayFishEey () {
        if (playbackModelManager == null) {
            BCLLog.e ("playbackModelManager == null");
            return false;
        }
        return playbackModelManager.isPlayFishEey ();
    }

    @Override
    public void stopPlayFishEye () {
        if (playbackModelManager == null) {
            BCLLog.e ("playbackModelManager == null");
            return;
        }
        stopFishEyeRealPlay (true);
    }

    @Override
    public void setCurDeviceFishEyeModeEnable (String iotId) {
        if (mView == null) {
            BCLLog.e ("mView == null");
            return;
        }
        if (TextUtils.isEmpty (iotId)) {
            BCLLog.e ("TextUtils.isEmpty(iotId)");
            return;
        }

        Host host = TDDataSDK.getInstance ().getHostById (iotId);
        if (host == null) {
            BCLLog.e ("host == null");
            return;
        }

        Channel channel = getCurSelectedChannel ();
        if (channel == null) {
            BCLLog.e ("host == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e ("playbackModelManager == null");
            return;
        }
        // Only non-ALI hosts are switched off here. For ALI hosts the current fish-eye state is
        // left as it is.
        if (host.getiConnType () != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue ()) {
            mView.setIsSupportFishEye (false);
        }
    }

    /**
     * Asks an ALI device whether the channel supports fish-eye. The answer is stored through the
     * model manager, and the view is updated only for the selected window. On error it retries
     * through the shared counter, then falls back to unsupported.
     */
    private void getFishEyeModeEnable (String hostId, Channel channel, boolean isIgnoreCurSuface) {
        if (TextUtils.isEmpty (hostId)) {
            BCLLog.e ("TextUtils.isEmpty(hostId)");
            return;
        }
        if (channel == null) {
            BCLLog.e ("channel == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e ("playbackModelManager == null");
            return;
        }
        if (mView == null) {
            BCLLog.e ("mView == null");
            return;
        }
        Host host = TDDataSDK.getInstance ().getHostById (hostId);
        if (host != null && host.getiConnType () == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue ()) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance ().getEasyDevice (hostId);
            if (easyDevice == null) {
                BCLLog.e ("device == null");
                return;
            }

            // Work state 1 ends the query with no callback, no cached state and no UI change.
            if (easyDevice.getDeviceWorkState () == 1) {
                return;
            }

            easyDevice.getFishEyeModeEnable (channel.getiNum (), new TDSDKListener.TDGetAbilityObjectCallBack () {
                @Override
                public void onSuccess (int i) {
                    if (mView == null) {
                        BCLLog.e ("mView == null");
                        return;
                    }
                    if (channel == null) {
                        BCLLog.e ("channel == null");
                        return;
                    }
                    if (playbackModelManager == null) {
                        BCLLog.e ("playbackModelManager == null");
                        return;
                    }

                    // A result of 1 marks the channel as fish-eye capable. The result is cached
                    // for the channel even when another window is selected; only the visible flag
                    // waits on the selection check.
                    if (i == 1) {
                        // The callback can arrive after the user has switched windows, so the
                        // fish-eye button changes only if this host and channel are still the ones
                        // selected.
                        if (isCurrentSelectScreen (hostId, channel.getStrId ())) {
                            VideoSufaceView curSuface = mView.getCurSelectedImageView ();
                            if (curSuface == null) {
                                BCLLog.e ("curSuface == null");
                                return;
                            }
                            TDPlayer player = playbackModelManager.getPlayerWithSufaceView (curSuface);
                            if (player == null) {
                                mView.setIsSupportFishEye (true);
                            } else {
                                mView.setIsSupportFishEye (true);
                            }
                        }
                        playbackModelManager.setFishEyeStateToHost (channel, true);
                    } else {
                        if (isCurrentSelectScreen (hostId, channel.getStrId ())) {
                            mView.setIsSupportFishEye (false);
                        }
                        playbackModelManager.setFishEyeStateToHost (channel, false);
                    }
                }

                @Override
                public void onError (int i) {
                    if (mView == null) {
                        BCLLog.e ("mView == null");
                        return;
                    }
                    if (channel == null) {
                        BCLLog.e ("channel == null");
                        return;
                    }

                    if (playbackModelManager == null) {
                        BCLLog.e ("playbackModelManager == null");
                        return;
                    }
                    // retry up to 3 times, 500 ms apart
                    if (fishEyeEnableFailTimes < 3) {
                        Observable.timer (500L, TimeUnit.MILLISECONDS).subscribeOn (AndroidSchedulers.mainThread ()).doOnComplete (new Action () {
                            @Override
                            public void run () throws Exception {
                                // The counter goes up only when the 500 ms delay has passed, so
                                // another error arriving while a retry is pending still sees the
                                // old count.
                                fishEyeEnableFailTimes++;
                                getFishEyeModeEnable (hostId, channel, isIgnoreCurSuface);
                            }
                        }).subscribe ();
                    } else {
                        // Resetting before the final fallback lets the next query start with a
                        // fresh count of three retries.
                        fishEyeEnableFailTimes = 0;
                        if (isCurrentSelectScreen (hostId, channel.getStrId ())) {
                            mView.setIsSupportFishEye (false);
                        }
                        playbackModelManager.setFishEyeStateToHost (channel, false);
                    }
                }
            });
        } else {
            // Hosts that are not ALI, or that are not found, never query the device. They are
            // cached as not supporting fish-eye.
            if (isCurrentSelectScreen (hostId, channel.getStrId ())) {
                mView.setIsSupportFishEye (false);
            }
            playbackModelManager.setFishEyeStateToHost (channel, false);
        }
    }

    /**
     * True only when channelId resolves to a host whose id equals hostId and channelId is also the
     * currently selected channel. An empty id or an unresolved host gives false.
     */
    private boolean isCurrentSelectScreen (String hostId, String channelId) {
        if (TextUtils.isEmpty (hostId)) {
            BCLLog.e ("TextUtils.isEmpty(hostId)");
            return false;
        }
        if (TextUtils.isEmpty (channelId)) {
            BCLLog.e ("TextUtils.isEmpty(channelId)");
            return false;
        }
        Channel channel = getCurSelectedChannel ();
        if (channel == null) {
            BCLLog.e ("channel == null");
            return false;
        }

        Host host = TDDataSDK.getInstance ().getHostByChannelId (channelId);
        if (host == null) {
            BCLLog.e ("host == null");
            return false;
        }

        //  只有当前渲染ID和当前选中的通道相同，控制UI
        return hostId.equals (host.getStrId ()) && channelId.equals (channel.getStrId ());
    }

    private void changeDeviceFishEyeState (String hostId) {
        if (TextUtils.isEmpty (hostId)) {
            BCLLog.e ("TextUtils.isEmpty(hostId)");
            return;
        }
        Channel channel = getCurSelectedChannel ();
        if (channel == null) {
            BCLLog.e ("curSelectedChannel == null");
            return;
        }
        String channelId = channel.getStrId ();
        if (TextUtils.isEmpty (channelId)) {
            BCLLog.e ("TextUtils.isEmpty(channelId)");
            return;
        }
        Host host = TDDataSDK.getInstance ().getHostById (hostId);
        if (host == null) {
            BCLLog.e ("host == null");
            return;
        }
        List<Channel> channels = host.getChannels ();
        if (channels == null) {
            BCLLog.e ("channels == null");
            return;
        }
        // The selected channel is looked up again by string id in this host's own channel list. A
        // host that lacks the selected channel therefore leaves the UI unchanged.
        channel = null;
        for (int i = 0; i < channels.size (); i++) {
            Channel item = channels.get (i);
            if (item != null && !TextUtils.isEmpty (item.getStrId ()) && item.getStrId ().equals (channelId)) {
                channel = item;
                break;
            }
        }
        if (channel == null) {
            BCLLog.e ("channel == null");
            return;
        }

        if (isCurrentSelectScreen (host.getStrId (), channel.getStrId ())) {
            setCurDeviceFishEyeIsSupport (host.getStrId ());
        }

    }

    /**
     * The host is taken from the selected channel, not from the argument, which is only checked
     * for emptiness. Only ALI IP cameras and video servers show the cached fish-eye state. Every
     * other device, or a missing surface, shows unsupported.
     */
    private void setCurDeviceFishEyeIsSupport (String ipcIotid) {
        if (TextUtils.isEmpty (ipcIotid)) {
            BCLLog.e ("iotId == null");
            return;
        }
        if (mView == null) {
            BCLLog.e ("mView == null");
            return;
        }
        Channel channel = getCurSelectedChannel ();
        if (channel == null) {
            BCLLog.e ("channel == null");
            return;
        }
        String hostId = channel.getHostId ();
        if (TextUtils.isEmpty (hostId)) {
            BCLLog.e ("TextUtils.isEmpty(hostId)");
            return;
        }

        Host host = TDDataSDK.getInstance ().getHostById (hostId);
        if (host == null) {
            BCLLog.e ("host == null");
            return;
        }
        if (host.getiConnType () == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue ()) {
            if (host.getiDevTypeId () == TDEnumeration.DevType.IpCamera.getValue () ||
                    host.getiDevTypeId () == TDEnumeration.DevType.NetVideoServer.getValue ()) {
                boolean isSupport = playbackModelManager.getFishEyeStateFromHost (channel);
                VideoSufaceView curSuface = mView.getCurSelectedImageView ();

                if (curSuface == null) {
                    mView.setIsSupportFishEye (false);
                    return;
                }
                TDPlayer player = playbackModelManager.getPlayerWithSufaceView (curSuface);
                if (player == null) {
                    mView.setIsSupportFishEye (isSupport);
                } else {
                    mView.setIsSupportFishEye (isSupport);
                }
            } else {
                mView.setIsSupportFishEye (false);
            }
        } else {
            mView.setIsSupportFishEye (false);
        }
    }

    private void saveRecorderAlbum (String path, String videoName, boolean isShowVideoHint, String deviceName) {
        // The hint flag is set before the save is queued on the single recording executor.
        RecordSingleThreadExecutor.getInstance ().isShowVideoSaveHint (isShowVideoHint);
        RecordSingleThreadExecutor.getInstance ().saveRecordRunnable (path, videoName, deviceName);
    }

    private void savePictureAlbum (String filePath, String deviceName) {
        AlbumDownloadUtil.getInstance ().savePictureAlbum (mContext, filePath, deviceName);
    }

    /**
     * The selected channel may be null here; the ability query then returns without doing
     * anything.
     */
    public void deviceWakeupReGetAbility (String deviceId) {
        Channel channel = getCurSelectedChannel ();
        getFishEyeModeEnable (deviceId, channel, true);
    }

    @Override
    public void updateUiEmptyStatus (final List<TimeLineFileBean> mFileList, final Calendar calendarData) {
        if (mView == null) {
            BCLLog.e ("mView == null");
            return;
        }
        Channel channel = getCurSelectedChannel ();
        if (channel == null) {
            BCLLog.e ("channel == null");
            return;
        }
        // Uses the presenter's deviceId field, not the host of the selected channel. An unknown
        // host reloads with the channel's own storage type and status 0.
        Host host = TDDataSDK.getInstance ().getHostById (deviceId);
        if (host == null) {
            BCLLog.e ("host == null");
            mView.reloadUiStatus (mFileList, calendarData, channel.getStorageType (), 0);
            return;
        }
        // Only ALI and P2PPRO hosts are checked further. Playback storage goes through the online
        // and SD-card checks; any other storage type is checked as cloud storage.
        if (host.getiConnType () == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue () || host.getiConnType () == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue ()) {
            if (channel.getStorageType () == com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue ()) {
                TDEasyDevice easyDevice = TDEasySDK.getInstance ().getEasyDevice (host.getStrId ());
                // Without an easy device the online check is skipped and the IP camera checks
                // still run.
                if (easyDevice != null) {
                    // An offline device reloads playback storage with status -1 instead of 0.
                    if (easyDevice.getDeviceLogonStatus () != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue ()) {
                        BCLLog.e ("device is not line");
                        mView.reloadUiStatus (mFileList, calendarData, com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue (), -1);
                        return;
                    }
                }
                if (host.getiDevTypeId () == TDEnumeration.DevType.IpCamera.getValue ()) {
                    // With recording disabled, the channel's window shows the no-SD-card message
                    // and the channel is marked not playing. In that case no reload happens here.
                    if (!playbackModelManager.getRecordEnable (channel)) {
                        TDPlayer player = playbackModelManager.getPlayerWithChannelNo (channel.getiNum ());
                        if (player != null && player.getSurfaceView () != null) {
                            mView.setPlayState ((VideoSufaceView) player.getSurfaceView (), 5, BCLStringUtils.getString (com.dradatro.R.string.pbm_not_support_sd_card));
                            mView.updateChannelPlayState (channel.getiNum (), false);
                        }
                    } else {
                        getSDDiskEnable (host, mFileList, calendarData);
                    }
                } else {
                    if (mView != null) {
                        mView.reloadUiStatus (mFileList, calendarData, com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue (), 0);
                    }
                }
            } else {
                String storageName = "CLOUD_DISK";
                getCloudStorageStatus (host, mFileList, calendarData, channel.getStrId (), storageName);
            }
        } else {
            mView.reloadUiStatus (mFileList, calendarData, channel.getStorageType (), 0);
        }
    }

    @Override
    public void setSyncPlayStatus (boolean isSyncPlay) {
        if (mView == null) {
            return;
        }
        // Sync mode is switched first. The forward button stays disabled while windows play in
        // sync. When sync ends, the button follows the selected window's playback state.
        openSyncPlay (isSyncPlay);
        if (!isSyncPlay) {
            if (mView != null) {
                boolean playState = getPlayBackState (mView.getCurSelectedImageView ());
                mView.setForwardBtnEnable (playState);
            }
        } else {
            mView.setForwardBtnEnable (false);
        }
    }

    @Override
    public boolean isSyncPlayIng () {
        return isSyncPlaying;
    }
}
