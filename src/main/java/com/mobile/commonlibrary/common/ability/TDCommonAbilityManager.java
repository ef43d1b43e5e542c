package com.mobile.commonlibrary.common.ability;

import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What each device (or channel, by id) can do, as learnt from it: its remote settings, alarm
 * switches and Wi-Fi ability, kept for the session; and the talk abilities asked of the device.
 */
public class TDCommonAbilityManager {
    private static final TDCommonAbilityManager INSTANCE = new TDCommonAbilityManager();
    private final Map<String, List<RemoteConfigInfo>> localConfigs = new HashMap<>();
    private final Map<String, Map<Integer, Integer>> alarmEnables = new HashMap<>();
    private final Map<String, Integer> wifiInfoAbilities = new HashMap<>();

    public interface TDGetAbilityObjectCallBack {
        void isSupport(boolean isSupport);
    }

    public static TDCommonAbilityManager getInstance() {
        return INSTANCE;
    }

    /** The remote settings that a device (or channel) offers; empty until learnt. */
    public synchronized List<RemoteConfigInfo> getLocalConfigList(String id) {
        List<RemoteConfigInfo> list = localConfigs.get(id);
        return list == null ? new ArrayList<>() : list;
    }

    /** Keeps an alarm switch of a channel as the user set it. */
    public synchronized void setAlarmEnable(AlarmEnable item, int enable, String id) {
        Map<Integer, Integer> enables = alarmEnables.get(id);
        if (enables == null) {
            enables = new HashMap<>();
            alarmEnables.put(id, enables);
        }
        enables.put(item.getType(), enable);
        item.setEnable(enable);
    }

    /** Keeps whether a device is asked of its Wi-Fi (1) or not (0), and tells the app (REMOTE_CONFIG_ABILITY) whether it has one. */
    public synchronized void getWifiInfoAbility(TDEasyDevice device, int ability, String id) {
        wifiInfoAbilities.put(id, ability);
        Intent answer = new Intent("dranonix.intent.action.REMOTE_CONFIG_ABILITY");
        answer.putExtra("DEVICE_CONFIG_NAME", "wirelessNetInfo");
        answer.putExtra("DEVICE_CONFIG_ENABLE", ability == 1 && device.isSupportNetWifi() ? 1 : 0);
        Utils.getApp().sendBroadcast(answer);
    }

    /** Whether the talk parameters of a channel can be set: devices with the CGI ability can. */
    public void getIsSupportSettingTalkParam(TDEasyDevice device, String deviceId, int channelNum, TDGetAbilityObjectCallBack callBack) {
        callBack.isSupport(device != null && device.getSupportCGIAbility());
    }

    /** Whether talk can be switched on a channel: devices with the CGI ability can. */
    public void getIsSupportTalkEnableWithChannelNo(TDEasyDevice device, int channelNum, TDGetAbilityObjectCallBack callBack) {
        callBack.isSupport(device != null && device.getSupportCGIAbility());
    }

    /** Whether a channel can sound its alarm: when the device has the CGI ability and the channel's alarm is on. */
    public void getIsSupportAudioAlertAbility(TDEasyDevice device, Host host, Channel channel, boolean isSupportAlert, TDGetAbilityObjectCallBack callBack) {
        callBack.isSupport(isSupportAlert && device != null && device.getSupportCGIAbility());
    }
}
