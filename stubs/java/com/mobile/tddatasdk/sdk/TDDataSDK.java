package com.mobile.tddatasdk.sdk;

import com.mobile.basesdk.world.DeviceWorld;
import java.util.ArrayList;

import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.AliAlarmSwitchInfo;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the device SDK (com.mobile.tddatasdk.sdk): a plain replacement that lets the app's code run; no device is reached.
 */
public class TDDataSDK {
    private static final TDDataSDK INSTANCE = new TDDataSDK();

    public static TDDataSDK getInstance() { return INSTANCE; }
    public boolean isLogin() { return DeviceWorld.get().loggedUser() != null; }
    public void setWebServer(String arg0) {}
    public String getVideoDecryptWithType(int arg0, String arg1) { return null; }
    public int transSdvToMp4(String arg0, String arg1, String arg2) { return 0; }
    public void setVideoDecryptWithType(int arg0, String arg1, String arg2) {}
    public int deleteRecordFile(int arg0) { return 0; }
    public int deleteRecordFileByPath(String arg0) { return 0; }
    public int deleteDownRecordById(String arg0) { return 0; }
    public boolean isALiLogin() { return false; }
    public String getSystemInfoById(String arg0, TDDataSDKLisenter.listener arg1) { return null; }
    public int getDeviceModelIconInfo(String arg0, TDDataSDKLisenter.listener arg1) { return 0; }
    public int getContactServiceInfo(String arg0, TDDataSDKLisenter.listener arg1) { return 0; }
    public Host getHostById(String hostId) {
        DeviceWorld.WHost h = DeviceWorld.get().host(hostId);
        return h == null ? null : toHost(h);
    }
    public List<Channel> getAllChannels(String hostId) {
        List<Channel> out = new ArrayList<>();
        DeviceWorld.WHost h = DeviceWorld.get().host(hostId);
        if (h != null) {
            for (DeviceWorld.WChannel c : h.channels) {
                out.add(toChannel(c));
            }
        }
        return out;
    }
    public boolean isBinocularDevice(Host arg0) { return false; }
    public int getImageCaptchaCode(String arg0, TDDataSDKLisenter.listener arg1) { return 0; }
    public String getAesEncrypt(String arg0) { return null; }
    public void logOutUser(String arg0, String arg1, TDLogoutCallback arg2) {}
    public void findPassWord(String arg0, String arg1, TDDataSDKLisenter.listener arg2) {}
    public void unregister(TDDataSDKLisenter.UnRegisterAliUserListener arg0) {}
    /** the hosts in a sort order: 1 by name, any other in the order they were added */
    public List<Host> getAllHostsBySortType(int sortType) {
        List<Host> out = getHosts();
        if (sortType == 1) {
            out.sort((a, b) -> String.valueOf(a.getStrCaption()).compareToIgnoreCase(String.valueOf(b.getStrCaption())));
        }
        return out;
    }
    public List<Host> getHosts() {
        List<Host> out = new ArrayList<>();
        for (DeviceWorld.WHost h : DeviceWorld.get().hosts()) {
            out.add(toHost(h));
        }
        return out;
    }

    private static Host toHost(DeviceWorld.WHost h) {
        Host host = new Host();
        host.setStrId(h.id);
        host.setStrCaption(h.caption);
        host.setiConnType(h.connType);
        host.setiSubConnType(h.subConnType);
        host.setiDevTypeId(h.devType);
        host.setiChannelCount(h.channels.size());
        host.setStrOwnerId(h.owner);
        host.setAddress(h.address);
        List<Channel> channels = new ArrayList<>();
        for (DeviceWorld.WChannel c : h.channels) {
            channels.add(toChannel(c));
        }
        host.setChannels(channels);
        return host;
    }

    private static Channel toChannel(DeviceWorld.WChannel c) {
        Channel channel = new Channel();
        channel.setStrId(c.id);
        channel.setHostId(c.hostId);
        channel.setiNum(c.num);
        channel.setIndex(c.num);
        channel.setStrCaption(c.caption);
        channel.setStatus(c.status);
        return channel;
    }
    /** the device name as the platform takes it: the stand-in keeps it as it is */
    public String encryPt(String arg0) { return arg0; }

