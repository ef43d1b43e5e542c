/*
 * ARouter service contract giving other modules the home Activity, a device-scroll switch, two
 * state checks and a way to pass a new SDK web IP.
 */
package com.mobile.commonlibrary.business.homeModule.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @Description:提供HomeActivity对象
 */
public interface HomeProvider extends IProvider {
    Activity getHomeActivity();

    void setDeviceScroll(boolean value);

    boolean isSelectDeviceList();

    boolean activityIsExit();

    void changeSDKWebIp(String ip);
}
