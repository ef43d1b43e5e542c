/*
 * Handles the reply to a panel status request for one channel. On success it parses the JSON
 * string and copies the online state, caption and number into the given TDChannel. For network
 * video servers or multi-device entries it also renames the device record. It then completes the
 * Rx emitter, while a failure that carries an AError ends the emitter with an error instead.
 */
package com.mobile.tdalisdk;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.SDKMacro;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.ObservableEmitter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备状态回调
 */
class TDAliDeviceInfoStatusCallback implements IPanelCallback {
    private TDAliDeviceInfo deviceInfo;
    private TDChannel channel;
    /**
     * Receives no items, only the terminal onComplete or onError from the reply handler below.
     */
    private ObservableEmitter emitter;

    public TDAliDeviceInfoStatusCallback(TDAliDeviceInfo deviceInfo, TDChannel channel, ObservableEmitter emitter) {
        this.deviceInfo = deviceInfo;
        this.channel = channel;
        this.emitter = emitter;
    }

    @Override
    public void onComplete(boolean bSuccess, Object result) {
        BCLLog.e("onStatusChange---" + bSuccess);
        if (bSuccess) {
            try {
                // On success the result is taken to be a JSON string, with each property under the
                // data object holding its reading in a value field.
                JSONObject resultObj = new JSONObject((String) result);
                JSONObject objData = resultObj.optJSONObject("data");
                if (objData != null) {
                    JSONObject objeName = objData.optJSONObject("osd_Att_ChnNameInfo");
                    JSONObject objeStatus = objData.optJSONObject("sys_Att_ChnOlineState");
                    JSONObject objeNum = objData.optJSONObject("sys_Att_ChnNum");
                    if (objeStatus != null && channel != null) {
                        // Online and video-encryption sub-states both count as online, and free
                        // maps to free. Any other value counts as offline, including a missing
                        // one, which optInt reads as 0. The raw sub-state is stored as well.
                        if (objeStatus.optInt("value") == SDKMacro.TDChannelSubStatusType.TDChanneSubOnLine.getType() ||
                                objeStatus.optInt("value") == SDKMacro.TDChannelSubStatusType.TDChanneSubVideoEncryption.getType()) {
                            channel.setStatus(SDKMacro.TDChannelStatusType.TDChanneOnLine.getType());
                        } else if (objeStatus.optInt("value") == SDKMacro.TDChannelSubStatusType.TDChanneSubFree.getType()) {
                            channel.setStatus(SDKMacro.TDChannelStatusType.TDChanneFree.getType());
                        } else {
                            channel.setStatus(SDKMacro.TDChannelStatusType.TDChanneOffLine.getType());
                        }
                        channel.setSubStatus(objeStatus.optInt("value"));
                    }
                    if (objeName != null) {
                        channel.setStrCaption(objeName.optString("value"));
                        // For network video servers and multi-device entries the new caption is
                        // also pushed to deviceInfo, keyed by the channel id.
                        if (deviceInfo.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() ||
                                deviceInfo.isMultiDevice) {
                            deviceInfo.resetChannelDeviceName(channel.getStrid(), channel.getStrCaption());
                        }

                    }
                    if (objeNum != null) {
                        channel.setiNum(objeNum.optInt("value"));
                    }
                }
            } catch (JSONException e) {
                // A malformed reply is only printed, and control falls through to onComplete, so
                // subscribers see completion with the channel possibly only partly updated.
                e.printStackTrace();
            }
        } else {
            AError error = (AError) result;
            if (error != null) {
                BCLLog.e(error.getMsg() + error.getSubMsg());
                // The return skips the completion below, so the stream ends with an error carrying
                // only the main message. A failure with no AError still completes normally.
                emitter.onError( new Throwable(error.getMsg()));
                return;
            }
        }
        BCLLog.e(" observableEmitter.onComplete();");
        emitter.onComplete();
    }
}
