package com.mobile.commonlibrary.business.welcomModule.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The start module's service: opens the app from a push message, carrying the alarm it tells of.
 */
public interface WelcomeProvider extends IProvider {
    void newTaskOpenWelcome(Context context, String alarmId, int alarmTypeId, String hostId, long callTime, int channelNo,
                            int fromType, long alarmTime, int beforeAlarm, int afterAlarm, int alarmSubTypeId);
}
