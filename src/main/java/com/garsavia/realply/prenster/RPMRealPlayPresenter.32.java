package com.garsavia.realply.prenster;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {

    private Context mContext;
    private RPMRealPlayViewContract realPlayView;

    private List<Channel> channelList = new ArrayList<>();

    //是否和硬件对讲.
    private boolean isTalking = false;

    /**
     * Keyed by host id; an entry is replaced with a fresh TDEasyDevice when that host logs on.
     */
    private HashMap<String, TDEasyDevice> deviceMap;
    private String deviceId;
    /**
     * A non-null host selects the single-device branches of DeviceStatueBroadcast; otherwise
     * deviceMap is used.
     */
    private Host host; // 此处可以为null
    private ArrayList<GroupChannel> groupChannels;
    private String groupId;
    private TDEasyDevice tdDevice;

    /**
     * Message codes for the handler; code 6 is handled inline as a soft-shutdown query.
     */
    private int whatNotifyPlayerDeviceOffLine = 1;
    private int whatSurfaceViewChangeChannelNotOnline = 2;

    private class UpdateViewHandlerCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateViewHandlerCallBack handleMessage start params: msg=" + msg);
            if (msg.what == whatNotifyPlayerDeviceOffLine) {
                if (msg.obj instanceof TDChannelStatus) {
                    TDChannelStatus channelStatus = (TDChannelStatus) msg.obj;
                    notifyPlayerDeviceOffLine(channelStatus);
                }
            } else if (msg.what == whatSurfaceViewChangeChannelNotOnline) {
                if (msg.obj != null && msg.obj instanceof TDPlayer) {
                    TDPlayer player = (TDPlayer) msg.obj;
                    if (realPlayView == null) {
                        BCLLog.e("realPlayView == null");
                        return false;
                    }

                    // Only players that are not playing get the offline mark, with status code 4.
                    if (player != null && !player.getPlayStatus()) {
                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getSurfaceView(), 4,
                                getEntry(com.garsavia.R.string.rpm_device_videoplay_player_unline));
                    }
                }
            } else if (msg.what == 6) {
                // For what 6, obj must be the host id as a String, or the cast throws
                // ClassCastException.
                String hostIdSoftShutDown = (String) msg.obj;
                getSoftShutDownState(hostIdSoftShutDown);
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateViewHandlerCallBack handleMessage end  msg=" + msg);
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    }

    private String strSSID;

    private class UpdateChannelListBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateChannelListBroadCast onReceive start params: context=" + context + ", intent=" + intent);
            // -1 matches neither type 3 nor type 4, so an intent without "Type" only passes the
            // filters.
            int iResult = intent.getIntExtra("Type", -1);
            String objectUserID = intent.getStringExtra("HostId");
            if ((objectUserID == null) ||
                    !(TextUtils.equals(objectUserID, deviceId) || (deviceMap == null) || !deviceMap.containsKey(objectUserID))) {
                return;
            }
            if (realPlayView == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateChannelListBroadCast onReceive realPlayView is null");
                return;
            }

            // Type 3 copies the current channel captions into the displayed channels and players.
            if (iResult == 3) {
                if (!TextUtils.isEmpty(objectUserID)) {
                    //获取本机名称
                    Host host = TDDataSDK.getInstance().getHostById(objectUserID);
                    // This local list and the local host above shadow the fields, so the field
                    // list is reached through RPMRealPlayPresenter.this and updateHostChannels
                    // gets the freshly looked-up host.
                    List<Channel> channelList = TDDataSDK.getInstance().
                            getAllChannels(objectUserID);

                    //PRO版本和P2P版本需要同步通道名
                    if (host != null && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue() ||
                            host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
                        // Names are synced only for P2P and P2PPRO hosts, and before the loop
                        // below copies captions into the displayed channels.
                        TDDataSDK.getInstance().syncChannelName(objectUserID, channelList);
                    }

                    for (int i = channelList.size() - 1; i >= 0; i--) {
                        Channel iamgeChannel = channelList.get(i);
                        for (int j = RPMRealPlayPresenter.this.channelList.size() - 1; j >= 0; j--) {
                            Channel channel = RPMRealPlayPresenter.this.channelList.get(j);
                            // A displayed channel matches on both channel number and host id,
                            // since several hosts may share channel numbers.
                            if (iamgeChannel.getiNum() == channel.getiNum()
                                    && TextUtils.equals(channel.getHostId(), objectUserID)) {
                                if (groupChannels != null) {
                                    Host temp = TDDataSDK.getInstance().getHostById(channel.getHostId());
                                    if (temp.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                                        channel.setStrCaption(temp.getStrCaption());
                                        continue;
                                    }
                                    // In group mode the caption is host plus channel caption, e.g.
                                    // host "Gate" and channel "Cam2" give "Gate-Cam2".
                                    channel.setStrCaption(temp.getStrCaption() + "-" + iamgeChannel.getStrCaption());
                                } else {
                                    channel.setStrCaption(iamgeChannel.getStrCaption());
                                    updateHostChannels(host, channel);
                                }

                                realPlayView.updateChannelName(channel.getiNum(), channel.getStrCaption(), channel.getHostId());
                                TDPlayer tPlayer = getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
                                if (tPlayer != null) {
                                    realPlayView.setHostChannelCaption((VideoSufaceView) tPlayer.getFrameLayout(), channel.getStrCaption());
                                }
                                // Stops at the first displayed channel matching this incoming
                                // channel.
                                break;
                            }
                        }

                    }
                }
            } else if (iResult == 4) {//自定义组更新
                // With a group open the group list is reloaded; otherwise only the single-device
                // host posts a web-sourced favourite refresh.
                if (!TextUtils.isEmpty(groupId)) {
                    refreshGroupList();
                } else if (!TextUtils.isEmpty(objectUserID) && objectUserID.equals(deviceId)) {
                    //更新主页面的自定义组信息
                    RefreshFavouriteGroupList refreshFavouriteGroupList = new RefreshFavouriteGroupList();
                    refreshFavouriteGroupList.setFromWeb(true);
                    EventBus.getDefault().post(refreshFavouriteGroupList);
                    onUpdateShareChannelChange();//云分享更新频道改变时的处理
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateChannelListBroadCast onReceive end intent=" + intent);
        }
    }

    private class DeviceStatueBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive start params: context=" + context + ", intent=" + intent);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (realPlayView == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end realPlayView is null");
                BCLLog.e("realPlayView == null");
                return;
            }
            if (action.equals("dranonix.intent.action.DEVICE_MESSAGE")) {
                String hostId = intent.getStringExtra("deviceId");
                // -100 is the fallback when "event" is absent, so it is treated as a missing
                // status.
                int loginStatus = intent.getIntExtra("event", -100);
                if (loginStatus == -100 || hostId == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end loginStatus == -100 || hostId == null");
                    return;
                }

                // With no deviceId the host must be in deviceMap when one exists; with both null
                // every host passes.
                if (deviceId == null) {
                    if (deviceMap != null && !deviceMap.containsKey(hostId)) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end deviceId=null && deviceMap != null && !deviceMap.containsKey(hostId)");
                        return;
                    }
                } else {
                    if (!TextUtils.equals(hostId, deviceId)) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end !TextUtils.equals(hostId, deviceId)");
                        return;
                    }
                }
                BCLLog.i(BCLStringUtils.format("loginStatus:%d,hostId:%s", loginStatus, hostId));
                if (loginStatus == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                    if (host != null) {
                        // tdDevice is fetched again by deviceId before restarting, so playback
                        // uses the device object current after logon.
                        tdDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
                        startRealPlay(true);
                    } else if (deviceMap != null) {
                        //多设备时更新对应设备并开始播放
                        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
                        deviceMap.put(hostId, easyDevice);
                        startRealPlayOnHostOnline(hostId);
                    }
                } else if (loginStatus == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue()) {
                    // Offline status is acted on only in single-device mode.
                    if (host != null) {
                        noNetwork();
                    }
                } else {//重新连接
                    // Any other status counts as reconnecting; traffic is bound to WiFi only when
                    // the current network is unavailable.
                    if (!WifiSupportUtil.isCurrentNetworkAvailable(mContext)) {
                        WifiSupportUtil.bindWIFIToNetwork(mContext);
                    }
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end");
        }
    }

    //是否已处理wifi连接变化
    private boolean isDealWifiChange = false;

    /**
     * 创建一个广播接收器。用户接收wifi状态修改的广播
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Same string as WifiManager.WIFI_STATE_CHANGED_ACTION.
            if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE, 0);
                if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    if (!isDealWifiChange) {
                        // Stopped before starting so only one auto timer runs.
                        stopAutoTimer();
                        startAutoTimer();
                    }
                }
            }

            // Same string as WifiManager.NETWORK_STATE_CHANGED_ACTION.
            if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager == null) {
                        return;
                    }
                    WifiInfo connectedWifiInfo = wifiManager.getConnectionInfo();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    // getSSID returns the name in double quotes for UTF-8 SSIDs, so strSSID "Cam"
                    // is compared as "\"Cam\"".
                    if (isConnected && connectedWifiInfo.getSSID().equals("\"" + strSSID + "\"")) {
                        if (!isDealWifiChange) {
                            // Set before the login so broadcasts arriving during it do not start
                            // another.
                            isDealWifiChange = true;
                            stopAutoTimer();
                            loginDDNSHost();
                        }
                    }
                }
            }
        }
    }

    private class CloudDeviceUpdateBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "CloudDeviceUpdateBroadcast onReceive start params: context=" + context + ", intent=" + intent);
            String action = intent.getAction();
            if (action == null) {
                BCLLog.e("action= null");
                return;
            }
            if (action.equals("dranonix.intent.action.UPLOAD_RESPONSE_DEVICE_MESSAGE")) {
                intent.getIntArrayExtra("DEVICE_UPLOAD_CHN");
                String upDeviceId = intent.getStringExtra("DEVICE_UPLOAD_ID");
                // Only the single device named by deviceId triggers the channel update check.
                if (deviceId == null || !deviceId.equals(upDeviceId)) {
                    BCLLog.e("deviceId == null || !deviceId.equals(upDeviceId)");
                    return;
                }
                checkChannelUpdateInfo(channelList, deviceId);
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "CloudDeviceUpdateBroadcast onReceive end intent=" + intent);
        }
    }

    /**
     * Holds talk and sound state plus a device id and channel number; sound state starts true and
     * talking starts false.
     */
    private static class StateHolder {
        private boolean tempSoundState = true;
        private boolean isTalking = false;

        public boolean isTalking() {
            return isTalking;
        }

        public void setTalking(boolean talking) {
            isTalking = talking;
        }

        boolean isTempSoundState() {
            return tempSoundState;
        }

        void setTempSoundState(boolean tempSoundState) {
            this.tempSoundState = tempSoundState;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(int channelNo) {
            this.channelNo = channelNo;
        }

        private String deviceId;
        private int channelNo;
    }
}
