package com.dradatro.newplayback.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.calendar.RecordTypeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.MD5Utils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.bean.PlayState;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.manager.PBMNewPlaybackModelManager;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.utils.PBMWakeManager;
import com.dradatro.utils.PMLocalConfigUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class PBMNewPlaybackPresenter implements PlaybackNewContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider,
        WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMNewPlaybackModelManager.PlayBackModelManagerDelegate,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    public Map<Integer, Integer> videoPlayError;

    private PlaybackNewContract.PlaybackView mView;
    private PBMNewPlaybackModelManager playbackModelManager;
    private Host mHost;
    private String deviceId;
    private Context mContext;
    private PlayState lastPlayState;
    private boolean mReLoginDev = false;
    private Timer autoTimer;
    private TimerTask autoTask;
    private boolean stepState;
    private TDHardPlayFile currentPlayFile;
    private String strSSID;
    private String strAPPwd;
    private HashMap<Integer, Integer> videoRateIndexMap;
    private int defaultVideoRateIndex = 4;
    private Disposable mGetRecordDaysWithChannelNoDisposable;
    private Map<Integer, HashMap<String, RecordDaysInfo>> mRecordMonthArrays = new HashMap<>();
    private WeakNetworkStatisticalHandler netHandler;
    private Handler sHandler;
    private Disposable disposable;
    private TimeLineFileBean curSelectFileBean;
    private boolean isDealWifiChange;
    private CompositeDisposable mCompositeDisposable;
    private int mCurrentDecoderType;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Detach releases view and context references, wake and keep-alive, timers, pending handler
     * messages and subscriptions.
     */
    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }

        if (mContext != null) {
            mContext = null;
        }

        PBMWakeManager.getInstance().stopWakeDevice();
        PBMWakeManager.getInstance().stopKeepLive();

        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }

        if (autoTask != null) {
            autoTask.cancel();
            autoTask = null;
        }

        if (mRecordMonthArrays != null) {
            mRecordMonthArrays.clear();
            mRecordMonthArrays = null;
        }

        // Providers are unset before the queue is cleared, so the handler no longer refers back to
        // this presenter.
        if (netHandler != null) {
            netHandler.setNetworkSpeedProvider(null);
            netHandler.setVideoPlayErrorProvider(null);
            // 清空消息队列
            netHandler.removeCallbacksAndMessages(null);
            netHandler = null;
        }

        cancelCheckFileRunnable();
        cancelUpdateTimer();

        if (mGetRecordDaysWithChannelNoDisposable != null && !mGetRecordDaysWithChannelNoDisposable.isDisposed()) {
            mGetRecordDaysWithChannelNoDisposable.dispose();
        }

        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(null);
            sHandler = null;
        }

        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }

        currentPlayFile = null;
        curSelectFileBean = null;

        RecordTypeUtils.clearRecordTypes();

        // The shared image download manager is detached last, after this presenter's own state has
        // been cleared.
        PBMPlaybackImageDownloadManager.getInstance().onDetach();
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void initWithDeviceId(String deviceId, int channelNumber, GroupChannel groupChannel, boolean isLogining) {
        BCLLog.a("[initWithDeviceId]-Initialize device information"
                + " hostId:" + deviceId
                + " channelNumber:" + channelNumber
                + " groupChannel:" + groupChannel);

        if (mView == null) {
            BCLLog.e( "mView == null");
            return;
        }

        clearVideoPlayErrorMap();

        netHandler = new WeakNetworkStatisticalHandler();
        netHandler.setNetworkSpeedProvider(this);
        netHandler.setVideoPlayErrorProvider(this);

        // With no device id, the host and channel come from the group channel. A non-empty
        // deviceId always wins over the group channel.
        if (TextUtils.isEmpty(deviceId) && groupChannel != null) {
            deviceId = groupChannel.getHost_id();
            channelNumber = groupChannel.getChannel_no();
        }

        mHost = TDDataSDK.getInstance().getHostById(deviceId);
        // An unknown host ends setup here. The net handler has already been created, but the model
        // manager has not.
        if (mHost == null) {
            return;
        }

        // The stored id is taken from the host record, not from the argument.
        this.deviceId = mHost.getStrId();

        playbackModelManager = new PBMNewPlaybackModelManager();
        playbackModelManager.init(mHost, this.deviceId, groupChannel);
        playbackModelManager.setDelegate(this);

        PBMPlaybackImageDownloadManager.getInstance().init(mHost, this.deviceId, mContext);
        PBMPlaybackImageDownloadManager.getInstance().setDelegate(this);

        // 检查设备是否为单孔
        VideoSufaceView selectedImageView = mView.getCurSelectedImageView();
        checkDeviceOneHoleEnable(selectedImageView);

        // A channel number of -1 is replaced by the first channel in the list, if there is one.
        channelNumber = setChannelNum(channelNumber);

        // In AP mode the hotspot SSID comes from the host's QR code, and the password is derived
        // from that SSID.
        if (mHost.getiSubConnType() == SubConnType.AP.getValue()) {
            strSSID = mHost.getStrQrcode();
            strAPPwd = MD5Utils.getWifiPwd(strSSID);

            VideoSufaceView view = mView.getCurSelectedImageView();
            if (view != null) {
                /**
                 * AP模式下提示连接设备热点
                 */
                mView.setPlayState(view, 5, BCLStringUtils.getString(R.string.pbm_wifi_state_connect_hot_spot));
            }

            isDealWifiChange = false;
        }

        registerDeviceReceiver();

        DownloadImageManager.getInstance().setDownloadDelegate(this);

        // The cloud playback view is shown only when cloud storage can be bought or the cloud
        // network error option is on. Otherwise the channel is fixed to local playback.
        if (PayCloudUtils.isDeviceSupportCloudDiscardBuy(mHost, false)
                || PayParamUtils.isEnableCloudNetWorkError()) {

            int storageType = getPlayBackType(channelNumber);

            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());

            // Cloud storage is forced when the device is not being logged in, when its work state
            // is 2, or when its logon status is anything but online. Otherwise the channel's own
            // storage type is kept.
            if (!isLogining
                    || (easyDevice != null
                    && (easyDevice.getDeviceWorkState() == 2
                    || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()))
            ) {
                storageType = StorageType.CLOUD_PLAY.getValue();
            }

            mView.showCloudPlayBackView(true, storageType);

            playbackModelManager.setStorageType(channelNumber, storageType);
        } else {
            mView.showCloudPlayBackView(false, StorageType.PLAY_BACK.getValue());

            playbackModelManager.setStorageType(channelNumber, StorageType.PLAY_BACK.getValue());
        }

        refreshDownloadBtnVisible(channelNumber);

        // In AP mode the channel manager is not shown and no channel starts automatically.
        if (mHost.getiSubConnType() != SubConnType.AP.getValue()) {
            mView.updateChannelManager(playbackModelManager.channelList);
        }

        if (mHost.getiSubConnType() != SubConnType.AP.getValue()) {

            int groupIndex = playbackModelManager.getChannelIndexWithChannelNo(channelNumber);
            if (groupIndex == -1) {
                BCLLog.e("groupIndex == -1");
                return;
            }

            List<VideoSufaceView> views = mView.getImageViewsWithIndex(groupIndex);

            if (views == null || views.isEmpty()) {
                BCLLog.e("views==null || views.isEmpty()");
                return;
            }

            // The number is still -1 only when no channel could be chosen. In that case nothing is
            // auto-started.
            if (channelNumber != -1) {
                // 保存当前播放状态
                saveCurPlayStateToUserDefault(groupIndex, 1, 0, 1);

                startPlaybackChannel(groupIndex, channelNumber, views.get(0), 0);
            }
        }

        setVideoRateWithChannelNum(channelNumber, defaultVideoRateIndex);

        mCurrentDecoderType = PMLocalConfigUtil.getCurrentDecoderType(mView.getContext());
    }

    /**
     * 注册广播
     */
    private void registerDeviceReceiver() {
        if (mView != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
            // On Android 13 and later, a receiver for non-system broadcasts has to be registered
            // with an export flag. RECEIVER_EXPORTED lets other apps deliver DEVICE_MESSAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // 添加参数 RECEIVER_EXPORTED 指定receiver可以接收其他应用发送的消息
                mView.getContext().registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                mView.getContext().registerReceiver(mBroadcastReceiver, filter);
            }
        }
    }

    private int setChannelNum(int channelNumber) {
        // The number stays -1 if the channel list is null or empty, or if its first entry is null.
        if (channelNumber == -1 && playbackModelManager.channelList != null && !playbackModelManager.channelList.isEmpty()) {
            Channel channel = playbackModelManager.channelList.get(0);
            if (channel != null) {
                channelNumber = channel.getiNum();
            }
        }
        return channelNumber;
    }

    /**
     * With a null map the speed index is not stored.
     */
    public void setVideoRateWithChannelNum(int key, int value) {
        if (videoRateIndexMap == null) {
            return;
        }
        videoRateIndexMap.put(key, value);

        BCLLog.a("[setVideoRateWithChannelNum]-Add fast-forward channel marker"
                + " videoRateIndexMap:" + videoRateIndexMap);
    }

    /**
     * Returns the stored speed index for the channel, or defaultVideoRateIndex (4) when the map is
     * null or the channel has no entry.
     */
    public int getVideoRateWithChannelNum(int channelNum) {
        if (videoRateIndexMap == null) {
            return defaultVideoRateIndex;
        }

        Integer value = videoRateIndexMap.get(channelNum);
        if (value == null) {
            return defaultVideoRateIndex;
        }

        BCLLog.a("[getVideoRateWithChannelNum]-Get the current speed value:" + value);

        return value;
    }

    /**
     * 获取通道的存储类型
     */
    private int getPlayBackType(int channelNumber) {
        Channel curChanel = playbackModelManager.getChannelWithChannelNum(channelNumber);

        if (curChanel == null) {
            return StorageType.PLAY_BACK.getValue();
        }

        return curChanel.getStorageType();
    }

    /**
     * Default state: the first group, stream type 0, and a single group and last count.
     */
    private void initPlaystate() {
        lastPlayState = new PlayState();
        lastPlayState.setDeviceId(deviceId);
        lastPlayState.setGroupIndex(0);
        lastPlayState.setStreamType(0);
        lastPlayState.setGroupCount(1);
        lastPlayState.setLastCount(1);
    }


    /**
     * The map is created on first use. The counters for 1009 and 1005 are set to zero rather than
     * removed, so the keys are always present.
     */
    private void clearVideoPlayErrorMap() {
        if (videoPlayError == null) {
            videoPlayError = new HashMap<>();
        }

        videoPlayError.put(1009, 0);
        videoPlayError.put(1005, 0);
    }

    @Override
    public void checkDeviceOneHoleEnable(VideoSufaceView selectedImageView) {
        // 保证mView都存在, 不然后续都有影响
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (selectedImageView == null) {
            return;
        }

        if (playbackModelManager == null) {
            return;
        }

        // A failed one-hole check marks the device for re-login, shows progress, and listens for
        // the device message broadcast.
        if (!playbackModelManager.checkDeviceOneHoleEnable()) {
            // 单孔重新登录
            mReLoginDev = true;
            mView.showMyProgressDialog();

            // 注册广播
            registerDeviceReceiver();
        }
    }


    /**
     * Builds root + yyyyMMdd + "/" + deviceId + "/" + channelNo + "/" + imgName + ".jpg". For
     * channel 3 and name "a" this ends in "/3/a.jpg".
     */
    public String getImageNamePath(String imgName, Calendar calendar) {
        // A null calendar means today's date.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        Channel channel = this.getCurSelectedChannel();
        // Returns an empty string when no channel is selected.
        if (channel == null) {
            return "";
        }

        int channelNo = channel.getiNum();
        String strTime = TimeUtils.date2String(calendar.getTime(), "yyyyMMdd");

        // The date is appended directly to this root, so the root must already end with a
        // separator.
        String rootFile = AppMacro.PLAYBACK_IMAGE_PATH;

        // 缩略图路径: 根目录/日期/设备ID/通道号/文件名.jpg
        String imagePath = rootFile
                + strTime
                + "/" + deviceId
                + "/" + channelNo
                + "/" + imgName + ".jpg";

        return imagePath;
    }


    public static int getCurrentDecoderType(Context context) {
        // Reads "decoderType" from the local sandbox and returns 1 when it has never been stored.
        return TDLocalSandboxManage.getInstance("decoderType").getInt("decoderType", 1);
    }

    private void startPlayback(int channelNo, Calendar selectTime, boolean isSetTimerUpdate) {
        startPlayback(channelNo, selectTime, false, isSetTimerUpdate);
    }

    private void startPlayback(int channelNo, Calendar selectTime, boolean isForceStartPlay, boolean isSetTimerUpdate) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (selectTime == null) {
            BCLLog.e("startTime == null");
            return;
        }

        BCLLog.a("[startPlayback]-Playback starts after the player is created and associated channelNumber: " + channelNo + " startTime:" + selectTime + " isForceStartPlay:" + isForceStartPlay);

        Calendar endTime = Calendar.getInstance();
        endTime.setTime(selectTime.getTime());
        // The playback window requested from the SDK ends two hours after the selected start, so a
        // selected time of 10:30 requests 10:30 to 12:30.
        endTime.add(Calendar.HOUR_OF_DAY, 2);

        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);

        if (playbackModelManager == null || player == null) {
            BCLLog.e("playbackModelManager == null || playbackModelManager.getCurrentPlayer() == null");
            return;
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            return;
        }

        FrameLayout surfaceContainer = player.getSurfaceView();

        if (surfaceContainer == null) {
            return;
        }

        getFishEyeModeEnable(player.getDeviceId(), channel, true);
        mView.setHostChannelCaption((VideoSufaceView) surfaceContainer, channel.getStrCaption());

        // 检查是否是当前播放的player
        boolean checkIsCurrentPlayer = checkIsCurrentPlayer(player.getPlayerId());

        // Connection percentage is shown for the current player, or for every player when more
        // than one screen is visible.
        if (checkIsCurrentPlayer || mView.getScreenCount() > 1) {
            // 显示视频连接百分比
            player.setShowConnectProgress(true);

            player.setConnectProgressListener(new TDSDKListener.TDConnectProgressCallBack() {
                @Override
                public void onProgressChange(final int progress, int retyNum) {
                    if (player == null) {
                        return;
                    }

                    if (mView != null) {
                        int playState = mView.getPlayState((VideoSufaceView) surfaceContainer);
                        // The percentage text only overwrites play states 0 and 1, so other states
                        // already on the view are kept.
                        if (playState == 0 || playState == 1) {
                            String strRetryNum = BCLStringUtils.format(BCLStringUtils.getString(R.string.pbm_re_play_times), retyNum);
                            String strText = BCLStringUtils.getString(R.string.pbm_stream_trans_tips);
                            // A retry produces text like "retry text, tips 45%". A first attempt
                            // shows only "tips 45%".
                            if (retyNum > 0) {
                                mView.setPlayState((VideoSufaceView) surfaceContainer, 1, BCLStringUtils.format("%s,%s %d%%", strRetryNum, strText, progress));
                            } else {
                                mView.setPlayState((VideoSufaceView) surfaceContainer, 1, BCLStringUtils.format("%s %d%%", strText, progress));
                            }

                            BCLLog.a("[startPlayback]-Video connection callback" + BCLStringUtils.format("%s,%s %d%%", strRetryNum, strText, Integer.valueOf(progress)));
                        }
                    }
                }
            });
        }

        int playbackStatus = playbackModelManager.startPlayback(player.getChannelNum(), selectTime, endTime, isForceStartPlay);

        // Status 0 means playback started. Any other value marks the view as failed and sets the
        // button state back to 0.
        if (playbackStatus == 0) {
            mView.setPlayState((VideoSufaceView) surfaceContainer, playbackStatus, "");
            stepState = true;

            // 显示按钮
            setPlayVideoStateWithChannelNum(channelNo, 1);

            // The timeline refresh and audio focus apply only to the currently selected player.
            if (checkIsCurrentPlayer(player.getPlayerId())) {
                // The timeline is rebuilt only when the caller asks for it. The seek-retry path
                // passes false.
                if (isSetTimerUpdate) {
                    // 取时间线数据刷新
                    String str = getHardPlayFilesKey(channelNo, selectTime);
                    List<TDHardPlayFile> allList = playbackModelManager.getAllHardPlayFiles(channelNo, str);
                    // 前端刷新时间轴
                    this.refreshTimeShaft(allList, channelNo, selectTime);
                }

                player.audioFocus();
            }

            BCLLog.a("[startPlayback]-Start playback");

            // Fisheye playback follows the result: it is started on success and stopped on
            // failure.
            if (playbackModelManager.isPlayFishEey()) {
                doFishEyeRealPlay();
            }
        } else {

            if (playbackModelManager.isPlayFishEey()) {
                stopFishEyeRealPlay(false);
            }

            mView.setPlayState((VideoSufaceView) surfaceContainer, playbackStatus, BCLStringUtils.getString(R.string.pbm_rpm_play_failed));

            BCLLog.a("[startPlayback]-Playback failed");
            // 显示按钮
            setPlayVideoStateWithChannelNum(channelNo, 0);
        }
    }

    private void playbackSeek(int channel, Calendar calendar) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModel == null || playbackModel.mPlayer == null");
            return;
        }

        Channel selected = getCurSelectedChannel();
        // The menu button is disabled only when the seek is on the selected channel.
        if (selected != null && channel == selected.getiNum()) {
            mView.setMenuBtnState(false);
        }

        int seekStatus = playbackModelManager.playbackSeek(channel, calendar);

        // A failed seek stops the player and starts playback again at the seek time, without a
        // forced start or a timeline refresh.
        if (seekStatus != 0) {
            // seek 失败 重启播放
            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channel);
            stopPlayerPlay(player);

            this.startPlayback(channel, calendar, false, false);
        }
    }

    /**
     * 启动定时器 每秒刷新播放进度
     */
    private void startUpdateProgressTimer(int delay) {
        // 防止重复定时
        if (disposable != null) {
            return;
        }

        // Each player gets the all-day playback flag before the first tick, so progress updates
        // use it from the start.
        setSupportRealTimePosAbility();

        // The first tick comes after delay seconds, then one tick every second. Ticks are handled
        // on a computation thread, not the main thread.
        disposable = Observable.interval(delay, 1, TimeUnit.SECONDS)
                .observeOn(Schedulers.computation())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        List<TDPlayer> arr = playbackModelManager.getPlayerArray();
                        if (arr == null) {
                            return;
                        }

                        for (TDPlayer object : arr) {
                            if (object == null) {
                                continue;
                            }

                            TDPlayer player = object;

                            // Players that are not currently playing back get no progress update.
                            if (!player.getPlayBackStatus()) {
                                continue;
                            }

                            onUpdateProgressTimer(player.getPlayerId(), checkIsCurrentPlayer(player.getPlayerId()));

                            BCLLog.d("onUpdateProgressTimer:" + System.currentTimeMillis());
                        }
                    }
                });
    }


    /**
     * 根据设备能力设置播放器是否支持阿里云全天回放
     */
    private void setSupportRealTimePosAbility() {
        // The all-day flag is set only for ALI connections with a known easy device. Every other
        // case leaves the players unchanged.
        if (mHost == null) {
            return;
        }

        if (mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (easyDevice == null) {
            return;
        }

        boolean supportAliPlayback4Full = easyDevice.getSupportAliPlayback4Full();

        if (playbackModelManager == null) {
            return;
        }

        List<TDPlayer> arr = playbackModelManager.getPlayerArray();
        if (arr == null) {
            return;
        }

        for (TDPlayer object : arr) {
            if (object == null) {
                continue;
            }

            TDPlayer player = object;

            // 设置播放器是否支持阿里云全天回放
            player.setSupportAliPlayback4Full(supportAliPlayback4Full);
        }
    }


    /**
     * 当前设备是否支持阿里云全天回放能力
     *
     * @return true: 支持、false: 不支持
     */
    private boolean isDeviceSupportAliPlayback4Full() {
        // Uses the same checks as setSupportRealTimePosAbility and returns false whenever one of
        // them fails.
        if (mHost == null) {
            return false;
        }

        if (mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            return false;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (easyDevice == null) {
            return false;
        }

        return easyDevice.getSupportAliPlayback4Full();
    }

}
