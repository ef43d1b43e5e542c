package com.mobile.easysdk.sdk;

import com.mobile.basesdk.world.DeviceWorld;

import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIIrLightRequestBean;
import com.mobile.basesdk.bean.CGIWhiteLightRequestBean;
import com.mobile.basesdk.bean.CGIDeviceTimedWakeupValueBean;
import com.mobile.basesdk.bean.CGIDeviceWorkModeBean;
import com.mobile.basesdk.bean.LowPowerDeviceSupportMode;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.VideoParam;
import com.mobile.basesdk.callback.TDSDKListener;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the device SDK (com.mobile.easysdk.sdk): a plain replacement that lets the app's code run; no device is reached.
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

    public boolean isPlayBackByFileEnable() { return false; }
    public boolean isSupportFilterPlaybackByRecordType() { return false; }
    public boolean isChannelAlarmTypeEnable() { return false; }
    public boolean isIntelAlarmEnable() { return false; }
    public boolean getSupportCGIAbility() { return false; }
    public int getAddType() { return 0; }
    public TDDeviceAuth getDeviceAuth() { return null; }
    /** the SIM cards the device last reported (its "simCards" setting), or null before any */
    @SuppressWarnings("unchecked")
    public ArrayList<DeviceSIMCardInfo> getDeviceSimList() {
        Object v = DeviceWorld.get().setting(deviceId, "simCards");
        return v instanceof ArrayList ? new ArrayList<>((ArrayList<DeviceSIMCardInfo>) v) : null;
    }
    public boolean getPowerLdpEnable() { return false; }
    public boolean isSupportNet4g() { return false; }
    public int getDeviceWorkState() { return 0; }
    public int getDeviceLogonStatus() { return 0; }
    public boolean isSupportBatteryLevel() { return false; }
    public boolean isSupportBattery() { return false; }
    public boolean isSupportNetWifi() { return false; }
    /** the battery's state (0 discharging, 1 charging, 2 full: its "batteryState" setting, 0 before any) */
    public int getBatteryState() {
        Object v = DeviceWorld.get().setting(deviceId, "batteryState");
        return v instanceof Integer ? (Integer) v : 0;
    }

    /** the battery's level in percent (its "batteryLevel" setting, 100 before any) */
    public int getBatteryLevel() {
        Object v = DeviceWorld.get().setting(deviceId, "batteryLevel");
        return v instanceof Integer ? (Integer) v : 100;
    }
    public int getSignalLevel() { return 0; }
    public String getWifiSSID() { return null; }
    public boolean getSoftShutdownEnable() { return false; }
    public int getRecordDaysWithChannelNo(int arg0, int arg1, int arg2, int arg3, int arg4, TDSDKListener.TDGetRecordDaysCallBack arg5) { return 0; }
    public int getDayRecordEnable(TDSDKListener.TDGetAbilityObjectCallBack arg0) { return 0; }
    public int getFileDayMapUTCEnable(TDSDKListener.TDGetAbilityObjectCallBack arg0) { return 0; }
    public int getPersonCarEnable(int arg0, TDSDKListener.TDGetPersonCarCallBack arg1) { return 0; }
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

    public int getP2PAlarmInCount(TDSDKListener.TDGetP2PAlarmInCountCallback callback) {
        final boolean known = DeviceWorld.get().host(deviceId) != null;
        DeviceWorld.get().post(() -> {
            if (known) {
                callback.onSuccess(0);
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
    public String getActiveStrategyEnable(int arg0, TDSDKListener.TDGetAbilityObjectCallBack arg1) { return null; }
    /**
     * stores one alarm type's switch of a channel; read back by getP2PChannelEnableConfig. The
     * type here counts from 1 (the config's type code + 1, as the settings screens send it).
     */
    public void setP2PAlarmEnable(int type, int enable, int channelNum, TDSDKListener.TDSetP2PAlarmEnableCallBack callback) {
        final boolean saved = DeviceWorld.get().putSetting(deviceId, "alarmEnable/" + channelOf(channelNum) + "/" + (type - 1), enable);
        DeviceWorld.get().post(() -> {
            if (saved) {
                callback.onSuccess(enable);
            } else {
                callback.onError(DeviceWorld.ERR_NO_HOST);
            }
        });
    }
    public int getMotionDetection(int arg0, TDSDKListener.TDGetMotionDetectionCallBack arg1) { return 0; }
    public String getIdentifyAlarmTypeAbility(int arg0, TDSDKListener.TDGetIdentifyAlarmCallBack arg1) { return null; }
    public int getDeviceNoticeList(String arg0, int arg1, TDSDKListener.TDGetDeviceNoticeCallback arg2) { return 0; }
    public int getChannelsStatus(TDSDKListener.TDGetChannelsStatusCallback arg0) { return 0; }
    public int getChannelAuthList(TDSDKListener.TDGetChannelAuthListCallBack arg0) { return 0; }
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
    public String getWgVersion(TDSDKListener.TDGetDeviceWgVersionCallBack arg0) { return null; }
    public int getSDDiskEnable(TDSDKListener.TDSDDiskEnableCallBack arg0) { return 0; }
    public int getTFCardInfo(int arg0, TDSDKListener.TDGetTFCardInfoCallBack arg1) { return 0; }
    public String getRecordTotalTimeEnable(TDSDKListener.TDGetAbilityObjectCallBack arg0) { return null; }
    public int getSDDiskInfo(boolean arg0, TDSDKListener.TDGetSDDiskCallBack arg1) { return 0; }
    public void setSDDiskFormat(Object arg0, TDSDKListener.TDSetSDDiskFormatCallBack arg1) {}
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
    public int getMotionDynamicInspectionInfo(int arg0, TDSDKListener.TDGetMotionDetectionCallBack arg1) { return 0; }
    public int getProDeviceNoticeList(int arg0, int arg1, TDSDKListener.TDGetDeviceNoticeCallback arg2) { return 0; }
    public int getCryDetectionAlarmState(int arg0, TDSDKListener.TDCryDetectionAlarmStateCallBack arg1) { return 0; }
    public int getCryAndSmartOpenTogetherEnable(TDSDKListener.TDCrySmartOpenTogetherCallBack arg0) { return 0; }
    /** the power modes the device offers (its "powerModeSupport" setting; a battery camera's low power protection before any) */
    public boolean isSupportLowPowerProtectAbility(int channelNum, TDSDKListener.TDGetLowPowerDeviceSupportCallBack callback) {
        final DeviceWorld w = DeviceWorld.get();
        final boolean known = w.host(deviceId) != null;
        Object v = w.setting(deviceId, "powerModeSupport");
        final LowPowerDeviceSupportMode mode;
        if (v instanceof LowPowerDeviceSupportMode) {
            mode = (LowPowerDeviceSupportMode) v;
        } else {
            mode = new LowPowerDeviceSupportMode();
            mode.setSupportLowPower(true);
        }
        w.post(() -> {
            if (known) {
                callback.onSuccess(mode);
            } else {
                callback.onError(DeviceWorld.ERR_NO_HOST);
            }
        });
        return known;
    }

    /** the device's work mode as last set (full power, protection below 20%, before any) */
    public int getDeviceCurrentWorkMode(TDSDKListener.TDGetDevWorkModeCallback callback) {
        final DeviceWorld w = DeviceWorld.get();
        final boolean known = w.host(deviceId) != null;
        Object v = w.setting(deviceId, "workMode");
        final CGIDeviceWorkModeBean mode = new CGIDeviceWorkModeBean();
        if (v instanceof CGIDeviceWorkModeBean) {
            CGIDeviceWorkModeBean saved = (CGIDeviceWorkModeBean) v;
            mode.setDeviceWorkMode(saved.getDeviceWorkMode());
            mode.setLowPowerVal(saved.getLowPowerVal());
            mode.setLowPowerProtectEnable(saved.isLowPowerProtectEnable());
            mode.setAutoDynamicAovEnable(saved.isAutoDynamicAovEnable());
            mode.setDynamicAovSensitivity(saved.getDynamicAovSensitivity());
        } else {
            mode.setDeviceWorkMode("FullPower");
            mode.setLowPowerVal(20);
        }
        w.post(() -> {
            if (known) {
                callback.onSuccess(mode);
            } else {
                callback.onError(DeviceWorld.ERR_NO_HOST);
            }
        });
        return 0;
    }

    public void setDeviceCurrentWorkMode(CGIDeviceWorkModeBean mode, TDSDKListener.TDSetDevConfigCallback callback) {
        put("workMode", mode, callback);
    }

    /** the channel's timed wake-up interval and the range it may take, in ms (none set, 10 s to 1 h, before any) */
    public int getDevTimedWakeupParam(int channelNum, TDSDKListener.TDGetDevTimedWakeupCallback callback) {
        final DeviceWorld w = DeviceWorld.get();
        final boolean known = w.host(deviceId) != null;
        Object v = w.setting(deviceId, "timedWakeup/" + channelOf(channelNum));
        final CGIDeviceTimedWakeupValueBean bean = new CGIDeviceTimedWakeupValueBean();
        bean.setTimeIntervalStart(10000);
        bean.setTimeIntervalEnd(3600000);
        bean.setTimeInterval(v instanceof Integer ? (Integer) v : 0);
        w.post(() -> {
            if (known) {
                callback.onSuccess(bean);
            } else {
                callback.onError(DeviceWorld.ERR_NO_HOST);
            }
        });
        return 0;
    }

    public void setDevTimedWakeupParam(int channelNum, int interval, TDSDKListener.TDSetDevConfigCallback callback) {
        put("timedWakeup/" + channelOf(channelNum), interval, callback);
    }

    /** whether the channel has PIR detection (bit 1) and timed wake-up (bit 2): its "pirTimedWakeAbility" setting, none before */
    public int getPirAndTimedWakeAbility(int channelNum, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        final DeviceWorld w = DeviceWorld.get();
        final boolean known = w.host(deviceId) != null;
        Object v = w.setting(deviceId, "pirTimedWakeAbility");
        final int ability = v instanceof Integer ? (Integer) v : 0;
        w.post(() -> {
            if (known) {
                callback.onSuccess(ability);
            } else {
                callback.onError(DeviceWorld.ERR_NO_HOST);
            }
        });
        return 0;
    }

    /** whether the channel's PIR detection is on (1) or off (0) */
    public int getPirDetectionEnable(int channelNum, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        final DeviceWorld w = DeviceWorld.get();
        final boolean known = w.host(deviceId) != null;
        Object v = w.setting(deviceId, "pirEnable/" + channelOf(channelNum));
        final int enable = v instanceof Integer ? (Integer) v : 0;
        w.post(() -> {
            if (known) {
                callback.onSuccess(enable);
            } else {
                callback.onError(DeviceWorld.ERR_NO_HOST);
            }
        });
        return 0;
    }

    public void setPirDetectionEnable(int channelNum, int enable, TDSDKListener.TDSetDevConfigCallback callback) {
        put("pirEnable/" + channelOf(channelNum), enable, callback);
    }

    private void put(String key, Object value, TDSDKListener.TDSetDevConfigCallback callback) {
        final boolean saved = DeviceWorld.get().putSetting(deviceId, key, value);
        DeviceWorld.get().post(() -> {
            if (saved) {
                callback.onSuccess();
            } else {
                callback.onError(DeviceWorld.ERR_NO_HOST);
            }
        });
    }
    public void setChannelFilp(int arg0, TDSDKListener.TDSetChannelFilpCallBack arg1) {}
    public void setChannelFilpUp(int arg0, TDSDKListener.TDSetChannelFilpCallBack arg1) {}
    public void setChannelFilpDown(int arg0, TDSDKListener.TDSetChannelFilpCallBack arg1) {}
    public void setSPlusState(int arg0, boolean arg1, TDSDKListener.TDSetSPlusBlockCallBack arg2) {}
    public int getHDTemplateAbilityWithChannelNo(int arg0, TDSDKListener.TDGetHDTemplateAbilityWithChannelNo arg1) { return 0; }
    public void setImageStyleWithChannelNo(int arg0, int arg1, TDSDKListener.TDGetOrSetImageStyleListener arg2) {}
    public void setVideoModel(int arg0, int arg1, TDSDKListener.TDVideoModelCallback arg2) {}
    public int getSPlusAbility(TDSDKListener.TDGetAbilityObjectCallBack arg0) { return 0; }
    public int getSPlusState(int arg0, TDSDKListener.TDGetSPlusBlockCallBack arg1) { return 0; }
    public String getIsSupportVideoModel(int arg0, TDSDKListener.TDSupportVideoModelCallback arg1) { return null; }
    public String getIsSupportNPVideoModel(int arg0, TDSDKListener.TDSupportVideoNPModelCallback arg1) { return null; }
    public String getVideoModel(int arg0, TDSDKListener.TDVideoModelCallback arg1) { return null; }
    public void setVideoParamDefaultWithChannelNo(int arg0, TDSDKListener.TDSetVideoParamDefaultWithChannelNo arg1) {}
    public int getPwmArbitrarilyEnableWithChannelNo(int arg0, TDSDKListener.TDGetPwmArbitrarilyCallBack arg1) { return 0; }
    public int getOrSetFillLightMode(int arg0, int arg1, CGICommonEnableBean arg2, TDSDKListener.FillLightModeCallback arg3) { return 0; }
    public int getOrSetWhitelightInfoChannelNo(int arg0, int arg1, CGIWhiteLightRequestBean arg2, TDSDKListener.WhiteLightInfoCallback arg3) { return 0; }
    public int getOrSetRedLightInfoChannelNo(int arg0, int arg1, CGIIrLightRequestBean arg2, TDSDKListener.RedLightInfoCallback arg3) { return 0; }
    public int getCGICapabilitiesWithBrightnessChannelNo(int arg0, TDSDKListener.FilllightCapabilitiesCallback arg1) { return 0; }
    public int getCGICapabilitiesWithFilllightChannelNo(int arg0, TDSDKListener.FilllightCapabilitiesCallback arg1) { return 0; }
    public int getIsSupportFillLightMode(int arg0, TDSDKListener.TDFillLightModeCallback arg1) { return 0; }
}
