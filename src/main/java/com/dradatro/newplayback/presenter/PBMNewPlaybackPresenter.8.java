package com.dradatro.newplayback.presenter;

import android.content.BroadcastReceiver;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.IranDateConvertUtil;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.bean.PlayState;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.manager.PBMNewPlaybackModelManager;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PBMNewPlaybackPresenter implements PlaybackNewContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider,
        WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMNewPlaybackModelManager.PlayBackModelManagerDelegate,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    private PBMNewPlaybackModelManager playbackModelManager;
    private PlaybackNewContract.PlaybackView mView;

    // The onPause and onResumePlay flag
    private boolean isOnResume = false;

    private Host mHost;
    private PlayState lastPlayState;
    /**
     * select the default streamType
     */
    private int selectStreamType;

    private String deviceId;
    /**
     * Sync play state
     */
    private boolean isSyncPlaying;
    /**
     * Deal with wifi change
     */
    private boolean isDealWifiChange;

    private CompositeDisposable mCompositeDisposable;
    private boolean mReLoginDev;

    private Disposable mGetRecordDaysWithChannelNoDisposable;
    private WeakNetworkStatisticalHandler netHandler;
    private WifiBroadcastReceiver wifiBroadcastReceiver;
    private Handler sHandler;
    private BroadcastReceiver mBroadcastReceiver;


    @Override
    public void getRecordDaysWithChannelNo(final VideoSufaceView currVideoSufaceView, final int year, final int month, final int day) {
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        // A surface with no player gives no query.
        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(currVideoSufaceView);
        if (player == null)
            return;
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        final int record_type = getRecordTypeBySurfaceView(currVideoSufaceView);
        int[] tempEDate = null;
        final int[] sDate;
        final int[] eDate;
        final int[] cDate;
        boolean iranTime = AppUtils.getIranTimeSwitch(mView.getContext());
        if (iranTime) {
            //这样就跨越了2个波斯日历,  以日历范围为准 | Those across two dates must be taken into consideration
            cDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.dateToIRANDate(year, month, day));
            sDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.iRANDateToDate(cDate[0], cDate[1], 1));
            eDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.iRANDateToDate(cDate[0], cDate[1], IranDateConvertUtil.getDayNumInIRANMonth(cDate[0], cDate[1])));
        } else {
            cDate = new int[3];
            // In Gregorian mode only year and month are set and eDate stays null, so a single
            // month query is made.
            sDate = new int[]{year, month};
            eDate = tempEDate;
        }


        final int currentChannelNo = player.getChannelNum();

        final Channel channel = playbackModelManager.getChannelWithChannelNum(currentChannelNo);
        // The previous request is disposed first, so a late result for an earlier month cannot
        // reach the view after a newer request.
        if (mGetRecordDaysWithChannelNoDisposable != null && (!mGetRecordDaysWithChannelNoDisposable.isDisposed())) {
            mGetRecordDaysWithChannelNoDisposable.dispose();
        }

        if (playbackModelManager.tdEasyDevice == null) {
            return;
        }

        //云存储,IPC单通道无需去获取录像日期 | Cloud storage and IPC single channel do not need to obtain the log date
        if (mHost != null) {
            if (mHost.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()
                    && mHost.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                return;
            }
        }
        mGetRecordDaysWithChannelNoDisposable = Observable.create(new ObservableOnSubscribe<List<RecordDaysInfo>>() {

            @Override
            public void subscribe(final ObservableEmitter<List<RecordDaysInfo>> emitter) throws Exception {
                playbackModelManager.getRecordDaysWithChannelNo(mHost, channel.getiNum(), player.getStreamType(), sDate[0], sDate[1], record_type, new TDSDKListener.TDGetRecordDaysCallBack() {
                    @Override
                    public void onError(int errorCode) {
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.pbm_find_record_fail)));
                    }

                    @Override
                    public void onSuccess(final List<RecordDaysInfo> startRecordDays) {
                        // The second query runs only when eDate is set, which happens only in
                        // Iran-date mode, and only when the calendar month spans two Gregorian
                        // months.
                        if (eDate != null && (sDate[0] != eDate[0] || sDate[1] != eDate[1]) && startRecordDays != null) {//跨了2个日期的情况
                            int[] finalTempCDate = cDate;
                            playbackModelManager.getRecordDaysWithChannelNo(mHost, channel.getiNum(), player.getStreamType(), eDate[0], eDate[1], record_type, new TDSDKListener.TDGetRecordDaysCallBack() {
                                @Override
                                public void onError(int errorCode) {
                                    emitter.onError(new Throwable(BCLStringUtils.getString(R.string.pbm_find_record_fail)));
                                }

                                @Override
                                public void onSuccess(final List<RecordDaysInfo> endRecordDaysList) {
                                    // If any piece is missing or malformed, only the start-month
                                    // result is emitted and the second month is dropped.
                                    if (sDate.length != 3 || eDate.length != 3 || endRecordDaysList == null
                                            || startRecordDays == null || startRecordDays.size() == 0 || endRecordDaysList.size() == 0
                                            || startRecordDays.get(0).dayList == null || endRecordDaysList.get(0).dayList == null) {
                                        emitter.onNext(startRecordDays);
                                        emitter.onComplete();
                                    } else {//对分开的2个的月数据进行合数据  | Combine data from two separate months
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.set(Calendar.YEAR, sDate[0]);
                                        // Calendar.MONTH counts from zero, so the one-based month
                                        // is shifted down by one before asking for the month
                                        // length.
                                        calendar.set(Calendar.MONTH, sDate[1] - 1);
                                        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                                        int[] startRecordDaysInfos = startRecordDays.get(0).dayList;
                                        int[] endRecordDaysyInfos = endRecordDaysList.get(0).dayList;

                                        // Number of days in the merged span: the rest of the start
                                        // month plus the days of the end month. For example,
                                        // starting on day 21 of a 31-day month and ending on day
                                        // 20 gives 31 - 21 + 1 + 20 = 31 entries.
                                        int length = maxDay - sDate[2] + 1 + eDate[2];
                                        int[] finalRecordDaysInfo = new int[length];

                                        int m = 0;
                                        // dayList is indexed from zero, so day sDate[2] sits at
                                        // index sDate[2] - 1. The m bound stops writes past the
                                        // merged array.
                                        for (int n = sDate[2] - 1; n < maxDay && m <= length - 1; n++, m++) {
                                            finalRecordDaysInfo[m] = startRecordDaysInfos[n];
                                        }
                                        for (int n = 0; n < eDate[2] && m <= length - 1; n++, m++) {
                                            finalRecordDaysInfo[m] = endRecordDaysyInfos[n];
                                        }
                                        RecordDaysInfo recordDaysInfo = new RecordDaysInfo();
                                        // The merged entry carries the Persian year and month, so
                                        // the view shows it as one Persian month.
                                        if (finalTempCDate != null) {
                                            recordDaysInfo.year = (finalTempCDate[0]);
                                            recordDaysInfo.month = (finalTempCDate[1]);
                                            recordDaysInfo.dayList = finalRecordDaysInfo;
                                            recordDaysInfo.recordDayCount = (length);
                                        }
                                        List<RecordDaysInfo> result = new ArrayList<>();
                                        result.add(recordDaysInfo);
                                        emitter.onNext(result);
                                        emitter.onComplete();
                                    }
                                }
                            });

                        } else {
                            BCLLog.d(startRecordDays.toString());
                            emitter.onNext(startRecordDays);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).retry(3).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnDispose(new Action() {
            @Override
            public void run() throws Exception {
                BCLLog.d("doOnDispose");
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }).doOnNext(new Consumer<List<RecordDaysInfo>>() {
            @Override
            public void accept(List<RecordDaysInfo> recordDaysInfoList) throws Exception {
                // The view may be gone by the time the result is delivered.
                if (mView == null)
                    return;
                if (recordDaysInfoList == null) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_find_record_fail));
                    return;
                }
                for (RecordDaysInfo info : recordDaysInfoList) {
                    mView.setMonthDaysHaveRecordFile(info);
                }
            }
        }).subscribe();
    }

    /**
     * 清除时间轴当前页面绘制的录像 <p>
     * clear the TimeShaft File List </p>
     *
     * @param currentChannelNo 当前通道号 <p> the current channelNo </p>
     */
    @Override
    public void clearTimeShaftFileList(int currentChannelNo) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // The cached list is cleared in place, so the manager's copy is emptied before the time
        // shaft is redrawn with no files.
        final TDPlayer player = playbackModelManager.getPlayerWithChannelNo(currentChannelNo);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        String key = getHardPlayFilesKey(currentChannelNo, mView.getCurrentCalendar());
        List<TDHardPlayFile> hardPlayFiles = playbackModelManager.getAllHardPlayFiles(currentChannelNo, key);
        if (hardPlayFiles != null && hardPlayFiles.size() != 0) {
            hardPlayFiles.clear();
        }
        refreshTimeShaft(null, currentChannelNo, playbackModelManager.getStartTime(currentChannelNo));
    }

    /**
     * ============ The Notify From View Start ============
     */

    @Override
    public void onResume(VideoSufaceView currVSView) {
        //添加ap模式下开始监听系统网路改变状态广播
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        // For AP sub-connections, when automatic Wi-Fi connection is unsupported on Android 10 or
        // later, the host is logged in through DDNS. Otherwise Wi-Fi changes are watched, which
        // needs location authority.
        if (mHost.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            if (!AppConfigUtil.getInstance().isSupportAutoConnectWifi()
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                loginDDNSHost();
            } else {
                if (WifiSupportUtil.applicationAuthority(mView.getContext())) {
                    registWifiBroad();
                    if (!WifiSupportUtil.isOpenWifi(mView.getContext())) {
                        mView.showNoWifiDialog();
                    }
                } else {
                    mView.showLocationDialog();
                }
            }
        }
        // On the first resume the flag is still false, so playback is not started here.
        if (isOnResume) {
            startPlayback();
            registerDeviceReceiver();
        }
        if (netHandler != null) {
            netHandler.start();
        }

    }

    /**
     * 开始播放 <p>
     * start playback </p>
     */
    private void startPlayback() {
        // The play state is created on demand so its group index can be read.
        if (lastPlayState == null) {
            initPlaystate();
        }
        if (mView != null) {
            startPlayBack(lastPlayState.getGroupIndex(), mView.getScreenCount(), true);
        }
    }

    @Override
    public void onPause(VideoSufaceView currVSView) {
        BCLLog.i("onPause");
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        // This is set on pause, so the next onResume knows it must restart playback and the device
        // receiver.
        isOnResume = true;
        if (isSyncPlaying) {
            openSyncPlay(false);
        }
        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(currVSView);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // Keeps the stream type of the paused player.
        selectStreamType = player.getStreamType();

        // close the sound after a short delay
        Disposable disposableTimer = Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (player != null) {
                    player.closeSound();
                }
            }
        });

        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposableTimer);
        }

        if (sHandler != null) {
            // Drops every pending message, including the delayed menu hide and the delayed restart
            // after a slide.
            sHandler.removeCallbacksAndMessages(null);
        }

        if (playbackModelManager != null && playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(false);
        }
        stopPlayback();
        if (netHandler != null) {
            netHandler.stop();
            // After pause the handler is cleared, so onResume starts it only if something
            // recreates it.
            netHandler = null;
        }
        cancelUpdateTimer();
        if (mBroadcastReceiver != null && mView != null) {
            mView.getContext().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

    }

    /**
     * 隐藏顶部悬浮按钮和底部功能按钮 <p>
     * hide the top float view and logo </p>
     */
    @Override
    public void hideHorMenusDelay() {
        // Removing first keeps a single pending hide, so each call restarts the 10-second
        // countdown. This requires sHandler to be set.
        sHandler.removeMessages(5);
        sHandler.sendEmptyMessageDelayed(5, 10000);
    }

    /**
     * 直接移动到指定单元格播放
     * move to the cell which has selected
     *
     * @param position 当前的位置 | the current postion
     */
    @Override
    public void cellDidSelected(int position) {
        if (mView == null)
            return;
        cm_cellMoveSelected(position);
        mView.hideChannelListView();
    }

    /**
     * 电子放大会自动调用切换选择通道
     * electronic enlargement will automatically switch selection channel
     *
     * @param position 当前的位置 | the Current position
     */
    @Override
    public void cm_cellMoveSelected(int position) {
        if (mView == null)
            return;
        if (lastPlayState == null) {
            BCLLog.e("lastPlayState == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        int paneCount = mView.getScreenCount();
        if (paneCount == 0) {
            return;
        }

        // Maps a flat position to a page and a pane. For example, with 4 panes, position 9 is
        // group 2, index 1.
        int index = position % paneCount;
        int groupIndex = position / paneCount;

        //如果是同一组通道的话就直接更换当前的单个播放
        List<TDPlayer> playerArray = playbackModelManager.getPlayerArray();
        // Within the current group playback is not restarted. Only the pane is selected.
        if (groupIndex == lastPlayState.getGroupIndex() && playerArray.size() > 0) {
            videoPanelClick(groupIndex, index);
            return;
        }
        if (isSyncPlaying) {
            openSyncPlay(false);
        }


        //如果正在播放鱼眼
        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(true);
        }
        mView.showTimeLineDefault();
        mView.updateChannelSelectedStateWithGroupIndex(groupIndex, paneCount, true);
        startPlayBack(groupIndex, paneCount, true);
        videoPanelClick(groupIndex, index);

    }

    private void videoPanelClick(int groupIndex, int index) {
        if (mView == null)
            return;

        // The simulated tap is made only for NetVideoServer hosts with limit reporting enabled.
        if (mHost != null && mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue() && getLimitReportEnable()) {
            VideoPanel videoPanel = mView.getVideoPanel(groupIndex, index);
            if (videoPanel != null) {
                videoPanel.performSingleTap();
            }
        }
    }

    @Override
    public void onClickBack() {
        cancelCheckFileRunnable();
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        isDealWifiChange = false;
        isSyncPlaying = false;
        mView.setSyncPlayStatus(false);
        stopPlayback();
        stopAutoTimer();

        // unregisterReceiver throws for a receiver that is not registered. Any exception here is
        // ignored so teardown goes on.
        try {
            if (mBroadcastReceiver != null) {
                mView.getContext().unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            }
            if (wifiBroadcastReceiver != null) {
                mView.getContext().unregisterReceiver(wifiBroadcastReceiver);
                wifiBroadcastReceiver = null;
            }
        } catch (Exception e) {

        }
        if (playbackModelManager != null) {
            // The device is destroyed with the current relogin flag, which is then reset for the
            // next session.
            playbackModelManager.destoryDevice(mReLoginDev);
        }

        mReLoginDev = false;
    }

    @Override
    public void screenDidSlip(int paneCount, List<VideoSufaceView> committedSurfViews, List<VideoSufaceView> earlySurfViews) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (sHandler == null) {
            return;
        }
        // Debounce. Each slide replaces the pending restart, so rapid slides restart playback
        // once, 500 ms after the last one, with the last pane count.
        sHandler.removeMessages(1);
        if (isSyncPlaying) {
            openSyncPlay(false);
        }
        stopPlayback();
        Message msg = sHandler.obtainMessage();
        msg.what = 1;
        msg.obj = paneCount;
        sHandler.sendMessageDelayed(msg, 500);
    }

    private void startPlaybackWithOritation(int channelRramSize) {
        // The argument is used as the group index. When the group has no channels, a dialog is
        // shown only for ALI connections.
        List<Channel> channelNos = getChannelNosWithGroupIndex(channelRramSize, mView.getScreenCount());
        if (channelNos == null || channelNos.size() == 0) {
            if (mHost != null) {
                if (mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                    showNotGetChannelDialog();
                }
            }
            return;
        }
        startPlayChannelsWithGroupIndex(channelRramSize, mView.getScreenCount(), 0);
    }


    @Override
    public boolean videoDecrypt(String decryPWD, VideoSufaceView surfView) {
        if (mView == null)
            return false;
        VideoSufaceView currSurfView = mView.getCurSelectedImageView();
        if (currSurfView == null) {
            return false;
        }
        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(currSurfView);
        if (player == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return false;
        }
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }

        final Calendar startTime = playbackModelManager.getStartTime(player.getChannelNum());
        if (startTime == null) {
            BCLLog.e("mStartTime == null");
            return false;
        }
        final Calendar endTime = Calendar.getInstance();
        //添加一个小时的容错率.
        //Add an hour of fault tolerance.
        endTime.add(Calendar.HOUR_OF_DAY, 1);
        //不需要重建player
        if (isPlayBackByFileEnable(deviceId, decryPWD)) {
            // Playback by file covers the whole calendar day of the start time, from its midnight
            // to the next midnight.
            Calendar startOfDay = Calendar.getInstance();
            startOfDay.setTime(startTime.getTime());
            startOfDay.set(Calendar.HOUR_OF_DAY, 0);
            startOfDay.set(Calendar.MINUTE, 0);
            startOfDay.set(Calendar.SECOND, 0);

            endTime.setTime(startTime.getTime());
            endTime.add(Calendar.DAY_OF_MONTH, 1);
            endTime.set(Calendar.HOUR_OF_DAY, 0);
            endTime.set(Calendar.MINUTE, 0);
            endTime.set(Calendar.SECOND, 0);
            // The last argument is the offset into the day in milliseconds. For example, a start
            // at 14:30:00 gives 52,200,000.
            player.playBackVideoDecryptByFile(startOfDay, endTime, startTime.getTimeInMillis() - startOfDay.getTimeInMillis(), decryPWD);
        } else {
            // With an ALI connection and a password longer than 8 characters, the player is
            // released and started again with the new password. Otherwise the key is changed on
            // the running playback.
            if (isShouldReCreatePlay(decryPWD)) {
                player.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                    @Override
                    public void onSuccess() {
                        player.startPlayback("", startTime, endTime, decryPWD);
                    }
                });
            } else {
                player.playBackVideoDecrypt(startTime, endTime, decryPWD);
            }
        }

        // The password is stored for this channel under type 2.
        TDDataSDK.getInstance().setVideoDecryptWithType(2, channel.getStrId(), decryPWD);

        FrameLayout frameLayout = player.getFrameLayout();
        if (frameLayout != null) {
            mView.setPlayState((VideoSufaceView) frameLayout, 1, "");
        }
        return true;
    }

    /**
     * 是否按文件回放
     * <p>
     * Whether the device plays back by file
     *
     * @param hostId     设备id | the device
     * @param decryptPsw 秘钥
     * @return 返回的情况 | the result
     */
    private boolean isPlayBackByFileEnable(String hostId, String decryptPsw) {
        if (TextUtils.isEmpty(hostId)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);

        // The same ALI and longer-than-8 rule forces by-time playback here, so it agrees with
        // isShouldReCreatePlay.
        if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (!TextUtils.isEmpty(decryptPsw) && decryptPsw.length() > 8) {
                return false;
            }
        }
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(hostId);
        // An unknown device never plays back by file.
        return device == null ? false : device.isPlayBackByFileEnable();
    }

    /**
     * 是否需要释放player重播一次.因为按时间返回的录像,就不需要重放了.只是换一个加密秘钥
     * <p>
     * Does it need to drop player broadcast again? If the log is returned by time, no replay.Just change another encryption key
     *
     * @param decryPWD 秘钥
     * @return 返回是否需要重新创建. | the result of recreation
     */
    private boolean isShouldReCreatePlay(String decryPWD) {
        if (mHost != null) {
            if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                if (!TextUtils.isEmpty(decryPWD) && decryPWD.length() > 8) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void connectAPWIFI() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        registWifiBroad();
        if (!WifiSupportUtil.isOpenWifi(mView.getContext())) {
            mView.showNoWifiDialog();
        }
    }
}
