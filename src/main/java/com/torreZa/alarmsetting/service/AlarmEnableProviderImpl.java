/*
 * Implements GetAlarmEnableProvider by delegating each call to the shared AlarmEnableManager. init
 * must run before getAlarmEnableConfig, because that is the only method that needs the stored
 * Context. When the context is null, the manager returns silently without calling back.
 */
package com.torreZa.alarmsetting.service;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.common.provider.IProviderPath;
import android.content.Context;

import com.torreZa.alarmsetting.manager.AlarmEnableManager;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetCryDetectionCallBack;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetDynamicInspectionCallBack;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetPortCountCallback;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.GetAlarmEnableProvider;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.Host;

@Route(path = IProviderPath.PATH_GET_ALARM_ENABLE_SERVICE)
public class AlarmEnableProviderImpl implements GetAlarmEnableProvider {
    /**
     * Set only by init, and null until then.
     */
    private Context context;

    @Override
    public void getAlarmEnableConfig(TDEasyDevice easyDevice, Host host, int channelId, GetAlarmEnableCallback getAlarmEnableCallback) {
        // Passes the stored context; if init has not been called, the callback is never invoked.
        AlarmEnableManager.getInstance().getAlarmEnableConfig(context, easyDevice, host, channelId, getAlarmEnableCallback);
    }

    @Override
    public void getAlarmInCount(TDEasyDevice easyDevice, GetPortCountCallback getPortCountCallback) {
        // This method and the two below ignore context, so they work before init.
        AlarmEnableManager.getInstance().getAlarmInCount(easyDevice, getPortCountCallback);
    }

    @Override
    public void getDynamicInspectionEnable(TDEasyDevice easyDevice, GetDynamicInspectionCallBack getDynamicInspectionCallBack) {
        AlarmEnableManager.getInstance().getDynamicInspectionEnable(easyDevice, getDynamicInspectionCallBack);
    }

    @Override
    public void getCryDetectionEnable(TDEasyDevice easyDevice, GetCryDetectionCallBack getCryDetectionCallBack) {
        AlarmEnableManager.getInstance().getCryDetectionEnable(easyDevice, getCryDetectionCallBack);
    }

    @Override
    public void init(Context context) {
        // A later call replaces any earlier context.
        this.context = context;
    }
}
