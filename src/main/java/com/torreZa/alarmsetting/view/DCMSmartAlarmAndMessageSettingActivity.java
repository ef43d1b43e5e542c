package com.torreZa.alarmsetting.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;

/**
 * The editor of advanced motion detection, the cover alarm and any other type the alarm screens
 * do not send elsewhere.
 */
@Route(path = ARouterInterface.DCM_ACTIVITY_SMARTALARM_AND_MESSAGESETTING)
public class DCMSmartAlarmAndMessageSettingActivity extends DCMOtherAlarmAndMessageSettingActivity {
}
