package com.torreZa.alarmsetting.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;

/**
 * The motion alarm's editor, opened when the device has no advanced motion detection.
 */
@Route(path = ARouterInterface.DCM_ACTIVITY_MOTIONALARM_AND_MESSAGESETTING)
public class DCMMotionAlarmAndMessageSettingActivity extends DCMOtherAlarmAndMessageSettingActivity {
}
