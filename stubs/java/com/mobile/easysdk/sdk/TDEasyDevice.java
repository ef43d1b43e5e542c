package com.mobile.easysdk.sdk;

import com.mobile.basesdk.world.DeviceWorld;

import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIIrLightRequestBean;
import com.mobile.basesdk.bean.CGIWhiteLightRequestBean;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.VideoParam;
import com.mobile.basesdk.callback.TDSDKListener;
import java.util.ArrayList;

/**
 * Stand-in for the device SDK (com.mobile.easysdk.sdk): a plain replacement that lets the app's code run; no device is reached.
 */
public class TDEasyDevice {
    private final String deviceId;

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
    public ArrayList<DeviceSIMCardInfo> getDeviceSimList() { return null; }
    public boolean getPowerLdpEnable() { return false; }
    public boolean isSupportNet4g() { return false; }
    public int getDeviceWorkState() { return 0; }
    public int getDeviceLogonStatus() { return 0; }
    public boolean isSupportBatteryLevel() { return false; }
    public boolean isSupportBattery() { return false; }
    public boolean isSupportNetWifi() { return false; }
    public int getBatteryState() { return 0; }
    public int getBatteryLevel() { return 0; }
    public int getSignalLevel() { return 0; }
    public String getWifiSSID() { return null; }
    public boolean getSoftShutdownEnable() { return false; }
    public int getRecordDaysWithChannelNo(int arg0, int arg1, int arg2, int arg3, int arg4, TDSDKListener.TDGetRecordDaysCallBack arg5) { return 0; }
    public int getDayRecordEnable(TDSDKListener.TDGetAbilityObjectCallBack arg0) { return 0; }
    public int getFileDayMapUTCEnable(TDSDKListener.TDGetAbilityObjectCallBack arg0) { return 0; }
    public int getPersonCarEnable(int arg0, TDSDKListener.TDGetPersonCarCallBack arg1) { return 0; }
    public int getP2PChannelEnableConfig(int arg0, TDSDKListener.TDGetP2PChannelEnableConfigCallBack arg1) { return 0; }
    public int getP2PAlarmInCount(TDSDKListener.TDGetP2PAlarmInCountCallback arg0) { return 0; }
    public int getP2PChannelDynamicInspectionEnableConfig(TDSDKListener.TDGetDynamicInspectionAlarmCallBack arg0) { return 0; }
    public int getCryDetectionAlarmEnable(TDSDKListener.TDCryDetectionAlarmEnableCallBack arg0) { return 0; }
    public String getActiveStrategyEnable(int arg0, TDSDKListener.TDGetAbilityObjectCallBack arg1) { return null; }
    public void setP2PAlarmEnable(int arg0, int arg1, int arg2, TDSDKListener.TDSetP2PAlarmEnableCallBack arg3) {}
    public int getMotionDetection(int arg0, TDSDKListener.TDGetMotionDetectionCallBack arg1) { return 0; }
    public String getIdentifyAlarmTypeAbility(int arg0, TDSDKListener.TDGetIdentifyAlarmCallBack arg1) { return null; }
    public int getDeviceNoticeList(String arg0, int arg1, TDSDKListener.TDGetDeviceNoticeCallback arg2) { return 0; }
    public int getChannelsStatus(TDSDKListener.TDGetChannelsStatusCallback arg0) { return 0; }
    public int getChannelAuthList(TDSDKListener.TDGetChannelAuthListCallBack arg0) { return 0; }
    public void setP2PAlarmPushEnable(int arg0, int arg1, int arg2, TDSDKListener.TDSetP2PAlarmPushEnableCallBack arg3) { }
    public int getP2PAlarmPushEnable(int arg0, int arg1, TDSDKListener.TDGetP2PAlarmPushEnableCallBack arg2) { return 0; }
    public int getP2POffLineAlarmEnable(TDSDKListener.TDGetP2POffLineAlarmEnableCallBack arg0) { return 0; }
    public void setP2POffLineAlarmEnable(int arg0, TDSDKListener.TDSetP2POffLineAlarmEnableCallBack arg1) {}
    public String getWgVersion(TDSDKListener.TDGetDeviceWgVersionCallBack arg0) { return null; }
    public int getSDDiskEnable(TDSDKListener.TDSDDiskEnableCallBack arg0) { return 0; }
    public int getTFCardInfo(int arg0, TDSDKListener.TDGetTFCardInfoCallBack arg1) { return 0; }
    public String getRecordTotalTimeEnable(TDSDKListener.TDGetAbilityObjectCallBack arg0) { return null; }
    public int getSDDiskInfo(boolean arg0, TDSDKListener.TDGetSDDiskCallBack arg1) { return 0; }
    public void setSDDiskFormat(Object arg0, TDSDKListener.TDSetSDDiskFormatCallBack arg1) {}
    public int getDeviceSimInfo(int arg0, TDSDKListener.TDGetSIMInfoCallBack arg1) { return 0; }
    public int getMotionDynamicInspectionInfo(int arg0, TDSDKListener.TDGetMotionDetectionCallBack arg1) { return 0; }
    public int getProDeviceNoticeList(int arg0, int arg1, TDSDKListener.TDGetDeviceNoticeCallback arg2) { return 0; }
    public int getCryDetectionAlarmState(int arg0, TDSDKListener.TDCryDetectionAlarmStateCallBack arg1) { return 0; }
    public int getCryAndSmartOpenTogetherEnable(TDSDKListener.TDCrySmartOpenTogetherCallBack arg0) { return 0; }
    public int getDeviceCurrentWorkMode(TDSDKListener.TDGetDevWorkModeCallback arg0) { return 0; }
    public boolean isSupportLowPowerProtectAbility(int arg0, TDSDKListener.TDGetLowPowerDeviceSupportCallBack arg1) { return false; }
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
