package com.dradatro.newplayback.presenter;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.manager.PBMNewPlaybackModelManager;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.utils.PBMWakeManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Presenter for the playback screen. It answers the view and acts as delegate for the model
 * manager, the image download managers and weak-network statistics.
 */
public class PBMNewPlaybackPresenter implements PlaybackNewContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMNewPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    // Fields
    private Context mContext;
    private PlaybackNewContract.PlaybackView mView;
    private Handler sHandler;

    // Data managers
    private PBMNewPlaybackModelManager playbackModelManager;

    // Current state
    private String deviceId;
    private Host mHost;
    private boolean mReLoginDev;

    // File management
    private TDHardPlayFile currentPlayFile;

    // Calendar and timing
    private Calendar syncCalendar;
    /**
     * When true, syncCalendar overrides each channel's stored start time.
     */
    private boolean isSyncPlaying;

    // Video rate
    private int defaultVideoRateIndex = 4;

    @Override
    public void startPlaybackChannel(final int index, final int channelNum, final VideoSufaceView videoSufaceView, final int streamType) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        if (videoSufaceView == null) {
            BCLLog.e("videoSufaceView==null");
            return;
        }

        BCLLog.a("[startPlaybackChannel]-Playback: play single channel groupIndex:" + index + " channelNum:" + channelNum + " streamType:" + streamType + " videoSufaceView:" + videoSufaceView);
        BCLLog.i("startPlaybackChannel channelNum=" + channelNum);

        //检查通道回放权限
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(2);
        authParam.setiChannelNo(channelNum);
        authParam.setStrHostId(mHost.getStrId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(authParam, mView.getContext());
        }
        // Only an explicit denial blocks playback. A missing auth provider or a null result lets
        // the flow continue.
        if (checkResult != null && !checkResult.isCan()) {
            mView.setPlayState(videoSufaceView, 0, checkResult.getMessage());
            mView.updateTimeShaft(null, null);
            BCLLog.a("[startPlaybackChannel]-The current channel has no playback permission:" + checkResult.getMessage());
            // The channel is still marked selected after a denial, so selection follows the tap
            // while the time shaft is emptied.
            mView.updateChannelSelectedState(channelNum, true);
            return;
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
        mView.updateChannelSelectedState(channelNum, true);

        //通道错开点击，自动滑动
        if (index != mView.getCurOration()) {
            mView.scrollVideoScreenToIndex(index, false);
        }

        if (playbackModelManager.tdEasyDevice == null){
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
            return;
        }

        if (channel == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
            return;
        }

        TDEasyDevice tdEasyDevice = playbackModelManager.getTdEasyDevice();
        if (tdEasyDevice == null) {
            return;
        }

        //检查设备联网状态
            if (mReLoginDev && tdEasyDevice.getDeviceId().equals(deviceId + "pm")) {
                // This check applies only when re-login is set and the device id equals deviceId
                // plus "pm". If that device is not online, the call returns with no toast.
                if (tdEasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                    return;
                }
            }

        if (!TextUtils.isEmpty(deviceId)) {
            setCurDeviceFishEyeModeEnable(deviceId);
        }

        // This is a second permission check, made by the model manager with the re-login flag,
        // after the auth provider check passed.
        if (!playbackModelManager.checkAuth(channelNum, mReLoginDev)) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            BCLLog.a("[startPlaybackChannel]-" + BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            mView.updateChannelPlayState(channelNum, false);
            return;
        } else {
            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);

            // One player per channel is reused. The surface is bound only when the player is first
            // created, so a reused player keeps the surface it was created with.
            if (player == null) {
                player = playbackModelManager.createPlayer(channelNum, streamType);
                BCLLog.a("[startPlaybackChannel]-Start creating initialization TDPlayer:" + player);
                if (player == null) {
                    return;
                }
                player.initWithFatherView(videoSufaceView);
            }

            //是否支持录像回放
            boolean recordEnable = playbackModelManager.getRecordEnable(channel);
            // This check runs after the player exists, so a channel without recording support
            // still keeps its player.
            if (!recordEnable) {
                mView.setPlayState(videoSufaceView, 5, BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
                mView.updateChannelPlayState(channelNum, false);
                mView.reloadUiStorageUnSupported();
                return;
            }

            //配置是否开启声音
            if (mContext != null && !CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext())) {
                player.setPlayerDefaultMute(true);
                BCLLog.a("[startPlaybackChannel]-Set default on/off audio");
            }

            // Play-type and stream buttons reflect only the selected window, so other windows
            // starting do not overwrite them.
            if (videoSufaceView == mView.getCurSelectedImageView()) {
                refreshChannelPlayTypeBtn(player);
                mView.setStreamTypeBtnState(streamType);
            }

            player.setHandler(sHandler);
            player.setVideoDecoderType(getCurrentDecoderType(Utils.getApp()));

            //同步播放时采用sync同步播放时间
            Calendar startTime = isSyncPlaying ? syncCalendar : null;
            // Start time priority: the sync calendar while sync playing, then the time stored for
            // this channel, then the default.
            if (startTime == null) {
                startTime = playbackModelManager.getStartTime(player.getChannelNum());
            }

            // Last fallback: the default start time is used only if it falls on today. Otherwise
            // it becomes today at 00:00:00. For example, a default of yesterday 15:30 turns into
            // today 00:00:00. Milliseconds keep the current clock value because they are not
            // reset.
            if (startTime == null) {
                startTime = getDefaultStartTime();
                if (!TimeUtils.isToday(startTime.getTime())) {
                    startTime = Calendar.getInstance();
                    startTime.set(Calendar.HOUR_OF_DAY, 0);
                    startTime.set(Calendar.MINUTE, 0);
                    startTime.set(Calendar.SECOND, 0);
                }
            }
            BCLLog.d("getStartTime:" + channelNum + "-----" + startTime.getTimeInMillis());
            // The resolved time is stored back, so the next call for this channel reuses it
            // instead of the default.
            playbackModelManager.setStartTime(player.getChannelNum(), startTime);

            String key = getHardPlayFilesKey(channelNum, startTime);
            String decryptKey = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
            boolean fileEnable = isPlayBackByFileEnable(deviceId, decryptKey);
            Calendar playBackStartTime = player.getPlayBackStartTime();

            // Cached segments are looked up by a key built from the channel and the start time. On
            // a hit, playback starts at once and currentPlayFile is updated. On a miss, a search
            // is issued and currentPlayFile keeps its old value.
            if (playbackModelManager.checkFileExistWithChannelNo(channelNum, key, startTime, fileEnable, playBackStartTime)) {
                startPlayback(channelNum, startTime, true);
                currentPlayFile = playbackModelManager.getHaldFileByPlayTime(player.getChannelNum(), startTime);
            } else {
                //去查询
                searchPlaybackFileList(mHost, channel, startTime);
            }
        }
    }

    @Override
    public int getRecordTypeBySurfaceView(VideoSufaceView surfaceView) {
        // Any missing surface, manager or player falls back to RecordAll.
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }

        return playbackModelManager.getQueryRecordType(player.getChannelNum());
    }

    @Override
    public void setRecordType(VideoSufaceView surfaceView, int type, final Calendar time) {
        if (surfaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        if (mView == null) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        //检查当前通道
        Channel mChannel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (mChannel == null) {
            BCLLog.e("mChannel == null");
            return;
        }

        // In sync mode the timeline is not reset and the query type is not stored here; the type
        // goes to the sync path instead.
        if (isSyncPlaying) {
            syncCalendar = time;
            syncPlayWithCurrentPlayer(player, type, mChannel.getStorageType());
        } else {
            if (mView != null) {
                mView.showTimeLineDefault();
            }

            //设置查询录像类型
            playbackModelManager.setQueryRecordType(player.getChannelNum(), type);

            //停止当前录像回放
            stopPlayerPlay(player);

            //清空录像搜索片段缓存
            clearSearchedFilesAndRefreshTimeShaft(time);

            //重新搜索模式查询
            searchPlaybackFileList(mHost, mChannel, time);
        }
    }

    @Override
    public boolean isSupportPlaybackByRecordType(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            BCLLog.e("sufaceView == null");
            return false;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return false;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return false;
        }

        if (playbackModelManager != null) {
            return playbackModelManager.isSupportPlaybackByRecordType(player.getChannelNum());
        }
        return false;
    }

    @Override
    public boolean isCurrentSelectChannelSmart() {

        // Any failure along the chain, such as no selected view, device or channel auth, yields
        // false.
        try {
            VideoSufaceView curSelectedView = mView.getCurSelectedImageView();
            int channelNum = getCurSelectedChannelNum(curSelectedView);
            boolean smartCamera = playbackModelManager.getTdEasyDevice().getChannelAuth(channelNum).isEnableIntelAlarm();

            return smartCamera;
        }catch (Exception e){
            BCLLog.e("isSmartChannel:" + e.getMessage());
        }

        return false;
    }

    @Override
    public void onClickFishEyeBtn(boolean isHorizontal) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }

        TDEasySDK tdEasySDK = TDEasySDK.getInstance();
        TDEasyDevice easyDevice = tdEasySDK.getEasyDevice(player.getDeviceId());
        if (easyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }

        TDDataSDK tdDataSDK = TDDataSDK.getInstance();
        Host host = tdDataSDK.getHostById(player.getDeviceId());
        if (host == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }

        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }

        //回放状态(是否在回放)
        if (!player.getPlayBackStatus()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return;
        }

        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            boolean isPlay = playbackModelManager.isPlayFishEey();
            if (!isPlay) {
                doFishEyeRealPlay();
            }

            if (isHorizontal) {
                mView.showHorFishEyeView();
            } else {
                mView.showVarFishEyeView();
            }
        }

    }

    private void doFishEyeRealPlay() {
        if (mView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        int ret = startFishEyeRealPlay();
        // The flag and the UI changes are applied only when the start returns 0, so a failed start
        // is retried on the next click.
        if (ret == 0) {
            playbackModelManager.setPlayFishEey(true);
            mView.setPanelInterceptTouch(true);
            // While fisheye is on, panel touches are intercepted and the split button is disabled,
            // so the layout set by onClickSplitBtn(1) stays fixed.
            onClickSplitBtn(1);
            mView.setSplitBtnBtnEnable(false);
            mView.setFishEyeWindowStyle(true);
        }
    }

    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType newPlaceType, FishEyeSDKMacro.FishEyeShowType showType) {
        // Reapplying an identical place type and show type is skipped.
        if (FishEyePlayerManage.getInstance().getPlaceType() == newPlaceType && FishEyePlayerManage.getInstance().getShowType() == showType) {
            BCLLog.e("newPlaceType == this.placeType  && showType == this.showType");
            return;
        }
        FishEyePlayerManage.getInstance().changePlaceType(newPlaceType, showType);
    }

    @Override
    public Calendar getPlayBackTimeZone(Calendar calendar) {
        // The same calendar is changed in place and returned; null is returned unchanged. A null
        // bean leaves the zone as it was. An ID that Java does not recognize resolves to GMT.
        TimeZoneDayLightBean timeZomeBean = TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true);
        if (calendar != null) {
            if (timeZomeBean != null) {
                calendar.setTimeZone(TimeZone.getTimeZone(timeZomeBean.getTimeZone()));
            }
        }
        return calendar;
    }

    public boolean isLowPowerDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }

        Host curHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (curHost == null) {
            return false;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(curHost.getStrId());
        if (easyDevice == null) {
            return false;
        }
        // A device counts as low power only when it reports both battery flags.
        boolean suPMarkEdevice = easyDevice.isSupportBatteryLevel() && easyDevice.isSupportBattery();
        return suPMarkEdevice;

    }

    @Override
    public boolean isNeedCheckWake(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }

        Host curHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (curHost == null) {
            return false;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(curHost.getStrId());
        if (easyDevice == null) {
            return false;
        }

        // A wake is considered only when the host connect status is 1. Work state 2 always needs a
        // wake, while work state 1 needs one only on low-power devices.
        if (curHost.getConnectStatus() != 1) {
            return false;
        }

        if (isLowPowerDevice(deviceId) && easyDevice.getDeviceWorkState() == 1) {
            return true;
        } else if (easyDevice.getDeviceWorkState() == 2) {
            return true;
        }

        return false;
    }

    @Override
    public void wakeDevice(String deviceId, PBMWakeManager.WakeCallback wakeCallback) {
        // Apart from a null callback, every path reports exactly once through onError or
        // onSuccess.
        if (wakeCallback == null) {
            BCLLog.e("wakeCallback == null");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            wakeCallback.onError();
            return;
        }
        Host curHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (curHost == null) {
            wakeCallback.onError();
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(curHost.getStrId());
        if (easyDevice == null) {
            wakeCallback.onError();
            return;
        }

        // Work state 2 is reported to the caller as an error here, and no wake is attempted.
        if (easyDevice.getDeviceWorkState() == 2) {
            wakeCallback.onError();
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            wakeCallback.onError();
            return;
        }
        mView.showMyProgressDialog();
        mView.setProgressDialogContent(BCLStringUtils.getString(R.string.pbm_device_awaken_load));
        final LoadingDialog loadingDialog = mView.getLoadingDialog();
        if (loadingDialog != null) {
            // Dismissing the loading dialog any other way leaves the screen via onClickBack. Both
            // wake outcomes clear this listener before hiding the dialog, so a finished wake does
            // not also navigate back. The listener also clears itself, so it fires at most once.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingDialog.setOnDismissListener(null);
                    mView.onClickBack();
                }
            });
        }

        // The callback is registered on the shared wake manager before the wake starts. The
        // manager holds one callback, so a second wakeDevice call replaces the first caller's
        // callback.
        PBMWakeManager.getInstance().setWakeCallback(new PBMWakeManager.WakeCallback() {
            @Override
            public void onSuccess() {
                if (loadingDialog != null) {
                    loadingDialog.setOnDismissListener(null);
                }
                if (mView == null) {
                    BCLLog.e("mView == null");
                    wakeCallback.onError();
                    return;
                }
                mView.hiddenProgressDialog();
                wakeCallback.onSuccess();
            }

            @Override
            public void onError() {
                if (loadingDialog != null) {
                    loadingDialog.setOnDismissListener(null);
                }
                if (mView == null) {
                    BCLLog.e("mView == null");
                    wakeCallback.onError();
                    return;
                }
                mView.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_awaken_failed));
                wakeCallback.onError();
            }
        });
        PBMWakeManager.getInstance().wakeDevice(easyDevice);
    }

    @Override
    public void gridFilePlayTime(VideoSufaceView sufaceView, Calendar time) {
        // In sync mode the surface is ignored and every synced player follows the new time.
        if (isSyncPlaying) {
            syncCalendar = time;
            syncPlayWithCurrentPlayer();
        } else {
            if (sufaceView == null) {
                BCLLog.e("sufaceView == null");
                return;
            }
            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }

            if (playbackModelManager == null) {
                BCLLog.e("playbackModelManager == null");
                return;
            }

            TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
            if (player == null) {
                BCLLog.e("sufaceView == null");
                return;
            }

            int channelNum = player.getChannelNum();

            //检查当前通道
            Channel mChannel = playbackModelManager.getChannelWithChannelNum(channelNum);
            if (mChannel == null) {
                BCLLog.e("mChannel == null");
                return;
            }
            // The update timer is stopped and any running recording is ended before the position
            // changes.
            cancelUpdateTimer();

            if (player.getRecordStatus()) {
                stopRecord((VideoSufaceView) player.getSurfaceView(), false);
            }

            playbackModelManager.setStartTime(channelNum, time);
            refreshSeekBarLength(channelNum, time);

            String decryptKey = TDDataSDK.getInstance().getVideoDecryptWithType(2, mChannel.getStrId());

            boolean fileEnable = isPlayBackByFileEnable(deviceId, decryptKey);
            //开始跳转
            if (fileEnable && playbackModelManager.isRealStartPlayBack(channelNum)) {
                BCLLog.e("startPlayback", "playbackSeek");
                setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
                playbackSeek(channelNum, time);
            } else {
                BCLLog.e("startPlayback", "stopPlayerPlay");
                stopPlayerPlay(player);
                startPlayback(channelNum, time, false, false);
            }
        }
    }

}
