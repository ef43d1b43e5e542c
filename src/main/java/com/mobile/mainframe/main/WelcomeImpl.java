package com.mobile.mainframe.main;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.business.welcomModule.provider.WelcomeProvider;

/**
 * The start module's service: opens the app from a push message when its home is not running.
 * The welcome page starts in a new task and hands the alarm on (openType 32) to the home, or to
 * the login first when no one is logged in.
 */
@Route(path = "/launchmodule/service/WelcomeImpl")
public class WelcomeImpl implements WelcomeProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void newTaskOpenWelcome(Context context, String alarmId, int alarmTypeId, String hostId, long callTime, int channelNo,
                                   int fromType, long alarmTime, int beforeAlarm, int afterAlarm, int alarmSubTypeId) {
        Intent intent = new Intent(context, MfrmWelcome.class);
        intent.putExtra("alarmId", alarmId);
        intent.putExtra("alarmTypeId", alarmTypeId);
        intent.putExtra("hostId", hostId);
        intent.putExtra("openType", 32);
        intent.putExtra("callTime", callTime);
        intent.putExtra("channelNo", channelNo);
        intent.putExtra("fromType", fromType);
        intent.putExtra("alarmUtcTime", alarmTime);
        intent.putExtra("beforeAlarm", beforeAlarm);
        intent.putExtra("afterAlarm", afterAlarm);
        intent.putExtra("alarmSubTypeId", alarmSubTypeId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
