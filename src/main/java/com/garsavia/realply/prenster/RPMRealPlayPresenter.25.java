package com.garsavia.realply.prenster;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CheckWgVersionUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * This presenter drives real-time playback for the view contract and also receives playback
 * progress updates.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {
    private WifiBroadcastReceiver wifiBroadcastReceiver;
    /**
     * Players are kept here so that noNetwork can find, stop and remove them by host id and
     * channel number.
     */
    private List<TDPlayer> playerArr = new ArrayList<>();
    private List<Channel> channelList = new ArrayList<>();
    private Context mContext;
    private String deviceId;
    private RPMRealPlayViewContract realPlayView;

    @Override
    public void doubleClickPanel(VideoPanel panelStyle) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel start params: panel=" + panelStyle);

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end realPlayView is null");
            return;
        }
        // With a single channel there is no other layout to switch to, so the double click is
        // ignored.
        if (channelList.size() == 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end channelList.size() == 1");
            return;
        }

        PlayState playState = getLastPlayState(deviceId);
        VideoSufaceView videoView = realPlayView.getCurSelectedImageView();
        // The channel index is the page times the windows per page plus the window's position on
        // that page. For example, page 2 with 4 windows and window 1 gives 2 * 4 + 1 = 9.
        int channelIndex = (realPlayView.getCurOration() * realPlayView.getScreenCount())+ videoView.getCurIndex();

        // An index past the end of the list means an empty window on the last page. For example,
        // with 6 channels and 4 windows, page 1 window 3 gives 7, which is greater than 5, so a
        // toast is shown instead.
        if (channelIndex > channelList.size() - 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end channelIndex > channelList.size() - 1");
            realPlayView.showToastMsg(getEntry(R.string.rpm_panel_channel_notfound));
            return;
        }
        BCLLog.d("DoubleClickPanel current window subscript:" + realPlayView.getCurrentSufaceView().getCurIndex());
        BCLLog.d("doubleClickPanel:" + realPlayView.getScreenCount());

        Channel channel = getChannelWithIndex(channelIndex);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end channel is null");
            return;
        }

        // The thumbnail is captured before the layout change and restart, while this channel's
        // player still exists.
        TDPlayer player = getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
        if (player != null){
            // 保存界面缩略图
            captureThumbnailImg(player, false, true);
        }

        // With several windows, the selected channel is zoomed to one window. Otherwise the window
        // count saved in the play state is restored.
        if (realPlayView.getScreenCount() > 1) {

            realPlayView.changeScreenWindowStyle(1);
            startPlayVideo(channelIndex, 1, realPlayView.getCurScreenStyle());
            realPlayView.setLastScreenCount();
            changeWindowStyleAndVideoBlockState(channel);
            // The PTZ auto-open check runs 200 ms later on the main thread, after the
            // single-window switch and playback start above have been issued.
            Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    getPTZAutoOpenAbility();
                }
            }).subscribe();
        } else {
            realPlayView.resetChannelPtzAbility(false);
            realPlayView.removePTZView();
            // 恢复为双击ImageView开启播放时窗口数量
            realPlayView.changeScreenWindowStyle(playState.getLastCount());
            // The page to restore is the channel index divided by the restored window count. For
            // example, channel 9 with 4 windows opens page 2, so the zoomed channel stays visible.
            startPlayVideo(channelIndex/playState.getLastCount(), playState.getLastCount(),
                    playState.getScreenStyle(mContext,isMoreForceUpDown(), isSupportScreenStyle()));
            realPlayView.setLastScreenCount();
            changeWindowStyleAndVideoBlockState(channel);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end");

    }

    /**
     * description 检查控制预置点和巡航的权限
     */
    private void checkPreSettingCruiseAuth(boolean bl3D, boolean blPreset, boolean blCruise, boolean isNeedCheckPreset, boolean isNeedCheckCruise) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth start params: bl3D=" + bl3D + ", blPreset=" + blPreset + ", blCruise=" + blCruise + ", isNeedCheckPreset=" + isNeedCheckPreset + ", isNeedCheckCruise=" + isNeedCheckCruise);
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end realPlayView is null");
            return;
        }

        Channel channel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
        if (null == channel) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end channel is null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (null == host) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end host is null");
            // When the host is unknown, buttons that need a check are disabled and the others keep
            // the values passed in.
            realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset ? false : blPreset, isNeedCheckCruise ? false : blCruise);
            return;
        }

        // For P2P hosts the buttons are set asynchronously in the callback, and this method
        // returns before the callback runs.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            // Without an easy device the buttons are left as they are.
            if (null == easyDevice) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end easyDevice is null");
                return;
            }

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion start");
            // P2P设备需要通过查询WG版本来确定是否支持预置点和巡航的使能情况
            easyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                @Override
                public void onSuccess(String wgVersion) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onSuccess result:" + wgVersion);
                    // The callback can arrive after the view is gone, so the view is checked again
                    // here.
                    if (realPlayView == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onSuccess realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }

                    // Devices that fail the version check get the same state as an error. Buttons
                    // that need a check are disabled, and the rest keep the values passed in.
                    if (!CheckWgVersionUtil.isNewWgVersion(1008, wgVersion)) {
                        realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset ? false : blPreset, isNeedCheckCruise ? false : blCruise);

                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onSuccess !CheckWgVersionUtil.isNewWgVersion");
                        return;
                    }

                    // A passing version forces the checked buttons on.
                    realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset ? true : blPreset, isNeedCheckPreset ? true : blCruise);
                }

                @Override
                public void onError(int result) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onError result:" + result);
                    if (realPlayView == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onError realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }

                    realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset ? false : blPreset, isNeedCheckCruise ? false : blCruise);
                }
            });
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end getiConnType()=P2P");
            return;
        }

        // Hosts that are not P2P skip the version query.
        realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset ? true : blPreset, isNeedCheckPreset ? true : blCruise);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end");
    }

    /**
     * description 为AP设备添加默认通道
     */
    private long addAPChannels(String hostId){
        List<Channel> chcount = TDDataSDK.getInstance().getAllChannels(hostId);
        // A host that already has channels is left unchanged and 0 is returned. Otherwise one
        // default channel is added and the result of addChannels is returned.
        if (chcount != null && chcount.size() > 0) {
            return 0;
        }
        Channel[] channels = new Channel[1];
        Channel channel = new Channel();
        channel.setStrId(hostId);
        channel.setStrCaption("Channel1");
        // The default channel uses number 0 and index 0 and starts with status and sub-status 1.
        channel.setiNum(0);
        channel.setStatus(1);
        channel.setSubStatus(1);
        channel.setIndex(0);
        channels[0] = channel;
        return TDDataSDK.getInstance().addChannels(hostId, channels);
    }

    /**
     * description 更新Host对象中对应通道的昵称
     */
    private void updateHostChannels(Host host, Channel newChannel) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateHostChannels start params: host=" + host + ", newChannel=" + newChannel);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateHostChannels end host is null");
            BCLLog.e("host == null");
            return;
        }

        if (newChannel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateHostChannels end newChannel is null");
            BCLLog.e("newChannel == null");
            return;
        }

        List<Channel> curChannels = host.getChannels();
        // A host without a channel list is left unchanged.
        if (curChannels == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateHostChannels end channels is null");
            BCLLog.e("channels == null");
            return;
        }

        // Every channel whose number matches gets the new caption, so duplicates are all renamed.
        // Other fields are not touched.
        for (Channel curChannel : curChannels) {
            if (curChannel == null) {
                continue;
            }

            if (curChannel.getiNum() != newChannel.getiNum()) {
                continue;
            }

            curChannel.setStrCaption(newChannel.getStrCaption());
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateHostChannels end");
    }

    private void onUpdateShareChannelChange(){
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onUpdateShareChannelChange start");
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onUpdateShareChannelChange end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        // All players are stopped before the channel list is cleared and prepared again.
        stopAllRealPlay();
        channelList.clear();
        prepareForStartRealPlay();
        // A single channel forces a one-window layout. Otherwise the current window count is kept.
        if (channelList.size() == 1) {
            realPlayView.setScreenNum(1);
        } else {
            realPlayView.setScreenNum(realPlayView.getScreenCount());
        }
        startRealPlay(true);
        setSpliteMenuState();
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onUpdateShareChannelChange end");
    }

    private void refreshGroupList() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "refreshGroupList start");
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "refreshGroupList end realPlayView is null");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (null == user) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "refreshGroupList end user is null");
            BCLLog.e("user == null");
            return;
        }

        int sortType = AppUtils.getDevSortType(mContext);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "refreshGroupList->getGroupList start params: userId=" + user.getStrId() + ", loginId=" + user.getLoginId() + ", sortType=" + sortType + ", needRefresh=true");
        TDDataSDK.getInstance().getGroupList(user.getStrId(), user.getLoginId(), sortType, true, new TDDataSDKLisenter.GetFavoriteGroupListListener() {
            @Override
            public void onSuccess(List<?> result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "refreshGroupList->getGroupList onSuccess result:" + result);

                // A successful refresh restarts playback first and then posts the favourite-list
                // event with fromWeb set to false. A failure is only logged.
                onUpdateShareChannelChange();

                RefreshFavouriteGroupList refreshFavouriteGroupList = new RefreshFavouriteGroupList();
                refreshFavouriteGroupList.setFromWeb(false);
                EventBus.getDefault().post(refreshFavouriteGroupList);
            }

            @Override
            public void onFailed(List<?> result, int ret) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "refreshGroupList->getGroupList onFailed result:groupList=" + result + ",ret=" + ret);
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "refreshGroupList end");
    }

    //设备上线开启或者重试视频
    private void startRealPlayOnHostOnline(String hostId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlayOnHostOnline start params: hostId=" + hostId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlayOnHostOnline end hostId is empty");
            return;
        }

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlayOnHostOnline end realPlayView is null");
            return;
        }
        getChannelStatus();
        PlayState playState = getLastPlayState(deviceId);
        // Without a saved play state, page 0 is used.
        int groupIndex = 0;
        if (playState != null){
            groupIndex = playState.getGroupIndex();
        }
        List<VideoSufaceView> imageViews = realPlayView.getImageViewsWithIndex(groupIndex);
        if (imageViews == null || imageViews.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlayOnHostOnline end views is empty");
            return;
        }
        for (VideoSufaceView imageView : imageViews) {
            Channel channel = getCurSelectedChannel(imageView);
            if (null == channel) {
                continue;
            }

            // Only windows showing a channel of the host that came online are retried.
            if (!TextUtils.equals(channel.getHostId(), hostId)) {
                continue;
            }

            retryStartPlay(imageView);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlayOnHostOnline end");
    }

    @Override
    public void noNetwork() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "noNetwork start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "noNetwork end realPlayView is null");
            return;
        }
        if (realPlayView.isPlayFishEey()) {
            stopFishEyeRealPlay();
        }
        // The channels are read before the async call, so the callback works on the page shown
        // when noNetwork was called.
        final List<Channel> channels = getChannelNosWithGroupIndex(realPlayView.getCurOration(),realPlayView.getScreenCount());

        TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
            @Override
            public void isAvailable(boolean result) {
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "noNetwork end realPlayView is null");
                    return;
                }
                if (channels == null || channels.size() == 0) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "noNetwork end channels is empty");
                    return;
                }
                ArrayList<TDChannelStatus> channelStatuses = new ArrayList<>();
                for (int i = 0; i < channels.size(); i++) {
                    Channel channel = channels.get(i);
                    if (channel == null) {
                        continue;
                    }
                    TDChannelStatus channelStatus = new TDChannelStatus();
                    channelStatus.setChannelNo(channel.getiNum());
                    // Every channel on the page is reported offline with status 0, whatever the
                    // network result is.
                    channelStatus.setStatus(0);
                    channelStatus.setSubStatus(0);
                    channelStatus.setHostId(channel.getHostId());
                    channelStatuses.add(channelStatus);
                    realPlayView.updateChannelPlayState(channel.getiNum(), false, -1, channel.getHostId());
                    TDPlayer player = getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
                    if (player == null) {
                        // Channels without a player are still marked offline above. Only the
                        // teardown below is skipped.
                        continue;
                    }
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "noNetwork->isNetWorkOnLineAsync start");
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "noNetwork->isNetWorkOnLineAsync isAvailable result:" + result);
                    // Without a network the window shows the network-anomaly text with status 4.
                    if (!result) {
                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), 4,
                                getEntry(R.string.rpm_network_anomaly));
                    } else {
                        TDEasyDevice easyDevice = null;
                        if (channel != null){
                            easyDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
                        }
                        // With a network, a known device that is not logged on shows the
                        // device-offline text.
                        if (easyDevice != null && easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                            realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), 4,
                                    getEntry(R.string.rpm_device_videoplay_player_unline));
                        } else {
                            // Otherwise a free channel gets status 12, and any other channel gets
                            // status 4 with the text for its sub-status.
                            realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(),
                                    channel.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType() ? 12 : 4,
                                    getChannelOffLineSubStartDescribe(channel.getStatus(), channel.getSubStatus()));
                        }
                    }
                    // Talk is stopped first, then the player is stopped, destroyed and dropped
                    // from playerArr. A later start needs a new player.
                    stopTalk((VideoSufaceView) player.getFrameLayout());
                    player.stopRealPlay();
                    TDEasySDK.getInstance().destroyPlayer(player);
                    if (playerArr != null) {
                        playerArr.remove(player);
                    }
                }
                //设置按钮为不可点击状态
                realPlayView.setRecordBtnState(false);
                realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));
                realPlayView.setMenuBtnEnable(false, false);
                realPlayView.updateChannelOnLineStatus(channelStatuses);
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "noNetwork end");
            }
        });
    }

    private void registWifiBroad() {
        wifiBroadcastReceiver = new WifiBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // The overload with flags exists only from API 33 (TIRAMISU). There the receiver is
        // registered as exported, and older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(wifiBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(wifiBroadcastReceiver, intentFilter);
        }
    }

    private void showNoPermissionDialog(String noPermissionDesc){
        // The OK button adds no action, so the dialog only shows the permission text.
        AssOneBtnDialog dialog = new AssOneBtnDialog(mContext, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {

            }
        }, BCLStringUtils.getString(R.string.cl_tips),noPermissionDesc);
        dialog.show();
    }
}
