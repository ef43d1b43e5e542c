/*
 * Declares the alarm-config queries that other modules reach through ARouter. Each one takes a
 * TDEasyDevice and returns void, so its result comes back only through the callback passed in.
 */
package com.mobile.commonlibrary.business.deviceConfigModule.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetCryDetectionCallBack;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetDynamicInspectionCallBack;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetPortCountCallback;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.Host;

/**
 * Reached through ARouter; implemented by AlarmEnableProviderImpl.
 */
public interface GetAlarmEnableProvider extends IProvider {
    /**
     * Also takes the Host and a channel id; the result arrives as a channel list on
     * GetAlarmEnableCallback, or as an error code.
     */
    void getAlarmEnableConfig(TDEasyDevice easyDevice, Host host, int channelId, GetAlarmEnableCallback getAlarmEnableCallback);

    /**
     * Reports the alarm input count through the success or the fail method of
     * GetPortCountCallback.
     */
    void getAlarmInCount(TDEasyDevice easyDevice, GetPortCountCallback getPortCountCallback);

    void getDynamicInspectionEnable(TDEasyDevice easyDevice, GetDynamicInspectionCallBack getDynamicInspectionCallBack);

    void getCryDetectionEnable(TDEasyDevice easyDevice, GetCryDetectionCallBack getCryDetectionCallBack);
}
