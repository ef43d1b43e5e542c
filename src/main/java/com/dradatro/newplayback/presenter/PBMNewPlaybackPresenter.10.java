package com.dradatro.newplayback.presenter;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.pellarel.calendar.RecordTypeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.bean.PlayState;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.manager.PBMNewPlaybackModelManager;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.utils.PBMWakeManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PBMNewPlaybackPresenter implements PlaybackNewContract.PlaybackPresenter
        , WeakNetworkStatisticalHandler.NetworkSpeedProvider
        , WeakNetworkStatisticalHandler.VideoPlayErrorProvider
        , PBMNewPlaybackModelManager.PlayBackModelManagerDelegate
        , PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate
        , DownloadImageManager.DownloadDelegate {

    private int selectStreamType;
    private PBMNewPlaybackModelManager playbackModelManager;
    private String deviceId;
    private PlayState lastPlayState;
    private Host mHost;
    private PlaybackNewContract.PlaybackView mView;
    private AssOneBtnDialog notGetChannelDialog;
    private boolean isSyncPlaying;
    private boolean isSyncChangeDay;
    private Calendar syncCalendar;
    private AssOneBtnDialog playLimitdialog;


    public void setSpliteMenuState() {
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        int devType = host.getiDevTypeId();
        // Split screen is greyed out for a single channel, an IP camera or a smart camera.
        // Otherwise only ALI and P2PPRO connections follow the authorization state.
        if (!(playbackModelManager.channelList.size() == 1
                || devType == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                || devType == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue())) {
            //ali p2p 根据授权状态变化，可分屏为true 不可分屏为false
            if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ||
                    host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                boolean splitViewEnable = getLimitReportEnable();
                mView.setSpliteBtnState(splitViewEnable);

                // For fish-eye playback, the split button's state is set but its clickability is
                // left unchanged.
                if (!playbackModelManager.isPlayFishEey()) {// 如果不是鱼眼
                    mView.setSplitBtnBtnEnable(splitViewEnable); //设置是否可以点击
                }
            } else {
                mView.setSpliteBtnState(false);  //分屏如果是不是阿里或p2pPro，则置灰
            }

        } else {
            mView.setSpliteBtnState(false);  //分屏如果是1个通道或ipc ，则置灰
        }
    }

    /**
     * Only fills the in-memory lastPlayState. The last argument is stored as the last count.
     */
    public void saveCurPlayStateToUserDefault(int groupIndex, int groupCount, int streamType, int otherChannelCount) {
        if (lastPlayState == null) {
            lastPlayState = new PlayState();
        }
        lastPlayState.setDeviceId(deviceId);
        lastPlayState.setGroupIndex(groupIndex);
        lastPlayState.setGroupCount(groupCount);
        lastPlayState.setLastCount(otherChannelCount);
        lastPlayState.setStreamType(streamType);
    }

    /**
     * 以当前选中画面的播放器为基准，同步播放其余画面
     */
    private void syncPlayWithCurrentPlayer() {
        if (!isSyncPlaying) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        // The reference time is taken from the view once and then kept for later sync calls.
        if (syncCalendar == null) {
            syncCalendar = mView.getCurrentCalendar();
        }


        VideoSufaceView curSufaceView = mView.getCurSelectedImageView();
        if (curSufaceView == null) {
            BCLLog.e("syncplay curSufaceView is null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(curSufaceView);
        if (player == null) {
            BCLLog.e("syncplay player is null");
            return;
        }
        int recordType = playbackModelManager.getQueryRecordType(player.getChannelNum());
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        // Falls back to the playback storage type when the channel cannot be found.
        int storageType = com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue();
        if (channel != null) {
            storageType = channel.getStorageType();
        }
        syncPlayWithCurrentPlayer(player, recordType, storageType);

    }

    private void syncPlayWithCurrentPlayer(TDPlayer player, int recordType, int storageType) {
        if (mView == null) {
            return;
        }
        if (player == null) {
            return;
        }
        if (!isSyncPlaying) {
            return;
        }
        if (syncCalendar == null) {
            syncCalendar = mView.getCurrentCalendar();
        }
        syncPlay(player, syncCalendar, recordType, storageType, player.getStreamType());
    }

    private void syncPlay(TDPlayer currentPlayer, Calendar calendar, int recordType, int storageType, int streamType) {
        if (currentPlayer == null) {  // 没找到播放接口，则该通道就没在播放
            return;
        }
        if (!isSyncPlaying) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        if (calendar == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        List<VideoSufaceView> list = mView.getCurSelectedImageViews();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                VideoSufaceView view = list.get(i);
                if (view == null) {
                    continue;
                }
                TDPlayer player = playbackModelManager.getPlayerWithSufaceView(view);
                if (player == null) {
                    continue;
                }
                // Recording is stopped before the player is stopped so the recording is not cut
                // off by the stop.
                if (player.getRecordStatus()) {
                    stopRecord(list.get(i), false);
                }
                Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
                if (channel == null) {
                    continue;
                }
                stopPlayerPlay(player);
                // A channel reloads its file list when a day change was requested, its storage
                // type or record type differs from the reference, or its start day differs; for
                // example, a start at 23:59 and a target of 00:01 the next day count as different
                // days, so the list is reloaded.
                boolean needRefreshFile = isSyncChangeDay;
                // Only the reference channel resets the update timer, seek bar length and play
                // type shown in the view.
                if (player.getChannelNum() == currentPlayer.getChannelNum()) {
                    cancelUpdateTimer();
                    refreshSeekBarLength(player.getChannelNum(), calendar);
                    mView.setChannelPlayType(storageType);
                }
                if (channel.getStorageType() != storageType) {
                    //存储位置不同需要更新file
                    needRefreshFile = true;
                }
                if (playbackModelManager.getQueryRecordType(channel.getiNum()) != recordType) {
                    clearTimeShaftFileList(channel.getiNum());
                    needRefreshFile = true;
                }
                Calendar startCalendar = playbackModelManager.getStartTime(channel.getiNum());
                if (startCalendar != null && calendar != null) {
                    boolean isOneDay = startCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                            startCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                            && startCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH);
                    if (!needRefreshFile) {
                        needRefreshFile = !isOneDay;
                    }
                }
                boolean isStreamIsChanged = false;
                if (player.getStreamType() != streamType) {
                    stopPlaybackWithPlayer(player);
                    isStreamIsChanged = true;
                }
                // These are stored before the delayed restart so that the restart reads the
                // reference record type, storage type and time rather than the channel's old ones.
                playbackModelManager.setQueryRecordType(channel.getiNum(), recordType);
                playbackModelManager.setStorageType(channel.getiNum(), storageType);
                playbackModelManager.setStartTime(channel.getiNum(), calendar);

                final int channelNum = channel.getiNum();
                final VideoSufaceView finalView = view;
                final Channel finalChannel = channel;
                final boolean finalNeedRefreshFile = needRefreshFile;
                final boolean finalIsStreamIsChanged = isStreamIsChanged;
                // 延时1秒后再重新开始播放
                Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                // Errors are caught here because subscribe() has no error
                                // consumer, and RxJava would otherwise report the exception as
                                // unhandled.
                                try {
                                    // A stream type change restarts the whole playback on the
                                    // view. Otherwise the channel either reloads its file list or
                                    // seeks straight to the calendar time.
                                    if (finalIsStreamIsChanged) {
                                        startPlaybackWithSufaceView(channelNum, finalView, streamType);
                                    } else {
                                        BCLLog.d("sync play channelNum=" + channelNum + " needRefreshFile=" + finalNeedRefreshFile);
                                        if (finalNeedRefreshFile) {
                                            searchPlaybackFileList(getCurSelectedHost(), finalChannel, calendar);
                                        } else {
                                            startPlayback(channelNum, calendar, false, finalNeedRefreshFile);
                                        }
                                    }
                                } catch (Exception e) {
                                    BCLLog.e("syncplay delay error:" + e.getMessage());
                                }
                            }
                        }).subscribe();
            }
        }
    }

    private boolean isSyncPlaySupport() {
        // Sync playback requires a non-ALI host, exactly 4 screens, and the sync playback config
        // set to 1.
        return mHost != null && mView != null
                && mHost.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                && mView.getScreenCount() == 4
                && AppUtils.getSyncPlaybackConfig(InitApplication.getInstance().getContext()) == 1;
    }

    /**
     * 获取是否可以分屏
     *
     * @return true :可以分屏 false：不可以分屏
     */
    @Override
    public boolean getLimitReportEnable() {
        return playbackModelManager.getLimitReportEnable();
    }

    @Override
    public void checkIsSupportTimeZone(String hostStrId, boolean isSupport) {
        if (mView == null) {
            return;
        }
        // Keep-alive is started only for a low-power device that supports the time zone. The view
        // is updated either way.
        if (isLowPowerDevice(hostStrId) && isSupport) {
            startKeepLive(hostStrId);
        }

        mView.updateTimeZoneView(isSupportTimeZone());

        mView.supportTimeZone(isSupportTimeZone(), isSupport);
    }

    public void startKeepLive(String hostStrId) {
        // Returns silently when the id is empty, the host is unknown, or no easy device exists for
        // it.
        if (TextUtils.isEmpty(hostStrId)) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostStrId);
        if (host == null) {
            return;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdEasyDevice == null) {
            return;
        }
        PBMWakeManager.getInstance().startKeepLive(tdEasyDevice);
    }

    private void startPlayBack(int selectGroupIndex, int groupCount, boolean shouldStopAll) {
        if (mView == null) {
            return;
        }
        if (selectGroupIndex < 0) {
            BCLLog.e("selectGroupIndex < 0");
            return;
        }

        // Group counts must be from 1 to 16.
        if (groupCount <= 0 || groupCount > 16) {
            BCLLog.e("num < =0 || num > 16");
            return;
        }
        // 回放时，如果之前摄像头有正在播放的，需要先停止
        if (shouldStopAll) {
            stopPlayback();
        }

        // Page count is channels divided by screens, rounded up; for example, 10 channels on 4
        // screens gives 3 pages. A change in either screen count or page count resets the screen
        // number.
        double lastPage = mView.getPage();
        double curPage = Math.ceil((double) playbackModelManager.channelList.size() / mView.getScreenCount());
        if (groupCount != mView.getScreenCount() || lastPage != curPage) {
            mView.setScreenNum(groupCount);
        }
        // 分组索引超出范围时回到第一组
        if (selectGroupIndex > Math.ceil((double) playbackModelManager.channelList.size() / groupCount) - 1) {
            selectGroupIndex = 0;
        }

        if (selectGroupIndex != mView.getCurOration()) {
            mView.scrollVideoScreenToIndex(selectGroupIndex, false);
        }

        startPlayChannelsWithGroupIndex(selectGroupIndex, groupCount, selectStreamType);
    }

    private void startPlayChannelsWithGroupIndex(int selectGroupIndex, int groupCount, int streamType) {
        if (mView == null) {
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        List<Channel> channelList = playbackModelManager.getChannelNosWithGroupIndex(selectGroupIndex, groupCount);
        // An empty group plays nothing. Only ALI hosts show the no-channel dialog.
        if (channelList == null || channelList.size() == 0) {
            Host host = playbackModelManager.getHost();
            if (host != null) {
                if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                    showNotGetChannelDialog();
                }
            }
            return;
        }

        // 记录当前播放状态
        int playChannelCount = mView.getScreenCount();
        saveCurPlayStateToUserDefault(selectGroupIndex, groupCount, streamType, playChannelCount);

        mView.updateChannelSelectedStateWithGroupIndex(selectGroupIndex, playChannelCount, true);

        List<VideoSufaceView> sufaceViews = mView.getImageViewsWithIndex(selectGroupIndex);
        if (sufaceViews == null || sufaceViews.size() == 0) {
            return;
        }

        // 单独对阿里做异常处理
        if (playbackModelManager.getHost().getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            // Counts this process's open file descriptors. The limit depends on the screen count:
            // 700 for 16, 850 for 9, 950 for 4 and 1000 for 1. Any other screen count is never
            // limited. If the directory cannot be listed, no channel is started.
            String path = "/proc/" + android.os.Process.myPid() + "/fd";
            File fdFile = new File(path);
            File[] files = fdFile.listFiles();
            if (files == null) {
                return;
            }
            BCLLog.d("files.lingth:" + files.length);

            int fileNum = files.length;
            BCLLog.d("fdFile.listFiles:" + playChannelCount + "---length:" + fileNum);
            if ((playChannelCount == 16 && fileNum > 700) ||
                    (playChannelCount == 9 && fileNum > 850) ||
                    (playChannelCount == 4 && fileNum > 950) ||
                    (playChannelCount == 1 && fileNum > 1000)) {
                /// ali播放播满了,弹出不允许再播放的提示
                showLimitDialog();
                BCLLog.d("realPlayView.getScreenCount() >= 16 && files.length > 700");
                return;
            }
        }

        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel == null) {
                continue;
            }
            // A channel that already has a player is left running rather than restarted.
            if (playbackModelManager.getPlayerWithChannelNo(channel.getiNum()) != null) {
                continue;
            }
            // Channel i plays on view i, so there must be at least as many views as channels in
            // the group.
            VideoSufaceView sufaceView = sufaceViews.get(i);
            if (sufaceView == null) {
                continue;
            }
            startPlaybackChannel(selectGroupIndex, channel.getiNum(), sufaceView, streamType);
        }
        mView.changeRecordTypeText(RecordTypeUtils.getRecordTypeName(getRecordTypeBySurfaceView(mView.getCurSelectedImageView()), isCurrentSelectChannelSmart()));
    }

    private void showLimitDialog() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // The dialog is created once and reused. Confirming it does nothing beyond closing it.
        if (playLimitdialog == null) {
            playLimitdialog = new AssOneBtnDialog(mView.getContext(), new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {
                }
            }, BCLStringUtils.getString(com.dradatro.R.string.cl_tips),
                    BCLStringUtils.getString(com.dradatro.R.string.pbm_device_play_limit));
        }
        if (!playLimitdialog.isShowing()) {
            playLimitdialog.show();
        }
    }

    private void showNotGetChannelDialog() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        Context context = mView.getContext();
        if (context == null) {
            BCLLog.e("mContext == null");
            return;
        }

        // A new dialog is built on every call unless one is already showing.
        if (notGetChannelDialog != null && notGetChannelDialog.isShowing()) {
            return;
        }

        notGetChannelDialog = new AssOneBtnDialog(context, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
                // Confirming broadcasts a host-change message with an empty host id.
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "hostChange");
                intent.putExtra("hostStrId", "");
                context.sendBroadcast(intent);
            }
        }, BCLStringUtils.getString(com.dradatro.R.string.cl_tips),
                BCLStringUtils.getString(com.dradatro.R.string.pbm_not_get_channel));
        notGetChannelDialog.show();
    }

    private List<Channel> getChannelNosWithGroupIndex(int groupIndex, int groupCount) {
        List<Channel> channelList = new ArrayList<>();
        // Returns the channels from groupIndex*groupCount up to but not including the end of that
        // group, capped at the list size. For example, 10 channels with group 2 of size 4 gives
        // indices 8 and 9. A start index past the end gives an empty list.
        int startIndex = groupIndex * groupCount;

        if (playbackModelManager.channelList == null || playbackModelManager.channelList.size() == 0) {
            // This empty list is immutable, unlike the list returned in the other branch.
            return Collections.emptyList();
        } else {
            int endIndex;
            if (playbackModelManager.channelList.size() <= startIndex + groupCount) {
                endIndex = playbackModelManager.channelList.size();
            } else {
                endIndex = startIndex + groupCount;
            }
            for (int i = startIndex; i < endIndex; i++) {
                channelList.add(playbackModelManager.channelList.get(i));
            }
        }
        return channelList;
    }


    private void setChanleSelect(int num, boolean select) {
        if (mView == null) {
            return;
        }
        // num is passed through as a group index.
        mView.updateChannelSelectedStateWithGroupIndex(num, mView.getScreenCount(), select);
        mView.updateChannelPlayStateWithGroupIndex(num, mView.getScreenCount(), select);
    }

    @Override
    public int getCurSelectedChannelNum(VideoSufaceView sufaceView) {
        if (sufaceView == null || mView == null) {
            return -1;
        }
        // Maps page and cell to a position in the channel list; for example, page 2 with 4 screens
        // and cell 1 gives index 9. Returns -1 for a null view, a null view contract, or an index
        // past the end.
        int index = mView.getCurOration() * mView.getScreenCount() + sufaceView.getCurIndex();
        if (index > playbackModelManager.channelList.size() - 1) {
            return -1;
        }
        return playbackModelManager.channelList.get(index).getiNum();
    }

}
