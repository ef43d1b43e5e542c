/*
 * Stand-in for the device SDK (com.mobile.basesdk.callback): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.callback;

import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIDeviceWorkModeBean;
import com.mobile.basesdk.bean.CGIFilllightCapabilitieBean;
import com.mobile.basesdk.bean.CGIIrLightBean;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.CGIWhiteLightBean;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.LowPowerDeviceSupportMode;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.bean.TFCardInfo;
import com.mobile.basesdk.bean.VideoParam;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.bean.CGIStreamingChannel;
import com.mobile.basesdk.bean.CGIDevicePTZPresetListBean;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

public class TDSDKListener {
    public interface FillLightModeCallback {
        void onSuccess(CGICommonEnableBean arg0);
        void onSetResponseSuccess(ResponseStatusBean arg0);
        void onError(int arg0);
    }
    public interface FilllightCapabilitiesCallback {
        void onSuccess(List<CGIFilllightCapabilitieBean> arg0);
        void onError(int arg0);
    }
    public interface RedLightInfoCallback {
        void onSetResponseSuccess(ResponseStatusBean arg0);
        void onError(int arg0);
        void onSuccess(CGIIrLightBean arg0);
    }
    public interface TDConnectProgressCallBack {
        void onProgressChange(int arg0, int arg1);
    }
    public interface TDCryDetectionAlarmEnableCallBack {
        void onSuccess(boolean arg0);
        void onError(int arg0);
    }
    public interface TDCryDetectionAlarmStateCallBack {
        void onSuccess(CGICarDetectionCapBean arg0);
        void onError(int arg0);
    }
    public interface TDCrySmartOpenTogetherCallBack {
        void onSuccess(boolean arg0);
        void onError(int arg0);
    }
    public interface TDFillLightModeCallback {
        void onSuccess(boolean arg0, boolean arg1, boolean arg2, boolean arg3);
        void onError(int arg0);
    }
    public interface TDFindPlaybackFileListCallback {
        void onError(int arg0, int arg1);
        void onSuccess(List<TDHardPlayFile> arg0, int arg1);
    }
    public interface TDGetAbilityObjectCallBack {
        void onError(int arg0);
        void onSuccess(int arg0);
    }
    public interface TDGetChannelAuthListCallBack {
        void onSuccess(List<TDChannelAuth> arg0);
        void onError(int arg0);
    }
    public interface TDGetChannelsStatusCallback {
        void onSuccess(List<TDChannelStatus> arg0);
        void onError(int arg0);
    }
    public interface TDGetCloudRecordInfoCallBack {
        void onSuccess(boolean arg0);
        void onError(int arg0);
    }
    public interface TDGetDevWorkModeCallback {
        void onSuccess(CGIDeviceWorkModeBean arg0);
        void onError(int arg0);
    }
    public interface TDGetDeviceNoticeCallback {
        void onSuccess(List<TDAliDeviceNoticeInfo> arg0);
        void onError(int arg0);
    }
    public interface TDGetDeviceWgVersionCallBack {
        void onSuccess(String arg0);
        void onError(int arg0);
    }
    public interface TDGetDynamicInspectionAlarmCallBack {
        void onSuccess(boolean arg0);
        void onError(int arg0, String arg1);
    }
    public interface TDGetHDTemplateAbilityWithChannelNo {
        void onSuccess(int arg0);
        void onError(int arg0);
    }
    public interface TDGetIdentifyAlarmCallBack {
        void onSuccess(boolean arg0, boolean arg1, boolean arg2);
        void onError(int arg0, String arg1);
    }
    public interface TDGetHistoricalPowerCallBack {
        void onSuccess(java.util.List<com.mobile.basesdk.bean.TDHistoricalPower> arg0);
        void onError(int arg0);
    }
    public interface TDGetDevTimedWakeupCallback {
        void onSuccess(com.mobile.basesdk.bean.CGIDeviceTimedWakeupValueBean arg0);
        void onError(int arg0);
    }
    public interface TDSetDevConfigCallback {
        void onSuccess();
        void onError(int arg0);
    }
    public interface TDGetLowPowerDeviceSupportCallBack {
        void onSuccess(LowPowerDeviceSupportMode arg0);
        void onError(int arg0);
    }
    public interface TDGetMotionDetectionCallBack {
        void onSuccess(CGIMotionDetectionBean arg0);
        void onFail(int arg0, String arg1);
    }
    public interface TDGetOrSetHDTemplatesWithChannelNo {
        void onSuccess(int arg0, int arg1);
        void onError(int arg0);
    }
    public interface TDGetOrSetImageStyleListener {
        void onSuccess(int arg0);
        void onError(int arg0);
    }
    public interface TDGetP2PAlarmInCountCallback {
        void onSuccess(int arg0);
        void onError(int arg0);
    }
    public interface TDGetP2PAlarmPushEnableCallBack {
        void onSuccess(boolean arg0);
        void onError(int arg0);
    }
    public interface TDGetP2PChannelEnableConfigCallBack {
        void onSuccess(JSONArray arg0);
        void onError(int arg0);
    }
    public interface TDGetP2POffLineAlarmEnableCallBack {
        void onSuccess(boolean arg0);
        void onError(int arg0);
    }
    public interface TDGetPersonCarCallBack {
        void onError(int arg0);
        void onSuccess(boolean arg0, boolean arg1);
    }
    public interface TDGetPwmArbitrarilyCallBack {
        void onSuccess(int arg0);
        void onError(int arg0);
    }
    public interface TDGetRecordDaysCallBack {
        void onError(int arg0);
        void onSuccess(List<RecordDaysInfo> arg0);
    }
    public interface TDGetSDDiskCallBack {
        void onSuccess(DiskInfo arg0);
        void onError(int arg0);
    }
    public interface TDGetSIMInfoCallBack {
        void onSuccess(ArrayList<DeviceSIMCardInfo> arg0);
        void onError(int arg0);
    }
    public interface TDGetSPlusBlockCallBack {
        void onSuccess(boolean arg0);
        void onError(int arg0);
    }
    public interface TDGetTFCardInfoCallBack {
        void onSuccess(TFCardInfo arg0);
        void onError(int arg0);
    }
    public interface TDGetVideoParamCallBack {
        void onSuccess(VideoParam arg0);
        void onError(int arg0);
    }
    public interface TDReleasePlaybackCallBack {
        void onSuccess();
    }
    public interface TDSDDiskEnableCallBack {
        void onSuccess(int arg0, int arg1, int arg2, int arg3);
        void onError(int arg0);
    }
    public interface TDSetChannelFilpCallBack {
        void onSuccess(int arg0);
        void onError(int arg0);
    }
    public interface TDSetP2PAlarmEnableCallBack {
        void onSuccess(int arg0);
        void onError(int arg0);
    }
    public interface TDSetP2PAlarmPushEnableCallBack {
        void onSuccess();
        void onError(int arg0);
    }
    public interface TDSetP2POffLineAlarmEnableCallBack {
        void onSuccess();
        void onError(int arg0);
    }
    public interface TDSetSDDiskFormatCallBack {
        void onSuccess(String arg0);
        void onError(int arg0);
    }
    public interface TDSetSPlusBlockCallBack {
        void onSuccess(boolean arg0);
        void onError(int arg0);
    }
    public interface TDSetVideoParamCallBack {
        void onSuccess(int arg0);
        void onError(int arg0);
    }
    public interface TDSetVideoParamDefaultWithChannelNo {
        void onSuccess(int arg0);
        void onError(int arg0);
    }
    public interface TDSupportVideoModelCallback {
        void onSuccess(boolean arg0, boolean arg1);
        void onError(int arg0);
    }
    public interface TDSupportVideoNPModelCallback {
        void onSuccess(boolean arg0, boolean arg1);
        void onError(int arg0);
    }
    public interface TDVideoModelCallback {
        void onSuccess(int arg0);
        void onError(int arg0);
    }
    public interface WhiteLightInfoCallback {
        void onSuccess(CGIWhiteLightBean arg0);
        void onSetResponseSuccess(ResponseStatusBean arg0);
        void onError(int arg0);
    }
    public interface TDGetSupportGetAllPTZAbilityCallBack {
        void onSuccess(boolean arg0);
        void onError(int arg0, String arg1);
    }
    public interface TDGetAllPTZAbilityCallBack {
        void onSuccess(TDPtzAbilityInfo arg0);
        void onError(int arg0, String arg1);
    }
    public interface TDGetVideoStreamCallBack {
        void onSuccess(int arg0, CGIStreamingChannel arg1);
        void onError(int arg0);
    }
    public interface TDSetVideoDefinitionCallBack {
        void onSuccess(int arg0);
        void onError(int arg0);
    }
    public interface TDGetVideoBlockCallBack {
        void onSuccess(boolean arg0);
        void onError(int arg0);
    }
    public interface TDSetVideoBlockCallBack {
        void onSuccess(boolean arg0);
        void onError(int arg0);
    }
    public interface TDRealPlayDecryptCallBack {
        void onSuccess(boolean arg0);
    }
    public interface TDGetPTZPathResetCallback {
        void onSuccess(int arg0);
        void onError(int arg0);
    }
    public interface TDSetPTZPathResetCallback {
        void onSuccess(boolean arg0);
        void onError(int arg0);
    }
    public interface TDGetDevicePTZPresetListCallback {
        void onSuccess(CGIDevicePTZPresetListBean arg0);
        void onError(int arg0);
    }
    public interface TDGetDefinitionParaCallBack {
        void onSuccess(int arg0, CGIDefinition arg1);
        void onError(int arg0);
    }
    public interface TDGetSpeechListCallBack {
        void onSuccess(List<Speech> arg0, List<Speech> arg1);
        void onError(int arg0);
    }
    public interface TDGetSmartAlarmEnableCallBack {
        void onSuccess(SmartAlarmEnable arg0);
        void onError(int arg0);
    }
    public interface TDCustomAlertRealNameListener {
        void onSuccess(String arg0);
        void onError(int arg0);
    }
    public interface TDPTZControlCallBack {
        void onSuccess(boolean arg0);
        void onError(int arg0);
    }
    public interface TDSetCruiseCallBack {
        void onSuccess(int arg0);
        void onError(int arg0);
    }
    public interface TDGetDeviceTalkAbilityListener {
        void onSuccess(int arg0, int[] arg1);
        void onError(int arg0);
    }
    public interface TDSetTalkParamCallBack {
        void onSuccess(int arg0);
        void onError(int arg0);
    }
    public interface TDOpenTalkCallback {
        void onSuccess();
        void onError(int arg0);
    }
    public interface TDGetOnLineStateCallBack {
        void onSuccess(int arg0);
        void onError(int arg0);
    }
    public interface TDGet3DPresetCruiseAuthorityListener {
        void onSuccess(int arg0, int[] arg1);
        void onError(int arg0);
    }
    public interface TDSet3DCallBack {
        void onStart();
        void onSuccess();
        void onError(int arg0);
    }
    public interface TDGetSupportRealTimePosCallBack {
        void onSuccess(boolean arg0);
        void onError(int arg0, String arg1);
    }
    public interface TDPlaySpeechCallBack {
        void onSuccess(int arg0);
        void onError(int arg0);
    }
    public interface TDSetShutDownCallBack {
        void onSuccess(boolean arg0);
        void onError(int arg0);
    }
    public interface TDDeletePTZPresetCallback {
        void onSuccess();
        void onError(int arg0);
    }
    /** a record setting of a channel, as the device's JSON text */
    public interface TDGetRecordConfigCallBack {
        void onSuccess(String config);
        void onError(int arg0);
    }
}
