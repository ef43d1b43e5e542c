/*
 * Wraps the asynchronous alarm queries of TDEasyDevice behind one shared instance and turns their
 * SDK callbacks into the app's own callback interfaces. Every method first checks its arguments;
 * if one is null, it logs an error and returns without ever calling the callback, so callers get
 * no reply in that case. For the channel alarm enable config, device capability fields are copied
 * onto the Host first. The returned JSON array is then decoded by AlarmEnableDecodeUtils into a
 * Channel list, and failures become error codes. The other three methods forward a port count or a
 * boolean unchanged.
 */
package com.torreZa.alarmsetting.manager;

import android.content.Context;

import com.torreZa.alarmsetting.utils.AlarmEnableDecodeUtils;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetCryDetectionCallBack;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetDynamicInspectionCallBack;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetPortCountCallback;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

import org.json.JSONArray;

public class AlarmEnableManager {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static AlarmEnableManager alarmEnableManager;

    public static AlarmEnableManager getInstance() {
        if (alarmEnableManager == null) {
            // The lock plus the second null check stop two threads that both saw null from each
            // creating an instance.
            synchronized (AlarmEnableManager.class) {
                if (alarmEnableManager == null) {
                    alarmEnableManager = new AlarmEnableManager();
                }
            }
        }
        return alarmEnableManager;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private AlarmEnableManager() {

    }

    /**
     * 获取通道报警使能配置
     *
     * @param easyDevice            设备，不能为空
     * @param host                  不能为空
     * @param channelId
     * @param getAlarmEnableCallback 不能为空
     */
    public void getAlarmEnableConfig(final Context context, TDEasyDevice easyDevice, final Host host, int channelId, final GetAlarmEnableCallback getAlarmEnableCallback) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (getAlarmEnableCallback == null) {
            BCLLog.e("getAlarmEnableCallback == null");
            return;
        }

        //解析前先把设备能力同步到host
        host.setChannelAlarmTypeEnable(easyDevice.isChannelAlarmTypeEnable());
        host.setiDevTypeId(easyDevice.getiDevTypeId());
        host.setIntelAlarmEnable(easyDevice.isIntelAlarmEnable());
        host.setiChannelCount(easyDevice.getiChannelCount());

        // The request is asynchronous and its result arrives in one of the two methods below. The
        // host fields set above must already be in place, because decode receives that same host.
        easyDevice.getP2PChannelEnableConfig(channelId, new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // A null array is reported as failure code -1, the same code used when decoding
                // throws, so the caller cannot tell the two cases apart.
                if (jsonArray == null) {
                    if (getAlarmEnableCallback != null) {
                        //json数据为空-1
                        getAlarmEnableCallback.OnGetAlarmEnableFail(-1);
                    }
                } else {
                    try {
                        // Any exception from decoding is caught below and reported as -1 instead
                        // of propagating out of onSuccess.
                        List<Channel> channelList = AlarmEnableDecodeUtils.decode(host, context, jsonArray);
                        if (getAlarmEnableCallback != null) {
                            getAlarmEnableCallback.OnGetAlarmEnableSuccess(channelList);
                        }
                    } catch (Exception e) {
                        if (getAlarmEnableCallback != null) {
                            getAlarmEnableCallback.OnGetAlarmEnableFail(-1);
                        }
                    }
                }
            }

            @Override
            public void onError(int i) {
                // SDK error codes pass through unchanged, alongside the local -1.
                if (getAlarmEnableCallback != null) {
                    getAlarmEnableCallback.OnGetAlarmEnableFail(i);
                }
            }
        });
    }

    /**
     * 获取报警输入输出通道
     */
    public void getAlarmInCount(TDEasyDevice easyDevice, final GetPortCountCallback getPortCountCallback) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        if (getPortCountCallback == null) {
            BCLLog.e("getPortCountCallback == null");
            return;
        }

        // On success the callback gets the count i exactly as reported, with no range check, so 0
        // passes through as a valid count.
        easyDevice.getP2PAlarmInCount(new TDSDKListener.TDGetP2PAlarmInCountCallback() {
            @Override
            public void onSuccess(int i) {
                if (getPortCountCallback != null) {
                    getPortCountCallback.OnGetPortCountSuccess(i);
                }
            }

            @Override
            public void onError(int i) {
                if (getPortCountCallback != null) {
                    getPortCountCallback.OnGetPortCountFail(i);
                }
            }
        });
    }

    /**
     * 获取动检的开关是否打开
     */
    public void getDynamicInspectionEnable(TDEasyDevice easyDevice, final GetDynamicInspectionCallBack getDynamicInspectionCallBack) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        if (getDynamicInspectionCallBack == null) {
            BCLLog.e("getDynamicInspectionCallBack == null");
            return;
        }

        easyDevice.getP2PChannelDynamicInspectionEnableConfig(new TDSDKListener.TDGetDynamicInspectionAlarmCallBack() {
            @Override
            public void onSuccess(boolean isEnable) {
                if (getDynamicInspectionCallBack != null) {
                    getDynamicInspectionCallBack.onSuccess(isEnable);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Only the numeric code is forwarded; the message text from the SDK is dropped.
                if (getDynamicInspectionCallBack != null) {
                    getDynamicInspectionCallBack.onError(code);
                }
            }
        });
    }

    /**
     * 获取哭声的开关是否打开
     */
    public void getCryDetectionEnable(TDEasyDevice easyDevice, final GetCryDetectionCallBack getCryDetectionCallBack) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        if (getCryDetectionCallBack == null) {
            BCLLog.e("getCryDetectionCallBack == null");
            return;
        }

        // Same pattern as getDynamicInspectionEnable, except that this SDK callback's onError
        // carries only a code.
        easyDevice.getCryDetectionAlarmEnable(new TDSDKListener.TDCryDetectionAlarmEnableCallBack() {
            @Override
            public void onSuccess(boolean isEnable) {
                if (getCryDetectionCallBack != null) {
                    getCryDetectionCallBack.onSuccess(isEnable);
                }
            }

            @Override
            public void onError(int code) {
                if (getCryDetectionCallBack != null) {
                    getCryDetectionCallBack.onError(code);
                }
            }
        });
    }
}
