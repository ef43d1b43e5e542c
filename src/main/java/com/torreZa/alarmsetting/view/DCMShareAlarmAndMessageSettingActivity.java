package com.torreZa.alarmsetting.view;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;

/**
 * The editor that a device shared without remote permission opens for every alarm: the alarm is
 * the owner's, so only its push notice is switched, and the row takes that notice (result 101).
 */
@Route(path = ARouterInterface.DCM_ACTIVITY_SHAREALARM_AND_MESSAGESETTING)
public class DCMShareAlarmAndMessageSettingActivity extends DCMOtherAlarmAndMessageSettingActivity {

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        rlAlarmEnable.setVisibility(View.GONE);
        resultCode = 101;
    }
}
