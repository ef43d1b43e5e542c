/*
 * Declares the update-check service that other modules call. It takes host strings to check,
 * returns cloud update info by device id, and records and shows new versions for a device or for a
 * channel keyed by bizCenterAddr and channel id. It also answers the focus-update checks and
 * destroys the related dialog.
 */
package com.mobile.commonlibrary.business.deviceConfigModule.provider;

import android.content.Context;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;

/**
 * Reached through ARouter; implemented by CheckUpdateProviderImpl.
 */
public interface CheckUpdateProvider extends IProvider {
    CloudUpdateInfo getCloudUpdateInfoByDeviceId(String devId);

    void startUp(Context context);

    void addCheckUpdateHost(String host);

    void checkNextUpdateInfo();

    void setChnHaveNewVersion(String bizCenterAddr, int chnId);

    void showNewDeviceUpdateView(String bizCenterAddr, boolean isHaveNew);

    void showNewChannelUpdateView(String bizCenterAddr, int chnId, String newVersionName);

    boolean channelIsFocusUpdate(String bizCenterAddr, int chnId);

    boolean deviceIsFocusUpdate(String bizCenterAddr);

    void destroyFocusDialog();
}
