/*
 * A single callback that reports the one-alarm answer, an isIntel flag and the AlarmEnable that
 * was read.
 */
package com.mobile.commonlibrary.business.deviceConfigModule.callback;

import com.mobile.tddatasdk.bean.AlarmEnable;

public interface IsOnlySupportOneAlarm {
    void getIsOnlySupportOneAlarm(boolean isOnlySupportOneAlarm, boolean isIntel, AlarmEnable alarmEnable);
}
