/*
 * Stand-in for the device SDK (com.mobile.easysdk.sdk): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.easysdk.sdk;

import com.mobile.basesdk.world.DeviceWorld;

import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIDeviceWorkModeBean;
import com.mobile.basesdk.bean.CGIFilllightCapabilitieBean;
import com.mobile.basesdk.bean.CGIIrLightBean;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.CGIWhiteLightBean;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.LowPowerDeviceSupportMode;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TFCardInfo;
import com.mobile.basesdk.bean.CGIIrLightRequestBean;
import com.mobile.basesdk.bean.CGIWhiteLightRequestBean;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.VideoParam;
import com.mobile.basesdk.bean.CGIDeviceTimedWakeupValueBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.CGIDefinitionRequest;
import com.mobile.basesdk.bean.CGIDevicePTZPresetListBean;
import com.mobile.basesdk.bean.CGIStreamingChannel;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.config.TDConstants;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers come from the in-process DeviceWorld rather than from a device: getters read the host's
 * entries (channels, attributes, online state) or its keyed settings, such as "ability/<name>",
 * where an Integer 1 means supported and anything else counts as 0, and setters write those
 * settings back. Callbacks are handed to DeviceWorld.post, and when the host is unknown most of
 * them get DeviceWorld.ERR_NO_HOST.
 */
public class TDEasyDevice {
    private final String deviceId;
    /** a time the device cannot read */
    public static final int ERR_BAD_TIME = -4;

