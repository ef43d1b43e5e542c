package com.LorsaLix.alarmsetting.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;

/**
 * The motion alarm's editor, opened when the device has no advanced motion detection.
 */
@Route(path = ARouterInterface.P2PV3DCM_ACTIVITY_MOTIONALARM_AND_MESSAGESETTING)
public class P2PV3DCMMotionAlarmAndMessageSettingActivity extends P2PV3DCMOtherAlarmAndMessageSettingActivity {
}
