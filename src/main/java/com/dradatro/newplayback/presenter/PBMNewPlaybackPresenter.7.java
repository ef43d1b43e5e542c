package com.dradatro.newplayback.presenter;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.manager.PBMNewPlaybackModelManager;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Presenter for the playback screen. It routes play, pause and seek requests to players found by
 * surface view or channel number, and pushes the results to the view.
 */
public class PBMNewPlaybackPresenter implements PlaybackNewContract.PlaybackPresenter,
        WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMNewPlaybackModelManager.PlayBackModelManagerDelegate,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {


    // View
    private PlaybackNewContract.PlaybackView mView;

    //当前选中的设备
    private Host mHost;

    // 默认播放速度
    private int defaultVideoRateIndex = 4;

    //存入message携带的数据
    private String keyMessCalendar = "calendar";
    /**
     * Keys of the map that rePlayBack posts as message 6 and checkTimeFileList reads back.
     */
    private String keyMessPlayerId = "playerId";

    private String deviceId;
    // 当前正在播放或者是正在暂停的文件
    private TDHardPlayFile currentPlayFile;

    // 同步播放
    private boolean isSyncPlaying;
    // 同步时是否需要修改日期
    private boolean isSyncChangeDay;

    /**
     * Set to true only after a successful pause in playOrPause.
     */
    private boolean stepState;

    //播放器管理类
    private PBMNewPlaybackModelManager playbackModelManager;

    private Calendar syncCalendar;

    private Handler sHandler;

    /**
     * In sync mode the action applies to every selected view. Otherwise it applies only to the
     * view passed in. In both cases only the passed-in view (matched by id) drives toasts and
     * button state.
     */
    @Override
    public void playOrPause(VideoSufaceView sufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        BCLLog.a("[playOrPause]-Click the pause play button");
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        List<VideoSufaceView> selectViews;
        if (isSyncPlaying) {
            selectViews = mView.getCurSelectedImageViews();
        } else {
            selectViews = new ArrayList<>();
            selectViews.add(sufaceView);
        }

        // In sync mode the view may return null or an empty list, and then nothing happens.
        if (selectViews == null || selectViews.isEmpty()) {
            BCLLog.e("playOrPause view == null || view.isEmpty");
            return;
        }
        for (int i = 0; i < selectViews.size(); i++) {
            if (selectViews.get(i) != null) {
                TDPlayer player = playbackModelManager.getPlayerWithSufaceView(selectViews.get(i));
                if (player == null) {
                    continue;
                }
                Channel curChannel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
                if (curChannel == null) {
                    continue;
                }
                //停止录像
                if (player.getRecordStatus()) {
                    stopRecord(selectViews.get(i),false);
                }
                // 判断是否在快进
                if (getVideoRateWithChannelNum(player.getChannelNum()) != 4) {
                    int error = player.playBackFastForward(1);
                    player.resumeVideoPlayback();
                    // Other synced views change their player state silently. Only the clicked view
                    // updates the controls.
                    if (selectViews.get(i).getId() == sufaceView.getId()) {
                        if (error != 0) {
                            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_start_playback_failed));
                            mView.setBackwardBtnEnable(true);
                            mView.setForwardBtnEnable(true);
                            BCLLog.a("[playOrPause]-Failed to start playback ret:" + error);
                        } else {
                            setVideoRateWithChannelNum(player.getChannelNum(), 4);
                            mView.setVideoPlayState(true);
                            mView.setBackwardBtnEnable(true);
                            mView.setForwardBtnEnable(true);
                            setPlayVideoStateWithChannelNum(player.getChannelNum(), 1);
                        }
                    }
                } else {
                    // On a successful pause the channel state becomes 2 and the controls are
                    // disabled. On a successful resume it becomes 1.
                    if (player.getPlayBackStatus()) {
                        if (player.pausePlayback() != 0) {
                            if (selectViews.get(i).getId() == sufaceView.getId()) {
                                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_pause_error));
                                mView.setBackwardBtnEnable(true);
                                mView.setForwardBtnEnable(true);
                            }
                        } else {
                            setVideoRateWithChannelNum(player.getChannelNum(), 4);
                            if (selectViews.get(i).getId() == sufaceView.getId()) {
                                mView.setVideoPlayState(false);
                                mView.setBackwardBtnEnable(false);
                                mView.setForwardBtnEnable(false);
                            }
                            stepState = true;
                            setPlayVideoStateWithChannelNum(player.getChannelNum(), 2);
                        }
                    } else {
                        //开始播放
                        player.playBackFastForward(1);
                        int error = player.resumePlayback();
                        if (error != 0) {
                            if (selectViews.get(i).getId() == sufaceView.getId()) {
                                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_start_playback_failed));
                                mView.setBackwardBtnEnable(true);
                                mView.setForwardBtnEnable(true);
                            }
                        } else {
                            setVideoRateWithChannelNum(player.getChannelNum(), 4);
                            if (selectViews.get(i).getId() == sufaceView.getId()) {
                                mView.setVideoPlayState(true);
                                mView.setBackwardBtnEnable(true);
                                mView.setForwardBtnEnable(true);
                            }
                            setPlayVideoStateWithChannelNum(player.getChannelNum(), 1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void timeShaftMoved(VideoSufaceView sufaceView,
                               Calendar time, boolean isDir) {
        if (time == null) {
            BCLLog.e("time == null");
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        // Kept even when no player matches the view. rePlayBack then returns at once.
        syncCalendar = time;
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player != null) {
            // 看下文件中是否有需要播放的文件
            currentPlayFile = playbackModelManager.getHaldFileByPlayTime(player.getChannelNum(), time);
        }

        rePlayBack(player, time,isDir, false);
    }

    /**
     * Restarts playback for one player at the given time. When the day changed, or the time is not
     * in the future, the work is deferred to message 6. A future time on the same day ends in the
     * "no file" state.
     */
    private void rePlayBack(final TDPlayer player,
                            Calendar calendar, boolean isChangeData, boolean isDelay) {
        if(player == null){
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
        cancelUpdateTimer();

        // A player still playing may be at a non-default speed, so it is set back to the default
        // index and rate 1.
        if(player.getPlayBackStatus()){
            //进行一次快进的动作，恢复默认播放速度
            setVideoRateWithChannelNum(player.getChannelNum(),defaultVideoRateIndex);
            player.playBackFastForward(1);
        }
        int channelNum = player.getChannelNum();
        //先停止录像
        if(player.getRecordStatus()){
            stopRecord((VideoSufaceView) player.getSurfaceView(),false);
        }
        if(isChangeData  || calendar.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis()){
            // Drops any pending message 6, so rapid drags on the time shaft leave only the latest
            // request queued.
            cancelCheckFileRunnable();
            Message message = new Message();
            Map<String,Object> map = new HashMap<>();
            map.put(keyMessCalendar,calendar);
            map.put(keyMessPlayerId,channelNum);
            // Read back unboxed in checkTimeFileList, so this key must always be present.
            map.put("isNeedRefreshData",isChangeData);
            message.obj = map;
            message.what = 6;
            if(isDelay){
                sHandler.sendMessageDelayed(message,500);
            }else {
                // Even with no delay the check runs later from the handler queue, not inside this
                // call.
                sHandler.sendMessageDelayed(message,0);
            }
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            player.stopPlayback();
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() &&
                host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
            // For this device and connection type the player is replaced rather than stopped. It
            // is paused and released from the manager first. Full teardown is deferred by 5
            // seconds on the main thread, and a new player for the same channel and stream type
            // takes over the old surface.
            player.pausePlayback();
            player.stopDownloadPlayback();
            mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 1,"");
            playbackModelManager.destroyPlayer(player);
            Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    player.stopPlayback();
                    player.initWithFatherView(null);
                    TDEasySDK.getInstance().destroyPlayer(player);
                }
            }).subscribe();

            // Read from the old player before the new one attaches to the same layout.
            FrameLayout layout = player.getSurfaceView();
            TDPlayer newPlayer = playbackModelManager.createPlayer(player.getChannelNum(),player.getStreamType());
            if(newPlayer != null){
                newPlayer.initWithFatherView(layout);
                newPlayer.setHandler(sHandler);
            }
        } else {
            player.stopPlayback();
        }

        // Still read from the old player reference, which also covers the replaced case.
        FrameLayout frameLayout = player.getFrameLayout();
        if (frameLayout == null) {
            return;
        }
        // 进行一次录像判断，如果不支持录像
        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(false);
        }
        boolean enableRecord = playbackModelManager.getRecordEnable(getCurSelectedChannel());
        if (!enableRecord) {
            mView.setPlayState((VideoSufaceView) frameLayout, 5,
                    BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
            mView.updateChannelPlayState(channelNum, false);
            mView.reloadUiStorageUnSupported();
            return;
        }
        // Reached only for a future time: shows the no-file message and marks the channel state 0.
        mView.setPlayState((VideoSufaceView) frameLayout,
                TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(),
                BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
        setPlayVideoStateWithChannelNum(channelNum, 0);
    }

    private void cancelCheckFileRunnable() {
        if(sHandler != null){
            sHandler.removeMessages(6);
        }
    }

    /**
     * 检测是否有合法的播放文件，有则播放，没有则查询文件列表
     */
    private void checkTimeFileList(Object o){
        // Expects the map built in rePlayBack. Anything else is ignored.
        if(!(o instanceof HashMap)){
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        HashMap map = (HashMap) o;
        if(map.containsKey(keyMessCalendar) && map.containsKey(keyMessPlayerId)){
            int channelNum = (int) map.get(keyMessPlayerId);
            Calendar time = (Calendar) map.get(keyMessCalendar);
            boolean isNeedRefreshData = (boolean) map.get("isNeedRefreshData");

            if (time == null) {
                BCLLog.e("checkTimeFileList   time == null");
                return;
            }
            if (playbackModelManager == null) {
                BCLLog.e("playbackModel == null");
                return;
            }
            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
            if (player == null) {
                BCLLog.e("player == null");
                return;
            }
            Channel mChannel = playbackModelManager.getChannelWithChannelNum(channelNum);
            if (mChannel == null) {
                BCLLog.e("mChannel == null");
                return;
            }
            BCLLog.i("checkTimeFileList startTime=" + TimeUtils.millis2String(time.getTimeInMillis()));

            // isSyncChangeDay is true only during syncPlayWithCurrentPlayer, and only when the new
            // time falls on a different calendar day from the stored start time. It is reset to
            // false right after the call.
            if(isSyncPlaying){
                Calendar oldCalendar = playbackModelManager.getStartTime(mChannel.getiNum());
                if (oldCalendar != null) {
                    isSyncChangeDay = !(oldCalendar.get(Calendar.YEAR) == time.get(Calendar.YEAR) && oldCalendar.get(Calendar.MONTH) == time.get(Calendar.MONTH) && oldCalendar.get(Calendar.DAY_OF_MONTH) == time.get(Calendar.DAY_OF_MONTH));
                }
                playbackModelManager.setStartTime(player.getChannelNum(), time);
                syncPlayWithCurrentPlayer();
                isSyncChangeDay = false;
            }else {
                //跟新播放起始时间
                playbackModelManager.setStartTime(player.getChannelNum(), time);
                String key = getHardPlayFilesKey(channelNum, time);
                // The decrypted string channel id is what decides whether file-based playback is
                // allowed.
                String strChannelNum = TDDataSDK.getInstance().getVideoDecryptWithType(2, mChannel.getStrId());
                boolean canPlayBackByFile = isPlayBackByFileEnable(deviceId, strChannelNum);
                Calendar playBackStartTime = player.getPlayBackStartTime();
                boolean isExist = playbackModelManager.checkFileExistWithChannelNo(channelNum, key, time,
                        canPlayBackByFile,playBackStartTime);
                BCLLog.e("checkTimeFileList startTime=" + TimeUtils.date2String(time.getTime()) + " ,exist:" + isExist);
                //如果包含在文件列表中，则开始播放
                if (isExist) {
                    // A running file-based stream is moved by seeking. Otherwise the player is
                    // stopped and playback starts fresh from the time.
                    if (!canPlayBackByFile ||
                            !playbackModelManager.isRealStartPlayBack(mChannel.getiNum())) {
                        //停止当前播放
                        stopPlayerPlay(player);
                        startPlayback(channelNum,time,false,false);
                    } else {
                        playbackSeek(channelNum,time);
                    }
                    // Only requests that asked for it reload the time shaft with the files of this
                    // channel and day.
                    if(isNeedRefreshData){
                        refreshTimeShaft(playbackModelManager.getAllHardPlayFiles(channelNum,key),channelNum,time);
                    }

                } else {
                    //查询当前时间对应文件列表
                    BCLLog.e("startPlayback","stopPlayerPlay");
                    // The time is not covered by the known files, so a search for that day's list
                    // starts from the stopped player.
                    stopPlayerPlay(player);
                    searchPlaybackFileList(mHost, mChannel, time);
                }
            }
        }
    }

    /**
     * 清空当前文件列表，并刷新时间轴
     */
    @Override
    public void clearSearchedFilesAndRefreshTimeShaft(Calendar time) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            return;
        }
        // Clears the list returned for the channel and day of the given time, then redraws the
        // time shaft with no files.
        String key = getHardPlayFilesKey(player.getChannelNum(), time);
        List<TDHardPlayFile> files = playbackModelManager.getAllHardPlayFiles(player.getChannelNum(), key);
        if (files != null) {
            files.clear();
        }
        mView.updateTimeShaft(null,time);
    }

    /**
     * 按通道号和日期生成文件列表的key
     */
    private String getHardPlayFilesKey(int channelNum, Calendar time) {
        // Channel 3 gives "3-" followed by the eight-digit year, month and day, so every time
        // within one day maps to the same list.
        return channelNum + "-" + DateTimeUtil.timeToString(time.getTimeInMillis(), "yyyyMMdd");
    }
}
