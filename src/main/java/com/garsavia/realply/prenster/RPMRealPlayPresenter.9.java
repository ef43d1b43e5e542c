package com.garsavia.realply.prenster;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realply.bean.RPMChannelBean;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the real-time preview screen. It keeps channelList, the channels in display order,
 * and playerArr, the running players, and drives the view through RPMRealPlayViewContract.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {

    private RPMRealPlayViewContract realPlayView;


    
    private String groupId;

    private List<TDPlayer> playerArr = new ArrayList<>();//TDPlayer list
    private List<Channel> channelList = new ArrayList<>();

    private Host host;

    /**
     * Upper bound on simultaneous players, used by needContinuePlay.
     */
    private static int CONNECT_VIDEO_PLAY_COUNT = 16;
    private Context mContext;

    

    private Disposable playDisposable;
    private String deviceId;

    @Override
    public void cellDidMovedFromIndex(int fromIndex, int toIndex) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cellDidMovedFromIndex start params: fromIndex=" + fromIndex + ", toIndex=" + toIndex);
        if (realPlayView == null) {
            return;
        }
        /***
         *  1.update data source
         * **/

        Channel channel = channelList.remove(fromIndex);
        // toIndex is applied to the list after the removal. Example: [A,B,C,D] moved from 0 to 2
        // gives [B,C,A,D]. Both indices must be in range, or remove/add throws.
        channelList.add(toIndex, channel);

        /***
         *  update sort index
         * **/

        for (int i = 0; i < channelList.size(); i++) {
            Channel addedChannel = channelList.get(i);
            // Every channel's stored sort index is rewritten to its new list position, so the
            // saved order always matches channelList. Play and selection state are reset only when
            // the update returns 0.
            int code = TDDataSDK.getInstance().updateChannelWithDeviceId(deviceId, addedChannel.getiNum(), i);
            if (code == 0) {
                //Reset the play state and cancel the selected state of the channel
                realPlayView.updateChannelPlayState(addedChannel.getiNum(), false, -1, addedChannel.getHostId());
                realPlayView.updateChannelSelectedState(addedChannel.getiNum(), false, addedChannel.getHostId());
            }
        }

        /***
         *  1.stop all player
         *  2.startRealPlay
         *  3.changeWindowStyleAndVideoBlockState
         * **/

        stopAllRealPlay();
        startPlayVideo(realPlayView.getCurOration(), realPlayView.getScreenCount(), realPlayView.getCurScreenStyle());
        changeWindowStyleAndVideoBlockState(getCurrentSelectScreenChannel());

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cellDidMovedFromIndex end");
    }

    /**
     * Shows captions and the loading state for one group's surfaces, matched by position, without
     * starting playback.
     */
    private void setPlaysSurfaceBgAndChannelName(boolean isDidSlip, int groupIndex, int groupCount) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName start params: isDidSlip=" + isDidSlip + ", groupIndex=" + groupIndex + ", groupCount=" + groupCount);

        List<Channel> channels = getChannelNosWithGroupIndex(groupIndex, groupCount);
        if (channels == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end channels is null");
            BCLLog.e("channels == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        List<VideoSufaceView> curSurfaceViews = realPlayView.getImageViewsWithIndex(groupIndex);
        if (curSurfaceViews == null || curSurfaceViews.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end curSurfaceViews is empty");
            return;
        }
        // When there are fewer surfaces than channels, the whole group is skipped and no caption
        // or loading state is drawn.
        if (curSurfaceViews.size() < channels.size()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end curSurfaceViews.size() < channels.size()");
            return;
        }

        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel == null) {
                continue;
            }
            VideoSufaceView sufaceView = curSurfaceViews.get(i);
            // The caption is set for every non-null channel. The checks below only decide whether
            // the loading state is shown.
            realPlayView.setHostChannelCaption(sufaceView, channel.getStrCaption());
            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
            if (device == null) {
                continue;
            }
            // Only channels with status 1 on a device whose logon status is 1 get the loading
            // state.
            if (channel.getStatus() != 1) {
                continue;
            }

            if (device.getDeviceLogonStatus() != 1) {
                continue;
            }

            //Check whether the channel may be played
            AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
            checkAuthParam.setAuMAuthType(1);
            checkAuthParam.setiChannelNo(channel.getiNum());
            checkAuthParam.setStrHostId(channel.getHostId());
            // The auth service is looked up through ARouter once per channel, inside the loop.
            AuMAuthProvider authService = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            CheckResult result = null;
            if (authService != null) {
                result = authService.checkAuthWithParam(checkAuthParam, mContext);
            }

            // A missing service or a null result counts as permitted, so the loading state is
            // shown.
            if (result == null || result.isCan()) {
                // The background is set only when isDidSlip is true. Otherwise the surface keeps
                // its current background.
                if (isDidSlip) {
                    setVideoPlaySurfaceBg(channel, sufaceView);
                }
                realPlayView.setPlayStatusWithImageView(sufaceView, 1, getEntry(R.string.rpm_device_videoplay_loading));
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end");
            }
        }
    }

    /**
     * Start playing the channels of the given group
     *
     * @param groupIndex packet Serial number
     * @param groupCount the number of packets required to be displayed
     */
    private void startPlayChannelsWithGroupIndex(int groupIndex, int groupCount, int streamType) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex start params: groupIndex=" + groupIndex + ", groupCount=" + groupCount + ", streamType=" + streamType);
        BCLLog.a("[startPlayChannelsWithGroupIndex]-Preview Playback groupIndex:" + groupIndex + " groupCount:" + groupCount + " streamType:" + streamType);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex end realPlayView is null");
            return;
        }
        final List<Channel> channels = getChannelNosWithGroupIndex(groupIndex, groupCount);
        final int screenCount = realPlayView.getScreenCount();
        // Players with stream type 0 are stopped whenever a group is set. Without a group, this
        // happens only for a network video server host.
        if (TextUtils.isEmpty(groupId)) {
            // Without a group, only a network video server stops its main stream players
            if (host != null && host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                stopMainStreamPlayer();
            }
        } else {
            stopMainStreamPlayer();
        }
        /***
         * 1. Check the camera, close the non -existent players, update the camera selection status
         * 2. According to the current page, get the corresponding screen and update the selected status of the page.
         * 3. Open/Switch playing the corresponding cameras
         * */
        needStopCurPlayer(channels);

        setAllChannelNotSelected();
        saveCurPlayStateToUserDefault(groupIndex, groupCount, realPlayView.getCurScreenStyle(), screenCount);
        realPlayView.updateChannelSelectedStateWithGroupIndex(groupIndex, screenCount, true);

        final List<VideoSufaceView> curSurfaceViews = realPlayView.getImageViewsWithIndex(groupIndex);
        if (curSurfaceViews == null || curSurfaceViews.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex end curSurfaceViews is empty");
            return;
        }

        if (host != null && host.getiConnType() == ConnType.ALI.getValue()) {
            // Count the open file descriptors of this process to limit the number of streams
            File[] files = new File("/proc/" + android.os.Process.myPid() + "/fd").listFiles();
            BCLLog.d("files.lingth:" + (files == null ? 0 : files.length) + ", android.os.Process.myPid() = " + android.os.Process.myPid());
            int fileLength = files == null ? 0 : files.length;
            // The more windows are on screen, the lower the descriptor ceiling: 16 windows stop
            // above 700 open files, 1 window only above 1000. Screen counts other than 16, 9, 4
            // and 1 are never limited.
            if ((screenCount == 16 && fileLength > 700)
                    || (screenCount == 9 && fileLength > 850)
                    || (screenCount == 4 && fileLength > 950)
                    || (screenCount == 1 && fileLength > 1000)
                    ) {
                showLimitDialog();
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex end realPlayView.getScreenCount() >= 16 && files.length > 700");
                BCLLog.d("realPlayView.getScreenCount() >= 16 && files.length > 700");
                return;
            }
        }
        // Cancel any staggered start still running from an earlier call. Otherwise its remaining
        // emissions would keep starting channels of the old group on top of the new one.
        if (playDisposable != null) {
            playDisposable.dispose();
            playDisposable = null;
        }
        // Only a DDNS host showing 16 windows takes the staggered path. Every other case starts
        // all windows at once in the else branch.
        if (host != null && host.getiConnType() == ConnType.DDNS.getValue() && screenCount == 16) {
            final ArrayList<RPMChannelBean> rpmChannelBeans = new ArrayList<>();
            // Channels without a matching surface, and null channels or surfaces, are skipped. The
            // bean index keeps the original position i, so it can have gaps.
            for (int i = 0; i < channels.size(); i++) {
                if (curSurfaceViews.size() > i) {
                    Channel channel = channels.get(i);
                    VideoSufaceView curSurfaceView = curSurfaceViews.get(i);
                    if (channel == null || curSurfaceView == null) {
                        continue;
                    }
                    RPMChannelBean rpmChannelBean = new RPMChannelBean();
                    rpmChannelBean.setIndex(i);
                    rpmChannelBean.setChannel(channel);
                    rpmChannelBean.setVideoSufaceView(curSurfaceView);
                    rpmChannelBean.setCurScreenNum(screenCount);
                    rpmChannelBeans.add(rpmChannelBean);
                }
            }
            // Start the channels one after another, 200 ms apart
            Observable.create(new ObservableOnSubscribe<RPMChannelBean>() {
                @Override
                public void subscribe(ObservableEmitter<RPMChannelBean> e) throws Exception {
                    // Runs on a computation thread and sleeps 200 ms after each emission. With 16
                    // channels the last start arrives about 3 s after the first. After dispose the
                    // emitter drops onNext, so no further channels reach the observer.
                    for (int i = 0; i < rpmChannelBeans.size(); i++) {
                        e.onNext(rpmChannelBeans.get(i));
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RPMChannelBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    playDisposable = d;
                }

                @Override
                public void onNext(RPMChannelBean rpmChannelBean) {
                    // Runs on the main thread because of observeOn, so the view may be touched
                    // here.
                    if (rpmChannelBean == null) {
                        BCLLog.e("rpmChannelBean == null");
                        return;
                    }
                    startPlayChannelWithGroupIndex(rpmChannelBean.getVideoSufaceView(), rpmChannelBean.getChannel(), streamType, rpmChannelBean.getCurScreenNum());
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    // The split menu is refreshed only after every channel has been emitted. If
                    // the sequence is disposed first, this never runs.
                    setSpliteMenuState();
                }
            });
        } else {
            // Surfaces beyond the channel count get their background cleared, so no stale frame
            // from the previous group remains.
            for (int i = 0; i < curSurfaceViews.size(); i++) {
                if (i >= channels.size()) {
                    VideoSufaceView curSurfaceView = curSurfaceViews.get(i);
                    realPlayView.setVideoPlaySurfaceBg(curSurfaceView, null);
                    continue;
                }

                Channel channel = channels.get(i);
                VideoSufaceView curSurfaceView = curSurfaceViews.get(i);
                startPlayChannelWithGroupIndex(curSurfaceView, channel, streamType, screenCount);
            }
            // Runs after the visible windows have been started.
            playOtherChannel(streamType, screenCount, channels);
            BCLLog.e("Play end play array" + playerArr.size());
            setSpliteMenuState();
            if (channelList == null || playerArr == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex end");
                return;
            }
            BCLLog.d("\n");
            BCLLog.d("[RealPlay]------------After operating the current playback window,num:" + playerArr.size() + "-------------");
            // Logging only. It scans every channel for each player, so the cost is players ×
            // channels.
            for (TDPlayer pl : playerArr) {
                for (int i = 0; i < channelList.size(); i++) {
                    Channel channel = channelList.get(i);
                    if (channel == null) {
                        continue;
                    }
                    if (TextUtils.equals(pl.getDeviceId(), channel.getHostId()) && pl.getChannelNum() == channel.getiNum()) {
                        BCLLog.d("[RealPlay] Channel subscript\uff1a" + i + ",Channel number\uff1a" + pl.getChannelNum());
                    }
                }
            }
            BCLLog.d("[RealPlay]------------After operating the current playback window-------------\n");
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex end");
    }

    /**
     * Mark all channels in the list as not selected
     */
    private void setAllChannelNotSelected() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAllChannelNotSelected start");
        if (channelList == null || channelList.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAllChannelNotSelected channelList is null");
            BCLLog.e("channelList == null || channelList.size() == 0");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAllChannelNotSelected realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        for (int i = 0; i < channelList.size(); i++) {
            Channel chan = channelList.get(i);
            if (chan == null) {
                continue;
            }
            realPlayView.updateChannelSelectedState(chan.getiNum(), false, chan.getHostId());
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAllChannelNotSelected end");
    }

    /***
     * stop mainStream player
     * **/
    private void stopMainStreamPlayer() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopMainStreamPlayer start");
        if (playerArr == null || playerArr.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopMainStreamPlayer end playerArr is empty");
            return;
        }

        // Matching players are collected first, so playerArr is not iterated while stopRealPlay
        // runs on each of them.
        List<TDPlayer> players = new ArrayList<>();
        for (TDPlayer playerWithSufaceView : playerArr) {
            if (playerWithSufaceView.getStreamType() == 0) {
                players.add(playerWithSufaceView);
            }
        }
        BCLLog.e("stopMainStreamPlayer:" + players.size());
        for (TDPlayer pl : players) {
            BCLLog.e("stopMainStreamPlayer:players.getnum:" + pl.getChannelNum());
            String strTips = "[stopMainStreamPlayer]__stopRealPlay___player.getPlayerId()==" + (pl == null ? "" : pl.getPlayerId()) + "isRemoveSurface =false ";
            BCLLog.i("RPMRealPlayPresenter", strTips);
            stopRealPlay(pl, true, false);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopMainStreamPlayer end");
    }


    /**
     * @return Do you need to continue playing？
     */
    private boolean needContinuePlay() {
        if (channelList == null || channelList.size() == 0) {
            return false;
        }
        if (playerArr.size() == 0) {
            return true;
        }
        if (playerArr.size() >= CONNECT_VIDEO_PLAY_COUNT) {
            return false;
        }
        if (this.channelList.size() >= CONNECT_VIDEO_PLAY_COUNT) {
            return true;
        }
        if (playerArr.size() < this.channelList.size()) {
            return true;
        }
        return false;
    }

    private void reLoadEditableBean(String hostId, String channelId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean start params: hostId=" + hostId + ", channelId=" + channelId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (TextUtils.isEmpty(channelId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean end channelId is null");
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        realPlayView.reLoadEditableBean(hostId);
        // The horizontal PTZ button is shown first. It is hidden again below only when the
        // selected screen supports no PTZ ability.
        realPlayView.setHorPTZBtnVisibility(true);
        if (realPlayView.isVerIpcPTZShowing()) {
            realPlayView.hideVerPTZBtn();
        } else {
            //Hide the PTZ buttons when the selected screen supports no PTZ ability
            TDPtzAbilityInfo ptzAbilityInfo = getTDPtzAbilityInfo();
            if (ptzAbilityInfo != null) {
                boolean allNotSupport = realPlayView.isPTZAbilityAllNotSupport(ptzAbilityInfo);
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean allNotSupport=" + allNotSupport);
                // Both conditions are required, so a host/channel that is not the selected screen
                // never hides the buttons.
                if (allNotSupport && isCurrentSelectScreen(hostId, channelId)) {
                    realPlayView.hideVerPTZBtn();
                    realPlayView.setHorPTZBtnVisibility(false);
                }
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean end");
    }

    private void setWindowStyle() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setWindowStyle start");
        BCLLog.a("[setWindowStyle]-Update corridor mode status data source");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setWindowStyle end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView curSuface = realPlayView.getCurSelectedImageView();
        if (curSuface == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setWindowStyle end curSuface is null");
            BCLLog.e("curSuface == null");
            return;
        }
        // A null player is treated as not playing (false) when the window style is initialised.
        TDPlayer player = getPlayerWithSufaceView(curSuface);
        Channel channel = getCurSelectedChannel(curSuface);
        // Without a channel, or with a channel whose host cannot be found, the window style is
        // removed rather than left stale.
        if (channel == null) {
            realPlayView.removeWindowStyle();
        } else {
            Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
            if (host == null) {
                realPlayView.removeWindowStyle();
            } else {
                if (player == null) {
                    realPlayView.initWindowStyle(host.getStrId(), channel.getStrId(), false);
                } else {
                    realPlayView.initWindowStyle(host.getStrId(), channel.getStrId(), player.getPlayStatus());
                }
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setWindowStyle end");
    }

    private void changeVideoBlockState(String hostId, String channelId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState start params: hostId=" + hostId + ", channelId=" + channelId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (TextUtils.isEmpty(channelId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end channelId is null");
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end host is null");
            BCLLog.e("host == null");
            return;
        }
        List<Channel> channels = host.getChannels();
        if (channels == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end channels is null");
            BCLLog.e("channels == null");
            return;
        }
        Channel channel = null;
        for (int i = 0; i < channels.size(); i++) {
            Channel item = channels.get(i);
            // The first channel whose string id equals channelId is used. Channels with empty ids
            // never match.
            if (item != null && (!TextUtils.isEmpty(item.getStrId())) && item.getStrId().equals(channelId)) {
                channel = item;
                break;
            }
        }
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // Only the currently selected screen updates the video block controls.
        if (isCurrentSelectScreen(host.getStrId(), channel.getStrId())) {
            boolean supportVideoBlock = getVideoBlockStateFromHost(host);
            TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
            if (player != null) {
                realPlayView.setIsSupportVideoBlock(host.getStrId(), supportVideoBlock, player.getPlayStatus());
                realPlayView.setVideoBlockState(getVideoBlockOpenStateFromHost(host), !player.getPlayStatus());
            } else {
                realPlayView.setIsSupportVideoBlock(host.getStrId(), supportVideoBlock, false);
                realPlayView.setVideoBlockState(getVideoBlockOpenStateFromHost(host), true);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end");
    }

}
