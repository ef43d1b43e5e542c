/*
 * Exposes, through an ARouter route, two alarm operations for a host: checking whether it supports
 * only one alarm, and opening its alarm setting page. init stores the context. Each later call
 * builds a fresh P2PV3DCMAlarmEnablesManager from that context and the caller's activity, then
 * hands the work to it. init therefore has to run first for the manager to receive a context.
 */
package com.LorsaLix.ipcconfig.service;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.common.provider.IProviderPath;
import android.content.Context;

import com.LorsaLix.ipcconfig.presenter.P2PV3DCMAlarmEnablesManager;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.OnlySupportOneAlarmProvider;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Host;

@Route(path = IProviderPath.PATH_GET_SUPPORT_P2PV3_ONE_ALARM_SERVICE)
public class OneAlarmProviderImpl implements OnlySupportOneAlarmProvider{
    /**
     * Set only by init and passed to every manager that either method creates.
     */
    private Context context;
    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void isOnlySupportOneAlarm(BaseActivity base, Host host, int alarmType, IsOnlySupportOneAlarm isOnlySupportOneAlarm) {
        P2PV3DCMAlarmEnablesManager alarmEnablesManager=new P2PV3DCMAlarmEnablesManager(context,base);
        alarmEnablesManager.isOnlySupportOneAlarm(host,alarmType,isOnlySupportOneAlarm);
    }

    @Override
    public void jumpToAlarmSettingPage(BaseActivity base, Host host, int alarmType, AlarmEnable alarmEnable, boolean isOnlySupportOneAlarm) {
        P2PV3DCMAlarmEnablesManager alarmEnablesManager=new P2PV3DCMAlarmEnablesManager(context,base);
        alarmEnablesManager.jumpToAlarmSettingPage(base,host,alarmType,alarmEnable,isOnlySupportOneAlarm);
    }
}
