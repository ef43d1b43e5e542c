package com.garsavia.realply.prenster;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDevicePTZPresetListBean;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * call real play view class
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {


    private List<Channel> channelList = new ArrayList<>();

    private String strSSID;                            //WIFI SSID
    private String strAPPwd;                          //WIFI password
    private Timer autoTimer;                           //WIFI timer
    private TimerTask autoTask;                       //WIFI timer task
    private Context mContext;                        //page context
    private Host host;                               //Cur host
    private String groupId;                         //groupID
    private boolean isConnectWifi = false;        //Is Connect Wifi
    private int autoNum = 0;                      //Automatic connection
    private CloudDeviceUpdateBroadcast cloudDeviceUpdateBroadcast;
    private RPMRealPlayViewContract realPlayView;

    /**
     * connect wifi status callback
     */
    private WifiSupportUtil.CallBack callBackWifi;


    @Override
    public PlayState getLastPlayState(String hostId) {
        BCLLog.i("【BCLI-GarsaVia】", "getLastPlayState start params: id=" + hostId);
        // With no channel list, an empty PlayState is returned without an id.
        if (channelList == null) {
            PlayState ps = new PlayState();
            BCLLog.i("【BCLI-GarsaVia】", "getLastPlayState end channelList is null result: " + ps);
            return ps;
        }
        boolean isGroup = false;
        // An empty id switches to the current group id, and the saved state is then keyed by that
        // group.
        if (TextUtils.isEmpty(hostId)) {//An empty id means the channel group is played
            hostId = groupId;
            isGroup = true;
        }
        PlayState ps = SavePlayStatusUtils.getLastPlayStatusInfo(mContext, hostId);
        int normalCount = getDefaultScreenCount(hostId, isGroup);
        // No saved state: start at group 0 with stream type 1, and record the channel count so a
        // later change in group size can be detected.
        if (ps == null) {
            ps = new PlayState();
            ps.setId(hostId);
            ps.setGroupIndex(0);
            ps.setStreamType(1);
            ps.setGroupChannelCount(channelList.size());
            if (channelList.size() == 1) {//Single Channel Mode
                ps.setGroupCount(1);
                ps.setLastCount(1);
            } else {//Multi-channel group mode
                ps.setGroupCount(normalCount);
                ps.setLastCount(1);
            }
        } else {
            // A stored last count of zero or less is treated as unusable, so the window layout
            // falls back to the default screen count.
            if (ps.getLastCount() <= 0) {
                ps.setGroupCount(normalCount);
                ps.setLastCount(1);
            } else {
                if (channelList.size() == 1) {//Single Channel Mode
                    ps.setGroupCount(1);
                    ps.setLastCount(1);
                } else if (!TextUtils.isEmpty(groupId)
                        && channelList.size() != ps.getGroupChannelCount()) {
                    //When changing the device configuration in the group, the number of play windows must also be changed.
                    ps.setGroupCount(normalCount);
                    ps.setLastCount(1);
                } else if (ps.getGroupCount() == 1 && ps.getLastCount() == 1) {
                    ps.setLastCount(normalCount);
                }
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "getLastPlayState end result: " + ps);
        return ps;
    }

    /**
     * Automatic connection WIFI
     */
    private void autoConnectWifi() {
        if (WifiSupportUtil.isEffective(strSSID, mContext) || WifiSupportUtil.isExsits(strSSID, mContext) != null) {
            // The connect request is issued at most once while isConnectWifi is true. Later calls
            // only count attempts.
            if (!isConnectWifi) {
                isConnectWifi = true;
                WifiSupportUtil.connectWifiApByNameAndPwd(mContext, strSSID, strAPPwd, callBackWifi);
            }
        }
        autoNum++;
        BCLLog.e("tag", "autoConnectWifi:Automatic connection wifi mode ");
        // The counter grows on every call, including after a successful request. Calls 1 to 10
        // keep waiting, and the 11th stops the timer and reports failure.
        if (autoNum > 10) {

            stopAutoTimer();
            if (realPlayView == null) {
                BCLLog.e("realPlayView == null");
                return;
            }
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_rm_connect_wifi_ap_failed));
            realPlayView.closeMoreView();
        }
    }

    /**
     * DDNS Login
     */
    private void loginDDNSHost() {

        BCLLog.i("【BCLI-GarsaVia】", "loginDDNSHost start");
        if(host == null){
            BCLLog.i("【BCLI-GarsaVia】", "loginDDNSHost end host is null");
            return;
        }
        // Binding happens before the view check, so it still runs when no view is attached.
        WifiSupportUtil.bindWIFIToNetwork(mContext);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "loginDDNSHost end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        realPlayView.setPlayStatusWithImageView(realPlayView.getCurrentSufaceView(), 0
                , getEntry(com.garsavia.R.string.rpm_wifi_state_connect_hot_spot));
        // This login always uses the IP/domain sub-type with the host's stored address and port,
        // not the host's own sub-type.
        TDEasySDK.getInstance().createEasyDevice(host.getStrId(),
                TDEnumeration.ConnType.DDNS.getValue(),
                TDDevConnInfo.getDDNSDeviceInfo(host.getStrAddress(),
                        host.getiPort(), host.getUsername(), host.getPassword(),
                        com.mobile.basesdk.config.Enum.SubConnType.IPDOMAIN.getValue()));
        BCLLog.i("【BCLI-GarsaVia】", "loginDDNSHost end");
    }

    /**
     * create new TDEasyDevice
     *
     * @param hostId
     * @return easy device
     */
    private TDEasyDevice createEasyDeviceByHostId(String hostId) {
        BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId start params: " + "hostId=" + hostId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId end result: null hostId is empty");
            return null;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId end result: null host is empty");
            return null;
        }
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
            // P2P devices pass an empty address and use the host id as the device identifier.
            TDEasyDevice device = TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.P2P.getValue(),
                    TDDevConnInfo.getP2PDeviceInfo("", host.getStrId(), host.getUsername(), host.getPassword()));
            BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId end getiConnType=P2P result:" + device);
            return device;
        } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            TDEasyDevice device = TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
            BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId end getiConnType=ALI result:" + device);
            return device;
        } else if (isNeedDDNSLogin(host.getiConnType(), host.getiSubConnType())) {
            TDEasyDevice device = TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.DDNS.getValue(),
                    TDDevConnInfo.getDDNSDeviceInfo(host.getStrAddress(), host.getiPort(), host.getUsername(), host.getPassword(), host.getiSubConnType()));
            BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId end isNeedDDNSLogin result:" + device);
            return device;
        }
        BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId end result: null");
        return null;
    }

    /**
     * Is Need DDNS Login?
     *
     * @param connType
     * @param subConnType
     * @return true: is need DDNS false:no need DDNS
     */
    private boolean isNeedDDNSLogin(int connType, int subConnType) {
        // Only the sub-type decides, and connType is not consulted.
        return com.mobile.basesdk.config.Enum.SubConnType.AP.getValue() != subConnType;
    }

    /**
     * stop auto timer
     */
    private void stopAutoTimer() {
        // The task and timer are cancelled and nulled, so repeated calls are harmless and a new
        // timer can be created afterwards.
        if (autoTask != null) {
            autoTask.cancel();
            autoTask = null;
        }
        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }
    }


    private void registDevCloudUpdateBroadcast() {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        // Each call creates a new receiver and overwrites the field, so only the last one can be
        // found for unregistering.
        cloudDeviceUpdateBroadcast = new CloudDeviceUpdateBroadcast();
        IntentFilter cloudDeviceUpdateFilter = new IntentFilter();
        cloudDeviceUpdateFilter.addAction("dranonix.intent.action.UPLOAD_RESPONSE_DEVICE_MESSAGE");
        // From API 33 the registration passes an explicit exported flag. Older versions use the
        // overload without flags.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(cloudDeviceUpdateBroadcast, cloudDeviceUpdateFilter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(cloudDeviceUpdateBroadcast, cloudDeviceUpdateFilter);
        }
    }

    /**
     * Get device channel list
     *
     * @param deviceId
     * @return List of channel
     */
    @Override
    public List<Channel> getChannelListWithDeviceId(String deviceId) {
        BCLLog.i("【BCLI-GarsaVia】", "getChannelListWithDeviceId start params: deviceId=" + deviceId);
        if (deviceId == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getChannelListWithDeviceId end deviceId is null");
            return null;
        }
        if (channelList == null) {
            channelList = new ArrayList<>();
        }
        // Channels are loaded only while the cached list is empty. A filled list is reused as is,
        // and deviceId is then used only for the upgrade check.
        if (channelList.size() == 0) {
            List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(deviceId);
            if (allChannels == null) {
                BCLLog.i("【BCLI-GarsaVia】", "getChannelListWithDeviceId end allChannels is null");
                return channelList;
            }
            for (Channel channel : allChannels) {
                if (channel == null) {
                    continue;
                }
                // Each loaded channel is stamped with the device id. Null entries are skipped.
                channel.setHostId(deviceId);
                channelList.add(channel);

            }
        }
        checkChannelUpdateInfo(channelList, deviceId);
        BCLLog.i("【BCLI-GarsaVia】", "getChannelListWithDeviceId end result:" + channelList);
        BCLLog.a("[getChannelListWithDeviceId]-Get channel list channelList.size:" + channelList.size());
        // The cached field itself is returned, so callers share and can change it.
        return channelList;
    }


    @Override
    public void getPTZPresetListWithDeviceId(String deviceId) {
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId start params: deviceId=" + deviceId);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // The progress bar is shown before any check. Every exit path below hides it and reports
        // null presets, so the view never stays waiting.
        realPlayView.showProgressBar();
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end device is null");
            BCLLog.e("deviceId == null");
            realPlayView.hideProgressBar();
            realPlayView.setDevicePTZPresets(null);
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end easyDevice is null");
            BCLLog.e("easyDevice == null");
            realPlayView.hideProgressBar();
            realPlayView.setDevicePTZPresets(null);
            return;
        }
        if (!easyDevice.getSupportCGIAbility()) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end !easyDevice.getSupportCGIAbility()");
            BCLLog.e("!easyDevice.getSupportCGIAbility()");
            realPlayView.hideProgressBar();
            realPlayView.setDevicePTZPresets(null);
            return;
        }
        Channel channel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
        if(channel == null){
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end channel is null");
            realPlayView.hideProgressBar();
            realPlayView.setDevicePTZPresets(null);
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets start params:"
                +"channelNo="+channel.getiNum());
        easyDevice.getCGIDevicePTZPresets(channel.getiNum(),new TDSDKListener.TDGetDevicePTZPresetListCallback(){

            @Override
            public void onSuccess(CGIDevicePTZPresetListBean devicePTZPresetListBean) {
                BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets onSuccess result:"+devicePTZPresetListBean);

                // The callback arrives later, so the view is checked again. If it is gone, the bar
                // is neither hidden nor updated.
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets onSuccess realPlayView is null");
                    BCLLog.e("mView == null");
                    return;
                }
                realPlayView.hideProgressBar();
                // A null result is reported the same way as an error.
                if(devicePTZPresetListBean != null){
                    realPlayView.setDevicePTZPresets(devicePTZPresetListBean);
                }else{
                    realPlayView.setDevicePTZPresets(null);
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets onError result:"+errorCode);

                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets realPlayView realPlayView is null");
                    BCLLog.e("mView == null");
                    return;
                }
                realPlayView.hideProgressBar();
                realPlayView.setDevicePTZPresets(null);
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end");
    }


    /**
     * Get the limit screen size
     *
     * @param hostId
     * @return limit screen size
     */
    @Override
    public int getLimitSplitChannelSize(String hostId, boolean isGroup) {
        // 16 is the fallback when there is no id or the group or host cannot be found.
        if (hostId == null) {
            return 16;
        }
        // In group mode the limit is the number of group channels stored in the database.
        // Otherwise it is the host's channel count.
        if (isGroup) {//channel group
            ArrayList<GroupChannel> groupChannelList = TDDataSDK.getInstance().getGroupChannelListFromDB(hostId);
            if (groupChannelList != null) {
                return groupChannelList.size();
            }
        } else {
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            if (host != null) {
                return host.getChannels().size();
            }
        }
        return 16;
    }


    /**
     * Check the upgrade of the channel and save it to the channel upgrade manager
     *
     * @param channelList List of channels
     * @param deviceId    deviceId
     */
    private void checkChannelUpdateInfo(List<Channel> channelList, String deviceId) {
        BCLLog.i("【BCLI-GarsaVia】", "checkChannelUpdateInfo start params: channelList=" + channelList
                + ", hostId=" + deviceId);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "checkChannelUpdateInfo end realPlayView is null");
            return;
        }
        if (channelList == null || channelList.size() == 0) {
            BCLLog.i("【BCLI-GarsaVia】", "checkChannelUpdateInfo end channelList is null");
            BCLLog.e("channelList == null || channelList.size() == 0");
            return;
        }
        CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if (checkUpdateProvider == null) {
            BCLLog.i("【BCLI-GarsaVia】", "checkChannelUpdateInfo end checkUpdateProvider is null");
            return;
        }
        CloudUpdateInfo cloudUpdateInfo = checkUpdateProvider.getCloudUpdateInfoByDeviceId(deviceId);
        if (cloudUpdateInfo == null) {
            BCLLog.i("【BCLI-GarsaVia】", "checkChannelUpdateInfo end cloudUpdateInfo is null");
            BCLLog.e("cloudUpdateInfo == null");
            return;
        }
        if (cloudUpdateInfo.isNewCloudUpdateEnable()) {
            List<VersionParas.VersionPara> paras = cloudUpdateInfo.getVersionParas();
            if (paras != null && !paras.isEmpty()) {
                for (Channel channel : channelList) {
                    for (VersionParas.VersionPara para : paras) {
                        // The flag is cleared at the start of every inner pass, so only a matching
                        // entry that reaches the break below leaves it true. A channel with no
                        // matching entry ends false. If the version list is empty, the loop never
                        // runs and the flags are left as they were.
                        channel.setNeedUpGrade(false);
                        if (para == null) {
                            continue;
                        }
                        if (para.getChn() != channel.getiNum()) {
                            continue;
                        }
                        if (para.getPackagetype() != -1) {
                            channel.setNeedUpGrade(true);
                            // Package type 1 also stops the channel's live player and shows the
                            // "use after update" message on its surface. Other package types only
                            // mark the channel for upgrade.
                            if (para.getPackagetype() == 1) {
                                TDPlayer player = getPlayerWithHostIdAndChannelNo(deviceId, channel.getiNum());//Get tdPlayer channel
                                if (player != null) {
                                    stopRealPlay(player, true, true);
                                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getSurfaceView(), 13,
                                            getEntry(com.garsavia.R.string.rpm_channel_use_after_update));
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            int[] needUpdateChn = cloudUpdateInfo.getNeedUpdateChn();
            if (needUpdateChn == null) {
                BCLLog.i("【BCLI-GarsaVia】", "checkChannelUpdateInfo end needUpdateChn is null");
                BCLLog.e("needUpdateChn == null");
                return;
            }
            for (Channel channel : channelList) {
                for (int chn : needUpdateChn) {
                    // Same reset-then-break pattern as the cloud branch: the flag stays true only
                    // when the loop breaks on a matching channel number. An empty array leaves
                    // every flag unchanged.
                    channel.setNeedUpGrade(false);
                    if (chn == channel.getiNum()) {
                        channel.setNeedUpGrade(true);
                        break;
                    }
                }
            }
        }
        updateChannelManager(channelList);
        BCLLog.i("【BCLI-GarsaVia】", "checkChannelUpdateInfo end");
    }

    /**
     * Channel manager update
     *
     * @param channelList
     */
    private void updateChannelManager(List<Channel> channelList) {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        // Without a current host, the connection type and device type are passed as -1.
        if (host == null) {
            realPlayView.updateChannelManager(channelList, -1, -1);
            return;
        }
        realPlayView.updateChannelManager(channelList, host.getiConnType(), host.getiDevTypeId());
    }

    /**
     * Get intercom status
     *
     * @param surfaceView Current TDSurfaceView
     * @return get talk status (true talking false not talking);
     */
    @Override
    public boolean getTalkStatus(VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】", "getTalkStatus start params: surfaceView=" + surfaceView);
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        // A surface with no player counts as not talking.
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getTalkStatus end tdPlayer is null result:false");
            return false;
        }
        BCLLog.i("【BCLI-GarsaVia】", "getTalkStatus end result:" + tdPlayer.getTalkStatus());
        return tdPlayer.getTalkStatus();
    }


    /**
     * Get the channels of one split screen group
     *
     * @param splitIndex group index
     * @param splitScreen split screen size
     * @return channel list
     */
    private List<Channel> getChannelNosWithGroupIndex(int splitIndex, int splitScreen) {
        BCLLog.i("【BCLI-GarsaVia】", "getChannelNosWithGroupIndex start params: groupIndex=" + splitIndex
                + ", groupCount=" + splitScreen);
        List<Channel> subList = new ArrayList<>();
        // Worked example: index 2, split 4, 10 channels gives start 8 and end 12, clamped to 10,
        // so channels 8 and 9 are returned. A start at or past the list size yields an empty list.
        // A negative index makes get() throw.
        int splitIndexSize = splitIndex * splitScreen;
        if (channelList == null || channelList.size() == 0) {
            BCLLog.i("【BCLI-GarsaVia】", "getChannelNosWithGroupIndex end channelList is null result:[]");
            return Collections.emptyList();
        }
        int end = splitScreen + splitIndexSize;
        if (channelList.size() <= end) {
            end = channelList.size();
        }
        for (int i = splitIndexSize; i < end; i++) {
            subList.add(channelList.get(i));
        }
        BCLLog.a("[getChannelNosWithGroupIndex]-Preview Get the channel group according to the channel group index list.size:"
                + subList.size());
        BCLLog.i("【BCLI-GarsaVia】", "getChannelNosWithGroupIndex end result:" + subList);
        return subList;
    }



    private Channel getChannelWithIndex(int channelIndex) {
        if (channelList == null || channelList.isEmpty()) {
            BCLLog.e("channelList == null || channelList.isEmpty()");
            return null;
        }
        // An index at or past the end returns null. A negative index is not caught and makes get()
        // throw.
        if (channelList.size() <= channelIndex) {
            BCLLog.e("channelList.size() <= index");
            return null;
        }
        return channelList.get(channelIndex);
    }

}