    /** feedback sent to the platform, kept in the order it came */
    private final List<String[]> feedbacks = new ArrayList<>();

    /** sends a feedback (user, login, content, contact, system, module, versions, soft type, type, picture) to the platform */
    public void addFeedback(String userId, String loginId, String content, String contact, String system, String problemModule,
                            String appVersion, String phoneModel, String systemVersion, int softType, int feedbackType,
                            String picture, TDDataSDKLisenter.listener listener) {
        synchronized (feedbacks) {
            feedbacks.add(new String[]{userId, loginId, content, contact, system, problemModule, appVersion, phoneModel,
                    systemVersion, String.valueOf(softType), String.valueOf(feedbackType), picture});
        }
        if (listener != null) {
            listener.onSuccess("{\"ret\":0}");
        }
    }

    /** the firmware the cloud offers a host, kept in the device world under "versionParas"; null when none */
    public com.mobile.basesdk.bean.VersionParas getCloudUpgradeInfo(String hostId) {
        Object v = DeviceWorld.get().setting(hostId, "versionParas");
        return v instanceof com.mobile.basesdk.bean.VersionParas ? (com.mobile.basesdk.bean.VersionParas) v : null;
    }

    /** adds a host with its channels to the device world: 0 when added, -1 when the id is taken */
    public int addHost(String id, String caption, int connType, String address, int port, String user, String password, int channelCount) {
        if (id == null || DeviceWorld.get().host(id) != null) {
            return -1;
        }
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = id;
        h.caption = caption;
        h.connType = connType;
        h.address = address;
        h.port = port;
        h.user = user;
        h.password = password;
        h.owner = DeviceWorld.get().loggedUser();
        DeviceWorld.get().addHost(h, channelCount);
        return 0;
    }
    public int getDevStatusWithAreaCode(String arg0, String arg1, String arg2, TDDataSDKLisenter.listener arg3) { return 0; }
    public int getAllNotifyStatus(String arg0, String arg1, TDSDKListener.TDGetDeviceNoticeCallback arg2) { return 0; }
    public int getDeviceNotifyStatus(String arg0, String arg1, int arg2, TDSDKListener.TDGetP2POffLineAlarmEnableCallBack arg3) { return 0; }
    public void setOffLineAlarmEnable(String arg0, String arg1, int arg2, TDSDKListener.TDSetP2POffLineAlarmEnableCallBack arg3) {}
    public int getShareSupportAndStatusInfo(String arg0, int arg1, TDDataSDKLisenter.PublicVisionEnableAndStatusListener arg2) { return 0; }
    public int getP2PProRecordSwitch(ArrayList<HashMap<String,Object>> arg0, TDDataSDKLisenter.listener arg1) { return 0; }
    public int getCloudStorageStatus(String arg0, TDDataSDKLisenter.GetCloudStorageStatus arg1) { return 0; }
    public void setP2PProRecordSwitch(String arg0, int arg1, int arg2, TDDataSDKLisenter.listener arg3) {}
    public void setCloudStorageStatus(String arg0, boolean arg1, TDDataSDKLisenter.SetCloudStorageStatus arg2) {}
    public boolean isNetWorkOnLineAsync(TDDataSDKLisenter.NetWorkAvailableListener arg0) { return false; }
    public List<GroupInfo> getFavouriteGroupListFromDB(int arg0) { return null; }
    public void setUserNoticeConfig(String arg0) {}
    public void syncDeviceSwitchInfo(AliAlarmSwitchInfo arg0, TDDataSDKLisenter.AlarmEventListener arg1) {}
    public void setAlarmEventConfig(AlarmEventEntity arg0, TDDataSDKLisenter.AlarmEventListener arg1) {}
    public boolean isWifiDevice(String arg0) { return false; }
    public boolean checkRecordSizeCanSave() { return false; }
}
