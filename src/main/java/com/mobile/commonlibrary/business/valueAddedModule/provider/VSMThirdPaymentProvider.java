/*
 * ARouter service with a pay-SDK init call and a call that carries a serial number, a cloud type,
 * a source string and an Activity.
 */
package com.mobile.commonlibrary.business.valueAddedModule.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface VSMThirdPaymentProvider extends IProvider {
    void initPaySDK();

    void ThirdPaymentStartPaySuccess(String serialNumber, String deviceCloudType, String from, Activity activity);
}
