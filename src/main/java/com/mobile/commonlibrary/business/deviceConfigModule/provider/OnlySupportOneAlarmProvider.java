/*
 * Declares two steps for alarm settings. isOnlySupportOneAlarm answers through its callback, and
 * jumpToAlarmSettingPage takes that flag and the AlarmEnable back to open the page from a
 * BaseActivity.
 */
package com.mobile.commonlibrary.business.deviceConfigModule.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Host;

/**
 * Reached through ARouter; implemented by OneAlarmProviderImpl.
 */
public interface OnlySupportOneAlarmProvider extends IProvider {
    void isOnlySupportOneAlarm(BaseActivity base, Host host, int alarmType, IsOnlySupportOneAlarm isOnlySupportOneAlarm);

    void jumpToAlarmSettingPage(BaseActivity base, Host host, int alarmType, AlarmEnable alarmEnable, boolean isOnlySupportOneAlarm);
}
