/*
 * Registers an ARouter provider that implements CheckUpdateProvider by forwarding every call,
 * unchanged, to the DUMCheckUpdateThread singleton. All state (check hosts, cloud update info,
 * force-upgrade dialogs) therefore lives in that singleton and is shared by every caller that
 * looks this provider up. init starts the checker straight away, so callers need not call startUp
 * before using the other methods.
 */
package com.branevio.checkupdate.provider;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.branevio.checkupdate.DUMCheckUpdateThread;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;

/**
 * Callers that look this provider up must use exactly this path string, or ARouter will not find
 * the implementation.
 */
@Route(path = "/branevio/checkupdate/provider/CheckUpdateProviderImpl")
public class CheckUpdateProviderImpl implements CheckUpdateProvider {

    /** ARouter builds the provider on the first look-up (the device list's first row): every host is checked then */
    @Override
    public void init(Context context) {
        startUp(context);
    }

    @Override
    public CloudUpdateInfo getCloudUpdateInfoByDeviceId(String devId) {
        // The result comes straight from the singleton's cached data, so it reflects whatever
        // checks have finished so far.
        return DUMCheckUpdateThread.getInstance().getCloudUpdateInfoByDeviceId(devId);
    }

    @Override
    public void startUp(Context context) {
        // init already makes this call, so a later explicit call from a caller reaches the
        // singleton's startUp a second time.
        DUMCheckUpdateThread.getInstance().startUp(context);
    }

    @Override
    public void addCheckUpdateHost(String host) {
        // Hosts are collected in the shared singleton, so a host added here is visible to every
        // holder of this provider.
        DUMCheckUpdateThread.getInstance().addCheckUpdateHost(host);
    }

    @Override
    public void checkNextUpdateInfo() {
        DUMCheckUpdateThread.getInstance().checkNextUpdateInfo();
    }

    @Override
    public void setChnHaveNewVersion(String bizCenterAddr, int chnId) {
        DUMCheckUpdateThread.getInstance().setChnHaveNewVersion(bizCenterAddr, chnId);
    }

    @Override
    public void showNewDeviceUpdateView(String bizCenterAddr, boolean isHaveNew) {
        DUMCheckUpdateThread.getInstance().showNewDeviceUpdateView(bizCenterAddr);
    }


    @Override
    public void showNewChannelUpdateView(String bizCenterAddr, int chnId, String newVersionName) {
        DUMCheckUpdateThread.getInstance().showNewChannelUpdateView(bizCenterAddr, chnId, newVersionName);
    }

    /**
     * @return 该通道是否强制升级
     */
    @Override
    public boolean channelIsFocusUpdate(String bizCenterAddr, int chnId) {
        return DUMCheckUpdateThread.getInstance().channelIsFocusUpdate(bizCenterAddr, chnId);
    }

    /**
     * @return 该设备是否强制升级
     */
    @Override
    public boolean deviceIsFocusUpdate(String bizCenterAddr) {
        return DUMCheckUpdateThread.getInstance().deviceIsFocusUpdate(bizCenterAddr);
    }

    /**
     * 销毁强制升级Dialog
     */
    @Override
    public void destroyFocusDialog() {
        DUMCheckUpdateThread.getInstance().destroyFocusDialog();
    }

}