    public TDEasyDevice(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() { return deviceId; }

    public int getiDevTypeId() {
        DeviceWorld.WHost h = DeviceWorld.get().host(deviceId);
        return h == null ? 0 : h.devType;
    }

    public int getiChannelCount() {
        DeviceWorld.WHost h = DeviceWorld.get().host(deviceId);
        return h == null ? 0 : h.channels.size();
    }

    public int getRealChannelCount() { return getiChannelCount(); }

    /** the channel's image settings as last written (the device's defaults before that) */
    public String getVideoParam(int channelNum, TDSDKListener.TDGetVideoParamCallBack callback) {
        final DeviceWorld w = DeviceWorld.get();
        final Object value = w.setting(deviceId, "videoParam/" + channelNum);
        final boolean known = w.host(deviceId) != null;
        w.post(() -> {
            if (!known) {
                callback.onError(DeviceWorld.ERR_NO_HOST);
            } else {
                callback.onSuccess(value instanceof VideoParam ? (VideoParam) value : new VideoParam());
            }
        });
        return deviceId + "/videoParam/" + channelNum;
    }

    public void setVideoParam(int channelNum, VideoParam param, TDSDKListener.TDSetVideoParamCallBack callback) {
        final boolean saved = DeviceWorld.get().putSetting(deviceId, "videoParam/" + channelNum, param);
        DeviceWorld.get().post(() -> {
            if (saved) {
                callback.onSuccess(channelNum);
            } else {
                callback.onError(DeviceWorld.ERR_NO_HOST);
            }
        });
    }

    public boolean isPlayBackByFileEnable() { return ability("playBackByFile") == 1; }
    public boolean isSupportFilterPlaybackByRecordType() { return ability("filterPlaybackByRecordType") == 1; }
    public boolean isChannelAlarmTypeEnable() { return ability("channelAlarmType") == 1; }
    public boolean isIntelAlarmEnable() { return ability("intelAlarm") == 1; }
    public boolean getSupportCGIAbility() { return ability("cgi") == 1; }
    public int getAddType() { return stored("addType", 0); }
    public TDDeviceAuth getDeviceAuth() { return DeviceWorld.get().host(deviceId) == null ? null : stored("deviceAuth", new TDDeviceAuth()); }
    /** the SIM cards the device last reported (its "simCards" setting), or null before any */
    @SuppressWarnings("unchecked")
    public ArrayList<DeviceSIMCardInfo> getDeviceSimList() {
        Object v = DeviceWorld.get().setting(deviceId, "simCards");
        return v instanceof ArrayList ? new ArrayList<>((ArrayList<DeviceSIMCardInfo>) v) : null;
    }
    public boolean getPowerLdpEnable() { return ability("powerLdp") == 1; }
    public boolean isSupportNet4g() { return ability("net4g") == 1; }
    public int getDeviceWorkState() { return stored("workState", 0); }
    /** online while one of the device's channels is (a device turned off by its soft shut-down stays reached, in work state 2) */
    public int getDeviceLogonStatus() {
        DeviceWorld.WHost h = DeviceWorld.get().host(deviceId);
        if (h == null || !h.online()) {
            return TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue();
        }
        return TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue();
    }
    public boolean isSupportBatteryLevel() { return ability("batteryLevel") == 1; }
    public boolean isSupportBattery() { return ability("battery") == 1; }
    public boolean isSupportNetWifi() { return ability("netWifi") == 1; }
    public int getBatteryState() { return stored("batteryState", 0); }
    public int getBatteryLevel() { return stored("batteryLevel", 0); }
    public int getSignalLevel() { return stored("signalLevel", 0); }
    public String getWifiSSID() { return stored("wifiSSID", ""); }
    public boolean getSoftShutdownEnable() { return ability("softShutdown") == 1; }
    /** the days of a month that have records of the channel: dayList[day] is 1, as the screens read it */
    public int getRecordDaysWithChannelNo(int channel, int stream, int year, int month, int type, TDSDKListener.TDGetRecordDaysCallBack cb) {
        java.util.Calendar from = java.util.Calendar.getInstance();
        from.clear();
        from.set(year, month - 1, 1);
        java.util.Calendar to = (java.util.Calendar) from.clone();
        to.add(java.util.Calendar.MONTH, 1);
        RecordDaysInfo info = new RecordDaysInfo();
        info.year = year;
        info.month = month;
        info.dayList = new int[from.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + 1];
        for (DeviceWorld.WRecord r : DeviceWorld.get().records(deviceId, channel, from.getTimeInMillis(), to.getTimeInMillis())) {
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.setTimeInMillis(Math.max(r.start, from.getTimeInMillis()));
            info.dayList[day.get(java.util.Calendar.DAY_OF_MONTH)] = 1;
        }
        for (int d : info.dayList) {
            info.recordDayCount += d;
        }
        final List<RecordDaysInfo> list = java.util.Collections.singletonList(info);
        answer(cb::onError, () -> cb.onSuccess(list));
        return 0;
    }
    public int getDayRecordEnable(TDSDKListener.TDGetAbilityObjectCallBack cb) { return abilityCall("dayRecord", cb); }
    public int getFileDayMapUTCEnable(TDSDKListener.TDGetAbilityObjectCallBack cb) { return abilityCall("fileDayMapUTC", cb); }
    public int getPersonCarEnable(int channel, TDSDKListener.TDGetPersonCarCallBack cb) {
        final boolean person = ability("person/" + channel) == 1;
        final boolean car = ability("car/" + channel) == 1;
        answer(cb::onError, () -> cb.onSuccess(person, car));
        return 0;
    }
    /** alarm types a channel of the stand-in device offers: motion, video loss, cover */
    private static final int[] ALARM_TYPES = {0, 1, 2};

    /** the asked channel's (else every channel's) alarm switches as a JSON array: one object a channel, its number and its alarms' type and enable */
    public int getP2PChannelEnableConfig(int channelNum, TDSDKListener.TDGetP2PChannelEnableConfigCallBack callback) {
        final DeviceWorld w = DeviceWorld.get();
        final DeviceWorld.WHost h = w.host(deviceId);
        final JSONArray out = new JSONArray();
        try {
            if (h != null) {
                boolean one = false;
                for (DeviceWorld.WChannel c : h.channels) {
                    one |= c.num == channelNum;
                }
                for (DeviceWorld.WChannel c : h.channels) {
                    if (one && c.num != channelNum) {
                        continue;
                    }
                    JSONArray alarms = new JSONArray();
                    for (int type : ALARM_TYPES) {
                        Object v = w.setting(deviceId, "alarmEnable/" + c.num + "/" + type);
                        alarms.put(new JSONObject().put("type", type).put("enable", v instanceof Integer ? (Integer) v : 0));
                    }
                    out.put(new JSONObject().put("channelNo", c.num).put("alarms", alarms));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        w.post(() -> {
            if (h == null) {
                callback.onError(DeviceWorld.ERR_NO_HOST);
            } else {
                callback.onSuccess(out);
            }
        });
        return 0;
    }
    /** the channel a number means: itself, or a one-channel device's only channel (an IPC's channel 1) */
    private int channelOf(int channelNum) {
        DeviceWorld.WHost h = DeviceWorld.get().host(deviceId);
        if (h == null || h.channels.size() != 1) {
            return channelNum;
        }
        return h.channels.get(0).num;
    }

    /**
     * the battery readings the device recorded between the two times ("yyyy-MM-dd HH:mm:ss",
     * local time), oldest first; kept in its "powerHistory" setting
     */
    @SuppressWarnings("unchecked")
    public int getHistoricalPower(String beginTime, String endTime, TDSDKListener.TDGetHistoricalPowerCallBack callback) {
        final DeviceWorld w = DeviceWorld.get();
        final boolean known = w.host(deviceId) != null;
        final Object v = w.setting(deviceId, "powerHistory");
        final java.util.List<com.mobile.basesdk.bean.TDHistoricalPower> out = new ArrayList<>();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        long from, to;
        try {
            from = f.parse(beginTime).getTime();
            to = f.parse(endTime).getTime();
        } catch (java.text.ParseException | NullPointerException e) {
            w.post(() -> callback.onError(ERR_BAD_TIME));
            return 0;
        }
        if (v instanceof java.util.List) {
            for (com.mobile.basesdk.bean.TDHistoricalPower p : (java.util.List<com.mobile.basesdk.bean.TDHistoricalPower>) v) {
                if (p.getTime() >= from && p.getTime() <= to) {
                    out.add(p);
                }
            }
        }
        w.post(() -> {
            if (known) {
                callback.onSuccess(out);
            } else {
                callback.onError(DeviceWorld.ERR_NO_HOST);
            }
        });
        return 0;
    }

    /** the alarm inputs that the device is described with (its "iAlarmInCount"), 0 when none */
    public int getP2PAlarmInCount(TDSDKListener.TDGetP2PAlarmInCountCallback callback) {
        DeviceWorld.WHost h = DeviceWorld.get().host(deviceId);
        final boolean known = h != null;
        final int count = known ? Integer.parseInt(h.attr("iAlarmInCount", "0")) : 0;
        DeviceWorld.get().post(() -> {
            if (known) {
                callback.onSuccess(count);
            } else {
                callback.onError(DeviceWorld.ERR_NO_HOST);
            }
        });
        return 0;
    }
    /** whether the device's dynamic inspection alarm is on (off until a setting says so) */
    public int getP2PChannelDynamicInspectionEnableConfig(TDSDKListener.TDGetDynamicInspectionAlarmCallBack callback) {
        return getFlag("dynamicInspection", false, callback::onSuccess, code -> callback.onError(code, "no such device"));
    }
    /** whether the device's cry detection alarm is on (off until a setting says so) */
    public int getCryDetectionAlarmEnable(TDSDKListener.TDCryDetectionAlarmEnableCallBack callback) {
        return getFlag("cryDetection", false, callback::onSuccess, callback::onError);
    }
    public String getActiveStrategyEnable(int channel, TDSDKListener.TDGetAbilityObjectCallBack cb) {
        abilityCall("activeStrategy/" + channel, cb);
        return deviceId + "/activeStrategy/" + channel;
    }
    /** where a channel's switch of one alarm type (counted from 1, as the screens send it) is kept */
    private String alarmEnableKey(int channel, int type) { return "alarmEnable/" + channelOf(channel) + "/" + (type - 1); }
    /**
     * stores one alarm type's switch of a channel; read back by getP2PChannelEnableConfig. The
     * type here counts from 1 (the config's type code + 1, as the settings screens send it).
     */
    public void setP2PAlarmEnable(int type, int enable, int channelNum, TDSDKListener.TDSetP2PAlarmEnableCallBack callback) {
        final boolean saved = DeviceWorld.get().putSetting(deviceId, alarmEnableKey(channelNum, type), enable);
        DeviceWorld.get().post(() -> {
            if (saved) {
                callback.onSuccess(enable);
            } else {
                callback.onError(DeviceWorld.ERR_NO_HOST);
            }
        });
    }
    public int getMotionDetection(int channel, TDSDKListener.TDGetMotionDetectionCallBack cb) {
        final CGIMotionDetectionBean v = stored("motion/" + channel, new CGIMotionDetectionBean());
        answer(e -> cb.onFail(e, ""), () -> cb.onSuccess(v));
        return 0;
    }
    public String getIdentifyAlarmTypeAbility(int channel, TDSDKListener.TDGetIdentifyAlarmCallBack cb) {
        final boolean a = ability("identify/person/" + channel) == 1;
        final boolean b = ability("identify/car/" + channel) == 1;
        final boolean c = ability("identify/face/" + channel) == 1;
        answer(e -> cb.onError(e, ""), () -> cb.onSuccess(a, b, c));
        return deviceId + "/identify/" + channel;
    }
    /** the push notices of a channel's alarm types as last switched (none before: each type notifies) */
    public int getDeviceNoticeList(String id, int channel, TDSDKListener.TDGetDeviceNoticeCallback cb) {
        final List<TDAliDeviceNoticeInfo> v = new ArrayList<>(stored("notices/" + channelOf(channel), new ArrayList<TDAliDeviceNoticeInfo>()));
        answer(cb::onError, () -> cb.onSuccess(v));
        return 0;
    }
    /** switches the push notice of one alarm type (its config type) of a channel */
    public void setDeviceNotice(String id, int channel, int alarmType, boolean enable, TDSDKListener.TDSetDevConfigCallback cb) {
        List<TDAliDeviceNoticeInfo> v = new ArrayList<>(stored("notices/" + channelOf(channel), new ArrayList<TDAliDeviceNoticeInfo>()));
        v.removeIf(n -> n.getAlarmType() == alarmType);
        v.add(new TDAliDeviceNoticeInfo(alarmType, enable));
        put("notices/" + channelOf(channel), v);
        answer(cb::onError, cb::onSuccess);
    }
    /** each channel's status and sub status (online 1, offline 0) as the device answers them; a device offline answers none */
    public int getChannelsStatus(TDSDKListener.TDGetChannelsStatusCallback cb) {
        final List<TDChannelStatus> v = new ArrayList<>();
        DeviceWorld.WHost h = DeviceWorld.get().host(deviceId);
        if (h != null && !h.online()) {
            DeviceWorld.get().post(() -> cb.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()));
            return 0;
        }
        if (h != null) {
            for (DeviceWorld.WChannel c : h.channels) {
                TDChannelStatus st = new TDChannelStatus();
                st.setHostId(deviceId);
                st.setChannelNo(c.num);
                st.setStatus(c.status);
                st.setSubStatus(c.status);
                v.add(st);
            }
        }
        answer(cb::onError, () -> cb.onSuccess(v));
        return 0;
    }
    public int getChannelAuthList(TDSDKListener.TDGetChannelAuthListCallBack cb) {
        getChannelAuth();
        final List<TDChannelAuth> v = channelAuths;
        answer(cb::onError, () -> cb.onSuccess(v));
        return 0;
    }
    public void setP2PAlarmPushEnable(int arg0, int arg1, int enable, TDSDKListener.TDSetP2PAlarmPushEnableCallBack callback) {
        final boolean saved = DeviceWorld.get().putSetting(deviceId, "alarmPush", enable == 1);
        DeviceWorld.get().post(() -> {
            if (saved) {
                callback.onSuccess();
            } else {
                callback.onError(DeviceWorld.ERR_NO_HOST);
            }
        });
    }
    public int getP2PAlarmPushEnable(int arg0, int arg1, TDSDKListener.TDGetP2PAlarmPushEnableCallBack callback) {
        return getFlag("alarmPush", true, callback::onSuccess, callback::onError);
    }
    public int getP2POffLineAlarmEnable(TDSDKListener.TDGetP2POffLineAlarmEnableCallBack callback) {
        return getFlag("offLineAlarm", false, callback::onSuccess, callback::onError);
    }

    private int getFlag(String key, boolean dflt, java.util.function.Consumer<Boolean> ok, java.util.function.IntConsumer err) {
        final DeviceWorld w = DeviceWorld.get();
        final boolean known = w.host(deviceId) != null;
        final Object v = w.setting(deviceId, key);
        w.post(() -> {
            if (known) {
                ok.accept(v instanceof Boolean ? (Boolean) v : dflt);
            } else {
                err.accept(DeviceWorld.ERR_NO_HOST);
            }
        });
        return 0;
    }
    public void setP2POffLineAlarmEnable(int enable, TDSDKListener.TDSetP2POffLineAlarmEnableCallBack callback) {
        final boolean saved = DeviceWorld.get().putSetting(deviceId, "offLineAlarm", enable == 1);
        DeviceWorld.get().post(() -> {
            if (saved) {
                callback.onSuccess();
            } else {
                callback.onError(DeviceWorld.ERR_NO_HOST);
            }
        });
    }
    public String getWgVersion(TDSDKListener.TDGetDeviceWgVersionCallBack cb) {
        final String v = stored("wgVersion", "");
        answer(cb::onError, () -> cb.onSuccess(v));
        return deviceId + "/wgVersion";
    }
    public int getSDDiskEnable(TDSDKListener.TDSDDiskEnableCallBack cb) {
        final int disk = ability("sdDisk");
        answer(cb::onError, () -> cb.onSuccess(disk, disk, disk, disk));
        return 0;
    }
    public int getTFCardInfo(int channel, TDSDKListener.TDGetTFCardInfoCallBack cb) {
        final TFCardInfo v = stored("tfCard", new TFCardInfo());
        answer(cb::onError, () -> cb.onSuccess(v));
        return 0;
    }
    public String getRecordTotalTimeEnable(TDSDKListener.TDGetAbilityObjectCallBack arg0) {
        abilityCall("recordTotalTime", arg0);
        return deviceId + "/recordTotalTime";
    }
    public int getSDDiskInfo(boolean refresh, TDSDKListener.TDGetSDDiskCallBack cb) {
        final DiskInfo v = stored("disk", new DiskInfo());
        answer(cb::onError, () -> cb.onSuccess(v));
        return 0;
    }
    /** formatting empties the device's records */
    public void setSDDiskFormat(Object request, TDSDKListener.TDSetSDDiskFormatCallBack cb) {
        boolean known = DeviceWorld.get().host(deviceId) != null;
        if (known) {
            DeviceWorld.WHost h = DeviceWorld.get().host(deviceId);
            for (DeviceWorld.WChannel c : h.channels) {
                for (DeviceWorld.WRecord r : DeviceWorld.get().records(deviceId, c.num, Long.MIN_VALUE, Long.MAX_VALUE)) {
                    DeviceWorld.get().removeRecord(r);
                }
            }
        }
        answer(cb::onError, () -> cb.onSuccess(""));
    }
    /** the device's SIM cards (none when it holds none) */
    public int getDeviceSimInfo(int channelNo, TDSDKListener.TDGetSIMInfoCallBack callback) {
        final boolean known = DeviceWorld.get().host(deviceId) != null;
        final ArrayList<DeviceSIMCardInfo> cards = getDeviceSimList();
        DeviceWorld.get().post(() -> {
            if (known) {
                callback.onSuccess(cards == null ? new ArrayList<>() : cards);
            } else {
                callback.onError(DeviceWorld.ERR_NO_HOST);
            }
        });
        return 0;
    }
    /** the channel's dynamic inspection as its editor last switched it (alarm type 10022, kept as 10021), off before */
    public int getMotionDynamicInspectionInfo(int channel, TDSDKListener.TDGetMotionDetectionCallBack cb) {
        final CGIMotionDetectionBean v = new CGIMotionDetectionBean();
        v.setEnabled(Integer.valueOf(1).equals(setting(alarmEnableKey(channel, 10022))));
        answer(e -> cb.onFail(e, ""), () -> cb.onSuccess(v));
        return 0;
    }
    public int getProDeviceNoticeList(int channel, int page, TDSDKListener.TDGetDeviceNoticeCallback cb) { return getDeviceNoticeList(deviceId, channel, cb); }
    /** the channel's cry detection as its editor last switched it (alarm type 16, kept as 15), off before */
    public int getCryDetectionAlarmState(int channel, TDSDKListener.TDCryDetectionAlarmStateCallBack cb) {
        final CGICarDetectionCapBean v = new CGICarDetectionCapBean();
        v.setEnabled(Integer.valueOf(1).equals(setting(alarmEnableKey(channel, 16))));
        answer(cb::onError, () -> cb.onSuccess(v));
        return 0;
    }
    public int getCryAndSmartOpenTogetherEnable(TDSDKListener.TDCrySmartOpenTogetherCallBack cb) {
        final boolean on = ability("crySmartTogether") == 1;
        answer(cb::onError, () -> cb.onSuccess(on));
        return 0;
    }
    /** the work mode as last set (full power, protection below 20%, before any) */
    public int getDeviceCurrentWorkMode(TDSDKListener.TDGetDevWorkModeCallback cb) {
        CGIDeviceWorkModeBean first = new CGIDeviceWorkModeBean();
        first.setDeviceWorkMode("FullPower");
        first.setLowPowerVal(20);
        final CGIDeviceWorkModeBean v = stored("workMode", first);
        answer(cb::onError, () -> cb.onSuccess(v));
        return 0;
    }
    public void setDeviceCurrentWorkMode(CGIDeviceWorkModeBean mode, TDSDKListener.TDSetDevConfigCallback cb) {
        put("workMode", mode);
        answer(cb::onError, cb::onSuccess);
    }

    /** the channel's timed wake-up interval and the range it may take, in ms (none set, 10 s to 1 h, before any) */
    public int getDevTimedWakeupParam(int channel, TDSDKListener.TDGetDevTimedWakeupCallback cb) {
        final CGIDeviceTimedWakeupValueBean v = new CGIDeviceTimedWakeupValueBean();
        v.setTimeIntervalStart(10000);
        v.setTimeIntervalEnd(3600000);
        v.setTimeInterval(stored("timedWakeup/" + channelOf(channel), 0));
        answer(cb::onError, () -> cb.onSuccess(v));
        return 0;
    }

    public void setDevTimedWakeupParam(int channel, int interval, TDSDKListener.TDSetDevConfigCallback cb) {
        put("timedWakeup/" + channelOf(channel), interval);
        answer(cb::onError, cb::onSuccess);
    }

    /** whether the channel has PIR detection (bit 1) and timed wake-up (bit 2) */
    public int getPirAndTimedWakeAbility(int channel, TDSDKListener.TDGetAbilityObjectCallBack cb) {
        return abilityCall("pirTimedWake", cb);
    }

    /** whether the channel's PIR detection is on (1) or off (0) */
    public int getPirDetectionEnable(int channel, TDSDKListener.TDGetAbilityObjectCallBack cb) {
        final int v = stored("pirEnable/" + channelOf(channel), 0);
        answer(cb::onError, () -> cb.onSuccess(v));
        return 0;
    }

    public void setPirDetectionEnable(int channel, int enable, TDSDKListener.TDSetDevConfigCallback cb) {
        put("pirEnable/" + channelOf(channel), enable);
        answer(cb::onError, cb::onSuccess);
    }

    public boolean isSupportLowPowerProtectAbility(int channel, TDSDKListener.TDGetLowPowerDeviceSupportCallBack cb) {
        final LowPowerDeviceSupportMode v = stored("lowPowerMode", new LowPowerDeviceSupportMode());
        answer(cb::onError, () -> cb.onSuccess(v));
        return ability("lowPowerProtect") == 1;
    }
    public void setChannelFilp(int channel, TDSDKListener.TDSetChannelFilpCallBack cb) { flip(channel, "mirror", cb); }
    public void setChannelFilpUp(int channel, TDSDKListener.TDSetChannelFilpCallBack cb) { flip(channel, "up", cb); }
    public void setChannelFilpDown(int channel, TDSDKListener.TDSetChannelFilpCallBack cb) { flip(channel, "down", cb); }

    private void flip(int channel, String how, TDSDKListener.TDSetChannelFilpCallBack cb) {
        put("flip/" + channel, how);
        answer(cb::onError, () -> cb.onSuccess(channel));
    }
    public void setSPlusState(int channel, boolean on, TDSDKListener.TDSetSPlusBlockCallBack cb) {
        put("sPlus/" + channel, on);
        answer(cb::onError, () -> cb.onSuccess(true));
    }
    public int getHDTemplateAbilityWithChannelNo(int channel, TDSDKListener.TDGetHDTemplateAbilityWithChannelNo cb) {
        final int v = ability("hdTemplate/" + channel);
        answer(cb::onError, () -> cb.onSuccess(v));
        return 0;
    }
    public void setImageStyleWithChannelNo(int style, int channel, TDSDKListener.TDGetOrSetImageStyleListener cb) {
        put("imageStyle/" + channel, style);
        answer(cb::onError, () -> cb.onSuccess(style));
    }
    public void setVideoModel(int channel, int model, TDSDKListener.TDVideoModelCallback cb) {
        put("videoModel/" + channel, model);
        answer(cb::onError, () -> cb.onSuccess(model));
    }
    public int getSPlusAbility(TDSDKListener.TDGetAbilityObjectCallBack cb) { return abilityCall("sPlus", cb); }
    public int getSPlusState(int channel, TDSDKListener.TDGetSPlusBlockCallBack cb) {
        final boolean on = stored("sPlus/" + channel, false);
        answer(cb::onError, () -> cb.onSuccess(on));
        return 0;
    }
    public String getIsSupportVideoModel(int channel, TDSDKListener.TDSupportVideoModelCallback cb) {
        final boolean a = ability("videoModel/" + channel) == 1;
        answer(cb::onError, () -> cb.onSuccess(a, a));
        return deviceId + "/videoModel/" + channel;
    }
    public String getIsSupportNPVideoModel(int channel, TDSDKListener.TDSupportVideoNPModelCallback cb) {
        final boolean a = ability("npVideoModel/" + channel) == 1;
        answer(cb::onError, () -> cb.onSuccess(a, a));
        return deviceId + "/npVideoModel/" + channel;
    }
    public String getVideoModel(int channel, TDSDKListener.TDVideoModelCallback cb) {
        final int v = stored("videoModel/" + channel, 0);
        answer(cb::onError, () -> cb.onSuccess(v));
        return deviceId + "/videoModel/" + channel;
    }
    public void setVideoParamDefaultWithChannelNo(int channel, TDSDKListener.TDSetVideoParamDefaultWithChannelNo cb) {
        put("videoParam/" + channel, null);
        answer(cb::onError, () -> cb.onSuccess(channel));
    }
    public int getPwmArbitrarilyEnableWithChannelNo(int channel, TDSDKListener.TDGetPwmArbitrarilyCallBack cb) {
        final int v = ability("pwm/" + channel);
        answer(cb::onError, () -> cb.onSuccess(v));
        return 0;
    }
    // the light settings: 1 reads, another value writes the request (as the settings screens send them)

    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

    private <T> T light(String key, int getOrSet, Object request, Class<T> type) {
        if (getOrSet != 1) {
            // a request sends a mode as its plain value; the settings read hold it as {"value": ...}
            com.google.gson.JsonObject sent = GSON.toJsonTree(request).getAsJsonObject();
            for (String mode : new String[]{"mode", "infraredLampMode", "contrltype"}) {
                if (sent.has(mode) && sent.get(mode).isJsonPrimitive()) {
                    com.google.gson.JsonObject value = new com.google.gson.JsonObject();
                    value.add("value", sent.get(mode));
                    sent.add(mode, value);
                }
            }
            put(key, sent.toString());
        }
        Object v = setting(key);
        return GSON.fromJson(v == null ? "{}" : (String) v, type);
    }

    public int getOrSetFillLightMode(int channel, int getOrSet, CGICommonEnableBean request, TDSDKListener.FillLightModeCallback cb) {
        final CGICommonEnableBean v = light("fillLight/" + channel, getOrSet, request, CGICommonEnableBean.class);
        answer(cb::onError, () -> {
            if (getOrSet == 1) {
                cb.onSuccess(v);
            } else {
                cb.onSetResponseSuccess(written());
            }
        });
        return 0;
    }
    public int getOrSetWhitelightInfoChannelNo(int channel, int getOrSet, CGIWhiteLightRequestBean request, TDSDKListener.WhiteLightInfoCallback cb) {
        final CGIWhiteLightBean v = light("whiteLight/" + channel, getOrSet, request, CGIWhiteLightBean.class);
        answer(cb::onError, () -> {
            if (getOrSet == 1) {
                cb.onSuccess(v);
            } else {
                cb.onSetResponseSuccess(written());
            }
        });
        return 0;
    }
    public int getOrSetRedLightInfoChannelNo(int channel, int getOrSet, CGIIrLightRequestBean request, TDSDKListener.RedLightInfoCallback cb) {
        final CGIIrLightBean v = light("irLight/" + channel, getOrSet, request, CGIIrLightBean.class);
        answer(cb::onError, () -> {
            if (getOrSet == 1) {
                cb.onSuccess(v);
            } else {
                cb.onSetResponseSuccess(written());
            }
        });
        return 0;
    }
    public int getCGICapabilitiesWithBrightnessChannelNo(int channel, TDSDKListener.FilllightCapabilitiesCallback cb) {
        final List<CGIFilllightCapabilitieBean> v = new ArrayList<>(stored("brightnessCaps/" + channel, new ArrayList<CGIFilllightCapabilitieBean>()));
        answer(cb::onError, () -> cb.onSuccess(v));
        return 0;
    }
    public int getCGICapabilitiesWithFilllightChannelNo(int channel, TDSDKListener.FilllightCapabilitiesCallback cb) {
        final List<CGIFilllightCapabilitieBean> v = new ArrayList<>(stored("fillLightCaps/" + channel, new ArrayList<CGIFilllightCapabilitieBean>()));
        answer(cb::onError, () -> cb.onSuccess(v));
        return 0;
    }
    public int getIsSupportFillLightMode(int channel, TDSDKListener.TDFillLightModeCallback cb) {
        final boolean ir = ability("irLight/" + channel) == 1;
        final boolean white = ability("whiteLight/" + channel) == 1;
        final boolean smart = ability("smartLight/" + channel) == 1;
        final boolean pwm = ability("pwm/" + channel) == 1;
        answer(cb::onError, () -> cb.onSuccess(ir, white, smart, pwm));
        return 0;
    }

    // abilities, switches and lists that the live view reads and sets; an ability is the device's
    // setting "ability/<name>" (1 supported), unset means not supported

    private boolean adminAuthChange;
    private List<TDChannelAuth> channelAuths;

    private void answer(java.util.function.IntConsumer err, Runnable ok) {
        final boolean known = DeviceWorld.get().host(deviceId) != null;
        DeviceWorld.get().post(() -> {
            if (known) {
                ok.run();
            } else if (err != null) {
                err.accept(DeviceWorld.ERR_NO_HOST);
            }
        });
    }

    private Object setting(String key) { return DeviceWorld.get().setting(deviceId, key); }

    private void put(String key, Object value) { DeviceWorld.get().putSetting(deviceId, key, value); }

    private int ability(String name) {
        Object v = setting("ability/" + name);
        return v instanceof Integer ? (Integer) v : 0;
    }

    @SuppressWarnings("unchecked")
    private <T> T stored(String key, T dflt) {
        Object v = setting(key);
        return v == null ? dflt : (T) v;
    }

    private int abilityCall(String name, TDSDKListener.TDGetAbilityObjectCallBack cb) {
        final int v = ability(name);
        answer(cb::onError, () -> cb.onSuccess(v));
        return 0;
    }

    public int getCustomAlertToneEnable(TDSDKListener.TDGetAbilityObjectCallBack cb) { return abilityCall("customAlertTone", cb); }
    public int getFishEyeModeEnable(int channel, TDSDKListener.TDGetAbilityObjectCallBack cb) { return abilityCall("fishEye/" + channel, cb); }
    public int getFocusingEnable(TDSDKListener.TDGetAbilityObjectCallBack cb) { return abilityCall("focusing", cb); }
    public int getPTZPathResetEnable(int channel, TDSDKListener.TDGetAbilityObjectCallBack cb) { return abilityCall("ptzPathReset/" + channel, cb); }
    public int getVideoBlockEnable(TDSDKListener.TDGetAbilityObjectCallBack cb) { return abilityCall("videoBlock", cb); }
    public int getWiperEnable(TDSDKListener.TDGetAbilityObjectCallBack cb) { return abilityCall("wiper", cb); }
    public boolean getSupportAliPlayback4Full() { return ability("aliPlayback4Full") == 1; }

    public void isSupportGetAllPTZAbility(int channel, TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack cb) {
        final boolean v = ability("allPTZ/" + channel) == 1;
        answer(e -> cb.onError(e, ""), () -> cb.onSuccess(v));
    }

    public void getAllPTZAbility(int channel, TDSDKListener.TDGetAllPTZAbilityCallBack cb) {
        final TDPtzAbilityInfo v = stored("ptzAbility/" + channel, new TDPtzAbilityInfo());
        answer(e -> cb.onError(e, ""), () -> cb.onSuccess(v));
    }

    public void isSupportRealTimePosAbility(int channel, TDSDKListener.TDGetSupportRealTimePosCallBack cb) {
        final boolean v = ability("realTimePos/" + channel) == 1;
        answer(e -> cb.onError(e, ""), () -> cb.onSuccess(v));
    }

    /** the channel's 3D, preset and cruise abilities (1 each it has), from its PTZ abilities; 0 is the result code */
    public void get3DPresetCruiseEnable(int channel, TDSDKListener.TDGet3DPresetCruiseAuthorityListener cb) {
        final TDPtzAbilityInfo v = stored("ptzAbility/" + channel, new TDPtzAbilityInfo());
        answer(cb::onError, () -> cb.onSuccess(0, new int[] {v.isD3() ? 1 : 0, v.isPreset() ? 1 : 0, v.isCruise() ? 1 : 0}));
    }

    public void getDeviceTalkAbility(int channel, TDSDKListener.TDGetDeviceTalkAbilityListener cb) {
        final int v = ability("talk/" + channel);
        answer(cb::onError, () -> cb.onSuccess(0, new int[] {v}));
    }

    public void setTalkParam(int channel, TDSDKListener.TDSetTalkParamCallBack cb) {
        answer(cb::onError, () -> cb.onSuccess(0));
    }

    /** the presets that the channel holds: those that a player set (ptz/<channel>/preset/<id>), by id */
    public void getCGIDevicePTZPresets(int channel, TDSDKListener.TDGetDevicePTZPresetListCallback cb) {
        final CGIDevicePTZPresetListBean v = new CGIDevicePTZPresetListBean();
        java.util.TreeSet<Integer> ids = new java.util.TreeSet<>();
        String prefix = "ptz/" + channel + "/preset/";
        synchronized (DeviceWorld.get()) {
            DeviceWorld.WHost h = DeviceWorld.get().host(deviceId);
            for (java.util.Map.Entry<String, Object> e : h == null ? java.util.Collections.<String, Object>emptyMap().entrySet() : h.settings.entrySet()) {
                if (e.getKey().startsWith(prefix) && e.getValue() != null) {
                    ids.add(Integer.valueOf(e.getKey().substring(prefix.length())));
                }
            }
        }
        for (int id : ids) {
            CGIDevicePTZPresetListBean.PTZPreset preset = new CGIDevicePTZPresetListBean.PTZPreset();
            preset.setPresetId(id);
            v.getPresetList().add(preset);
        }
        answer(cb::onError, () -> cb.onSuccess(v));
    }

    public void deletePreset(int channel, int presetId, TDSDKListener.TDDeletePTZPresetCallback cb) {
        put("ptz/" + channel + "/preset/" + presetId, null);
        answer(cb::onError, cb::onSuccess);
    }

    public void setP2PCruise(int channel, int position, boolean on, TDSDKListener.TDSetCruiseCallBack cb) {
        put("cruise/" + channel + "/" + position, on);
        answer(cb::onError, () -> cb.onSuccess(0));
    }

    public void getPTZResetState(int channel, TDSDKListener.TDGetPTZPathResetCallback cb) {
        final int v = stored("ptzReset/" + channel, 0);
        answer(cb::onError, () -> cb.onSuccess(v));
    }

    public void setPTZPathReset(int channel, TDSDKListener.TDSetPTZPathResetCallback cb) {
        put("ptzReset/" + channel, 1);
        answer(cb::onError, () -> cb.onSuccess(true));
    }

    public void getVideoBlockState(TDSDKListener.TDGetVideoBlockCallBack cb) {
        final boolean v = stored("videoBlockOn", false);
        answer(cb::onError, () -> cb.onSuccess(v));
    }

    public void setVideoBlockState(int channel, boolean on, TDSDKListener.TDSetVideoBlockCallBack cb) {
        put("videoBlockOn", on);
        answer(cb::onError, () -> cb.onSuccess(true));
    }

    /** the device's work state: 2 while turned off */
    public void getSoftShutDownState(TDSDKListener.TDGetOnLineStateCallBack cb) {
        final int state = getDeviceWorkState();
        answer(cb::onError, () -> cb.onSuccess(state));
    }

    /** turns the device off (work state 2) or on (0); after its answer the device pushes its new work state */
    public void setDeviceSoftShutDown(boolean off, TDSDKListener.TDSetShutDownCallBack cb) {
        final int state = off ? 2 : 0;
        final boolean known = DeviceWorld.get().putSetting(deviceId, "workState", state);
        answer(cb::onError, () -> cb.onSuccess(true));
        if (known) {
            DeviceWorld.get().post(() -> org.greenrobot.eventbus.EventBus.getDefault().post(new com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage(deviceId, state)));
        }
    }

    public void getVideoStream(int channel, int stream, TDSDKListener.TDGetVideoStreamCallBack cb) {
        final CGIStreamingChannel v = stored("stream/" + channel + "/" + stream, new CGIStreamingChannel());
        answer(cb::onError, () -> cb.onSuccess(0, v));
    }

    public void getDefinitionParaList(int channel, TDSDKListener.TDGetDefinitionParaCallBack cb) {
        final CGIDefinition v = stored("definition/" + channel, new CGIDefinition());
        answer(cb::onError, () -> cb.onSuccess(0, v));
    }

    public void setVideoDefinitionPara(int channel, CGIDefinitionRequest request, TDSDKListener.TDSetVideoDefinitionCallBack cb) {
        put("definitionRequest/" + channel, request);
        answer(cb::onError, () -> cb.onSuccess(0));
    }

    public void getSmartAlarmEnable(int channel, int type, TDSDKListener.TDGetSmartAlarmEnableCallBack cb) {
        final SmartAlarmEnable v = stored("smartAlarm/" + channel + "/" + type, new SmartAlarmEnable());
        answer(cb::onError, () -> cb.onSuccess(v));
    }

    /** the alarm sounds of a channel: custom ones and fixed ones */
    public void getSpeechList(int channel, TDSDKListener.TDGetSpeechListCallBack cb) {
        final List<Speech> custom = new ArrayList<>(stored("speech/custom/" + channel, new ArrayList<Speech>()));
        final List<Speech> fixed = new ArrayList<>(stored("speech/fixed/" + channel, new ArrayList<Speech>()));
        answer(cb::onError, () -> cb.onSuccess(custom, fixed));
    }

    public void getCustomAlertRealName(int channel, int index, int type, TDSDKListener.TDCustomAlertRealNameListener cb) {
        final String name = stored("speech/name/" + channel + "/" + index, "");
        answer(cb::onError, () -> cb.onSuccess(name));
    }

    public void playSpeech(int channel, String name, TDSDKListener.TDPlaySpeechCallBack cb) {
        boolean found = false;
        for (String kind : new String[] {"custom", "fixed"}) {
            for (Speech s : stored("speech/" + kind + "/" + channel, new ArrayList<Speech>())) {
                found |= name != null && name.equals(s.getName());
            }
        }
        final boolean ok = found;
        answer(cb::onError, () -> {
            if (ok) {
                cb.onSuccess(0);
            } else {
                cb.onError(DeviceWorld.ERR_NO_HOST);
            }
        });
    }

    public int getOrSetImageStyle(int style, int channel, int getOrSet, TDSDKListener.TDGetOrSetImageStyleListener cb) {
        if (getOrSet == TDConstants.GetOrSet.SET.getValue()) {
            put("imageStyle/" + channel, style);
        }
        final int v = stored("imageStyle/" + channel, style);
        answer(cb::onError, () -> cb.onSuccess(v));
        return 0;
    }

    public int getOrSetHDTemplatesWithChannelNo(int index, int template, int channel, int getOrSet, TDSDKListener.TDGetOrSetHDTemplatesWithChannelNo cb) {
        if (getOrSet == TDConstants.GetOrSet.SET.getValue()) {
            put("hdTemplate/" + channel + "/" + index, template);
        }
        final int v = stored("hdTemplate/" + channel + "/" + index, template);
        answer(cb::onError, () -> cb.onSuccess(index, v));
        return 0;
    }

    public boolean isEnableIntelAlarm(String channelId, int channel) { return stored("intelAlarm/" + channel, false); }

    /** the logged-on user is the device's administrator */
    public boolean isAdminAuth() {
        DeviceWorld.WHost h = DeviceWorld.get().host(deviceId);
        return h != null && "admin".equalsIgnoreCase(h.user);
    }

    public boolean isAdminAuthChange() { return adminAuthChange; }
    public void setAdminAuthChange(boolean change) { adminAuthChange = change; }

    /** loads the channels' authorities: an administrator has every right, another user the ones stored for him */
    public void getChannelAuth() {
        DeviceWorld.WHost h = DeviceWorld.get().host(deviceId);
        if (h == null) {
            return;
        }
        List<TDChannelAuth> list = new ArrayList<>();
        for (DeviceWorld.WChannel c : h.channels) {
            TDChannelAuth a = new TDChannelAuth();
            int right = isAdminAuth() ? 1 : stored("auth/" + c.num, 0);
            a.setChannelNo(c.num);
            a.setRmtRealplayAuth(right);
            a.setRmtPtzcontrolAuth(right);
            list.add(a);
        }
        channelAuths = list;
    }

    public List<TDChannelAuth> getChannelAuths() { return channelAuths; }

    public TDChannelAuth getChannelAuth(int channel) {
        if (channelAuths == null) {
            getChannelAuth();
        }
        if (channelAuths != null) {
            for (TDChannelAuth a : channelAuths) {
                if (a.getChannelNo() == channel) {
                    return a;
                }
            }
        }
        return null;
    }

    public boolean getLimitReportEnable() { return ability("limitReport") == 1; }
    public boolean getPlaybackDownloadEnable() { return ability("playbackDownload") == 1; }
    /** the answer to a light setting written: status 1, done */
    private static ResponseStatusBean written() {
        ResponseStatusBean done = new ResponseStatusBean();
        done.setStatusCode(1);
        return done;
    }

    /** the channel's record plan as last written (JSON: storage_time, time_record of seven days of rec_rule), "" before any */
    public int getRecordPlan(int channel, TDSDKListener.TDGetRecordConfigCallBack cb) {
        final String v = stored("recordPlan/" + channelOf(channel), "");
        answer(cb::onError, () -> cb.onSuccess(v));
        return 0;
    }

    public void setRecordPlan(int channel, String plan, TDSDKListener.TDSetDevConfigCallback cb) {
        put("recordPlan/" + channelOf(channel), plan);
        answer(cb::onError, cb::onSuccess);
    }

    /** whether the channel records on its alarms (1) or not (0) */
    public int getAlarmRecordEnable(int channel, TDSDKListener.TDGetAbilityObjectCallBack cb) {
        final int v = stored("alarmRecord/" + channelOf(channel), 0);
        answer(cb::onError, () -> cb.onSuccess(v));
        return 0;
    }

    public void setAlarmRecordEnable(int channel, int enable, TDSDKListener.TDSetDevConfigCallback cb) {
        put("alarmRecord/" + channelOf(channel), enable);
        answer(cb::onError, cb::onSuccess);
    }

    /** the channel's record parameters as last written (JSON: stream 0 main or 1 sub, preRecord seconds), "" before any */
    public int getRecordParam(int channel, TDSDKListener.TDGetRecordConfigCallBack cb) {
        final String v = stored("recordParam/" + channelOf(channel), "");
        answer(cb::onError, () -> cb.onSuccess(v));
        return 0;
    }

    public void setRecordParam(int channel, String param, TDSDKListener.TDSetDevConfigCallback cb) {
        put("recordParam/" + channelOf(channel), param);
        answer(cb::onError, cb::onSuccess);
    }
}
