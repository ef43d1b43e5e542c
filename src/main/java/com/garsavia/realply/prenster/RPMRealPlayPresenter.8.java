package com.garsavia.realply.prenster;
import android.content.Context;
import android.text.TextUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {

    private Context mContext;
    private RPMRealPlayViewContract realPlayView;

    // 该模块设备
    private String deviceId;
    // host
    private Host host;
    // 分组id
    private String groupId;
    // 分组通道列表
    private ArrayList<GroupChannel> groupChannels;

    private boolean isTalking = false;
    private boolean OPEN_SOUND = true;// 声音开关

    private List<TDPlayer> playerArr = new ArrayList<>();// 播放器数组
    private List<Channel> channelList = new ArrayList<>();// 通道数组，显示在界面按顺序排序


    /**
     * 计算默认分屏
     *
     * @param hostId
     * @param isSpecialDevType
     * @return
     */
    public int getDefaultScreenCount(String hostId, boolean isSpecialDevType) {
        // Without a host id, or with an unknown host, the default is 4 screens.
        if (TextUtils.isEmpty(hostId)) {
            return 4;
        } else if (!isSpecialDevType) {
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            if (null == host) {
                return 4;
            } else if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                // 双目摄像机设备
                if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
                    return 1;
                } else {
                    return 2;
                }
            }
        }
        // 非特殊设备通道个数 >= 4,统一使用4分屏
        int channelCount = getLimitSplitChannelSize(hostId,isSpecialDevType);
        // Any non-special device with 4 or more channels stops at 4 screens, even with 9 or more
        // channels.
        if (!isSpecialDevType && (4 <= channelCount)) {
            return 4;
        }

        // 3,4 通道统一使用4分屏
        if (channelCount == 1 || channelCount == 2) {
            return channelCount;
        } else if (channelCount > 2 && channelCount <= 4) {
            return 4;
        } else if (channelCount > 4 && channelCount <= 9) {
            return 9;
        } else if (channelCount > 9) {
            return 16;
        }
        return 1;
    }

    /**
     * 开启预览
     *
     * @param isStopAll 时候释放所有播放通道
     */
    @Override
    public void startRealPlay(boolean isStopAll) {
        BCLLog.i("【BCLI-GarsaVia】", "startRealPlay start " + "params: isStopAll=" + isStopAll);
        BCLLog.i("startRealPlay");
        // Channel status is refreshed before the saved play state is read.
        getChannelStatus();
        // Playback resumes from the saved group index, group count and screen style. Without a
        // saved state nothing starts.
        PlayState lastPlayState = getLastPlayState(deviceId);
        if (null == lastPlayState) {
            BCLLog.i("【BCLI-GarsaVia】", "startRealPlay end lastPlayState is null");
            BCLLog.e("lastPlayState == null");
            return;
        }
        startPlayVideo(lastPlayState.getGroupIndex(),
                lastPlayState.getGroupCount(), lastPlayState.getScreenStyle(mContext, isMoreForceUpDown(), isSupportScreenStyle()));
        BCLLog.i("【BCLI-GarsaVia】", "startRealPlay end");
    }

    private void startPlayVideo(int selectGroupIndex, int num, int screenStyle) {
        BCLLog.e("【BCLI-GarsaVia】", "startPlayVideo");
        BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo start " + "params: selectGroupIndex=" + selectGroupIndex
                + ", num=" + num + ", screenStyle=" + screenStyle);
        BCLLog.a("[startPlayVideo]-Preview Playback selectGroupIndex:" + selectGroupIndex + " num:" + num);
        if (null == realPlayView) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end realPlayView is null");
            return;
        }
        if (selectGroupIndex < 0) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end " + "selectGroupIndex<0");
            BCLLog.e("selectGroupIndex < 0");
            return;
        }
        // Only 1 to 16 screens are played; any other count only logs and returns.
        if (num > 0 && num <= 16) {
            double curPage = realPlayView.getPage();
            // Page count for the current layout, e.g. 10 channels on 4 screens gives ceil(2.5) =
            // 3. The layout is rebuilt when this differs from the view's page.
            double playrCount = Math.ceil(channelList.size() / (double) realPlayView.getScreenCount());

            // 设备分屏模式，分屏样式，当前页有没有变化
            if ((num != realPlayView.getScreenCount()
                    || realPlayView.getScreenStyle() != realPlayView.getCurScreenStyle()
                    || curPage != playrCount)) {
                // A two-channel up/down layout forces style 0 unless "more" was clicked. Otherwise
                // the requested style is kept, and the window is resized only when the view asks
                // for it.
                if (!realPlayView.isOnClickMore() && ScreenUtils.isShowTwoUpDownScreen(num, screenStyle)) {// 两路改变窗口分屏一行一列 && 上下通道
                    realPlayView.setScreenStyle(0);
                    realPlayView.changeScreenWindowStyle(num);
                } else {
                    realPlayView.setScreenStyle(screenStyle);
                    if (null != host && ScreenUtils.isShowTwoUpDownScreen(num, screenStyle)
                            && realPlayView.isNeedResetUpDownHeight()) {// 两路 && 上下通道
                        realPlayView.changeScreenWindowStyle(num);
                    }
                }
                realPlayView.setScreenNum(num);
                // Runs on the main thread 200 ms after the screen count changes. The block overlay
                // is therefore applied to the players that exist then, not to the ones stopped or
                // started just below.
                Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                updateGroupVideoPanelStart();
                            }
                        }).subscribe();

                // Only multi-screen layouts are recorded as the last screen count.
                if (num > 1) {
                    realPlayView.setLastScreenCount();
                }
            }

            // Clamps the group index to the last page. With 5 channels and num 4 there are
            // ceil(5/4) = 2 pages, so index 2 falls back to 0. With no channels the limit is -1,
            // so every index becomes 0.
            if (selectGroupIndex > Math.ceil(channelList.size() / (double) num) - 1) {
                selectGroupIndex = 0;
            }
            if (selectGroupIndex != realPlayView.getCurOration()) {
                realPlayView.scrollVideoScreenToIndex(selectGroupIndex, false);
            }

            setPlaysSurfaceBgAndChannelName(false, selectGroupIndex, num);
            startPlayChannelsWithGroupIndex(selectGroupIndex, num, getStreamType(num));
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end " + "num <= 0 || num > 16");
        BCLLog.e("num < =0 || num > 16");
    }

    /**
     * Block overlays are drawn only in group mode, and only for hosts that are both shielded and
     * open.
     */
    private void updateGroupVideoPanelStart() {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        if (realPlayView == null) {
            return;
        }

        if (playerArr == null) {
            return;
        }

        for (TDPlayer player : playerArr) {
            if (player == null) {
                continue;
            }
            Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
            if (host == null) {
                continue;
            }
            boolean shieldState = getVideoBlockStateFromHost(host);
            boolean isopen = getVideoBlockOpenStateFromHost(host);
            if (shieldState && isopen) {
                VideoSufaceView surfaceView = (VideoSufaceView) player.getSurfaceView();
                realPlayView.showVideoBlockView(surfaceView,
                        BCLStringUtils.getString(com.garsavia.R.string.rpm_device_shied));
            }
        }
    }

    /**
     * 实时视频开始之前更新通道信息
     */
    @Override
    public void prepareForStartRealPlay() {
        BCLLog.i("【BCLI-GarsaVia】", "prepareForStartRealPlay start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "prepareForStartRealPlay end " + "realPlayView is null");
            return;
        }

        // Without a group, channels come from the single device and the share and admin flags are
        // refreshed. With a group, channels come from the group's channel list.
        if (TextUtils.isEmpty(groupId)) {
            // 更新channelarr
            getChannelListWithDeviceId(deviceId);
            if (null != host) {
                boolean deviceShare = isShareDevice(host.getStrId());
                boolean adminDevice = isAdminDevice(host.getStrId());
                realPlayView.setDeviceisShare(deviceShare);
                realPlayView.setAdminDevice(adminDevice);
            }
        } else {
            channelList = TDDataSDK.getInstance().getAllChannelsByGroupChannels(groupChannels);
        }
        updateChannelManager(channelList);
        BCLLog.i("【BCLI-GarsaVia】", "prepareForStartRealPlay end");
    }

    /**
     * 判断设备是否是分享设备
     *
     * @param hostId 主机strid
     * @return true:是分享设备; false:不是分享设备
     */
    @Override
    public boolean isShareDevice(String hostId) {
        BCLLog.i("【BCLI-GarsaVia】", "isShareDevice start " + "params: hostId=" + hostId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end host is null");
            return false;
        } else if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end device is share");
            return true;
        } else {
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end result:" + host.getBindStatus());
            return host.getBindStatus() == 2;
        }
    }

    @Override
    public boolean isAdminDevice(String hostId) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        // A host with no easy device is never treated as admin.
        if (easyDevice == null) {
            return false;
        }
        return easyDevice.isAdminAuth();
    }

    /**
     * 停止所有视频
     */
    @Override
    public void stopAllRealPlay() {
        BCLLog.i("【BCLI-GarsaVia】", "stopAllRealPlay start");
        // The fish-eye player is stopped first, before the generic stop of all players and the
        // timer.
        if (realPlayView != null && realPlayView.isPlayFishEey()) {
            stopFishEyeRealPlay();
        }

        stopVideoPlay(true);
        stopTimer();
        BCLLog.i("【BCLI-GarsaVia】", "stopAllRealPlay end");
    }

    /**
     * 停止所有视频
     *
     * @param isRemoveSurface 是否清空surface
     */
    private void stopVideoPlay(boolean isRemoveSurface) {
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay start " + "params: isRemoveSurface=" + isRemoveSurface);
        setChanleSelect(getLastPlayState(deviceId).getGroupIndex(), false);
        // Stops every player with its surface removal flag, newest first. The list is cleared only
        // after the button state check below.
        for (int i = playerArr.size() - 1; i >= 0; i--) {
            TDPlayer tdPlayer = playerArr.get(i);
            BCLLog.i("RPMRealPlayPresenter","[stopVideoPlay]__stopRealPlay___player.getPlayerId()=="+(tdPlayer==null?"":tdPlayer.getPlayerId())+"isRemoveSurface == "+isRemoveSurface);
            stopRealPlay(tdPlayer, true, isRemoveSurface);
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        // With no playing player behind the selected window, the record, menu and talk buttons are
        // reset and the stream type button reflects the current screen count.
        if (player == null || !player.getPlayStatus()) {
            realPlayView.setRecordBtnState(false);// 录制按钮置为失效
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()),
                    getVideoBufferedFrame(realPlayView.getScreenCount()));
            realPlayView.setMenuBtnEnable(false, false);
            realPlayView.setTalkBtnEnable(isTalking);// 对讲按钮置为失效
        }

        // Clearing the list comes last so the lookup above can still find the selected window's
        // player.
        playerArr.clear();
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end");
    }

    /**
     * 停止一个通道组的视频
     *
     * @param selectGroupIndex 选中的通道组号
     * @param num              要停止的通道数
     */
    private void stopVideoPlay(int selectGroupIndex, int num) {
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay start " + "params: groupIndex=" + selectGroupIndex + ", groupCount="
                + num);
        if (null == realPlayView) {
            BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end realPlayView is null");
            return;
        }
        setChanleSelect(getLastPlayState(deviceId).getGroupIndex(), false);
        // -1 and an empty strid mean no selected channel was found, so the loop below stops every
        // player.
        int curNum = -1;
        String strid = "";
        List<Channel> channelNums = getChannelNosWithGroupIndex(selectGroupIndex, num);
        if (channelNums != null && (!(channelNums.size() == 0)) && realPlayView.getCurSelectedImageView() != null) {
            Channel selectChannel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
            if (selectChannel == null) {
                BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end channel is null");
                return;
            }
            // 选中通道数
            curNum = selectChannel.getiNum();

            for (int i = 0; i < channelNums.size(); i++) {
                Channel channel = channelNums.get(i);
                if (channel != null && curNum == channel.getiNum()) {
                    if (TextUtils.equals(selectChannel.getHostId(), channel.getHostId())) {
                        strid = selectChannel.getHostId();
                        break;
                    }
                }
            }
        }
        // Walks backwards because players are removed inside the loop; going forward would skip
        // the element after each removal.
        for (int i = playerArr.size() - 1; i >= 0; i--) {
            TDPlayer player = playerArr.get(i);
            // Only the player showing the selected channel is kept, and only if it matches that
            // channel's number and host, the stream type for this screen count, and decoder type
            // 1. All other players are stopped and dropped.
            if (curNum != -1 && curNum == player.getChannelNum() && !TextUtils.isEmpty(strid) && TextUtils.equals(strid,player.getDeviceId()) && player.getStreamType() == getStreamType(num) // 过滤当前
                    // strid
                    // 通道
                    && player.getDecoderType() == 1) {
                Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                // If the kept player's host has gone, this returns at once: players not yet
                // visited stay running and the button reset below is skipped.
                if (host == null) {
                    BCLLog.e("host == null");
                    BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end host is null");
                    return;
                }
                // Only P2P, ALI and P2PPRO connections report a stream connect type; every other
                // type passes -1.
                if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    realPlayView.updateChannelPlayState(player.getChannelNum(), player.getPlayStatus(),
                            player.getStreamConnectType(mContext), player.getDeviceId());
                } else {
                    realPlayView.updateChannelPlayState(player.getChannelNum(), player.getPlayStatus(), -1, player.getDeviceId());
                }
            } else {
                BCLLog.i("RPMRealPlayPresenter","[stopVideoPlay]__stopRealPlay___player.getPlayerId()=="+(player==null?"":player.getPlayerId())+"isRemoveSurface =false ");
                stopRealPlay(player, true, false);
                playerArr.remove(player);
            }
        }
        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        // Sound is applied according to OPEN_SOUND even when no player is found for the selected
        // window.
        if (player == null || !player.getPlayStatus()) {
            if (OPEN_SOUND) {
                openSound(player, false);
            } else {
                closeSound(player);
            }

            realPlayView.setRecordBtnState(false);// 录制按钮置为失效
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()),
                    getVideoBufferedFrame(realPlayView.getScreenCount()));
            realPlayView.setMenuBtnEnable(false, false);
            realPlayView.setTalkBtnEnable(isTalking);// 对讲按钮置为失效
        }
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end");
    }

    /**
     * 更新通道组的选中和播放状态
     *
     * @param selectGroupIndex 通道组号
     * @param selected         是否选中
     */
    private void setChanleSelect(int selectGroupIndex, boolean selected) {
        if (realPlayView == null) {
            return;
        }
        // Selection and play state are both updated for the whole group, using the view's current
        // screen count.
        realPlayView.updateChannelSelectedStateWithGroupIndex(selectGroupIndex, realPlayView.getScreenCount(), selected);
        realPlayView.updateChannelPlayStateWithGroupIndex(selectGroupIndex, realPlayView.getScreenCount(), selected);
    }

    /**
     * 选中某个videoview
     *
     * @param index
     */
    @Override
    public void cellDidSelected(int index) {
        changeSelectedChannel(index , false);
    }

    private void changeSelectedChannel(int index,boolean needTransferAll) {
        BCLLog.i("【BCLI-GarsaVia】", "cellDidSelected start " + "params: index=" + index);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "cellDidSelected end realPlayView is null");
            return;
        }
        PlayState state = getLastPlayState(deviceId);
        int screenCount = realPlayView.getScreenCount();
        // Splits a flat cell index into page and slot. Index 6 with 4 screens gives group 1 and
        // slot 2. Screen count must be above zero or this divides by zero.
        int selectGroupIndex = index / screenCount;// 所在分组索引
        int oration = index % screenCount;// 所处分屏的位置
        realPlayView.setLastShowPtz(false);
        boolean isGunBall = host == null ? false : host.isGunballProduct();//是否是枪球产品
        // Transfer-all applies only to gun-ball products and only when the caller asks.
        // cellDidSelected never asks.
        boolean isTransAll = isGunBall && needTransferAll;
        // Playback restarts only when there is no saved state, the page changed or nothing is
        // playing. Otherwise only the highlighted window moves.
        if (state == null || selectGroupIndex != state.getGroupIndex() || playerArr.size() <= 0) {
            int screenStyle = state == null ? 0 : state.getScreenStyle(mContext, isMoreForceUpDown(),
                    isSupportScreenStyle());
            realPlayView.updateChannelSelectedStateWithGroupIndex(selectGroupIndex, screenCount, true);//更新通道组选中状态
            startPlayVideo(selectGroupIndex, screenCount, screenStyle);
            changeWindowStyleAndVideoBlockState(getChannelWithIndex(index));
            realPlayView.setCurrentChannelIndexChangeWindow(oration,isTransAll);

        } else {
            realPlayView.setCurrentChannelIndexChangeWindow(oration,isTransAll);
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "cellDidSelected end");
    }

    /**
     * 切换窗口后需要重置控制窗相关控件的状态
     *
     * @param channel 通道
     */
    private void changeWindowStyleAndVideoBlockState(Channel channel) {
        BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState start " + "params: channel=" + channel);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState end realPlayView is null");
            return;
        }

        // Pop views are closed even when the channel turns out to be empty or unknown.
        realPlayView.closeAllPopView();
        if (channel == null || TextUtils.isEmpty(channel.getStrId())) {
            BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState end channel == null" + " || TextUtils.isEmpty(channel.getStrId()");
            BCLLog.e("channel == null || TextUtils.isEmpty(channel.getStrId())");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState end host is null");
            BCLLog.e("host == null");
            return;
        }
        reLoadEditableBean(host.getStrId(), channel.getStrId());

        TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(host.getStrId(), channel.getiNum());
        // Talk and record buttons follow the player of this host and channel number, if one
        // exists.
        if (tdPlayer != null && realPlayView != null) {
            BCLLog.i("RPMRealPlayPresenter","[changeWindowStyleAndVideoBlockState]__tdPlayer.getTalkStatus()=="+tdPlayer.getTalkStatus());
            realPlayView.setTalkBtnState(tdPlayer.getTalkStatus());
            realPlayView.setRecordBtnState(tdPlayer.getRecordStatus());
        }
        setWindowStyle();
        changeVideoBlockState(host.getStrId(), channel.getStrId());
        changeDeviceFishEyeState(host.getStrId(), channel.getStrId());
        getSoftShutDownEnable(host.getStrId(), channel);
        getAudioAlertAbility(host.getStrId(), channel,
                host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue());
        BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState end");
    }
}
