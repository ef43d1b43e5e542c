package com.dradatro.newplayback.presenter;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.R;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.manager.PBMNewPlaybackModelManager;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the playback screen. It receives callbacks from the playback model manager and the
 * image download managers, and supplies speed and error data to the weak network handler.
 */
public class PBMNewPlaybackPresenter implements PlaybackNewContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMNewPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    public Map<Integer, Integer> retryCountMap;
    private Host mHost;
    private PlaybackNewContract.PlaybackView mView;

    private TDHardPlayFile currentPlayFile;
    private PBMNewPlaybackModelManager playbackModelManager;

    /**
     * Searches recordings within two hours either side of current_Time for a channel and shows the
     * result on its surface. Each guard returns early and only logs, so a missing view, channel,
     * manager, player or layout leaves the UI untouched.
     */
    private void searchPlaybackFileList(Host host, Channel channel, Calendar current_Time) {
        if (mHost == null) return;
        BCLLog.e("tyd--searchPlaybackFileList:" + TimeUtils.millis2String(current_Time.getTimeInMillis()));

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        VideoSufaceView currentSufaceView = mView.getCurSelectedImageView();
        TDPlayer currentPlayer = playbackModelManager.getPlayerWithSufaceView(currentSufaceView);
        if (currentSufaceView == null) {
            BCLLog.e("currentSufaceView == null");
            return;
        }
        if (currentPlayer == null) {
            BCLLog.e("currentPlayer == null");
            return;
        }

        boolean isCurrentPlayer = false;
        // UI text such as the "searching" state and caption is only written when the selected
        // view's player already shows this channel.
        if (currentPlayer.getChannelNum() == channel.getiNum()) {
            isCurrentPlayer = true;
        } else {
            isCurrentPlayer = false;
        }
        BCLLog.a("[searchPlaybackFileList]-Query video files host:" + host + " channel:" + channel + " time:" + current_Time);
        Calendar start_time = Calendar.getInstance();
        Calendar stop_time = Calendar.getInstance();
        // The window is 2 * 60 * 60 * 1000 = 7,200,000 ms on each side. For a current time of
        // 10:00 the search covers 08:00 to 12:00. The product fits in an int.
        start_time.setTimeInMillis(current_Time.getTimeInMillis() - 2 * 60 * 60 * 1000);
        stop_time.setTimeInMillis(current_Time.getTimeInMillis() + 2 * 60 * 60 * 1000);
        TDPlayer tdPlayer = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());
        if (tdPlayer == null) {
            BCLLog.e("player == null");
            return;
        }
        FrameLayout frameLayout = tdPlayer.getFrameLayout();
        if (frameLayout == null) {
            BCLLog.e("frameLayout == null");
            return;
        }
        // When recording is not enabled the channel is marked as not playing and no query is made.
        if (!playbackModelManager.getRecordEnable(channel)) {
            mView.setPlayState((VideoSufaceView) frameLayout, 5, BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
            mView.updateChannelPlayState(channel.getiNum(), false);
            mView.reloadUiStorageUnSupported();
            return;
        }

        if (isCurrentPlayer) {
            mView.setPlayState((VideoSufaceView) frameLayout, 5, BCLStringUtils.getString(R.string.pbm_device_videoplay_player_search_file));
        }

        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        if (isCurrentPlayer) {
            mView.setHostChannelCaption((VideoSufaceView) frameLayout, channel.getStrCaption());
        }


        //查询回放文件和回放
        int channelStorageType = channel.getStorageType();

        //查询设备是否在线
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // When the device is known and not online and the channel uses PLAY_BACK storage, the
        // timeline is cleared and playback stopped without querying. If the SDK has no device
        // object for this host, the query still goes ahead.
        if (easyDevice != null && easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue() && (channelStorageType == StorageType.PLAY_BACK.getValue())) {                //设备不在线，不查询数据
            refreshTimeShaft(null, channel.getiNum(), current_Time);
            stopPlayerPlay(tdPlayer);
            if (isCurrentPlayer) {
                mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
            }
            BCLLog.a("[findPlaybackFileAndPlay]device is not online " + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
            return;
        }

        // Only ALI and P2PPRO connections with PLAY_BACK storage start playback together with the
        // query. Every other case only loads the file list.
        if (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()) {
            if (channelStorageType == StorageType.PLAY_BACK.getValue()) {
                //查询回放文件并回放
                findPlaybackFileAndPlay(channel.getiNum(), start_time, stop_time, current_Time);
            } else {
                findPlaybackFileList(channel.getiNum(), start_time, stop_time, current_Time);
            }
        } else {
            findPlaybackFileList(channel.getiNum(), start_time, stop_time, current_Time);
        }
        if (isCurrentPlayer) {
            List<Channel> channels = new ArrayList<>();
            channels.add(channel);
            // Thumbnail download uses the whole calendar day of current_Time, not the ±2 hour
            // search window.
            String start_time1 = DateUtils.format(current_Time.getTime(), "yyyy-MM-dd") + " 00:00:00";
            String stop_time1 = DateUtils.format(current_Time.getTime(), "yyyy-MM-dd") + " 23:59:59";
            // The picture cache is cleared before the new day's list is requested, so images from
            // an earlier query are not shown for this one.
            DownloadImageManager.getInstance().clearDownloadPicCache();
            PBMPlaybackImageDownloadManager.getInstance().refreshListData(mHost, channels, -1, start_time1, stop_time1, true);
        }
    }

    /**
     * 查询回放文件并回放
     *
     * @param channelNo    查询通道号
     * @param start_time   开始时间
     * @param stop_time    结束时间
     * @param current_Time 当前时间
     */
    private void findPlaybackFileAndPlay(int channelNo, Calendar start_time, Calendar stop_time, Calendar current_Time) {
        BCLLog.e("playbackModelManager:" + "findPlaybackFileAndPlay" + channelNo + "---");
        BCLLog.a("[findPlaybackFileAndPlay]Query file channelNo:" + channelNo + " start_time:" + start_time + " stop_time:" + stop_time + " current_Time:" + current_Time);
        if (playbackModelManager == null || start_time == null || stop_time == null || current_Time == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;                    //有条件不满足不继续
        }
        // Resetting to 0 before the first attempt caps the retries. onError raises the count and
        // retries while it is at most 2, so one failing search makes at most three queries in
        // total.
        retryCountMap.put(channelNo, 0);                //重置重试次数
        BCLLog.e("playbackModelManager:" + "findPlaybackFileAndPlay:" + "---" + channelNo);
        // Playback is started before the file list query, so playing does not wait for the search
        // result.
        startPlayback(channelNo, current_Time, true, false);
        BCLLog.d("findPlaybackFileAndPlay:" + channelNo + "-----" + current_Time.getTimeInMillis());
        findPlaybackFileAndPlayRetry(channelNo, start_time, stop_time, current_Time);
    }

    /**
     * 更新时间轴UI
     */
    private void refreshTimeShaft(List<TDHardPlayFile> allHardPlayFiles, int channelNo, Calendar current_Time) {
        BCLLog.a("[refreshTimeShaft]-Refresh Timeline allHardPlayFiles.size:" + allHardPlayFiles + " channelNo:" + channelNo + " current_Time:" + current_Time);
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        if (player.getSurfaceView() == mView.getCurSelectedImageView()) {
            mView.updateTimeShaft(allHardPlayFiles, current_Time);
        }
    }

    /**
     * 查询回放文件列表
     *
     * @param channelNo    查询通道号
     * @param start_time   开始时间
     * @param stop_time    结束时间
     * @param current_Time 当前需要查询的时间
     */
    private void findPlaybackFileList(int channelNo, Calendar start_time, Calendar stop_time, Calendar current_Time) {
        BCLLog.e("playbackModelManager:" + "findPlaybackFileList" + ":---" + channelNo);
        BCLLog.a("[findPlaybackFileAndPlay]Query file channelNo:" + channelNo + " start_time:" + start_time + " stop_time:" + stop_time + " current_Time:" + current_Time);
        BCLLog.e("tyd---findPlaybackFileList:" + TimeUtils.millis2String(start_time.getTimeInMillis()) + " ,stop:" + TimeUtils.millis2String(stop_time.getTimeInMillis()));
        if (playbackModelManager == null || start_time == null || stop_time == null || current_Time == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;                    //有条件不满足不继续
        }
        // The retry counter is shared with findPlaybackFileAndPlay per channel and starts again at
        // 0 for each new search.
        retryCountMap.put(channelNo, 0);                //重置重试次数
        findPlayBackFileListRetry3(channelNo, start_time, stop_time, current_Time);
    }

    /**
     * 查询数据并重试
     */
    private void findPlaybackFileAndPlayRetry(final int channelNo, final Calendar start_time, final Calendar stop_time, final Calendar current_Time) {
        if (playbackModelManager == null || start_time == null || stop_time == null || current_Time == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;                    //有条件不满足不继续
        }
        // The day-search flag and cache key are taken before the async call, so the callback uses
        // the values from the time of the query.
        final boolean isDay = playbackModelManager.isSearchFileByDay(channelNo);
        final String starttime = getHardPlayFilesKey(channelNo, current_Time);
        playbackModelManager.findPlaybackFileList(channelNo, start_time, stop_time, current_Time, new TDSDKListener.TDFindPlaybackFileListCallback() {

            /**
             * 查询成功
             */
            @Override
            public void onSuccess(List<TDHardPlayFile> hardPlayFiles, int type) {
                if (playbackModelManager == null) {
                    return;
                }
                Channel channel = playbackModelManager.getChannelWithChannelNum(channelNo);
                // A response for a storage type other than the channel's current one is ignored,
                // so it cannot overwrite the timeline or cache of the active storage type.
                if (channel.getStorageType() != type) {
                    return;
                }
                BCLLog.e("playbackModelManager:" + "findPlaybackFileAndPlay" + ":success" + "---" + channelNo + "hardPlayFiles:" + hardPlayFiles.size());
                BCLLog.a("[findPlaybackFileAndPlay]Query file onSuccess callback hardPlayFiles:" + hardPlayFiles + " type:" + type);

                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                //已缓存的回放文件
                List<TDHardPlayFile> temp_hardPlayFiles = playbackModelManager.getAllHardPlayFiles(channelNo, starttime);
                if (temp_hardPlayFiles == null) {
                    temp_hardPlayFiles = new ArrayList<>();
                }
                if (hardPlayFiles != null && hardPlayFiles.size() > 0) {
                    // A day search replaces the cached list. Otherwise the new files are merged
                    // with the cached ones and then deduplicated before the timeline and cache are
                    // updated.
                    if (isDay) {//如果是日查询，需要清除全部数据
                        temp_hardPlayFiles.clear();
                    }
                    temp_hardPlayFiles.addAll(hardPlayFiles);
                    temp_hardPlayFiles = deduplicate(current_Time, temp_hardPlayFiles, type);
                    refreshTimeShaft(temp_hardPlayFiles, channelNo, current_Time);            //更新时间轴
                    playbackModelManager.putAllHardPlayFiles(channelNo, starttime, temp_hardPlayFiles);
                    //获取当前播放时间所在文件
                    currentPlayFile = playbackModelManager.getHaldFileByPlayTime(channelNo, current_Time);
                    if (currentPlayFile != null) {
                        long start_long = currentPlayFile.getCalendarStartTime().getTime().getTime();
                        long stop_long = currentPlayFile.getCalendarStopTime().getTime().getTime();
                        mView.setSeekBarTotalLength(start_long, stop_long);     //设置seekBar
                        mView.setSelectdGridFile(currentPlayFile.getStrStartTime(), currentPlayFile.getStrStopTime());     //设置选中文件seekBar
                    }
                    PBMPlaybackImageDownloadManager.getInstance().checkAlarmDownloadImage(channelNo, temp_hardPlayFiles);
                } else {
                    refreshTimeShaft(hardPlayFiles, channelNo, current_Time);//更新时间轴
                    TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
                    if (player == null) {
                        return;
                    }
                    stopPlayerPlay(player);
                    mView.setPlayState((VideoSufaceView) player.getSurfaceView(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(),
                            BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                    BCLLog.a("[findPlaybackFileAndPlay]Query file\n " + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                    setPlayVideoStateWithChannelNum(player.getChannelNum(), 0);
                    // The seek bar and completion state belong to the selected view, so they only
                    // change when the stopped player is that view.
                    if (player.getSurfaceView() == mView.getCurSelectedImageView()) {
                        mView.setPlayBackComplete(true);
                        //没有数据需要关闭播放进度条
                        mView.dismissPlaySeekBar();
                    }
                }
            }

            //查询失败
            @Override
            public void onError(int errorCode, int type) {
                if (playbackModelManager == null) {
                    return;
                }
                Channel channel = playbackModelManager.getChannelWithChannelNum(channelNo);
                if (channel.getStorageType() != type) {
                    return;
                }
                // A "no file" error is final and never retried. Every other error code counts
                // toward the retry limit.
                if (errorCode != TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                    //没查询到文件不需要重试
                    if (retryCountMap.containsKey(channelNo)) {
                        retryCountMap.put(channelNo, retryCountMap.get(channelNo) + 1);
                    } else {
                        retryCountMap.put(channelNo, 1);
                    }
                    if (retryCountMap.containsKey(channelNo) && retryCountMap.get(channelNo) <= 2) {
                        findPlaybackFileAndPlayRetry(channelNo, start_time, stop_time, current_Time);
                        return;
                    }
                }
                //已缓存的回放文件
                List<TDHardPlayFile> temp_hardPlayFiles = playbackModelManager.getAllHardPlayFiles(channelNo, starttime);
                if (temp_hardPlayFiles == null) {
                    temp_hardPlayFiles = new ArrayList<>();
                }
                // After the last failed attempt the timeline falls back to the cached files for
                // this key. For a "no file" error it is cleared again below with null.
                refreshTimeShaft(temp_hardPlayFiles, channelNo, current_Time);        //更新时间轴
                BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + errorCode);
                TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
                if (player == null) {
                    return;
                }
                player.stopPlayback();
                FrameLayout frameLayout = player.getFrameLayout();
                if (frameLayout == null) {
                    return;
                }
                BCLLog.e("playbackModelManager:" + "findPlaybackFileAndPlay" + ":Error" + "---" + channelNo);
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                BCLLog.e("saearch errorCode=" + errorCode);
                // Error codes other than these four leave the surface's play state as it was.
                if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue()) {
                    mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                    BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                    refreshTimeShaft(null, channelNo, current_Time);        //更新时间轴
                    mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(),
                            BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                    BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue()) {
                    mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                    BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue()) {
                    mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                    BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                }
            }
        });
    }

}
