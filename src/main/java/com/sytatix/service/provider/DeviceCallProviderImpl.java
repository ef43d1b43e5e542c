package com.sytatix.service.provider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.business.quickcallModule.provider.DeviceCallProvider;
import com.sytatix.view.QCMDeviceCallActivity;

/**
 * The device call module's service: tells the push whether the call screen is already open.
 */
@Route(path = "/sytatix/service/provider/DeviceCallProviderImpl")
public class DeviceCallProviderImpl implements DeviceCallProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isDeviceCallActivity(Activity activity) {
        return activity instanceof QCMDeviceCallActivity && !activity.isFinishing();
    }
}
