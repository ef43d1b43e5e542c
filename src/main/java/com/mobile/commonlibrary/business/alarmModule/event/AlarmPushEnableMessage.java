package com.mobile.commonlibrary.business.alarmModule.event;

public class AlarmPushEnableMessage {
}
