package com.dradatro.newplayback.presenter;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetCryDetectionCallBack;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetDynamicInspectionCallBack;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetPortCountCallback;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.GetAlarmEnableProvider;
import com.mobile.commonlibrary.common.bean.DownloadPic;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.manager.PBMNewPlaybackModelManager;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Presenter for the playback screen. It keeps the host, the file under the seek bar and the
 * selected timeline card, and feeds the view from the model manager and the device config
 * provider.
 */
public class PBMNewPlaybackPresenter implements PlaybackNewContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMNewPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    private String deviceId;
    private Host mHost;
    private TDHardPlayFile currentPlayFile;
    private TimeLineFileBean curSelectFileBean;
    private PBMNewPlaybackModelManager playbackModelManager;
    private PlaybackNewContract.PlaybackView mView;


    /**
     * Sets the seek bar to span the file that covers the play time, from its start to its stop in
     * milliseconds, and resets the position to 0. With no such file, currentPlayFile becomes null
     * and the bar is left as it was.
     */
    public void refreshSeekBarLength(int channelNum, Calendar current_Time) {
        currentPlayFile = playbackModelManager.getHaldFileByPlayTime(channelNum, current_Time);

        if (currentPlayFile != null) {
            long startCal = currentPlayFile.getCalendarStartTime().getTimeInMillis();
            long endCal = currentPlayFile.getCalendarStopTime().getTimeInMillis();
            mView.setSeekBarTotalLength(startCal, endCal);
            mView.setCurSeekBarValue(0);
        }

    }


    /**
     * refresh playback file list according to current play time
     *
     * @param isDataRouting 是否合路
     * @param current_Time play time
     */
    @Override
    public void refreshPlayBackFileList(final VideoSufaceView surfaceVIew, final boolean isDataRouting, final Calendar current_Time) {

        // Failing these checks returns without stopRefresh; only the date checks below and the
        // query callbacks stop the refresh.
        if (surfaceVIew == null) {
            return;
        }

        if (playbackModelManager == null) {
            return;
        }

        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceVIew);

        if (player == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        if (current_Time == null) {
            BCLLog.e("current_Time == null");
            return;
        }

        final boolean isFindFileByDay = playbackModelManager.isSearchFileByDay(player.getChannelNum());
        Calendar dataCatchTime = Calendar.getInstance();

        // Channels searched by day refresh only while data routing is on and the play time is
        // today; any other case stops the refresh and queries nothing.
        if (isFindFileByDay) {
            if (!isDataRouting) {
                //锁定的日历，停止刷新
                mView.stopRefresh();

                return;
            }

            dataCatchTime.setTimeInMillis(current_Time.getTimeInMillis());
            // Setting SECOND to -1 on a lenient Calendar rolls back to second 59 of the previous
            // minute, e.g. 10:15:20 becomes 10:14:59. At 00:00:xx it lands on the previous day, so
            // the today check fails and refresh stops.
            dataCatchTime.set(Calendar.SECOND, -1);

            if (!TimeUtils.isToday(dataCatchTime.getTime())) {
                //锁定的日历，停止刷新
                mView.stopRefresh();
                return;
            }
        }

        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();

        Calendar currentCalendar = mView.getCurrentCalendar();
        // Without data routing the window ends at the play time and runs backward; with it, the
        // window starts at the play time and runs forward. Days are compared by day of month only.
        if (!isDataRouting) {

            int currentClickedDayOfMonth = current_Time.get(Calendar.DAY_OF_MONTH);

            int currentPlayDayOfMonth = currentCalendar.get(Calendar.DAY_OF_MONTH);

            if (currentClickedDayOfMonth < currentPlayDayOfMonth) {
                //No data is loaded when the folding date is before the current date

                mView.stopRefresh();

                return;
            }

            //Search back 4H
            dataCatchTime.setTimeInMillis(current_Time.getTimeInMillis() - 60 * 1000 * 60 * 4);
            // Despite its name, this holds the day of month of the window start.
            int hourOfDay = dataCatchTime.get(Calendar.DAY_OF_MONTH);
            if (hourOfDay < currentPlayDayOfMonth) {

                String startcccc = TimeUtils.date2String(currentCalendar.getTime(), "yyyy-MM-dd");
                dataCatchTime.setTimeInMillis(TimeUtils.string2Millis(startcccc + " 00:00:00"));
            }

            startCal = dataCatchTime;
            endCal.setTimeInMillis(current_Time.getTimeInMillis());
        } else {
            int currentClickedDayOfMonth = current_Time.get(Calendar.DAY_OF_MONTH);

            int currentPlayDayOfMonth = currentCalendar.get(Calendar.DAY_OF_MONTH);

            if (currentClickedDayOfMonth > currentPlayDayOfMonth) {
                mView.stopRefresh();

                return;
            }

            startCal.setTimeInMillis(current_Time.getTimeInMillis());
            // Four hours forward. An end past the view's day is clamped to 23:59:59 of that day,
            // e.g. a start at 22:00 ends at 23:59:59 instead of 02:00 the next day.
            endCal.setTimeInMillis(current_Time.getTimeInMillis() + 60 * 1000 * 60 * 4);

            int dayOfDrag = endCal.get(Calendar.DAY_OF_MONTH);
            if (dayOfDrag > currentPlayDayOfMonth) {       //drag day error
                String endStr = TimeUtils.date2String(currentCalendar.getTime(), "yyyy-MM-dd");

                endCal.setTimeInMillis(TimeUtils.string2Millis(endStr + " 23:59:59"));
            }
        }

        playbackModelManager.findPlaybackFileList(player.getChannelNum(), startCal, endCal, current_Time, new TDSDKListener.TDFindPlaybackFileListCallback() {
            @Override
            public void onSuccess(List<TDHardPlayFile> hardPlayFiles, int type) {
                // The manager may be cleared while the query is in flight, so the callback checks
                // it again.
                if (playbackModelManager == null) {
                    return;
                }

                Channel channelBean = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());

                int currentSelectStorageType = channelBean.getStorageType();

                // A response for a storage type other than the one now selected on the channel is
                // dropped before stopRefresh, so only the query that matches the current type ends
                // the refresh.
                if (currentSelectStorageType != type) {
                    //当前选中的存储类型与查询回来的存储类型不符合，则直接放弃本次回调

                    return;
                }

                if (mView != null) {
                    mView.stopRefresh();
                }

                int channelAddr = player.getChannelNum();

                BCLLog.e("playbackModelManager:findPlaybackFileList:Success---" + channelAddr);

                BCLLog.a("[findPlaybackFileAndPlay]Query file onSuccess callback hardPlayFiles:" + hardPlayFiles + " type:" + type);

                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }


                // Same key as getPlayBackVideoFiles, so both read the same cache entry for this
                // channel and play time.
                String cacheHardPlayFileKey = getHardPlayFilesKey(channelAddr, current_Time);

                //从缓存中获取所有的时间轴信息
                List<TDHardPlayFile> cacheTimeLines = playbackModelManager.getAllHardPlayFiles(channelAddr, cacheHardPlayFileKey);

                // A missing cache entry is treated as an empty timeline.
                if (cacheTimeLines == null) {
                    cacheTimeLines = new ArrayList<>();
                }

                BCLLog.e("playbackModelManager:findPlaybackFileList:Success---" + "size" + hardPlayFiles.size());

                // For a by-day routed host that is not P2P, the cache is replaced by this result.
                // In every other case the new files are appended to the cached ones and
                // deduplicated, so repeated 4-hour queries build up one timeline for the key.
                if (hardPlayFiles != null && hardPlayFiles.size() > 0) {         //查询到该时间到回放文件

                    if (isDataRouting && isFindFileByDay) {
                        //需要合路，并且根据日历来查询
                        if (mHost.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
                            //非P2P模式
                            cacheTimeLines.clear();
                        }
                    }

                    //将新返回到数据直接添加进缓存
                    cacheTimeLines.addAll(hardPlayFiles);

                    List<TDHardPlayFile> tempHardPlayFiles = deduplicate(current_Time, cacheTimeLines, type);

                    //将数据文件直接放入到缓存中
                    playbackModelManager.putAllHardPlayFiles(channelAddr, cacheHardPlayFileKey, tempHardPlayFiles);

                    mView.updateTimeShaft(tempHardPlayFiles, current_Time);
                } else {
                    //先判断是否在合路
                    if (isDataRouting && isFindFileByDay) {
                        //需要合路，并且根据日历来查询
                        if (mHost.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
                            playbackModelManager.putAllHardPlayFiles(channelAddr, cacheHardPlayFileKey, hardPlayFiles);

                            refreshTimeShaft(hardPlayFiles, channelAddr, current_Time);
                        }
                    }
                }
            }


            @Override
            public void onError(int errorCode, int type) {
                if (playbackModelManager == null) {
                    return;
                }

                Channel channelBean = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());

                int currentSelectStorageType = channelBean.getStorageType();

                if (currentSelectStorageType != type) {
                    //当前选中的存储类型与查询回来的存储类型不符合，则直接放弃本次回调

                    return;
                }

                if (mView != null) {
                    mView.stopRefresh();
                }

                BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + errorCode);
            }
        });
    }

    @Override
    public void getSupportAlarmTypes(final VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);

        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        final Host host = getCurSelectedHost();

        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        final GetAlarmEnableProvider getAlarmEnableProvider = (GetAlarmEnableProvider) ARouter.getInstance().build("/torreza/alarmsetting/service/AlarmEnableProviderImpl").navigation();
        if (getAlarmEnableProvider == null) {
            BCLLog.e("getAlarmEnableProvider == null");
            return;
        }

        final TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);

        if (tdEasyDevice == null) {
            return;
        }

        // Each source subscribes on the computation scheduler, so the four device queries start
        // without waiting for each other.
        Observable<ArrayList<Integer>> observable1 = Observable.create(new ObservableOnSubscribe<ArrayList<Integer>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<Integer>> emitter) throws Exception {

                final ArrayList<Integer> alarmTypes = new ArrayList<Integer>();

                // 1: 低功耗状态
                if (tdEasyDevice.getDeviceWorkState() == 1) {
                    BCLLog.i("devicie work_state_low_power  user local CommonAbilityCash");
                    // 低功耗状态下，使用默认支持的报警
                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoMove.getValue());
                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoLost.getValue());
                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoShade.getValue());
                    alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());
                    emitter.onNext(alarmTypes);
                    emitter.onComplete();
                    return;
                }

                getAlarmEnableProvider.getAlarmEnableConfig(tdEasyDevice, host, player.getChannelNum(), new GetAlarmEnableCallback() {
                    @Override
                    public void OnGetAlarmEnableSuccess(List<Channel> channelList) {
                        List<AlarmEnable> hardwareSupportAlarmTypes = null;
                        for (int i = 0; i < channelList.size(); i++) {
                            Channel channel = channelList.get(i);
                            if (channel == null) continue;
                            if (channel.getiNum() == player.getChannelNum()) {
                                hardwareSupportAlarmTypes = channel.getLists();
                                break;
                            }
                        }

                        // No channel with this number gives an empty list rather than an error, so
                        // the zip still proceeds.
                        if (hardwareSupportAlarmTypes == null) {
                            emitter.onNext(alarmTypes);
                            emitter.onComplete();
                            return;
                        }

                        // When the host enables per-channel alarm types, entries with enable -1
                        // are dropped, and for IP cameras type 1 is dropped as well.
                        if (host.isChannelAlarmTypeEnable()) {
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while filtering.
                            for (Iterator<AlarmEnable> it = hardwareSupportAlarmTypes.iterator(); it.hasNext(); ) {
                                AlarmEnable enable = it.next();
                                if (enable.getEnable() == -1) {
                                    it.remove();
                                } else if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                                    if (enable.getType() == 1) //ipc报警不处理视频丢失
                                    {
                                        it.remove();
                                    }
                                }
                            }
                        }

                        // Only types 0 to 3 are mapped; null entries and other types are ignored.
                        for (int i = 0; i < hardwareSupportAlarmTypes.size(); i++) {
                            AlarmEnable enable = hardwareSupportAlarmTypes.get(i);
                            if (enable == null) continue;
                            if (enable.getType() == 0) {   //移动侦测
                                alarmTypes.add(TDEnumeration.RecordType.RecordVideoMove.getValue());
                            } else if (enable.getType() == 1) { //视频丢失
                                alarmTypes.add(TDEnumeration.RecordType.RecordVideoLost.getValue());
                            } else if (enable.getType() == 2) { //视频遮挡
                                alarmTypes.add(TDEnumeration.RecordType.RecordVideoShade.getValue());
                            } else if (enable.getType() == 3) {
                                alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue()); //综合报警
                            }
                        }
                        emitter.onNext(alarmTypes);
                        emitter.onComplete();
                    }

                    @Override
                    public void OnGetAlarmEnableFail(int errorCode) {
                        emitter.onNext(alarmTypes);
                        emitter.onComplete();
                    }
                });

            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> observable2 = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // A network video server counts as supporting alarm input without asking the
                // device.
                if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }

                getAlarmEnableProvider.getAlarmInCount(tdEasyDevice, new GetPortCountCallback() {
                    @Override
                    public void OnGetPortCountSuccess(int count) {
                        boolean bSupport = false;
                        if (count > 0) //有报警输入端口时支持
                        {
                            bSupport = true;
                        }
                        emitter.onNext(bSupport);
                        emitter.onComplete();
                    }

                    @Override
                    public void OnGetPortCountFail(int errorCode) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                });

            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> observable3 = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (emitter == null) {
                    BCLLog.e("emitter == null");
                    return;
                }

                if (host == null || getAlarmEnableProvider == null) {
                    BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }

                if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                    //IPC无逻辑的报警录像
                    emitter.onNext(false);
                    emitter.onComplete();

                    return;
                }

                getAlarmEnableProvider.getDynamicInspectionEnable(tdEasyDevice, new GetDynamicInspectionCallBack() {

                    @Override
                    public void onSuccess(boolean support) {
                        if (emitter != null) {
                            emitter.onNext(support);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> observable4 = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (emitter == null) {
                    BCLLog.e("emitter == null");
                    return;
                }

                if (host == null || getAlarmEnableProvider == null) {
                    BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }

                getAlarmEnableProvider.getCryDetectionEnable(tdEasyDevice, new GetCryDetectionCallBack() {

                    @Override
                    public void onSuccess(boolean isOpen) {
                        if (emitter != null) {
                            emitter.onNext(isOpen);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());


        // zip emits once, only after each of the four sources has emitted one value, so every
        // branch in them must call onNext. A path that only completes or never answers leaves the
        // view without alarm types. The result lists the channel types first, then alarm input
        // port, intelligent motion and cry detection, in that order, each added only when its flag
        // is true.
        Observable.zip(observable1, observable2, observable3, observable4, new Function4<ArrayList<Integer>, Boolean, Boolean, Boolean, ArrayList<Integer>>() {
            @Override
            public ArrayList<Integer> apply(ArrayList<Integer> getRealPlayBackAlarmTypesSuccess, Boolean getSupportAlarmSuccess, Boolean getSupportDynamicInspectionSuccess, Boolean getSupportIgnore) throws Exception {
                if (getRealPlayBackAlarmTypesSuccess == null) {
                    getRealPlayBackAlarmTypesSuccess = new ArrayList<Integer>();
                }

                if (getSupportAlarmSuccess) {
                    getRealPlayBackAlarmTypesSuccess.add(TDEnumeration.RecordType.RecordPort.getValue());
                }

                if (getSupportDynamicInspectionSuccess) {
                    getRealPlayBackAlarmTypesSuccess.add(TDEnumeration.RecordType.RecordIntelligentMotionAlarm.getValue());
                }

                if (getSupportIgnore) {
                    getRealPlayBackAlarmTypesSuccess.add(TDEnumeration.RecordType.RecordCryDetectionAlarm.getValue());
                }
                return getRealPlayBackAlarmTypesSuccess;
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<ArrayList<Integer>>() {
            @Override
            public void accept(ArrayList<Integer> strings) throws Exception {
                // Runs on the main thread because of observeOn. The view may have been cleared
                // while the queries ran.
                if (mView != null) {
                    mView.onRefreshAlarmTypes(strings);
                }
            }
        }).subscribe();
    }

    /**
     * cloud file playback error
     */
    @Override
    public void cloudFilePlaybackError(int playState, TDPlayer player, int channelNumber) {
        if (mView == null) {
            return;
        }

        if (player == null) {
            return;
        }

        if (playbackModelManager == null) {
            return;
        }

        // The fisheye play is stopped before the surface is marked as failed.
        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(false);
        }

        FrameLayout surfaceView = player.getSurfaceView();

        this.mView.setPlayState((VideoSufaceView) surfaceView, playState, BCLStringUtils.getString(com.dradatro.R.string.pbm_rpm_play_failed));

        BCLLog.a("[startPlayback]-Playback failed");

        // After the view shows the failure, the channel's play state is set to 0.
        this.setPlayVideoStateWithChannelNum(channelNumber, 0);
    }

    @Override
    public List<TDHardPlayFile> getPlayBackVideoFiles(int channelNum, Calendar currentCurrentTime) {
        if (playbackModelManager == null) {
            return null;
        }

        String key = getHardPlayFilesKey(channelNum, currentCurrentTime);

        return playbackModelManager.getAllHardPlayFiles(channelNum, key);
    }

    @Override
    public void updatePlayBackImage(final String imgPath) {
        // The delegate may call from a background thread, so the view is updated on the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.updatePlayFileImage(imgPath);
                }
            }
        });
    }

    @Override
    public void onResourceReady(DownloadPic resource) {
        if (mView != null) {
            mView.updatePlayFileImage(resource.getPath());
        }
    }

    /**
     * 请求录像截图
     */
    public void getImageName(Calendar current_Time, TDPlayer player) {
        if (player == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        // The stream type is passed as its decimal string.
        PBMPlaybackImageDownloadManager.getInstance().getImageNames(current_Time, player.getChannelNum(), player.getStreamType() + "");

    }

    /**
     * 保存当前选中的文件卡片
     */
    public void setCurrentSelectCardBean(TimeLineFileBean timeLineFileBean) {
        this.curSelectFileBean = timeLineFileBean;
    }

    public void onClickShowPorCard(boolean isShow, List<TimeLineFileBean> cardList) {
        if (mView == null) {
            return;
        }

        if (isShow) {
            // Depends on currentPlayFile set by refreshSeekBarLength. A card matches only when its
            // start and stop strings equal the file's exactly. With no match, the earlier
            // selection stays in curSelectFileBean and nothing is highlighted.
            if (cardList != null && cardList.size() > 0 && currentPlayFile != null) {
                mView.showPlaySeekBar();
                for (TimeLineFileBean list : cardList) {
                    if (currentPlayFile.getStrStartTime().equals(list.startFormat) && currentPlayFile.getStrStopTime().equals(list.endFormat)) {
                        curSelectFileBean = list;
                        mView.setSelectdGridFile(list.startFormat, list.endFormat);
                        return;
                    }
                }
            }

        } else {
            // Hiding clears the selection and passes empty strings to the view.
            curSelectFileBean = null;
            mView.setSelectdGridFile("", "");
        }
    }

    /**
     * 获取回放状态
     */
    public boolean getPlayBackState(VideoSufaceView surfaceView) {
        // Reports false when there is no manager or no player bound to the surface.
        if (playbackModelManager == null) {
            return false;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);

        if (player == null) {
            return false;
        }

        return player.getPlayBackStatus();
    }

    /**
     * One hour before the current time.
     */
    private Calendar getDefaultStartTime() {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.HOUR, -1);
        return instance;
    }

}
