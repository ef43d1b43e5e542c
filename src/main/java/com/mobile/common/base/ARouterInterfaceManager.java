/*
 * Exposes host login, connection and path data from the app module to other modules through the
 * ARouter service interface registered at the route path below. Most methods forward straight to
 * the LogonController singleton, so every caller shares its host list and logon state. The path
 * and app-type getters return constants from AppMacro and BuildConfig instead.
 */
package com.mobile.common.base;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.EasyLive.BuildConfig;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.wiget.business.LogonController;

@Route(path = "/app/ARouterInterfaceManager")
public class ARouterInterfaceManager implements ARouterInterface{
    @Override
    public void init(Context context) {

    }

    @Override
    public int getLogonFdByConnType(String hostId, int conType) {
        return LogonController.getInstance().getLogonFdByConnType(hostId,conType);
    }

    @Override
    public Host getHostById(String id) {
        return LogonController.getInstance().getHostById(id);
    }

    @Override
    public int getHostConnectType(String id) {
        return LogonController.getInstance().getHostConnectType(id);
    }

    @Override
    public boolean isNewWgProtocol(String id) {
        return LogonController.getInstance().getHostById(id).isNewWgProtocol();
    }

    @Override
    public void logoffHost(String hostId) {
        LogonController.getInstance().logoffHost(hostId);
    }

    @Override
    public void updateHostListAndVideoPlayView(int threadLoopType) {
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(threadLoopType);
        LogonController.getInstance().sendMsgVideoPlayToRefreshChannelName();
    }

    @Override
    public void changeLogonHostInfo(String hostId, String psd) {
        LogonController.getInstance().changeLogonHostInfo(hostId,psd);
    }

    @Override
    public String getRecordFilePath() {
        return AppMacro.RECORDFILE_PATH;
    }

    @Override
    public String getFaceFilePath() {
        return AppMacro.FACE_PATH;
    }

    @Override
    public int getAppType() {
        return BuildConfig.app_version_type;
    }
}
