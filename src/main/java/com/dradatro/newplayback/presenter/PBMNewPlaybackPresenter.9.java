package com.dradatro.newplayback.presenter;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.calendar.RecordTypeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.WeakDataHolder;
import com.mobile.easysdk.sdk.TDEasyDevice;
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
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class PBMNewPlaybackPresenter
    implements PlaybackNewContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider,
    WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMNewPlaybackModelManager.PlayBackModelManagerDelegate,
    PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    private PlaybackNewContract.PlaybackView mView;
    /**
     * This is compared with each channel's rate index in refreshBtns. Any other value counts as a
     * changed rate and shows the play button as not playing.
     */
    private int defaultVideoRateIndex = 4;
    private Host mHost;
    private String deviceId;
    private Disposable disposable;
    private boolean isOpenSound = true;
    private boolean isSyncPlaying;
    private PBMNewPlaybackModelManager playbackModelManager;
    public Map<Integer, Integer> videoPlayError;

    @Override
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage event) {
        // Only error codes that already exist as keys in videoPlayError are counted. Unknown codes
        // are ignored rather than added.
        Integer errorCount = videoPlayError.get(event.errorCode);
        if (errorCount == null) {
            return;
        }
        videoPlayError.put(event.errorCode, errorCount + 1);
    }

    @Override
    public void setPlayBackType(VideoSufaceView velocityFlowSufaceView, int playBackType) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (mHost == null) {
            return;
        }

        if (playbackModelManager == null) {
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(velocityFlowSufaceView);
        if (player == null) {
            return;
        }
        int channelNum = player.getChannelNum();
        int recordType = getPlayBackType(channelNum);
        // Choosing the type that is already active does nothing, so playback is not restarted.
        if (recordType == playBackType) {
            return;
        }
        mView.showTimeLineDefault();
        // The choice is saved per device before the channel lookup, so it persists even if the
        // lookup below fails.
        CommonUtil.savePlayBackType(mView.getContext(), deviceId, playBackType);
        Channel mChannel = playbackModelManager.getChannelWithChannelNum(channelNum);
        if (mChannel == null) {
            BCLLog.e("mChannel == null");
            return;
        }
        // In sync mode the change goes through the sync path using the channel's current query
        // type. Otherwise the player is stopped, its storage type is updated, and it is restarted
        // from offset 0.
        if (isSyncPlaying) {
            syncPlayWithCurrentPlayer(player, playbackModelManager.getQueryRecordType(player.getChannelNum()), playBackType);
        } else {
            stopPlaybackWithPlayer(player);
            playbackModelManager.setStorageType(channelNum, playBackType);
            refreshDownloadBtnVisible(channelNum);
            // On an AP sub-connection the player is stopped but not restarted here.
            if (mHost.getiSubConnType() != Enum.SubConnType.AP.getValue()) {
                startPlaybackWithSufaceView(channelNum, velocityFlowSufaceView, 0);
            }
        }
        mView.changeRecordTypeText(RecordTypeUtils.getRecordTypeName(getRecordTypeBySurfaceView((VideoSufaceView) player.getSurfaceView()),isCurrentSelectChannelSmart()));
    }

    public boolean deviceIsShutDown(VideoSufaceView selectedSufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }

        if (playbackModelManager == null) {
            return false;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(selectedSufaceView);
        if (player == null) {
            return false;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (easyDevice == null) {
            return false;
        }
        // A work state of 2 is the one reported as shut down. Every failed lookup reports false.
        if (easyDevice.getDeviceWorkState() == 2) {
            return true;
        }
        return false;
    }

    @Override
    public void onClickDownCloud(VideoSufaceView velocityFlowSufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        //下载
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(velocityFlowSufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_playback_cloud_no_download));
            }
            return;
        }
        Channel mChannel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (mView == null || mHost == null || mChannel == null || playbackModelManager == null) {
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_playback_cloud_no_download));
            }
            return;
        }

        // Files are looked up by a key built from the channel number and the calendar currently
        // shown in the view.
        Calendar startCal = mView.getCurrentCalendar();
        //获取key
        String cloudSearchKey = getHardPlayFilesKey(mChannel.getiNum(), startCal);
        List<TDHardPlayFile> playHardFiles = playbackModelManager.getAllHardPlayFiles(mChannel.getiNum(), cloudSearchKey);
        if (playHardFiles == null || playHardFiles.size() < 1) {
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_playback_cloud_no_download));
            }
            return;
        }
        // Cloud files reach the next screen through WeakDataHolder under "playBackHardPlayFiles",
        // not through the route extras. The receiving side must read the same key. Playback pauses
        // before navigating.
        if (mChannel.getStorageType() == Enum.StorageType.CLOUD_PLAY.getValue()) {
            List cloudList = new ArrayList();
            cloudList.addAll(playHardFiles);
            WeakDataHolder.getInstance().saveData("playBackHardPlayFiles", cloudList);
            onPause(mView.getCurSelectedImageView());
            ARouter.getInstance()
                .build("/ixrovex/downselect/view/TIMDownloadSelectActivity")
                .withString("downType", "")
                .withSerializable("mHost", mHost)
                .withSerializable("mChannel", mChannel)
                .navigation(mView.getContext());
        } else {
            // Disk download needs a known start time. If it is null, nothing happens and no toast
            // is shown. Here the pause runs only after navigation.
            Calendar calendar = playbackModelManager.getStartTime(mChannel.getiNum());
            if (calendar != null) {
                ARouter.getInstance()
                    .build("/ixrovex/downloadvideo/view/TIMDownloadDiskVideoActivity")
                    .withString("downType", "")
                    .withInt("streamType", player.getStreamType())
                    .withLong("time", calendar.getTimeInMillis())
                    .withString("hostId", mHost.getStrId())
                    .withInt("channelNumber", mChannel.getiNum())
                    .withInt("recordType", getRecordTypeBySurfaceView(velocityFlowSufaceView))
                    .withBoolean("isSmartChannel", isCurrentSelectChannelSmart())
                    .navigation(mView.getContext());
                onPause(mView.getCurSelectedImageView());
            }
        }
    }

    @Override
    public void onClickSplitBtn(int screenNum) {
        if (mView == null) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        int devTypeId = host.getiDevTypeId();
        int connType = host.getiConnType();
        // Because && binds tighter than ||, this returns unless the connection is ALI or P2PPRO,
        // the device type is NetVideoServer and getLimitReportEnable() is true. All three must
        // hold before the layout changes.
        if (connType != Enum.ConnType.ALI.getValue() && connType != Enum.ConnType.P2PPRO.getValue()
                || devTypeId != Enum.DevType.NetVideoServer.getValue()
                || !getLimitReportEnable()) {
            BCLLog.e("connType != Enum.ConnType.ALI.getValue() || id == Enum.DevType.NetVideoServer.getValue()|| !getLimitReportEnable()");
            return;
        }
        if (screenNum == mView.getScreenCount()) {
            return;
        }
        VideoSufaceView selectedSufaceView = mView.getCurSelectedImageView();
        if (selectedSufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        // In single-screen mode the page index equals the channel index, so it scrolls straight to
        // the selected channel.
        if (screenNum == 1) {
            TDPlayer selectedPlayer = playbackModelManager.getPlayerWithSufaceView(selectedSufaceView);
            if (selectedPlayer == null) {
                BCLLog.e("player == null");
                return;
            }
            int channelIndex = playbackModelManager.getChannelIndexWithChannelNo(selectedPlayer.getChannelNum());
            List<TDPlayer> playerArray = playbackModelManager.getPlayerArray();
            if (playerArray == null) {
                BCLLog.e("playerArray == null");
                return;
            }
            mView.setScreenNum(screenNum);
            mView.scrollVideoScreenToIndex(channelIndex, false);
            mView.updateChannelSelectedStateWithGroupIndex(channelIndex, screenNum, true);
            // 单屏只保留当前选中的播放器
            for (TDPlayer palyer : playerArray) {
                if (palyer == selectedPlayer) {
                    continue;
                }
                onPlayerStopPlayback(palyer);
                onPlayerDestroy(palyer);
            }
            // This changes the manager's own player array in place, so that it holds only the
            // selected player after the others were stopped and destroyed.
            playerArray.clear();
            playerArray.add(selectedPlayer);
            return;
        }
        // An offline device only triggers a toast. Playback below is still started.
        if (!TextUtils.isEmpty(deviceId)) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
            if (easyDevice != null && easyDevice.getDeviceLogonStatus() != 1
                    && host.getiSubConnType() != Enum.SubConnType.AP.getValue()) {
                if (mView != null) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_player_unline));
                }
            }
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(selectedSufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // Sound is opened on the selected player before the pages are restarted.
        openOrCloseSound(player, true);
        // The page index is the channel index divided by the screen count. For example, channel
        // index 5 with 4 screens opens page 1, which covers channel indexes 4 to 7.
        startPlayBack(playbackModelManager.getChannelIndexWithChannelNo(player.getChannelNum()) / screenNum, screenNum,
                false);
    }

    @Override
    public void selectedPanelChanged(VideoSufaceView lastSufaceView, VideoSufaceView selectedSufaceView) {
        if (mView == null) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        if (lastSufaceView == null || selectedSufaceView == null) {
            return;
        }
        if (lastSufaceView.getId() == selectedSufaceView.getId()) {
            return;
        }
        TDPlayer lastPlayer = playbackModelManager.getPlayerWithSufaceView(lastSufaceView);
        TDPlayer selectedPlayer = playbackModelManager.getPlayerWithSufaceView(selectedSufaceView);
        // Sound follows the selection. The new player takes audio focus and the previous one is
        // muted, but only if sound is on.
        if (lastPlayer != null && isOpenSound) {
            if (selectedPlayer != null) {
                selectedPlayer.audioFocus();
            }
            resetSound(lastPlayer, false);
        }
        refreshBtns(selectedPlayer, isOpenSound);
        refreshChannelPlayTypeBtn(selectedPlayer);
        mView.showTimeLineDefault();
        if (selectedPlayer != null) {
            // If both panels show the same channel, the timeline and progress are kept as they
            // are.
            if (lastPlayer != null && lastPlayer.getChannelNum() == selectedPlayer.getChannelNum()) {
                return;
            }
            int channelIndex = playbackModelManager.getChannelIndexWithChannelNo(selectedPlayer.getChannelNum());
            int screenCount = mView.getScreenCount();
            // A screen count of 0 or less is treated as 1 to avoid dividing by zero. For example,
            // channel index 6 with 4 screens scrolls to page 1.
            int screenIndex = channelIndex / (screenCount <= 0 ? 1 : screenCount);
            mView.scrollVideoScreenToIndex(screenIndex, false);
            String playerDeviceId = selectedPlayer.getDeviceId();
            if (!TextUtils.isEmpty(playerDeviceId)) {
                changeDeviceFishEyeState(playerDeviceId);
            }
            Calendar startTime = playbackModelManager.getStartTime(selectedPlayer.getChannelNum());
            String hardPlayFilesKey = getHardPlayFilesKey(selectedPlayer.getChannelNum(), startTime);
            List<TDHardPlayFile> playHardFiles = playbackModelManager.getAllHardPlayFiles(selectedPlayer.getChannelNum(),
                    hardPlayFilesKey);
            mView.updateTimeShaft(playHardFiles, startTime);
            // The progress timer runs only when the channel has files. Otherwise it is disposed so
            // that stale progress stops.
            if (playHardFiles != null && playHardFiles.size() > 0) {
                mView.showPlaySeekBar();
                startUpdateProgressTimer(1);
            } else {
                if (disposable != null) {
                    disposable.dispose();
                    disposable = null;
                }
            }
            mView.changeRecordTypeText(RecordTypeUtils.getRecordTypeName(getRecordTypeBySurfaceView(selectedSufaceView),
                    isCurrentSelectChannelSmart()));
        } else {
            mView.clearTimeLineView();
        }
        // Sync playback survives only in the four-screen layout. Any other layout switches it off.
        if (isSyncPlaying) {
            if (mView.getScreenCount() == 4) {
                return;
            }
            isSyncPlaying = false;
            openSyncPlay(false);
        }
    }

    private void refreshBtns(TDPlayer player, boolean soundEnabled) {
        if (mView == null) {
            return;
        }
        if (player == null) {
            mView.setVideoPlayState(false);
            mView.setBackwardBtnEnable(false);
            mView.setForwardBtnEnable(false);
            mView.setMenuBtnState(false);
            mView.setStreamTypeBtnState(0);
            return;
        }
        int playState = getPlayVideoStateWithChannelNum(player.getChannelNum());
        // State 0 disables every control. State 1 means playing, and any other non-zero state
        // enables only the menu.
        boolean isPlaying = playState == 1;
        if (playState != 0) {
            // Sound is turned on only for a playing player while sound is enabled. Otherwise it is
            // turned off.
            if (isPlaying && soundEnabled) {
                resetSound(player, true);
            } else {
                resetSound(player, false);
            }
            boolean isRateChanged = getVideoRateWithChannelNum(player.getChannelNum()) != defaultVideoRateIndex;
            mView.setMenuBtnState(true);
            mView.setVideoPlayState(!isRateChanged & isPlaying);
            mView.setBackwardBtnEnable(isPlaying);
            mView.setForwardBtnEnable(isPlaying);
            if (player.getFrameLayout() != null) {
                mView.setRecordState((VideoSufaceView) player.getFrameLayout(), player.getRecordStatus());
            }
            mView.setStreamTypeBtnState(player.getStreamType());
        } else {
            mView.setStreamTypeBtnState(player.getStreamType());
            mView.setVideoPlayState(false);
            mView.setBackwardBtnEnable(false);
            mView.setForwardBtnEnable(false);
            mView.setMenuBtnState(false);
        }
    }

    private void refreshChannelPlayTypeBtn(TDPlayer player) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        if (player == null) {
            refreshDownloadBtnVisible(-1);
            return;
        }
        Channel mChannel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (mChannel != null) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mChannel.getHostId());
            int storageType = mChannel.getStorageType();
            // 设备关机时只能云回放
            if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
                storageType = Enum.StorageType.CLOUD_PLAY.getValue();
            }
            playbackModelManager.setStorageType(mChannel.getiNum(), storageType);
            mView.setChannelPlayType(storageType);
        }
        refreshDownloadBtnVisible(player.getChannelNum());
    }

    public void refreshDownloadBtnVisible() {
        if (mView == null) {
            return;
        }
        VideoSufaceView v = mView.getCurSelectedImageView();
        if (v == null) {
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(v);
        if (player == null) {
            return;
        }
        refreshDownloadBtnVisible(player.getChannelNum());
    }

    private void refreshDownloadBtnVisible(int channelNum) {
        boolean isVisible = false;
        // -1 means no player is selected. The button is shown only for ALI or P2PPRO hosts.
        if (channelNum != -1 && mHost != null
                && (mHost.getiConnType() == Enum.ConnType.ALI.getValue()
                || mHost.getiConnType() == Enum.ConnType.P2PPRO.getValue())) {
            isVisible = playbackModelManager.getPlaybackDownloadEnable();
            Channel mChannel = playbackModelManager.getChannelWithChannelNum(channelNum);
            if (mChannel != null) {
                // Any storage type other than PLAY_BACK always shows the button. PLAY_BACK follows
                // getPlaybackDownloadEnable(), and an unknown channel hides it.
                if (mChannel.getStorageType() != Enum.StorageType.PLAY_BACK.getValue()) {
                    isVisible = true;
                }
            } else {
                isVisible = false;
            }
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        BCLLog.a("[refreshDownloadBtnVisible]-Set whether the download button is visible isVisible:" + isVisible);
        mView.setDownloadBtnVisible(isVisible);
    }

    /**
     * 双击 切换单屏/四分屏
     *
     * @param velocityFlowPanel
     */
    @Override
    public void doubleClickPanel(VideoPanel velocityFlowPanel) {
        if (mView == null) {
            return;
        }
        // Double-click toggles between one and four screens, since only the four-screen layout
        // supports sync playback. onClickSplitBtn may still return without changing the layout.
        if (mView.getScreenCount() > 1) {
            onClickSplitBtn(1);
        } else {
            //只有四路矩阵才能同步回放 所以双击直接改成四路
            onClickSplitBtn(4);
        }
        mView.setSyncPlaySwipeVisible(isSyncPlaySupport());
        //支持同步回放 需要恢复同步回放按钮状态
        if (isSyncPlaySupport()) {
            openSyncPlay(isSyncPlaying);
        } else {
            openSyncPlay(false);
        }
    }

    /**
     * 同步回放
     *
     * @param openSync
     */
    private void openSyncPlay(boolean openSync) {
        if (playbackModelManager == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        isSyncPlaying = openSync;

        mView.setSyncPlayStatus(isSyncPlaying);
        List<TDPlayer> playerList = playbackModelManager.getPlayerArray();
        for (TDPlayer palyer : playerList) {
            if (palyer == null) {
                BCLLog.e("player == null");
                continue;
            }
            // While synced, stopped players do not keep their last frame. When sync is off they
            // keep it.
            if (isSyncPlaying) {
                palyer.setStopHaveLastFrame(false);
            } else {
                palyer.setStopHaveLastFrame(true);
            }
        }
        if (isSyncPlaying) {
            syncPlayWithCurrentPlayer();
        } else {
            if (mView != null) {
                // When sync is turned off, the forward button again follows the selected player's
                // play state.
                boolean isPlay = getPlayBackState(mView.getCurSelectedImageView());
                mView.setForwardBtnEnable(isPlay);
            }
        }

        List<VideoSufaceView> mSufaceViewArray = mView.getCurSelectedImageViews();
        if (mSufaceViewArray != null) {
            for (int i = 0; i < mSufaceViewArray.size(); i++) {
                VideoSufaceView velocityFlowSufaceView = mSufaceViewArray.get(i);
                if (velocityFlowSufaceView != null) {
                    TDPlayer palyer = playbackModelManager.getPlayerWithSufaceView(velocityFlowSufaceView);
                    if (palyer != null) {
                        if (isSyncPlaying) {
                            // Every visible player joins or leaves sync group 0. The return codes
                            // are only logged, and a failure does not undo isSyncPlaying.
                            int ret = palyer.addSyncPlaybackIntoGroup(0);
                            BCLLog.d("syncplay add ret=" + ret + " index=" + i);
                        } else {
                            int ret = palyer.deleteSyncPlayback(0);
                            BCLLog.d("syncplay del ret=" + ret + " index=" + i);
                        }
                    }
                }
            }
        }
    }
}
