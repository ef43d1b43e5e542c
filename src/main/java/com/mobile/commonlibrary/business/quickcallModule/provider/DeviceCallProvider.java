package com.mobile.commonlibrary.business.quickcallModule.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The device-call module's service.
 */
public interface DeviceCallProvider extends IProvider {
    /** Whether a screen is the device call screen. */
    boolean isDeviceCallActivity(Activity activity);
}
